/*
 * Carries one column's catalog, schema, table and column names plus its type, size, nullability,
 * default and position, each filled through its own setter. The object is its own Transferable,
 * and all three transfer methods key on TABLE_COLUMN_FLAVOR. Being Serializable lets a drop
 * deliver a serialized copy, which equals and hashCode identify with the original by the four
 * names alone, ignoring every type detail.
 */
package com.valvotix.sql.objects;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Serializable;
import java.util.Objects;

/**
 * One column of a table, as the database metadata describes it. A column is dragged between the
 * Build Query lists as itself, under the one flavor of its class.
 */
public class TableColumn implements Transferable, Serializable {
  /**
   * DataFlavor.equals ignores the human-readable name, so a flavor that a receiver builds from
   * this same class matches this one, as the list test's flavor does.
   */
  public static final DataFlavor TABLE_COLUMN_FLAVOR = new DataFlavor(TableColumn.class, "TableColumn");

  protected String catalogName;
  protected String schemaName;
  protected String tableName;
  /**
   * Set and read as given, separately from the catalog, schema and table names; nothing here
   * derives it from them.
   */
  protected String fullTableName;
  protected String columnName;
  protected short dataType;
  protected String typeName;
  protected int columnSize;
  protected int decimalDigits;
  protected int radix;
  protected boolean nullable;
  protected String columnDefault;
  protected int charOctetLength;
  protected int ordinalPosition;

  public void setCatalogName(String catalogName) {
    this.catalogName = catalogName;
  }

  public void setSchemaName(String schemaName) {
    this.schemaName = schemaName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public String getTableName() {
    return tableName;
  }

  public void setFullTableName(String fullTableName) {
    this.fullTableName = fullTableName;
  }

  public String getFullTableName() {
    return fullTableName;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  public String getColumnName() {
    return columnName;
  }

  public void setDataType(short dataType) {
    this.dataType = dataType;
  }

  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }

  public String getTypeName() {
    return typeName;
  }

  public void setColumnSize(int columnSize) {
    this.columnSize = columnSize;
  }

  public int getColumnSize() {
    return columnSize;
  }

  public void setDecimalDigits(int decimalDigits) {
    this.decimalDigits = decimalDigits;
  }

  public void setRadix(int radix) {
    this.radix = radix;
  }

  public void setNullable(boolean nullable) {
    this.nullable = nullable;
  }

  public boolean isNullable() {
    return nullable;
  }

  public void setColumnDefault(String columnDefault) {
    this.columnDefault = columnDefault;
  }

  public String getColumnDefault() {
    return columnDefault;
  }

  public void setCharOctetLength(int charOctetLength) {
    this.charOctetLength = charOctetLength;
  }

  public void setOrdinalPosition(int ordinalPosition) {
    this.ordinalPosition = ordinalPosition;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] {TABLE_COLUMN_FLAVOR};
  }

  public boolean isDataFlavorSupported(DataFlavor aFlavor) {
    return TABLE_COLUMN_FLAVOR.equals(aFlavor);
  }

  /**
   * Any other flavor, null included, raises UnsupportedFlavorException; the supported one returns
   * this very object, not a copy.
   */
  public Object getTransferData(DataFlavor aFlavor) throws UnsupportedFlavorException {
    if (!isDataFlavorSupported(aFlavor)) throw new UnsupportedFlavorException(aFlavor);
    return this;
  }

  /** Columns are equal when they name the same column of the same table, as a dropped copy does. */
  public boolean equals(Object anObject) {
    if (!(anObject instanceof TableColumn)) return false;
    TableColumn aColumn = (TableColumn) anObject;
    return Objects.equals(catalogName, aColumn.catalogName) && Objects.equals(schemaName, aColumn.schemaName)
        && Objects.equals(tableName, aColumn.tableName) && Objects.equals(columnName, aColumn.columnName);
  }

  /**
   * Hashes the same four names that equals compares, so equal columns hash alike; columns with all
   * four names null are all equal.
   */
  public int hashCode() {
    return Objects.hash(catalogName, schemaName, tableName, columnName);
  }

  /**
   * Returns null while no column name is set.
   */
  public String toString() {
    return getColumnName();
  }
}
