package com.valvotix.javax.awt.table;

import java.io.Serializable;
import java.math.BigDecimal;

/*
 * An attribute represents the information contained by a cell represented
 * by two values. These informations have cardinality of 1:1.
 *
 */

public class TableCellAttribute extends TableCellData implements Serializable {
   
   protected String name;
   protected String value;
   protected int dataType;
   protected String mask;
   protected boolean isChanged;
   protected boolean isVerified;
   
   /**
    * constructor
    */
   public TableCellAttribute() {
   }
   
   /**
    * constructor
    */
   public TableCellAttribute(String name, String value, int dataType) {
      this.name = name;
      this.value = value;
      // dataType is a JDBC type code; STRING, INTEGER and FLOAT equal the CHAR, INTEGER and FLOAT
      // codes and keep their meaning.
      this.dataType = convertType(dataType);
   }
   
   /**
    * returns name.
    */
   public String getName() {
      return name;
   }
   
   /**
    * set name.
    */
   public void setName(String name) {
      this.name = name;
   }
   
   /**
    * get value.
    */
   public String getValue() {
      return value;
   }
   
   /**
    * returns the value, or "NULL" if empty.
    * string and dates are added with within quotes.
    */
   public String getSQLValue(){
      // Blank or all-space values become unquoted NULL. STRING and DATE_TIME are quoted with inner
      // quotes doubled, e.g. O'Brien gives 'O''Brien'.
      if(getValue() != null && getValue().trim().length()!=0) {
         if(getDataType()==STRING || getDataType()==DATE_TIME) {
            return "'" + getValue().replace("'", "''") + "'";  //Put in quotes
         }

         return toNumericLiteral(getValue());
      } else {
         return "NULL";
      }
   }
   
   /**
    * get SQL value qualified with a meaningful beginner.
    */
   public String getQualifiedSQLValue(){
      try {
         // The two-character operators must be tested before ">" and "<"; otherwise ">=5" would
         // match ">" and become "> '=5'".
         if(getValue() != null && getValue().startsWith(">=")) {  //Implies greater than equal to
            if(getDataType()==STRING || getDataType()==DATE_TIME) {
               return ">= '" + getValue().substring(2).trim().replace("'", "''") + "'";  //Put in single quotes
            }
            return ">= " + toNumericLiteral(getValue().substring(2));

         } else if(getValue() != null && getValue().startsWith("<=")) {  //Implies less than equal to
            if(getDataType()==STRING || getDataType()==DATE_TIME) {
               return "<= '" + getValue().substring(2).trim().replace("'", "''") + "'";  //Put in single quotes

            }
            return "<= " + toNumericLiteral(getValue().substring(2));
            
         } else if(getValue() != null && getValue().startsWith(">")) {  //Implies greater than
            if(getDataType()==STRING || getDataType()==DATE_TIME) {
               return "> '" + getValue().substring(1).trim().replace("'", "''") + "'";  //Put in single quotes

            }
            return "> " + toNumericLiteral(getValue().substring(1));
            
         } else if(getValue() != null && getValue().startsWith("<")) {  //Implies less than
            if(getDataType()==STRING || getDataType()==DATE_TIME) {
               return "< '" + getValue().substring(1).trim().replace("'", "''") + "'";  //Put in single quotes

            }
            return "< " + toNumericLiteral(getValue().substring(1));

         } else if(getValue() != null && getValue().toUpperCase().startsWith("LIKE")) {
            // The prefix check ignores case; the rest is quoted for every data type, e.g. "like
            // ab%" gives LIKE 'ab%'.
            return "LIKE '" + getValue().substring(4).trim().replace("'", "''") + "'";  //Put in single quotes

         } else {
            return "= " + getSQLValue();
         }
      } catch (Exception e) {
         return "= " + getSQLValue();
      } 
   }
   
   /**
    * returns the value as a numeric literal, or as a quoted literal if it is not a number.
    */
   private static String toNumericLiteral(String aValue) {
      // BigDecimal only validates; the trimmed text is returned unchanged, e.g. " 12.50 " gives
      // 12.50, "1e3" passes, "abc" gives 'abc'.
      String trimmed = aValue.trim();
      try {
         new BigDecimal(trimmed);
         return trimmed;
      } catch (NumberFormatException e) {
         return "'" + trimmed.replace("'", "''") + "'";
      }
   }
   
   /**
    * set value.
    */
   public void setValue(String value) {
      // Values are compared trimmed, so "5" to " 5 " keeps the old text and flags no change; null
      // to null does nothing, and setting an equal value never clears isChanged.
      if(this.value != null && value != null && this.value.trim().compareTo(value.trim()) != 0) {
         this.value = value;
         isChanged = true;
         isVerified = false;

      } else if (this.value != null && value == null) {
         this.value = null;
         isChanged = true;
         isVerified = false;

      } else if (this.value == null && value != null) {
         this.value = value;
         isChanged = true;
         isVerified = false;
      }
   }
   
   public int getDataType() {
      return dataType;
   }
   
   public void setDataType(int dataType){
      this.dataType = convertType(dataType);
   }
   
   public String getMask(){
      return mask;
   }
   
   public void setMask(String mask){
      this.mask = mask;
   }
   
   /**
    * returns true if the value changed since the last commit.
    */
   public boolean isChanged(){
      return isChanged;
   }
   
   public void setChanged(boolean isChanged){
      this.isChanged = isChanged;
   }
   
   public boolean isVerified(){
      return this.isVerified;
   }
   
   public void setVerified(boolean verified){
      this.isVerified = verified;
   }
   
   /**
    * Called on commit from the table.
    */
   public void commit(){
      isChanged = false;
   }
   
   /**
    * Clones the TableCellAttribute.
    */
   public Object clone() {
      // isVerified is not copied, so the clone starts unverified; isChanged is set last because
      // setValue on the fresh copy flags a change.
      TableCellAttribute anAttribute = new TableCellAttribute();
      anAttribute.setName(new String(name));
      anAttribute.dataType = dataType;
      anAttribute.mask = mask;
      
      if(value != null) {
         anAttribute.setValue(new String(value));
         
      } else {
         anAttribute.setValue(null);
      }
         
      anAttribute.setChanged(isChanged);
      return anAttribute;
   }
   
}
