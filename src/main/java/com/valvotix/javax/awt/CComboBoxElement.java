package com.valvotix.javax.awt;

/**
 * An item of a CComboBox: the combo box shows its label, and it stands for its value.
 */
public class CComboBoxElement {
   
   protected String label;
   protected String value;
   
   public CComboBoxElement(String label, String value) {
      this.label = label;
      this.value = value;
   }
   
   public String getValue() {
      return value;
   }
   
   public String toString() {
      return label;
   }
   
}
