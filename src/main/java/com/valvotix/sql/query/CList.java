/*
 * A Swing list backed by one DefaultListModel that is both drag source and drop target, so entries
 * can be dragged out and dropped in. A drag packages the selected value: the value itself if it is
 * Transferable, otherwise its toString text. A drop takes the first supported flavor the data
 * offers, removes any equal entry and appends the data. When the drop succeeds, the source removes
 * its selected entry. Every change goes through aModel and then re-sets it on the list.
 */
package com.valvotix.sql.query;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class CList extends JList implements DropTargetListener, DragSourceListener, DragGestureListener { 
   
   protected DropTarget dropTarget;
   protected DragSource dragSource;
   /**
    * This model must be the one the list displays; the setModel overload below keeps the two the
    * same object.
    */
   protected DefaultListModel aModel = new DefaultListModel(); 
   protected Vector supportedDataFlavors;
  
   public CList() {
     setModel(aModel); 
     dropTarget = new DropTarget(this, this);
     dragSource = new DragSource();
     // Only move gestures are recognized; each one calls dragGestureRecognized on this list.
     dragSource.createDefaultDragGestureRecognizer(this, 
                                                   DnDConstants.ACTION_MOVE,
                                                   this); 
     supportedDataFlavors = new Vector();
     // Strings are the only flavor by default; addSupportedDataFlavor appends more.
     supportedDataFlavors.addElement(DataFlavor.stringFlavor);
   }
  
   public void dragEnter(DropTargetDragEvent event) {
     // Every drag entering the list is accepted as a move whatever it carries; the flavor check
     // happens only in drop.
     event.acceptDrag(DnDConstants.ACTION_MOVE); 
   }
  
   public void dragExit(DropTargetEvent event) {} 
   public void dragOver(DropTargetDragEvent event) {}
   public void dropActionChanged(DropTargetDragEvent event) {}
   
   
   public void drop(DropTargetDropEvent event) { 
     try {
       boolean dropComplete = false;
       Transferable transferable = event.getTransferable();
       // Supported flavors are tried in the order they were added, and the first one the drop
       // offers is taken. With only stringFlavor registered, only text drops are taken.
       for (int ctr=0; ctr < supportedDataFlavors.size(); ctr++) {
         if (transferable.isDataFlavorSupported((DataFlavor)supportedDataFlavors.elementAt(ctr))) {
           event.acceptDrop(DnDConstants.ACTION_MOVE);
           Object anObject = transferable.getTransferData((DataFlavor)supportedDataFlavors.elementAt(ctr));
           // DefaultListModel removes by equals, so an entry already present moves to the end
           // instead of appearing twice: ["a","b"] with "a" dropped becomes ["b","a"].
           aModel.removeElement(anObject);
           setModel(aModel);
           addElement(anObject);        
           event.getDropTargetContext().dropComplete(true);
           dropComplete = true;
           break;
         }
       }
       if (!dropComplete) event.rejectDrop();
     }
     catch (Exception e)  {
       e.printStackTrace();
       // A drop that was already accepted may throw again here, so that exception is swallowed.
       try {event.rejectDrop();} catch (Exception f) {}
     }
   }
   
   public void dragEnter(DragSourceDragEvent event) {} 
   public void dragExit(DragSourceEvent event) {}
   public void dragOver(DragSourceDragEvent event) {} 
   public void dropActionChanged(DragSourceDragEvent event) {}
   
   /**
    * Nothing is dragged without a selection. A value that is not Transferable travels as its
    * toString text, so the drop side receives a String, not the original object.
    */
   public void dragGestureRecognized(DragGestureEvent event) {
     Object selected = getSelectedValue(); 
     if (selected != null) {
      if (selected instanceof Transferable) {
        Transferable aTransferable = (Transferable)selected; 
        dragSource.startDrag(event, DragSource.DefaultMoveDrop, aTransferable, this);
      } 
      else {
        StringSelection text = new StringSelection(selected.toString()); 
        dragSource.startDrag(event, DragSource.DefaultMoveDrop, text, this); 
      }
    } 
   }
  

   /**
    * Removes whatever is selected when the drag ends, which is taken to be the value that was
    * dragged.
    */
   public void dragDropEnd(DragSourceDropEvent event) {
     if (event.getDropSuccess()) {
       removeElement();
     } 
   }
  
   public void addElement(Object anObject) {
     aModel.addElement(anObject);
     setModel(aModel);
   }
  
  /**
   * The model is cleared first, so null leaves the list empty rather than unchanged.
   */
  public void setListData(Vector data) {
    aModel.clear();

    if (data == null) return;
    for (int ctr=0; ctr < data.size(); ctr++) {
      aModel.addElement(data.elementAt(ctr));
    }
    setModel(aModel);
  }
   
   /**
    * This overloads JList.setModel(ListModel), not overrides it: a call made with another
    * ListModel type reaches JList directly and leaves aModel unchanged.
    */
   public void setModel(DefaultListModel model) { 
     aModel = model; 
     super.setModel(aModel);
   }
  
   /**
    * Removes the first entry equal to the selection; with nothing selected, only a null entry
    * could be removed.
    */
   public void removeElement()  {
     aModel.removeElement(getSelectedValue());
     setModel(aModel);
   }   

   /**
    * Null flavors are ignored. Flavors are tried in the order added, so a later one is used only
    * when the data offers none of the earlier ones.
    */
   public void addSupportedDataFlavor(DataFlavor aFlavor) {
     if (supportedDataFlavors == null) supportedDataFlavors = new Vector();
     if (aFlavor != null) supportedDataFlavors.addElement(aFlavor);
   }
}
