package com.valvotix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/** Drives Swing from a test thread; a modal dialog is always answered or closed, never waited on. */
public final class Gui {

   public interface Action {
      void run() throws Exception;
   }

   /** Runs the task on the event thread and returns its result. */
   public static <T> T onEdt(Callable<T> task) throws Exception {
      if (SwingUtilities.isEventDispatchThread()) return task.call();
      return later(task).get(30, TimeUnit.SECONDS);
   }

   public static void run(Action action) throws Exception {
      onEdt(() -> { action.run(); return null; });
   }

   /** Starts a task on the event thread that may block on a modal dialog; read its result later. */
   public static <T> Future<T> later(Callable<T> task) {
      FutureTask<T> future = new FutureTask<>(task);
      SwingUtilities.invokeLater(future);
      return future;
   }

   public static Future<Object> click(JMenuItem item) {
      return later(() -> { item.doClick(0); return null; });
   }

   public static void waitUntil(Callable<Boolean> condition) throws Exception {
      long end = System.currentTimeMillis() + 30000;
      while (!onEdt(condition)) {
         if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
         Thread.sleep(50);
      }
   }

   /** Waits for a showing window of the type, or with a component of the type inside. */
   public static <T extends Component> T waitFor(Class<T> type) throws Exception {
      Object[] found = new Object[1];
      waitUntil(() -> {
         for (Window aWindow : Window.getWindows()) {
            if (aWindow.isShowing() && (found[0] = find(aWindow, type)) != null) return true;
         }
         return false;
      });
      return type.cast(found[0]);
   }

   public static <T> T find(Component aComponent, Class<T> type) {
      List<T> found = findAll(aComponent, type);
      return found.isEmpty() ? null : found.get(0);
   }

   public static <T> List<T> findAll(Component aComponent, Class<T> type) {
      List<T> found = new ArrayList<>();
      if (type.isInstance(aComponent)) found.add(type.cast(aComponent));
      if (aComponent instanceof Container) {
         for (Component aChild : ((Container) aComponent).getComponents()) found.addAll(findAll(aChild, type));
      }
      return found;
   }

   /** Waits for a message or confirm dialog, answers it with the option and returns its message. */
   public static String answer(int option) throws Exception {
      JOptionPane aPane = waitFor(JOptionPane.class);
      return onEdt(() -> {
         aPane.setValue(option);
         return String.valueOf(aPane.getMessage());
      });
   }

   /** Waits for a file chooser and picks the file, under the filter with this description if given. */
   public static void choose(File aFile, String filterDescription) throws Exception {
      JFileChooser aChooser = waitFor(JFileChooser.class);
      run(() -> {
         for (FileFilter aFilter : aChooser.getChoosableFileFilters()) {
            if (aFilter.getDescription().equals(filterDescription)) aChooser.setFileFilter(aFilter);
         }
         aChooser.setSelectedFile(aFile);
         aChooser.approveSelection();
      });
   }

   /** The button with this text inside the component. */
   public static JButton button(Component aComponent, String text) {
      for (JButton aButton : findAll(aComponent, JButton.class)) {
         if (text.equals(aButton.getText())) return aButton;
      }
      throw new AssertionError("no button " + text);
   }

   public static JMenuItem menuItem(JMenuBar aBar, String menu, String item) {
      for (int ctr = 0; ctr < aBar.getMenuCount(); ctr++) {
         JMenu aMenu = aBar.getMenu(ctr);
         for (int ctr2 = 0; aMenu.getText().equals(menu) && ctr2 < aMenu.getItemCount(); ctr2++) {
            if (aMenu.getItem(ctr2) != null && aMenu.getItem(ctr2).getText().equals(item)) return aMenu.getItem(ctr2);
         }
      }
      throw new AssertionError("no menu item " + menu + " > " + item);
   }
}
