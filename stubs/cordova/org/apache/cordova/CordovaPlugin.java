// Stand-in for Apache Cordova's CordovaPlugin: the base of the plugins that pages call.
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

    public CordovaWebView webView;

    public CordovaInterface cordova;

    protected CordovaPreferences preferences;

    /** Runs an action for a page; false tells the page that the action is not known. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /** A message posted to the plugins; a non-null answer ends its round. */
    public Object onMessage(String id, Object data) {
        return null;
    }
}
