/*
 * Holds a user-defined type's catalog, schema, type name, class name and type code, each stored as
 * given by its setter; the class has no getters, so nothing here reads them back.
 */
package com.valvotix.sql.objects;

public class UserDefinedDataType {
  protected String catalogName;
  protected String schemaName;
  protected String typeName;
  protected String className;
  protected String type;

  public void setCatalogName(String catalogName) {
    this.catalogName = catalogName;
  }

  public void setSchemaName(String schemaName) {
    this.schemaName = schemaName;
  }

  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  /**
   * The java.sql.Types code, as the driver's DATA_TYPE text.
   */
  public void setType(String type) {
    this.type = type;
  }
}
