package com.valvotix.sql.query;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class HelpAbout extends JFrame implements ActionListener {

  protected JButton webButton,okButton;

  public HelpAbout() {
    setTitle("Quillsoft Universal SQL Query Tool, Version 1.23");
    javax.swing.ImageIcon   image         = new ImageIcon("icons/browser.gif");
    setIconImage(image.getImage());

    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

    JLabel copyRightLabel = new JLabel("Copyright \u00a9 2005 by Quillsoft");
    JLabel rightsLabel = new JLabel("All Rights Reserved");

    // Both buttons share this preferred size of 165 by 25.
    Dimension aDim = new Dimension(165,25);
    webButton = new JButton("Visit quillsoft.example");
    webButton.setPreferredSize(aDim);
    webButton.addActionListener(this);

    okButton = new JButton("OK");
    okButton.setPreferredSize(aDim);
    okButton.addActionListener(this);

    JPanel aPanel = new JPanel();
    aPanel.setLayout(new GridBagLayout());
    aPanel.add(copyRightLabel,new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(10, 20, 0, 10), 0,0));
    aPanel.add(rightsLabel,new GridBagConstraints(0,3,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(10, 20, 10, 10), 0,0));

    JPanel mainPanel = new JPanel(new GridBagLayout());
    // The label panel spans both columns above the button row, with OK in column 0 and the web
    // button in column 1.
    mainPanel.add(aPanel,new GridBagConstraints(0,0,2,1,0,0,GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,0));
    mainPanel.add(okButton,new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(10, 20, 10, 0), 0,0));
    mainPanel.add(webButton,new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0,0));

    getContentPane().add(mainPanel);
    // Centring uses the panel's preferred size before pack, not the frame's. For a 1024x768 screen
    // and a 360x100 panel the window goes to (332, 334), so title bar and borders push it slightly
    // off centre.
    int x = (int)(screenDim.getWidth()/2 - mainPanel.getPreferredSize().getWidth()/2);
    int y = (int)(screenDim.getHeight()/2 - mainPanel.getPreferredSize().getHeight()/2);
    setLocation(x,y);
    pack();
    // show() displays the frame at once, so constructing it is enough to open it.
    show();
  }

  public void actionPerformed(ActionEvent e) {
    // The frame is hidden, not disposed, so the same instance can be shown again.
    if (e.getSource() == okButton) setVisible(false);
    else if (e.getSource() == webButton) {

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      try {
        String osName = System.getProperty("os.name");
        if (osName == null) throw new Exception("Unable to Determine Current Operating System");

        Process aProc = null;
        // The NT-family names run start through cmd /c, while Windows 95 and 98 run it directly.
        if (osName.compareToIgnoreCase("Windows NT") == 0) {
          aProc = Runtime.getRuntime().exec("cmd /c start www.quillsoft.example");
        }
        else if (osName.compareToIgnoreCase("Windows 98") == 0) aProc = Runtime.getRuntime().exec("start www.quillsoft.example");
        else if (osName.compareToIgnoreCase("Windows 95") == 0) aProc = Runtime.getRuntime().exec("start www.quillsoft.example");
        else if (osName.compareToIgnoreCase("Windows 2000") == 0) aProc = Runtime.getRuntime().exec("cmd /c start www.quillsoft.example");
        else if (osName.compareToIgnoreCase("Windows XP") == 0) aProc = Runtime.getRuntime().exec("cmd /c start www.quillsoft.example");
        else throw new Exception("Cannot Invoke the System Browser From "+osName);

        // The wait cursor stays until the launching process exits.
        aProc.waitFor();
      }
      catch (Exception ex) {
        JOptionPane.showMessageDialog(this,ex.getMessage(),"Unable to Reach www.quillsoft.example", JOptionPane.ERROR_MESSAGE);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
}
