/*
 * Runs BTService against a SiteServer that serves a temporary folder whose rules.txt holds the
 * cache rules. The test then checks four things in turn: the service registers with its port in
 * the hs[hs_ip] query field; a rule sync fetches and caches only what the new rules call for; a
 * connectivity broadcast triggers a fresh registration; and destroying the service leaves no
 * thread running code of BTService's nested classes. Each phase polls with ProxyTest.waitFor,
 * because the service does its work on its own threads.
 */
package com.torlalin.breakthrough;

import static com.torlalin.breakthrough.ProxyTest.cached;
import static com.torlalin.breakthrough.ProxyTest.cachedText;
import static com.torlalin.breakthrough.ProxyTest.online;
import static com.torlalin.breakthrough.ProxyTest.waitFor;
import static com.torlalin.breakthrough.ProxyTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torlalin.breakthrough.httpserver.BTService;
import com.torlalin.breakthrough.tools.ACache;
import com.torlalin.breakthrough.tools.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import shop.SiteServer;

/** BTService registers with the server and keeps the cache rules in step. */
@RunWith(RobolectricTestRunner.class)
public class BTServiceTest {

    @Test
    public void registersSyncsRulesRegistersAgainOnConnectivityChangeAndStopsSyncOnDestroy() throws Exception {
        File www = Files.createTempDirectory("www").toFile();
        write(www, "css/app.css", "body{}".getBytes("UTF-8"));
        write(www, "js/app.js", "var a;".getBytes("UTF-8"));
        write(www, "images/logo.png", "png".getBytes("UTF-8"));
        // Each line reads "prefetch <uri> <number>".
        String rules = "prefetch /css/app.css 2\nprefetch /js/app.js 1\nprefetch /images/logo.png 1\n";
        write(www, "rules.txt", rules.getBytes("UTF-8"));
        new SiteServer(www, new File(www, "rules.txt")).startAsProxy();
        online(true);
        // The old rules are stored before the service starts, under the key the test later reads
        // back, so the sync has something to compare against.
        ACache.get(RuntimeEnvironment.getApplication()).put("torlalin_bt_cacherule", "prefetch /css/app.css 1\nprefetch /js/app.js 1\n");

        ServiceController<BTService> service = Robolectric.buildService(BTService.class).create();
        waitFor("registration", new ProxyTest.Check() {
            public boolean done() {
                return SiteServer.lastRegisterQuery() != null;
            }
        });
        final String first = SiteServer.lastRegisterQuery();
        // The field is expected to end in ':' plus the local server port and to be followed by
        // another parameter.
        assertTrue(first, first.matches(".*hs\\[hs_ip\\]=[^&]*:" + BTService.bTServicePort + "&.*"));

        waitFor("the cache update", new ProxyTest.Check() {
            public boolean done() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BTService.TAG)) {
                    // Completion is detected only through this exact log message under the
                    // service's tag.
                    if (item.msg.equals("缓存更新完成...")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Only app.css, whose number changed from 1 to 2, is expected to be fetched. app.js keeps
        // its number and logo.png is absent from the old rules, and neither is cached. The cached
        // copy is stored gzipped, so cachedText unpacks it.
        assertEquals("body{}", cachedText("/css/app.css"));
        assertNull(cached("/js/app.js"));
        assertNull(cached("/images/logo.png"));
        // After the sync, the stored rules equal the site's rules.txt word for word.
        assertEquals(rules, Utils.mCache.getAsString("torlalin_bt_cacherule"));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // The broadcast only reaches receivers once the main looper runs; without this call the
        // receiver would never fire.
        ShadowLooper.idleMainLooper();
        waitFor("registration on the connectivity change", new ProxyTest.Check() {
            public boolean done() {
                // A new registration is recognised only by the last query text changing, so the
                // second query must differ from the first.
                return !first.equals(SiteServer.lastRegisterQuery());
            }
        });

        service.destroy();
        waitFor("the rule sync to stop", new ProxyTest.Check() {
            public boolean done() {
                // Scans every live thread's stack for a frame in a nested or anonymous class of
                // BTService. The check passes once none is left.
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().startsWith(BTService.class.getName() + "$")) {
                            return false;
                        }
                    }
                }
                return true;
            }
        });
    }
}
