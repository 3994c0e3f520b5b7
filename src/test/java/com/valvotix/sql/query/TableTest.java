/*
 * Checks that Table.initColumns reads only its own schema's columns when another schema holds a
 * table of the same name, and leaves the columns null when the connection fails. The helper builds
 * each Table from url, username and password properties for test.tt_same; the finally block drops
 * that table and the second database.
 */
package com.valvotix.sql.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valvotix.sql.objects.Table;
import com.valvotix.sql.objects.TableColumn;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** The column lookup of a Build Query table. */
class TableTest {

   static Table table(String url, String password) {
      Hashtable properties = new Hashtable();
      properties.put("url", url);
      properties.put("username", "root");
      properties.put("password", password);
      Table aTable = new Table(properties);
      aTable.setSchemaName("test");
      aTable.setTableName("tt_same");
      return aTable;
   }

   @Test
   void initColumnsReadsOnlyThisSchemasTableAndLeavesNullWhenItFails() throws Exception {
      // A driver that calls databases schemas, and a table of the same name in a second schema.
      Program.sql("CREATE DATABASE IF NOT EXISTS tt_other", "DROP TABLE IF EXISTS tt_same",
          "CREATE TABLE tt_same (a INT)", "CREATE TABLE IF NOT EXISTS tt_other.tt_same (b INT)");
      try {
         Table aTable = table(Program.URL + "?databaseTerm=SCHEMA", "");
         aTable.initColumns();
         // One column, not two, shows the column b of tt_other.tt_same was left out.
         assertEquals(1, aTable.getColumns().size());
         assertEquals("a", ((TableColumn) aTable.getColumns().get(0)).getColumnName());

         // A wrong password makes the connection fail; initColumns must return normally rather
         // than throw.
         Table refused = table(Program.URL, "wrong");
         refused.initColumns();
         assertNull(refused.getColumns());
      } finally {
         Program.sql("DROP TABLE tt_same", "DROP DATABASE tt_other");
      }
   }
}
