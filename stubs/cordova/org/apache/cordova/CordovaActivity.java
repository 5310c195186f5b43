// Stand-in for Apache Cordova's CordovaActivity, on the support library's FragmentActivity as the
// Cordova this app was built on: the screen that hosts a web view and is its plugins' cordova.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONObject;

public class CordovaActivity extends FragmentActivity implements CordovaInterface {

    protected CordovaWebView appView;

    protected CordovaPreferences preferences;

    protected String launchUrl;

    protected ArrayList<PluginEntry> pluginEntries;

    protected CordovaPlugin activityResultCallback;

    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        preferences = parser.getPreferences();
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
    }

    protected void init() {
        appView = makeWebView();
        createViews();
        appView.init(this, pluginEntries, preferences);
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(new SystemWebViewEngine(new SystemWebView(this)));
    }

    protected void createViews() {
        setContentView(appView.getView());
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        activityResultCallback = command;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        activityResultCallback = plugin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The callback stays set after delivery here, so a later result reaches the same plugin;
        // Cordova clears it before calling.
        CordovaPlugin callback = activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("onReceivedError".equals(id)) {
            JSONObject error = (JSONObject) data;
            onReceivedError(error.optInt("errorCode"), error.optString("description"), error.optString("url"));
        } else if ("exit".equals(id)) {
            finish();
        }
        return null;
    }

    /** Tells the user that the page could not be loaded. */
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Cordova shows an alert dialog and may load an errorUrl preference instead; this stub
        // only shows a toast.
        Toast.makeText(this, description, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }
}
