/*
 * Tests the main screen and what it opens under Robolectric, after a real login through
 * AppTestBase.login; detail screens are opened directly with member_book_id and member_id extras.
 * Network replies arrive on the main looper, so each check waits or idles before asserting. The
 * shared started-activity queue is cleared before a start is looked for. Share boards are read
 * back from the latest AlertDialog's custom title, and LoginTest's reset runs before and after
 * each test because login state is static.
 */
package com.jalvano.onebook;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.jalvano.onebook.base.activity.ImagePreviewActivity;
import com.jalvano.onebook.module.login.view.LoginActivity;
import com.jalvano.onebook.module.mystudy.view.activity.UserSettingActivity;
import com.jalvano.onebook.module.recommentabook.view.activity.RecommentDetailActivity;
import com.jalvano.onebook.module.withrecomment.view.activity.ReleaseDeatilActivity;
import com.jalvano.onebook.net.HttpRequestParamHelper;
import com.jalvano.onebook.thirdparty.ShareUtils;
import com.jalvano.onebook.tools.PropertiesUrlTools;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.SharedPreferenceUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.jalvano.onebook.LoginTest.clearStarted;
import static com.jalvano.onebook.LoginTest.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, forced logout, settings, image preview and sharing. */
public class MainScreenTest extends AppTestBase {

    @Before
    @After
    public void loggedOut() {
        // loggedOut touches only static state, so a throwaway LoginTest instance is enough.
        new LoginTest().loggedOut();
    }

    private static View tab(MainActivity main, int i) {
        // Each tab has a custom view; tests read tab_text, tab_image, the matket mark and
        // tab_layout1/tab_layout2 from it.
        return ((TabLayout) main.findViewById(R.id.mytablayout)).getTabAt(i).getCustomView();
    }

    /**
     * Selecting a tab runs the screen's tab listener as a tap would, which the checks then see in
     * the pager and icons.
     */
    private static void select(MainActivity main, int i) {
        ((TabLayout) main.findViewById(R.id.mytablayout)).getTabAt(i).select();
    }

    private static boolean back(MainActivity main) {
        // Sends only ACTION_DOWN straight to onKeyDown, bypassing dispatch; the boolean is whether
        // the screen consumed it.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The open share board's title, text and link, one a line. */
    private static String board() {
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Asserting isShowing first means a dismissed board fails here instead of returning its
        // old title.
        assertTrue(board.isShowing());
        return ((TextView) shadowOf(board).getCustomTitleView()).getText().toString();
    }

    private static RecommentDetailActivity detail(String memberBookId, String memberId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommentDetailActivity.class);
        intent.putExtra("member_book_id", memberBookId);
        intent.putExtra("member_id", memberId);
        final RecommentDetailActivity detail = start(RecommentDetailActivity.class, intent);
        // listBean becomes non-null once the detail reply is parsed, so later reads of the screen
        // see loaded data; if the reply fails, the wait times out after eight seconds.
        waitFor("detail", () -> ReflectionHelpers.getField(detail, "listBean") != null);
        return detail;
    }

    @Test
    public void mainScreenTabsPublishBadgeAndDoubleBack() {
        final MainActivity main = login(R.id.login_qq);
        String[] names = {"荐一本书", "一起荐", "我的书房"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) tab(main, i).findViewById(R.id.tab_text)).getText().toString());
        }
        // Tab 0 is selected at start, so it shows its pressed icon.
        assertEquals(R.mipmap.tab_index_pre, icon((ImageView) tab(main, 0).findViewById(R.id.tab_image)));
        // A new member has unread system messages, so 我的书房 carries the red mark.
        waitFor("badge", () -> tab(main, 2).findViewById(R.id.matket).getVisibility() == View.VISIBLE);

        // Moving to tab 2 swaps icons: tab 2 shows pressed, and tab 0 returns to normal.
        select(main, 2);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(R.mipmap.tab_me_pre, icon((ImageView) tab(main, 2).findViewById(R.id.tab_image)));
        assertEquals(R.mipmap.tab_index_nm, icon((ImageView) tab(main, 0).findViewById(R.id.tab_image)));

        select(main, 1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // With tab 1 selected, its custom view swaps layouts, and tapping layout2 opens the
        // publish screen with flag true.
        assertEquals(View.GONE, tab(main, 1).findViewById(R.id.tab_layout1).getVisibility());
        assertEquals(View.VISIBLE, tab(main, 1).findViewById(R.id.tab_layout2).getVisibility());
        clearStarted();
        tab(main, 1).findViewById(R.id.tab_layout2).performClick();
        Intent publish = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseDeatilActivity.class.getName(), publish.getComponent().getClassName());
        assertTrue(publish.getBooleanExtra("flag", false));

        // Settings is opened so that the final exit can be seen to finish it along with main.
        main.findViewById(R.id.mystudy_user_set).performClick();
        UserSettingActivity settings = next(main, UserSettingActivity.class);
        int toasts = ShadowToast.shownToastCount();
        assertTrue(back(main));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waiting 2.3 s lets the first press lapse, so the next press toasts again (toasts + 2)
        // instead of exiting; the third press comes at once and finishes both screens.
        idle(2300);
        back(main);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aLoginElsewhereLogsOutOnceAndOpensLogin() throws Exception {
        final MainActivity main = login(R.id.login_weixin);
        // the member's page has loaded (whatever its unread marks, which other tests may have read)
        waitFor("my study", () -> ((TextView) main.findViewById(R.id.mystudy_user_nameText)).length() > 0);
        // The same member logs in on another device: same profile from the sign-in stand-in, signed
        // as a logged-out client.
        final Map<String, String> profile = new HashMap<>();
        // profile is read on the next lines, so this relies on onComplete running before
        // getPlatformInfo returns.
        UMShareAPI.get(main).getPlatformInfo(main, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            public void onComplete(SHARE_MEDIA p, int a, Map<String, String> data) { profile.putAll(data); }
            public void onError(SHARE_MEDIA p, int a, Throwable t) { }
            public void onCancel(SHARE_MEDIA p, int a) { }
        });
        // Builds the third-party login form by hand as a logged-out client: uid "0" and a sign
        // from getWithoutTokenSigned over the other fields.
        Map<String, String> form = new HashMap<>();
        form.put("openid", profile.get("uid"));
        form.put("source", "wx");
        form.put("time", "" + System.currentTimeMillis());
        form.put("uid", "0");
        form.put("version", "1.0.0");
        form.put("sign", HttpRequestParamHelper.getWithoutTokenSigned(form));
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) body.add(e.getKey(), e.getValue());
        // A new OkHttpClient, not the app's hooked one, so the call runs synchronously and no test
        // interceptor touches it.
        Response other = new OkHttpClient().newCall(new Request.Builder().url(PropertiesUrlTools.THIRDLOGIN_URL)
                .post(body.build()).build()).execute();
        // The reply names the current uid, so this second login is for the same member.
        assertTrue(other.body().string().contains(UserHelper.getUid()));

        clearStarted();
        int toasts = ShadowToast.shownToastCount();
        // Switching tabs 2, 0, 2 reloads the member's page; the test expects these requests to
        // meet the newer login and force a logout.
        select(main, 2);
        select(main, 0);
        select(main, 2);
        waitFor("forced logout", main::isFinishing);
        // Extra idling lets late replies arrive, so the count check proves the toast is shown
        // once, not once per request.
        idle(500);
        assertEquals("该帐号已经在其它设备登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(SharedPreferenceUtils.getSharedBooleanData("isLogin", true));
        assertEquals("0", UserHelper.getUid());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Exactly one start: the login screen, and nothing after it.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The guide asks "isLogin", which the logout cleared ("login" stays as it was).
        ADActivity guide = start(ADActivity.class, null);
        ((ViewPager) guide.findViewById(R.id.ad_viewpager)).setCurrentItem(4, false);
        idle(100);
        // With isLogin cleared, the guide's enter button leads to the login screen, not to main.
        guide.findViewById(R.id.ad_enter).performClick();
        next(guide, LoginActivity.class);
    }

    @Test
    public void settingsSwitchesPushRemembersItAndLogsOut() throws Exception {
        MainActivity main = login(R.id.login_weibo);
        clearStarted();
        select(main, 2);
        main.findViewById(R.id.mystudy_user_set).performClick();
        UserSettingActivity settings = next(main, UserSettingActivity.class);
        // PushManager's private pushOn field is read by reflection to see the push state that the
        // switch set.
        Field on = PushManager.class.getDeclaredField("pushOn");
        on.setAccessible(true);
        TextView state = (TextView) settings.findViewById(R.id.notification_state);
        assertEquals("已开启", state.getText().toString());

        settings.findViewById(R.id.notification).performClick();
        assertEquals("已关闭", state.getText().toString());
        assertFalse((Boolean) on.get(PushManager.getInstance()));
        settings.findViewById(R.id.titlebar_clickBack).performClick();
        assertTrue(settings.isFinishing());
        main.findViewById(R.id.mystudy_user_set).performClick();
        UserSettingActivity again = next(main, UserSettingActivity.class);
        // Reopened settings still read 已关闭, so the state outlives the screen.
        assertEquals("已关闭", ((TextView) again.findViewById(R.id.notification_state)).getText().toString());
        again.findViewById(R.id.notification).performClick();
        assertTrue((Boolean) on.get(PushManager.getInstance()));
        // The default of true makes this assert fail if receivePush was never written.
        assertFalse(SharedPreferenceUtils.getSharedBooleanData("receivePush", true));

        clearStarted();
        // back_button2 logs out: the login screen opens, stored login state is cleared, and both
        // screens finish.
        again.findViewById(R.id.back_button2).performClick();
        next(again, LoginActivity.class);
        assertFalse(SharedPreferenceUtils.getSharedBooleanData("isLogin", true));
        assertEquals("0", UserHelper.getUid());
        assertEquals("", UserHelper.getToken());
        assertTrue(main.isFinishing());
        assertTrue(again.isFinishing());
    }

    @Test
    public void tappingACoverShowsItFullScreen() {
        RecommentDetailActivity detail = detail("101", "1");
        clearStarted();
        detail.findViewById(R.id.recomment_detail_coverimage).performClick();
        final ImagePreviewActivity preview = next(detail, ImagePreviewActivity.class);
        // The preview sets FLAG_FULLSCREEN on its window.
        assertTrue((preview.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // With one image, the page indicator is hidden and the pager holds one page.
        assertEquals(View.GONE, preview.findViewById(R.id.view_currentpage).getVisibility());
        final ViewPager pager = (ViewPager) preview.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        // Waits until the single page's ImageView has a drawable, that is, until the image load
        // has finished.
        waitFor("image", () -> pager.getChildCount() == 1 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void shareBoardsCarryTitleTextLinkAndAShareCounts() {
        MainActivity main = login(R.id.login_weixin);
        ShareUtils.shareToTA(main);
        // Dismissing this first board and idling keeps it from being the latest dialog when
        // board() reads later.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle(100);
        ReleaseDeatilActivity publishing = start(ReleaseDeatilActivity.class, new Intent(main, ReleaseDeatilActivity.class));
        select(main, 2);
        main.findViewById(R.id.mystudy_user_recomment).performClick();
        assertEquals("《 距离你最近的书的温度》\n展开这本对你意义深远的书\n一个很荐的app\n"
                + PropertiesUrlTools.releaseBaseUrl + "h5/banner/bookdownload.html", board());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle(100);
        // Closing this board leaves the publish screen that an earlier 荐给TA board would close.
        assertFalse(publishing.isFinishing());

        final RecommentDetailActivity detail = detail("101", "1");
        final TextView shares = (TextView) detail.findViewById(R.id.share_number);
        // The count before sharing, read as an int from the view's text.
        final int before = Integer.parseInt(shares.getText().toString());
        shares.performClick();
        assertEquals("《活下去本身就是意义》\n福贵的一生让我明白，人是为活着本身而活着的。\n"
                + PropertiesUrlTools.BASE_URL + "bookview/_content/101", board());
        // Item 1 is the board's second entry; a completed share raises the shown count by one,
        // e.g. 3 becomes "4".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor("share count", () -> shares.getText().toString().equals("" + (before + 1)));
    }
}
