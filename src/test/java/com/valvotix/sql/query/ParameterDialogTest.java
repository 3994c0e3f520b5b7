/*
 * Tests the dialog that asks for a value for each placeholder before a statement runs. It uses the
 * table pd_people, created once for the class and dropped after it, and all tests share one login
 * and query window. One test fills the dialog's table and checks the rows the statement returns.
 * The other cancels the dialog and checks that a confirmation decides whether promptForParameters
 * returns the statement or null.
 */
package com.valvotix.sql.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valvotix.Gui;
import com.valvotix.javax.awt.table.Table;

import java.util.concurrent.Future;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ParameterDialogTest {

   static LoginScreen login;
   static SqlQueryWindow window;

   @BeforeAll
   static void logIn() throws Exception {
      Program.sql("DROP TABLE IF EXISTS pd_people",
      "CREATE TABLE pd_people (id INT, name VARCHAR(40))",
      "INSERT INTO pd_people VALUES (1, 'O''Neil'), (2, 'Bob')");
      login = Program.start();
      window = Program.logIn(login);
   }

   @AfterAll
   static void close() throws Exception {
      Program.close(login);
      Program.sql("DROP TABLE pd_people");
   }

   @Test
   void executeAsksAValueForEachPlaceholderThenRunsTheStatement() throws Exception {
      // The statement has three ? placeholders outside quotes and one inside the literal '?', so
      // the dialog is expected to list three rows. It runs through Program.startExecute because
      // the dialog holds up execution until it is answered.
      Future<Object> running = Program.startExecute(window, "SELECT id, ?, '?' FROM pd_people WHERE name = ? AND id > ?");
      ParameterDialog aDialog = Gui.waitFor(ParameterDialog.class);
      Gui.run(() -> {
         Table aTable = Gui.find(aDialog, Table.class);
         assertEquals(3, aTable.getRowCount());
         // Column 0 holds the placeholder's number as text and cannot be edited, so the third row
         // reads "3".
         assertEquals("3", aTable.getValueAt(2, 0));
         assertFalse(aTable.isCellEditable(0, 0));
         // The third column starts as No and, after its combo box is set to index 1, renders Yes.
         assertEquals("No", rendered(aTable, 1, 2));

         // The second row is the name placeholder; it gets O'Neil with the embedded quote,
         // matching the stored value inserted as 'O''Neil'.
         aTable.editCellAt(1, 1);
         ((JTextField) aTable.getEditorComponent()).setText("O'Neil");
         aTable.getCellEditor().stopCellEditing();
         aTable.editCellAt(1, 2);
         ((JComboBox) aTable.getEditorComponent()).setSelectedIndex(1);
         assertEquals("Yes", rendered(aTable, 1, 2));

         // still typing when OK is pressed
         aTable.editCellAt(2, 1);
         ((JTextField) aTable.getEditorComponent()).setText("0");
         // The third row's edit is still open when OK is pressed, so the typed 0 has to be taken
         // as well, making the condition id > 0.
         Gui.button(aDialog, "OK").doClick(0);
      });
      running.get();
      Gui.run(() -> {
         JTable results = window.resultsTable;
         // Only row 1 matches both name = O'Neil and id > 0.
         assertEquals(1, results.getRowCount());
         assertEquals("1", results.getValueAt(0, 0));
         // The first placeholder, in the select list, was never given a value and comes back as
         // NULL.
         assertEquals("NULL", results.getValueAt(0, 1));
         assertEquals("?", results.getValueAt(0, 2));
      });
   }

   private static String rendered(Table aTable, int row, int column) {
      return ((JLabel) aTable.prepareRenderer(aTable.getCellRenderer(row, column), row, column)).getText();
   }

   @Test
   void cancelAsksWhetherToRunAnyway() throws Exception {
      String sql = "SELECT id FROM pd_people WHERE id = ?";
      // Both answers to the confirmation are tried in turn, each with a fresh prompt on the same
      // window.
      for (int answer : new int[] {JOptionPane.YES_OPTION, JOptionPane.NO_OPTION}) {
         // promptForParameters runs through Gui.later because both the dialog and the confirmation
         // block until they are answered.
         Future<String> prompting = Gui.later(() -> window.promptForParameters(sql));
         ParameterDialog aDialog = Gui.waitFor(ParameterDialog.class);
         Gui.run(() -> Gui.button(aDialog, "Cancel").doClick(0));
         assertEquals("Operation Canceled, Do You Wish To Execute Anyway?", Gui.answer(answer));
         // Answering Yes returns the statement unchanged; answering No returns null.
         if (answer == JOptionPane.YES_OPTION) assertEquals(sql, prompting.get());
         else assertNull(prompting.get());
      }
   }
}
