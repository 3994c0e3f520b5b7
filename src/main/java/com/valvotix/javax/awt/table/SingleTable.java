package com.valvotix.javax.awt.table;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Joins one Table to a list of TableDataSet rows: a cell shows the row's value for its column, and
 * an edit is stored in the row under the column's name and data type.
 */
public class SingleTable extends AbstractTableModel {
   
   protected Table table;
   protected ArrayList data = new ArrayList();
   
   public void setTable(Table table) {
      this.table = table;
      table.setModel(this);
   }
   
   public void setData(ArrayList data) {
      this.data = data;
      fireTableDataChanged();
   }
   
   /**
    * returns the rows, with a value still being typed in a cell stored first.
    */
   public ArrayList getData() {
      if(table.isEditing()) {
         table.getCellEditor().stopCellEditing();
      }
      
      return data;
   }
   
   public int getRowCount() {
      return data.size();
   }
   
   public int getColumnCount() {
      return table.getColumns().size();
   }
   
   public Object getValueAt(int row, int column) {
      return ((TableDataSet)data.get(row)).getValue(getColumn(column).getName());
   }
   
   /**
    * EDIT_ON_NEW columns are editable while the row is new.
    */
   public boolean isCellEditable(int row, int column) {
      int editMode = getColumn(column).getEditMode();
      return editMode == TableCellData.EDITABLE
      || (editMode == TableCellData.EDIT_ON_NEW && ((TableDataSet)data.get(row)).isNew());
   }
   
   public void setValueAt(Object value, int row, int column) {
      JTableColumn aColumn = getColumn(column);
      ((TableDataSet)data.get(row)).setValue(aColumn.getName(), value == null ? null : value.toString(), aColumn.getDataType());
      fireTableCellUpdated(row, column);
   }
   
   protected JTableColumn getColumn(int column) {
      return (JTableColumn)table.getColumns().get(column);
   }
   
}
