package com.torlalin.breakthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.torlalin.breakthrough.httpserver.BTService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsServiceAndShowsFirstGuidePage() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BTService.class.getName(), service.getComponent().getClassName());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        ImageView image = (ImageView) guide.findViewById(R.id.guideFragment);
        assertTrue(image.getDrawable() != null);
    }

    @Test
    public void thirdPageButtonOpensMainAndEndsGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.gomain).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
