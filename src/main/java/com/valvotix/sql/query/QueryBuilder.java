package com.valvotix.sql.query;

import com.valvotix.javax.awt.CDialog;
import com.valvotix.sql.objects.Catalog;
import com.valvotix.sql.objects.Database;
import com.valvotix.sql.objects.Table;
import com.valvotix.sql.objects.TableColumn;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p>A dialog for building a SELECT, UPDATE or INSERT statement from the columns of a database object.</p>
 */
public class QueryBuilder extends CDialog implements ItemListener {
    protected Frame frame;

    /**
     * Name of the catalog whose objects are listed. When the database has no such catalog, every
     * object in the database is listed instead.
     */
    protected String catalog;

    // the combo box having the type of the query
    protected JComboBox queryType;

    // the combo box having each table in the database
    protected JComboBox tableNames;

    // contains all the Table objects mapped to database objects
    protected Vector tables;

    // the list of all the columns for the selected table, these can be selected and moved to the selected columns
    protected CList availableColumns;

    // the list of all the columns selected from the available columns, these will eventually show up in the query
    protected CList selectedColumns;

    protected JButton moveAllButton;

    // the sql produces from the selected columns and query type
    protected String sql;

    /** <p>Creates a new query builder. The database object must be populated with all the appropriate metadata in case
     * a user wants to create a query through this dialog. </p>
     *
     * @param frame the parent frame of the dialog
     * @param title the title to use for the dialog
     * @param catalog the name of the catalog whose tables are offered
     * @param aDatabase the database metadata that the user might want to create a query for
     * @throws Exception if no tables could be retrieved from the database metadata
     */
    public QueryBuilder (Frame frame, String title, String catalog, Database aDatabase) throws Exception {
        super(frame, title);
        this.frame = frame;
        this.catalog = catalog;

        // Both lists accept drags of TableColumn objects.
        availableColumns = new CList();
        availableColumns.addSupportedDataFlavor(TableColumn.TABLE_COLUMN_FLAVOR);
        JScrollPane anAvailablePane = new JScrollPane(availableColumns);
        anAvailablePane.setPreferredSize(new Dimension(275, 275));
        selectedColumns = new CList();
        selectedColumns.addSupportedDataFlavor(TableColumn.TABLE_COLUMN_FLAVOR);
        JScrollPane aSelectedPane = new JScrollPane(selectedColumns);
        aSelectedPane.setPreferredSize(new Dimension(275, 275));

        JPanel columnPanel = new JPanel();
        columnPanel.add(anAvailablePane);
        columnPanel.add(aSelectedPane);

        JLabel typeLabel = new JLabel("Query Type");
        JLabel tableLabel = new JLabel("Table");
        queryType = new JComboBox<>();
        queryType.addItem("SELECT");
        queryType.addItem("UPDATE");
        queryType.addItem("INSERT");

        // Must run after availableColumns exists, because it fills that list with the first
        // table's columns. It must also run after queryType exists, since the listener it
        // registers reads the query type.
        initTableNames(aDatabase);
        // An empty combo means the metadata yielded no objects at all, so construction fails and
        // the dialog is never shown.
        if (tableNames.getItemCount() == 0)
            throw new Exception("Unable to Retrieve Database Information");

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridBagLayout());
        // Grid columns 0 to 3 hold label, combo, label, combo; only the two combos take extra
        // width.
        topPanel.add(typeLabel, new GridBagConstraints(0, 0, 1, 1,
                                                       0.0, 0.0,
                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                       new Insets(10, 10, 10, 0), 0, 0));
        topPanel.add(tableLabel, new GridBagConstraints(2, 0, 1, 1,
                                                        0.0, 0.0,
                                                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                        new Insets(10, 10, 10, 0), 0, 0));
        topPanel.add(queryType, new GridBagConstraints(1, 0, 1, 1,
                                                       1.0, 0.0,
                                                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                       new Insets(10, 10, 10, 0), 0, 0));
        topPanel.add(tableNames, new GridBagConstraints(3, 0, 1, 1,
                                                     1.0, 0.0,
                                                     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                     new Insets(10, 10, 10, 7), 0, 0));

        // One size for Move All and the inherited ok and cancel buttons keeps the bottom row
        // uniform.
        Dimension aDim = new Dimension(125, 25);

        moveAllButton = new JButton("Move All");
        moveAllButton.addActionListener(this);
        moveAllButton.setPreferredSize(aDim);
        okButton.setPreferredSize(aDim);
        cancelButton.setPreferredSize(aDim);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridBagLayout());
        // Empty filler panel whose 140 pixels of internal padding keep the buttons away from the
        // left edge.
        bottomPanel.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1,
                                                     0.0, 0.0,
                                                     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                     new Insets(10, 10, 10, 0), 140, 0));
        bottomPanel.add(moveAllButton, new GridBagConstraints(1, 0, 1, 1,
                                                     1.0, 0.0,
                                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(10, 10, 10, 0), 0, 0));
        bottomPanel.add(okButton, new GridBagConstraints(2, 0, 1, 1,
                                                     0.0, 0.0,
                                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(10, 10, 10, 0), 0, 0));
        bottomPanel.add(cancelButton, new GridBagConstraints(3, 0, 1, 1,
                                                     1.0, 0.0,
                                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(10, 10, 10, 7), 0, 0));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(topPanel);
        mainPanel.add(columnPanel);
        mainPanel.add(bottomPanel);
        getContentPane().add(mainPanel);
        pack();
    }

    /** <p>Returns the sql produced from selected columns and the selected query type.</p>
     *
     * @return the sql produced from selected columns and the selected query type
     */
     public String getSql () {
         // Stays null until onOk has built a statement, and after that holds the last statement
         // built.
         return sql;
     }

    /** <p>Traps action events. If the move all button was pressed, moves every available column to the selected
     * columns and enables the ok button; otherwise the event is passed on to the parent dialog.</p>
     *
     * @param e the action event representing the user press a button
     */
    public void actionPerformed (ActionEvent e) {
        if (e.getSource() == moveAllButton) {
            // Every column is copied first and the available list is reset only afterwards,
            // because the loop reads it by index. Columns already selected stay, and the moved
            // ones follow them.
            Vector availableDataReset = null;
            for (int ctr = 0; ctr < availableColumns.getModel().getSize(); ctr++) {
                selectedColumns.addElement(availableColumns.getModel().getElementAt(ctr));
            }
            availableColumns.setListData(availableDataReset);
            // The selection cannot be empty now, so ok is enabled.
            okButton.setEnabled(true);
        } else
            super.actionPerformed(e);
    }

    /** <p>Traps item events. When a table is selected, its columns are loaded if not yet initialized and shown in the
     * available columns list. For UPDATE and INSERT queries the selected columns are cleared.</p>
     *
     * @param e the item event to trap
     */
    public void itemStateChanged (ItemEvent e) {
        // The deselection event of the previously chosen table is ignored.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            Vector selectedDataReset = null;
            // The UPDATE and INSERT builders take the table name from the first selected column
            // only, so switching tables starts their selection over. SELECT keeps earlier columns
            // so one query can span several tables.
            if (queryType.getSelectedIndex() != 0) // only 1 table involved in UPDATE or INSERT
                selectedColumns.setListData(selectedDataReset);
            Table aTable = (Table) tableNames.getSelectedItem();
            // initColumns runs only while getColumns is null, so each table's columns are loaded
            // once through here, and a failed load is tried again.
            if (aTable.getColumns() == null)
                aTable.initColumns();
            availableColumns.setListData(aTable.getColumns());
        }
    }

    /** <p>Creates an update statement for the updated columns. Doesn't prepare the where clause portion. That must be
     * entered manually by the user using the SQL Query Window or prepopulated by another method.</p>
     */
    protected void buildUpdate () {
        // The table name comes from the first selected column. Example: NAME and AGE of S.PERSON
        // give "UPDATE S.PERSON SET NAME = ?, AGE = ?".
        StringBuffer sql = new StringBuffer();
        for (int ctr = 0; ctr < selectedColumns.getModel().getSize(); ctr++) {
            TableColumn aColumn = (TableColumn) selectedColumns.getModel().getElementAt(ctr);
            if (ctr == 0) {
                sql.append("UPDATE ");
                sql.append(aColumn.getFullTableName());
                sql.append(" SET ");
            } else if (ctr > 0)
                sql.append(", ");
            sql.append(aColumn.getColumnName());
            sql.append(" = ?");
        }
        this.sql = sql.toString();
    }

    /** <p>Create the insert statement for the table selected.</p> */
    protected void buildInsert () {
        // The column list and the placeholder list always have the same length. Example: NAME and
        // AGE of S.PERSON give "INSERT INTO S.PERSON(NAME, AGE) VALUES (?, ?)". onOk never calls
        // this with no columns.
        StringBuffer sql = new StringBuffer();
        for (int ctr = 0; ctr < selectedColumns.getModel().getSize(); ctr++) {
            TableColumn aColumn = (TableColumn) selectedColumns.getModel().getElementAt(ctr);
            if (ctr == 0) {
                sql.append("INSERT INTO ");
                sql.append(aColumn.getFullTableName());
                sql.append("(");
            } else if (ctr > 0)
                sql.append(", ");
            sql.append(aColumn.getColumnName());
        }
        sql.append(") VALUES (");
        for (int ctr = 0; ctr < selectedColumns.getModel().getSize(); ctr++) {
            if (ctr > 0)
                sql.append(", ");
            sql.append("?");
        }
        sql.append(")");
        this.sql = sql.toString();
    }

    /** <p>Builds an sql select statement using the columns currently in the selected Columns list. It sets the
     * statements select columns and the tables of its from clause.</p>
     */
    protected void buildSelect () {
        StringBuffer sql = new StringBuffer();
        // Used as a set: the keys are the distinct table names and the values are unused.
        Hashtable tableNamesToUse = new Hashtable();
        for (int ctr = 0; ctr < selectedColumns.getModel().getSize(); ctr++) {
            TableColumn aColumn = (TableColumn) selectedColumns.getModel().getElementAt(ctr);
            tableNamesToUse.put(aColumn.getFullTableName(), "");
            if (ctr == 0)
                sql.append("SELECT ");
            else if (ctr > 0)
                sql.append(", ");
            // Each column is qualified with its table name, so columns of the same name from
            // different tables stay distinct.
            sql.append(aColumn.getFullTableName());
            sql.append(".");
            sql.append(aColumn.getColumnName());
        }
        sql.append(" FROM ");
        // FROM order follows the Hashtable enumeration, not the order of selection. Example: P.A,
        // Q.B, P.C give "SELECT P.A, Q.B, P.C FROM P, Q", with P and Q in either order.
        Enumeration enumeration = tableNamesToUse.keys();
        boolean useComma = false; // start comma on 2nd item
        while (enumeration.hasMoreElements()) {
            if (useComma)
                sql.append(", ");
            sql.append(enumeration.nextElement());
            useComma = true;
        }
        this.sql = sql.toString();
    }

    /** <p>Retrieves all the database metadata for tables in the Database. If the database has the catalog named by
     * this dialog, only that catalog's tables are retrieved and displayed. Retrieves tables, system tables, views,
     * aliases, synonyms, global and local temporary tables. Sets the column metadata for the first table found
     * in the list of tables, and sets that to the available columns list. This list represents all available tables
     * for use in the query builder methods.
     */
    protected void initTableNames (Database aDatabase) {
        tableNames = new JComboBox<>();

        // Entries are grouped in this order: tables, system tables, views, aliases, synonyms,
        // global and local temporary tables. Null groups are skipped.
        tables = new Vector<Table>();
        Catalog aCatalog = aDatabase.getCatalog(catalog);
        if (aCatalog != null) { // use the named catalog, and ignore all other database objects
            if (aCatalog.getTables() != null)
                tables.addAll(aCatalog.getTables());
            if (aCatalog.getSystemTables() != null)
                tables.addAll(aCatalog.getSystemTables());
            if (aCatalog.getViews() != null)
                tables.addAll(aCatalog.getViews());
            if (aCatalog.getAliases() != null)
                tables.addAll(aCatalog.getAliases());
            if (aCatalog.getSynonyms() != null)
                tables.addAll(aCatalog.getSynonyms());
            if (aCatalog.getGlobalTempTables() != null)
                tables.addAll(aCatalog.getGlobalTempTables());
            if (aCatalog.getLocalTempTables() != null)
                tables.addAll(aCatalog.getLocalTempTables());
        } else {
            if (aDatabase.getTables() != null)
                tables.addAll(aDatabase.getTables());
            if (aDatabase.getSystemTables() != null)
                tables.addAll(aDatabase.getSystemTables());
            if (aDatabase.getViews() != null)
                tables.addAll(aDatabase.getViews());
            if (aDatabase.getAliases() != null)
                tables.addAll(aDatabase.getAliases());
            if (aDatabase.getSynonyms() != null)
                tables.addAll(aDatabase.getSynonyms());
            if (aDatabase.getGlobalTempTables() != null)
                tables.addAll(aDatabase.getGlobalTempTables());
            if (aDatabase.getLocalTempTables() != null)
                tables.addAll(aDatabase.getLocalTempTables());
        }

        for (int ctr = 0; ctr < tables.size(); ctr++) {
            Table aTable = (Table) tables.elementAt(ctr);
            tableNames.addItem(aTable);
        }
        // getItemAt returns null when no objects were found; the constructor then throws.
        Table aTable = (Table) tableNames.getItemAt(0);
        if (aTable != null) {
            if (aTable.getColumns() == null)
                aTable.initColumns();
            availableColumns.setListData(aTable.getColumns());
        }
        // Registered only after the combo is filled. The first added item becomes selected, but
        // that fires no item event here, so the first table's columns are loaded just above
        // instead.
        tableNames.addItemListener(this);
    }

    /** <p>Sets the value of the dialogs action field and builds the sql for the selected query type. Fails if no
     * column has been selected.</p>
     *
     * @return whether the action was successfully performed
     */
    protected boolean onOk () {
        // Set even when the check below fails.
        dialogAction = OK_OPTION;
        if (selectedColumns.getModel().getSize() == 0) {
            JOptionPane.showMessageDialog(this, "Please Select At Least One Column To Continue");
            return false;
        } else {
            // Indexes follow the order the types were added: 0 SELECT, 1 UPDATE, 2 INSERT.
            if (queryType.getSelectedIndex() == 1) // UPDATE
                buildUpdate();
            else if (queryType.getSelectedIndex() == 2) // INSERT
                buildInsert();
            else // is SELECT by default
                buildSelect();
        }
        return true;
    }
    
    /**
     * Sets the action to canceled and returns true
     */
    protected boolean onCancel() {
        dialogAction = CANCEL_OPTION;
        return true;
    }
}
