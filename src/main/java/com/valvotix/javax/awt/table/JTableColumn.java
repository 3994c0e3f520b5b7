package com.valvotix.javax.awt.table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A column of a Table. Its name is the TableDataSet attribute it shows, and its header is its
 * title. The edit mode is one of TableCellData's EDITABLE, EDIT_ON_NEW and EDIT_DISALLOWED, and the
 * data type one of its types. An editor that also renders, such as ComboBoxCellEditor, shows the
 * cells too.
 */
public class JTableColumn extends TableColumn {
   
   protected String name;
   protected int editMode;
   protected int dataType;
   
   public JTableColumn(String name, String header, int editMode, int dataType) {
      this(name, header, editMode, dataType, null);
   }
   
   public JTableColumn(String name, String header, int editMode, int dataType, TableCellEditor editor) {
      super(0, 75, editor instanceof TableCellRenderer ? (TableCellRenderer)editor : null, editor);
      this.name = name;
      this.editMode = editMode;
      this.dataType = dataType;
      setHeaderValue(header);
   }
   
   public String getName() {
      return name;
   }
   
   public int getEditMode() {
      return editMode;
   }
   
   public int getDataType() {
      return dataType;
   }
   
}
