/*
 * Shows a login dialog that picks a connection type, collects credentials and connection details,
 * and opens a JDBC connection through DriverManager. The constructor always offers ODBC and adds
 * further types only when a matching jar sits in the lib directory, then lays out the ODBC rows.
 * itemStateChanged swaps the panel's rows and prefills the port as the type changes, using
 * lastSelection to know the type being left. On OK, onOk calls buildUrl, stores the details in
 * connectionProperties and connects into dbconn. showDialog then derives CANCEL_OPTION, OK_OPTION
 * or ERROR from dialogAction and dbconn, and callers read the results through getConnection and
 * getConnectionProperties.
 */
package com.valvotix.sql.query;

import com.valvotix.javax.awt.CDialog;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * This class is used to capture the user credentials for
 * connecting to the database. It is also responsible for
 * connectiong to the database.
 */
public class LoginScreen extends CDialog implements ItemListener, ActionListener
{
	/**
	 * Holds every row in a GridBagLayout; itemStateChanged removes and re-adds rows on it, so a
	 * new row must be placed both in the constructor and in that method.
	 */
	protected JPanel mainPanel;

	// These are the components on the screen component.
	protected JComboBox connectionType;
	protected JTextField userName;
	protected JPasswordField password;
	/**
	 * odbcName is shown only for the ODBC type, while serverName, dbName and port replace it for
	 * the other types; buildUrl reads whichever set matches the selection.
	 */
	protected JTextField odbcName;
	protected JTextField serverName;
	protected JTextField dbName;
	/**
	 * Prefilled by itemStateChanged for some types; buildUrl also substitutes a fallback number
	 * for several types when this is blank or only whitespace.
	 */
	protected JTextField port;

	// These are the labels on the screen.
	protected JLabel odbcLabel;
	/**
	 * These labels are fields, unlike the type, user and password labels, because itemStateChanged
	 * removes and re-adds them.
	 */
	protected JLabel copyright;
	protected JLabel serverNameLabel;
	protected JLabel dbNameLabel;
	protected JLabel portLabel;

	// This variable is used to determine what item is deselected
	// when the item event is generated.
	protected String lastSelection;

	// This variable is assigned with the database connection upon exit.
	protected Connection dbconn;

	/**
	 * Filled by onOk with the keys username, password, url and defaultcatalog; it stays null until
	 * the first OK, and the same table is reused on later attempts.
	 */
	protected Hashtable connectionProperties;

	/** This constructor sets up the login screen. */
	public LoginScreen(Frame frame, String title)
	{
		super(frame, title);

		// These three labels never move, so they stay local.
		JLabel typeLabel = new JLabel("Connection Type");
		JLabel userNameLabel = new JLabel("User Name");
		JLabel passwordLabel = new JLabel("Password");
		serverNameLabel = new JLabel("Server Name");
		dbNameLabel = new JLabel("Database Name");
		portLabel = new JLabel("Port");
		copyright = new JLabel("Copyright \u00A9 2005 Example Tools");
		odbcLabel = new JLabel("ODBC Name");

		connectionType = new JComboBox();

		// ODBC is added first so it sits at index 0, which buildUrl and onOk test with
		// getSelectedIndex() == 0; as the first item it is also the initial selection, matching
		// the ODBC rows laid out below.
		connectionType.addItem("ODBC");

		// Now obtain the list of available driver jar files and add the types
		// supported.
		Hashtable availableLibs = new Hashtable();

		// The path is relative to the working directory and is created when missing; listFiles can
		// still return null if the directory cannot be listed, which the check below handles.
		File driverDirectory = new File("lib");
		if (!driverDirectory.exists()) {
			driverDirectory.mkdir();
		}

		File [] files = driverDirectory.listFiles();
		if (files != null)
		{
			for (int ctr = 0; ctr < files.length; ctr++)
			{
				// Only lowercased names are kept, with empty values, so the lookups below match
				// jar names regardless of case; a file named Classes12.JAR still matches.
				availableLibs.put(files[ctr].getName().toLowerCase(), "");
			}
		}

		if (availableLibs.containsKey("mssqlserver.jar"))
		{
			connectionType.addItem("SQL Server 2000");
		}

		if (availableLibs.containsKey("classes12.jar"))
		{
			connectionType.addItem("Oracle");
		}

		if (availableLibs.containsKey("jconn2.jar"))
		{
			connectionType.addItem("Sybase");
		}

		// The same jar enables both DB2 items, so they appear or vanish together.
		if (availableLibs.containsKey("db2java.jar"))
		{
			connectionType.addItem("IBM DB2 UDB");
		}
		
		if (availableLibs.containsKey("db2java.jar"))
		{
			connectionType.addItem("IBM DB2 OS/390");
		}

		if (availableLibs.containsKey("mysqlconnector.jar")) {
			connectionType.addItem("MySQL");
		}

		// The listener is attached after all items are added, so filling the list fires no
		// itemStateChanged calls.
		connectionType.addItemListener(this);

		password = new JPasswordField();
		userName = new JTextField();
		odbcName = new JTextField();
		serverName = new JTextField();
		dbName = new JTextField();
		port = new JTextField();

		// Add the key Listeners.
		password.addKeyListener(this);
		userName.addKeyListener(this);
		odbcName.addKeyListener(this);
		serverName.addKeyListener(this);
		dbName.addKeyListener(this);
		port.addKeyListener(this);

		mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());

		mainPanel.add(typeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 32, 0, 0), 0, 0));
		mainPanel.add(connectionType, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 24, 0, 32), 0, 0));

		mainPanel.add(odbcName, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 24, 0, 32), 0, 0));
		mainPanel.add(password, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 24, 0, 32), 0, 0));
		mainPanel.add(passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 32, 0, 0), 0, 0));
		mainPanel.add(odbcLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 32, 0, 0), 0, 0));
		mainPanel.add(userNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 32, 0, 0), 0, 0));
		mainPanel.add(userName, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 24, 0, 32), 0, 0));

		mainPanel.add(okButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 32, 10, 0), 0, 0));
		mainPanel.add(cancelButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 32), 0, 0));
		mainPanel.add(copyright, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 10), 0, 0));

		getContentPane().add(mainPanel);
		// itemStateChanged calls pack again after each rebuild because the row count changes.
		pack();
	}


	/**
	 * Shows the dialog and returns the action taken; a failed connection
	 * attempt is reported separately from a successful one.
	 */
	public int showDialog(int x, int y)
	{
		super.showDialog(x, y);
		// onOk sets dialogAction to OK_OPTION before trying to connect, so an OK that ended
		// without a connection is reported as ERROR. Otherwise the value is CANCEL_OPTION for
		// cancel or OK_OPTION for a live connection.
		if (dbconn == null && dialogAction == OK_OPTION)
		{
			// If the connection was null and an attempt is made to connect,
			// the action is stopped.
			return ERROR;
		}
		else
		{
			return dialogAction;
		}
	}

	/**
	 * This method is called when an item state is changed on the component.
	 * The state changes from selected to deselected and vice versa.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// JComboBox sends DESELECTED for the old item before SELECTED for the new one, so
		// lastSelection holds the previous type when the SELECTED branch runs.
		if (e.getStateChange() == ItemEvent.DESELECTED)
		{
			lastSelection = (String)e.getItem();
		}
		else if (e.getStateChange() == ItemEvent.SELECTED)
		{
			if (lastSelection == null)
			{
				// On the first selection there is no previous item; an empty string lets the
				// comparisons below run and counts as a non-ODBC type.
				lastSelection = new String();
			}

			String type = (String)connectionType.getSelectedItem();
			// The layout is rebuilt when crossing to or from ODBC, or to or from Sybase, which has
			// no Database Name row. Moving between two other types keeps the rows already shown.
			if (type.compareToIgnoreCase("ODBC") != 0 && (lastSelection.compareToIgnoreCase("ODBC") == 0
				|| (type.compareToIgnoreCase("SYBASE") == 0) != (lastSelection.compareToIgnoreCase("SYBASE") == 0)))
			{
				mainPanel.remove(odbcLabel);
				mainPanel.remove(odbcName);
				mainPanel.remove(serverName);
				mainPanel.remove(serverNameLabel);
				mainPanel.remove(dbName);
				mainPanel.remove(dbNameLabel);
				mainPanel.remove(port);
				mainPanel.remove(portLabel);
				mainPanel.remove(okButton);
				mainPanel.remove(cancelButton);
				mainPanel.remove(copyright);

				if (type.compareToIgnoreCase("SYBASE") != 0)
				{
					mainPanel.add(serverName, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 24, 0, 32), 0, 0));
					mainPanel.add(serverNameLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 32, 0, 0), 0, 0));

					mainPanel.add(dbName, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 24, 0, 32), 0, 0));
					mainPanel.add(dbNameLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 32, 0, 0), 0, 0));

					mainPanel.add(port, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 24, 0, 32), 0, 0));
					mainPanel.add(portLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 32, 0, 0), 0, 0));

					mainPanel.add(okButton, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 32, 10, 0), 0, 0));
					mainPanel.add(cancelButton, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 32), 0, 0));
					mainPanel.add(copyright, new GridBagConstraints(0, 7, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
					pack();
				}
				else
				{
					mainPanel.add(serverName, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 24, 0, 32), 0, 0));
					mainPanel.add(serverNameLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 32, 0, 0), 0, 0));

					mainPanel.add(port, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 24, 0, 32), 0, 0));
					mainPanel.add(portLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 32, 0, 0), 0, 0));

					mainPanel.add(okButton, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 32, 10, 0), 0, 0));
					mainPanel.add(cancelButton, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 32), 0, 0));
					mainPanel.add(copyright, new GridBagConstraints(0, 6, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

					// The port is cleared here and then refilled with 2638 by the Sybase branch
					// below.
					port.setText("");
					pack();
				}
			}
			else if (type.compareToIgnoreCase("ODBC") == 0 && lastSelection.compareToIgnoreCase("ODBC") != 0)
			{
				mainPanel.remove(serverName);
				mainPanel.remove(serverNameLabel);
				mainPanel.remove(dbName);
				mainPanel.remove(dbNameLabel);
				mainPanel.remove(port);
				mainPanel.remove(portLabel);
				mainPanel.remove(okButton);
				mainPanel.remove(cancelButton);
				mainPanel.remove(copyright);

				mainPanel.add(odbcName, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 24, 0, 32), 0, 0));
				mainPanel.add(odbcLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 35, 0, 0), 0, 0));
				mainPanel.add(okButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 35, 10, 0), 0, 0));
				mainPanel.add(cancelButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 24), 0, 0));
				mainPanel.add(copyright, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
				pack();
			}

			// Runs whether or not a rebuild happened, so switching from the Oracle type to the SQL
			// Server type only refills the port with 1433; types not matched here keep whatever
			// port text was already shown.
			if (type.compareToIgnoreCase("IBM DB2 UDB") == 0)
			{
				port.setText("6789");
			}
			else if (type.compareToIgnoreCase("ORACLE") == 0)
			{
				port.setText("1521");
			}
			else if (type.compareToIgnoreCase("SQL Server 2000") == 0)
			{
				port.setText("1433");
			}
			else if (type.compareToIgnoreCase("Sybase") == 0)
			{
				port.setText("2638");
			}
		}
	}

	/** The public accessor for the property <b>connection</b>. */
	public Connection getConnection()
	{
		// Null until an OK attempt has connected.
		return dbconn;
	}
	/**
	 * Null until OK has been pressed; the password is kept in it as a String.
	 */
	public Hashtable getConnectionProperties()
	{
		return connectionProperties;
	}


	/** This method is called when a cancel event occurs */
	protected boolean onCancel()
	{
		// showDialog returns this unchanged, since its ERROR check applies only to OK_OPTION.
		dialogAction = CANCEL_OPTION;
		return true;
	}

	/**
	 * Records the entered login details and opens the database connection.
	 * Shows an error message and keeps the dialog open if this fails.
	 */
	protected boolean onOk()
	{
		// This is set before the attempt, so a failure still leaves OK_OPTION, which showDialog
		// turns into ERROR.
		dialogAction = OK_OPTION;
		try
		{
			// For an unmatched type buildUrl returns null and no url entry is stored below.
			String url = buildUrl();
			if (connectionProperties == null)
			{
				connectionProperties = new Hashtable();
			}

			if (userName.getText() != null)
			{
				connectionProperties.put("username", userName.getText());
			}
			if (password.getText() != null)
			{
				connectionProperties.put("password", password.getText());
			}
			if (url != null)
			{
				connectionProperties.put("url", url);
			}
			// For non-ODBC types the catalog is the Database Name text; for ODBC it is the text
			// after the URL's last colon, so jdbc:odbc:Sales gives Sales.
			if (dbName.getText() != null && connectionType.getSelectedIndex() != 0)
			{
				connectionProperties.put("defaultcatalog", dbName.getText());
			}
			else if (connectionType.getSelectedIndex() == 0 && url != null)
			{
				connectionProperties.put("defaultcatalog", url.substring(url.lastIndexOf(":") + 1));
			}
			else
			{
				connectionProperties.put("defaultcatalog", "DEFAULT");
			}

			// The wait cursor covers the blocking getConnection call and is reset on both the
			// success and the failure path.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The user name and password are passed as separate arguments here;
			// connectionProperties is not used for the connection.
			dbconn = DriverManager.getConnection(url, userName.getText(), password.getText());
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// With dbconn set, showDialog reports OK_OPTION.
			return true;
		}
		catch (Throwable e)
		{
			// Catching Throwable also traps Errors such as NoSuchMethodError, which gets its own
			// driver-error message below.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			e.printStackTrace();
			StringBuffer error = new StringBuffer();
			if (e instanceof NoSuchMethodError)
			{
				error.append("Login Failed: JDBC Driver Error.");
			}
			else if (e.getMessage() != null)
			{
				error.append("Login Failed. Error From the Driver Manager is: ");
				error.append(e.getMessage());
			}
			else
			{
				error.append("Login Failed: Unknown Error. Please Try Again");
			}

			// The OK or Cancel choice in this box is ignored; either way false is returned and the
			// user can try again.
			JOptionPane.showConfirmDialog(this, error.toString(), "Login Failed", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Builds the JDBC URL for the selected connection type from the
	 * values entered on the screen.
	 */
	protected String buildUrl()
	{
		// A bare name gets the jdbc:odbc: prefix, so Sales becomes jdbc:odbc:Sales, while text
		// already starting with jdbc:odbc is used as typed.
		if (connectionType.getSelectedIndex() == 0)
		{
			String url = odbcName.getText();
			if (!url.startsWith("jdbc:odbc"))
			{
				url = "jdbc:odbc:" + url;
			}

			return url;
		}

		// The other types are matched by the item text added in the constructor, ignoring case, so
		// renaming an item there means changing it here too.
		if (connectionType.getSelectedItem().toString().compareToIgnoreCase("SQL Server 2000") == 0)
		{
			String server = serverName.getText();
			String databaseName = dbName.getText();
			String portNumber = port.getText();

			StringBuffer url = new StringBuffer();
			// Server db1, a blank port and database Acme give
			// //db1:1433;SelectMethod=cursor;DatabaseName=Acme after this prefix.
			url.append("jdbc:Microsoft:sqlserver://");
			url.append(server);
			url.append(":");
			if (portNumber != null && portNumber.trim().length() != 0)
			{
				url.append(portNumber);
			}
			else
			{
				url.append("1433");
			}
			url.append(";SelectMethod=cursor;DatabaseName=");
			url.append(databaseName);

			return url.toString();
		}
		else if (connectionType.getSelectedItem().toString().compareToIgnoreCase("Oracle") == 0)
		{
			String server = serverName.getText();
			String databaseName = dbName.getText();
			String portNumber = port.getText();

			StringBuffer url = new StringBuffer();
			// Builds @server:port:database, with 1521 for a blank port.
			url.append("jdbc:oracle:thin:@");
			url.append(server);
			url.append(":");

			if (portNumber != null && portNumber.trim().length() != 0)
			{
				url.append(portNumber);
			}
			else
			{
				url.append("1521");
			}

			url.append(":");
			url.append(databaseName);

			return url.toString();
		}
		else if (connectionType.getSelectedItem().toString().compareToIgnoreCase("Sybase") == 0)
		{
			String server = serverName.getText();
			String portNumber = port.getText();

			StringBuffer url = new StringBuffer();
			// This form has no database part, matching the layout that hides the Database Name row
			// for this type.
			url.append("jdbc:sybase:Tds:");
			url.append(server);

			url.append(":");
			if (portNumber != null && portNumber.trim().length() != 0)
			{
				url.append(portNumber);
			}
			else
			{
				url.append("2638");
			}

			return url.toString();
		}
		else if (connectionType.getSelectedItem().toString().compareToIgnoreCase("IBM DB2 UDB") == 0)
		{
			String server = serverName.getText();
			String databaseName = dbName.getText();
			String portNumber = port.getText();

			StringBuffer url = new StringBuffer();
			url.append("jdbc:db2:");

			// With a blank server the URL is just the prefix and database, such as jdbc:db2:sales;
			// otherwise //server:port/ goes in between, with 6789 for a blank port.
			if (server != null && server.trim().length() != 0)
			{
				url.append("//");
				url.append(server);
				url.append(":");

				if (portNumber != null && portNumber.trim().length() != 0)
				{
					url.append(portNumber);
				}
				else
				{
					url.append("6789");
				}

				url.append("/");
			}

			url.append(databaseName);

			return url.toString();
		}
		else if (connectionType.getSelectedItem().toString().compareToIgnoreCase("IBM DB2 OS/390") == 0)
		{
			String server = serverName.getText();
			String databaseName = dbName.getText();
			String portNumber = port.getText();

			StringBuffer url = new StringBuffer();
			// Same shape as the previous type, with a different prefix.
			url.append("jdbc:db2os390:");

			if (server != null && server.trim().length() != 0)
			{
				url.append("//");
				url.append(server);
				url.append(":");

				if (portNumber != null && portNumber.trim().length() != 0)
				{
					url.append(portNumber);
				}
				else
				{
					url.append("6789");
				}

				url.append("/");
			}

			url.append(databaseName);

			return url.toString();
		}
		else if (connectionType.getSelectedItem().toString().compareToIgnoreCase("MySQL") == 0) {
			String server = serverName.getText();
			String databaseName = dbName.getText();
			String portNumber = port.getText();

			StringBuffer url = new StringBuffer();
			// No fallback is substituted for this type; the port text goes in as typed.
			url.append("jdbc:mysql://");
			url.append(server);
			url.append(":");
			url.append(portNumber);
			url.append("/");
			url.append(databaseName);

			return url.toString();
		}

		// Reached only for an unmatched type; onOk then stores no url entry and passes null to
		// DriverManager.
		return null;
	}
}
