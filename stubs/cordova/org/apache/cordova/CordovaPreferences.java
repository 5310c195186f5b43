// Stand-in for Apache Cordova's CordovaPreferences: the preference elements of config.xml.
package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;

public class CordovaPreferences {

    private final HashMap<String, String> prefs = new HashMap<String, String>();

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public boolean contains(String name) {
        return getString(name, null) != null;
    }

    public String getString(String name, String defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? value : defaultValue;
    }

    /** Reads a decimal, #rrggbb or 0xaarrggbb value. */
    public int getInteger(String name, int defaultValue) {
        String value = getString(name, null);
        return value != null ? (int) (long) Long.decode(value) : defaultValue;
    }
}
