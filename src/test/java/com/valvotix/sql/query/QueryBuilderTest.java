/*
 * Tests Tools > Build Query on a table qb_orders with columns id and item, created before all
 * tests and dropped after them. open picks the query type and the table in the builder. build
 * moves all columns, presses OK, waits for the dialog to close and reads the query pane, so each
 * build replaces the pane's text with the generated statement.
 */
package com.valvotix.sql.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvotix.Gui;

import java.util.concurrent.Future;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QueryBuilderTest {

   static LoginScreen login;
   static SqlQueryWindow window;

   @BeforeAll
   static void logIn() throws Exception {
      Program.sql("DROP TABLE IF EXISTS qb_orders", "CREATE TABLE qb_orders (id INT, item VARCHAR(20))");
      login = Program.start();
      window = Program.logIn(login);
   }

   @AfterAll
   static void close() throws Exception {
      Program.close(login);
      Program.sql("DROP TABLE qb_orders");
   }

   /** Opens Tools > Build Query on qb_orders with the query type chosen. */
   static QueryBuilder open(String queryType) throws Exception {
      Gui.click(Gui.menuItem(window.getJMenuBar(), "Tools", "Build Query"));
      QueryBuilder aBuilder = Gui.waitFor(QueryBuilder.class);
      Gui.run(() -> {
         aBuilder.queryType.setSelectedItem(queryType);
         // Table entries are matched by their toString text; if no entry reads qb_orders, the
         // selection is left as it was.
         for (int ctr = 0; ctr < aBuilder.tableNames.getItemCount(); ctr++) {
            if (aBuilder.tableNames.getItemAt(ctr).toString().equals("qb_orders")) aBuilder.tableNames.setSelectedIndex(ctr);
         }
      });
      return aBuilder;
   }

   /** Builds the query type from every column of qb_orders, and returns the query pane's text. */
   static String build(String queryType) throws Exception {
      QueryBuilder aBuilder = open(queryType);
      Gui.run(() -> {
         aBuilder.moveAllButton.doClick(0);
         Gui.button(aBuilder, "OK").doClick(0);
      });
      // The query pane is read only after the builder has gone, so the text written on OK is
      // already in place.
      Gui.waitUntil(() -> !aBuilder.isShowing());
      return Gui.onEdt(window.query::getText);
   }

   @Test
   void okBuildsTheStatementFromTheChosenColumns() throws Exception {
      QueryBuilder empty = open("SELECT");
      // OK with no columns chosen shows a message, so the press runs through Gui.later and the
      // test answers the message with OK_OPTION before waiting on pressing.
      Future<Object> pressing = Gui.later(() -> { Gui.button(empty, "OK").doClick(0); return null; });
      assertEquals("Please Select At Least One Column To Continue", Gui.answer(JOptionPane.OK_OPTION));
      pressing.get();
      // The builder stays open after the warning, so it is still showing here and Cancel closes
      // it.
      assertTrue(Gui.onEdt(empty::isShowing));
      Gui.run(() -> Gui.button(empty, "Cancel").doClick(0));

      assertEquals("SELECT qb_orders.id, qb_orders.item FROM qb_orders", build("SELECT"));
      // UPDATE and INSERT put one ? per chosen column in place of values, in column order.
      assertEquals("UPDATE qb_orders SET id = ?, item = ?", build("UPDATE"));
      assertEquals("INSERT INTO qb_orders(id, item) VALUES (?, ?)", build("INSERT"));
      // Once a build has filled the pane, Execute is enabled.
      assertTrue(Gui.onEdt(window.executeButton::isEnabled));

      // Browse loads every column into the same tables that Build Query then reuses.
      Gui.run(() -> Gui.menuItem(window.getJMenuBar(), "Tools", "Browse").doClick(0));
      // Building again after Browse must still give each column once, with the same statement as
      // before.
      assertEquals("SELECT qb_orders.id, qb_orders.item FROM qb_orders", build("SELECT"));
   }
}
