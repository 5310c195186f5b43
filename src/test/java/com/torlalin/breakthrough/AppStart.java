// The start, not a test: `mvn -q test -Dtest=AppStart` (surefire's default includes leave it out of
// `mvn test`). It starts the site stand-in, launches the manifest's launcher under Robolectric on a
// connected network, does the host's part for the service it starts, and fetches the Home page
// through the local server as the Home tab's web view would.
package com.torlalin.breakthrough;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.torlalin.breakthrough.httpserver.BTService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.ConfigXmlParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        int sitePort = new SiteServer().startAsProxy();
        // The network is marked connected before anything is launched.
        ProxyTest.online(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher comes from the manifest, so this follows whichever activity is declared as
        // the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Robolectric only records startService. Building the recorded intent's service runs its
        // create(); onStartCommand is never called.
        Robolectric.buildService(BTService.class, shadowOf(app).getNextStartedService()).create();
        // The server comes up on its own thread, so poll until the port accepts a connection.
        ProxyTest.waitForLocalServer();

        ConfigXmlParser config = new ConfigXmlParser();
        config.parse(app);
        String home = config.getLaunchUrl() + ":" + BTService.bTServicePort + config.getPreferences().getString("homeuri", null);
        HttpURLConnection conn = (HttpURLConnection) new URL(home).openConnection();
        // Asks for gzip as a web view does. The body is unpacked only when the response is
        // labelled gzip.
        conn.setRequestProperty("Accept-Encoding", "gzip");
        int status = conn.getResponseCode();
        String page = ProxyTest.text(ProxyTest.read(conn.getInputStream(), "gzip".equals(conn.getContentEncoding())));
        // Greedy and single-line: this matches only a title that sits on one line.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(page);

        System.out.println("site stand-in (shop.example, server.example) on port " + sitePort);
        System.out.println("screen opened: " + screen.getClass().getSimpleName());
        System.out.println("local server: 127.0.0.1:" + BTService.bTServicePort);
        System.out.println("Home page " + home + ": " + status + " " + (title.find() ? title.group(1) : "(no title)"));
    }
}
