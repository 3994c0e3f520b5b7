/*
 * Checks how TableCellAttribute turns text into SQL literals and comparisons, and how TableDataSet
 * stores values under case-insensitive names, tracks changes until commit, pushes a primary key to
 * its child records and deep-copies itself on clone.
 */
package com.valvotix.javax.awt.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;

import org.junit.jupiter.api.Test;

class TableDataSetTest {

   private static String sql(String value, int type) {
      return new TableCellAttribute("a", value, type).getSQLValue();
   }

   private static String qualified(String value, int type) {
      return new TableCellAttribute("a", value, type).getQualifiedSQLValue();
   }

   @Test
   void sqlValuesAreQuotedByTypeAndBlankIsNull() {
      // Text is quoted with each single quote doubled, and dates and booleans are quoted too.
      assertEquals("'O''Brien'", sql("O'Brien", Types.VARCHAR));
      assertEquals("'2005-01-02'", sql("2005-01-02", Types.DATE));
      assertEquals("'true'", sql("true", Types.BOOLEAN));
      // A decimal loses its surrounding spaces and stays unquoted, while BIGINT is quoted like
      // text.
      assertEquals("12.50", sql(" 12.50 ", Types.DECIMAL));
      assertEquals("'abc'", sql("abc", Types.BIGINT));
      // Blank after trimming, or null, becomes the bare word NULL.
      assertEquals("NULL", sql("   ", Types.VARCHAR));
      assertEquals("NULL", sql(null, Types.INTEGER));

      TableDataSet aSet = new TableDataSet();
      // An absent attribute yields NULL, and lookups ignore case, so Name set below is found as
      // NAME.
      assertEquals("NULL", aSet.getSQLValue("Name"));
      aSet.setValue("Name", "Ann", Types.CHAR);
      assertEquals("'Ann'", aSet.getSQLValue("NAME"));
      assertEquals("NULL", aSet.getSQLValue("other"));
   }

   @Test
   void qualifiedValuesTakeTheirOperator() {
      // A leading >=, <=, > or < is split off and followed by one space, and the rest is formatted
      // by type as getSQLValue does.
      assertEquals(">= 5", qualified(">=5", Types.INTEGER));
      assertEquals("<= 'b''c'", qualified("<= b'c", Types.VARCHAR));
      assertEquals("> 2.5", qualified(">2.5", Types.FLOAT));
      assertEquals("< '2005-01-02'", qualified("<2005-01-02", Types.TIMESTAMP));
      // A lower-case like prefix becomes LIKE, and its pattern is quoted even for an INTEGER
      // attribute.
      assertEquals("LIKE 'ab%'", qualified("like ab%", Types.INTEGER));
      // With no operator the comparison is =, giving = NULL for a null value.
      assertEquals("= 7", qualified("7", Types.SMALLINT));
      assertEquals("= NULL", qualified(null, Types.VARCHAR));
   }

   @Test
   void changesAreTrackedUntilCommit() {
      TableDataSet aSet = new TableDataSet();
      aSet.setValue("age", "5", Types.INTEGER);
      // The first setting is not a change, nor is a value equal after trimming, and the attribute
      // keeps its first type, INTEGER, although VARCHAR is passed.
      assertFalse(aSet.isChanged());
      aSet.setValue("AGE", " 5 ", Types.VARCHAR);
      assertFalse(aSet.isChanged());
      assertEquals("5", aSet.getValue("age"));
      assertEquals(TableCellData.INTEGER, aSet.getAttribute("age").getDataType());

      aSet.setValue("age", "6", Types.INTEGER);
      assertTrue(aSet.isChanged());
      aSet.commit();
      assertFalse(aSet.isChanged());
      assertFalse(aSet.isNew());
      // Clearing a committed value to null counts as a change.
      aSet.setValue("age", null, Types.INTEGER);
      assertTrue(aSet.isChanged());
      assertNull(aSet.getValue("age"));
   }

   @Test
   void cloneCopiesDeeplyAndTheKeyReachesEveryChild() {
      TableDataSet order = new TableDataSet();
      TableDataSet line = new TableDataSet();
      TableDataSet detail = new TableDataSet();
      order.addChildRecord(line);
      line.addChildRecord(detail);
      // The key, looked up in any case, reaches both the child and the grandchild.
      order.setPrimaryKeyValue("OrderId", "42", Types.INTEGER);
      assertEquals("42", line.getValue("orderid"));
      assertEquals("42", detail.getValue("orderid"));

      order.getAttribute("orderid").setVerified(true);
      order.setValue("orderid", "43", Types.INTEGER);
      // The copy keeps the changed flag but drops the verified mark, and its children are new
      // objects, so editing the copied grandchild leaves the original at 42.
      TableDataSet copy = (TableDataSet) order.clone();
      assertTrue(copy.isChanged());
      assertFalse(copy.getAttribute("orderid").isVerified());
      TableDataSet copiedDetail = (TableDataSet) ((TableDataSet) copy.getChildRecords().get(0)).getChildRecords().get(0);
      assertNotSame(detail, copiedDetail);
      copiedDetail.setValue("orderid", "99", Types.INTEGER);
      assertEquals("42", detail.getValue("orderid"));
   }
}
