package com.valvotix.javax.awt.table;

import com.valvotix.javax.awt.CComboBox;
import com.valvotix.javax.awt.CComboBoxElement;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Edits a cell with a CComboBox. The cell holds the value of the chosen element and shows its
 * label.
 */
public class ComboBoxCellEditor extends DefaultCellEditor implements TableCellRenderer {
   
   protected CComboBox comboBox;
   protected DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
   
   public ComboBoxCellEditor(CComboBox comboBox) {
      super(comboBox);
      this.comboBox = comboBox;
   }
   
   /**
    * returns the value of the chosen element.
    */
   public Object getCellEditorValue() {
      CComboBoxElement anElement = (CComboBoxElement)comboBox.getSelectedItem();
      if(anElement == null) {
         return null;
      }
      
      return anElement.getValue();
   }
   
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      comboBox.setSelectedItem(comboBox.getElement((String)value));
      return comboBox;
   }
   
   /**
    * shows the label of the element that stands for the cell's value.
    */
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      return renderer.getTableCellRendererComponent(table, comboBox.getElement((String)value), isSelected, hasFocus, row, column);
   }
   
}
