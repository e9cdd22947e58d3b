/*
 * Robolectric tests drive the study tab of MainActivity and the screens it opens: member profiles,
 * the member's own recommendations, fans and follows, visitors, the message center and feedback,
 * all against a server reached through the app's own network layer. A typical test signs in with
 * signIn, seeds data with publish or call as one member, often switches to another member, then
 * opens screens with open or openNext and polls with waitFor until the asynchronously loaded rows
 * or counts appear. Tests share state through the member stored in UserHelper, the application's
 * queue of started intents that started() consumes, SharedPreferences flags such as isFresh and
 * loveState, and the inherited answerPath, answerBody and failPath fields, which a test sets
 * before the request meant to see them. Private fields of screens, fragments and lists are read by
 * name through ReflectionHelpers, so renaming any of those fields breaks these tests.
 */
package com.jalvano.onebook.module.mystudy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvano.onebook.AppTestBase;
import com.jalvano.onebook.MainActivity;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.adapter.BaseRecycleAdapter;
import com.jalvano.onebook.base.adapter.BaseViewHolder;
import com.jalvano.onebook.module.mystudy.module.FansAndFocusBean;
import com.jalvano.onebook.module.mystudy.module.LoveMeBean;
import com.jalvano.onebook.module.mystudy.module.ReplayMeBean;
import com.jalvano.onebook.module.mystudy.module.VisitorBean;
import com.jalvano.onebook.module.mystudy.view.activity.CommentInteractionActivity;
import com.jalvano.onebook.module.mystudy.view.activity.FansAndFocusActivity;
import com.jalvano.onebook.module.mystudy.view.activity.FeedbackActivity;
import com.jalvano.onebook.module.mystudy.view.activity.MessageCenterActivity;
import com.jalvano.onebook.module.mystudy.view.activity.OtherUserInfoActivity;
import com.jalvano.onebook.module.mystudy.view.activity.SystemNotificationActivity;
import com.jalvano.onebook.module.mystudy.view.activity.SystemNotificationDetailActivity;
import com.jalvano.onebook.module.mystudy.view.activity.UserInfoActivity;
import com.jalvano.onebook.module.mystudy.view.activity.UserSettingActivity;
import com.jalvano.onebook.module.mystudy.view.activity.VisitorListActivity;
import com.jalvano.onebook.module.mystudy.view.adapter.FansAndFocusAdapter;
import com.jalvano.onebook.module.mystudy.view.adapter.LoveMeAdapter;
import com.jalvano.onebook.module.mystudy.view.adapter.RecommentInteractionAdapter;
import com.jalvano.onebook.module.mystudy.view.adapter.VisitorAdapter;
import com.jalvano.onebook.module.mystudy.view.fragment.UserInfoFragment;
import com.jalvano.onebook.module.recommentabook.view.activity.CommentDetailActivity;
import com.jalvano.onebook.module.recommentabook.view.activity.RecommentDetailActivity;
import com.jalvano.onebook.module.withrecomment.module.BookListBean;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits login, waitFor, layout, loadMore, idle and the answerPath, answerBody and failPath
 * fields from AppTestBase; nothing here declares them.
 */
public class MyStudyTest extends AppTestBase {

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // returned controller holds a resumed screen; tests later call pause() and resume() on it
        // to mimic leaving and coming back.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next screen started, passing over MainActivity's permission requests. */
    private static Intent started() {
        // Each call removes intents from the application's queue, so the order of clicks and
        // started() calls in a test must match the order in which screens are launched.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An empty queue fails here at once instead of returning null to the caller.
            assertNotNull("no screen started", intent);
        } while (intent.getComponent() == null);
        return intent;
    }

    /** The screen started last, with its controller (to pause and resume it). */
    private static <T extends Activity> ActivityController<T> openNext(Class<T> type) {
        Intent intent = started();
        // Comparing class names first means a wrong screen fails with a clear message before a
        // controller is built for it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Logs in with a platform button after dropping what earlier screens started. */
    private static MainActivity signIn(int button) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return login(button);
    }

    /** The laid-out row of the list whose view `id` shows `text`. */
    private static View row(RecyclerView list, int id, String text) {
        // Only attached children are searched, so the list is laid out 1920 pixels tall first; a
        // row beyond that height is not found and the method throws. The match uses contains, so a
        // text that is part of another title matches whichever of them comes first in child order.
        layout(list, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row showing " + text);
    }

    /** Pulls the list down from its top and lets go, which asks for a refresh. */
    private static void pull(RecyclerView list) {
        // Starting from position 0 matters because a pull only counts as a refresh when the list
        // is already at its top.
        list.scrollToPosition(0);
        layout(list, 1920);
        // The gesture is a down at y=100, moves from y=200 to y=800 in steps of 100, each stamped
        // 200 to 800 ms after the down, and an up at y=800 after 900 ms: a 700-pixel downward
        // drag.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 200; y <= 800; y += 100) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900, android.view.MotionEvent.ACTION_UP, 500, 800, 0));
    }

    /** Scrolls a short window of the list down to its end. */
    private static void scrollToEnd(RecyclerView list) {
        // A 400-pixel window makes a list of a few rows scrollable. The loop scrolls 400 pixels at
        // a time and stops once the list can no longer scroll down, or after 50 steps (20000
        // pixels) at most.
        layout(list, 400);
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) list.scrollBy(0, 400);
    }

    private static String text(Activity a, int id) {
        // Searches the whole decor view, so ids inside the title bar are found as well as ids in
        // the content.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is absent from the tree.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Posts through the app's own network layer and waits for the JSON answer. */
    private interface Call {
        /**
         * Lets call() accept any request method of AccessNetWorkUtil as a lambda, whatever its
         * argument list, as long as the callback comes last.
         */
        void post(OkhttpClientUtil.ResultCallback cb);
    }

    private static JSONObject call(Call c) {
        // A one-element array is used because the anonymous callback can only capture effectively
        // final locals, yet still needs to write the answer somewhere.
        final String[] body = {null};
        c.post(new OkhttpClientUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a network error the body becomes "{}", so optString yields "" and a caller's
                // assertEquals("success", ...) fails instead of waiting forever.
                body[0] = "{}";
            }

            @Override
            public void onResponse(String response) {
                body[0] = response;
            }
        });
        // Polls until either callback has run; the callback may arrive on another thread or a
        // later looper turn.
        waitFor("answer", () -> body[0] != null);
        try {
            return new JSONObject(body[0]);
        } catch (Exception e) {
            // A body that is not a JSON object fails the test here rather than returning null.
            throw new AssertionError(e);
        }
    }

    /** Publishes recommendations as the member logged in; title i is "荐" + book name. */
    private static void publish(final Activity a, String prefix, int n) {
        // For prefix "赞" and n=2 this publishes books 赞0 and 赞1, titled 荐赞0 and 荐赞1, in that
        // order. Newest-first lists therefore show 荐赞1 at index 0 and 荐赞0 at index 1, which later
        // assertions rely on.
        for (int i = 0; i < n; i++) {
            final String book = prefix + i;
            assertEquals("success", call(cb -> AccessNetWorkUtil.getInstance().releaseRecomment(a, "读后感" + book, "荐" + book,
                    "1", book, "作者", "", "", cb)).optString("response"));
        }
    }

    /** The id of the member's newest recommendation, as their list serves it. */
    private static String newest(Activity a, String uid) throws Exception {
        // Asks for page "1" of size "10" and takes element 0, so the result is the newest book
        // only if the server lists newest first, as the other tests assume.
        return call(cb -> AccessNetWorkUtil.getInstance().userRecommentBookList(a, "1", "10", uid, cb))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("member_book_id");
    }

    private static View studyTab(MainActivity main) {
        // The loop variable of an enhanced for is effectively final, so the waitFor lambda may
        // capture it.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyStudyFragment) {
                // The fragment can be attached before its view is created, so the view is polled
                // for rather than read at once.
                waitFor("tab view", () -> f.getView() != null);
                return f.getView();
            }
        }
        throw new AssertionError("no 我的书房 tab");
    }

    private static View mark(MainActivity main) {
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) main.findViewById(R.id.mytablayout);
        // The unread mark sits on the custom view of tab index 2; tests expect it VISIBLE while
        // anything is unread and GONE once everything has been read.
        return tabs.getTabAt(2).getCustomView().findViewById(R.id.matket);
    }

    private static List<BookListBean.DataBean.ListBean> rows(Object screen) {
        // Returns the screen's live list, not a copy, so waitFor lambdas that call this again see
        // rows added or removed by later loads; it works for activities and fragments alike as
        // long as the field is named listBean.
        return ReflectionHelpers.getField(screen, "listBean");
    }

    // ---------------------------------------------------------------- the tab

    @Test
    public void tabShowsMeWithCountsAndItsRowsOpenTheirScreens() {
        MainActivity main = signIn(R.id.login_weixin);
        View tab = studyTab(main);
        // The nickname appears only after the tab's own load finishes, so the counts below are
        // compared only after this wait.
        waitFor("nickname", () -> text(tab, R.id.mystudy_user_nameText).equals(UserHelper.getNickname()));
        // the counts the server keeps for me; the system notices stay unread until listed
        JSONObject counts = call(cb -> AccessNetWorkUtil.getInstance().userCenter(main, cb)).optJSONObject("data");
        String visitors = counts.optString("visitor_num");
        assertEquals(counts.optString("message_num"), text(tab, R.id.mystudy_user_messageNumText));
        // The visitor text is empty for a count of "0" and otherwise gets a plus sign: "3" is
        // shown as "+3".
        assertEquals("0".equals(visitors) ? "" : "+" + visitors, text(tab, R.id.mystudy_user_visitorNumText));
        assertEquals(View.VISIBLE, mark(main).getVisibility());

        // The member's own row opens the public profile screen with the member's own id, not a
        // separate own-profile screen.
        tab.findViewById(R.id.mystudy_user_item).performClick();
        Intent me = started();
        assertEquals(OtherUserInfoActivity.class.getName(), me.getComponent().getClassName());
        assertEquals(UserHelper.getUid(), me.getStringExtra("member_id"));
        int[] rows = {R.id.mystudy_user_vositor, R.id.mystudy_user_message, R.id.mystudy_user_feedback, R.id.mystudy_user_set};
        Class[] screens = {VisitorListActivity.class, MessageCenterActivity.class, FeedbackActivity.class, UserSettingActivity.class};
        // The rows and screens arrays are index-aligned; each click consumes exactly one started
        // intent, so the i-th started screen must be screens[i].
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        tab.findViewById(R.id.mystudy_user_recomment).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        // The recommendation row opens no screen; it shows an AlertDialog whose custom title view
        // carries the text.
        assertTrue(((TextView) shadowOf((android.app.AlertDialog) board).getCustomTitleView()).getText().toString().contains("距离你最近的书的温度"));
    }

    // ---------------------------------------------------------------- my recommendations

    @Test
    public void myRecommendationsLikeShareAndADeleteOnTheOpenedPageRemovesTheRow() {
        MainActivity main = signIn(R.id.login_weixin);
        publish(main, "赞", 2);
        ActivityController<UserInfoActivity> c = open(UserInfoActivity.class, new Intent(main, UserInfoActivity.class));
        UserInfoActivity uia = c.get();
        // Waiting for index 1 to hold 荐赞0 makes sure both new books have loaded and are in
        // newest-first order.
        waitFor("my list", () -> rows(uia).size() > 1 && rows(uia).get(1).getTitle().equals("荐赞0"));
        RecyclerView list = (RecyclerView) uia.findViewById(R.id.userinfo_my_recycleview);

        // Tapping the like count on 荐赞1 (index 0) must raise only that row's fav_num, from "0" to
        // "1".
        row(list, R.id.with_recomment_title, "荐赞1").findViewById(R.id.with_recomment_loveNumber).performClick();
        waitFor("liked", () -> "1".equals(rows(uia).get(0).getFav_num()));
        assertEquals("老夫的少女心呀～", ShadowToast.getTextOfLatestToast());
        // The row is looked up again because the adapter rebinds after the change, and the old
        // view reference may show another item.
        assertEquals("1", text(row(list, R.id.with_recomment_title, "荐赞1"), R.id.with_recomment_loveNumber));

        // the share app opens and returns before the share is reported
        row(list, R.id.with_recomment_title, "荐赞0").findViewById(R.id.with_recomment_shareNumber).performClick();
        // Pausing and resuming between the tap and the dialog choice mimics going to the share app
        // and back, which the code's comment says happens before the share is reported.
        c.pause().resume();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitFor("shared", () -> "1".equals(rows(uia).get(1).getShare_num()));
        // Checking index 0 proves the share was counted only on the tapped row, 荐赞0 at index 1.
        assertEquals("0", rows(uia).get(0).getShare_num());

        row(list, R.id.with_recomment_title, "荐赞0").performClick();
        // The list screen is paused so that the later resume after the delete lets it react to the
        // change.
        c.pause();
        ActivityController<RecommentDetailActivity> d = openNext(RecommentDetailActivity.class);
        // The title-bar button becomes visible only once the detail has loaded, so clicking
        // earlier would do nothing.
        waitFor("detail", () -> d.get().findViewById(R.id.titlebar_clickMove).getVisibility() == View.VISIBLE);
        d.get().findViewById(R.id.titlebar_clickMove).performClick();
        // Deleting takes two dialogs: the action menu, then a confirmation; each click targets the
        // newest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.recomment_delected).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notify_ensure2).performClick();
        waitFor("deleted", () -> d.get().isFinishing());
        c.resume();
        // The removed row must disappear on resume, leaving 荐赞1 at the head of the list.
        waitFor("row gone", () -> rows(uia).stream().noneMatch(b -> b.getTitle().equals("荐赞0")));
        assertEquals("荐赞1", rows(uia).get(0).getTitle());
        // a page-1 reload that finds none left empties the list
        answerPath = "Book/bookList";
        answerBody = "{\"response\":\"success\",\"code\":1,\"data\":{\"list\":[]}}";
        // With isFresh set to 1 and a canned empty page for Book/bookList, the next resume is
        // expected to reload page 1 and find nothing.
        SharedPreferenceUtils.setSharedIntData("isFresh", 1);
        c.pause().resume();
        waitFor("emptied", () -> rows(uia).isEmpty());
    }

    @Test
    public void myRecommendationsPageOnFromAShelfTitleWithoutRepeatsOrGaps() {
        MainActivity main = signIn(R.id.login_qq);
        // Publishes 23 books, 书0 to 书22, so both the shelf and more than two pages of the list
        // have content.
        publish(main, "书", 23);
        UserInfoActivity uia = open(UserInfoActivity.class, new Intent(main, UserInfoActivity.class)).get();
        // The shelf is the first child of the screen's listView field, which is read by
        // reflection.
        ViewGroup shelf = (ViewGroup) ((ViewGroup) ReflectionHelpers.getField(uia, "listView")).getChildAt(0);
        waitFor("shelf", () -> shelf.getChildCount() >= 23 && rows(uia).size() == 10);
        TextView title = (TextView) shelf.getChildAt(5).findViewById(R.id.userinfo_headler_textView);
        // The shelf is newest first, so child 0 is 书22 and child 5 is 书17.
        assertEquals("书17", title.getText().toString());
        title.performClick();
        // Tapping a shelf title reloads the list starting at that book's recommendation.
        waitFor("jump", () -> rows(uia).get(0).getTitle().equals("荐书17"));
        // a load-more that fails offline is asked for again
        RecyclerView list = (RecyclerView) uia.findViewById(R.id.userinfo_my_recycleview);
        failPath = "Book/bookList";
        loadMore(list);
        // isLoadingMore must be true right after the request is made and false once the failure is
        // handled; otherwise the retry below would never be issued.
        assertTrue(flag(list, "isLoadingMore"));
        waitFor("failed", () -> !flag(list, "isLoadingMore"));
        failPath = null;
        loadMore(list);
        // Once the failure flag is cleared, the same load-more succeeds and appends the next page.
        waitFor("next page", () -> rows(uia).size() > 10);
        // rows 5..22 of my list, in order, once each
        for (int i = 0; i < 18; i++) assertEquals("荐书" + (17 - i), rows(uia).get(i).getTitle());
    }

    // ---------------------------------------------------------------- a member's profile

    @Test
    public void profileShowsCountsAndTabsAndFollowTogglesButtonAndFans() {
        MainActivity main = signIn(R.id.login_weixin);
        // Member a's id and name are captured before signing in as another member changes what
        // UserHelper returns.
        String a = UserHelper.getUid(), aName = UserHelper.getNickname();
        publish(main, "甲", 1);
        // From here the viewer is the weibo member, looking at member a's profile.
        signIn(R.id.login_weibo);
        Intent intent = new Intent(main, OtherUserInfoActivity.class).putExtra("member_id", a);
        OtherUserInfoActivity other = open(OtherUserInfoActivity.class, intent).get();
        waitFor("header", () -> text(other, R.id.otheruser_nameText).equals(aName));
        // Another member's profile is titled "TA"; the member's own profile is titled "我", as a
        // later test checks.
        assertEquals("TA", text(other, R.id.titlebar_title));
        JSONObject info = call(cb -> AccessNetWorkUtil.getInstance().userInfo(main, a, cb)).optJSONObject("data");
        // more is the fan count after one follow: "4" becomes "5".
        String fans = info.optString("member_other_focus_num"), more = "" + (Integer.parseInt(fans) + 1);
        assertEquals(fans, text(other, R.id.otheruser_fansCountText));
        assertEquals(info.optString("member_focus_num"), text(other, R.id.otheruser_focusCountText));
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) other.findViewById(R.id.userinfo_tablayout);
        assertEquals("TA荐 " + info.optString("member_books"), text(tabs.getTabAt(0).getCustomView(), R.id.otheruser_tablayyout_textView));
        assertEquals("TA喜欢 " + info.optString("member_fav_num"), text(tabs.getTabAt(1).getCustomView(), R.id.otheruser_tablayyout_textView));
        // The profile keeps its tab fragments in a field named list; page 0 is the recommendations
        // tab.
        List<?> pages = ReflectionHelpers.getField(other, "list");
        waitFor("tab list", () -> rows(pages.get(0)).size() > 0);
        assertEquals("荐甲0", rows(pages.get(0)).get(0).getTitle());

        android.widget.ImageView follow = (android.widget.ImageView) other.findViewById(R.id.otheruser_isAttationImg);
        follow.performClick();
        // Following raises the fan count by one and switches the button to the pressed-focus
        // drawable; a second tap undoes both.
        waitFor("followed", () -> text(other, R.id.otheruser_fansCountText).equals(more));
        assertEquals(R.mipmap.btn_focus_pre, shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        waitFor("unfollowed", () -> text(other, R.id.otheruser_fansCountText).equals(fans));
        assertEquals(R.mipmap.btn_focus, shadowOf(follow.getDrawable()).getCreatedFromResId());

        other.findViewById(R.id.userinfo_other_fans).performClick();
        // The fans and follows buttons open the same screen, told apart by the title extra, with
        // member a's id passed along.
        Intent list = started();
        assertEquals(FansAndFocusActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("粉丝", list.getStringExtra("title"));
        assertEquals(a, list.getStringExtra("member_id"));
        other.findViewById(R.id.userinfo_other_focus).performClick();
        assertEquals("关注", started().getStringExtra("title"));
    }

    @Test
    public void profileTabPagesOnScrollAndOnFromAShelfTitle() {
        MainActivity main = signIn(R.id.login_qq);
        publish(main, "页", 23);
        Intent intent = new Intent(main, OtherUserInfoActivity.class).putExtra("member_id", UserHelper.getUid());
        OtherUserInfoActivity me = open(OtherUserInfoActivity.class, intent).get();
        // The recommendations fragment holds both the horizontal shelf (headlerRecycleView) and
        // the vertical list (recyclerView).
        UserInfoFragment tab = (UserInfoFragment) ((List<?>) ReflectionHelpers.getField(me, "list")).get(0);
        RecyclerView shelf = ReflectionHelpers.getField(tab, "headlerRecycleView");
        RecyclerView list = ReflectionHelpers.getField(tab, "recyclerView");
        // The first page holds 10 rows while the shelf already holds all 23 titles.
        waitFor("first page", () -> rows(tab).size() == 10 && shelf.getAdapter().getItemCount() >= 23);
        scrollToEnd(list);
        waitFor("second page", () -> rows(tab).size() == 20);
        // After two pages the rows are 荐页22 to 荐页3, so index 19 is 22 − 19 = 3.
        assertEquals("荐页3", rows(tab).get(19).getTitle());

        // The shelf must be laid out and scrolled to position 5 so the 页17 title is attached and
        // row() can find it.
        layout(shelf, 1920);
        shelf.scrollToPosition(5);
        row(shelf, R.id.userinfo_headler_textView, "页17").findViewById(R.id.userinfo_headler_textView).performClick();
        waitFor("jump", () -> rows(tab).get(0).getTitle().equals("荐页17"));
        scrollToEnd(list);
        waitFor("next page", () -> rows(tab).size() > 10);
        // As with the own-recommendations screen, the 18 rows 荐页17 to 荐页0 must follow one another
        // with no repeats or gaps after the jump and the next page.
        for (int i = 0; i < 18; i++) assertEquals("荐页" + (17 - i), rows(tab).get(i).getTitle());
    }

    @Test
    public void profileOpenedRightAfterAnEditLoadsItsTabs() {
        MainActivity main = signIn(R.id.login_weibo);
        publish(main, "改", 1);
        // Setting isFresh before the screen opens checks that the pending-refresh flag does not
        // stop the tabs from loading on first open.
        SharedPreferenceUtils.setSharedIntData("isFresh", 1);
        Intent intent = new Intent(main, OtherUserInfoActivity.class).putExtra("member_id", UserHelper.getUid());
        OtherUserInfoActivity me = open(OtherUserInfoActivity.class, intent).get();
        List<?> pages = ReflectionHelpers.getField(me, "list");
        waitFor("tab list", () -> rows(pages.get(0)).size() > 0);
        assertEquals("荐改0", rows(pages.get(0)).get(0).getTitle());
        assertEquals("我", text(me, R.id.titlebar_title));
    }

    @Test
    public void profileTabAppliesOnlyAChangeMadeOnTheRowOpenedFromIt() {
        MainActivity main = signIn(R.id.login_weibo);
        publish(main, "行", 2);
        Intent intent = new Intent(main, OtherUserInfoActivity.class).putExtra("member_id", UserHelper.getUid());
        ActivityController<OtherUserInfoActivity> c = open(OtherUserInfoActivity.class, intent);
        List<?> pages = ReflectionHelpers.getField(c.get(), "list");
        UserInfoFragment tab = (UserInfoFragment) pages.get(0);
        // Newest first: index 0 is 荐行1 and index 1 is 荐行0.
        waitFor("tab list", () -> rows(tab).size() > 1 && rows(tab).get(1).getTitle().equals("荐行0"));
        // a love letter liked elsewhere leaves its flag behind
        SharedPreferenceUtils.setSharedIntData("loveState", 2);
        c.pause().resume();
        assertEquals("0", rows(tab).get(0).getFav_num());

        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.userinfo_recycleview);
        row(list, R.id.with_recomment_title, "荐行0").performClick();
        // Pausing the profile before the detail opens lets the later resume apply the like made on
        // the detail screen.
        c.pause();
        ActivityController<RecommentDetailActivity> d = openNext(RecommentDetailActivity.class);
        waitFor("detail", () -> ReflectionHelpers.getField(d.get(), "listBean") != null);
        d.get().findViewById(R.id.love_number).performClick();
        // The detail screen leaves loveState at 2 after the like, which is the flag the tab reads
        // on resume.
        waitFor("liked there", () -> SharedPreferenceUtils.getSharedIntData("loveState") == 2);
        c.resume();
        // Only the opened row, 荐行0 at index 1, gets fav_num "1" and fav_status 1; the other row
        // stays at "0".
        assertEquals("0", rows(tab).get(0).getFav_num());
        assertEquals("1", rows(tab).get(1).getFav_num());
        assertEquals(1, rows(tab).get(1).getFav_status());
        // the share app opens and returns before the share is reported
        row(list, R.id.with_recomment_title, "荐行0").findViewById(R.id.with_recomment_shareNumber).performClick();
        c.pause().resume();
        // The share flow is the same as on the own-recommendations screen: leave, return, then
        // choose share target 0.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitFor("shared", () -> "1".equals(rows(tab).get(1).getShare_num()));
        assertEquals("0", rows(tab).get(0).getShare_num());
    }

    @Test
    public void profileTabRefreshedToAnEmptyShelfKeepsNoOldTitle() {
        MainActivity main = signIn(R.id.login_weixin);
        publish(main, "架", 1);
        Intent intent = new Intent(main, OtherUserInfoActivity.class).putExtra("member_id", UserHelper.getUid());
        UserInfoFragment tab = (UserInfoFragment) ((List<?>) ReflectionHelpers.getField(open(OtherUserInfoActivity.class, intent).get(), "list")).get(0);
        RecyclerView shelf = ReflectionHelpers.getField(tab, "headlerRecycleView");
        // The shelf is filled and laid out first so it has attached title views from the single
        // book.
        waitFor("shelf", () -> shelf.getAdapter().getItemCount() > 0);
        layout(shelf, 1920);
        // what the server answers once the last of them is deleted
        answerPath = "book/bookIndex";
        // A canned answer with an empty data array for book/bookIndex stands for the shelf after
        // its last book is deleted.
        answerBody = "{'response':'success','code':1,'data':[]}";
        tab.setRefresh();
        // The adapter empties before the view is laid out again, so children may still show old
        // titles.
        waitFor("empty shelf", () -> shelf.getAdapter().getItemCount() == 0);
        // the next frame lays out what asked for it; then the titles still shown are tapped
        if (shelf.isLayoutRequested()) layout(shelf, 1920);
        // The test passes only if tapping each title still attached after the refresh throws
        // nothing while the adapter is empty.
        for (int i = 0; i < shelf.getChildCount(); i++) shelf.getChildAt(i).findViewById(R.id.userinfo_headler_textView).performClick();
    }

    // ---------------------------------------------------------------- fans and follows

    @Test
    public void fansAndFollowsListTheOtherMemberAndOpenTheirProfile() {
        MainActivity main = signIn(R.id.login_weixin);
        String a = UserHelper.getUid(), aName = UserHelper.getNickname();
        // Member b is the qq member; signing in as b makes the attention call below follow member
        // a.
        signIn(R.id.login_qq);
        String b = UserHelper.getUid(), bName = UserHelper.getNickname();
        assertEquals("success", call(cb -> AccessNetWorkUtil.getInstance().attention(main, a, cb)).optString("response"));

        Intent follows = new Intent(main, FansAndFocusActivity.class).putExtra("member_id", b).putExtra("title", "关注");
        FansAndFocusActivity f = open(FansAndFocusActivity.class, follows).get();
        assertEquals("关注", text(f, R.id.titlebar_title));
        RecyclerView list = (RecyclerView) f.findViewById(R.id.userinfo_fans_focusList);
        // Rows attach only on layout, so the list is laid out again on each poll until a row
        // exists.
        waitFor("follows", () -> { layout(list, 1920); return list.findViewById(R.id.visitor_item) != null; });
        row(list, R.id.mystudy_user_visitorlist_nameText, aName).findViewById(R.id.visitor_item).performClick();
        assertEquals(a, started().getStringExtra("member_id"));
        loadMore(list);
        // A load-more past the last page is expected to show the end-of-list toast.
        waitFor("end of list", () -> "好东西都让你看完了!".equals(ShadowToast.getTextOfLatestToast()));
        // a refresh starts paging over again
        ShadowToast.reset();
        pull(list);
        // The pull must set isRefreshing at once and clear it when page 1 returns; paging then
        // starts again, so the end toast shows again.
        assertTrue(ReflectionHelpers.getField(list, "isRefreshing"));
        waitFor("refreshed", () -> !(Boolean) ReflectionHelpers.getField(list, "isRefreshing"));
        loadMore(list);
        waitFor("end again", () -> "好东西都让你看完了!".equals(ShadowToast.getTextOfLatestToast()));

        // The same screen with title 粉丝 and member a's id lists a's fans, which must include b.
        Intent fans = new Intent(main, FansAndFocusActivity.class).putExtra("member_id", a).putExtra("title", "粉丝");
        FansAndFocusActivity g = open(FansAndFocusActivity.class, fans).get();
        RecyclerView list2 = (RecyclerView) g.findViewById(R.id.userinfo_fans_focusList);
        waitFor("fans", () -> { layout(list2, 1920); return list2.findViewById(R.id.visitor_item) != null; });
        row(list2, R.id.mystudy_user_visitorlist_nameText, bName).findViewById(R.id.visitor_item).performClick();
        Intent profile = started();
        assertEquals(OtherUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(b, profile.getStringExtra("member_id"));
    }

    // ---------------------------------------------------------------- visitors

    @Test
    public void visitorsShowWhoOpenedMyProfileUnreadAndOpenTheirProfile() {
        MainActivity first = signIn(R.id.login_qq);
        String a = UserHelper.getUid();
        signIn(R.id.login_weibo);
        String b = UserHelper.getUid(), bName = UserHelper.getNickname();
        // Opening a's profile as member b is what records b as a visitor of a.
        OtherUserInfoActivity seen = open(OtherUserInfoActivity.class,
                new Intent(first, OtherUserInfoActivity.class).putExtra("member_id", a)).get();
        // The fan count appears only after the profile request returns, so the visit has been
        // recorded once this wait ends.
        waitFor("profile", () -> text(seen, R.id.otheruser_fansCountText).length() > 0);

        signIn(R.id.login_qq);
        // A fresh MainActivity is started with no intent so the study tab loads the visitor count
        // for member a.
        ActivityController<MainActivity> mc = open(MainActivity.class, null);
        View tab = studyTab(mc.get());
        // Expects exactly one new visitor, shown as "+1".
        waitFor("visitor mark", () -> text(tab, R.id.mystudy_user_visitorNumText).equals("+1"));
        tab.findViewById(R.id.mystudy_user_vositor).performClick();
        // Pausing the main screen while the visitor list is open lets its resume reload the count,
        // which must then be empty.
        mc.pause();
        VisitorListActivity v = openNext(VisitorListActivity.class).get();
        RecyclerView list = (RecyclerView) v.findViewById(R.id.mystudy_user_visitorList);
        waitFor("visitors", () -> { layout(list, 1920); return list.findViewById(R.id.visitor_item) != null; });
        View row = row(list, R.id.mystudy_user_visitorlist_nameText, bName);
        // The divider fenjiexian2 is visible on a visitor row that has not been seen yet.
        assertEquals(View.VISIBLE, row.findViewById(R.id.fenjiexian2).getVisibility());
        row.findViewById(R.id.visitor_item).performClick();
        assertEquals(b, started().getStringExtra("member_id"));
        mc.resume();
        waitFor("visitor mark cleared", () -> text(tab, R.id.mystudy_user_visitorNumText).isEmpty());
    }

    // ---------------------------------------------------------------- messages

    @Test
    public void messageCenterCountsListsAndReadingClearsTheMarks() throws Exception {
        MainActivity first = signIn(R.id.login_weibo);
        String a = UserHelper.getUid();
        publish(first, "丙", 1);
        String rec = newest(first, a);
        signIn(R.id.login_qq);
        String bName = UserHelper.getNickname();
        // Member b likes a's recommendation once and comments on it 13 times, so both the likes
        // list and two pages of comments have content.
        call(cb -> AccessNetWorkUtil.getInstance().loveRecommentContent(first, rec, cb));
        for (int i = 0; i < 13; i++) {
            String said = "写得真好" + i;
            // The comment text is copied into said first because the lambda needs an effectively
            // final value.
            call(cb -> AccessNetWorkUtil.getInstance().releaseComment(first, rec, "1", UserHelper.getUid(), said, "0", "0", cb));
        }

        signIn(R.id.login_weibo);
        // unread now: this comment and like (and the system notices, unless listed before)
        JSONObject nums = call(cb -> AccessNetWorkUtil.getInstance().messageCenter(first, a, cb)).getJSONObject("data");
        String discuss = nums.getString("discuss_num"), sys = nums.getString("sys_num");
        // The tab sums the three unread counts: for discuss 13, sys 1 and fav 1 it shows "15".
        int all = Integer.parseInt(discuss) + Integer.parseInt(sys) + Integer.parseInt(nums.getString("fav_num"));
        assertTrue(Integer.parseInt(discuss) > 0 && Integer.parseInt(nums.getString("fav_num")) > 0);
        ActivityController<MainActivity> mc = open(MainActivity.class, null);
        View tab = studyTab(mc.get());
        waitFor("message mark", () -> text(tab, R.id.mystudy_user_messageNumText).equals("" + all));
        tab.findViewById(R.id.mystudy_user_message).performClick();
        mc.pause();
        ActivityController<MessageCenterActivity> cc = openNext(MessageCenterActivity.class);
        MessageCenterActivity center = cc.get();
        RecyclerView likes = (RecyclerView) center.findViewById(R.id.message_center_list);
        waitFor("counts", () -> text(center, R.id.message_center_commentNum).equals(discuss)
                && text(center, R.id.message_center_notificationNum).equals("0".equals(sys) ? "" : sys));
        waitFor("likes", () -> { layout(likes, 1920); return likes.findViewById(R.id.mystudy_loveme_item) != null; });
        View like = row(likes, R.id.mystudy_loveme_nameText, bName);
        assertEquals("荐丙0", text(like, R.id.mystudy_loveme_workText));
        like.findViewById(R.id.mystudy_loveme_item).performClick();
        Intent detail = started();
        assertEquals(RecommentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A like row opens the liked recommendation, passing both the book id and its owner's id.
        assertEquals(rec, detail.getStringExtra("member_book_id"));
        assertEquals(a, detail.getStringExtra("member_id"));

        center.findViewById(R.id.message_center_comment).performClick();
        cc.pause();
        CommentInteractionActivity comments = openNext(CommentInteractionActivity.class).get();
        RecyclerView cl = (RecyclerView) comments.findViewById(R.id.mystudy_message_center_commentInteraction);
        waitFor("comments", () -> { layout(cl, 1920); return cl.findViewById(R.id.mystudy_message_comment_item) != null; });
        View comment = row(cl, R.id.mystudy_message_comment_itemName, bName);
        // A new comment is labelled 未读 until read.
        assertEquals("未读", text(comment, R.id.mystudy_message_comment_isread));
        comment.findViewById(R.id.mystudy_message_comment_item).performClick();
        Intent thread = started();
        assertEquals(CommentDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(rec, thread.getStringExtra("member_book_id"));
        // page 2 brings the other comments, each once
        loadMore(cl);
        List<ReplayMeBean.DataBean.ListBean> shown = ReflectionHelpers.getField(comments, "listBeanList");
        // The screen's listBeanList must grow to all 13 comments after page 2.
        waitFor("page 2", () -> shown.size() == 13);
        HashSet<String> ids = new HashSet<>();
        for (ReplayMeBean.DataBean.ListBean b : shown) ids.add(b.getDiscuss_id());
        // 13 distinct discuss ids prove no comment from page 1 came back on page 2.
        assertEquals(13, ids.size());
        cc.resume();
        // Returning to the center reloads the counts, and the comment count must now be empty.
        waitFor("comment count cleared", () -> text(center, R.id.message_center_commentNum).isEmpty());

        center.findViewById(R.id.message_center_notification).performClick();
        cc.pause();
        SystemNotificationActivity notices = openNext(SystemNotificationActivity.class).get();
        RecyclerView nl = (RecyclerView) notices.findViewById(R.id.mystudy_notification_list);
        waitFor("notices", () -> { layout(nl, 1920); return nl.findViewById(R.id.mystudy_notification_item) != null; });
        View notice = row(nl, R.id.mystudy_notification_title, "本周书单已更新");
        // The unread dot on the notice is visible only when the server counted unread notices.
        assertEquals("0".equals(sys) ? View.GONE : View.VISIBLE, notice.findViewById(R.id.mystudy_notification_isread).getVisibility());
        notice.findViewById(R.id.mystudy_notification_item).performClick();
        // Tapping the notice opens its detail, which openNext consumes from the intent queue.
        SystemNotificationDetailActivity sn = openNext(SystemNotificationDetailActivity.class).get();
        assertTrue(text(sn, R.id.mystudy_notification_detail_detail).contains("看看这七天大家都在荐什么书"));
        assertEquals("from: 编辑部", text(sn, R.id.mystudy_notification_detail_from));
        assertFalse(text(sn, R.id.mystudy_notification_detail_time).isEmpty());
        cc.resume();
        waitFor("notice count cleared", () -> text(center, R.id.message_center_notificationNum).isEmpty());

        cc.pause();
        // The center is paused and the main screen resumed, which must clear the tab count and
        // hide the tab mark once everything is read.
        mc.resume();
        waitFor("tab cleared", () -> text(tab, R.id.mystudy_user_messageNumText).isEmpty());
        assertEquals(View.GONE, mark(mc.get()).getVisibility());
    }

    // ---------------------------------------------------------------- reused rows

    @Test
    public void aReusedRowShowsNoAvatarNameOrTimeOfTheMemberBefore() {
        // A bare Activity hosts the adapters, so no app screen or login is needed.
        Activity a = Robolectric.setupActivity(Activity.class);
        // The avatar URL is built from the app.server system property, so the image load goes to
        // that server.
        String pic = System.getProperty("app.server") + "files/avatar1.png", t = "" + System.currentTimeMillis();
        String first = "{'member_name':'甲','visitor_name':'甲','member_avatar':'" + pic + "','visitor_avatar':'" + pic + "','add_time':'" + t + "'}";
        // The four arrays below are index-aligned: data list, adapter, bean class, avatar id and
        // name id for each i; index 2 is the visitor adapter.
        List[] data = {new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList()};
        BaseRecycleAdapter[] adapters = {new FansAndFocusAdapter(data[0], a, null), new RecommentInteractionAdapter(data[1], a),
                new VisitorAdapter(data[2], a, null), new LoveMeAdapter(data[3], a, null)};
        Class[] beans = {FansAndFocusBean.DataBean.ListBean.class, ReplayMeBean.DataBean.ListBean.class,
                VisitorBean.DataBean.ListBean.class, LoveMeBean.DataBean.ListBean.class};
        int[] images = {R.id.mystudy_user_visitorlist_headerImg, R.id.mystudy_message_comment_itemHeader,
                R.id.mystudy_user_visitorlist_headerImg, R.id.mystudy_loveme_headImg};
        int[] names = {R.id.mystudy_user_visitorlist_nameText, R.id.mystudy_message_comment_itemName,
                R.id.mystudy_user_visitorlist_nameText, R.id.mystudy_loveme_nameText};
        for (int i = 0; i < 4; i++) {
            // the second member has no avatar; the visitor has no name either
            data[i].add(new Gson().fromJson(first, beans[i]));
            // The second item has no avatar; for the visitor adapter (i == 2) it also has no name.
            data[i].add(new Gson().fromJson(i == 2 ? "{'add_time':'" + t + "'}" : "{'member_name':'乙','add_time':'" + t + "'}", beans[i]));
            // One holder is created and bound first to item 0 and then to item 1, as a
            // RecyclerView does when it reuses a row.
            BaseViewHolder row = adapters[i].onCreateViewHolder(new FrameLayout(a), 0);
            adapters[i].onBindViewHolder(row, 0);
            ImageView avatar = row.getView(images[i]);
            // Waits until the first member's avatar has replaced the zhanweitu3 placeholder, so
            // there is an image that could be left behind.
            waitFor("avatar " + i, () -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.zhanweitu3);
            adapters[i].onBindViewHolder(row, 1);
            // idle(200) gives any load still pending for the first avatar the chance to finish, so
            // a late image would overwrite the placeholder and fail the next line.
            idle(200);
            assertEquals("row " + i, R.mipmap.zhanweitu3, shadowOf(avatar.getDrawable()).getCreatedFromResId());
            // The name must be the second member's, or empty for the visitor row, never 甲 left
            // from the first bind; the visitor row's time is also expected to be empty.
            assertEquals(i == 2 ? "" : "乙", text(row.itemView, names[i]));
            if (i == 2) assertEquals("", text(row.itemView, R.id.mystudy_user_visitorlist_timeText));
        }
    }

    // ---------------------------------------------------------------- feedback

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        MainActivity main = signIn(R.id.login_weixin);
        FeedbackActivity f = open(FeedbackActivity.class, new Intent(main, FeedbackActivity.class)).get();
        ((EditText) f.findViewById(R.id.mystudy_feedback_edit)).setText("希望能按作者搜索");
        ((EditText) f.findViewById(R.id.mystudy_feedback_editphone)).setText("13800000000");
        // With both fields filled, the 发布 text in the title bar turns black.
        assertEquals(android.graphics.Color.BLACK, ((TextView) f.findViewById(R.id.titleBar_rightText)).getCurrentTextColor());
        // an answer of an unknown status closes the progress dialog and keeps the screen
        answerPath = "feedback/add";
        // A canned answer with response "error" for feedback/add must close the progress dialog
        // and keep the screen open.
        answerBody = "{\"response\":\"error\",\"code\":1}";
        f.findViewById(R.id.titleBar_rightText).performClick();
        Dialog d = ReflectionHelpers.getField(f, "progressDiaolg");
        waitFor("dialog closed", () -> !d.isShowing());
        assertFalse(f.isFinishing());
        answerPath = null;
        f.findViewById(R.id.titleBar_rightText).performClick();
        // With the canned answer cleared, the same tap sends the feedback, closes the screen and
        // shows the success toast.
        waitFor("sent", f::isFinishing);
        assertEquals("反馈成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefusedAndTheScreenStays() {
        MainActivity main = signIn(R.id.login_weixin);
        FeedbackActivity f = open(FeedbackActivity.class, new Intent(main, FeedbackActivity.class)).get();
        // The first tap has both fields empty, the second has only the phone field empty.
        f.findViewById(R.id.titleBar_rightText).performClick();
        ((EditText) f.findViewById(R.id.mystudy_feedback_edit)).setText("希望能按作者搜索");
        f.findViewById(R.id.titleBar_rightText).performClick();
        // the grey 发布 sends nothing while a field is empty
        assertTrue(ReflectionHelpers.getField(f, "progressDiaolg") == null);
        assertFalse(f.isFinishing());
    }

    // ---------------------------------------------------------------- pages that fail

    private static boolean flag(RecyclerView list, String name) {
        // Reads a private boolean field of the list by name; the result is unboxed, so a missing
        // or null field fails the test.
        return ReflectionHelpers.getField(list, name);
    }

    @Test
    public void listsStopTheirSpinnersAndKeepTheirPageWhenARequestFails() throws Exception {
        MainActivity main = signIn(R.id.login_weixin);
        String a = UserHelper.getUid();
        publish(main, "戊", 1);
        String rec = newest(main, a);
        signIn(R.id.login_qq);
        call(cb -> AccessNetWorkUtil.getInstance().releaseComment(main, rec, "1", UserHelper.getUid(), "好", "0", "0", cb));
        // a visit, and a follow unless an earlier test left one
        if (call(cb -> AccessNetWorkUtil.getInstance().userInfo(main, a, cb)).getJSONObject("data").getInt("focus_status") == 0) {
            call(cb -> AccessNetWorkUtil.getInstance().attention(main, a, cb));
        }
        signIn(R.id.login_weixin);
        // paths, screens and lists are index-aligned for the comment, fans, visitors and notices
        // screens.
        String[] paths = {"discuss/beDiscussed", "focus/focusList", "member/visitorList", "member/sysMessage"};
        Class[] screens = {CommentInteractionActivity.class, FansAndFocusActivity.class, VisitorListActivity.class, SystemNotificationActivity.class};
        int[] lists = {R.id.mystudy_message_center_commentInteraction, R.id.userinfo_fans_focusList, R.id.mystudy_user_visitorList, R.id.mystudy_notification_list};
        for (int i = 0; i < 4; i++) {
            // a first answer of an unknown status closes the progress dialog; a pull loads page 1
            answerPath = i < 3 ? paths[i] : null;
            answerBody = "{\"response\":\"error\",\"code\":1}";
            // One intent carries every extra the four screens read: tag, title 粉丝 and member a's
            // id.
            Activity s = open((Class<Activity>) screens[i], new Intent(main, screens[i]).putExtra("tag", "0").putExtra("title", "粉丝").putExtra("member_id", a)).get();
            Dialog d = ReflectionHelpers.getField(s, "progressDiaolg");
            waitFor("dialog closed", () -> !d.isShowing());
            answerPath = null;
            RecyclerView list = (RecyclerView) s.findViewById(lists[i]);
            // The first three screens had their first load refused, so a pull is needed to load
            // page 1.
            if (i < 3) pull(list);
            // More than two items means page 1 has arrived.
            waitFor("page 1", () -> list.getAdapter().getItemCount() > 2);
            // offline: the refresh and the load-more stop, and the next load asks for page 2 again
            failPath = paths[i];
            if (i < 3) pull(list);
            waitFor("refresh stopped", () -> !flag(list, "isRefreshing"));
            loadMore(list);
            assertTrue(flag(list, "isLoadingMore"));
            waitFor("load-more stopped", () -> !flag(list, "isLoadingMore"));
            // The page field stays 1 after both failures, so the next load-more asks for page 2
            // again.
            assertEquals(Integer.valueOf(1), ReflectionHelpers.getField(s, "page"));
            failPath = null;
            // The notices screen stops here; the end-of-list steps run only for the first three
            // screens.
            if (i == 3) break;
            // at the end, a refresh whose page 1 fails stops and lets load-more on again
            loadMore(list);
            // Load-more is switched off once the last page is reached.
            waitFor("end", () -> !flag(list, "loadingMoreEnabled"));
            answerPath = paths[i];
            // A canned "fail" answer for page 1 stands for a refresh that finds nothing.
            answerBody = "{\"response\":\"fail\",\"code\":1}";
            pull(list);
            waitFor("empty refresh stopped", () -> !flag(list, "isRefreshing"));
            // Once that refresh stops, load-more must be switched on again so paging can resume.
            assertTrue(flag(list, "loadingMoreEnabled"));
        }
    }
}
