package com.valvotix.javax.awt.table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The data structure for the data set. This represents a data set's characteristics.
 * A data set pretty much resembles a data row in a tabular structure as present in the DB.
 *
 */

public class TableDataSet implements Serializable{
   
   protected HashMap attributes;
   protected ArrayList childRecords;
   protected boolean isNew = true;
   protected String displayName;
   protected int tableRow;
   
   /**
    * returns the attributes hashmap.
    */
   public HashMap getAttributes(){
      return attributes;
   }

   /**
    * sets the attributes.
    */
   public void setAttributes(HashMap attributes){
      // The map is kept as given; keys must already be lower case, since every lookup lower-cases
      // the name first.
      this.attributes = attributes;
   }
   
   /**
    * gets the child records.
    */
   public ArrayList getChildRecords(){
      return childRecords;
   }
   
   /**
    * sets the child records.
    */
   public void setChildRecords(ArrayList childRecords){
      this.childRecords = childRecords;
   }
   
   /**
    * returns true, if it is a new set.
    */
   public boolean isNew(){
      return isNew;
   }
   
   /**
    * sets a set is new.
    */
   public void setNew(boolean aNew){
      isNew = aNew;
   }

   /**
    * returns display name.
    */
   public String getDisplayName(){
      return displayName;
   }

   /**
    * sets Displayname.
    */
   public void setDisplayName(String displayName){
      this.displayName = displayName;
   }

   /**
    * returns the table row.
    */
   public int getTableRow(){
      return tableRow;
   }

   /**
    * sets the table row.
    */
   public void setTableRow(int tableRow){
      this.tableRow = tableRow;
   }

   /**
    * adds a child to the record.
    */   
   public void addChildRecord(TableDataSet aSet){
      if(childRecords == null){
         childRecords = new ArrayList();
      }
      
      childRecords.add(aSet);
   }
   
   /**
    * gets the value of an attribute - may be null, if doesnt exist.
    */
   public TableCellAttribute getAttribute(String key){
      if(attributes == null){
         return null;
      }
      
      // A null key throws NullPointerException.
      return (TableCellAttribute)attributes.get(key.toLowerCase());
   }
   
   /**
    * gets the SQL value for an attribute. The value is put within single quotes if necessary.
    * If the attribute is unavailable or unable to retreive, a string "NULL" is returned.
    */
   public String getSQLValue(String key){
      // A missing map or attribute yields the literal NULL, the same result as a blank value.
      if(attributes == null){
         return "NULL";
      }
      
      TableCellAttribute aTableCellAttribute = (TableCellAttribute)attributes.get(key.toLowerCase());
      
      if(aTableCellAttribute == null){
         return "NULL";
      }
      
      return aTableCellAttribute.getSQLValue();
   }
   
   /**
    * gets the value of an attribute - may be null, if doesnt exist.
    */
   public String getValue(String key){
      if(attributes == null){
         return null;
      }
      
      TableCellAttribute aTableCellAttribute = (TableCellAttribute)attributes.get(key.toLowerCase());
      
      if(aTableCellAttribute == null){
         return null;
      }
      
      return aTableCellAttribute.getValue();
   }
   
   /**
    * Checks for attribute changes. Returns true in case, any case, if an attribute was changed.
    */
   public boolean isChanged(){
      if(attributes == null){
         return false;
      }
      
      Iterator anIterator = attributes.keySet().iterator();
      
      while(anIterator.hasNext()) {
         // Stops at the first changed attribute; child records are not checked.
         TableCellAttribute aTableCellAttribute = (TableCellAttribute)attributes.get(anIterator.next());
         if(aTableCellAttribute.isChanged())
            return true;
      }
      
      return false;
   }
   
   /**
    * sets the primary key usually found on the top order record and passes it on to all children.
    */
   public void setPrimaryKeyValue(String key, String value, int dataType) {
      setValue(key, value, dataType);
      
      // setValue has just created the map if needed, so this lookup cannot hit a null map.
      TableCellAttribute aTableCellAttribute = (TableCellAttribute)attributes.get(key.toLowerCase());
      setChildAttribute(aTableCellAttribute);
   }
   
   /**
    * sets the value of an attribute, creating the attribute if it doesnt exist.
    */   
   public void setValue(String name, String value, int dataType) {
      if(attributes == null) {
         attributes = new HashMap();
      }
      
      // An existing attribute keeps its original data type; dataType only applies on creation. A
      // newly created attribute starts with isChanged false, so isChanged() does not report it.
      TableCellAttribute aTableCellAttribute = (TableCellAttribute)attributes.get(name.toLowerCase());
      
      if(aTableCellAttribute != null) {
         aTableCellAttribute.setValue(value);
         
      } else { //A new attribute is born, name cannot change at this point in time
         aTableCellAttribute = new TableCellAttribute(name.toLowerCase(), value, dataType);
      }
      
      attributes.put(name.toLowerCase(), aTableCellAttribute);
   }
   
   
   /**
    * sets an attribute on all the child records in the array list.
    */
   public void setChildAttribute(TableCellAttribute aTableCellAttribute){
      if(childRecords == null) {
         return;
      }
      
      //Sets all the primary keys on the detailed records
      for(int ctr=0; ctr<childRecords.size(); ctr++) {
         TableDataSet aChildSet = (TableDataSet)childRecords.get(ctr);
         
         //Set the attribute on the child row itself
         aChildSet.setValue(aTableCellAttribute.getName(),
         aTableCellAttribute.getValue(),
         aTableCellAttribute.getDataType());
         // Recurses through all descendants; the child records must form a tree, as a record
         // reachable from itself recurses without end.
         aChildSet.setChildAttribute(aTableCellAttribute);  //This will go recursive down the children
      }
   }
   
   /**
    * Called on commit from the table.
    */
   public void commit(){
      // Only this record's attributes are committed; child records keep their state. isNew turns
      // false even when there are no attributes.
      isNew = false;
      
      if(attributes == null) {
         return;
      }
      
      Iterator anIterator = attributes.keySet().iterator();
      
      while(anIterator.hasNext()) {
         TableCellAttribute aTableCellAttribute = (TableCellAttribute)attributes.get(anIterator.next());
         aTableCellAttribute.commit();
      }
   }
   
   /**
    * Returns the data set name.
    */
   public String toString() {
      // May return null when no display name was set.
      return displayName;
   }

   /**
    * Clones the dataset.
    */   
   public Object clone() {
      // Deep copy: attributes are cloned one by one, without their verified flag, and children are
      // cloned recursively.
      TableDataSet aSet = new TableDataSet();
      aSet.setDisplayName(getDisplayName());
      aSet.setNew(isNew());
      aSet.setTableRow(getTableRow());
      
      HashMap aHashMap = new HashMap();

      if(attributes != null) {
         Iterator anIterator = attributes.keySet().iterator();
         while(anIterator.hasNext()) {
            TableCellAttribute aTableCellAttribute = (TableCellAttribute)attributes.get(anIterator.next());
            TableCellAttribute aClonedTableCellAttribute = (TableCellAttribute)aTableCellAttribute.clone();
            // Keys are lower-cased from each clone's name rather than copied from the source map.
            aHashMap.put(aClonedTableCellAttribute.getName().toLowerCase(), aClonedTableCellAttribute);
         }
      }
      
      aSet.setAttributes(aHashMap);
      
      if(childRecords == null) {
         return aSet;
      }
      
      for(int ctr=0; ctr<childRecords.size(); ctr++) {
         TableDataSet aDetailSet = (TableDataSet)childRecords.get(ctr);
         aSet.addChildRecord((TableDataSet)aDetailSet.clone());
      }

      return aSet;
   }
   
}
