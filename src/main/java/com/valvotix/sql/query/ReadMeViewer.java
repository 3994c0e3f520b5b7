package com.valvotix.sql.query;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <p>A window to display the contents of the Read Me document.</p>
 */
public class ReadMeViewer extends JFrame {
    protected JTextArea anArea;

    /** <p>Creates and shows a new Read Me window.</p> */
    public ReadMeViewer () {
        super();

        setTitle("ReadMe.txt");

        // The path is relative, so it resolves against the working directory.
        ImageIcon image = new ImageIcon("icons/browser.gif");
        setIconImage(image.getImage());

        anArea = new JTextArea();
        JScrollPane aTextScroll = new JScrollPane(anArea);
        aTextScroll.setPreferredSize(new Dimension(500, 600));
        getContentPane().add(aTextScroll);
        pack();
        // The window is shown before the file is read, so a failure message has a visible parent
        // and the dispose that follows closes it.
        show();

        setText();
    }

    /** <p>Retrieves the contents of the readme.txt file and adds the text to the text area. Closes the window if the
     * file is missing or cannot be read.</p>
     */
    protected void setText () {
        // Relative to the working directory, like the icon path.
        File aFile = new File("readme.txt");
        if (!aFile.exists()) {
            JOptionPane.showMessageDialog(this, "ReadMe File is Missing From Install Directory");
            dispose();
            return;
        }
        try {
            FileInputStream aStream = new FileInputStream(aFile);
            // The bytes are decoded with the platform default charset.
            byte[] bb = new byte[aStream.available()];
            aStream.read(bb);
            aStream.close();
            anArea.setWrapStyleWord(true); // FALSE IS DEFAULT
            anArea.setText(new String(bb));
        } catch (Exception anException) {
            JOptionPane.showMessageDialog(this, "An Error Occurred When Attempting to View ReadMe File");
            dispose();
            return;
        }
    }
}
