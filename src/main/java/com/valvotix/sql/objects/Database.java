/*
 * Loads JDBC metadata about one database and keeps it in memory: product name and version, keyword
 * and function lists, schemas, catalogs, tables grouped by type, and optionally columns,
 * procedures and user-defined types. The public constructors open a connection from the "url",
 * "username" and "password" entries of the properties table, run either the initial or the
 * complete load, and then close the connection. When the driver reports catalogs, tables, columns,
 * procedures and types are stored on each Catalog; otherwise they go into this object's own
 * vectors. copy can reopen a connection, finish a partial load and hand the same vectors to a new
 * instance. Most loaders catch and print their own exceptions, so a failed step keeps whatever was
 * read before it instead of aborting the load.
 */
package com.valvotix.sql.objects;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Instances come either from the public constructors, which query the database, or from copy,
 * which uses the protected no-arg constructor and the setters.
 */
public class Database {

	/**
	 * Each loader replaces its vector rather than clearing it; sqlKeyWords holds plain String
	 * tokens, while the three function vectors hold Function objects.
	 */
	protected Vector sqlKeyWords;
	protected Vector schemas;
	protected Vector catalogs;
	
	/**
	 * These seven buckets are filled only by getTables, which runs when no catalogs are reported;
	 * in the catalog path tables live on each Catalog and these stay null unless a setter fills
	 * them.
	 */
	protected Vector tables;
	protected Vector views;
	protected Vector systemTables;
	protected Vector globalTempTables;
	protected Vector localTempTables;
	protected Vector aliasTables;
	protected Vector synonymTables;
	
	/**
	 * Like the table buckets, these two are filled only in the no-catalog path; the catalog path
	 * stores them on each Catalog.
	 */
	protected Vector procedures;
	protected Vector userDefinedDataTypes;

	protected Vector stringFunctions;
	protected Vector systemFunctions;
	protected Vector dateTimeFunctions;
	
	protected Vector users;
	
	/**
	 * Open only while a constructor or copy is loading metadata; close() sets it to null, so after
	 * either returns this object holds no live connection.
	 */
	protected Connection dbconn;
		
	/**
	 * Read for the "url", "username" and "password" keys whenever a connection is opened, and
	 * handed to every Table the loaders create.
	 */
	protected Hashtable connectionProperties;
	
	/**
	 * Set once columns, procedures and user-defined types have been requested, even if that step
	 * printed an exception; copy reads it to decide whether completeInitialization still has to
	 * run.
	 */
	protected boolean isFullyInitialized;
	
	/**
	 * Leaves every field at its default and opens no connection; copy fills the fields through the
	 * setters.
	 */
	protected Database() {
	}
	
	/**
	 * Runs only the initial load (names, keywords, functions, schemas, catalogs, tables) and then
	 * closes the connection. A failed connect propagates to the caller, but a failure during
	 * loading is only printed, and the partly filled object is still returned.
	 */
	public Database(Hashtable connectionProperties) throws Exception {
		
		this.connectionProperties = connectionProperties;
		String userName = (String) connectionProperties.get("username");
		String password = (String) connectionProperties.get("password");
		String url = (String) connectionProperties.get("url");
		
		dbconn = DriverManager.getConnection(url ,userName ,password);
		this.isFullyInitialized = false;
		
		try {			
			getInitialDataBaseInformation();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		close();
	}
	
	/**
	 * initializeFully chooses getCompleteDataBaseInformation over getInitialDataBaseInformation,
	 * and the flag is recorded even if loading printed an exception.
	 */
	public Database(Hashtable connectionProperties, boolean initializeFully) throws Exception {
		
		this.connectionProperties = connectionProperties;
		String userName = (String) connectionProperties.get("username");
		String password = (String) connectionProperties.get("password");
		String url = (String) connectionProperties.get("url");
		
		dbconn = DriverManager.getConnection(url ,userName ,password);
		
		if (initializeFully == true) {
			try {			
				getCompleteDataBaseInformation();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			try {			
				getInitialDataBaseInformation();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		this.isFullyInitialized = initializeFully;
		
		close();
	}
	
	/**
	 * Returns a new Database whose vectors are the same references as this object's, so any change
	 * to a Table or Catalog is seen through both. When initializeFully is true and this object was
	 * only partly loaded, it reconnects if needed, runs completeInitialization on this object
	 * first, and marks both objects as fully loaded.
	 */
	public Database copy(boolean initializeFully) throws Exception {
		
		Database aDatabase = new Database();
		aDatabase.setConnectionProperties(connectionProperties);
		aDatabase.setDatabaseName(dataBaseName);
		aDatabase.setDBProductName(dbProductName);
		aDatabase.setDBProductVersion(dbProductVersion);
		
		if (initializeFully == true && isFullyInitialized == false) {
			
			// Both constructors close the connection before returning, so in practice this branch
			// reconnects from the stored properties.
			if ((dbconn == null) || (dbconn.isClosed() == true)) {
				String userName = (String) connectionProperties.get("username");
				String password = (String) connectionProperties.get("password");
				String url = (String) connectionProperties.get("url");

				dbconn = DriverManager.getConnection(url ,userName ,password);
			}
			
			try {
				completeInitialization();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// Set even when completeInitialization printed an exception, so a later copy(true)
			// does not retry it.
			isFullyInitialized = true;
		}
		
		// A copy of a fully loaded object is marked fully loaded even when initializeFully is
		// false.
		if (isFullyInitialized == true)
			aDatabase.setIsFullyInitialized(true);
		
		aDatabase.setCatalogs(catalogs);
		aDatabase.setSchemas(schemas);
		aDatabase.setSQLKeywords(sqlKeyWords);
		aDatabase.setStringFunctions(stringFunctions);
		aDatabase.setSystemFunctions(systemFunctions);
		aDatabase.setDateTimeFunctions(dateTimeFunctions);
		aDatabase.setTables(tables);
		aDatabase.setSystemTables(systemTables);
		aDatabase.setViews(views);
		aDatabase.setAliases(aliasTables);
		aDatabase.setSynonyms(synonymTables);
		aDatabase.setLocalTempTables(localTempTables);
		aDatabase.setGlobalTempTables(globalTempTables);
		aDatabase.setProcedures(procedures);
		aDatabase.setUTDs(userDefinedDataTypes);
		
		// Closes this object's connection; the returned copy never opened one.
		close();
		
		return aDatabase;
	}
	
	/**
	 * Swallows every Throwable, including the NullPointerException raised when dbconn is already
	 * null, so repeated calls do nothing further.
	 */
	public void close() {
		try {
			dbconn.close();
		} catch (Throwable e) {
		}
		
		dbconn = null;
	}
	
	public void setConnectionProperties(Hashtable connectionProperties) {
		this.connectionProperties = connectionProperties;
	}
	
	/**
	 * Returns null once a constructor or copy has returned, since both end by calling close.
	 */
	public Connection getDatabaseConnection() {
		return dbconn;
	}
	
	protected String dataBaseName;
	public void setDatabaseName(String dataBaseName) {
		this.dataBaseName = dataBaseName;
	}
	public String getDatabaseName() {
		return dataBaseName;
	}
	
	protected String dbProductName;
	public void setDBProductName(String dbProductName) {
		this.dbProductName = dbProductName;
	}
	
	protected String dbProductVersion;
	public void setDBProductVersion(String dbProductVersion) {
		this.dbProductVersion = dbProductVersion;
	}
	
	public String getDBProductName() {
		return dbProductName;
	}
	
	public String getDBProductVersion() {
		return dbProductVersion;
	}
	
	public void setSchemas(Vector schemas) {
		this.schemas = schemas;
	}
	
	public Vector getSchemas() {
		return schemas;
	}
	
	public void setCatalogs(Vector catalogs) {
		this.catalogs = catalogs;
	}
	
	public Vector getCatalogs() {
		return catalogs;
	}
	
	/**
	 * Scans the catalogs linearly with a case-insensitive name match and returns the first hit;
	 * for example, "sales" finds a catalog stored as "SALES". A null name or no match gives null.
	 */
	public Catalog getCatalog(String catalogName) {
		
		if (catalogName == null)
			return null;
		
		Catalog aCatalog;
		for (int ctr = 0; ctr < catalogs.size(); ctr++) {
			aCatalog = (Catalog) catalogs.elementAt(ctr);
			if (aCatalog.getName().compareToIgnoreCase(catalogName) == 0)
				return aCatalog;
		}	
		
		return null;
	}
	
	public void setTables(Vector tables) {
		this.tables = tables;
	}
	
	public Vector getTables() {
		return tables;

	}
	
	public void setSystemTables(Vector systemTables) {
		this.systemTables = systemTables;
	}
	
	public Vector getSystemTables() {
		return systemTables;
	}
	
	public void setViews(Vector views) {
		this.views = views;
	}
	
	public Vector getViews() {
		return views;
	}

	public void setAliases(Vector aliasTables) {
		this.aliasTables = aliasTables;
	}
	
	public Vector getAliases() {
		return aliasTables;
	}
	
	public void setSynonyms(Vector synonymTables) {
		this.synonymTables = synonymTables;
	}
	
	public Vector getSynonyms() {
		return synonymTables;
	}

	public void setGlobalTempTables(Vector globalTempTables) {
		this.globalTempTables = globalTempTables;
	}
	
	public Vector getGlobalTempTables() {
		return globalTempTables;
	}
	
	public void setLocalTempTables(Vector localTempTables) {
		this.localTempTables = localTempTables;
	}
	
	public Vector getLocalTempTables() {
		return localTempTables;
	}
	
	/**
	 * Searches the buckets in a fixed order: tables, system tables, views, global temporary, local
	 * temporary, aliases, synonyms. Names are compared without case and the first hit wins, so a
	 * table shadows a view of the same name. Null buckets are skipped. Tables held only on
	 * Catalogs are never searched, so in the catalog path this returns null unless the buckets
	 * were filled through setters.
	 */
	public Table getTable(String tableName) {
		
		if (tableName == null)
			return null;
		
		if (tables != null) {
			Table aTable;
			for (int ctr = 0; ctr < tables.size(); ctr++) {
				aTable = (Table) tables.elementAt(ctr);
				if (aTable.getTableName().compareToIgnoreCase(tableName) == 0)
					return aTable;
			}	
		}
		
		if (systemTables != null) {
			Table aTable;
			for (int ctr = 0; ctr < systemTables.size(); ctr++) {
				aTable = (Table) systemTables.elementAt(ctr);
				if (aTable.getTableName().compareToIgnoreCase(tableName) == 0)
					return aTable;
			}	
		}
		
		if (views != null) {
			Table aTable;
			for (int ctr = 0; ctr < views.size(); ctr++) {
				aTable = (Table) views.elementAt(ctr);
				if (aTable.getTableName().compareToIgnoreCase(tableName) == 0)
					return aTable;
			}	
		}
		
		if (globalTempTables != null) {
			Table aTable;
			for (int ctr = 0; ctr < globalTempTables.size(); ctr++) {
				aTable = (Table) globalTempTables.elementAt(ctr);
				if (aTable.getTableName().compareToIgnoreCase(tableName) == 0)
					return aTable;
			}	
		}
		
		if (localTempTables != null) {
			Table aTable;
			for (int ctr = 0; ctr < localTempTables.size(); ctr++) {
				aTable = (Table) localTempTables.elementAt(ctr);
				if (aTable.getTableName().compareToIgnoreCase(tableName) == 0)
					return aTable;
			}	
		}
		
		if (aliasTables != null) {
			Table aTable;
			for (int ctr = 0; ctr < aliasTables.size(); ctr++) {
				aTable = (Table) aliasTables.elementAt(ctr);
				if (aTable.getTableName().compareToIgnoreCase(tableName) == 0)
					return aTable;
			}	
		}
		
		if (synonymTables != null) {
			Table aTable;
			for (int ctr = 0; ctr < synonymTables.size(); ctr++) {
				aTable = (Table) synonymTables.elementAt(ctr);
				if (aTable.getTableName().compareToIgnoreCase(tableName) == 0)
					return aTable;
			}	
		}
	
		return null;
	}
	
	public void setProcedures(Vector procedures) {
		this.procedures = procedures;
	}
	
	public Vector getProcedures() {
		return procedures;
	}

	public void setUTDs(Vector userDefinedDataTypes) {
		this.userDefinedDataTypes = userDefinedDataTypes;
	}
	
	public Vector getUTDs() {
		return userDefinedDataTypes;
	}
	
	public void setSQLKeywords(Vector sqlKeyWords) {
		this.sqlKeyWords = sqlKeyWords;
	}
	
	public void setStringFunctions(Vector stringFunctions) {
		this.stringFunctions = stringFunctions;
	}
	
	public void setSystemFunctions(Vector systemFunctions) {
		this.systemFunctions = systemFunctions;
	}
	
	public void setDateTimeFunctions(Vector dateTimeFunctions) {
		this.dateTimeFunctions = dateTimeFunctions;
	}
	
	public Vector getSQLKeywords() {
		return sqlKeyWords;
	}
	
	public Vector getStringFunctions() {
		return stringFunctions;
	}
	
	public Vector getSystemFunctions() {
		return systemFunctions;
	}
	
	public Vector getDateTimeFunctions() {
		return dateTimeFunctions;
	}
	
	protected void setIsFullyInitialized(boolean isFullyInitialized) {
		this.isFullyInitialized = isFullyInitialized;
	}
	
	/**
	 * Catalogs must be loaded before the branch below, because it switches to per-catalog loading
	 * whenever the driver reports at least one catalog. Each loader catches its own exceptions, so
	 * anything thrown to the caller comes from getMetaData or the two product calls.
	 */
	protected void getInitialDataBaseInformation() throws Exception {
		
		DatabaseMetaData aMeta = dbconn.getMetaData();
		dbProductName = aMeta.getDatabaseProductName();
		dbProductVersion = aMeta.getDatabaseProductVersion();
		// keep only the first line of a multi-line version string
		if (dbProductVersion != null && dbProductVersion.indexOf(String.valueOf('\n')) > 0) {
			// The check is indexOf > 0, so a string that starts with a newline is kept whole;
			// "12.1\nBuild 7" becomes "12.1".
			dbProductVersion = dbProductVersion.substring(0, dbProductVersion.indexOf(String.valueOf('\n')));
		}
		
		getSQLKeywords(aMeta);
		getStringFunctions(aMeta);
		getSystemFunctions(aMeta);
		getDateTimeFunctions(aMeta);
		
		getSchemas(aMeta);
		getCatalogs(aMeta);
		
		// A catalog query that failed before reading any row leaves an empty vector, not null, so
		// that case also falls through to getTables.
		if (catalogs != null && catalogs.size() > 0)
			getTablesForCatalogs(aMeta);
		else 
			getTables(aMeta);	
	}
		
	/**
	 * Second phase for an object built by the initial load. It needs an open dbconn and needs
	 * catalogs and tables already loaded, because columns are attached to existing Table objects
	 * by name. It takes the same catalog or no-catalog path as the first phase, as long as
	 * catalogs has not been replaced since.
	 */
	protected void completeInitialization() throws Exception {		
	
		DatabaseMetaData aMeta = dbconn.getMetaData();
		if (catalogs != null && catalogs.size() > 0) {
				
			getColumnsForCatalogs(aMeta);
			getProceduresForCatalogs(aMeta);
			getUTDsForCatalogs(aMeta);
		}
		else {
			getColumnsForTables(aMeta);
			getProcedures(aMeta);
			getUTDs(aMeta);
		}
	}
	
	/**
	 * Runs both phases in one pass over a single metadata object. Tables must be loaded before
	 * columns, because columns are attached by looking their tables up.
	 */
	protected void getCompleteDataBaseInformation() throws Exception {
		
		DatabaseMetaData aMeta = dbconn.getMetaData();
		dbProductVersion = aMeta.getDatabaseProductVersion();
		dbProductName = aMeta.getDatabaseProductName();
		
		getSQLKeywords(aMeta);
		getStringFunctions(aMeta);
		getSystemFunctions(aMeta);
		getDateTimeFunctions(aMeta);
		
		getSchemas(aMeta);
		getCatalogs(aMeta);
		
		if (catalogs != null && catalogs.size() > 0) {
			
			getTablesForCatalogs(aMeta);
			getColumnsForCatalogs(aMeta);
			getProceduresForCatalogs(aMeta);
			getUTDsForCatalogs(aMeta);
		}
		else {
			getTables(aMeta);
			getColumnsForTables(aMeta);
			getProcedures(aMeta);
			getUTDs(aMeta);
		}
	}
	
	/**
	 * Takes column 1 of each getSchemas row, the schema name. The vector is created before the
	 * query, so on failure it holds only the rows read so far.
	 */
	protected void getSchemas(DatabaseMetaData aMeta) {
		schemas = new Vector();
		try {	
			ResultSet aSchemaSet = aMeta.getSchemas();
			Schema aSchema;
			
			while (aSchemaSet.next()) {
				aSchema = new Schema();
				aSchema.setName(aSchemaSet.getString(1));		
				schemas.addElement(aSchema);
			}
			
			aSchemaSet.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as getSchemas: column 1 of each getCatalogs row is the catalog name.
	 */
	protected void getCatalogs(DatabaseMetaData aMeta) {
		catalogs = new Vector();
		try {	
			ResultSet aCatalogSet = aMeta.getCatalogs();
			Catalog aCatalog;
			
			while (aCatalogSet.next()) {
				aCatalog = new Catalog();
				aCatalog.setName(aCatalogSet.getString(1));
				catalogs.addElement(aCatalog);
			}
			
			aCatalogSet.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs one getTables query per catalog with null schema, name and type filters, so every table
	 * type is returned. Each row becomes a Table tagged with the catalog's name and is added to
	 * that Catalog. A failure for one catalog is printed and the loop moves on to the next.
	 */
	protected void getTablesForCatalogs(DatabaseMetaData aMeta) {
	
		Catalog aCatalog;
		for (int ctr = 0; ctr < catalogs.size(); ctr++) {
			aCatalog = (Catalog) catalogs.elementAt(ctr);
			
			try {	
				ResultSet aSet = aMeta.getTables(aCatalog.getName(), null, null, null);
				Table aTableInfo;
				
				while (aSet.next()) {
					aTableInfo = new Table(connectionProperties);
					aTableInfo.setCatalogName(aCatalog.getName());
					aTableInfo.setSchemaName(aSet.getString("TABLE_SCHEM"));
					aTableInfo.setTableName(aSet.getString("TABLE_NAME"));
					aTableInfo.setTableType(aSet.getString("TABLE_TYPE"));	
					aCatalog.addTable(aTableInfo);
				}
				
				aSet.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs a single query across all catalogs and sorts each row into one bucket by a
	 * case-insensitive match on TABLE_TYPE; for example, "system table" goes to systemTables. A
	 * null type and any unmatched type both go to tables. No catalog name is set on these Table
	 * objects.
	 */
	protected void getTables(DatabaseMetaData aMeta) {
		
		tables = new Vector();
		systemTables = new Vector();
		views = new Vector();
		aliasTables = new Vector();
		synonymTables = new Vector();
		localTempTables = new Vector();
		globalTempTables = new Vector();
		
		// Passed as the types filter of getTables, so the driver returns only rows whose
		// TABLE_TYPE is one of these seven names.
		String[] tableType = new String[7];
		tableType[0] = "TABLE";
		tableType[1] = "VIEW";
		tableType[2] = "SYSTEM TABLE";
		tableType[3] = "GLOBAL TEMPORARY";
		tableType[4] = "LOCAL TEMPORARY";
		tableType[5] = "ALIAS";
		tableType[6] = "SYNONYM";
		
		try {	
			ResultSet aSet = aMeta.getTables(null, null, null, tableType);
			Table aTableInfo;
			
			while (aSet.next()) {
				aTableInfo = new Table(connectionProperties);
				aTableInfo.setSchemaName(aSet.getString("TABLE_SCHEM"));
				aTableInfo.setTableName(aSet.getString("TABLE_NAME"));
				aTableInfo.setTableType(aSet.getString("TABLE_TYPE"));
				
				if (aTableInfo.getTableType() == null || aTableInfo.getTableType().compareToIgnoreCase("TABLE") == 0)
					tables.addElement(aTableInfo);
				else if (aTableInfo.getTableType().compareToIgnoreCase("SYSTEM TABLE") == 0) 
					systemTables.addElement(aTableInfo);
				else if (aTableInfo.getTableType().compareToIgnoreCase("VIEW") == 0)
					views.addElement(aTableInfo);
				else if (aTableInfo.getTableType().compareToIgnoreCase("GLOBAL TEMPORARY") == 0)
					globalTempTables.addElement(aTableInfo);
				else if (aTableInfo.getTableType().compareToIgnoreCase("LOCAL TEMPORARY") == 0)
					localTempTables.addElement(aTableInfo);
				else if (aTableInfo.getTableType().compareToIgnoreCase("SYNONYM") == 0)
					synonymTables.addElement(aTableInfo);
				else if (aTableInfo.getTableType().compareToIgnoreCase("ALIAS") == 0)
					aliasTables.addElement(aTableInfo);
				else 
					tables.addElement(aTableInfo);
			}
			
			aSet.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * For each catalog, reads all of its columns with one query and then attaches each column to
	 * the same-named Table inside that Catalog. A column whose table the Catalog does not hold is
	 * dropped.
	 */
	protected void getColumnsForCatalogs(DatabaseMetaData aMeta) {
		
		Catalog aCatalog;
		for (int ctr = 0; ctr < catalogs.size(); ctr++) {
			aCatalog = (Catalog) catalogs.elementAt(ctr);	
			Vector columns = new Vector();
			
			try {	
				// The null schema, table and column patterns ask for every column in the catalog.
				ResultSet aColumnSet = aMeta.getColumns(aCatalog.getName(), null, null, null);
				TableColumn aColumn;
				
				while (aColumnSet.next()) {
					aColumn = new TableColumn();
					aColumn.setCatalogName(aCatalog.getName());
					aColumn.setSchemaName(aColumnSet.getString("TABLE_SCHEM"));
					aColumn.setTableName(aColumnSet.getString("TABLE_NAME"));
					aColumn.setColumnName(aColumnSet.getString("COLUMN_NAME"));
					// DATA_TYPE is a java.sql.Types code.
					aColumn.setDataType(aColumnSet.getShort("DATA_TYPE"));
					aColumn.setTypeName(aColumnSet.getString("TYPE_NAME"));					
					// JDBC getInt returns 0 for SQL NULL, so a column with no size, scale or radix
					// stores 0 in that field.
					aColumn.setColumnSize(aColumnSet.getInt("COLUMN_SIZE"));			
					aColumn.setDecimalDigits(aColumnSet.getInt("DECIMAL_DIGITS"));
					aColumn.setRadix(aColumnSet.getInt("NUM_PREC_RADIX"));					
					// Only columnNullable counts as nullable. Unknown nullability is stored as not
					// nullable.
					aColumn.setNullable(aColumnSet.getInt("NULLABLE") == DatabaseMetaData.columnNullable);
					aColumn.setColumnDefault(aColumnSet.getString("COLUMN_DEF"));
					aColumn.setCharOctetLength(aColumnSet.getInt("CHAR_OCTET_LENGTH"));
					aColumn.setOrdinalPosition(aColumnSet.getInt("ORDINAL_POSITION"));
					
					columns.addElement(aColumn);
				}
		
				aColumnSet.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// Columns that Table.initColumns loaded before are replaced, not repeated.
			for (int columnCtr = 0; columnCtr < columns.size(); columnCtr++) {
				// This pass only clears lists; a table with three columns is cleared three times,
				// which does no harm.
				Table aTable = aCatalog.getTable(((TableColumn) columns.elementAt(columnCtr)).getTableName());
				if (aTable != null)
					aTable.setColumns(null);
			}
			
			// Clearing and adding must stay in separate loops. Clearing inside this loop would
			// erase the columns already added to the same table.
			for (int columnCtr = 0; columnCtr < columns.size(); columnCtr++) {
				TableColumn aColumn = (TableColumn) columns.elementAt(columnCtr);
				Table aTable = aCatalog.getTable(aColumn.getTableName());
				if (aTable != null)
					aTable.addColumn(aColumn);
			}
		}	
	}
	
	/**
	 * No-catalog counterpart: one getColumns query for the whole database, with each column
	 * attached through getTable. A column can therefore land in any of the seven buckets, matched
	 * by table name alone across schemas and catalogs. The catalog name comes from TABLE_CAT here,
	 * not from a loop variable.
	 */
	protected void getColumnsForTables(DatabaseMetaData aMeta) {
		
		Vector columns = new Vector();
		
		try {
			ResultSet aColumnSet = aMeta.getColumns(null, null, null, null);
			TableColumn aColumn;

			while (aColumnSet.next()) {
				aColumn = new TableColumn();
				aColumn.setCatalogName(aColumnSet.getString("TABLE_CAT"));
				aColumn.setSchemaName(aColumnSet.getString("TABLE_SCHEM"));
				aColumn.setTableName(aColumnSet.getString("TABLE_NAME"));
				aColumn.setColumnName(aColumnSet.getString("COLUMN_NAME"));
				aColumn.setDataType(aColumnSet.getShort("DATA_TYPE"));
				aColumn.setTypeName(aColumnSet.getString("TYPE_NAME"));					
				aColumn.setColumnSize(aColumnSet.getInt("COLUMN_SIZE"));			
				aColumn.setDecimalDigits(aColumnSet.getInt("DECIMAL_DIGITS"));
				aColumn.setRadix(aColumnSet.getInt("NUM_PREC_RADIX"));					
				aColumn.setNullable(aColumnSet.getInt("NULLABLE") == DatabaseMetaData.columnNullable);
				aColumn.setColumnDefault(aColumnSet.getString("COLUMN_DEF"));
				aColumn.setCharOctetLength(aColumnSet.getInt("CHAR_OCTET_LENGTH"));
				aColumn.setOrdinalPosition(aColumnSet.getInt("ORDINAL_POSITION"));
				
				columns.addElement(aColumn);
			}

			aColumnSet.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
			
		// Columns that Table.initColumns loaded before are replaced, not repeated.
		for (int columnCtr = 0; columnCtr < columns.size(); columnCtr++) {
			Table aTable = getTable(((TableColumn) columns.elementAt(columnCtr)).getTableName());
			if (aTable != null)
				aTable.setColumns(null);
		}
		
		// Same two-pass rule as the catalog path: every target table is cleared before any column
		// is added.
		for (int columnCtr = 0; columnCtr < columns.size(); columnCtr++) {
			TableColumn aColumn = (TableColumn) columns.elementAt(columnCtr);
			Table aTable = getTable(aColumn.getTableName());
			if (aTable != null)
				aTable.addColumn(aColumn);
		}	
	}
	
	protected void getPrimaryKeys(DatabaseMetaData aMeta) {
		
		Catalog aCatalog;
		for (int ctr = 0; ctr < catalogs.size(); ctr++) {
			aCatalog = (Catalog) catalogs.elementAt(ctr);
			
			if (aCatalog.getTables() != null) {		
				try {	
					ResultSet aSet = aMeta.getPrimaryKeys(aCatalog.getName(), null, null);
		
					while (aSet.next()) {
						System.out.println(aSet.getString("TABLE_SCHEM" ));
						System.out.println(aSet.getString("TABLE_NAME"));
						System.out.println(aSet.getString("COLUMN_NAME"));
						System.out.println(aSet.getShort("DATA_TYPE"));
						System.out.println(aSet.getString("TYPE_NAME"));
					}
					
					aSet.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	protected void getImportedKeys(DatabaseMetaData aMeta) {
		
		Catalog aCatalog;
		for (int ctr = 0; ctr < catalogs.size(); ctr++) {
			aCatalog = (Catalog) catalogs.elementAt(ctr);
			
			try {	
				ResultSet aSet = aMeta.getImportedKeys(aCatalog.getName() , null, null);
				while (aSet.next()) {
					aSet.getString("PKTABLE_NAME");
					aSet.getString("PKCOLUMN_NAME");
					aSet.getString("FKTABLE_NAME");
					aSet.getString("FKCOLUMN_NAME");
				}
				
				aSet.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void getExportedKeys(DatabaseMetaData aMeta) {
		
		Catalog aCatalog;
		for (int ctr = 0; ctr < catalogs.size(); ctr++) {
			aCatalog = (Catalog) catalogs.elementAt(ctr);
			
			try {	
				ResultSet aSet = aMeta.getExportedKeys(aCatalog.getName() , null, null);
				while (aSet.next()) {
					System.out.println(aSet.getString("PKTABLE_NAME"));
					System.out.println(aSet.getString("PKCOLUMN_NAME"));
					System.out.println(aSet.getString("FKTABLE_NAME"));
					System.out.println(aSet.getString("FKCOLUMN_NAME"));
				}
				
				aSet.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds a fresh list per catalog and stores it on that Catalog only after the result set has
	 * been read and closed, so a failed query leaves that Catalog's earlier procedures in place.
	 */
	protected void getProceduresForCatalogs(DatabaseMetaData aMeta) {
	
		Catalog aCatalog;
		for (int ctr = 0; ctr < catalogs.size(); ctr++) {
			aCatalog = (Catalog) catalogs.elementAt(ctr);
			Vector procedures = new Vector();
			
			try {	
				ResultSet aSet = aMeta.getProcedures(aCatalog.getName() , null, null);
				Procedure aProcedure;
				
				while (aSet.next()) {
					aProcedure = new Procedure();
					aProcedure.setProcedureCatalog(aSet.getString("PROCEDURE_CAT"));
					aProcedure.setProcedureSchema(aSet.getString("PROCEDURE_SCHEM"));
					aProcedure.setProcedureName(aSet.getString("PROCEDURE_NAME"));
					procedures.addElement(aProcedure);
				}
				
				aSet.close();
				aCatalog.setProcedures(procedures);
			}
			catch (Exception e) {
				e.printStackTrace();
			}	
		}	
	}
	
	/**
	 * No-catalog path: one query for every procedure. The vector is created first, so on failure
	 * it holds the rows read so far.
	 */
	protected void getProcedures(DatabaseMetaData aMeta) {
		
		procedures = new Vector();
			
		try {	
			ResultSet aSet = aMeta.getProcedures(null , null, null);
			Procedure aProcedure;
			
			while (aSet.next()) {
				aProcedure = new Procedure();
				aProcedure.setProcedureCatalog(aSet.getString("PROCEDURE_CAT"));
				aProcedure.setProcedureSchema(aSet.getString("PROCEDURE_SCHEM"));
				aProcedure.setProcedureName(aSet.getString("PROCEDURE_NAME"));
				procedures.addElement(aProcedure);
			}
			
			aSet.close();	
		}
		catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Same per-catalog pattern as procedures: the list is stored on the Catalog only after a
	 * complete read. DATA_TYPE is read with getString, so the type code is kept as text rather
	 * than as a number.
	 */
	protected void getUTDsForCatalogs(DatabaseMetaData aMeta) {
		
		Catalog aCatalog;
		for (int ctr = 0; ctr < catalogs.size(); ctr++) {
			aCatalog = (Catalog) catalogs.elementAt(ctr);
			UserDefinedDataType aUserDefinedDataType;
			Vector userDefinedDataTypes = new Vector();
			
			try {	
				ResultSet aSet = aMeta.getUDTs(aCatalog.getName(), null, null, null);
				
				while (aSet.next()) {
					aUserDefinedDataType= new UserDefinedDataType();
					aUserDefinedDataType.setCatalogName(aSet.getString("TYPE_CAT"));
					aUserDefinedDataType.setSchemaName(aSet.getString("TYPE_SCHEM"));
					aUserDefinedDataType.setTypeName(aSet.getString("TYPE_NAME"));
					aUserDefinedDataType.setClassName(aSet.getString("CLASS_NAME"));			
					aUserDefinedDataType.setType(aSet.getString("DATA_TYPE"));
					
					userDefinedDataTypes.addElement(aUserDefinedDataType);
				}
				
				aSet.close();
				aCatalog.setUTDs(userDefinedDataTypes);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * No-catalog path for user-defined types: one query with all filters null, read into the
	 * userDefinedDataTypes field.
	 */
	protected void getUTDs(DatabaseMetaData aMeta) {
		
		userDefinedDataTypes = new Vector();
		
		try {	
			ResultSet aSet = aMeta.getUDTs(null, null, null, null);
			UserDefinedDataType aUserDefinedDataType;
			
			while (aSet.next()) {
				aUserDefinedDataType= new UserDefinedDataType();
				aUserDefinedDataType.setCatalogName(aSet.getString("TYPE_CAT"));
				aUserDefinedDataType.setSchemaName(aSet.getString("TYPE_SCHEM"));
				aUserDefinedDataType.setTypeName(aSet.getString("TYPE_NAME"));
				aUserDefinedDataType.setClassName(aSet.getString("CLASS_NAME"));			
				aUserDefinedDataType.setType(aSet.getString("DATA_TYPE"));
				
				userDefinedDataTypes.addElement(aUserDefinedDataType);
			}
			
			aSet.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The driver returns one comma-separated string. StringTokenizer splits on commas, drops empty
	 * tokens and keeps spaces, so "ABORT, ANALYZE" gives "ABORT" and " ANALYZE". A null string
	 * throws inside the try and leaves the vector empty.
	 */
	protected void getSQLKeywords(DatabaseMetaData aMeta) {
		sqlKeyWords = new Vector();
		try {
			String aString = aMeta.getSQLKeywords();
			StringTokenizer tokens = new StringTokenizer(aString, ",");
			while (tokens.hasMoreTokens()) {
				sqlKeyWords.addElement(tokens.nextToken());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Splits the comma-separated list the same way as the keywords, but wraps each token in a
	 * Function named by the token, spaces included.
	 */
	protected void getStringFunctions(DatabaseMetaData aMeta) {
		stringFunctions = new Vector();
		try {
			String aString = aMeta.getStringFunctions();
			StringTokenizer tokens = new StringTokenizer(aString, ",");
			Function aFunction;
			
			while (tokens.hasMoreTokens()) {
				aFunction = new Function();
				aFunction.setFunctionName(tokens.nextToken());
				stringFunctions.addElement(aFunction);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same splitting and Function wrapping, applied to the driver's system function list.
	 */
	protected void getSystemFunctions(DatabaseMetaData aMeta) {
		systemFunctions = new Vector();
		try {
			String aString = aMeta.getSystemFunctions();
			StringTokenizer tokens = new StringTokenizer(aString, ",");
			Function aFunction;
			
			while (tokens.hasMoreTokens()) {
				aFunction = new Function();
				aFunction.setFunctionName(tokens.nextToken());
				systemFunctions.addElement(aFunction);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the driver's getTimeDateFunctions list and stores it, split and wrapped like the other
	 * function lists, under the date-time name.
	 */
	protected void getDateTimeFunctions(DatabaseMetaData aMeta) {
		dateTimeFunctions = new Vector();
		try {
			String aString = aMeta.getTimeDateFunctions();
			StringTokenizer tokens = new StringTokenizer(aString, ",");
			Function aFunction;
			
			while (tokens.hasMoreTokens()) {
				aFunction = new Function();
				aFunction.setFunctionName(tokens.nextToken());
				dateTimeFunctions.addElement(aFunction);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
