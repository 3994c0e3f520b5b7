/*
 * Keeps one process-wide locale in a static field that any caller can set and read. The three
 * translate methods return their argument unchanged, so no text, number or money amount is
 * actually localized.
 */
package com.valvotix.javax.locale;

import java.util.Locale;
import java.util.ResourceBundle;

public class LocaleManager {
    protected static Locale currentLocale;
    protected static ResourceBundle aResourceBundle;

    /**
     * Protected, so only subclasses and this package can create an instance; the static members
     * need none.
     */
    protected LocaleManager() {
    }

    public static String translateString(String aString) {
        return aString;
    }

    public String translateFloatAsString(String aFloat) {
       return aFloat;
    }

    public String translateMoneyAsString(String amount) {
       return amount;
    }

    public static void setCurrentLocale(Locale aLocale) {
      currentLocale = aLocale;
    }

    public static Locale getCurrentLocale() {
      return currentLocale;
    }
}
