// Stand-in for Apache Cordova's Config: keeps the parsed config.xml of the app.
package org.apache.cordova;

import android.app.Activity;

public class Config {

    private static ConfigXmlParser parser;

    public static void init(Activity action) {
        parser = new ConfigXmlParser();
        parser.parse(action);
    }
}
