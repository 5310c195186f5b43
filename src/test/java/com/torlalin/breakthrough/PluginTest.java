/*
 * Drives the CallActivity plugin and page handling through Cordova's JavaScript bridge under
 * Robolectric. exec() calls the "_cordovaNative" interface a web view exposes, with callback id
 * "cb", exactly as page script would, and answer() reads the last JavaScript evaluated on that
 * view, which is the plugin's reply. The tests cover call with a result on Back, open and close,
 * refresh across tabs, a missing argument, progress views switched by page events, and exitApp.
 * tabWebView and SITE come from StartTest.
 */
package com.torlalin.breakthrough;

import static com.torlalin.breakthrough.StartTest.SITE;
import static com.torlalin.breakthrough.StartTest.tabWebView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The CallActivity plugin as pages call it, page progress, exit and SecondActivity. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    /**
     * A JSON array holding one options object: activityname is the class to start, and gouri is
     * the page path passed on as an intent extra.
     */
    private static final String OPTIONS = "[{\"activityname\":\"com.torlalin.breakthrough.SecondActivity\",\"gouri\":\"/second.html\"}]";

    /**
     * The last argument is the JSON argument array. The call runs synchronously, so a reply can be
     * checked straight after it.
     */
    private static void exec(WebView page, String service, String action, String args) {
        ((SystemWebViewEngine.ExposedJsApi) shadowOf(page).getJavascriptInterface("_cordovaNative"))
                .exec(service, action, "cb", args);
    }

    private static String answer(WebView page) {
        // A reply looks like cordova.callbackFromNative("cb", success, status, [message],
        // keepCallback).
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    private static SecondActivity second() {
        // SecondActivity reads the gouri extra; the tests expect SITE plus that path to be loaded.
        Intent intent = new Intent().putExtra("gouri", "/second.html");
        return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
    }

    private static WebView page(Activity activity) {
        // SecondActivity's web view; every test that looks at the second page finds it through
        // this id.
        return (WebView) activity.findViewById(R.id.secondWebView);
    }

    @Test
    public void callOpensActivityForResultWhichShowsGouriAndAnswersOnBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView home = tabWebView(main, 0);
        exec(home, "CallActivity", "call", OPTIONS);
        // call uses startActivityForResult, so the intent appears among activities started for a
        // result.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SecondActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("/second.html", started.intent.getStringExtra("gouri"));
        // Success is reported as soon as the activity is started, not when its result comes back.
        assertEquals("cordova.callbackFromNative(\"cb\", true, 1, [\"success\"], false);", answer(home));

        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, started.intent).setup().get();
        assertEquals(SITE + "/second.html", shadowOf(page(second)).getLastLoadedUrl());
        // Back is expected to finish with RESULT_OK and a "message" extra instead of simply
        // closing.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        Intent result = shadowOf(second).getResultIntent();
        assertEquals("message from SecondActivity", result.getStringExtra("message"));

        // Handing the result back to MainActivity should reach the plugin's onActivityResult,
        // which is seen through its last log line.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        List<ShadowLog.LogItem> pluginLog = ShadowLog.getLogsForTag("CallActivityPlugin");
        assertEquals("Class CallActivityPlugin Function onActivityResult exec", pluginLog.get(pluginLog.size() - 1).msg);
    }

    @Test
    public void openStartsWithoutAwaitingResultCloseOpensMainAndClickAnswers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView home = tabWebView(main, 0);
        exec(home, "CallActivity", "open", OPTIONS);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SecondActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("/second.html", opened.intent.getStringExtra("gouri"));
        // open also goes through startActivityForResult but with request code -1. Android treats a
        // negative code as a plain start, so no result is delivered.
        assertEquals(-1, opened.requestCode);
        assertEquals("cordova.callbackFromNative(\"cb\", true, 1, [\"success\"], false);", answer(home));

        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, opened.intent).setup().get();
        // close with an empty activityname is expected to start MainActivity with the given gouri.
        exec(page(second), "CallActivity", "close", "[{\"activityname\":\"\",\"gouri\":\"/index.html\"}]");
        ShadowActivity.IntentForResult closed = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), closed.intent.getComponent().getClassName());
        assertEquals("/index.html", closed.intent.getStringExtra("gouri"));
        assertEquals("cordova.callbackFromNative(\"cb\", true, 1, [\"success\"], false);", answer(page(second)));

        // Clicking the layout is expected to finish with RESULT_OK and a message built from the
        // activity's own gouri: "message from second gouri is" plus "/second.html".
        second.findViewById(R.id.secondRelativeLayout).performClick();
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        assertEquals("message from second gouri is/second.html", shadowOf(second).getResultIntent().getStringExtra("message"));
    }

    @Test
    public void refreshReloadsHomeFindAndCarButNotMy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All four tabs are blanked first, so a reload shows up as a new last-loaded URL.
        for (int i = 0; i < 4; i++) {
            tabWebView(main, i).loadUrl("about:blank");
        }
        // refresh is sent from tab index 3. Tabs 0 to 2 are expected to load their pages again,
        // while tab 3 itself stays blank.
        exec(tabWebView(main, 3), "CallActivity", "refresh", "[]");
        assertEquals(SITE + "/index.html", shadowOf(tabWebView(main, 0)).getLastLoadedUrl());
        assertEquals(SITE + "/find.html", shadowOf(tabWebView(main, 1)).getLastLoadedUrl());
        assertEquals(SITE + "/car.html", shadowOf(tabWebView(main, 2)).getLastLoadedUrl());
        assertEquals("about:blank", shadowOf(tabWebView(main, 3)).getLastLoadedUrl());
    }

    @Test
    public void callWithoutGouriGetsAnErrorBack() {
        SecondActivity second = second();
        exec(page(second), "CallActivity", "call", "[{\"activityname\":\"com.torlalin.breakthrough.SecondActivity\"}]");
        assertNull(shadowOf(second).getNextStartedActivity());
        // Without gouri, org.json raises JSONException, whose text comes back as an error
        // callback, and nothing is started.
        assertEquals("cordova.callbackFromNative(\"cb\", false, 3, [\"org.json.JSONException: No value for gouri\"], false);", answer(page(second)));
    }

    @Test
    public void pageEventsToggleProgressOfFragmentAndActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView home = tabWebView(main, 0);
        // The progress layout is looked up in the web view's parent, that is, inside the tab's own
        // layout.
        View homeProgress = ((View) home.getParent()).findViewById(R.id.mainProgressBarBgLayout);
        WebViewClient client = shadowOf(home).getWebViewClient();
        // Calling the WebViewClient callbacks directly imitates a page load without any network.
        client.onPageStarted(home, SITE + "/index.html", null);
        assertEquals(View.VISIBLE, homeProgress.getVisibility());
        client.onPageFinished(home, SITE + "/index.html");
        assertEquals(View.GONE, homeProgress.getVisibility());

        SecondActivity second = second();
        View progress = second.findViewById(R.id.secondProgressBarBgLayout);
        client = shadowOf(page(second)).getWebViewClient();
        client.onPageStarted(page(second), SITE + "/second.html", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // A load error also hides the progress and shows the error description as a toast.
        client.onReceivedError(page(second), WebViewClient.ERROR_CONNECT, "connection refused", SITE + "/second.html");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("connection refused", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAppEndsActivityWithResultOk() {
        SecondActivity second = second();
        // exitApp is an action of Cordova's core plugin; here it is expected to finish
        // SecondActivity with RESULT_OK.
        exec(page(second), "CoreAndroid", "exitApp", "[]");
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }
}
