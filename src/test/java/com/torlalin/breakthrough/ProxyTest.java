package com.torlalin.breakthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torlalin.breakthrough.httpserver.BTService;
import com.squareup.okhttp.ConnectionPool;
import com.torlalin.breakthrough.tools.MD5Utils;
import com.torlalin.breakthrough.tools.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import shop.SiteServer;

/** HttpServer, the local caching proxy, as BTService starts it, with the site stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
public class ProxyTest {

    /**
     * Static so the folder survives from one test to the next; null means the one-time setup has
     * not run yet.
     */
    private static File www;

    static void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a Wi-Fi network that is available and whose isConnected
        // follows the flag, which is exactly what Utils.checkNetWorkState reads.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    static void write(File dir, String path, byte[] content) throws IOException {
        File file = new File(dir, path);
        // Creates missing parent folders such as css/, so nested paths can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    static byte[] read(InputStream in, boolean gzip) throws IOException {
        // The caller chooses gzip from Content-Encoding; cachedText always passes true.
        InputStream body = gzip ? new GZIPInputStream(in) : in;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1.
        for (int len; (len = body.read(buffer)) > -1; ) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /** A page fetched from the local server as a web view would: gzip is unpacked where labelled. */
    static byte[] fetch(String uri, String postBody) throws IOException {
        // Because Accept-Encoding is set by hand, a gzip body arrives still packed, and read()
        // unpacks it only when Content-Encoding says gzip.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + BTService.bTServicePort + uri).openConnection();
        conn.setRequestProperty("Accept-Encoding", "gzip");
        if (postBody != null) {
            // Turning on output makes HttpURLConnection send a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(postBody.getBytes("UTF-8"));
            out.close();
        }
        // Any other status fails the calling test, so siteErrorStatusIsPassedOn opens its
        // connections without this helper.
        assertEquals(200, conn.getResponseCode());
        return read(conn.getInputStream(), "gzip".equals(conn.getContentEncoding()));
    }

    static String text(byte[] bytes) throws IOException {
        return new String(bytes, "UTF-8");
    }

    static byte[] cached(String uri) {
        // Cache keys are the MD5 hex of the request path, such as "/index.html", not of the full
        // URL.
        return Utils.mCache.getAsBinary(MD5Utils.string2MD5(uri));
    }

    /** A text kept gzipped in the cache, as the site sent it. */
    static String cachedText(String uri) throws IOException {
        // A missing entry gives null, and ByteArrayInputStream then throws NullPointerException,
        // so tests check absence with cached().
        return text(read(new ByteArrayInputStream(cached(uri)), true));
    }

    static void waitFor(String what, Check check) throws Exception {
        // Polls every 50 ms for up to 20 seconds. An exception thrown by the check ends the wait
        // at once instead of being retried.
        long end = System.currentTimeMillis() + 20000;
        while (!check.done()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static void waitForLocalServer() throws Exception {
        waitFor("the local server", new Check() {
            public boolean done() {
                try {
                    // A connection succeeds once the server listens; a refused connection just
                    // keeps the wait going.
                    new Socket("127.0.0.1", BTService.bTServicePort).close();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }
        });
    }

    interface Check {
        /**
         * Declared to throw Exception so that checks may do I/O.
         */
        boolean done() throws Exception;
    }

    @Before
    public void startOnce() throws Exception {
        // Each test runs with a fresh Robolectric application, so the network state must be set
        // again before every test.
        online(true);
        if (www == null) {
            www = Files.createTempDirectory("www").toFile();
            // An empty rules file gives the service's rule sync no entries to act on.
            write(www, "rules.txt", new byte[0]);
            new SiteServer(www, new File(www, "rules.txt")).startAsProxy();
            // The service is never destroyed, so its server keeps running for every later test in
            // this JVM.
            Robolectric.buildService(BTService.class).create();
            waitForLocalServer();
        }
        // The service runs once per JVM; each test has its own application, network and cache.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pageComesFromSiteAndLandsInCache() throws Exception {
        write(www, "index.html", "<title>Home</title>".getBytes("UTF-8"));
        // The first fetch goes to the site, and the copy is expected to land gzipped in the cache.
        assertEquals("<title>Home</title>", text(fetch("/index.html", null)));
        assertEquals("<title>Home</title>", cachedText("/index.html"));
    }

    @Test
    public void staticRoutesAnswerFromCacheWithSiteGone() throws Exception {
        // A 4x3 red PNG lets the test check that cached image bytes still decode with the same
        // width and colour.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        write(www, "css/site.css", "a{}".getBytes("UTF-8"));
        write(www, "images/logo.png", png.toByteArray());
        fetch("/css/site.css", null);
        fetch("/images/logo.png", null);

        // With the site files deleted and the network marked offline, both answers can only come
        // from the cache.
        new File(www, "css/site.css").delete();
        new File(www, "images/logo.png").delete();
        online(false);
        assertEquals("a{}", text(fetch("/css/site.css", null)));
        byte[] image = fetch("/images/logo.png", null);
        Bitmap served = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(4, served.getWidth());
        assertEquals(Color.RED, served.getPixel(1, 1));
    }

    @Test
    public void defaultRouteAnswersFromCacheOnlyOffline() throws Exception {
        write(www, "page.html", "v1".getBytes("UTF-8"));
        assertEquals("v1", text(fetch("/page.html", null)));
        write(www, "page.html", "v2".getBytes("UTF-8"));
        // Offline the cached v1 is served; back online the site is asked again and returns v2.
        online(false);
        assertEquals("v1", text(fetch("/page.html", null)));
        online(true);
        assertEquals("v2", text(fetch("/page.html", null)));
    }

    @Test
    public void scriptOutsideJsFolderAndPageUnderPlugAreFetchedGzippedAsLabelled() throws Exception {
        write(www, "lib/app.js", "var b;".getBytes("UTF-8"));
        write(www, "plug/page.html", "<p>plug</p>".getBytes("UTF-8"));
        // fetch() unpacks only when Content-Encoding says gzip, so a plain-text match shows that
        // the label and the body agree for both paths.
        assertEquals("var b;", text(fetch("/lib/app.js", null)));
        assertEquals("<p>plug</p>", text(fetch("/plug/page.html", null)));
    }

    @Test
    public void siteErrorStatusIsPassedOn() throws Exception {
        for (String uri : new String[] {"/css/none.css", "/none.html"}) {
            URL url = new URL("http://127.0.0.1:" + BTService.bTServicePort + uri);
            // A bare connection without Accept-Encoding; a 404 must pass through both for a
            // stylesheet path and for a page path.
            assertEquals(uri, 404, ((HttpURLConnection) url.openConnection()).getResponseCode());
        }
    }

    @Test
    public void unreachableSiteGetsRetryPage() throws Exception {
        // Keeps the port set by the site server so that finally can restore it for later tests.
        String sitePort = System.getProperty("http.proxyPort");
        // Binding port 0 and closing the socket yields a port that was free, so connections to it
        // are refused.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        // Clears OkHttp's default connection pool, so no kept-alive connection to the site is
        // reused.
        ConnectionPool.getDefault().evictAll();
        try {
            String page = text(fetch("/gone.html", null));
            // The page expected back sends the web view to the site URL for the same path through
            // location.href.
            assertTrue(page, page.contains("location.href=\"http://shop.example/gone.html\""));
        } finally {
            System.setProperty("http.proxyPort", sitePort);
        }
    }

    @Test
    public void postIsForwardedWithItsBody() throws Exception {
        assertTrue(text(fetch("/login.do", "user=a&pass=b")).contains("received: user=a&pass=b"));
        // The POST reply is expected to pass through and not be cached.
        assertNull(cached("/login.do"));
    }

    @Test
    public void captchaIsNeverCached() throws Exception {
        write(www, "at/captcha/code.png", "first".getBytes("UTF-8"));
        assertEquals("first", text(fetch("/at/captcha/code.png", null)));
        // Captcha paths are expected never to be cached, so the second fetch returns the new
        // content.
        assertNull(cached("/at/captcha/code.png"));
        write(www, "at/captcha/code.png", "second".getBytes("UTF-8"));
        assertEquals("second", text(fetch("/at/captcha/code.png", null)));
    }
}
