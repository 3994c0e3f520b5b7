package com.valvotix.sql.objects;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

public class Table {
  protected String tableName;
  protected String tableType;
  protected String catalogName;
  protected String schemaName;
  protected Vector columns;
  protected Hashtable connectionProperties;

  /**
   * The properties must hold "url", "username" and "password" strings. initColumns reads them
   * again on every call.
   */
  public Table(Hashtable connectionProperties) {
    this.connectionProperties = connectionProperties;
  }

  /**
   * "sales.orders" with a schema, "orders" without one.
   */
  public String getFullTableName() {
    if (schemaName != null) return schemaName+"."+tableName;
    return getTableName();
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public String getTableName() {
    return tableName;
  }

  public void setTableType(String tableType) {
    this.tableType = tableType;
  }

  public String getTableType() {
    return tableType;
  }

  public void setCatalogName(String catalogName) {
    this.catalogName = catalogName;
  }

  public String getCatalogName() {
    return catalogName;
  }

  public void setSchemaName(String schemaName) {
    this.schemaName = schemaName;
  }

  public String getSchemaName() {
    return schemaName;
  }

  public void addColumn(TableColumn aColumn) {
    if (columns == null) columns = new Vector(); 
    aColumn.setFullTableName(getFullTableName());
    columns.addElement(aColumn);
  }

  public void setColumns(Vector columns) {
    this.columns = columns;
  }

  public Vector getColumns() {
    return columns;
  }

  public String toString() {
    return getFullTableName();
  }

  /**
  * Initializes the <code>Vector</code> used
  * to store the columns and their types for this
  * table and populates it from the database metadata.
  */
  public void initColumns() {

    // Replaced before connecting, so any earlier columns are dropped even if the lookup then
    // fails; a failure leaves them null.
    columns = new Vector();

    Connection dbconn = null;
    try {

      String userName = (String)connectionProperties.get("username");
      String password = (String)connectionProperties.get("password");
      String url = (String)connectionProperties.get("url");

       //Obtain a database connection
      dbconn = DriverManager.getConnection(url,userName, password);
      DatabaseMetaData  aMeta = dbconn.getMetaData();
      // Columns are matched on the catalog, schema and table name; a null catalog or schema does
      // not narrow the search.
      ResultSet aColumnSet = aMeta.getColumns(catalogName,schemaName,tableName, null);
      TableColumn aColumn = null;
      while (aColumnSet.next()) {
        aColumn = new TableColumn();
        aColumn.setCatalogName(getCatalogName());
        aColumn.setSchemaName(aColumnSet.getString("TABLE_SCHEM"));
        aColumn.setTableName(getTableName());
        aColumn.setFullTableName(getFullTableName());
        aColumn.setColumnName(aColumnSet.getString("COLUMN_NAME"));
        aColumn.setDataType(aColumnSet.getShort("DATA_TYPE"));
        aColumn.setTypeName(aColumnSet.getString("TYPE_NAME"));
        aColumn.setColumnSize(aColumnSet.getInt("COLUMN_SIZE"));
        aColumn.setDecimalDigits(aColumnSet.getInt("DECIMAL_DIGITS"));
        aColumn.setRadix(aColumnSet.getInt("NUM_PREC_RADIX"));
        // Both columnNoNulls and columnNullableUnknown become false.
        aColumn.setNullable(aColumnSet.getInt("NULLABLE") == DatabaseMetaData.columnNullable);
        aColumn.setColumnDefault(aColumnSet.getString("COLUMN_DEF"));
        aColumn.setCharOctetLength(aColumnSet.getInt("CHAR_OCTET_LENGTH"));
        aColumn.setOrdinalPosition(aColumnSet.getInt("ORDINAL_POSITION"));
        columns.addElement(aColumn);
     }
     aColumnSet.close();

     try {
        dbconn.close();
     }
     catch (Throwable f) {;}
     dbconn = null;
   }
   catch (Exception e) {
     e.printStackTrace();
     // No columns means the lookup failed, so a caller that loads them while null tries again.
     columns = null;
     try {
        dbconn.close();
     }
     catch (Throwable f) {;}
     dbconn = null;
   }
  }
}
