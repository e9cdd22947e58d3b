/*
 * Launches the app through the manifest's launch intent and walks its guide pager. The pager has
 * five pages, the dot of the current page drawn with bg_666666 and the others with bg_dcdcdc. The
 * enter button finishes the guide and opens login. The first-open flag must read true on its first
 * call and false after that.
 */
package com.jalvano.onebook;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.jalvano.onebook.module.login.view.LoginActivity;
import com.jalvano.onebook.tools.AppInfoTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /**
     * Resource id that the dot's background drawable was created from, as recorded by
     * Robolectric's drawable shadow; comparing it with drawable ids tells which dot is active.
     */
    private static int background(ADActivity activity, int dot) {
        return shadowOf(activity.findViewById(dot).getBackground()).getCreatedFromResId();
    }

    @Test
    public void launcherShowsGuideAndEnterOpensLoginWhenLoggedOut() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        ADActivity guide = start(ADActivity.class, launch);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.ad_viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(R.drawable.bg_666666, background(guide, R.id.dot1));

        // Jumps straight to the last page without animation, then idles before the dots are
        // checked, so the page change has been handled.
        pager.setCurrentItem(4, false);
        idle(100);
        assertEquals(R.drawable.bg_666666, background(guide, R.id.dot5));
        assertEquals(R.drawable.bg_dcdcdc, background(guide, R.id.dot1));

        guide.findViewById(R.id.ad_enter).performClick();
        next(guide, LoginActivity.class);
        assertTrue(guide.isFinishing());
        // Only the first launch counts as the first open.
        assertTrue(AppInfoTools.isFirstOpenApp());
        assertFalse(AppInfoTools.isFirstOpenApp());
    }
}
