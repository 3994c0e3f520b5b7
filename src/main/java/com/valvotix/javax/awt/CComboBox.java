package com.valvotix.javax.awt;

import javax.swing.JComboBox;

/**
 * A combo box of CComboBoxElements.
 */
public class CComboBox extends JComboBox {
   
   /**
    * returns the element that stands for the value, or null if none does.
    */
   public CComboBoxElement getElement(String value) {
      for(int ctr=0; ctr<getItemCount(); ctr++) {
         CComboBoxElement anElement = (CComboBoxElement)getItemAt(ctr);
         if(anElement.getValue().equals(value)) {
            return anElement;
         }
      }
      
      return null;
   }
   
}
