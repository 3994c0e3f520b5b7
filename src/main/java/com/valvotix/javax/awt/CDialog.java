package com.valvotix.javax.awt;

import com.valvotix.javax.locale.LocaleManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 *
 * An abstract class which is used to provide ok or cancel operations, correct
 * and cancel operations, which are shown through a Modal dialog. Upon invoking
 * showDialog, this class handles ok or cancel events and dispose the dialog
 * window. The extending classes need override the onOk() and onCancel() event
 * handlers, and return true or false for allowing or voiding the default opeartion
 * on pressing these buttons.
 *
 */

public abstract class CDialog extends JDialog implements ActionListener, KeyListener {
   
   protected JButton okButton;
   protected JButton cancelButton;   
   protected Frame aFrame;
   protected int dialogAction;
   protected String errorMessage;
   
   public static final int OK_OPTION = 1;
   public static final int CANCEL_OPTION = 0;
   public static final int ERROR = 3;
   
   /**
    * Creates a new instance of CDialog
    */
   public CDialog(Frame aFrame, String windowTitle) {
      super(aFrame, LocaleManager.translateString(windowTitle), true);
      this.aFrame=aFrame;
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      
      Dimension aDim = new Dimension(125, 25);
      
      okButton = new JButton(LocaleManager.translateString("OK"));
      okButton.setMnemonic('O');
      okButton.setPreferredSize(aDim);
      okButton.addActionListener(this);
      
      cancelButton = new JButton(LocaleManager.translateString("Cancel"));
      cancelButton.setMnemonic('C');
      cancelButton.setPreferredSize(aDim);
      cancelButton.addActionListener(this);
   }
   
   public String getErrorMessage() {
      return errorMessage;
   }
   
   public int showDialog(int x, int y) {
      Point aPoint = new Point(x, y);
      return showDialog(aPoint);
   }
   
   public int showDialog(Point aPoint) {
      // Reset before every show so that closing the window without pressing a button returns
      // CANCEL_OPTION, and a reused dialog does not return the previous result.
      dialogAction = CANCEL_OPTION;
      setLocation(aPoint);
      // The dialog is modal, so this call blocks until dispose() runs; dialogAction is read only
      // after that.
      show();
      return dialogAction;
   }
   
   public void actionPerformed(ActionEvent e) {
      // The dialog closes only when the handler returns true; on false it stays open and
      // dialogAction keeps its current value.
      if(e.getSource()==okButton && onOk()) {
         dialogAction = OK_OPTION;
         dispose();
      } else if(e.getSource()==cancelButton && onCancel()) {
         dialogAction = CANCEL_OPTION;
         dispose();
      }
   }
   
   public void keyTyped(KeyEvent aKeyEvent) {
   }
   
   public void keyReleased(KeyEvent aKeyEvent) {
      // Releasing Enter acts like the OK button, including the onOk() veto.
      if(aKeyEvent.getKeyCode()==KeyEvent.VK_ENTER && onOk()) {
         dialogAction = OK_OPTION;
         dispose();
      }
   }
   
   public void keyPressed(KeyEvent aKeyEvent) {
   }
   
   protected abstract boolean onOk();
   protected abstract boolean onCancel();
   
}
