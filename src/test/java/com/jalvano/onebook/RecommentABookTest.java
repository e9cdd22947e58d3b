package com.jalvano.onebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvano.onebook.base.activity.ImagePreviewActivity;
import com.jalvano.onebook.base.component.CusPtrClassicFrameLayout;
import com.jalvano.onebook.base.flowlayout.FlowTagLayout;
import com.jalvano.onebook.module.global.activity.LoveLetterDetailActivity;
import com.jalvano.onebook.module.global.dialog.MDialog;
import com.jalvano.onebook.module.recommentabook.RecommentABookFragment;
import com.jalvano.onebook.module.recommentabook.fragment.PagerFragment;
import com.jalvano.onebook.module.recommentabook.view.activity.CommentDetailActivity;
import com.jalvano.onebook.module.recommentabook.view.activity.RecommentDetailActivity;
import com.jalvano.onebook.module.withrecomment.view.activity.BookDeatilsActivity;
import com.jalvano.onebook.module.withrecomment.view.activity.ReleaseDeatilActivity;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first tab: daily picks, the letter of the day, a letter, a recommendation and a comment thread. */
public class RecommentABookTest extends AppTestBase {

    /** Set by a test to cut Index/indexData's list to n rows. */
    private static volatile int trimPicks;

    @Override
    protected Response answer(String path, Response r) throws IOException {
        if (trimPicks == 0 || !path.endsWith("Index/indexData")) return super.answer(path, r);
        try {
            JSONObject o = new JSONObject(r.body().string());
            JSONArray all = o.getJSONObject("data").getJSONArray("list"), cut = new JSONArray();
            for (int i = 0; i < trimPicks; i++) cut.put(all.get(i));
            o.getJSONObject("data").put("list", cut);
            return r.newBuilder().body(ResponseBody.create(null, o.toString())).build();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @After
    public void untrim() {
        trimPicks = 0;
    }

    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    private static String title(int offset) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(day(offset).getTime()) + " 荐";
    }

    private static String weekday(int offset) {
        return new SimpleDateFormat("EEE", Locale.ENGLISH).format(day(offset).getTime());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int number(Activity a, int id) {
        return Integer.parseInt(text(a.getWindow().getDecorView(), id));
    }

    /** Lays the list out tall enough for all its rows and returns the row showing the text. */
    private static View row(RecyclerView rv, String shown) {
        layout(rv, 40000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (has(rv.getChildAt(i), shown)) return rv.getChildAt(i);
        }
        return null;
    }

    private static boolean has(View v, String shown) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(shown)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), shown)) return true;
            }
        }
        return false;
    }

    private static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /** Pulls the list down by a finger's drag from its top. */
    private static void pull(RecyclerView rv) {
        rv.scrollToPosition(0);
        row(rv, "\u0000");
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 150; y <= 700; y += 50) rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, 700, 0));
    }

    /** Types the text into the open comment dialog and taps its send button. */
    private static Dialog send(String typed) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_comment)).setText(typed);
        d.findViewById(R.id.button_comment).performClick();
        return d;
    }

    private static void tapInDialog(int id) {
        View v = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull("no " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " in the dialog", v);
        v.performClick();
    }

    /** Posts comments through the app's own network code; returns their ids. */
    private static List<String> post(Activity a, String objectId, String type, String parentId, String prefix, int n) {
        final List<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            AccessNetWorkUtil.getInstance().releaseComment(a, objectId, type, UserHelper.getUid(), prefix + i, parentId, "0",
                    new OkhttpClientUtil.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String body) {
                            try {
                                ids.add(new JSONObject(body).getJSONObject("data").getString("discuss_id"));
                            } catch (Exception e) {
                                ids.add(null);
                            }
                        }
                    });
            final int want = i + 1;
            waitFor("comment posted", () -> ids.size() == want);
        }
        return ids;
    }

    private static Intent detail(String memberBookId, String memberId) {
        return new Intent(RuntimeEnvironment.getApplication(), RecommentDetailActivity.class)
                .putExtra("member_book_id", memberBookId).putExtra("member_id", memberId);
    }

    @Test
    public void dailyPicksShowDatesSwipeRefreshOpenAndRetryAfterFailure() {
        failPath = "Index/indexData";
        MainActivity main = login(R.id.login_weixin);
        RecommentABookFragment tab = RecommentABookFragment.recommentABookFragment;
        final View root = tab.getView();
        waitFor("no-network view", () -> root.findViewById(R.id.no_netWork).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.content).getVisibility());

        // a retry the server answers with a fail closes its progress dialog
        failPath = null;
        answerPath = "Index/indexData";
        answerBody = "{\"response\":\"fail\",\"code\":1}";
        root.findViewById(R.id.no_netWork).performClick();
        final Dialog retrying = ShadowDialog.getLatestDialog();
        waitFor("retry's progress closed", () -> !retrying.isShowing());
        answerPath = null;

        trimPicks = 3;
        root.findViewById(R.id.no_netWork).performClick();
        final ViewPager pager = (ViewPager) root.findViewById(R.id.RecommentABook_ViewPage2);
        waitFor("three picks", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, root.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.no_netWork).getVisibility());
        assertEquals(title(0), text(root, R.id.titlebar_title));
        assertEquals(weekday(0), text(root, R.id.text1));
        assertEquals(View.GONE, root.findViewById(R.id.slide_four).getVisibility());

        pager.setCurrentItem(2);
        idle(100);
        assertEquals(title(-2), text(root, R.id.titlebar_title));
        assertEquals(weekday(-2), text(root, R.id.text3));
        assertEquals(View.VISIBLE, root.findViewById(R.id.slide_three).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.slide_one).getVisibility());

        // a pull on the third page now brings all seven picks and stays on the same pick
        trimPicks = 0;
        PagerFragment page = (PagerFragment) tab.getFragmentLists().get(2);
        CusPtrClassicFrameLayout frame = (CusPtrClassicFrameLayout) page.getView().findViewById(R.id.refreshView);
        // the header's slide has no time to run while the looper only idles
        frame.setDurationToClose(0);
        frame.setDurationToCloseHeader(0);
        frame.autoRefresh(true, 0);
        waitFor("seven picks", () -> pager.getAdapter().getCount() == 7);
        idle(100);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(title(-2), text(root, R.id.titlebar_title));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.slide_seven).getVisibility());
        pager.setCurrentItem(6);
        idle(100);
        assertEquals(title(-6), text(root, R.id.titlebar_title));
        assertEquals(weekday(-6), text(root, R.id.text7));

        ((PagerFragment) tab.getFragmentLists().get(6)).getView().findViewById(R.id.recomment_imageView).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommentDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("107", open.getStringExtra("member_book_id"));
        assertEquals("3", open.getStringExtra("member_id"));
        // the first page, dropped by the pager two pages away and built again, shows its cover
        pager.setCurrentItem(5, false);
        pager.setCurrentItem(0, false);
        waitFor("first cover again", () -> tab.getFragmentLists().get(0).getView() != null && ((android.widget.ImageView) tab
                .getFragmentLists().get(0).getView().findViewById(R.id.recomment_imageView)).getDrawable() != null);
    }

    @Test
    public void letterOfTheDayShowsOncePerDayClosesAndOpensTheLetter() {
        SharedPreferenceUtils.setSharedStringData("date", "");
        MainActivity main = login(R.id.login_qq);
        waitFor("letter dialog", () -> ShadowDialog.getShownDialogs().contains(MDialog.getInstance().dialog)
                && MDialog.getInstance().dialog.isShowing());
        Dialog first = MDialog.getInstance().dialog;
        first.findViewById(R.id.loveletter_cancel).performClick();
        assertFalse(first.isShowing());

        start(MainActivity.class, null);
        final ViewPager pager = (ViewPager) RecommentABookFragment.recommentABookFragment.getView()
                .findViewById(R.id.RecommentABook_ViewPage2);
        waitFor("picks", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        idle(300);
        assertTrue("shown twice on one day", MDialog.getInstance().dialog == first);

        SharedPreferenceUtils.setSharedStringData("date", "2000-01-01");
        final MainActivity nextDay = start(MainActivity.class, null);
        waitFor("letter dialog next day", () -> MDialog.getInstance().dialog != first && MDialog.getInstance().dialog.isShowing());
        Dialog second = MDialog.getInstance().dialog;
        second.findViewById(R.id.loveletter_image).performClick();
        Intent open = shadowOf(nextDay).getNextStartedActivity();
        assertEquals(LoveLetterDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("301", open.getStringExtra("letter_id"));
        assertFalse(second.isShowing());
    }

    @Test
    public void letterPageLikesSharesCommentsRepliesDeletesPagesAndOpensThread() {
        login(R.id.login_weibo);
        final LoveLetterDetailActivity a = start(LoveLetterDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoveLetterDetailActivity.class).putExtra("letter_id", "302"));
        final View root = a.getWindow().getDecorView();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.loveletter_xrecycleview);
        waitFor("letter", () -> row(rv, "FROM: 林小满") != null && row(rv, "好温柔的一封信。") != null);
        assertEquals(title(-1).replace(" 荐", ""), text(root, R.id.titlebar_title));
        assertNotNull(row(rv, "写给晚归的人"));
        assertNotNull(row(rv, "路灯会等你，书也会。"));

        final int likes = number(a, R.id.love_number);
        click(a, R.id.love_number);
        waitFor("liked", () -> number(a, R.id.love_number) == likes + 1);
        assertEquals(0xFFFE4646, ((TextView) a.findViewById(R.id.love_number)).getCurrentTextColor());
        click(a, R.id.love_number);
        waitFor("unliked", () -> number(a, R.id.love_number) == likes);
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.love_number)).getCurrentTextColor());

        final int shares = number(a, R.id.share_number);
        click(a, R.id.share_number);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor("shared", () -> number(a, R.id.share_number) == shares + 1);
        click(a, R.id.share_number);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor("shared again", () -> number(a, R.id.share_number) == shares + 2);

        final int count = Integer.parseInt(text(root, R.id.loveletter_detail_header_commentCountText));
        click(a, R.id.comment_detail_commentEdit);
        Dialog d = send("");
        idle(300);
        assertTrue("an empty comment closed the dialog", d.isShowing());
        send("第一条评论");
        waitFor("comment shown", () -> row(rv, "第一条评论") != null);
        assertEquals(count + 1, Integer.parseInt(text(root, R.id.loveletter_detail_header_commentCountText)));

        row(rv, "好温柔的一封信。").findViewById(R.id.recomment_detail_comment_replattext).performClick();
        assertEquals("回复: Lena", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_comment)).getHint().toString());
        send("回信一句");
        idle(500);
        // the next comment from the comment bar is a new comment again, not a second reply
        click(a, R.id.comment_detail_commentEdit);
        send("第二条评论");
        waitFor("second comment shown", () -> row(rv, "第二条评论") != null);
        assertEquals(count + 2, Integer.parseInt(text(root, R.id.loveletter_detail_header_commentCountText)));

        row(rv, "第二条评论").findViewById(R.id.recomment_detail_comment_delectedtext).performClick();
        tapInDialog(R.id.notify_ensure);
        waitFor("deleted", () -> row(rv, "第二条评论") == null);

        // another member's comments arrive on a pull; more than a page loads in two
        post(a, "302", "2", "0", "翻页评论", 10);
        pull(rv);
        waitFor("refreshed", () -> row(rv, "翻页评论9") != null);
        assertEquals(10, rows(rv) - 3);
        loadMore(rv);
        waitFor("second page", () -> row(rv, "好温柔的一封信。") != null && rows(rv) - 3 == count + 11);
        loadMore(rv);
        waitFor("end of list", () -> "好东西都被你看完啦!".equals(ShadowToast.getTextOfLatestToast()));
        // a new comment reloads page 1, and the rest can be reached again
        click(a, R.id.comment_detail_commentEdit);
        send("第三条评论");
        waitFor("page 1 again", () -> row(rv, "第三条评论") != null && rows(rv) - 3 == 10);
        loadMore(rv);
        waitFor("pages on", () -> row(rv, "好温柔的一封信。") != null && rows(rv) - 3 == count + 12);

        row(rv, "好温柔的一封信。").findViewById(R.id.itemLinear).performClick();
        Intent thread = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("302", thread.getStringExtra("member_book_id"));
        assertEquals("404", thread.getStringExtra("discuss_parent_id"));
        assertEquals("4", thread.getStringExtra("member_id"));
    }

    @Test
    public void letterPageWhoseLetterFailedToLoadIgnoresLikeAndShare() {
        failPath = "Index/letterDetail";
        LoveLetterDetailActivity a = start(LoveLetterDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoveLetterDetailActivity.class).putExtra("letter_id", "302"));
        waitFor("letter failed", () -> "数据请求异常!".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.love_number);
        click(a, R.id.share_number);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void recommendationPageShowsHeaderLikesSharesCommentsRepliesDeletesReportsAndOpens() {
        login(R.id.login_weixin);
        final RecommentDetailActivity a = start(RecommentDetailActivity.class, detail("102", "2"));
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.recomment_detail_xrecycleview);
        waitFor("header", () -> row(rv, "@《小王子》") != null && row(rv, "小时候读不懂，现在懂了。") != null);
        row(rv, "\u0000");
        // Coming to rest with all its rows on the screen, then with the bottom edge inside the last comment
        // (the load-more row below it), asks for no next page.
        int inLastComment = rv.getChildAt(rv.getChildCount() - 2).getBottom() - 1;
        for (int height : new int[] {40000, inLastComment}) {
            layout(rv, height);
            rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        }
        idle(300);
        assertNotEquals("the page asked for more rows while all its rows fit or before its load-more row came into view", "好东西都被你看完啦!", ShadowToast.getTextOfLatestToast());
        View header = row(rv, "@《小王子》");
        assertEquals("书荐", text(a.getWindow().getDecorView(), R.id.titlebar_title));
        assertEquals("给心里住着小孩的你", text(header, R.id.recomment_detail_titletext));
        assertEquals("周一一", text(header, R.id.recomment_detail_authorName));
        assertTrue(text(header, R.id.recomment_detail_contenttext).contains("真正重要的东西"));
        FlowTagLayout tags = (FlowTagLayout) header.findViewById(R.id.recomment_detail_flowTagLayout);
        assertEquals(2, tags.getChildCount());
        assertEquals("恋人", ((TextView) tags.getChildAt(1)).getText().toString());

        final int likes = number(a, R.id.love_number);
        click(a, R.id.love_number);
        waitFor("liked", () -> number(a, R.id.love_number) == likes + 1);
        assertEquals(0xFFFE4646, ((TextView) a.findViewById(R.id.love_number)).getCurrentTextColor());
        click(a, R.id.love_number);
        waitFor("unliked", () -> number(a, R.id.love_number) == likes);
        final int shares = number(a, R.id.share_number);
        click(a, R.id.share_number);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("shared", () -> number(a, R.id.share_number) == shares + 1);
        click(a, R.id.share_number);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("shared again", () -> number(a, R.id.share_number) == shares + 2);

        final TextView count = (TextView) header.findViewById(R.id.recomment_detail_commentnumbertext);
        final int before = Integer.parseInt(count.getText().toString());
        click(a, R.id.comment_detail_commentEdit);
        send("好书一");
        waitFor("first comment", () -> row(rv, "好书一") != null);
        click(a, R.id.comment_detail_commentEdit);
        send("好书二");
        waitFor("second comment", () -> row(rv, "好书二") != null && count.getText().toString().equals("" + (before + 2)));
        row(rv, "好书二").findViewById(R.id.recomment_detail_comment_delectedtext).performClick();
        tapInDialog(R.id.notify_ensure);
        waitFor("first delete", () -> row(rv, "好书二") == null);
        assertEquals("" + (before + 1), count.getText().toString());
        row(rv, "好书一").findViewById(R.id.recomment_detail_comment_delectedtext).performClick();
        tapInDialog(R.id.notify_ensure);
        waitFor("second delete", () -> row(rv, "好书一") == null);
        assertEquals("" + before, count.getText().toString());

        row(rv, "小时候读不懂，现在懂了。").findViewById(R.id.recomment_detail_comment_replattext).performClick();
        assertEquals("回复: 阿木", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_comment)).getHint().toString());
        send("同感");
        idle(500);
        assertEquals("" + before, count.getText().toString());

        click(a, R.id.titlebar_clickMove);
        tapInDialog(R.id.recomment_report);
        waitFor("reported", () -> "举报成功!".equals(ShadowToast.getTextOfLatestToast()));

        header.findViewById(R.id.recomment_detail_workNameText).performClick();
        Intent book = shadowOf(a).getNextStartedActivity();
        assertEquals(BookDeatilsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("202", book.getStringExtra("book_id"));
        header.findViewById(R.id.recomment_detail_authorImage).performClick();
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("member_id"));
        header.findViewById(R.id.recomment_detail_coverimage).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringArrayListExtra("list").get(0).endsWith("files/cover2.png"));

        // with the comments offline and the detail failed, the progress closes, and share, like and
        // edit do nothing
        failPath = "discuss/discussList";
        answerPath = "Book/memberBookDetail";
        answerBody = "{\"response\":\"fail\",\"code\":1}";
        RecommentDetailActivity failed = start(RecommentDetailActivity.class, detail("102", UserHelper.getUid()));
        final Dialog progress = ShadowDialog.getLatestDialog();
        click(failed, R.id.share_number);
        waitFor("progress closed", () -> !progress.isShowing());
        click(failed, R.id.love_number);
        click(failed, R.id.titlebar_clickMove);
        tapInDialog(R.id.recomment_editText);
        idle(500);
        for (Intent i; (i = shadowOf(failed).getNextStartedActivity()) != null; ) {
            assertNotEquals(ReleaseDeatilActivity.class.getName(), i.getComponent() == null ? null : i.getComponent().getClassName());
        }
    }

    @Test
    public void ownRecommendationPagesCommentsReportsInThreadEditsWithoutRecipientsAndDeletes() {
        MainActivity main = login(R.id.login_qq);
        final String[] id = {null};
        AccessNetWorkUtil.getInstance().releaseRecomment(main, "城里的人想出去。", "我的书荐", "1", "围城", "钱钟书", "", "",
                new OkhttpClientUtil.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String body) {
                        try {
                            id[0] = new JSONObject(body).getJSONObject("data").getString("member_book_id");
                        } catch (Exception e) {
                            throw new AssertionError(body);
                        }
                    }
                });
        waitFor("recommendation posted", () -> id[0] != null);
        post(main, id[0], "1", "0", "页", 11);

        final RecommentDetailActivity a = start(RecommentDetailActivity.class, detail(id[0], UserHelper.getUid()));
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.recomment_detail_xrecycleview);
        waitFor("first page", () -> row(rv, "@《围城》") != null && rows(rv) - 3 == 10);
        assertEquals(View.GONE, row(rv, "@《围城》").findViewById(R.id.linea4).getVisibility());
        // a next page lost offline is asked for again
        failPath = "discuss/discussList";
        loadMore(rv);
        waitFor("offline", () -> "数据请求异常!".equals(ShadowToast.getTextOfLatestToast()));
        failPath = null;
        loadMore(rv);
        waitFor("second page", () -> rows(rv) - 3 == 11 && row(rv, "页0") != null);
        loadMore(rv);
        waitFor("end of list", () -> "好东西都被你看完啦!".equals(ShadowToast.getTextOfLatestToast()));
        // a new comment reloads page 1, and the rest can be reached again
        click(a, R.id.comment_detail_commentEdit);
        send("页11");
        waitFor("page 1 again", () -> row(rv, "页11") != null && rows(rv) - 3 == 10);
        loadMore(rv);
        waitFor("pages on", () -> rows(rv) - 3 == 12 && row(rv, "页0") != null);

        // in the thread of a comment on one's own recommendation, the sheet reports
        row(rv, "页0").findViewById(R.id.itemLinear).performClick();
        final CommentDetailActivity thread = next(a, CommentDetailActivity.class);
        waitFor("thread", () -> row((RecyclerView) thread.findViewById(R.id.comment_detail_xrecycleview), "页0") != null);
        click(thread, R.id.recomment_detail_report);
        tapInDialog(R.id.recomment_report);
        waitFor("reported", () -> "举报成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, thread.findViewById(R.id.detail_empty_content).getVisibility());

        click(a, R.id.titlebar_clickMove);
        tapInDialog(R.id.recomment_editText);
        Intent edit = shadowOf(a).peekNextStartedActivity();
        assertTrue(edit.getBooleanExtra("edit", false));
        assertArrayEquals(new String[0], edit.getStringArrayExtra("recomment"));
        ReleaseDeatilActivity editor = next(a, ReleaseDeatilActivity.class);
        assertEquals("围城", ((TextView) editor.findViewById(R.id.relase_detail_bookText)).getText().toString());
        assertEquals("钱钟书", ((TextView) editor.findViewById(R.id.relase_detail_authorText)).getText().toString());

        // opened as from the pager, not from one's own profile
        SharedPreferenceUtils.setSharedBooleanData("isActivity", false);
        SharedPreferenceUtils.setSharedIntData("isFresh", 0);
        click(a, R.id.titlebar_clickMove);
        tapInDialog(R.id.recomment_delected);
        tapInDialog(R.id.notify_ensure2);
        waitFor("deleted and closed", a::isFinishing);
        assertEquals(1, SharedPreferenceUtils.getSharedIntData("isFresh"));
    }

    @Test
    public void commentThreadRepliesDeletesReportsPagesAfterResumeAndShowsDeletedParent() {
        login(R.id.login_weibo);
        RecommentDetailActivity rda = start(RecommentDetailActivity.class, detail("101", "1"));
        final RecyclerView list = (RecyclerView) rda.findViewById(R.id.recomment_detail_xrecycleview);
        waitFor("comments", () -> row(list, "看哭了，推荐得好！") != null);
        row(list, "看哭了，推荐得好！").findViewById(R.id.itemLinear).performClick();
        final CommentDetailActivity c = next(rda, CommentDetailActivity.class);
        assertEquals("1", c.getIntent().getStringExtra("recomment_member_id"));
        final RecyclerView rv = (RecyclerView) c.findViewById(R.id.comment_detail_xrecycleview);
        waitFor("thread", () -> row(rv, "一起加油活着") != null);
        View header = row(rv, "看哭了，推荐得好！");
        assertEquals("周一一", text(header, R.id.recomment_detail_comment_nametext));
        assertEquals(View.GONE, header.findViewById(R.id.recomment_detail_comment_delectedtext).getVisibility());
        assertTrue(text(row(rv, "一起加油活着"), R.id.recomment_detail_replay_nametext).contains("林小满"));

        row(rv, "一起加油活着").findViewById(R.id.recomment_detail_item_itemReport).performClick();
        tapInDialog(R.id.recomment_report);
        waitFor("reported", () -> "举报成功!".equals(ShadowToast.getTextOfLatestToast()));

        header.findViewById(R.id.recomment_detail_comment_replayttext).performClick();
        assertEquals("回复: 周一一", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_comment)).getHint().toString());
        send("我也来说");
        waitFor("reply shown", () -> row(rv, "我也来说") != null);
        row(rv, "一起加油活着").findViewById(R.id.recomment_detail_replay_replayBtn).performClick();
        assertEquals("回复: 林小满", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_comment)).getHint().toString());
        send("回林小满");
        waitFor("reply to reply", () -> row(rv, "回林小满") != null);
        String line = text(row(rv, "回林小满"), R.id.recomment_detail_replay_nametext);
        assertTrue(line, line.contains("回复:") && line.endsWith("林小满"));
        row(rv, "我也来说").findViewById(R.id.recomment_detail_replay_delectedBtn).performClick();
        tapInDialog(R.id.notify_ensure);
        waitFor("reply deleted", () -> row(rv, "我也来说") == null);

        // 2 + 10 replies: two pages; coming back to the screen does not start the pages over
        post(c, "101", "1", "401", "跟帖", 10);
        pull(rv);
        waitFor("first page", () -> rows(rv) - 3 == 10);
        // a next page lost offline is asked for again
        failPath = "discuss/discussDetail";
        loadMore(rv);
        waitFor("offline", () -> "数据请求异常!".equals(ShadowToast.getTextOfLatestToast()));
        failPath = null;
        loadMore(rv);
        waitFor("second page", () -> rows(rv) - 3 == 12);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(c);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(c);
        loadMore(rv);
        waitFor("end of replies", () -> "好东西都被你看完啦!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(rv) - 3);

        String gone = post(c, "101", "1", "0", "将删除", 1).get(0);
        final AtomicInteger done = new AtomicInteger();
        AccessNetWorkUtil.getInstance().delectedComment(c, gone, new OkhttpClientUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String body) {
                done.incrementAndGet();
            }
        });
        waitFor("deleted", () -> done.get() == 1);
        final CommentDetailActivity deleted = start(CommentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class).putExtra("member_book_id", "101")
                        .putExtra("member_id", UserHelper.getUid()).putExtra("recomment_member_id", "1")
                        .putExtra("discuss_parent_id", gone));
        waitFor("deleted view", () -> deleted.findViewById(R.id.delected_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, deleted.findViewById(R.id.comment_detail_xrecycleview).getVisibility());
    }
}
