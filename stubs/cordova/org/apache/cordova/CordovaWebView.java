// Stand-in for Apache Cordova's CordovaWebView: only the members this app and the stand-in call.
package org.apache.cordova;

import android.view.View;

import java.util.List;

/**
 * A web view together with the plugins that its pages call.
 */
public interface CordovaWebView {

    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    void loadUrl(String url);

    View getView();

    /** Posts a message to every created plugin in turn, then to the host, until one answers. */
    Object postMessage(String id, Object data);

    void sendPluginResult(PluginResult result, String callbackId);

    void handleDestroy();
}
