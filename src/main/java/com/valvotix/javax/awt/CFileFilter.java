package com.valvotix.javax.awt;

import java.io.File;
import java.util.HashMap;

import javax.swing.filechooser.FileFilter;

/**
 * <pre>
 *
 * 1) Use this filter on a JFileChooser or wherever a java.io.FileFilter is expected.
 *
 * 2) use addAcceptableExtension to add acceptable files to the list.
 *
 * 3) for passing on to the JFileChooser, use this instance of the object
 *
 * 4) Extensions are compared without the '.' symbol.
 *
 * </pre>
 */

public class CFileFilter extends FileFilter implements java.io.FileFilter {
   
   protected HashMap filters;
   protected String description;
   protected boolean allowHiddenFiles;
   
   /**
    * Constructor
    */
   public CFileFilter() {
      filters = new HashMap();
   }
   
   /**
    * Constructor
    */
   public CFileFilter(String extension, String description) {
      if(extension != null) {
         addAcceptableExtension(extension);
      }
      this.description = description;
   }
   
   /**
    * returns true if the file is acceptable.
    */
   public boolean accept(java.io.File aFile) {
      if(aFile == null) {
         return false;
      }
      
      // Directories are always accepted so they still show up; with no extensions registered,
      // every file passes.
      if(aFile.isDirectory() || filters == null || filters.size() == 0) {
         return true;
      }
      
      if(!allowHiddenFiles && aFile.isHidden()) {
         return false;
      }
      
      String extension = getExtension(aFile);
      // Names without a usable extension, such as "README" or ".profile", are accepted whatever
      // the list holds.
      if(extension == null) {
         return true;
         
      } else if( (extension != null) && filters.get(extension) != null ) {
         return true;         
      }
      
      return false;
   }
   
   /**
    * adds a extension. Embed a proper extension based on the implementation.
    */
   public void addAcceptableExtension(String extension) {
      if(filters == null){
         filters = new HashMap();
      }
      // Keys are lower-cased like the result of getExtension, so matching ignores case; the map
      // value is never read. A null extension throws NullPointerException.
      filters.put(extension.toLowerCase(), "");
   }
   
   /**
    * Description.
    */
   public String getDescription(){
      return description;
   }
   
   /**
    * Change the description.
    */
   public void setDescription(String description){
      this.description = description;
   }
   
   /**
    * returns true if allow hidden files.
    */
   public boolean getAllowHiddenFiles(){
      return allowHiddenFiles;
   }
   
   /**
    * sets to allow hidden files.
    */
   public void setAllowHiddenFiles(boolean allowHiddenFiles){
      this.allowHiddenFiles=allowHiddenFiles;
   }
   
   /**
    * getExtension.
    */
   protected String getExtension(File aFile) {
      if(aFile==null) {
         return null;
      }

      String fileName = aFile.getName();

      int index = fileName.lastIndexOf('.');
      // A dot in first or last position yields no extension: ".profile" and "file." both return
      // null, while "Report.TXT" returns "txt".
      if (index>0 && index<fileName.length()-1)
         return fileName.substring(index+1).toLowerCase();
      
      return null;
   }
   
}
