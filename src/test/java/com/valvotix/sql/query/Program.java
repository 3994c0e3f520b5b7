package com.valvotix.sql.query;

import com.valvotix.Gui;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextArea;

/** Starts the program as its main method does, and logs in to the MariaDB database test. */
final class Program {

   static final String URL = "jdbc:mysql://127.0.0.1:3306/test";

   /** Runs statements on the database test, for the tests' own tables. */
   static void sql(String... statements) throws Exception {
      try (Connection aConnection = DriverManager.getConnection(URL, "root", "");
           Statement aStatement = aConnection.createStatement()) {
         for (String aStatementText : statements) aStatement.execute(aStatementText);
      }
   }

   static int count(String table) throws Exception {
      try (Connection aConnection = DriverManager.getConnection(URL, "root", "");
           ResultSet aSet = aConnection.createStatement().executeQuery("SELECT COUNT(*) FROM " + table)) {
         aSet.next();
         return aSet.getInt(1);
      }
   }

   /** Starts the main window and returns the login dialog it opens. */
   static LoginScreen start() throws Exception {
      Gui.later(() -> { SqlQueryFrame.main(new String[0]); return null; });
      return Gui.waitFor(LoginScreen.class);
   }

   /** Starts the main window and cancels the login dialog. */
   static SqlQueryFrame withoutLogin() throws Exception {
      LoginScreen login = start();
      Gui.run(() -> Gui.button(login, "Cancel").doClick(0));
      Gui.waitUntil(() -> !login.isShowing());
      return (SqlQueryFrame) login.getOwner();
   }

   /** Fills the login dialog for MySQL on the database test, and presses OK. */
   static void pressOk(LoginScreen login, String password) throws Exception {
      Gui.run(() -> {
         login.connectionType.setSelectedItem("MySQL");
         login.serverName.setText("127.0.0.1");
         login.dbName.setText("test");
         login.port.setText("3306");
         login.userName.setText("root");
         login.password.setText(password);
      });
      Gui.later(() -> { Gui.button(login, "OK").doClick(0); return null; });
   }

   /** Logs in through the dialog and returns the query window that opens. */
   static SqlQueryWindow logIn(LoginScreen login) throws Exception {
      return opened(login, () -> pressOk(login, ""));
   }

   /** Does the action and returns the query window it adds to the main window. */
   static SqlQueryWindow opened(LoginScreen login, Gui.Action action) throws Exception {
      SqlQueryFrame frame = (SqlQueryFrame) login.getOwner();
      List<SqlQueryWindow> before = Gui.onEdt(() -> queryWindows(frame));
      action.run();
      Gui.waitUntil(() -> queryWindows(frame).size() > before.size());
      return Gui.onEdt(() -> {
         List<SqlQueryWindow> after = queryWindows(frame);
         after.removeAll(before);
         return after.get(0);
      });
   }

   static List<SqlQueryWindow> queryWindows(SqlQueryFrame frame) {
      List<SqlQueryWindow> windows = new ArrayList<>();
      for (Component aComponent : frame.getLayeredPane().getComponents()) {
         if (aComponent instanceof SqlQueryWindow) windows.add((SqlQueryWindow) aComponent);
      }
      return windows;
   }

   /** Types the text into the query pane as a user would, and presses Execute. */
   static void execute(SqlQueryWindow window, String sql) throws Exception {
      startExecute(window, sql).get(30, TimeUnit.SECONDS);
   }

   /** Presses Execute where a dialog will ask something; read the future once it is answered. */
   static Future<Object> startExecute(SqlQueryWindow window, String sql) {
      return Gui.later(() -> {
         type(window, sql);
         window.executeButton.doClick(0);
         return null;
      });
   }

   static void type(SqlQueryWindow window, String text) {
      window.query.setText(text);
      window.keyTyped(null);
      window.keyReleased(null);
   }

   /** The text of the results pane. */
   static String resultText(SqlQueryWindow window) throws Exception {
      return Gui.onEdt(() -> Gui.find(window.results, JTextArea.class).getText());
   }

   static void close(LoginScreen login) throws Exception {
      Gui.run(() -> login.getOwner().dispose());
   }
}
