package com.valvotix.javax.awt.table;

import com.valvotix.javax.awt.settings.SettingsManager;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A table of JTableColumns, in the fonts, colours and row height of the SettingsManager. Its model
 * is a SingleTable.
 */
public class Table extends JTable {
   
   protected ArrayList columns;
   
   public Table() {
      // The columns come from setColumns, never from the model.
      setAutoCreateColumnsFromModel(false);
      setFont(SettingsManager.getPreferredFont());
      setRowHeight(SettingsManager.getPreferredTableCellRowHeight());
      setForeground(SettingsManager.getPreferredForegroundTextColor());
      setSelectionBackground(SettingsManager.getPreferredCellHighLightColor());
      getTableHeader().setFont(SettingsManager.getPreferredBoldFont());
      getTableHeader().setForeground(SettingsManager.getPreferredTableColumnHeaderForegroundColor());
   }
   
   /**
    * sets the JTableColumns, in the order of the model's columns.
    */
   public void setColumns(ArrayList columns) {
      this.columns = columns;
      
      for(int ctr=0; ctr<columns.size(); ctr++) {
         JTableColumn aColumn = (JTableColumn)columns.get(ctr);
         aColumn.setModelIndex(ctr);
         addColumn(aColumn);
      }
   }
   
   public ArrayList getColumns() {
      return columns;
   }
   
   /**
    * Cells that are not selected take the editor background when editable, and the disabled one
    * otherwise.
    */
   public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
      Component aComponent = super.prepareRenderer(renderer, row, column);
      
      if(!isCellSelected(row, column)) {
         aComponent.setBackground(isCellEditable(row, column) ? SettingsManager.getPreferredEditorBackGroundColor()
         : SettingsManager.getPreferredDisabledEditBackGroundColor());
      }
      
      return aComponent;
   }
   
}
