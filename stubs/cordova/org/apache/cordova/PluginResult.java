// Stand-in for Apache Cordova's PluginResult: what a plugin sends back to a page.
package org.apache.cordova;

import org.json.JSONObject;

public class PluginResult {

    /**
     * Sent by ordinal; in Cordova INVALID_ACTION is 7, ERROR 9.
     */
    public enum Status {
        NO_RESULT,
        OK,
        INVALID_ACTION,
        ERROR
    }

    private final Status status;

    private final String message;

    private boolean keepCallback = false;

    public PluginResult(Status status) {
        this(status, null);
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    /** The call that hands this result to the page's callback. */
    public String toJavaScript(String callbackId) {
        boolean ok = status == Status.OK || status == Status.NO_RESULT;
        String args = message == null ? "[]" : "[" + JSONObject.quote(message) + "]";
        return "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ", " + ok + ", "
                + status.ordinal() + ", " + args + ", " + keepCallback + ");";
    }
}
