/*
 * Checks SettingsManager's static preferences: unset values fall back to defaults, and a Table
 * built afterwards takes the fonts, colours and row height and shades each cell by its
 * editability. The settings are shared static state, so each test's changes are undone after it.
 */
package com.valvotix.javax.awt.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valvotix.Gui;
import com.valvotix.javax.awt.table.JTableColumn;
import com.valvotix.javax.awt.table.SingleTable;
import com.valvotix.javax.awt.table.Table;
import com.valvotix.javax.awt.table.TableCellData;
import com.valvotix.javax.awt.table.TableDataSet;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SettingsManagerTest {

   @AfterEach
   void defaults() {
      // Null fonts and a zero row height count as unset, so these calls restore the defaults for
      // the next test.
      SettingsManager.setPreferredFont(null);
      SettingsManager.setPreferredBoldFont(null);
      SettingsManager.setPreferredTableCellRowHeight(0);
   }

   @Test
   void unsetValuesFallBackToTheirDefaults() {
      Font panelFont = UIManager.getLookAndFeel().getDefaults().getFont("Panel.font");
      SettingsManager.setPreferredFont(new Font("Serif", Font.PLAIN, 30));
      // The default bold font is the look and feel's Panel.font in bold at the same size, not a
      // bold form of the preferred Serif 30 font.
      assertEquals(new Font(panelFont.getFontName(), Font.BOLD, panelFont.getSize()), SettingsManager.getPreferredBoldFont());
      SettingsManager.setPreferredFont(null);
      assertEquals(panelFont, SettingsManager.getPreferredFont());

      // Zero gives the default 20, but -4 is kept as is, so only zero falls back.
      assertEquals(20, SettingsManager.getPreferredTableCellRowHeight());
      SettingsManager.setPreferredTableCellRowHeight(-4);
      assertEquals(-4, SettingsManager.getPreferredTableCellRowHeight());

      SettingsManager.setPreferredCellHighLightColor(Color.RED);
      SettingsManager.setPreferredCellHighLightColor(null);
      // Null drops the earlier red and brings back the fixed default.
      assertEquals(new Color(153, 204, 205), SettingsManager.getPreferredCellHighLightColor());
      assertEquals(Color.LIGHT_GRAY, SettingsManager.getPreferredBackGroundColor());
      assertEquals(Color.BLUE, SettingsManager.getPreferredForegroundColor());
      assertNull(SettingsManager.getPreferredLookAndFeel());
   }

   @Test
   void tablesTakeTheFontsColoursAndRowHeight() throws Exception {
      // Set before the Table exists, because its constructor reads the settings only once.
      SettingsManager.setPreferredTableCellRowHeight(33);
      SettingsManager.setPreferredFont(new Font("Serif", Font.PLAIN, 14));
      Gui.run(() -> {
         Table aTable = new Table();
         aTable.setColumns(new ArrayList<>(List.of(
         new JTableColumn("code", "Code", TableCellData.EDIT_ON_NEW, TableCellData.STRING),
         new JTableColumn("note", "Note", TableCellData.EDIT_DISALLOWED, TableCellData.STRING))));
         TableDataSet aRow = new TableDataSet();
         aRow.setValue("code", "A1", TableCellData.STRING);
         SingleTable aData = new SingleTable();
         aData.setTable(aTable);
         aData.setData(new ArrayList<>(List.of(aRow)));

         assertEquals(33, aTable.getRowHeight());
         assertEquals(new Font("Serif", Font.PLAIN, 14), aTable.getFont());
         assertEquals(new Color(0, 0, 160), aTable.getTableHeader().getForeground());
         // Row 0 is new, so the EDIT_ON_NEW code column is editable and white, while the
         // EDIT_DISALLOWED note column takes the grey disabled background.
         assertEquals(Color.WHITE, background(aTable, 0));
         assertEquals(Color.LIGHT_GRAY, background(aTable, 1));
         // After commit the row is no longer new, so the next prepareRenderer call finds code
         // uneditable and greys it.
         aRow.commit();
         assertEquals(Color.LIGHT_GRAY, background(aTable, 0));
      });
   }

   private static Color background(Table aTable, int column) {
      return aTable.prepareRenderer(aTable.getCellRenderer(0, column), 0, column).getBackground();
   }
}
