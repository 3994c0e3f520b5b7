/*
 * Maps JDBC java.sql.Types codes onto the four cell categories below, which TableCellAttribute
 * applies in its constructor and setDataType and later uses to pick SQL quoting. Each listed code
 * resolves to one category and anything else falls back to STRING.
 */
package com.valvotix.javax.awt.table;

import java.io.Serializable;
import java.sql.Types;

/**
 * TableCellData captures information about the cell records available
 * in a table record. 
 *
 */

public abstract class TableCellData implements Serializable {

   /**
    * Category values, not Types codes; STRING and DATE_TIME values get quoted by getSQLValue.
    * Because 1, 4 and 6 equal Types.CHAR, INTEGER and FLOAT, converting them again keeps them, but
    * DATE_TIME (11) matches no code and becomes STRING.
    */
   public static final int STRING=1;
   public static final int INTEGER=4;
   public static final int FLOAT=6;
   public static final int DATE_TIME=11;
   
   public static final int EDITABLE = 0;  //ATTRIBUTE MODIFICATION ALLOWED
   public static final int EDIT_ON_NEW = 1;  //ONLY ON NEW ROWS
   public static final int EDIT_DISALLOWED = 2;  //ATTRIBUTE MODIFICATION DISALLOWED
   
   /**
    * converts from DB type to TableCellData type.
    */
   public final int convertType(int type) {
      if(type==Types.LONGVARCHAR) {
         return STRING;

      } else if(type==Types.VARCHAR) {
         return STRING;

      } else if(type==Types.CHAR) {
         return STRING;

      } else if(type==Types.BIGINT) {
         return INTEGER;

      } else if(type==Types.DECIMAL) {
         return FLOAT;

      } else if(type==Types.DOUBLE) {
         return FLOAT;

      } else if(type==Types.FLOAT) {
         return FLOAT;

      } else if(type==Types.INTEGER) {
         return INTEGER;

      } else if(type==Types.REAL) {
         return FLOAT;

      } else if(type==Types.SMALLINT) {
         return INTEGER;

      } else if(type==Types.TINYINT) {
         return INTEGER;

      } else if(type==Types.DECIMAL) {
         return FLOAT;

      } else if(type==Types.DATE) {
         return DATE_TIME;

      } else if(type==Types.TIME) {
         return DATE_TIME;

      } else if(type==Types.TIMESTAMP) {
         return DATE_TIME;

      } else if(type==Types.TIMESTAMP) {
         return DATE_TIME;
      }

      // Unlisted codes such as Types.NUMERIC or Types.BIT end here, so their values are quoted as
      // strings.
      return STRING;
   }
   
}
