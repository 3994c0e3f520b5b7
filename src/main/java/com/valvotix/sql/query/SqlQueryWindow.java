/*
 * Provides an internal Swing window in which SQL is typed against one JDBC connection, then run or
 * syntax-checked, with results shown in a table, as padded text, or written to a delimited file.
 * Both constructors resolve the current catalog and then call finishConstructor, which builds the
 * keyword list, text styles, menu, toolbar and editor. Button and menu events go through
 * actionPerformed. Execute passes the text through promptForParameters and isSql into executeSql
 * or executeProcedure, whose buildResults output replaces the results panel via
 * updateScreenWithResults. The "defaultcatalog" entry of the properties Hashtable is shared with
 * windows opened from this one, and dispose closes the connection.
 */
package com.valvotix.sql.query;

import com.valvotix.javax.awt.CDialog;
import com.valvotix.javax.awt.CFileFilter;
import com.valvotix.javax.awt.table.TableDataSet;
import com.valvotix.sql.objects.Catalog;
import com.valvotix.sql.objects.Database;
import com.valvotix.sql.objects.Function;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The window is its own listener for buttons, menu items, editor keys, the catalog combo and its
 * own property changes, so every handler below works on the fields of this one instance.
 */
public class SqlQueryWindow extends JInternalFrame implements ActionListener, KeyListener, ItemListener, PropertyChangeListener 	
{ 

	/**
	 * Connection owned by this window: executeSql, executeProcedure, checkSyntax and catalog
	 * switching all use it, and dispose closes it.
	 */
	protected java.sql.Connection  dbconn;
	/**
	 * Source of the product name and version, the catalog list, keywords and function names.
	 * finishConstructor dereferences it, so it must be set by then. Copies of it go to new query
	 * windows, the query builder and the object browser.
	 */
	protected Database             aDatabase;
	/**
	 * Shared settings read under the keys "username", "password", "url" and "defaultcatalog". This
	 * window writes "defaultcatalog" whenever the catalog is resolved or changed, and windows
	 * opened via New Query receive the same table.
	 */
	protected Hashtable            connectionProperties;
	/**
	 * Owner frame. propertyChange, New Query and Browse cast it to SqlQueryFrame, so those paths
	 * need a frame of that type.
	 */
	protected Frame                frame;
	
	/**
	 * All words to highlight, filled by initSqlKeywords. setStyleConstants searches an uppercased
	 * copy of the text, so an entry matches only where it equals that uppercased text.
	 */
	protected Vector               sqlKeyWords;
	protected Vector               sql92Keywords;
    /**
     * Catalog currently in use: shown in the title, preselected in the combo, restored after a
     * failed switch, and passed to the query builder.
     */
    protected String               defaultCatalog;
	protected JTextPane            query;
	protected JScrollPane          queryScroll;
	protected JPanel               mainPanel;	
	/**
	 * Panel shown below the editor with the last outcome, or null when none is shown. Each new
	 * outcome removes it from mainPanel and replaces it.
	 */
	protected JPanel               results;	
	protected JTable               resultsTable;	
	protected JButton              executeButton;
	protected JButton              syntaxCheckButton;
	protected JComboBox            catalogs; 
	/**
	 * Optional row limit read by executeSql. Text that is blank, not an integer, or not above zero
	 * leaves the statement without a limit.
	 */
	protected JTextField           maxRowcount;
	
	/**
	 * These three check items act as one exclusive choice, kept that way by actionPerformed.
	 * buildResults tests them in the order table, text, file.
	 */
	protected JCheckBoxMenuItem    menuItemResultsTable;
    protected JCheckBoxMenuItem    menuItemResultsText;
    protected JCheckBoxMenuItem    menuItemResultsFile;
	
	/**
	 * BLUE sets only a foreground and is applied on top of existing attributes, while DEFAULT
	 * replaces all attributes of the text it covers.
	 */
	protected SimpleAttributeSet      BLUE;	
	protected SimpleAttributeSet      DEFAULT;	
	
	//-------------------------------------------------------------------------------------------------------------------------------
	public 	  SqlQueryWindow(Frame frame,Database aDatabase,Connection dbconn, Hashtable connectionProperties, Vector sql92Keywords) 
	//-------------------------------------------------------------------------------------------------------------------------------
	{
		this.frame         = frame;
		this.dbconn        = dbconn;
		this.connectionProperties = connectionProperties;
		this.sql92Keywords = sql92Keywords;
		this.aDatabase     = aDatabase;
		
		// Any failure inside this block is swallowed, which leaves the title unset while the
		// window is still built.
		try  
		{
			// If the version string repeats the product name at its start, that prefix is cut so
			// the title does not show it twice: product "Abc" with version "Abc 5.1" leaves "
			// 5.1".
			String productName = aDatabase.getDBProductName();
			String version     = aDatabase.getDBProductVersion();
			
			if (version != null && productName != null)
			{
				if (version.startsWith(productName))
				   version = version.substring(productName.length());				   
		    }
		    // The connection's own catalog wins. Only when it is null or blank does the stored
		    // property fill in; otherwise the property is updated so windows sharing the table see
		    // the same catalog.
		    try { defaultCatalog = dbconn.getCatalog(); } catch (Exception f) {}
		    if (defaultCatalog == null || defaultCatalog.trim().length() == 0)
		    	defaultCatalog = (String)connectionProperties.get("defaultcatalog");
		    else
		    	connectionProperties.put("defaultcatalog",defaultCatalog);
			
			this.setTitle("Query - " + defaultCatalog + " ("+ productName + " Version " + version + ")" );
		}
		
		catch (Exception f) {}
		
		finishConstructor();
		// finishConstructor turns resizing off, so this constructor turns it back on afterwards.
		// The other constructor leaves the window fixed in size.
		this.setResizable(true);
	
	} // end constructor
	
	//---------------------------------------------------------------------------------------------------------------------------
	public 	  SqlQueryWindow(Frame frame,Connection dbconn, Hashtable connectionProperties, Vector sql92Keywords) 
	//---------------------------------------------------------------------------------------------------------------------------
	{
		this.frame         = frame;
		this.dbconn        = dbconn;
		this.connectionProperties = connectionProperties;			
		this.sql92Keywords = sql92Keywords;
				
		try  
		{
			// Here the window builds its own Database from the connection properties instead of
			// being given one.
			this.aDatabase = new Database(connectionProperties); 
			String productName = aDatabase.getDBProductName();
			String version     = aDatabase.getDBProductVersion();
			if (version != null && productName != null)
			 {
			   if (version.startsWith(productName))
			  	 version = version.substring(productName.length());				   
		     }
		    try { defaultCatalog = dbconn.getCatalog(); } catch (Exception f) {}
		    if (defaultCatalog == null || defaultCatalog.trim().length() == 0)
		    	defaultCatalog = (String)connectionProperties.get("defaultcatalog");
		    else
		    	connectionProperties.put("defaultcatalog",defaultCatalog);
			this.setTitle("Query - " + defaultCatalog + " ("+ productName + " Version " + version + ")" );
		}
		
		// Without its Database the window cannot be built, so that failure goes to the caller.
		catch (Exception f) { if (aDatabase == null) throw new RuntimeException(f.getMessage(), f); }
		
		finishConstructor();
	
	} // end constructor
	
	//---------------------
	protected void finishConstructor()
	//---------------------
	{
		moveToFront();
		setAutoscrolls(true);     
		setResizable(false);
		setMaximizable(false);
		setClosable(true);
		setIconifiable(true);
	
		// The keywords and styles must exist before the editor is created, because resetTextStyle
		// and setStyleConstants read sqlKeyWords, DEFAULT and BLUE.
		initSqlKeywords();
		initStyleConstants();
		
		// The menu creates the three result-mode check items that buildResults reads later, so it
		// must be built here rather than on demand.
		JMenuBar aMenu = this.buildMenu();
	
		setJMenuBar(aMenu);
		Dimension aDim = new Dimension(135,25);		
		executeButton = new JButton("Execute >");
		executeButton.setIcon(new ImageIcon("icons/run.gif"));
		executeButton.addActionListener(this);
		executeButton.setPreferredSize(aDim);
		// Both buttons start disabled. keyReleased and the editing menu items enable them once the
		// editor holds text.
		executeButton.setEnabled(false);
		syntaxCheckButton = new JButton("Check Syntax");
		syntaxCheckButton.setIcon(new ImageIcon("icons/ok.gif"));
		syntaxCheckButton.addActionListener(this);
		syntaxCheckButton.setPreferredSize(aDim);
		syntaxCheckButton.setEnabled(false);	
		JLabel maxRowCountLabel  = new JLabel("Max Rows");
		maxRowcount              = new JTextField();
		maxRowcount.setPreferredSize(new Dimension(100,25));
		
		JLabel chooseDatabaseLabel  = new JLabel(" Choose Database ");
		catalogs                    = new JComboBox<String>();
		catalogs.setPreferredSize(aDim);
		
		// Only catalogs for which the Database reports information are offered.
		if (aDatabase.getCatalogs() != null)
		{
			for (int ctr = 0; ctr < aDatabase.getCatalogs().size(); ctr++)
			{
				Catalog aCatalog = (Catalog)aDatabase.getCatalogs().elementAt(ctr);
				if (aCatalog.hasInformation())
				  catalogs.addItem(aCatalog.getName());			
			}
		}
		// When no catalog is listed, the current one is shown alone and the combo is locked, so
		// the user cannot switch.
		if (catalogs.getItemCount() == 0 && defaultCatalog != null)
		{
		  catalogs.addItem(defaultCatalog);
		  catalogs.setEnabled(false);
		}
		
		// The stored name is matched without regard to case, so "Sales" selects an entry listed as
		// "SALES". If nothing matches, the combo keeps its first entry selected.
		if (defaultCatalog != null)
		{
		  for (int ctr = 0; ctr < catalogs.getItemCount(); ctr++)
		  {
			String temp = (String)catalogs.getItemAt(ctr);
			if (temp.compareToIgnoreCase(defaultCatalog) == 0)
			{
			  catalogs.setSelectedIndex(ctr);
			  break;
			}
		  }
		}

		// The listener is attached only after the initial selection, so that selection triggers no
		// catalog switch. It is also attached only when there is more than one entry to choose
		// from.
		if (catalogs.getItemCount() > 1)
		  catalogs.addItemListener(this);
	
		JPanel fillPanel = new JPanel();
		fillPanel.setPreferredSize(new Dimension(85,0));
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(syntaxCheckButton);
		buttonPanel.add(executeButton);
		buttonPanel.add(chooseDatabaseLabel);
		buttonPanel.add(catalogs);
		buttonPanel.add(maxRowCountLabel);
		buttonPanel.add(maxRowcount);		
		buttonPanel.add(fillPanel);
	
		query = new JTextPane();
		// The pane is still empty here, so resetTextStyle returns before it sets the font or
		// styles anything.
		resetTextStyle();
		
		query.addKeyListener(this);
		queryScroll  = new JScrollPane(query);
		queryScroll.setPreferredSize(new Dimension(800,400));
		mainPanel = new JPanel();
		mainPanel.setPreferredSize(new Dimension(800,425));
		mainPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.lightGray,Color.darkGray));
		mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
		mainPanel.add(buttonPanel);
		mainPanel.add(queryScroll);
		getContentPane().add(mainPanel);
		pack();
		show();
		// The listener is in place before setSelected(true), so selecting the new window already
		// tells the frame, through propertyChange, to deselect the others.
		addPropertyChangeListener(this);		
		try { setSelected(true); } catch (Exception g) {}
	}	

	//-------------------
	public    void dispose()
	//-------------------
	{
		// Close errors are ignored so the frame is always disposed; the field is cleared
		// afterwards.
		try { dbconn.close(); } catch (Throwable f) {}
		dbconn = null;
		super.dispose();
	}
		
	//------------------------
	public    void resetTextStyle()
	//------------------------
	{
		// Strips every attribute back to DEFAULT, sets a 12-point plain Courier font and reapplies
		// keyword colours. An empty pane or unreadable text leaves everything as it is.
		int length = query.getStyledDocument().getLength();
		if (length < 1)
		   return;
		String aString = null;
		try { aString = query.getStyledDocument().getText(0,length); } catch (Exception f) {}
		if (aString == null)
		   return;   		   	
		query.getStyledDocument().setCharacterAttributes(0,aString.length(),DEFAULT,true);		
		query.setFont(new Font("Courier",Font.PLAIN,12));
		setStyleConstants();		
	}

	//--------------------------
	public    JTextPane getSqlPane() 
	//--------------------------
	{
		return query;
	}

	/*****************************************************************************
	 *  Event Handling For Frame And Object Movement
	 *****************************************************************************/
		
	//---------------------------------------------------
	public    void propertyChange(PropertyChangeEvent e)
	//---------------------------------------------------
	{
		// Only a change of the "selected" property to true matters. The owning SqlQueryFrame's
		// deSelectAll is then called with this window.
		if (e.getPropertyName().compareToIgnoreCase("selected") == 0)
		{
			String change = e.getNewValue().toString();
			if (change.compareToIgnoreCase("true") == 0)
			{
			   SqlQueryFrame aFrame = (SqlQueryFrame)frame;
			   aFrame.deSelectAll(this);
			} 
		}
	}
	
	/*****************************************************************************
	 *  Event Handling For KeyPressed And KeyTyped
	 *****************************************************************************/
	
	//--------------------------
	public    void keyPressed(KeyEvent e) {}
	//--------------------------
	
	//---------------------------
	public    void keyReleased(KeyEvent e)
	//---------------------------
	{
	   // Whitespace counts as text here, so a query made only of spaces still enables both
	   // buttons.
	   if (query.getText() != null && query.getText().length() > 0)
	   {
	   	 executeButton.setEnabled(true);
	   	 syntaxCheckButton.setEnabled(true);
	   }
	   else
	   {
	   	 executeButton.setEnabled(false);
	   	 syntaxCheckButton.setEnabled(false);
	   }
	}


	//------------------------
	public    void keyTyped(KeyEvent e)
	//------------------------
	{
	  // Keyword colouring is redone over the whole text on every typed key.
	  setStyleConstants();	
	}
	
	/*****************************************************************************
	 *  Event Handling For Combo Box Database Navigation
	 *****************************************************************************/
	
	//----------------------------------------
	public    void itemStateChanged(ItemEvent e)
	//----------------------------------------
	{
		// Deselection events are ignored; only the newly selected catalog is acted on.
		if (e.getStateChange() == ItemEvent.SELECTED)		
		{		
			String catalog = (String)catalogs.getSelectedItem();
			// A catalog the connection cannot switch to is reported, and the combo goes back to
			// the current one, so the title and the shared "defaultcatalog" stay as they are.
			try { dbconn.setCatalog(catalog); }
			catch (Exception f)
			{
				JOptionPane.showMessageDialog(this,"Unable to Change Database, Error Was: " + f.getMessage());
				// Selecting the previous entry fires another SELECTED event, so this method runs
				// again and sets the connection back to that catalog.
				catalogs.setSelectedItem(defaultCatalog);
				return;
			}
			String productName = aDatabase.getDBProductName();
			String version     = aDatabase.getDBProductVersion();
			if (version != null && productName != null)
			{
			   if (version.startsWith(productName))
			  	version = version.substring(productName.length());				   
		    } 
			// The field, the shared property and the title are updated only after the switch has
			// succeeded.
			defaultCatalog = catalog;
			connectionProperties.put("defaultcatalog",catalog);			
		 	this.setTitle("Query - " + catalog + " ("+ productName + " Version " + version + ")" );
		}
	}	
	
	/*****************************************************************************
	 *  Event Handling For Button Click And Menu Item Click
	 *****************************************************************************/
	
	//------------------------------------------
	public    void actionPerformed (ActionEvent e)
	//------------------------------------------	
	{
		// Menu items are told apart by their text, compared without case, so a label renamed in
		// buildMenu must be renamed here too. Buttons and the result-mode items are matched by
		// identity instead.
		String selectedMenuItem = "";		
		JMenuItem anItem = null;
		if (e.getSource() instanceof JMenuItem)
		{
		  anItem = (JMenuItem)e.getSource();
		  selectedMenuItem = anItem.getText();
		}
		
		if (e.getSource() == executeButton)
		{
			// Selected text is run if there is any; otherwise the whole editor content is run.
			String sql = query.getSelectedText();
			if (sql == null || sql.trim().length() == 0)
				sql = query.getText();
			try  
			{
			  // Substitution returns null when the user declines to run after cancelling, and then
			  // nothing runs. A parse failure, such as a non-numeric type, is reported and also
			  // stops here.
			  sql = promptForParameters(sql);
			}
			catch (Exception f)
			{
			  JOptionPane.showMessageDialog(this,"Error Parsing Entered Parameters, Error Was " + f.getMessage());
			  return;
			}
			
			if (sql == null)
			   return;
			   
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Statements that isSql accepts run through a plain Statement. All others, including
			// DELETE and DDL, go through prepareCall.
			if (isSql(sql))
			  executeSql(sql);
			else
			  executeProcedure(sql);			  
			// Both execute paths catch their own exceptions, so the cursor is restored after them.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));			  
		}
		
		else if (e.getSource() == syntaxCheckButton)
		{		
		    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    // Syntax checking always uses the whole editor text, not the selection.
		    checkSyntax();
		    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
		else if (selectedMenuItem.compareToIgnoreCase("New Query") == 0)
		{
			if (connectionProperties == null)
			{
				JOptionPane.showMessageDialog(this,"Unknown Error: Connection Properties Missing");
				return;
			}
			// A second connection is opened from the stored credentials, so the new window owns a
			// connection of its own.
			String userName = (String)connectionProperties.get("username");
			String password = (String)connectionProperties.get("password");
			String url      = (String)connectionProperties.get("url");
			Connection newConnection = null;
			try          { newConnection = DriverManager.getConnection(url,userName,password); }
			catch (Exception f)
			{
				JOptionPane.showMessageDialog(this,"Unable to Reconnect to Database, Error Was: " + f.getMessage());
				return;
			}
			SqlQueryWindow aWindow = null;
			// The new window gets a copy of the Database but this very properties table, so a
			// catalog change in either window updates the same "defaultcatalog" entry.
			try { aWindow = new SqlQueryWindow(frame,aDatabase.copy(false),newConnection,connectionProperties,this.sql92Keywords); }
			catch (Exception f)
			{
				// If the window cannot be built, the connection just opened is closed so it is not
				// left open.
				try { newConnection.close(); } catch (Exception g) {}
				JOptionPane.showMessageDialog(this,"Unable to Instantiate New Query Window, Error Was: " + f.getMessage());
				return;
			}	
			SqlQueryFrame aSqlQueryFrame = (SqlQueryFrame)frame;
			// The window is added on the palette layer of the owning frame, which then rearranges
			// its windows.
			aSqlQueryFrame.getLayeredPane().add(aWindow,JLayeredPane.PALETTE_LAYER);
			aWindow.moveToFront();		
			aSqlQueryFrame.cascadeFrames();
		}
		
		else if (selectedMenuItem.compareToIgnoreCase("Save Query") == 0)
		{
			// Blank or whitespace-only text is not saved.
			if (query.getText() == null || query.getText().trim().length() == 0)
			{
				JOptionPane.showMessageDialog(this,"Nothing To Save, Enter SQL Into Query Window");
		      	return;
			}
			JFileChooser aFileChooser = new JFileChooser();
			int result = aFileChooser.showSaveDialog(this);
			if (result == JFileChooser.APPROVE_OPTION)
			{
		      	File aSelectedFile = aFileChooser.getSelectedFile();	      	
		      	if (aSelectedFile.isDirectory())
		      	{
		      		JOptionPane.showMessageDialog(this,"Cannot Write To a Directory, Please Select or Enter an Actual File Name Where The Query Is To Be Saved");
		      		return;
		      	}
		      	FileOutputStream aStream = null;
		     	try 
		     	{
		     		aStream = new FileOutputStream(aSelectedFile);
		     		// The text is written as bytes in the platform default charset, replacing any
		     		// earlier content of the file.
		     		aStream.write(query.getText().getBytes());
		     		aStream.close();	
		     	}	     	
		     	catch (Exception f)
		     	{	     	
		     	 f.printStackTrace();
		     	 try { aStream.close(); } catch (Exception g) { g.printStackTrace(); }
		     	 JOptionPane.showMessageDialog(this,"Unable to Save Query, Error Was: " + f.getMessage());
		     	}
		    } 		
		}
		
		else if (selectedMenuItem.compareToIgnoreCase("Close") == 0)
		{
			// dispose also closes this window's connection.
			dispose();
		}
		
		else if (selectedMenuItem.compareToIgnoreCase("Clear Query") == 0)
		{
			// setText fires no key events, so the buttons are disabled here explicitly.
			query.setText("");
			executeButton.setEnabled(false);
			syntaxCheckButton.setEnabled(false);
		}

		else if (selectedMenuItem.compareToIgnoreCase("Select All") == 0)
		{
			query.selectAll();
		}

		else if (selectedMenuItem.compareToIgnoreCase("Copy") == 0)
		{
			query.copy();
		}

		else if (selectedMenuItem.compareToIgnoreCase("Cut") == 0)
		{
			// After cutting, the buttons follow whether any text is left, as keyReleased would
			// decide.
			query.cut();
			if (query.getText() != null && query.getText().length() > 0)
			{
				executeButton.setEnabled(true);
				syntaxCheckButton.setEnabled(true);
			}
			else
			{
				executeButton.setEnabled(false);
				syntaxCheckButton.setEnabled(false);
			}
		}

		else if (selectedMenuItem.compareToIgnoreCase("Paste") == 0)
		{
			// Pasted text does not pass through keyTyped, so colours are recomputed here. The
			// buttons are enabled without looking at what was pasted.
			query.paste();
			executeButton.setEnabled(true);
			syntaxCheckButton.setEnabled(true);
			setStyleConstants();
		}
		
		else if (selectedMenuItem.compareToIgnoreCase("Build Query") == 0)
		{
			// The builder dialog is centred on the screen: on a 1920-wide screen a 600-wide dialog
			// gets x = (1920 - 600) / 2 = 660.
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		
			QueryBuilder aBuilder = null;
			// A builder that fails to open is reported with its message, or with its string form
			// when it has none.
			try { aBuilder = new QueryBuilder(frame,"Build Query",defaultCatalog,aDatabase.copy(false)); }
			catch (Exception f) 
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				if (f.getMessage() != null)
				JOptionPane.showMessageDialog(this,f.getMessage());
				else
				JOptionPane.showMessageDialog(this,f.toString());
				return;
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			Rectangle frameDim = aBuilder.getBounds();
			Point aPoint       = new Point((screenDim.width - frameDim.width)/2,(screenDim.height - frameDim.height)/2);
			// Only OK in the builder replaces the query text.
			if (aBuilder.showDialog(aPoint) == CDialog.OK_OPTION)
			{
	      	if (aBuilder.getSql() != null)
			  {
				query.setText(aBuilder.getSql());
				setStyleConstants();
				executeButton.setEnabled(true);
				syntaxCheckButton.setEnabled(true);
			  }
		    }
		}
		
		else if (selectedMenuItem.compareToIgnoreCase("Browse") == 0)
		{
			SqlQueryFrame aSqlQueryFrame = (SqlQueryFrame)frame;
			if (connectionProperties == null)
			{
				JOptionPane.showMessageDialog(this,"Unknown Error: Connection Properties Missing");
				return;
			}
			
			Database aNewDatabase = null;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));			
			// The browser gets its own copy of the Database, made with copy(true), unlike the
			// copies given to new windows and the builder.
			try { aNewDatabase     = aDatabase.copy(true);	}
			catch (Exception f)
			{
				// make sure cursor goes back to default in case of exception
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(this,"Unable to Instantiate Database Object: " + f.getMessage());
				return;
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// The browser is placed in the frame the same way as a new query window.
			ObjectBrowser aBrowser  = new ObjectBrowser(frame,aNewDatabase);
			aSqlQueryFrame.getLayeredPane().add(aBrowser,JLayeredPane.PALETTE_LAYER);
			aBrowser.moveToFront();		
			aSqlQueryFrame.cascadeFrames();			
		}
		
		else if (selectedMenuItem.compareToIgnoreCase("Replace") == 0)
		{
		    // Replace is offered only when the editor holds non-blank text. The modal dialog
		    // receives this window.
		    if (query.getText() == null || query.getText().trim().length() == 0)
		      return;
		    Dimension   screenDim  = Toolkit.getDefaultToolkit().getScreenSize();
			ReplaceDialog aDialog  = new ReplaceDialog(frame,"Replace",true,this);
			Rectangle frameDim = aDialog.getBounds();
			aDialog.setLocation((screenDim.width - frameDim.width)/2,(screenDim.height - frameDim.height)/2);
			aDialog.show();			
		} 
		
		else if (selectedMenuItem.compareToIgnoreCase("Load Query") == 0)
		{
			JFileChooser aFileChooser = new JFileChooser();
			int result = aFileChooser.showOpenDialog(this);
			if (result == JFileChooser.APPROVE_OPTION)
			{
		      	File aSelectedFile = aFileChooser.getSelectedFile();	      	
		      	if (aSelectedFile.exists() && !aSelectedFile.isDirectory())
		      	{
		     		FileInputStream aStream = null;
		     		try 
		     		{
		     			aStream = new FileInputStream(aSelectedFile);
		     			// The file is read in one call sized by available() and decoded with the
		     			// platform default charset.
		     			byte[] bb = new byte[aStream.available()];
		     			aStream.read(bb);
		     			aStream.close();	
		     			query.setText(new String(bb));
		     		}	     	
		     		catch (Exception f)
		     		{	     	
		     			f.printStackTrace();
		     			try { aStream.close(); } catch (Exception g) { g.printStackTrace(); }
		     		}
		      	}
		    } 	
		    // This runs whether or not a file was loaded, so cancelling the chooser still
		    // refreshes the buttons and colours for the text already present.
		    if (query.getText() != null && query.getText().trim().length() > 0)
		    {
		    	executeButton.setEnabled(true);
		    	syntaxCheckButton.setEnabled(true);
		    	setStyleConstants();
		    }	
		}
		
		else if (e.getSource() == menuItemResultsTable)
	    {
	    	// Clicking an item that is already checked unchecks it, so each branch reasserts its
	    	// own item and clears the other two, which keeps exactly one mode checked.
	    	menuItemResultsTable.setState(true);
	    	menuItemResultsText.setState(false);
	    	menuItemResultsFile.setState(false);
	    }
	   
	    else if (e.getSource() == menuItemResultsText)
        {
	    	menuItemResultsTable.setState(false);
	    	menuItemResultsText.setState(true);
	    	menuItemResultsFile.setState(false);
	    }
	
	    else if (e.getSource() == menuItemResultsFile)
	    {
	    	menuItemResultsTable.setState(false);
	    	menuItemResultsText.setState(false);
	    	menuItemResultsFile.setState(true);
	    } 
	    
	} // end actionPerformed	
	
	//------------------------------
    protected void checkSyntax()
    //------------------------------
    {
    	// The statement really runs, inside a transaction that is rolled back afterwards. The
    	// earlier auto-commit setting is restored on both the success and the failure path.
    	String sql = query.getText();
    	
    	// turn off autocommit at all costs
    	boolean autoCommit = true;    	
    	java.sql.Statement stmt = null;
    	try 
    	{  
    	  // If the current setting cannot be read, true is assumed and restored later.
    	  try { autoCommit = dbconn.getAutoCommit();	} catch (Exception e) {}
    	  dbconn.setAutoCommit(false);    	  
    	  // A connection that keeps auto-commit on would commit the statement at once, so the
    	  // check is refused instead.
    	  if (dbconn.getAutoCommit())
    	  	 throw new Exception("Syntax Check Not Supported For This Type Of Connection");    	  
    	  stmt = dbconn.createStatement(); // a prepared statement should not be used for checking syntax
		  stmt.execute(sql);
		  dbconn.rollback(); 
		  dbconn.setAutoCommit(autoCommit);
		  stmt.close(); 
		}
		catch (Exception e) 
		{
			// rollback back failed syntax check if the rollback() method will not be ignored
			try { dbconn.rollback();} catch (Exception f) {}
			// The previous auto-commit mode is restored even after a failure. If stmt was never
			// created, its close fails and the error is ignored.
			try { dbconn.setAutoCommit(autoCommit);} catch (Exception f) {}
			try { stmt.close();} catch (Exception f) {}
			
			JTextArea aResultsArea = new JTextArea();
			aResultsArea.addPropertyChangeListener(this);
			if (e.getMessage() != null)
		      aResultsArea.setText("Error From Database Was: " + e.getMessage());
		    else
		      aResultsArea.setText("Error From Database Was: " + e.toString());
			aResultsArea.setFont(new Font("Courier",Font.PLAIN,12));
			// The editor shrinks to make room for the message panel, which replaces any earlier
			// results below it.
			queryScroll.setPreferredSize(new Dimension(800,180));
			JScrollPane aScroll = new JScrollPane(aResultsArea);
			aScroll.setPreferredSize(new Dimension(800,200));
		 	if (results != null)
	     		mainPanel.remove(results);
	 		results = new JPanel();
	 		results.add(aScroll);
	 		results.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.lightGray,Color.darkGray));
			mainPanel.add(results);			
		    pack();	 		
		    return;
		}
				
		// Success shows the same kind of panel with a fixed message.
		JTextArea aResultsArea = new JTextArea();
		aResultsArea.addPropertyChangeListener(this);
		aResultsArea.setText("Syntax Check Successful");
		aResultsArea.setFont(new Font("Courier",Font.PLAIN,12));
		queryScroll.setPreferredSize(new Dimension(800,180));
		JScrollPane aScroll = new JScrollPane(aResultsArea);
		aScroll.setPreferredSize(new Dimension(800,200));
	 	if (results != null)
     		mainPanel.remove(results);
 		results = new JPanel();
 		results.add(aScroll);
 		results.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.lightGray,Color.darkGray));
		mainPanel.add(results);
		pack();		
		           	
    } // end checkSyntax
	
	
	//-------------------------------------
	protected void executeSql(String sql)
	//-------------------------------------
	{		
		java.sql.ResultSet rs;
		java.sql.Statement stmt = null;				
		int              updateCount = 0;		
				
		// Max Rows is parsed leniently: "50" limits the result to 50 rows, while "", "abc" or "-3"
		// leave maxRowCount at 0, and then no limit is set.
		String maxRows = maxRowcount.getText();
		int maxRowCount = 0;
		if (maxRows != null)
		{
			try { maxRowCount = Integer.parseInt(maxRows); }
			catch (Exception e) {}
		}
		
		// Any failure, including one while reading rows, replaces the results with the error text.
		// The finally block closes the statement again and ignores any error from that close.
		try 
		{  			
		  stmt = dbconn.createStatement(); // a prepared statement should not be used for executing
		  if (maxRowCount > 0)
		  	  stmt.setMaxRows(maxRowCount);
		  // Only the first result of the statement is read: a result set if there is one,
		  // otherwise its update count.
		  stmt.execute(sql);

          rs = stmt.getResultSet();	
          updateCount = stmt.getUpdateCount();		            	           
	      	        	      
          if (rs != null)
	      {
	      	// columnNames is filled only while the first row is read, so a query returning no rows
	      	// yields no names and buildResults reports plain success.
	      	Vector     columnNames = new Vector();
    		Vector              data = new Vector();
    		Hashtable    columnLengths = new Hashtable();
    	
    		java.sql.ResultSetMetaData aMeta = rs.getMetaData();	      	
	      	int columnCount = aMeta.getColumnCount(); 
	      	while (rs.next())
        	{	      		 	
        	  Vector row = new Vector();
              
        	  for (int ctr = 0; ctr < columnCount; ctr++)   
              {
                 String columnName    = aMeta.getColumnLabel(ctr + 1);
                 String value         = rs.getString(ctr + 1); 
                 // SQL NULL is shown as the text NULL, and its four characters count toward the
                 // column width.
                 if (value == null) value = "NULL";
	             // columnLengths keeps the longest value per column label: values "Al" and "Bobby"
	             // under NAME leave 5. Columns that share a label share one entry.
	             if (columnLengths.containsKey(columnName))
        		 {
        			Integer length = (Integer)columnLengths.get(columnName);
        			if (value.length() > length.intValue())
        		      columnLengths.put(columnName, new Integer(value.length()));        		    
        	     }
        		else
        		    columnLengths.put(columnName, new Integer(value.length()));
 
        		if (data.size() == 0)
        			columnNames.addElement(columnName);
        		row.addElement(value);
        		
        	  } // end for	
        	  data.addElement(row);	      		 	              
          } // end while rs.next();
          
          // The result set and statement are closed before the display is rebuilt.
          rs.close();	
		  stmt.close();
		  updateScreenWithResults(buildResults(data,columnNames,columnLengths));
		  
	   } // end if
		else
		{
		  // With no result set, the update count is shown, for example "3 Row(s) Affected".
		  updateScreenWithResults(buildInformationResults(updateCount + " Row(s) Affected"));
		} // end else	
		} // end try
		
		catch (Exception e) { updateScreenWithResults(buildErrorResults(e)); } 
		finally { try { stmt.close(); } catch (Exception f) {} }
	
	} // end executeSql
		
	//-------------------------------------------
	protected void executeProcedure(String sql)
	//-------------------------------------------
	{		
		java.sql.ResultSet rs;
		java.sql.CallableStatement stmt = null;				
		int              updateCount = 0;
				
		try 
		{  
		  // The whole text is passed to prepareCall as it stands, and each result set it returns
		  // becomes its own scroll pane, kept in order.
		  stmt = dbconn.prepareCall(sql);
		  stmt.execute();
          rs = stmt.getResultSet();	
          updateCount = stmt.getUpdateCount();		            	           
	      	        	      
          if (rs != null)
	      {
	      	Vector resultComponents = new Vector();
	      	boolean moreResultsAvailable = true;	      	
	      	// The loop ends as soon as getMoreResults reports no further result set.
	      	while (moreResultsAvailable)
	      	{
	      	  Vector columnNames = new Vector();
    		  Vector data = new Vector();
    		  Hashtable columnLengths = new Hashtable();
    			      	          
	      	  java.sql.ResultSetMetaData aMeta = rs.getMetaData();
	      	  int columnCount = aMeta.getColumnCount(); 	      		
	      	  while (rs.next())
        	  {	      		 	
        	    Vector row = new Vector();
              
        	    for (int ctr = 0; ctr < columnCount; ctr++)   
                {
                  String columnName = aMeta.getColumnLabel(ctr + 1);
                  String value      = rs.getString(ctr + 1);
                  if (value == null) value = "NULL";			
	             if (columnLengths.containsKey(columnName))
        		 {
        			Integer length = (Integer)columnLengths.get(columnName);
        			if (value.length() > length.intValue())
        		      columnLengths.put(columnName, new Integer(value.length()));        		    
        	     }
        		else
        		    columnLengths.put(columnName, new Integer(value.length()));
 
        		if (data.size() == 0)
        			columnNames.addElement(columnName);
        		row.addElement(value);
        		
        	  } // end for	
        	 data.addElement(row);	      		 	              
          } // end while rs.next();
          rs.close();	          
          // buildResults returns null in file mode after its own save dialog, and such results are
          // skipped. In file mode each result set therefore asks for a file of its own.
          JScrollPane aScroll = buildResults(data,columnNames,columnLengths);
          if (aScroll != null) resultComponents.add(aScroll);
          if (stmt.getMoreResults())
          	rs = stmt.getResultSet();
          else
          	moreResultsAvailable = false;
	      } // end while
	      updateScreenWithResults(resultComponents);
	    } // end if
		else
		{
		  // A call that returns no result set shows its update count.
		  updateScreenWithResults(buildInformationResults(updateCount + " Row(s) Affected"));
		} // end else	
		} // end try		
		catch (Exception e) { updateScreenWithResults(buildErrorResults(e)); } 
		finally { try { stmt.close(); } catch (Exception f) {} }
	} // end executeProcedure
	
	
	
	//----------------------------------------------------
	protected void updateScreenWithResults(JScrollPane aScroll)
	//----------------------------------------------------
	{
	   // Both panels are removed and re-added in order, so the results always sit below the
	   // editor. A null pane gives the editor the full 380-pixel height and clears results.
	   if (results != null)
	   		mainPanel.remove(results);
	   mainPanel.remove(queryScroll);
	   if (aScroll == null)
	   {
	   	queryScroll.setPreferredSize(new Dimension(800,380));
	   	mainPanel.add(queryScroll);
	   	results = null;
	   }
	   else
	   {
	   	queryScroll.setPreferredSize(new Dimension(800,180));
	   	results = new JPanel();
	   	results.add(aScroll);
	   	results.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.lightGray,Color.darkGray));
	   	mainPanel.add(queryScroll);
	   	mainPanel.add(results);
	   }
	   pack();
	}
	
	//----------------------------------------------------
	protected void updateScreenWithResults(Vector resultComponents)
	//----------------------------------------------------
	{
	   if (results != null)
		  mainPanel.remove(results);
	   mainPanel.remove(queryScroll);
	   // An empty or null list restores the editor alone, as a null pane does in the other
	   // overload.
	   if (resultComponents == null || resultComponents.size() == 0)
	   {
	   	queryScroll.setPreferredSize(new Dimension(800,380));
	   	mainPanel.add(queryScroll);
	   	pack();
	   	results = null;
	   	return;
	   }
	   queryScroll.setPreferredSize(new Dimension(800,180));
	   JPanel combinedResults = new JPanel();
	   combinedResults.setLayout(new BoxLayout(combinedResults,BoxLayout.Y_AXIS));
	   // Each result pane is shrunk to 700 by 100 and stacked vertically inside one outer scroll
	   // pane, so several result sets share the 200-pixel results area.
	   for (int ctr = 0; ctr < resultComponents.size(); ctr++)
	   {
	     JScrollPane aScroll = (JScrollPane)resultComponents.elementAt(ctr);
	     aScroll.setPreferredSize(new Dimension(700,100));
	     combinedResults.add(aScroll);
	   }
	   JScrollPane aFinalScroll = new JScrollPane(combinedResults);
	   aFinalScroll.setPreferredSize(new Dimension(800,200));
	   results = new JPanel();
	   results.add(aFinalScroll);
	   results.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.lightGray,Color.darkGray));
	   mainPanel.add(queryScroll);
	   mainPanel.add(results);
	   pack();
	}
	

	//---------------------------------------------------
	protected JScrollPane buildErrorResults(Exception e)
	//---------------------------------------------------
	{			
	    // Shows the exception message, or its string form when the message is null. This method
	    // also removes the current panels itself; the updateScreenWithResults call that follows
	    // tolerates that, because removing a component that is not a child does nothing.
	    JTextArea aResultsArea = new JTextArea();
		aResultsArea.addPropertyChangeListener(this);
		if (e.getMessage() != null)
		  aResultsArea.setText("Error From Database Was: " + e.getMessage());
		else
		  aResultsArea.setText("Error From Database Was: " + e.toString());
		aResultsArea.setFont(new Font("Courier",Font.PLAIN,12));
		queryScroll.setPreferredSize(new Dimension(800,180));
		if (results != null)
			mainPanel.remove(results);
		mainPanel.remove(queryScroll);
		JScrollPane aScroll = new JScrollPane(aResultsArea);
		aScroll.setPreferredSize(new Dimension(800,200));
		return aScroll;
	} // end buildErrorResults
	
    //------------------------------------------------------------
    protected JScrollPane buildInformationResults(String message)
    //------------------------------------------------------------
	{
		// Line wrapping is on so that long messages wrap within the area's width.
		JTextArea aResultsArea = new JTextArea();
		aResultsArea.addPropertyChangeListener(this);
		aResultsArea.setLineWrap(true);
		aResultsArea.setText(message);
		aResultsArea.setFont(new Font("Courier",Font.PLAIN,12));
		queryScroll.setPreferredSize(new Dimension(800,180));
		JScrollPane aScroll = new JScrollPane(aResultsArea);
		aScroll.setPreferredSize(new Dimension(800,200));		
		return aScroll;	        			
	
	} // end buildInformationResults
	
	
	/*****************************************************************************
	 *  Protected Utility Methods
	 *****************************************************************************/	
	
	
	//-----------------
    protected boolean isSql(String sql)
    //-----------------
    {
    	// A prefix check on the trimmed, uppercased text: "  select * from t" gives true, while
    	// "delete from t" and "call p" give false and run through prepareCall. Any text starting
    	// with these letters, such as "SELECTED", also gives true.
    	if (sql == null)
    	return false;
    	if (sql.trim().toUpperCase().startsWith("SELECT"))
    	  return true;    	
    	if (sql.trim().toUpperCase().startsWith("INSERT"))
    	  return true;
    	if (sql.trim().toUpperCase().startsWith("UPDATE"))
    	  return true;
    	  
    	return false;	
    }
	//--------------------------------------
    protected String promptForParameters(String sql) throws Exception
    //--------------------------------------
    {    
    	// Returns the text with each unquoted '?' replaced by the value entered in
    	// ParameterDialog. It returns the text unchanged when there is no such placeholder, and
    	// null when the user cancels and then declines to run anyway.
    	int index = 0;
    	int ctr = 0;
    	String value = null;
    	if (sql == null || sql.indexOf("?") < 0)
    	  return sql;
    	
    	int numberOfParameters = 0;
    	char[] chars = sql.toCharArray();
    	boolean inQuotes = false;
    	// Only '?' outside single quotes is counted, so "a = ? and b = '?'" asks for one
    	// parameter. A doubled quote inside a literal toggles the state twice and leaves it
    	// unchanged.
    	for (ctr = 0; ctr < chars.length; ctr++)
    	{
    		if (chars[ctr] == '\'' && inQuotes == false)
    		  inQuotes = true;
    		else if (chars[ctr] == '\'' && inQuotes == true)
    		  inQuotes = false;
    		else if (chars[ctr] == '?' && inQuotes == false)
    		  numberOfParameters++;
    	}
    	
    	if (numberOfParameters == 0)
    	  return sql;
    	
    	// The quote state is reset because the second pass scans the same characters again.
    	inQuotes = false;
    	ParameterDialog aDialog  = new ParameterDialog(frame,numberOfParameters);
		// The dialog opens at a fixed offset of 275 by 112 pixels from this window's position on
		// screen.
		Point aPoint		 = this.getLocationOnScreen();
		int x = (int)aPoint.getX() + 275;
		int y = (int)aPoint.getY() + 112;
	
		if (aDialog.showDialog(x,y) == CDialog.OK_OPTION)
		{
		  // Entries are taken in placeholder order. If there are fewer entries than placeholders,
		  // get throws, and the caller reports that as a parse error; each "Type" must parse as an
		  // integer.
		  ArrayList data = aDialog.getResults();
		  if (data == null)
		     return null;
		  index = 0;
		  // shift between positions in chars and in the already substituted sql
		  int offset = 0;
		  for (ctr = 0; ctr < chars.length; ctr++)
    	  {
    		if (chars[ctr] == '\'' && inQuotes == false)
    		  inQuotes = true;
    		else if (chars[ctr] == '\'' && inQuotes == true)
    		  inQuotes = false;
    		else if (chars[ctr] == '?' && inQuotes == false)
    		{    		    			 
    			 TableDataSet aSet = (TableDataSet)data.get(index++);    			 
    			 value             = (String)aSet.getValue("Value");
    			 int type          = Integer.parseInt(aSet.getValue("Type"));
    			 // Type 1 values are wrapped in single quotes, with any quote inside doubled. Any
    			 // value that is null or empty is inserted as the bare word NULL instead.
    			 if (type == 1 && value != null && value.length() > 0)
    			   value = "'" + value.replace("'", "''") + "'";
    			 if (value == null || value.length() == 0)
    			   value = "NULL";
    			 // offset tracks how much the text has grown. In "a=? and b=?", the value 'x' (3
    			 // characters) replaces position 2 and makes offset 2, so the second '?', at index
    			 // 10 of chars, is replaced at 12.
    			 int position = ctr + offset;
    			 // The else branch covers a placeholder that ends the text, where nothing after it
    			 // needs to be kept.
    			 if (sql.length() >  sql.indexOf("?") + 1)
    			   sql = sql.substring(0,position) + value + sql.substring(position + 1);
    			 else
    			   sql = sql.substring(0,position) + value;
    			 offset += value.length() - 1;
    		}
    	  } // end for
		} // end if
		else
		{
		  // After a cancel the text can still run with its '?' marks left in place. Answering No,
		  // or closing the confirmation, returns null and nothing runs.
		  if (JOptionPane.showConfirmDialog(this,"Operation Canceled, Do You Wish To Execute Anyway?") == JOptionPane.YES_OPTION)
		      return sql;
		  else
		      return null; 
		}	
		
		return sql;
	}	
		
	//---------------------------------------------------------------
	protected JScrollPane buildResults(Vector data, Vector columnNames, Hashtable columnLengths) 
	//---------------------------------------------------------------
	{		
		// Zero rows, including a SELECT that matches nothing, gives the plain success message
		// instead of an empty table.
		if (data == null || data.size() == 0)
		   return buildInformationResults("The Command(s) Completed Sucessfully");
		
		if (menuItemResultsTable.getState())
	    {
			queryScroll.setPreferredSize(new Dimension(800,180));
			// Every table column is 125 pixels wide, and auto-resize is off so wide results scroll
			// sideways.
			resultsTable             = new JTable(data,columnNames);			
			for (int ctr = 0; ctr < resultsTable.getColumnCount(); ctr++)
			{
			  resultsTable.getColumn(resultsTable.getColumnName(ctr)).setPreferredWidth(125);
		    }
		    resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			JScrollPane aScroll = new JScrollPane(resultsTable);
			aScroll.setPreferredSize(new Dimension(800,200));
			return aScroll;
		}
		
		else if (menuItemResultsText.getState())
		{
			String newLine = System.getProperty("line.separator");
 	        StringBuffer resultString = new StringBuffer();        			  		
            StringBuffer lineString   = new StringBuffer();
                			
            for (int ctr = 0; ctr < columnNames.size(); ctr++)
            {
           	  String columnName  = (String)columnNames.elementAt(ctr);
           	  Integer columnLength = (Integer)columnLengths.get(columnName);
           	  // Each text column is as wide as the longer of its label and its longest value, plus
           	  // 5 spaces: label NAME (4) with a longest value of 7 gets 8 spaces after the label
           	  // and a width of 12.
           	  int appendLength = 5;
           	  if (columnLength.intValue() > columnName.length())
           	     appendLength = columnLength.intValue() - columnName.length() + 5;

           	  
           	  resultString.append(columnName);
           	  for (int ctr1 = 0; ctr1 < appendLength; ctr1++)
           	    resultString.append(' ');
           	    
           	  // Dashes run from the current underline length to one before the header's end, and a
           	  // space closes the column, so the 12-wide column above gets 11 dashes and a space.
           	  for (int ctr2 = lineString.length(); ctr2 < resultString.length() - 1; ctr2++)
           	     lineString.append("-");
           	   lineString.append(' ');

           	  // The caller's columnLengths entry is overwritten with the full column width, which
           	  // the row loop below pads to. This changes the Hashtable that was passed in.
           	  columnLengths.put(columnName,new Integer(appendLength + columnName.length()));
           	}
           	resultString.append(newLine);
           	resultString.append(lineString.toString());
           	resultString.append(newLine);
                			
           	for (int ctr = 0; ctr < data.size(); ctr++)
           	{
           	  Vector row = (Vector)data.elementAt(ctr);
           	  for (int ctr1 = 0; ctr1 < row.size(); ctr1++)
           	  {
           	    String value = (String)row.elementAt(ctr1);
           	    String columnName    = (String)columnNames.elementAt(ctr1);
           	    Integer columnLength = (Integer)columnLengths.get(columnName);
           	    // Since the width is at least the longest value plus 5, each value is followed by
           	    // at least 5 spaces.
           	    int appendLength     = columnLength.intValue() - value.length();           	  
           	    resultString.append(value);
           	    for (int ctr2 = 0; ctr2 < appendLength; ctr2++)
           	      resultString.append(' ');
           	  }
           	  
           	  resultString.append(newLine);               			  
           	}
         	  resultString.append(newLine);
         	  
         	  JTextArea aResultsArea = new JTextArea();
         	  aResultsArea.addPropertyChangeListener(this);
         	  aResultsArea.setFont(new Font("Courier",Font.PLAIN,12));
         	  aResultsArea.setLineWrap(false);
         	  aResultsArea.setText(resultString.toString());
         	  JScrollPane aScroll = new JScrollPane(aResultsArea);
         	  aScroll.setPreferredSize(new Dimension(800,200));
         	  return aScroll;
		}
		
		else if (menuItemResultsFile.getState())
        {
		   File aResultsFile   = null;
           String fileType     = null;
           
           JFileChooser aFileChooser = new JFileChooser();			
           // Only the four delimiter filters are offered, and the chosen filter's description
           // decides the delimiter.
           aFileChooser.removeChoosableFileFilter(aFileChooser.getAcceptAllFileFilter());				
           CFileFilter aCommaFilter = new CFileFilter(null,"Comma Delimited");
           CFileFilter aTabFilter   = new CFileFilter(null,"Tab Delimited");
           CFileFilter aStarFilter  = new CFileFilter(null,"Star Delimited");
           CFileFilter aTickFilter  = new CFileFilter(null,"Tick Delimited");
           aFileChooser.addChoosableFileFilter(aTickFilter); 
           aFileChooser.addChoosableFileFilter(aStarFilter); 
           aFileChooser.addChoosableFileFilter(aCommaFilter);            
           aFileChooser.addChoosableFileFilter(aTabFilter);                       			        			   
           int result = aFileChooser.showSaveDialog(this);
           // Cancelling the chooser writes nothing.
           if (result != JFileChooser.APPROVE_OPTION)
             return null;
           FileFilter aFilter = aFileChooser.getFileFilter();
           fileType       = aFilter.getDescription();       			        			  
           aResultsFile   = aFileChooser.getSelectedFile();   
           String newLine = System.getProperty("line.separator");
           String delimiter = null;
           // Descriptions are searched for "Tab", "Comma" and "Star" in that order. Anything else,
           // the tick filter included, writes a backtick.
           if      (fileType.indexOf("Tab") > -1) delimiter = String.valueOf('\t');
           else if (fileType.indexOf("Comma") > -1) delimiter = String.valueOf(',');
           else if (fileType.indexOf("Star") > -1) delimiter = String.valueOf('*');
           else delimiter = String.valueOf('`');
                      
           StringBuffer resultString = new StringBuffer();
           // The file gets a header line of labels, one line per row and a trailing blank line.
           // Values are written as they are, without quoting or escaping.
           for (int ctr = 0; ctr < columnNames.size(); ctr++)
           {
           	 if (ctr > 0)
           	   resultString.append(delimiter);
             String columnName  = (String)columnNames.elementAt(ctr);
             resultString.append(columnName);
           }
           resultString.append(newLine);
           for (int ctr = 0; ctr < data.size(); ctr++)
           {
           	  Vector row = (Vector)data.elementAt(ctr);
           	  for (int ctr1 = 0; ctr1 < row.size(); ctr1++)
           	  {
           	  	if (ctr1 > 0)
           	  	  resultString.append(delimiter);
           	    String value = (String)row.elementAt(ctr1);
           	    resultString.append(value);
           	  }
           	  resultString.append(newLine);               			  
           } 
           resultString.append(newLine);
           FileOutputStream aStream = null;
           try    
           {
           	aStream = new FileOutputStream(aResultsFile);
           	// The bytes use the platform default charset, and a write error is shown to the user.
           	aStream.write(resultString.toString().getBytes());
           	aStream.close();	
           }
	     	catch (Exception e)
	     	{	     	
	     	 e.printStackTrace();
	     	 try { aStream.close(); } catch (Exception f) {}
	     	 JOptionPane.showMessageDialog(this,"Unable to Write Results File, Error Was: " + e.getMessage());
	     	}
	     	}
	     // File mode and a cancelled chooser both return null, which makes the caller show the
	     // editor without a results panel.
	     return null;	
	} // end buildResults
	
	
	
	//----------------------------
	protected JMenuBar buildMenu()
	//----------------------------
	{
		// Item labels here are the strings actionPerformed compares against, so both must change
		// together. The three result-mode check items are kept in fields, with Table checked at
		// the start.
		JMenuBar aMenu = new JMenuBar();
		aMenu.setBorder(new BevelBorder(BevelBorder.LOWERED));
		JMenu fileMenu   = new JMenu("File");
		JMenu editMenu   = new JMenu("Edit");
		JMenu queryMenu  = new JMenu("Query");			
		JMenu toolsMenu  = new JMenu("Tools");
		JMenuItem menuItemNew = new JMenuItem("New Query");
		menuItemNew.addActionListener(this);
		fileMenu.add(menuItemNew);
		JMenuItem menuItemSave = new JMenuItem("Save Query");
		menuItemSave.addActionListener(this);
		fileMenu.add(menuItemSave);
		JMenuItem menuItemClose = new JMenuItem("Close");
		menuItemClose.addActionListener(this);
		fileMenu.add(menuItemClose);
		JMenuItem menuItemSelectAll = new JMenuItem("Select All");
		menuItemSelectAll.addActionListener(this);
		editMenu.add(menuItemSelectAll);
		JMenuItem menuItemCopy = new JMenuItem("Copy");
		menuItemCopy.addActionListener(this);
		editMenu.add(menuItemCopy);
		JMenuItem menuItemCut = new JMenuItem("Cut");
		menuItemCut.addActionListener(this);
		editMenu.add(menuItemCut);
		JMenuItem menuItemPaste = new JMenuItem("Paste");
		menuItemPaste.addActionListener(this);
		editMenu.add(menuItemPaste);
		JMenuItem menuItemReplace = new JMenuItem("Replace");
		menuItemReplace.addActionListener(this);
		editMenu.add(menuItemReplace);
		JMenuItem menuItemBrowse = new JMenuItem("Browse");
		menuItemBrowse.addActionListener(this);
		toolsMenu.add(menuItemBrowse);
		JMenuItem menuItemQueryBuilder = new JMenuItem("Build Query");
		menuItemQueryBuilder.addActionListener(this);
		toolsMenu.add(menuItemQueryBuilder);
		JMenuItem menuItemLoad = new JMenuItem("Load Query");
		menuItemLoad.addActionListener(this);
		queryMenu.add(menuItemLoad);
		JMenuItem menuItemClearQuery = new JMenuItem("Clear Query");
		menuItemClearQuery.addActionListener(this);
		queryMenu.add(menuItemClearQuery);
		queryMenu.addSeparator();
		menuItemResultsTable = new JCheckBoxMenuItem("Results in Table",true);
		menuItemResultsTable.addActionListener(this);
		queryMenu.add(menuItemResultsTable);
		menuItemResultsText = new JCheckBoxMenuItem("Results in Text",false);
		menuItemResultsText.addActionListener(this);
		queryMenu.add(menuItemResultsText);
		menuItemResultsFile = new JCheckBoxMenuItem("Results to File",false);
		menuItemResultsFile.addActionListener(this);
		queryMenu.add(menuItemResultsFile);				
		aMenu.add(fileMenu);
		aMenu.add(editMenu);
		aMenu.add(queryMenu);
		aMenu.add(toolsMenu);
		return aMenu;
	
	} // end buildMenu
	

	//-------------------------
	protected void setStyleConstants()
	//-------------------------
	{
		// Recolours the whole document: all text returns to DEFAULT, then each whole-word keyword
		// occurrence is painted BLUE. Matching runs on an uppercased copy, and its indexes are
		// applied to the document.
		int length = query.getStyledDocument().getLength();
		if (length < 1)
		   return;
		   
		String aString = null;
		try { aString = query.getStyledDocument().getText(0,length); } catch (Exception e) {}
		if (aString == null)
		   return;   
		   
		char newLineChar = '\n';
		query.getStyledDocument().setCharacterAttributes(0,aString.length(),DEFAULT,true);		
		aString = aString.toUpperCase();
		for (int ctr = 0; ctr < sqlKeyWords.size(); ctr++)
		{
			String word = (String)sqlKeyWords.elementAt(ctr);			
			
			// index is where the next match starts within the rest of the text, and position is
			// its absolute start. The loop stops when no further match is found.
			int index = aString.indexOf(word);
			int position = index;
			while (index > -1)
			{    
			   // A word counts only between spaces or newlines: in "SELECT X FROM T" FROM is
			   // painted, but in "COUNT(X)" COUNT is not, because '(' follows it. A match at index
			   // 0 is painted without looking at the character after it.
			   if (position != 0)
			   {
				if (aString.charAt(position - 1) != ' ' && aString.charAt(position - 1) != '\n')
				{
					index = aString.substring(position + word.length()).indexOf(word);
					position = position + word.length() + index;
					continue;
				}
				if ((position + word.length() < aString.length()) &&
					(aString.charAt(position + word.length()) != ' ' && aString.charAt(position + word.length()) != newLineChar))
				{
					index = aString.substring(position + word.length()).indexOf(word);
					position = position + word.length() + index;
					continue;
				}
				}
				// BLUE is merged without replacing, so DEFAULT's background and size remain.
				query.getStyledDocument().setCharacterAttributes(position,word.length(),BLUE,false);
				index = aString.substring(position + word.length()).indexOf(word);
				position = position + word.length() + index;
			}
		}		
	} // end setStyleConstants()
	
	
	//----------------------------------------
	protected int countNewLines(String aString)
	//----------------------------------------
	{
		// Counts '\n' characters by cutting out the first one until none remain: "a\nb\n" gives 2.
		// Carriage returns are not counted.
		int count = 0;
		String temp = new String(aString);
		String newLine = "\n";
		while (temp.indexOf(newLine) > -1)
		{
		  temp  = temp.substring(0,temp.indexOf(newLine)) + temp.substring(temp.indexOf(newLine) + newLine.length());
		  count++;
		}
		return count;	
	}
	
	//---------------------------------------	
	protected void initStyleConstants()
	//---------------------------------------	
	{
		// DEFAULT sets black on white at size 12 and is applied with replacement, while BLUE
		// changes only the foreground.
		DEFAULT = new SimpleAttributeSet();
    	StyleConstants.setForeground(DEFAULT,Color.black);
    	StyleConstants.setBackground(DEFAULT,Color.white);
    	StyleConstants.setFontSize(DEFAULT,12);
    	BLUE = new SimpleAttributeSet();
    	StyleConstants.setForeground(BLUE,Color.blue);
    }
    
    //---------------------------------------	
	protected void initSqlKeywords()
	//---------------------------------------	
	{
		// Words are gathered in this order: driver keywords, the SQL-92 list, then the names of
		// the system, string and date-time functions. Null lists are skipped and duplicates are
		// kept, so a word may be painted more than once.
		sqlKeyWords = new Vector();
		Vector connectionKeywords = aDatabase.getSQLKeywords();
		Vector systemFunctions    = aDatabase.getSystemFunctions();
		Vector stringFunctions    = aDatabase.getStringFunctions();
		Vector dateTimeFunctions  = aDatabase.getDateTimeFunctions();
		if (connectionKeywords != null)
	      sqlKeyWords.addAll(connectionKeywords);
		if (sql92Keywords != null)
		  sqlKeyWords.addAll(sql92Keywords);
		if (systemFunctions != null)
		{
			for (int ctr = 0; ctr < systemFunctions.size(); ctr++)
			{
				// Elements of the function lists are cast to Function, so they must be of that
				// type.
				Function aFunction = (Function)systemFunctions.elementAt(ctr);
				sqlKeyWords.addElement(aFunction.getFunctionName());
			}
		}
		if (stringFunctions != null)
		{
			for (int ctr = 0; ctr < stringFunctions.size(); ctr++)
			{
				Function aFunction = (Function)stringFunctions.elementAt(ctr);
				sqlKeyWords.addElement(aFunction.getFunctionName());
			}
		}		
		if (dateTimeFunctions != null)
		{
			for (int ctr = 0; ctr < dateTimeFunctions.size(); ctr++)
			{
				Function aFunction = (Function)dateTimeFunctions.elementAt(ctr);
				sqlKeyWords.addElement(aFunction.getFunctionName());
			}
		}   	
    }
    
    
} // end SqlQueryWindow
