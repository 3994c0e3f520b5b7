/*
 * Main application window: a nearly screen-sized JFrame whose layered pane hosts internal query
 * and browser windows, with a menu bar whose items all route to actionPerformed by their label
 * text. Construction builds the panel and menu, shows the frame, registers whichever JDBC driver
 * classes can be loaded, fills the shared keyword list and then runs the login loop, where each
 * successful login adds one SqlQueryWindow to the palette layer. The window helpers read the
 * layered pane's components each time they are called instead of keeping their own list, so they
 * act on the windows present at that moment. Closing the frame or choosing Exit ends the JVM.
 */
package com.valvotix.sql.query;

import com.valvotix.javax.awt.CDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * SqlQueryFrame contains the main menu for the SqlQuery program.
 */

public class SqlQueryFrame extends JFrame implements ActionListener {

    /** List of SQL keywords shared between all query windows */
    protected Vector sql92Keywords;

    /**
     * Constructor that builds the frame and menu, then prompts for a login
     */
    public SqlQueryFrame() {

        // Closing the main frame calls System.exit, which ends the program together with every
        // internal window it holds.
        addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                }
        );

        setTitle("ValvoTix Universal SQL Query Tool, Version 1.23");

        // The image path is resolved against the working directory, so the frame icon appears only
        // when the program is started from the directory that contains icons.
        ImageIcon image = new ImageIcon("icons/browser.gif");
        setIconImage(image.getImage());

        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

        JPanel mainPanel = new JPanel();
        // Multiplying before dividing keeps integer precision: on a 1920x1080 screen the panel
        // asks for 1920*496/500 = 1904 by 1080*895/1000 = 966 pixels.
        mainPanel.setPreferredSize(new Dimension((496 * screenDim.width) / 500, (895 * screenDim.height) / 1000));

        // The gray background shows wherever no internal window covers the panel.
        mainPanel.setBackground(Color.gray);
        getContentPane().add(mainPanel);

        JMenuBar aMenu = buildMenu();
        setJMenuBar(aMenu);

        // pack sizes the frame around the panel's preferred size before show makes it visible.
        pack();
        show();

        // Drivers are registered and the keyword list is built before doLogin, because each
        // SqlQueryWindow created there receives sql92Keywords and would get null if this order
        // were reversed.
        initDriverManager();
        initSql92Keywords();

        doLogin();

    }

    /**
     * Handle menu selections for SqlQueryFrame
     * @param e The event to consider
     */
    public void actionPerformed(ActionEvent e) {

        // The cast holds because buildMenu registers this listener only on JMenuItems; items are
        // told apart by their label compared case-insensitively, so renaming a label in buildMenu
        // needs the same change here, and an unmatched label does nothing.
        JMenuItem anItem = (JMenuItem) e.getSource();

        // Exit ends the JVM directly, just as closing the frame does.
        if (anItem.getText().compareToIgnoreCase("Exit") == 0) {
            System.exit(0);
        } else if (anItem.getText().compareToIgnoreCase("Connect") == 0) {
            doLogin();
        } else if (anItem.getText().compareToIgnoreCase("Cascade") == 0) {
            cascadeFrames();
        } else if (anItem.getText().compareToIgnoreCase("Close All") == 0) {
            closeAll();
        } else if (anItem.getText().compareToIgnoreCase("View ReadMe") == 0) {
            // The viewer and about windows are constructed without keeping a reference, so each
            // choice of the menu item creates a new one.
            new ReadMeViewer();
        } else if (anItem.getText().compareToIgnoreCase("About") == 0) {
            new HelpAbout();
        }

    }

    /**
     * Cascade all frames in a clear simple pattern.
     */
    public void cascadeFrames() {

        // Frames start at (0,30) and each later one moves 20 pixels right and down, so three
        // frames land at (0,30), (20,50) and (40,70); components that are not internal frames do
        // not advance the offset.
        int xpos = 0;
        int ypos = 30;

        Component comp[] = getLayeredPane().getComponents();

        //Loop through the components
        //The order is important, the components are painted in this order
        for (int ctr = comp.length - 1; ctr >= 0; ctr--) {
            // The loop runs from the last index down; in a Swing container index 0 is painted on
            // top, so the backmost frame gets the top-left spot and the frontmost frame ends
            // furthest down and right.
            if (comp[ctr] instanceof JInternalFrame) {
                comp[ctr].setLocation(xpos,ypos);
                xpos += 20;
                ypos += 20;
            }
        }

        //Force a repaint of all components
        repaint();

    }

    /**
     * Unselect and move to the back all JInternalFrames except the given one
     * @param aSelectedFrame Frame to consider
     */
    public synchronized void deSelectAll(JInternalFrame aSelectedFrame) {

        // Frames are found from the layered pane at call time and synchronized makes concurrent
        // calls on this frame run one after another; a null argument exempts no frame, so every
        // internal frame is deselected.
        Component comp[] = getLayeredPane().getComponents();

        //Loop through the components
        for (int ctr = 0; ctr < comp.length; ctr++) {
            if (comp[ctr] instanceof JInternalFrame) {
                JInternalFrame aFrame = (JInternalFrame) comp[ctr];

                // The comparison is by reference, so only that exact frame instance is left
                // selected and in place.
                if (aFrame == aSelectedFrame) {
                    continue;
                }
                else {
                    // setSelected throws PropertyVetoException when a listener vetoes the change;
                    // it is ignored here and the frame is still moved to the back of its layer.
                    try{ aFrame.setSelected(false); }catch(Exception e){}
                    aFrame.moveToBack();
                }
            }
        }

    }

    /**
     * Close all SqlQueryWindow and ObjectBrowser windows.
     */
    protected void closeAll() {

        // getComponents returns a copy of the child array, so disposing windows inside the loop
        // does not shift the indices being walked; internal frames of any other class stay open.
        Component comp[] = getLayeredPane().getComponents();

        //Loop through the components
        for (int ctr = 0; ctr < comp.length; ctr++) {
            if (comp[ctr] instanceof SqlQueryWindow) {
                SqlQueryWindow aWindow = (SqlQueryWindow) comp[ctr];
                aWindow.dispose();
            }
            else if (comp[ctr] instanceof ObjectBrowser) {
                ObjectBrowser anObjectBrowser = (ObjectBrowser) comp[ctr];
                anObjectBrowser.dispose();
            }
        }

    }

    //## Helper Methods ############################################################
    //##############################################################################

    /**
     * Build the menu when the SqlQueryFrame is constructed.
     * @return Menu to use.
     */
    protected JMenuBar buildMenu() {

        JMenuBar aMenu = new JMenuBar();
        aMenu.setBorder(new BevelBorder(BevelBorder.LOWERED));

        JMenu fileMenu = new JMenu("File");
        JMenu windowMenu = new JMenu("Window");
        JMenu helpMenu = new JMenu("Help");

        // Every item registers this frame as its listener, and actionPerformed recognizes it only
        // by this exact label text.
        JMenuItem menuItemExit = new JMenuItem("Exit");
        menuItemExit.addActionListener(this);
        fileMenu.add(menuItemExit);

        JMenuItem menuItemConnect = new JMenuItem("Connect");
        menuItemConnect.addActionListener(this);
        fileMenu.add(menuItemConnect);

        JMenuItem menuItemClose = new JMenuItem("Close All");
        menuItemClose.addActionListener(this);
        windowMenu.add(menuItemClose);

        JMenuItem menuItemCascade = new JMenuItem("Cascade");
        menuItemCascade.addActionListener(this);
        windowMenu.add(menuItemCascade);

        JMenuItem menuItemHelpReadMe = new JMenuItem("View ReadMe");
        menuItemHelpReadMe.addActionListener(this);
        helpMenu.add(menuItemHelpReadMe);

        JMenuItem menuItemHelpAbout = new JMenuItem("About");
        menuItemHelpAbout.addActionListener(this);
        helpMenu.add(menuItemHelpAbout);

        aMenu.add(fileMenu);
        aMenu.add(windowMenu);
        aMenu.add(helpMenu);

        return(aMenu);

    }

    /**
     * Prompt user to provide login information.  If a SqlQueryWindow object can be created, then
     * a new SqlQueryWindow will be added to the GUI.
     */
    protected void doLogin() {

        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

        // A single LoginScreen is created here and shown again on every pass of the loop below.
        LoginScreen loginScreen = new LoginScreen(this, "Please Login");
        // Screen and dialog sizes are read once, before the loop, so every showing is centered at
        // the same point: a 400x300 dialog on a 1920x1080 screen is placed at (760,390).
        Rectangle frameDim = loginScreen.getBounds();

        //Show the dialog again while it returns ERROR
        int result = CDialog.ERROR;
        // CANCEL_OPTION stops and ERROR shows the dialog again. Any other value tries to open one
        // query window and then leaves the loop.
        while(result == CDialog.ERROR) {

            //Center the screen, show, and wait for action
            result = loginScreen.showDialog(
                    (screenDim.width - frameDim.width) / 2,
                    (screenDim.height - frameDim.height) / 2);

            if(result == CDialog.CANCEL_OPTION) break;
            else if(result == CDialog.ERROR) continue;
            else{
                try {
                    // Both the success path and the catch block reset the cursor, so a failure
                    // while building the window does not leave the wait cursor showing.
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    //Get a new SqlQueryWindow
                    SqlQueryWindow aWindow = new SqlQueryWindow(this, loginScreen.getConnection(), loginScreen.getConnectionProperties(), sql92Keywords);

                    //Add the window to the GUI
                    getLayeredPane().add(aWindow, JLayeredPane.PALETTE_LAYER);

                    //Lay out all windows
                    cascadeFrames();

                    //Move the new window to the front
                    aWindow.moveToFront();

                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                }catch(Throwable e) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    // Some throwables carry no message, so toString is used then, which at least
                    // shows the exception class name.
                    if(e.getMessage() != null)
                        JOptionPane.showMessageDialog(this,"Unable To Open Query Window, Error Was " + e.getMessage());
                    else
                        JOptionPane.showMessageDialog(this,"Unable To Open Query Window, Error Was " + e.toString());
                    // result is not ERROR at this point, so continue only re-evaluates the loop
                    // condition and ends the loop; a failed window therefore shows its message and
                    // returns without prompting again.
                    continue;
                }
            }
        }

    }

    /**
     * Load each known JDBC driver class and register it with the
     * DriverManager, ignoring any that are not available.
     */
    protected void initDriverManager()
    {
        //Create the bridge driver
        try{
            // Each driver sits in its own try block and every Throwable is swallowed, so a missing
            // class (ClassNotFoundException or NoClassDefFoundError) or a failed instantiation
            // skips only that driver and the remaining ones are still tried; registerDriver
            // receives a fresh instance of each class that loads.
            Class driver = Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            DriverManager.registerDriver((Driver)driver.newInstance());
        }catch(Throwable e) {}

        //Create the oracle driver
        try{
            Class driver = Class.forName("oracle.jdbc.driver.OracleDriver");
            DriverManager.registerDriver((Driver)driver.newInstance());

        }catch(Throwable e) {}

        //Create the sybase driver
        try{
            Class driver = Class.forName("com.sybase.jdbc2.jdbc.SybDriver");
            DriverManager.registerDriver((Driver)driver.newInstance());

        }catch(Throwable e) {}

        //Create the DB2 driver
        try{
            Class driver = Class.forName("COM.ibm.db2.jdbc.net.DB2Driver");
            DriverManager.registerDriver((Driver)driver.newInstance());

        }catch(Throwable e) {}

        //Create the DB2 driver
        try{
            Class driver = Class.forName("com.ibm.db2.jdbc.app.DB2Driver");
            DriverManager.registerDriver((Driver)driver.newInstance());

        }catch(Throwable e) {}

        //Create the AS400 driver
        try{
            Class driver = Class.forName("com.ibm.as400.access.AS400JDBCDriver");
            DriverManager.registerDriver((Driver)driver.newInstance());

        }catch(Throwable e) {}

        //Create the Microsoft driver
        try{
            Class driver = Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver");
            DriverManager.registerDriver((Driver)driver.newInstance());

        }catch(Throwable e) {}

        //Create the PointBase driver
        try{
            // Same load, instantiate and register sequence as the blocks above, with the cast
            // applied to the new instance instead of the Class.
            java.sql.Driver driver = (java.sql.Driver)Class.forName("com.pointbase.jdbc.jdbcUniversalDriver").newInstance();
            DriverManager.registerDriver(driver);

        }catch(Throwable e) {}

    }

    /**
     * Initialize the list of SQL92 keywords used
     */
    protected void initSql92Keywords() {

        // A new Vector replaces any previous list on each call; it holds 172 uppercase entries,
        // and doLogin passes this same instance to every SqlQueryWindow it creates, so all of them
        // share one list.
        sql92Keywords = new Vector();
        sql92Keywords.addElement("ADD");
        sql92Keywords.addElement("ALL");
        sql92Keywords.addElement("ALTER");
        sql92Keywords.addElement("AND");
        sql92Keywords.addElement("ANY");
        sql92Keywords.addElement("AS");
        sql92Keywords.addElement("ASC");
        sql92Keywords.addElement("AUTHORIZATION");
        sql92Keywords.addElement("BACKUP");
        sql92Keywords.addElement("BEGIN");
        sql92Keywords.addElement("BETWEEN");
        sql92Keywords.addElement("BREAK");
        sql92Keywords.addElement("BROWSE");
        sql92Keywords.addElement("BULK");
        sql92Keywords.addElement("BY");
        sql92Keywords.addElement("CASCADE");
        sql92Keywords.addElement("CASE");
        sql92Keywords.addElement("CHECK");
        sql92Keywords.addElement("CHECKPOINT");
        sql92Keywords.addElement("CLOSE");
        sql92Keywords.addElement("CLUSTERED");
        sql92Keywords.addElement("COALESCE");
        sql92Keywords.addElement("COLLATE");
        sql92Keywords.addElement("COLUMN");
        sql92Keywords.addElement("COMMIT");
        sql92Keywords.addElement("COMPUTE");
        sql92Keywords.addElement("CONSTRAINT");
        sql92Keywords.addElement("CONTAINS");
        sql92Keywords.addElement("CONTAINSTABLE");
        sql92Keywords.addElement("CONTINUE");
        sql92Keywords.addElement("CONVERT");
        sql92Keywords.addElement("CREATE");
        sql92Keywords.addElement("CROSS");
        sql92Keywords.addElement("CURRENT");
        sql92Keywords.addElement("CURRENT_DATE");
        sql92Keywords.addElement("CURRENT_TIME");
        sql92Keywords.addElement("CURRENT_TIMESTAMP");
        sql92Keywords.addElement("CURRENT_USER");
        sql92Keywords.addElement("CURSOR");
        sql92Keywords.addElement("DATABASE");
        sql92Keywords.addElement("DBCC");
        sql92Keywords.addElement("DEALLOCATE");
        sql92Keywords.addElement("DECLARE");
        sql92Keywords.addElement("DEFAULT");
        sql92Keywords.addElement("DELETE");
        sql92Keywords.addElement("DENY");
        sql92Keywords.addElement("DESC");
        sql92Keywords.addElement("DISK");
        sql92Keywords.addElement("DISTINCT");
        sql92Keywords.addElement("DISTRIBUTED");
        sql92Keywords.addElement("DOUBLE");
        sql92Keywords.addElement("DROP");
        sql92Keywords.addElement("DUMMY");
        sql92Keywords.addElement("DUMP");
        sql92Keywords.addElement("ELSE");
        sql92Keywords.addElement("END");
        sql92Keywords.addElement("ERRLVL");
        sql92Keywords.addElement("ESCAPE");
        sql92Keywords.addElement("EXCEPT");
        sql92Keywords.addElement("EXEC");
        sql92Keywords.addElement("EXECUTE");
        sql92Keywords.addElement("EXISTS");
        sql92Keywords.addElement("EXIT");
        sql92Keywords.addElement("FETCH");
        sql92Keywords.addElement("FILE");
        sql92Keywords.addElement("FILLFACTOR");
        sql92Keywords.addElement("FOR");
        sql92Keywords.addElement("FOREIGN");
        sql92Keywords.addElement("FREETEXT");
        sql92Keywords.addElement("FREETEXTTABLE");
        sql92Keywords.addElement("FROM");
        sql92Keywords.addElement("FULL");
        sql92Keywords.addElement("FUNCTION");
        sql92Keywords.addElement("GOTO");
        sql92Keywords.addElement("GRANT");
        sql92Keywords.addElement("GROUP");
        sql92Keywords.addElement("HAVING");
        sql92Keywords.addElement("HOLDLOCK");
        sql92Keywords.addElement("IDENTITY");
        sql92Keywords.addElement("IDENTITY_INSERT");
        sql92Keywords.addElement("IDENTITYCOL");
        sql92Keywords.addElement("IF");
        sql92Keywords.addElement("IN");
        sql92Keywords.addElement("INDEX");
        sql92Keywords.addElement("INNER");
        sql92Keywords.addElement("INSERT");
        sql92Keywords.addElement("INTERSECT");
        sql92Keywords.addElement("INTO");
        sql92Keywords.addElement("IS");
        sql92Keywords.addElement("JOIN");
        sql92Keywords.addElement("KEY");
        sql92Keywords.addElement("KILL");
        sql92Keywords.addElement("LEFT");
        sql92Keywords.addElement("LIKE");
        sql92Keywords.addElement("LINENO");
        sql92Keywords.addElement("LOAD");
        sql92Keywords.addElement("NATIONAL");
        sql92Keywords.addElement("NOCHECK");
        sql92Keywords.addElement("NONCLUSTERED");
        sql92Keywords.addElement("NOT");
        sql92Keywords.addElement("NULL");
        sql92Keywords.addElement("NULLIF");
        sql92Keywords.addElement("OF");
        sql92Keywords.addElement("OFF");
        sql92Keywords.addElement("OFFSETS");
        sql92Keywords.addElement("ON");
        sql92Keywords.addElement("OPEN");
        sql92Keywords.addElement("OPENDATASOURCE");
        sql92Keywords.addElement("OPENQUERY");
        sql92Keywords.addElement("OPENROWSET");
        sql92Keywords.addElement("OPENXML");
        sql92Keywords.addElement("OPTION");
        sql92Keywords.addElement("OR");
        sql92Keywords.addElement("ORDER");
        sql92Keywords.addElement("OUTER");
        sql92Keywords.addElement("PERCENT");
        sql92Keywords.addElement("PLAN");
        sql92Keywords.addElement("PRECISION");
        sql92Keywords.addElement("PRIMARY");
        sql92Keywords.addElement("PRINT");
        sql92Keywords.addElement("PROC");
        sql92Keywords.addElement("PROCEDURE");
        sql92Keywords.addElement("PUBLIC");
        sql92Keywords.addElement("RAISERROR");
        sql92Keywords.addElement("READ");
        sql92Keywords.addElement("READTEXT");
        sql92Keywords.addElement("RECONFIGURE");
        sql92Keywords.addElement("REFERENCES");
        sql92Keywords.addElement("REPLICATION");
        sql92Keywords.addElement("RESTORE");
        sql92Keywords.addElement("RESTRICT");
        sql92Keywords.addElement("RETURN");
        sql92Keywords.addElement("REVOKE");
        sql92Keywords.addElement("RIGHT");
        sql92Keywords.addElement("ROLLBACK");
        sql92Keywords.addElement("ROWCOUNT");
        sql92Keywords.addElement("ROWGUIDCOL");
        sql92Keywords.addElement("RULE");
        sql92Keywords.addElement("SAVE");
        sql92Keywords.addElement("SCHEMA");
        sql92Keywords.addElement("SELECT");
        sql92Keywords.addElement("SESSION_USER");
        sql92Keywords.addElement("SET");
        sql92Keywords.addElement("SETUSER");
        sql92Keywords.addElement("SHUTDOWN");
        sql92Keywords.addElement("SOME");
        sql92Keywords.addElement("STATISTICS");
        sql92Keywords.addElement("SYSTEM_USER");
        sql92Keywords.addElement("TABLE");
        sql92Keywords.addElement("TEXTSIZE");
        sql92Keywords.addElement("THEN");
        sql92Keywords.addElement("TO");
        sql92Keywords.addElement("TOP");
        sql92Keywords.addElement("TRAN");
        sql92Keywords.addElement("TRANSACTION");
        sql92Keywords.addElement("TRIGGER");
        sql92Keywords.addElement("TRUNCATE");
        sql92Keywords.addElement("TSEQUAL");
        sql92Keywords.addElement("UNION");
        sql92Keywords.addElement("UNIQUE");
        sql92Keywords.addElement("UPDATE");
        sql92Keywords.addElement("UPDATETEXT");
        sql92Keywords.addElement("USE");
        sql92Keywords.addElement("USER");
        sql92Keywords.addElement("VALUES");
        sql92Keywords.addElement("VARYING");
        sql92Keywords.addElement("VIEW");
        sql92Keywords.addElement("WAITFOR");
        sql92Keywords.addElement("WHEN");
        sql92Keywords.addElement("WHERE");
        sql92Keywords.addElement("WHILE");
        sql92Keywords.addElement("WITH");
    }

    //## Main Method ############################################################
    //###########################################################################

    /**
     * Entry point that opens the main frame
     */
    public static void main(String args[]) {
        // The constructor does all the work, including showing the frame and running the login
        // loop, and it runs on the main thread rather than the Swing event dispatch thread.
        new SqlQueryFrame();
    }

}
