/*
 * Drives LoginActivity, its sign-in listener and the launch guide under Robolectric, against the
 * server that AppTestBase points the app at. Tests click, wait on the main looper until a new
 * activity start appears, and follow it with next. They clear the started-activity queue first so
 * that only new starts count. Login state is static, which is why loggedOut runs around every
 * test; MainScreenTest reuses it along with clearStarted and icon.
 */
package com.jalvano.onebook;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvano.onebook.module.login.view.LoginActivity;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.SharedPreferenceUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start when logged in, and login, with the sign-in branches they rest on. */
public class LoginTest extends AppTestBase {

    /** The app keeps its preferences in a static field, so every test here starts and ends logged out. */
    @Before
    @After
    public void loggedOut() {
        // Running after each test as well means a failed assertion cannot leave a logged-in member
        // for the next test or class that reuses this reset.
        SharedPreferenceUtils.setSharedBooleanData("isLogin", false);
        UserHelper.backLogin();
    }

    /** Forgets the activities started so far (the main screen's permission request among them). */
    static void clearStarted() {
        // Without this, waitFor conditions on peekNextStartedActivity would be met at once by an
        // earlier start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Compares drawables by the resource id they were created from, so tests assert R.mipmap ids
     * instead of bitmaps.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Depth-first search for a TextView, buttons included, whose whole text equals text; it stops
     * at the first match.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void enterOnLastGuidePageOpensMainWhenLoggedIn() {
        // Logs in first so the guide later finds isLogin set; the cleared queue then holds only
        // what the guide starts.
        login(R.id.login_weixin);
        clearStarted();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        ADActivity guide = start(ADActivity.class, launch);
        ((ViewPager) guide.findViewById(R.id.ad_viewpager)).setCurrentItem(4, false);
        // After jumping without animation to index 4, the last guide page by this test's name,
        // idling lets posted page work run before the click.
        idle(100);
        guide.findViewById(R.id.ad_enter).performClick();
        next(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void eachPlatformLogsInItsOwnMemberAndTheSameButtonGivesItAgain() {
        // The four arrays run in parallel: index i gives the button, its pressed and normal icons,
        // and the nickname prefix of that platform's member.
        int[] buttons = {R.id.login_weixin, R.id.login_qq, R.id.login_weibo};
        int[] pressed = {R.mipmap.btn_wechat_pre, R.mipmap.btn_qq_pre, R.mipmap.btn_weibo_pre};
        int[] normal = {R.mipmap.btn_wechat_nm, R.mipmap.btn_qq_nm, R.mipmap.btn_weibo_nm};
        String[] names = {"微信用户", "QQ用户", "新浪微博用户"};
        Set<String> members = new HashSet<>();
        String first = null;
        for (int i = 0; i < 3; i++) {
            clearStarted();
            final LoginActivity login = start(LoginActivity.class, null);
            login.findViewById(buttons[i]).performClick();
            // The progress dialog appears synchronously on click, before any reply.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            for (int j = 0; j < 3; j++) {
                // Only the clicked button shows its pressed icon, e.g. for i = 1 the expected ids
                // are btn_wechat_nm, btn_qq_pre, btn_weibo_nm.
                assertEquals(i == j ? pressed[j] : normal[j], icon((ImageView) login.findViewById(buttons[j])));
            }
            waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
            next(login, MainActivity.class);
            assertTrue(login.isFinishing());
            assertFalse(progress.isShowing());
            assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
            assertTrue(SharedPreferenceUtils.getSharedBooleanData("isLogin", false));
            assertNotEquals("0", UserHelper.getUid());
            assertFalse(UserHelper.getToken().isEmpty());
            assertTrue(UserHelper.getNickname().startsWith(names[i]));
            members.add(UserHelper.getUid());
            if (i == 0) first = UserHelper.getUid();
        }
        // Three distinct uids mean each button signed in as its own member.
        assertEquals(3, members.size());
        clearStarted();
        login(R.id.login_weixin);
        // Pressing the first button again yields the first uid, so the same profile maps back to
        // the same member.
        assertEquals(first, UserHelper.getUid());
    }

    @Test
    public void withoutNetworkTheNetworkDialogShowsAndNoLoginStarts() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals("网络异常，请检查下你的网络状态!", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_qq).performClick();
        // Idling gives queued work time to start an activity, so the null check below means none
        // was started, not merely none yet.
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(), "没有可用的网络"));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("0", UserHelper.getUid());
    }

    /** Cancel and error toast and close the dialog; a profile without a gender still logs in. */
    @Test
    public void signInCancelErrorAndProfileWithoutGender() throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.login_weibo).performClick();
        // One full login first creates the progress dialog reused below; the cleared queue then
        // shows only the later start.
        waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        clearStarted();
        // The private listener is read by reflection so its callbacks can be driven directly with
        // chosen arguments.
        Field field = LoginActivity.class.getDeclaredField("umGetUserinfoListener");
        field.setAccessible(true);
        UMAuthListener listener = (UMAuthListener) field.get(login);
        Dialog progress = ShadowDialog.getLatestDialog();

        // Each callback is preceded by show, so the following isShowing check proves that this
        // callback dismissed the dialog.
        progress.show();
        listener.onCancel(SHARE_MEDIA.SINA, 0);
        assertEquals("第三方登录取消", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        progress.show();
        listener.onError(SHARE_MEDIA.SINA, 0, new RuntimeException("denied"));
        assertEquals("第三方错误", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());

        progress.show();
        Map<String, String> profile = new HashMap<>();
        // A fresh uid each run, so the profile matches no member created by another test or run.
        profile.put("uid", "no-gender-" + System.nanoTime());
        profile.put("name", "无性别读者");
        profile.put("iconurl", "");
        // The profile has no gender key; the asserts below expect sex "2" for it.
        listener.onComplete(SHARE_MEDIA.SINA, 0, profile);
        waitFor("login without gender", () -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        assertEquals("无性别读者", UserHelper.getNickname());
        assertEquals("2", UserHelper.getSex());
        assertFalse(progress.isShowing());
    }
}
