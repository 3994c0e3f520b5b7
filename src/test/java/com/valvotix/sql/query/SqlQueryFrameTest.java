/*
 * Tests the main window: its menus and login dialog at start, a second connection and the Window
 * menu, the Help menu with and without readme.txt, and File > Exit. Each test starts its own main
 * window through Program and disposes of it at the end. The tests share only readme.txt in the
 * working directory, which one test moves aside and puts back in a finally block.
 */
package com.valvotix.sql.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvotix.Gui;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class SqlQueryFrameTest {

   @Test
   void startShowsTheMenusThenTheLoginDialog() throws Exception {
      LoginScreen login = Program.start();
      SqlQueryFrame frame = (SqlQueryFrame) login.getOwner();
      Gui.run(() -> {
         JMenuBar aBar = frame.getJMenuBar();
         // Before any login, the bar holds only File, Window and Help.
         assertEquals(3, aBar.getMenuCount());
         assertEquals("File", aBar.getMenu(0).getText());
         assertEquals("Window", aBar.getMenu(1).getText());
         assertEquals("Help", aBar.getMenu(2).getText());
         assertTrue(frame.isShowing());
         // The connection types begin with ODBC and end with MySQL, the type that Program.pressOk
         // selects.
         assertEquals("ODBC", login.connectionType.getItemAt(0));
         assertEquals("MySQL", login.connectionType.getItemAt(login.connectionType.getItemCount() - 1));
         Gui.button(login, "Cancel").doClick(0);
      });
      Gui.waitUntil(() -> !login.isShowing());
      Program.close(login);
   }

   @Test
   void connectOpensAnotherWindowAndTheWindowMenuLaysOutAndClosesThem() throws Exception {
      LoginScreen login = Program.start();
      SqlQueryFrame frame = (SqlQueryFrame) login.getOwner();
      SqlQueryWindow first = Program.logIn(login);
      // File > Connect opens a fresh login dialog. Logging in through it adds the second query
      // window, which opened finds by comparing the window lists before and after.
      SqlQueryWindow second = Program.opened(login, () -> {
         Gui.click(Gui.menuItem(frame.getJMenuBar(), "File", "Connect"));
         Program.logIn(Gui.waitFor(LoginScreen.class));
      });
      Gui.run(() -> Gui.menuItem(frame.getJMenuBar(), "Window", "Cascade").doClick(0));
      Gui.run(() -> {
         // Cascade places the windows 20 pixels apart on each axis, starting at (0, 30). The
         // locations are compared as a Set because the test does not fix which window comes first.
         assertEquals(Set.of(new Point(0, 30), new Point(20, 50)), Set.of(first.getLocation(), second.getLocation()));
      });

      // Browse is opened from the first window so that Close All also has an object browser to
      // close, making three internal frames in the palette layer.
      Gui.run(() -> Gui.menuItem(first.getJMenuBar(), "Tools", "Browse").doClick(0));
      Gui.run(() -> Gui.menuItem(frame.getJMenuBar(), "Window", "Close All").doClick(0));
      Gui.run(() -> {
         Component[] inner = frame.getLayeredPane().getComponentsInLayer(JLayeredPane.PALETTE_LAYER);
         assertEquals(3, inner.length);
         for (Component aWindow : inner) assertTrue(((JInternalFrame) aWindow).isClosed());
         // Close All also leaves dbconn null on each query window.
         assertEquals(null, first.dbconn);
         assertEquals(null, second.dbconn);
      });
      Program.close(login);
   }

   @Test
   void helpShowsTheReadMeAndTheAboutWindow() throws Exception {
      SqlQueryFrame frame = Program.withoutLogin();
      JMenuBar aBar = frame.getJMenuBar();
      Gui.click(Gui.menuItem(aBar, "Help", "View ReadMe"));
      ReadMeViewer aViewer = Gui.waitFor(ReadMeViewer.class);
      // The viewer shows the text of readme.txt in the working directory exactly as the file
      // reads.
      assertEquals(Files.readString(new File("readme.txt").toPath()), Gui.onEdt(() -> aViewer.anArea.getText()));
      Gui.run(aViewer::dispose);

      File readMe = new File("readme.txt");
      File aside = new File("target/readme.txt.aside");
      // readme.txt is renamed into target so the viewer finds no file. The finally block renames
      // it back even if an assertion fails, so the other tests still have the file.
      assertTrue(readMe.renameTo(aside));
      try {
         Future<Object> viewing = Gui.click(Gui.menuItem(aBar, "Help", "View ReadMe"));
         assertEquals("ReadMe File is Missing From Install Directory", Gui.answer(JOptionPane.OK_OPTION));
         viewing.get();
      } finally {
         assertTrue(aside.renameTo(readMe));
      }
      // After the missing-file message, no viewer window is left showing.
      assertFalse(Gui.onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof ReadMeViewer && w.isShowing())));

      Gui.click(Gui.menuItem(aBar, "Help", "About"));
      HelpAbout about = Gui.waitFor(HelpAbout.class);
      Gui.run(() -> about.okButton.doClick(0));
      assertFalse(Gui.onEdt(about::isVisible));
      Gui.run(frame::dispose);
   }

   /** Traps System.exit, which would end the test run. */
   static class ExitTrapped extends SecurityException {
      /**
       * The status that the exit call passed, kept so the test can check it after the trap throws.
       */
      final int status;

      ExitTrapped(int status) {
         this.status = status;
      }
   }

   @Test
   @SuppressWarnings("removal")
   void exitEndsTheProgram() throws Exception {
      SqlQueryFrame frame = Program.withoutLogin();
      // This security manager lets every permission through except exit, which it turns into
      // ExitTrapped instead of ending the JVM. System.setSecurityManager is deprecated for
      // removal, which is why the removal warning is suppressed.
      System.setSecurityManager(new SecurityManager() {
         public void checkPermission(Permission aPermission) {
         }

         public void checkExit(int status) {
            throw new ExitTrapped(status);
         }
      });
      try {
         // The menu item runs on the event thread through Gui.onEdt, and the ExitTrapped thrown
         // there comes back wrapped in an ExecutionException. Reaching the next line means exit
         // was never called.
         Gui.onEdt(() -> { Gui.menuItem(frame.getJMenuBar(), "File", "Exit").doClick(0); return null; });
         throw new AssertionError("Exit did not end the program");
      } catch (ExecutionException e) {
         // Exit is expected to pass status 0.
         assertEquals(0, ((ExitTrapped) e.getCause()).status);
      } finally {
         // The manager is cleared in finally so that later tests and the test runner can exit
         // normally.
         System.setSecurityManager(null);
      }
      Gui.run(frame::dispose);
   }
}
