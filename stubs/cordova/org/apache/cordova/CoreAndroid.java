// Stand-in for Apache Cordova's CoreAndroid plugin: only navigator.app.exitApp.
package org.apache.cordova;

import org.json.JSONArray;

public class CoreAndroid extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        if ("exitApp".equals(action)) {
            webView.postMessage("exit", null);
            return true;
        }
        // Cordova also handles clearCache, backHistory and other actions.
        return false;
    }
}
