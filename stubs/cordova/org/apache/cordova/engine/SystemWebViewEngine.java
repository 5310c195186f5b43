// Stand-in for Apache Cordova's SystemWebViewEngine: runs a SystemWebView, reports its page events
// to the plugins and carries the pages' calls to them.
package org.apache.cordova.engine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemWebViewEngine {

    protected final SystemWebView webView;

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(final CordovaWebViewImpl parent) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                parent.postMessage("onPageStarted", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                parent.postMessage("onPageFinished", url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                JSONObject data = new JSONObject();
                try {
                    data.put("errorCode", errorCode);
                    data.put("description", description);
                    data.put("url", failingUrl);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                parent.postMessage("onReceivedError", data);
            }
        });
        webView.addJavascriptInterface(new ExposedJsApi(parent), "_cordovaNative");
    }

    public SystemWebView getView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void evaluateJavascript(String js) {
        // Cordova queues results for the page to collect; here each one runs as script at once.
        webView.evaluateJavascript(js, null);
    }

    public void destroy() {
        webView.destroy();
    }

    /** The bridge that pages reach as _cordovaNative. */
    public static class ExposedJsApi {

        private final CordovaWebViewImpl parent;

        ExposedJsApi(CordovaWebViewImpl parent) {
            this.parent = parent;
        }

        /**
         * Cordova's exec also takes a bridge secret first and returns a string; this one takes no
         * secret and returns nothing.
         */
        @JavascriptInterface
        public void exec(String service, String action, String callbackId, String argsJson) {
            parent.exec(service, action, callbackId, argsJson);
        }
    }
}
