/*
 * Robolectric tests that run the app's screens on the JVM: launching the guide starts BTService,
 * the pager adapter pauses and resumes pages as the user moves, the guide's last page opens the
 * main screen, the main screen's tabs load their pages and switch on click, and the chat screen
 * sends a result back to its parent. Each test builds its own activity with setup(), and after a
 * click or page change it idles the main looper so that posted pager and fragment work has run
 * before anything is checked. SITE and tabWebView are shared by the tab and chat checks.
 */
package com.torlalin.breakthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torlalin.breakthrough.adapter.ContainerAdapter;
import com.torlalin.breakthrough.httpserver.BTService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The guide, the main screen's tabs and the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static final String SITE = "http://127.0.0.1:" + BTService.bTServicePort;

    /**
     * Asks the main pager's adapter for the fragment at that position and reads its mainWebView,
     * so getItem must return a fragment whose view already exists; a fragment without a view makes
     * getView() null and this throws.
     */
    static WebView tabWebView(MainActivity main, int page) {
        Fragment fragment = ((FragmentPagerAdapter) main.getViewPager().getAdapter()).getItem(page);
        return (WebView) fragment.getView().findViewById(R.id.mainWebView);
    }

    @Test
    public void launcherStartsServiceAndShowsFirstGuidePage() {
        // setup() takes the activity through create, start and resume, so everything the guide
        // does on launch has happened before the checks.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Takes the first service start Robolectric recorded; with none it is null and the next
        // line throws.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BTService.class.getName(), service.getComponent().getClassName());
        assertEquals(0, ((ViewPager) guide.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(((ImageView) guide.findViewById(R.id.guideFragment)).getDrawable() != null);
    }

    public static class PageFragment extends Fragment {
        final List<String> events;
        final String name;

        public PageFragment(List<String> events, String name) {
            this.events = events;
            this.name = name;
        }

        @Override
        public void onPause() {
            super.onPause();
            events.add("pause " + name);
        }

        @Override
        public void onResume() {
            super.onResume();
            events.add("resume " + name);
        }
    }

    @Test
    public void pageChangePausesPageLeftAndResumesPageShown() {
        // A bare FragmentActivity hosts the pager, so the adapter is tested apart from the app's
        // own screens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // Fragment transactions place fragments into a container by its view id, so the pager
        // needs one.
        pager.setId(R.id.viewPager);
        host.setContentView(pager);
        List<String> events = new ArrayList<String>();
        SparseArray<Fragment> pages = new SparseArray<Fragment>();
        for (int i = 0; i < 3; i++) {
            pages.put(i, new PageFragment(events, "" + i));
        }
        // The instance is not kept; the test relies on the constructor attaching it to the pager
        // it is given.
        new ContainerAdapter(host.getSupportFragmentManager(), pager, pages);
        ShadowLooper.idleMainLooper();
        // The first layout has resumed the starting pages, so the list is cleared and only events
        // caused by the page change are compared.
        events.clear();
        // Going from page 0 to page 1 brings page 2 within ViewPager's default offscreen limit of
        // one page, so page 2 is added in this same step.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // Page 2 is resumed by the fragment manager as the pager adds it; the adapter does the rest.
        assertEquals(Arrays.asList("resume 2", "pause 0", "resume 1"), events);
    }

    @Test
    public void thirdPageButtonOpensMainAndEndsGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // Checked before the click, so a later true can only come from the click.
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.gomain).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void tabsLoadTheirPagesAndClickSwitchesAndMarksOnlyThatTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The paths follow pager positions 0 to 3, so tab i must have loaded SITE plus uris[i];
        // only the last URL each web view loaded is compared.
        String[] uris = {"/index.html", "/find.html", "/car.html", "/my.html"};
        for (int i = 0; i < uris.length; i++) {
            assertEquals(SITE + uris[i], shadowOf(tabWebView(main, i)).getLastLoadedUrl());
        }
        main.findViewById(R.id.car).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, main.getViewPager().getCurrentItem());
        // The chat tab has no pager page but is listed so that it, too, must stay unselected.
        int[] tabs = {R.id.home, R.id.find, R.id.car, R.id.my, R.id.chat};
        for (int tab : tabs) {
            assertEquals(tab == R.id.car, main.findViewById(tab).isSelected());
        }
        long now = SystemClock.uptimeMillis();
        // A touch at (10, 10) is offered to both pager entry points; false from both means the
        // pager neither takes nor handles it, so pages change only through the tab buttons.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(main.getViewPager().onInterceptTouchEvent(down));
        assertFalse(main.getViewPager().onTouchEvent(down));
    }

    @Test
    public void chatTabOpensChatWhichAnswersItsParentOnBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moving to position 1 first sets the value that the chat intent must carry as its parent
        // extra.
        main.findViewById(R.id.find).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.chat).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChatActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("1", started.intent.getStringExtra("parent"));

        // Built from the very intent main sent, so the chat screen sees the same parent "1".
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started.intent).setup().get();
        assertEquals(SITE + "/chat.html", shadowOf((WebView) chat.findViewById(R.id.chatWebView)).getLastLoadedUrl());
        // Back is fed straight to onKeyDown, so the activity's own key handling is what finishes
        // it.
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(chat.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
        Intent result = shadowOf(chat).getResultIntent();
        // The fixed words followed by the parent value: parent "1" gives "message from chat parent
        // is1".
        assertEquals("message from chat parent is1", result.getStringExtra("message"));

        // receiveResult finds the request code recorded for started.intent and delivers the result
        // to main's onActivityResult.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            // The result is checked only through MainActivity's log; |= keeps logged true once any
            // entry matches.
            logged |= item.msg.endsWith("message=message from chat parent is1");
        }
        assertTrue(logged);
    }
}
