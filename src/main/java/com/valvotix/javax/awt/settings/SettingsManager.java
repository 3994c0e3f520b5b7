package com.valvotix.javax.awt.settings;

import java.awt.Color;
import java.awt.Font;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 *
 * The SettingsManager class helps store a variety of Color and Font settings
 * uniformly. Once the settings are applied to the associated classes, the
 * UI is consistent.
 *
 */

public class SettingsManager {

   /**
    * Every getter below, except the look and feel one, fills in its default on first read and
    * caches it; setting null (or 0 for the row height) makes the next read restore the default.
    */
   protected static Font preferredFont;
   protected static Font preferredBoldFont;
   
   protected static int preferredTableCellRowHeight;
   
   protected static Color preferredBackGroundColor;  //Top most panel color
   
   //When a cell is modified or editable, this is the background color of the panel
   protected static Color preferredEditorBackGroundColor;

   protected static Color preferredCellHighLightColor;

   // When a field is disabled or disallowed, this is the background color of the panel
   protected static Color preferredDisabledEditBackGroundColor;

   // RowHeaders, CellHeaders, Labels, Tab titles etc may appear in this color
   protected static Color preferredForegroundColor;

   // Table texts, detail panels, filter panels etc. appear in this color
   protected static Color preferredForegroundTextColor;
   
   protected static Color preferredTableColumnHeaderForegroundColor;
   
   protected static LookAndFeel preferredLookAndFeel;
   
   /**
    * Hidden Constructor. This class only offers static members.
    */
   protected SettingsManager() {
   }

   /**
    * getPreferredFont
    */
   public static Font getPreferredFont() {
      if(preferredFont == null) {
         // The default is taken from the current look and feel's "Panel.font" once and cached; a
         // later look and feel change does not alter it until null is set. Without that entry,
         // 10-point plain SansSerif is used.
         Font systemFont = (Font)UIManager.getLookAndFeel().getDefaults().get("Panel.font");
         if(systemFont != null) {
            setPreferredFont(systemFont);
         } else {
            setPreferredFont(new Font("SansSerif", Font.PLAIN, 10));
         }
      }

      return preferredFont;
   }

   /**
    * sets preferred font.
    */
   public static void setPreferredFont(Font preferredFont) {
      SettingsManager.preferredFont = preferredFont;
   }

   /**
    * getPreferredBoldFont
    */
   public static Font getPreferredBoldFont() {
      if(preferredBoldFont == null) {
         Font systemFont = (Font)UIManager.getLookAndFeel().getDefaults().get("Panel.font");
         if(systemFont != null) {
            // The bold default reuses the system font's name and size, so it matches the default
            // of getPreferredFont; it does not follow a font set through setPreferredFont.
            setPreferredBoldFont(new Font(systemFont.getFontName(), Font.BOLD, systemFont.getSize()));
         } else {
            setPreferredBoldFont(new Font("SansSerif", Font.BOLD, 10));
         }
      }

      return preferredBoldFont;
   }

   /**
    * set preferred bold font.
    */
   public static void setPreferredBoldFont(Font preferredBoldFont) {
      SettingsManager.preferredBoldFont = preferredBoldFont;
   }

   /**
    * get bacground panel color.
    */
   public static Color getPreferredBackGroundColor() {
      if(preferredBackGroundColor == null) {
         // LIGHT_GRAY is also the disabled-edit default, so both panels look alike until one is
         // changed.
         setPreferredBackGroundColor(Color.LIGHT_GRAY);
      }

      return preferredBackGroundColor;
   }

   /**
    * sets background panel color.
    */
   public static void setPreferredBackGroundColor(Color preferredBackGroundColor) {
      SettingsManager.preferredBackGroundColor = preferredBackGroundColor;
   }

   /**
    * get table cell row height.
    */
   public static int getPreferredTableCellRowHeight() {
      // Zero stands for unset, so 0 can never be kept as a height; negative values are returned
      // unchanged.
      if(preferredTableCellRowHeight == 0) {
         setPreferredTableCellRowHeight(20);
      }
      
      return preferredTableCellRowHeight;
   }

   /**
    * sets table cell row height.
    */
   public static void setPreferredTableCellRowHeight(int preferredTableCellRowHeight) {
      SettingsManager.preferredTableCellRowHeight = preferredTableCellRowHeight;
   }

   /**
    * get editor background color.
    */
   public static Color getPreferredEditorBackGroundColor() {
      if(preferredEditorBackGroundColor == null) {
         setPreferredEditorBackGroundColor(Color.WHITE);
      }

      return preferredEditorBackGroundColor;
   }
   
   /**
    * sets editor background color.
    */
   public static void setPreferredEditorBackGroundColor(Color preferredEditorBackGroundColor) {
      SettingsManager.preferredEditorBackGroundColor = preferredEditorBackGroundColor;
   }
   
   /**
    * gets hightlight color for a selected cell.
    */
   public static Color getPreferredCellHighLightColor() {
      if(preferredCellHighLightColor == null) {
         // RGB 153,204,205, used when no highlight color was set.
         setPreferredCellHighLightColor(new Color(153,204,205));
      }
      
      return preferredCellHighLightColor;
   }
   
   /**
    * sets hightlight color for a selected cell.
    */
   public static void setPreferredCellHighLightColor(Color preferredCellHighLightColor) {
      SettingsManager.preferredCellHighLightColor = preferredCellHighLightColor;
   }
   
   /**
    * gets disabled background color.
    */
   public static Color getPreferredDisabledEditBackGroundColor() {
      if(preferredDisabledEditBackGroundColor == null) {
         setPreferredDisabledEditBackGroundColor(Color.LIGHT_GRAY);
      }

      return preferredDisabledEditBackGroundColor;
   }

   /**
    * sets disable background color.
    */
   public static void setPreferredDisabledEditBackGroundColor(Color preferredDisabledEditBackGroundColor) {
      SettingsManager.preferredDisabledEditBackGroundColor = preferredDisabledEditBackGroundColor;
   }
   
   /**
    * gets the foreground color.
    */
   public static Color getPreferredForegroundColor() {
      if(preferredForegroundColor == null) {
         setPreferredForegroundColor(Color.BLUE);
      }

      return preferredForegroundColor;
   }

   /**
    * sets the preferred foreground color.
    */
   public static void setPreferredForegroundColor(Color preferredForegroundColor) {
      SettingsManager.preferredForegroundColor = preferredForegroundColor;
   }

   /**
    * gets the foreground text color.
    */
   public static Color getPreferredForegroundTextColor() {
      if(preferredForegroundTextColor == null) {
         setPreferredForegroundTextColor(Color.BLACK);
      }

      return preferredForegroundTextColor;
   }

   /**
    * sets the foreground text color.
    */
   public static void setPreferredForegroundTextColor(Color preferredForegroundTextColor) {
      SettingsManager.preferredForegroundTextColor = preferredForegroundTextColor;
   }

   /**
    * gets the tablecolumnheader foreground color.
    */
   public static Color getPreferredTableColumnHeaderForegroundColor() {
      if(preferredTableColumnHeaderForegroundColor == null) {
         // RGB 0,0,160 is darker than Color.BLUE (0,0,255), the general foreground default.
         setPreferredTableColumnHeaderForegroundColor(new Color(0,0,160));
      }
      
      return preferredTableColumnHeaderForegroundColor;
   }

   /*
    * sets the table column header foreground color.
    */
   public static void setPreferredTableColumnHeaderForegroundColor(Color preferredTableColumnHeaderForegroundColor) {
      SettingsManager.preferredTableColumnHeaderForegroundColor = preferredTableColumnHeaderForegroundColor;
   }
   
   /**
    * gets the preferred look and feel for the application.
    */
   public static LookAndFeel getPreferredLookAndFeel() {
      // No default here: null is returned until a look and feel is set.
      return preferredLookAndFeel;
   }
   
   /**
    * sets the preferred look and feel for the application.
    */
   public static void setPreferredLookAndFeel(LookAndFeel preferredLookAndFeel) {
      SettingsManager.preferredLookAndFeel = preferredLookAndFeel;
   }
   
}
