/*
 * Tests the query window of one login that all tests share. It covers running statements and
 * calls, the three result modes, syntax check, keyword colouring, new windows, saving and loading,
 * the Edit menu and changing database. Before every test, qw_people (rows 1 Ann, 2 Bob, 3 Cid) and
 * the procedure qw_two are rebuilt, and the results mode and maximum rows are reset, so each test
 * starts from the same data whatever earlier tests changed. The database qw_gone is created before
 * login so the last test can drop it, and everything is removed after all tests.
 */
package com.valvotix.sql.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvotix.Gui;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.concurrent.Future;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SqlQueryWindowTest {

   static LoginScreen login;
   static SqlQueryWindow window;
   static JMenuBar menu;

   @TempDir
   File folder;

   @BeforeAll
   static void logIn() throws Exception {
      // Choose Database offers only catalogs that hold objects, so test holds them before the login.
      people();
      // qw_gone gets a table so that it is among the catalogs offered at login, for the last test
      // to drop later.
      Program.sql("CREATE DATABASE IF NOT EXISTS qw_gone", "CREATE TABLE IF NOT EXISTS qw_gone.t (id INT)");
      login = Program.start();
      window = Program.logIn(login);
      menu = window.getJMenuBar();
   }

   @AfterAll
   static void close() throws Exception {
      Program.close(login);
      Program.sql("DROP TABLE IF EXISTS qw_people", "DROP PROCEDURE IF EXISTS qw_two", "DROP DATABASE IF EXISTS qw_gone");
   }

   /**
    * Drops and recreates both objects. qw_two returns two result sets, the ids and then the names
    * aliased person, both ordered by id.
    */
   static void people() throws Exception {
      Program.sql("DROP TABLE IF EXISTS qw_people", "DROP PROCEDURE IF EXISTS qw_two",
      "CREATE TABLE qw_people (id INT PRIMARY KEY, name VARCHAR(40))",
      "INSERT INTO qw_people VALUES (1, 'Ann'), (2, 'Bob'), (3, 'Cid')",
      "CREATE PROCEDURE qw_two() BEGIN SELECT id FROM qw_people ORDER BY id; SELECT name AS person FROM qw_people ORDER BY id; END");
   }

   @BeforeEach
   void reset() throws Exception {
      people();
      Gui.run(() -> {
         // Results in Table is chosen again because some tests switch to text or file output, and
         // the max rows box is cleared so no earlier limit carries over.
         Gui.menuItem(menu, "Query", "Results in Table").doClick(0);
         window.maxRowcount.setText("");
      });
   }

   @Test
   void selectShowsTheRowsInATableLimitedByMaxRows() throws Exception {
      // With no limit set, all three rows come back.
      Program.execute(window, "SELECT id, name AS person FROM qw_people ORDER BY id");
      Gui.run(() -> {
         JTable aTable = Gui.find(window.results, JTable.class);
         assertEquals(3, aTable.getRowCount());
         // The column header uses the alias person rather than the column name.
         assertEquals("person", aTable.getColumnName(1));
         assertEquals("Cid", aTable.getValueAt(2, 1));
      });
      // With max rows set to 2, only the first two of the three rows come back.
      Gui.run(() -> window.maxRowcount.setText("2"));
      Program.execute(window, "SELECT id, name FROM qw_people ORDER BY id");
      assertEquals(2, Gui.onEdt(() -> Gui.find(window.results, JTable.class).getRowCount()));
   }

   @Test
   void resultsInTextAlignsTheColumns() throws Exception {
      Gui.run(() -> Gui.menuItem(menu, "Query", "Results in Text").doClick(0));
      Program.execute(window, "SELECT id, name FROM qw_people WHERE id < 3 ORDER BY id");
      // In text mode each column is padded to a fixed width plus one space, a dashed line of the
      // same widths sits under the header, and the output ends with a blank line; here id is 6
      // wide and name 8.
      assertEquals("id     name     \n------ -------- \n1      Ann      \n2      Bob      \n\n", Program.resultText(window));
   }

   @Test
   void resultsToFileUseTheChosenFiltersDelimiter() throws Exception {
      Gui.run(() -> Gui.menuItem(menu, "Query", "Results to File").doClick(0));
      // Each pair is the filter description chosen in the save dialog and the delimiter its file
      // is expected to use.
      String[][] filters = {{"Comma Delimited", ","}, {"Tab Delimited", "\t"}, {"Star Delimited", "*"}, {"Tick Delimited", "`"}};
      for (String[] aFilter : filters) {
         File aFile = new File(folder, aFilter[0]);
         Future<Object> running = Program.startExecute(window, "SELECT id, name FROM qw_people WHERE id > 1 ORDER BY id");
         // The file dialog is answered while execution waits on it, so running.get comes only
         // after the choice.
         Gui.choose(aFile, aFilter[0]);
         running.get();
         String d = aFilter[1];
         // Each file holds the header, the rows with id > 1, and ends with an empty line.
         assertEquals("id" + d + "name\n2" + d + "Bob\n3" + d + "Cid\n\n", Files.readString(aFile.toPath()));
      }

      // Each result of a call goes to its own file, and no results pane is left.
      File ids = new File(folder, "ids");
      File names = new File(folder, "names");
      // qw_two yields two result sets, so two file dialogs are answered in order: ids first, then
      // names.
      Future<Object> calling = Program.startExecute(window, "CALL qw_two()");
      Gui.choose(ids, "Comma Delimited");
      Gui.choose(names, "Comma Delimited");
      calling.get();
      assertEquals("id\n1\n2\n3\n\n", Files.readString(ids.toPath()));
      assertEquals("person\nAnn\nBob\nCid\n\n", Files.readString(names.toPath()));
      assertNull(Gui.onEdt(() -> window.results));
   }

   @Test
   void statementsReportRowsAffectedAndCallsShowEachResult() throws Exception {
      Program.execute(window, "INSERT INTO qw_people VALUES (4, 'Dee')");
      // One inserted row is reported; the UPDATE below touches ids 3 and 4, hence 2.
      assertEquals("1 Row(s) Affected", Program.resultText(window));
      Program.execute(window, "UPDATE qw_people SET name = 'X' WHERE id > 2");
      assertEquals("2 Row(s) Affected", Program.resultText(window));

      assertFalse(window.isSql("DELETE FROM qw_people WHERE id = 1"));
      Program.execute(window, "DELETE FROM qw_people WHERE id = 1");
      assertEquals("1 Row(s) Affected", Program.resultText(window));
      // After row 4 is inserted and row 1 deleted, rows 2, 3 and 4 remain.
      assertEquals(3, Program.count("qw_people"));

      Program.execute(window, "CALL qw_two()");
      // Each result set of the call gets its own table in the results pane, two for qw_two.
      assertEquals(2, Gui.onEdt(() -> Gui.findAll(window.results, JTable.class).size()));
   }

   @Test
   void aBadStatementShowsTheDatabaseError() throws Exception {
      Program.execute(window, "SELECT * FROM qw_nowhere");
      // The database's message follows a fixed prefix in the results text.
      assertTrue(Program.resultText(window).startsWith("Error From Database Was: Table 'test.qw_nowhere' doesn't exist"));
   }

   @Test
   void checkSyntaxRollsTheStatementBack() throws Exception {
      Gui.run(() -> {
         Program.type(window, "INSERT INTO qw_people VALUES (9, 'Syn')");
         window.syntaxCheckButton.doClick(0);
      });
      // The insert of row 9 is not kept: the count stays at 3, and autocommit is on again
      // afterwards.
      assertEquals("Syntax Check Successful", Program.resultText(window));
      assertEquals(3, Program.count("qw_people"));
      assertTrue(window.dbconn.getAutoCommit());

      Gui.run(() -> {
         Program.type(window, "INSERT INTO qw_nowhere VALUES (1)");
         window.syntaxCheckButton.doClick(0);
      });
      // A statement that the database rejects reports its error instead of the success text.
      assertTrue(Program.resultText(window).startsWith("Error From Database Was: Table 'test.qw_nowhere' doesn't exist"));
   }

   @Test
   void keywordsTurnBlueButNotInsideAWord() throws Exception {
      Gui.run(() -> {
         // Offset 0 lies in the keyword select, 8 in xselect, which contains select but stays
         // black, and 15 in from after the line break.
         Program.type(window, "select xselect\nfrom qw_people");
         StyledDocument aDocument = window.query.getStyledDocument();
         assertEquals(Color.blue, StyleConstants.getForeground(aDocument.getCharacterElement(0).getAttributes()));
         assertEquals(Color.black, StyleConstants.getForeground(aDocument.getCharacterElement(8).getAttributes()));
         assertEquals(Color.blue, StyleConstants.getForeground(aDocument.getCharacterElement(15).getAttributes()));
      });
   }

   @Test
   void newQueryOpensAWindowWithItsOwnConnectionAndCloseClosesIt() throws Exception {
      // New Query runs inside opened so the added window is found by comparing the window lists.
      SqlQueryWindow second = Program.opened(login, () -> Gui.run(() -> Gui.menuItem(menu, "File", "New Query").doClick(0)));
      Connection connection = second.dbconn;
      assertNotSame(window.dbconn, connection);
      // The new window opens its own connection, on the same catalog test.
      assertEquals("test", connection.getCatalog());
      Program.execute(second, "SELECT name FROM qw_people WHERE id = 2");
      assertEquals("Bob", Gui.onEdt(() -> second.resultsTable.getValueAt(0, 0)));

      // Closing the second window closes its connection and the window, but not the first window's
      // connection.
      Gui.run(() -> Gui.menuItem(second.getJMenuBar(), "File", "Close").doClick(0));
      assertTrue(connection.isClosed());
      assertTrue(second.isClosed());
      assertFalse(window.dbconn.isClosed());
   }

   @Test
   void saveThenLoadGivesTheQueryBack() throws Exception {
      File aFile = new File(folder, "query.sql");
      Gui.run(() -> Program.type(window, "SELECT name\nFROM qw_people"));
      Gui.click(Gui.menuItem(menu, "File", "Save Query"));
      // The save dialog is answered with the file and no filter, and the write is awaited by
      // polling for the file to exist.
      Gui.choose(aFile, null);
      Gui.waitUntil(aFile::exists);

      Gui.run(() -> Gui.menuItem(menu, "Query", "Clear Query").doClick(0));
      Gui.run(() -> {
         assertEquals("", window.query.getText());
         // Clearing the query disables Execute; loading text enables it again.
         assertFalse(window.executeButton.isEnabled());
      });

      Future<Object> loading = Gui.click(Gui.menuItem(menu, "Query", "Load Query"));
      Gui.choose(aFile, null);
      loading.get();
      Gui.run(() -> {
         assertEquals("SELECT name\nFROM qw_people", window.query.getText());
         assertTrue(window.executeButton.isEnabled());
      });

      Gui.click(Gui.menuItem(menu, "File", "Save Query"));
      // A path inside a folder that does not exist makes the save fail, which is reported in a
      // message starting with this text.
      Gui.choose(new File(folder, "missing/query.sql"), null);
      assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("Unable to Save Query, Error Was: "));
   }

   @Test
   void editMenuSelectsCutsAndPastes() throws Exception {
      Gui.run(() -> {
         Program.type(window, "SELECT 1");
         // Cut empties the pane and disables Execute; Paste puts the text back and enables Execute
         // again.
         Gui.menuItem(menu, "Edit", "Select All").doClick(0);
         Gui.menuItem(menu, "Edit", "Cut").doClick(0);
         assertEquals("", window.query.getText());
         assertFalse(window.executeButton.isEnabled());
         Gui.menuItem(menu, "Edit", "Paste").doClick(0);
         assertEquals("SELECT 1", window.query.getText());
         assertTrue(window.executeButton.isEnabled());

         Program.type(window, "SELECT 2");
         Gui.menuItem(menu, "Edit", "Select All").doClick(0);
         Gui.menuItem(menu, "Edit", "Copy").doClick(0);
         // The copied text survives Clear Query on the clipboard, so Paste restores it.
         Gui.menuItem(menu, "Query", "Clear Query").doClick(0);
         Gui.menuItem(menu, "Edit", "Paste").doClick(0);
         assertEquals("SELECT 2", window.query.getText());
      });
   }

   @Test
   void chooseDatabaseSwitchesTheCatalogAndTheTitle() throws Exception {
      try {
         // Choosing a catalog in the combo box switches the connection's catalog and the window
         // title. The finally block switches back so later tests still run on test.
         Gui.run(() -> window.catalogs.setSelectedItem("mysql"));
         assertEquals("mysql", window.dbconn.getCatalog());
         assertTrue(Gui.onEdt(window::getTitle).startsWith("Query - mysql (MySQL Version "));
      } finally {
         Gui.run(() -> window.catalogs.setSelectedItem("test"));
      }
      assertEquals("test", window.dbconn.getCatalog());

      // A database dropped since the login is reported, and the window stays on test.
      Program.sql("DROP DATABASE qw_gone");
      // The selection runs through Gui.later because the failure shows a message that the test has
      // to answer.
      Future<Object> choosing = Gui.later(() -> { window.catalogs.setSelectedItem("qw_gone"); return null; });
      assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("Unable to Change Database, Error Was: "));
      choosing.get();
      // After the failure the combo box is back on test, and the title names test.
      assertEquals("test", Gui.onEdt(window.catalogs::getSelectedItem));
      assertTrue(Gui.onEdt(window::getTitle).startsWith("Query - test ("));
   }
}
