// Stand-in for Apache Cordova's CordovaWebViewImpl: a SystemWebViewEngine and the plugins of
// config.xml.
package org.apache.cordova;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;

public class CordovaWebViewImpl implements CordovaWebView {

    private final SystemWebViewEngine engine;

    private CordovaInterface cordova;

    private CordovaPreferences preferences;

    private final LinkedHashMap<String, PluginEntry> entries = new LinkedHashMap<String, PluginEntry>();

    private final LinkedHashMap<String, CordovaPlugin> plugins = new LinkedHashMap<String, CordovaPlugin>();

    public CordovaWebViewImpl(SystemWebViewEngine engine) {
        this.engine = engine;
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        this.cordova = cordova;
        this.preferences = preferences;
        for (PluginEntry entry : pluginEntries) {
            entries.put(entry.service, entry);
            if (entry.onload) {
                getPlugin(entry.service);
            }
        }
        engine.init(this);
    }

    /** The plugin of that service, created on first use; null when config.xml has no such feature. */
    private CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        PluginEntry entry = entries.get(service);
        if (plugin == null && entry != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Plugin " + service + " cannot be created", e);
            }
            // Fields are set directly here; Cordova also calls the plugin's initialize hook after
            // setting them.
            plugin.cordova = cordova;
            plugin.webView = this;
            plugin.preferences = preferences;
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** Runs a page's call; a call that no plugin takes gets INVALID_ACTION back. */
    public boolean exec(String service, String action, String callbackId, String rawArgs) {
        CordovaPlugin plugin = getPlugin(service);
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        boolean done = false;
        try {
            done = plugin != null && plugin.execute(action, new JSONArray(rawArgs), callbackContext);
        } catch (JSONException e) {
            done = false;
        }
        // Cordova sends CLASS_NOT_FOUND_EXCEPTION for an unknown service and JSON_EXCEPTION for
        // bad arguments; this stub answers both with INVALID_ACTION.
        if (!done) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
        }
        return done;
    }

    @Override
    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : plugins.values()) {
            Object answer = plugin.onMessage(id, data);
            if (answer != null) {
                return answer;
            }
        }
        return cordova.onMessage(id, data);
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        engine.evaluateJavascript(result.toJavaScript(callbackId));
    }

    @Override
    public void loadUrl(String url) {
        engine.loadUrl(url);
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public void handleDestroy() {
        engine.destroy();
    }
}
