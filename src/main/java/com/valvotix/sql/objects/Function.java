/*
 * Holds a function's name as set, and toString returns that name, null until set.
 */
package com.valvotix.sql.objects;

public class Function {
  protected String functionName;

  public void setFunctionName(String functionName) {
    this.functionName = functionName;
  }

  public String getFunctionName() {
    return functionName;
  }

  public String toString() {
    return getFunctionName();
  }
}
