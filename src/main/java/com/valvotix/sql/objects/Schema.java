/*
 * Holds a schema name that toString returns, null until set.
 */
package com.valvotix.sql.objects;

public class Schema {
  protected String name;

  public void setName(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
