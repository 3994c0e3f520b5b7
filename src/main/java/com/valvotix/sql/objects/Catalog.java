/*
 * Groups the tables of one database catalog into separate vectors, chosen by the type string each
 * Table reports. Procedures and user-defined types are only ever set as whole vectors. addTable
 * files a table by a case-insensitive type match, and getTable searches the groups in a fixed
 * order, returning the first case-insensitive name match. Each vector stays null until its first
 * add or set, so every getter may return null.
 */
package com.valvotix.sql.objects;

import java.util.Vector;

public class Catalog {
  protected String name;
  protected String term;
  protected java.util.Vector tables;
  protected java.util.Vector views;
  protected java.util.Vector systemTables;
  protected java.util.Vector globalTempTables;
  protected java.util.Vector localTempTables;
  protected java.util.Vector aliasTables;
  protected java.util.Vector synonymTables;
  protected java.util.Vector procedures;
  protected java.util.Vector userDefinedDataTypes;
  
  /**
   * True as soon as any one of tables, system tables, aliases, synonyms, global or local temporary
   * tables, or procedures holds an element. Views and user-defined types are not consulted, so a
   * catalog holding only views reports false.
   */
  public boolean hasInformation() {
    if (tables != null && tables.size() != 0) return true;
    if (systemTables != null && systemTables.size() != 0) return true;
    if (aliasTables != null && aliasTables.size() != 0) return true;
    if (synonymTables != null && synonymTables.size() != 0) return true;
    if (globalTempTables != null && globalTempTables.size() != 0) return true;
    if (localTempTables != null && localTempTables.size() != 0) return true;
    if (procedures != null && procedures.size() != 0) return true;

    return false;
  }
  
  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
  
  public void setTerm(String term) {
    this.term = term;
  }

  public String getTerm() {
    return term;
  }
  
  /**
   * The type is compared case-insensitively, so "view" lands in views. A null type, or one not
   * listed such as "MATERIALIZED VIEW", falls through to the last branch and is stored in tables.
   * Duplicates are not checked. A null table throws NullPointerException.
   */
  public void addTable(Table aTable) {
    if (aTable.getTableType() != null && aTable.getTableType().compareToIgnoreCase("TABLE") == 0) {
     if (tables == null) tables = new Vector();
      tables.addElement(aTable);
    }
    else if (aTable.getTableType() != null && aTable.getTableType().compareToIgnoreCase("VIEW") == 0) {
      if (views == null) views = new Vector();
      views.addElement(aTable);
    }
    else if (aTable.getTableType() != null && aTable.getTableType().compareToIgnoreCase("SYSTEM TABLE") == 0) {
      if (systemTables == null) systemTables = new Vector();
      systemTables.addElement(aTable);
    }
    else if (aTable.getTableType() != null && aTable.getTableType().compareToIgnoreCase("GLOBAL TEMPORARY") == 0) {
      if (globalTempTables == null) globalTempTables = new Vector();
      globalTempTables.addElement(aTable);
    }
    else if (aTable.getTableType() != null && aTable.getTableType().compareToIgnoreCase("LOCAL TEMPORARY") == 0) {
      if (localTempTables == null) localTempTables = new Vector();
      localTempTables.addElement(aTable);
    }
    else if (aTable.getTableType() != null && aTable.getTableType().compareToIgnoreCase("ALIAS") == 0) {
      if (aliasTables == null) aliasTables = new Vector();
      aliasTables.addElement(aTable);
    }
    else if (aTable.getTableType() != null && aTable.getTableType().compareToIgnoreCase("SYNONYM") == 0) {
      if (synonymTables == null) synonymTables = new Vector();
      synonymTables.addElement(aTable);
    }
    else {// catchall 
      if (tables == null) tables = new Vector();
      tables.addElement(aTable);
    }
  }

  /**
   * Groups are searched in this order: tables, system tables, views, global temporary, local
   * temporary, aliases, synonyms. Only the bare table name is compared, never the schema. If
   * "orders" exists in both tables and views, or in two schemas, the first one added to the
   * earliest group is returned.
   */
  public Table getTable(String tableName) {
    if (tableName == null) return null;

    Table aTable;

    if (tables != null) {
      for (int ctr=0; ctr < tables.size(); ctr++) {
        aTable = (Table)tables.elementAt(ctr);
        if (aTable.getTableName().compareToIgnoreCase(tableName) == 0) return aTable;
      }
    }
    if (systemTables != null) {
      for (int ctr=0; ctr < systemTables.size(); ctr++) {
        aTable = (Table)systemTables.elementAt(ctr);
        if (aTable.getTableName().compareToIgnoreCase(tableName) == 0) return aTable;
      }
    }
    if (views != null) {
      for (int ctr=0; ctr < views.size(); ctr++) {
        aTable = (Table)views.elementAt(ctr);
        if (aTable.getTableName().compareToIgnoreCase(tableName) == 0) return aTable;
      }
    }
    if (globalTempTables != null) {
      for (int ctr=0; ctr < globalTempTables.size(); ctr++) {
        aTable = (Table)globalTempTables.elementAt(ctr);
        if (aTable.getTableName().compareToIgnoreCase(tableName) == 0) return aTable;
      }
    }
    if (localTempTables != null) {
      for (int ctr=0; ctr < localTempTables.size(); ctr++) {
        aTable = (Table)localTempTables.elementAt(ctr);
        if (aTable.getTableName().compareToIgnoreCase(tableName) == 0) return aTable;
      }
    }
    if (aliasTables != null) {
      for (int ctr=0; ctr < aliasTables.size(); ctr++) {
        aTable = (Table)aliasTables.elementAt(ctr);
        if (aTable.getTableName().compareToIgnoreCase(tableName) == 0) return aTable;
      }
    }
    if (synonymTables != null) {
      for (int ctr=0; ctr < synonymTables.size(); ctr++) {
        aTable = (Table)synonymTables.elementAt(ctr);
        if (aTable.getTableName().compareToIgnoreCase(tableName) == 0) return aTable;
      }
    }
    return null;
  }

  /**
   * Stores the caller's vector itself, so later addTable calls append to that same object. Passing
   * null makes the next addTable of this type start a fresh vector.
   */
  public void setTables(Vector tables) {
    this.tables = tables;
  }

  public Vector getTables() {
    return tables;
  }
  
  public void setViews(Vector views) {
    this.views = views;
  }

  public Vector getViews() {
    return views;
  }  
  
  public void setSystemTables(Vector systemTables) {
    this.systemTables = systemTables;
  }

  public Vector getSystemTables() {
    return systemTables;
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
  
  public void setProcedures(Vector procedures) {
    this.procedures = procedures;
  }

  public Vector getProcedures() {
    return procedures;
  }
  
  /**
   * User-defined types are only stored and returned; neither hasInformation nor getTable reads
   * them.
   */
  public void setUTDs(Vector userDefinedDataTypes) {
    this.userDefinedDataTypes = userDefinedDataTypes;
  }

  public Vector getUTDs() {
    return userDefinedDataTypes;
  }
  
  /**
   * May be null when no name has been set.
   */
  public String toString() {
   return getName();
  }
}
