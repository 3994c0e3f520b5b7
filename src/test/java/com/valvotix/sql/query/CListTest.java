package com.valvotix.sql.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvotix.Gui;
import com.valvotix.sql.objects.TableColumn;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.util.Vector;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class CListTest {

   @Test
   void aColumnDraggedToAnotherListMovesThereAsAColumn() throws Exception {
      TableColumn id = new TableColumn();
      id.setColumnName("id");
      TableColumn item = new TableColumn();
      item.setColumnName("item");
      CList from = new CList();
      CList to = new CList();
      JFrame aFrame = Gui.onEdt(() -> {
         // registered as QueryBuilder registers its two column lists
         DataFlavor aFlavor = new DataFlavor(Class.forName("com.valvotix.sql.objects.TableColumn"), "TableColumn");
         from.addSupportedDataFlavor(aFlavor);
         to.addSupportedDataFlavor(aFlavor);
         from.setListData(new Vector<>(java.util.List.of(id, item)));
         JFrame frame = new JFrame("CList");
         frame.getContentPane().setLayout(new GridLayout(1, 2));
         frame.getContentPane().add(from);
         frame.getContentPane().add(to);
         frame.setSize(new Dimension(400, 200));
         frame.setLocation(100, 100);
         frame.setVisible(true);
         from.setSelectedIndex(0);
         return frame;
      });
      Gui.waitUntil(from::isShowing);
      Point start = Gui.onEdt(() -> {
         Rectangle aCell = from.getCellBounds(0, 0);
         Point aPoint = from.getLocationOnScreen();
         return new Point(aPoint.x + aCell.x + 10, aPoint.y + aCell.y + aCell.height / 2);
      });
      Point end = Gui.onEdt(() -> {
         Point aPoint = to.getLocationOnScreen();
         return new Point(aPoint.x + 50, aPoint.y + 50);
      });

      Robot aRobot = new Robot();
      aRobot.setAutoDelay(20);
      aRobot.mouseMove(start.x, start.y);
      aRobot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
      for (int step = 1; step <= 20; step++) {
         aRobot.mouseMove(start.x + (end.x - start.x) * step / 20, start.y + (end.y - start.y) * step / 20);
      }
      aRobot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);

      Gui.waitUntil(() -> to.getModel().getSize() == 1 && from.getModel().getSize() == 1);
      Gui.run(() -> {
         TableColumn moved = (TableColumn) to.getModel().getElementAt(0);
         assertEquals("id", moved.getColumnName());
         assertEquals(item, from.getModel().getElementAt(0));
         aFrame.dispose();
      });
   }
}
