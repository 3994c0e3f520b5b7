/*
 * Drives the login dialog through Program's helpers against a live database whose catalog is test,
 * reached both directly and through an ODBC data source name. It checks that a failed login keeps
 * the dialog, that a good one opens a query window, and the URL each connection type builds. Error
 * dialogs are answered through Gui.answer rather than waited on.
 */
package com.valvotix.sql.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvotix.Gui;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class LoginScreenTest {

   @Test
   void mySqlLoginOpensAQueryWindowAndAWrongPasswordKeepsTheDialogOpen() throws Exception {
      LoginScreen login = Program.start();
      Program.pressOk(login, "wrong");
      // Only the start of the message is checked; the rest of the driver's text is not.
      assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("Login Failed. Error From the Driver Manager is: Access denied"));
      assertTrue(Gui.onEdt(login::isShowing));

      // Closed after the failure, the dialog returns 3 and the main window shows it again.
      Gui.run(() -> login.dispatchEvent(new WindowEvent(login, WindowEvent.WINDOW_CLOSING)));
      // Polled for up to 30 seconds rather than asserted at once.
      Gui.waitUntil(login::isShowing);

      SqlQueryWindow window = Program.logIn(login);
      String title = Gui.onEdt(window::getTitle);
      // The version inside the brackets is left unchecked; the title doubles as the failure
      // message.
      assertTrue(title.startsWith("Query - test (MySQL Version ") && title.endsWith(")"), title);
      assertEquals("test", window.dbconn.getCatalog());
      Program.close(login);
   }

   @Test
   void odbcLoginGoesThroughTheDataSourceName() throws Exception {
      LoginScreen login = Program.start();
      Gui.run(() -> {
         login.connectionType.setSelectedItem("ODBC");
         login.userName.setText("root");
         login.odbcName.setText("nowhere");
      });
      // Clicked through Gui.later because the modal error dialog it raises blocks the event thread
      // until the next line answers it.
      Gui.later(() -> { Gui.button(login, "OK").doClick(0); return null; });
      assertTrue(Gui.answer(JOptionPane.OK_OPTION).endsWith("Data source name not found: nowhere"));

      SqlQueryWindow window = Program.opened(login, () -> {
         Gui.run(() -> login.odbcName.setText("test"));
         Gui.later(() -> { Gui.button(login, "OK").doClick(0); return null; });
      });
      assertTrue(Gui.onEdt(window::getTitle).startsWith("Query - test (MySQL Version "));
      Program.execute(window, "SELECT 6 * 7 AS answer");
      assertEquals("42", Gui.onEdt(() -> window.resultsTable.getValueAt(0, 0)));
      Program.close(login);
   }

   @Test
   void eachConnectionTypeBuildsItsUrl() throws Exception {
      // An empty file is made in lib for each jar not already there, and only those made are
      // deleted afterwards.
      String[] jars = {"mssqlserver.jar", "classes12.jar", "jconn2.jar", "db2java.jar"};
      List<File> made = new ArrayList<>();
      try {
         for (String jar : jars) {
            File aFile = new File("lib", jar);
            if (aFile.createNewFile()) made.add(aFile);
         }
         LoginScreen login = Gui.onEdt(() -> new LoginScreen(null, "Please Login"));
         Gui.run(() -> {
            List<Object> types = new ArrayList<>();
            for (int ctr = 0; ctr < login.connectionType.getItemCount(); ctr++) types.add(login.connectionType.getItemAt(ctr));
            assertEquals(List.of("ODBC", "SQL Server 2000", "Oracle", "Sybase", "IBM DB2 UDB", "IBM DB2 OS/390", "MySQL"), types);

            assertEquals("jdbc:odbc:Sales", url(login, "ODBC", "Sales", null));
            // A name already in full ODBC URL form is used unchanged, not prefixed again.
            assertEquals("jdbc:odbc:Sales", url(login, "ODBC", "jdbc:odbc:Sales", null));
            // An empty port, or one of spaces as for Oracle below, takes the type's default; a
            // given port is used as typed.
            assertEquals("jdbc:Microsoft:sqlserver://db1:1433;SelectMethod=cursor;DatabaseName=Sales", url(login, "SQL Server 2000", "db1", ""));
            assertEquals("jdbc:Microsoft:sqlserver://db1:1500;SelectMethod=cursor;DatabaseName=Sales", url(login, "SQL Server 2000", "db1", "1500"));
            assertEquals("jdbc:oracle:thin:@db1:1521:Sales", url(login, "Oracle", "db1", " "));
            assertEquals("jdbc:oracle:thin:@db1:1600:Sales", url(login, "Oracle", "db1", "1600"));
            assertEquals("jdbc:sybase:Tds:db1:2638", url(login, "Sybase", "db1", ""));
            assertEquals("jdbc:sybase:Tds:db1:5000", url(login, "Sybase", "db1", "5000"));
            assertEquals("jdbc:db2://db1:6789/Sales", url(login, "IBM DB2 UDB", "db1", ""));
            assertEquals("jdbc:db2://db1:50000/Sales", url(login, "IBM DB2 UDB", "db1", "50000"));
            // With no server, the DB2 types build the URL from the database name alone and ignore
            // the port.
            assertEquals("jdbc:db2:Sales", url(login, "IBM DB2 UDB", "", "50000"));
            assertEquals("jdbc:db2os390://db1:6789/Sales", url(login, "IBM DB2 OS/390", "db1", ""));
            assertEquals("jdbc:db2os390:Sales", url(login, "IBM DB2 OS/390", "", ""));
            assertEquals("jdbc:mysql://db1:3306/Sales", url(login, "MySQL", "db1", "3306"));

            // Database Name leaves with Sybase and comes back with the next type.
            login.connectionType.setSelectedItem("ODBC");
            // Passing through ODBC and Sybase before Oracle shows that dbName is put back after
            // removal, not merely left in place.
            login.connectionType.setSelectedItem("Sybase");
            login.connectionType.setSelectedItem("Oracle");
            assertEquals(login.mainPanel, login.dbName.getParent());
            login.connectionType.setSelectedItem("Sybase");
            assertNull(login.dbName.getParent());
            login.dispose();
         });
      } finally {
         for (File aFile : made) assertTrue(aFile.delete());
      }
   }

   /** Picks the type, fills server (or ODBC name), database Sales and port, and builds the URL. */
   private static String url(LoginScreen login, String type, String server, String port) {
      // One argument fills both odbcName and serverName, so the same call serves ODBC and server
      // types; a null port leaves the field as it was.
      login.connectionType.setSelectedItem(type);
      login.odbcName.setText(server);
      login.serverName.setText(server);
      login.dbName.setText("Sales");
      if (port != null) login.port.setText(port);
      return login.buildUrl();
   }
}
