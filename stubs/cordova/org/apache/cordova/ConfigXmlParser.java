// Stand-in for Apache Cordova's ConfigXmlParser: reads res/xml/config.xml.
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ConfigXmlParser {

    private String launchUrl;

    private final CordovaPreferences prefs = new CordovaPreferences();

    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();

    public String getLaunchUrl() {
        return launchUrl;
    }

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        // Without res/xml/config.xml the identifier is 0 and getXml throws here; Cordova logs an
        // error and returns instead.
        XmlResourceParser xml = context.getResources().getXml(id);
        try {
            String service = null;
            String pluginClass = null;
            boolean onload = false;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                String name = xml.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("content".equals(name)) {
                        launchUrl = xml.getAttributeValue(null, "src");
                    } else if ("preference".equals(name)) {
                        prefs.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    } else if ("feature".equals(name)) {
                        service = xml.getAttributeValue(null, "name");
                    } else if ("param".equals(name) && service != null) {
                        String paramName = xml.getAttributeValue(null, "name");
                        if ("android-package".equals(paramName)) {
                            pluginClass = xml.getAttributeValue(null, "value");
                        } else if ("onload".equals(paramName)) {
                            onload = "true".equals(xml.getAttributeValue(null, "value"));
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(name)) {
                    pluginEntries.add(new PluginEntry(service, pluginClass, onload));
                    service = null;
                    pluginClass = null;
                    onload = false;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("config.xml cannot be read", e);
        } finally {
            xml.close();
        }
    }
}
