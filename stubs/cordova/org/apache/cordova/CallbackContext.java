// Stand-in for Apache Cordova's CallbackContext: answers one call of a page.
package org.apache.cordova;

public class CallbackContext {

    private final String callbackId;

    private final CordovaWebView webView;

    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void sendPluginResult(PluginResult pluginResult) {
        // Repeats drop silently here; Cordova also logs a warning and synchronizes.
        if (finished) {
            return;
        }
        finished = !pluginResult.getKeepCallback();
        webView.sendPluginResult(pluginResult, callbackId);
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }
}
