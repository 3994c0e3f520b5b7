/*
 * Drags items with a real mouse through java.awt.Robot between two CLists in a showing frame, so
 * it needs a display. A column dropped on its own list must move to the end, and one dropped on
 * the other list must leave its source. drag blocks until the source's drag ends before any model
 * is read.
 */
package com.valvotix.sql.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvotix.Gui;
import com.valvotix.sql.objects.TableColumn;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.InputEvent;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class CListTest {

   @Test
   void aColumnDraggedMovesToTheOtherListOrToTheEndOfItsOwn() throws Exception {
      TableColumn id = new TableColumn();
      id.setColumnName("id");
      TableColumn item = new TableColumn();
      item.setColumnName("item");
      CList from = new CList();
      CList to = new CList();
      // Built on the event thread; the 1 by 2 grid in a 400 by 200 frame gives each list about 200
      // pixels of width.
      JFrame aFrame = Gui.onEdt(() -> {
         // registered as QueryBuilder registers its two column lists
         DataFlavor aFlavor = new DataFlavor(Class.forName("com.valvotix.sql.objects.TableColumn"), "TableColumn");
         from.addSupportedDataFlavor(aFlavor);
         to.addSupportedDataFlavor(aFlavor);
         from.setListData(new Vector<>(List.of(id, item)));
         JFrame frame = new JFrame("CList");
         frame.getContentPane().setLayout(new GridLayout(1, 2));
         frame.getContentPane().add(from);
         frame.getContentPane().add(to);
         frame.setSize(new Dimension(400, 200));
         frame.setLocation(100, 100);
         frame.setVisible(true);
         return frame;
      });
      // getLocationOnScreen works only on a showing component, so the drags wait for that.
      Gui.waitUntil(from::isShowing);

      // Dropped on its own list, a column arrives as a copy and moves to the end, listed once.
      drag(from, 0, from);
      Gui.run(() -> assertEquals(List.of(item, id), Collections.list(((DefaultListModel<?>) from.getModel()).elements())));

      // After the first drag, index 1 holds id.
      drag(from, 1, to);
      Gui.run(() -> {
         assertEquals(1, to.getModel().getSize());
         // Checked by name, since the dropped item is a copy of id.
         TableColumn moved = (TableColumn) to.getModel().getElementAt(0);
         assertEquals("id", moved.getColumnName());
         assertEquals(item, from.getModel().getElementAt(0));
         aFrame.dispose();
      });
   }

   /** Drags the list's item at the index with the mouse, drops it on the target list and waits for the drag to end. */
   static void drag(CList from, int index, CList to) throws Exception {
      // Counted down when the drag ends, dropped or not, so the lists are never read mid-drop.
      CountDownLatch ended = new CountDownLatch(1);
      DragSourceAdapter aListener = new DragSourceAdapter() {
         public void dragDropEnd(DragSourceDropEvent event) {
            ended.countDown();
         }
      };
      from.dragSource.addDragSourceListener(aListener);
      Point start = Gui.onEdt(() -> {
         // Ten pixels into the item's cell at its vertical middle, in screen coordinates.
         Rectangle aCell = from.getCellBounds(index, index);
         Point aPoint = from.getLocationOnScreen();
         return new Point(aPoint.x + aCell.x + 10, aPoint.y + aCell.y + aCell.height / 2);
      });
      Point end = Gui.onEdt(() -> {
         Point aPoint = to.getLocationOnScreen();
         return new Point(aPoint.x + 50, aPoint.y + 100);
      });
      Robot aRobot = new Robot();
      // A 20 ms pause follows each robot event, giving the event thread time to handle each move.
      aRobot.setAutoDelay(20);
      aRobot.mouseMove(start.x, start.y);
      aRobot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
      // along the item's row first, so that the drag starts before the press could select another
      for (int step = 1; step <= 5; step++) aRobot.mouseMove(start.x + 4 * step, start.y);
      for (int step = 1; step <= 20; step++) {
         // Twenty straight-line steps with integer division: step 10 lands halfway and step 20
         // exactly on the end point.
         aRobot.mouseMove(start.x + (end.x - start.x) * step / 20, start.y + (end.y - start.y) * step / 20);
      }
      aRobot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      assertTrue(ended.await(30, TimeUnit.SECONDS));
      // Removed so that it does not count a later drag.
      from.dragSource.removeDragSourceListener(aListener);
   }
}
