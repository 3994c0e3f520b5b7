/*
 * Holds the catalog, schema and name of one stored procedure. Its full name joins the schema and
 * the name with a dot when a schema is set: schema "sales" with name "refresh" gives
 * "sales.refresh". Without a schema it is just the name, and the catalog is never included.
 */
package com.valvotix.sql.objects;

public class Procedure {
  protected String catalogName;
  protected String schemaName;
  protected String procedureName;

  public String getFullProcedureName() {
    if (schemaName != null) return schemaName+"."+procedureName;
    return getProcedureName();
  }

  public void setProcedureCatalog(String catalogName) {
    this.catalogName = catalogName;
  }

  public String getProcedureCatalog() {
    return catalogName;
  }

  public void setProcedureSchema(String schemaName) {
    this.schemaName = schemaName;
  }

  public String getProcedureSchema() {
    return schemaName;
  }

  public void setProcedureName(String procedureName) {
    this.procedureName = procedureName;
  }

  public String getProcedureName() {
    return procedureName;
  }

  public String toString() {
    return getFullProcedureName();
  }
}
