/*
 * End-to-end Robolectric tests of the recommendation feature against the test server. They cover
 * the feed tab, a recommendation's own page, a book's page, and the release or edit screen with
 * its words, recipient chooser, photo crop and permission check. Most tests log in, build
 * MainActivity and seed the server by publishing through the app's own request; after that they
 * drive views with clicks and synthetic touches. Private state of the screens is read by
 * reflection through field(). Activity hand-offs are replayed with Robolectric's started-activity
 * queue and receiveResult. The inherited failPath is set to a server path only for the steps meant
 * to fail, and reset to null right after.
 */
package com.jalvano.onebook;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.jalvano.onebook.base.activity.ImagePreviewActivity;
import com.jalvano.onebook.module.global.activity.ClipeImageActivity;
import com.jalvano.onebook.module.recommentabook.view.activity.RecommentDetailActivity;
import com.jalvano.onebook.module.withrecomment.WithTheRecomment;
import com.jalvano.onebook.module.withrecomment.module.BookListBean;
import com.jalvano.onebook.module.withrecomment.module.RecommentDetailBean;
import com.jalvano.onebook.module.withrecomment.view.activity.BookDeatilsActivity;
import com.jalvano.onebook.module.withrecomment.view.activity.RecommentWordsActivity;
import com.jalvano.onebook.module.withrecomment.view.activity.ReleaseDeatilActivity;
import com.jalvano.onebook.module.withrecomment.view.activity.ReleaseRecommentActivity;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.tools.PermissionsActivity;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.SharedPreferenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithTheRecommentTest extends AppTestBase {
    /**
     * Storage read and write plus camera; with all three granted, the release screen must start no
     * PermissionsActivity, and with only CAMERA it must.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Looks up the field by name on the object's class and then up the superclass chain, bypassing
     * access checks. The cast to T is unchecked, so a wrong expected type only fails where the
     * value is used. Any reflection failure, including a name that no class in the chain declares,
     * becomes an AssertionError carrying the cause.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) {
        try {
            Class<?> c = o.getClass();
            while (true) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(o);
                } catch (NoSuchFieldException e) {
                    // Moves up one class; past Object the superclass is null, and the
                    // NoSuchFieldException is rethrown into the outer catch.
                    c = c.getSuperclass();
                    if (c == null) throw e;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the fragment's own list object, not a copy, so later reads see the rows it appends
     * or removes.
     */
    private static List<BookListBean.DataBean.ListBean> rows(WithTheRecomment feed) {
        return field(feed, "listBean");
    }

    /** The row view of adapter item i, laid out (the lists put a refresh row, then headers, above). */
    private static View row(RecyclerView rv, int i, int above) {
        // The lookup below only finds holders of rows currently laid out, so the scroll and the
        // layout come first; a null holder fails with the message "row i". Feed rows pass above =
        // 1, so feed item 0 is adapter position 1; book rows pass 2.
        rv.scrollToPosition(i + above);
        layout(rv, 400);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i + above);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Pulls the list down from its top by touch. */
    private static void pull(XRecyclerView rv) {
        // Brings the list to its top first, so the gesture starts from the refresh row.
        row(rv, 0, 0);
        long t = SystemClock.uptimeMillis();
        // Down at y=200, then ten moves 60 px apart (260, 320 … 800) at 10 ms steps, then up at
        // y=800: a 600 px downward drag over 120 ms.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 200, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 540, 200 + 60 * i, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 540, 800, 0));
    }

    /**
     * Each id is followed by a comma, e.g. "12,15,", so a search for "12," does not match an id
     * such as "123".
     */
    private static String ids(WithTheRecomment feed) {
        StringBuilder sb = new StringBuilder();
        for (BookListBean.DataBean.ListBean b : rows(feed)) sb.append(b.getMember_book_id()).append(',');
        return sb.toString();
    }

    /** Publishes through the app's own request, as ReleaseDeatilActivity does; answers the new member_book_id. */
    private static String publish(Activity activity, String title, String book, String recipients) {
        // The callback writes into a one-slot array. onError stores "error", which then fails the
        // contains("success") check with that text as the message.
        final String[] answer = new String[1];
        // The body is "正文" plus the title. The type is "1" with no recipients and "3" with some.
        // The author is always 余华, and the cover is files/cover2.png, which the feed test checks
        // on the top row.
        AccessNetWorkUtil.getInstance().releaseRecomment(activity, "正文" + title, title, recipients.isEmpty() ? "1" : "3", book, "余华",
                recipients, "files/cover2.png", new OkhttpClientUtil.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        answer[0] = "error";
                    }

                    @Override
                    public void onResponse(String response) {
                        answer[0] = response;
                    }
                });
        waitFor("publish " + title, () -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("success"));
        // Keeps only the digits of member_book_id, e.g.
        // {"response":"success","member_book_id":"42"} gives "42"; if the pattern does not match,
        // the whole response is returned unchanged.
        return answer[0].replaceAll(".*\"member_book_id\":\"(\\d+)\".*", "$1");
    }

    /**
     * Calls login with the chosen login button id before MainActivity is built and taken through
     * setup, so the main screen starts signed in.
     */
    private static ActivityController<MainActivity> main(int button) {
        login(button);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static WithTheRecomment feedLoaded(MainActivity main) {
        // Takes the fragment from MainActivity's withTheRecomment field and waits until its list
        // holds at least one row.
        WithTheRecomment feed = main.withTheRecomment;
        waitFor("feed", () -> rows(feed).size() > 0);
        return feed;
    }

    /** Its own recommendation's page, then the author's "编辑" item: the edit screen, filled in. */
    private static ReleaseDeatilActivity edit(RecommentDetailActivity page) {
        // Waits for the page's listBean before opening the title bar's more dialog and clicking
        // its edit item. The started intent is kept in editRequest so that a test can later hand
        // the edit screen's result back to this page.
        waitFor("page", () -> field(page, "listBean") != null);
        click(page, R.id.titlebar_clickMove);
        ShadowDialog.getLatestDialog().findViewById(R.id.recomment_editText).performClick();
        editRequest = shadowOf(page).peekNextStartedActivity();
        return next(page, ReleaseDeatilActivity.class);
    }

    /**
     * Written by edit() and read when ReleaseDeatilActivity's result is returned to the page;
     * being static, it holds the last edit started.
     */
    private static Intent editRequest;

    /**
     * Read anew on each call, so a reload that replaces the page's listBean is seen.
     */
    private static RecommentDetailBean.DataBean.ListBean shown(RecommentDetailActivity page) {
        return field(page, "listBean");
    }

    /**
     * Linear search by member_book_id over the current rows. It returns null when the row is not
     * in the feed, which the deletion check waits for.
     */
    private static BookListBean.DataBean.ListBean byId(WithTheRecomment feed, String id) {
        for (BookListBean.DataBean.ListBean b : rows(feed)) if (id.equals(b.getMember_book_id())) return b;
        return null;
    }

    /**
     * Uses the same pair of extras that a feed row puts in its intent, with the current user as
     * member_id, so the page is the user's own.
     */
    private static RecommentDetailActivity page(String memberBookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommentDetailActivity.class);
        intent.putExtra("member_book_id", memberBookId);
        intent.putExtra("member_id", UserHelper.getUid());
        return start(RecommentDetailActivity.class, intent);
    }

    /** Sets the words through RecommentWordsActivity and hands its result back. */
    private static void words(ReleaseDeatilActivity rel, String title, String detail) {
        click(rel, R.id.relase_detail_recommentItem);
        // peekNextStartedActivity leaves the intent queued for next() to start, and keeps a copy
        // to serve as the request when the result is handed back.
        Intent request = shadowOf(rel).peekNextStartedActivity();
        RecommentWordsActivity words = next(rel, RecommentWordsActivity.class);
        ((EditText) words.findViewById(R.id.relase_detail_titleText)).setText(title);
        ((EditText) words.findViewById(R.id.relase_detail_detailText)).setText(detail);
        // The right title-bar button must finish the words screen. Its result code and intent are
        // then delivered to the release screen through receiveResult.
        click(words, R.id.titleBar_rightText);
        assertTrue(words.isFinishing());
        shadowOf(rel).receiveResult(request, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
    }

    @Test
    public void feedPagesLikesHidesSharesPreviewsAndOpensRows() {
        MainActivity main = main(R.id.login_qq).get();
        WithTheRecomment feed = feedLoaded(main);
        // Five fresh recommendations make the newest rows known: after the pull, the top title
        // must start with "翻页4", the last one published.
        for (int i = 0; i < 5; i++) publish(main, "翻页" + i, "翻页之书", "");
        XRecyclerView rv = (XRecyclerView) feed.getView().findViewById(R.id.with_recomment_xrecycleview);
        pull(rv);
        waitFor("page 1", () -> rows(feed).get(0).getTitle().startsWith("翻页4"));
        List<BookListBean.DataBean.ListBean> list = rows(feed);
        // The first page holds ten rows; the loop checks they run newest first by start_time, with
        // equal times allowed.
        assertEquals(10, list.size());
        for (int i = 1; i < list.size(); i++) {
            assertTrue(Long.parseLong(list.get(i - 1).getStart_time()) >= Long.parseLong(list.get(i).getStart_time()));
        }
        // Item 0 is fetched at adapter position 1, because the refresh row sits above the feed
        // rows.
        View first = row(rv, 0, 1);
        BookListBean.DataBean.ListBean top = list.get(0);
        assertEquals(top.getTitle(), text(first, R.id.with_recomment_title));
        assertEquals(top.getMember_name(), text(first, R.id.with_recomment_author));
        // A row published today shows its time with the "今天 " prefix.
        assertTrue(text(first, R.id.with_recomment_time).startsWith("今天 "));
        assertTrue(top.getMember_book_img().endsWith("files/cover2.png"));
        // The cover counts as loaded once Glide has set a GlideBitmapDrawable; the row is looked
        // up again on every poll.
        waitFor("cover", () -> ((ImageView) row(rv, 0, 1).findViewById(R.id.with_recomment_coverimage)).getDrawable()
                instanceof GlideBitmapDrawable);

        // scrolling to the end asks for page 2, which appends the rest
        loadMore(rv);
        waitFor("page 2", () -> rows(feed).size() > 10);
        String end = "好东西都让你看完了!";
        // Loads more at most ten further times, until the toast reporting the end of the list
        // appears. Each round waits for either more rows or that toast, so the last page cannot
        // stall the loop.
        for (int n = 0; n < 10 && !end.equals(ShadowToast.getTextOfLatestToast()); n++) {
            int size = rows(feed).size();
            loadMore(rv);
            waitFor("next page", () -> rows(feed).size() > size || end.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(end, ShadowToast.getTextOfLatestToast());

        // like, then unlike
        String favs = text(row(rv, 0, 1), R.id.with_recomment_loveNumber);
        // The first click sets fav_status to 1, raises the count by one and colours it #FE4646.
        // The second click brings the status back to 0 and the original count.
        row(rv, 0, 1).findViewById(R.id.with_recomment_loveNumber).performClick();
        waitFor("liked", () -> rows(feed).get(0).getFav_status() == 1);
        TextView love = (TextView) row(rv, 0, 1).findViewById(R.id.with_recomment_loveNumber);
        assertEquals("" + (Integer.parseInt(favs) + 1), love.getText().toString());
        assertEquals(Color.parseColor("#FE4646"), love.getCurrentTextColor());
        love.performClick();
        waitFor("unliked", () -> rows(feed).get(0).getFav_status() == 0);
        assertEquals(favs, text(row(rv, 0, 1), R.id.with_recomment_loveNumber));

        // share: the board's first platform reports the share and counts it
        String shares = top.getShare_num();
        // The share board opens as an alert dialog; choosing item 0 counts as a share, so
        // share_num and its text rise by one, e.g. "3" becomes "4".
        row(rv, 0, 1).findViewById(R.id.with_recomment_shareNumber).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("shared", () -> !shares.equals(rows(feed).get(0).getShare_num()));
        assertEquals("" + (Integer.parseInt(shares) + 1), text(row(rv, 0, 1), R.id.with_recomment_shareNumber));

        // the cover opens the preview with its address
        row(rv, 0, 1).findViewById(R.id.with_recomment_coverimage).performClick();
        // getNextStartedActivity removes the intent from the queue, so later checks on main only
        // see newer starts.
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(top.getMember_book_img(), preview.getStringArrayListExtra("list").get(0));

        // the delete icon hides the row, also after a reload
        String hidden = top.getMember_book_id();
        // Once hidden, the top row carries a different id. The pull after it must bring back ten
        // rows without the hidden id, so the hiding outlasts a reload.
        row(rv, 0, 1).findViewById(R.id.with_recomment_delected).performClick();
        waitFor("hidden", () -> !hidden.equals(rows(feed).get(0).getMember_book_id()));
        pull(rv);
        idle(300);
        waitFor("reloaded", () -> rows(feed).size() == 10);
        assertFalse(ids(feed).contains(hidden + ","));

        // a row opens its page
        row(rv, 1, 1).findViewById(R.id.with_recomment_item).performClick();
        // Row 1 opens RecommentDetailActivity with that row's member_book_id and member_id as
        // extras, the same pair that page() builds.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommentDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(rows(feed).get(1).getMember_book_id(), open.getStringExtra("member_book_id"));
        assertEquals(rows(feed).get(1).getMember_id(), open.getStringExtra("member_id"));
    }

    @Test
    public void changesOnTheOpenedPageShowInTheFeedAndOtherScreensFlagsDoNot() {
        ActivityController<MainActivity> mc = main(R.id.login_qq);
        WithTheRecomment feed = feedLoaded(mc.get());
        XRecyclerView rv = (XRecyclerView) feed.getView().findViewById(R.id.with_recomment_xrecycleview);
        // opened is the row whose page gets visited; other stays untouched, to show later that a
        // foreign flag changes nothing.
        BookListBean.DataBean.ListBean opened = rows(feed).get(1), other = rows(feed).get(0);
        // Values from before the visit. A like flips the status between 0 and 1 and moves fav_num
        // with it: status 0 with 5 likes must become status 1 with 6, and status 1 with 5 must
        // become status 0 with 4.
        int status = opened.getFav_status(), favs = Integer.parseInt(opened.getFav_num()), shares = Integer.parseInt(opened.getShare_num());
        String otherFavs = other.getFav_num();

        row(rv, 1, 1).findViewById(R.id.with_recomment_item).performClick();
        RecommentDetailActivity page = next(mc.get(), RecommentDetailActivity.class);
        waitFor("page", () -> field(page, "listBean") != null);
        click(page, R.id.love_number);
        // The waits use the page's loveState and sharedNum preferences as the sign that its like
        // and share went through.
        waitFor("liked there", () -> SharedPreferenceUtils.getSharedIntData("loveState") > 0);
        click(page, R.id.share_number);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("shared there", () -> SharedPreferenceUtils.getSharedIntData("sharedNum") == 1);
        page.finish();
        // The row checks come after MainActivity is paused and resumed, the step that brings the
        // feed back once the page has closed.
        mc.pause().resume();
        assertEquals(1 - status, opened.getFav_status());
        assertEquals(favs + (status == 0 ? 1 : -1), Integer.parseInt(opened.getFav_num()));
        assertEquals(shares + 1, Integer.parseInt(opened.getShare_num()));

        // a like on a love letter (LoveLetterDetailActivity sets the same flags) touches no row
        SharedPreferenceUtils.setSharedIntData("loveState", 2);
        SharedPreferenceUtils.setSharedIntData("sharedNum", 1);
        mc.pause().resume();
        assertEquals(otherFavs, other.getFav_num());
        assertEquals(1 - status, opened.getFav_status());
        assertEquals(shares + 1, Integer.parseInt(opened.getShare_num()));
    }

    @Test
    public void bookPageListsItsRecommendationsPagesSharesAndRecommendsTheBook() {
        MainActivity main = main(R.id.login_weixin).get();
        // Ten new recommendations of 活着 fill the book's first page, so there is a second page to
        // load.
        for (int i = 0; i < 10; i++) publish(main, "再读活着" + i, "活着", "");
        Intent intent = new Intent(main, BookDeatilsActivity.class);
        // The page is opened for book_id 201, whose title bar must read 《活着》.
        intent.putExtra("book_id", "201");
        ActivityController<BookDeatilsActivity> bc = Robolectric.buildActivity(BookDeatilsActivity.class, intent).setup();
        BookDeatilsActivity book = bc.get();
        XRecyclerView rv = (XRecyclerView) book.findViewById(R.id.book_detail_recycleview);
        // The activity's own list object: fetched once, it goes on showing rows as pages arrive.
        List<BookListBean.DataBean.ListBean> list = field(book, "list");
        waitFor("book", () -> list.size() == 10 && field(book, "bean") != null);
        assertEquals("《活着》", text(book.getWindow().getDecorView(), R.id.titlebar_title));
        // Book rows sit two positions down, below the refresh row and a header.
        View first = row(rv, 0, 2);
        assertEquals(list.get(0).getTitle(), text(first, R.id.book_detaile_titletext));
        assertEquals(list.get(0).getMember_name(), text(first, R.id.book_detail_authortext));
        loadMore(rv);
        waitFor("page 2", () -> list.size() > 10);

        // The more button opens a share alert whose custom title starts with the book's name in 《》
        // followed by a line break.
        click(book, R.id.titlebar_clickMove);
        assertTrue(((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getCustomTitleView()).getText().toString().startsWith("《活着》\n"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // "推荐" opens the release screen filled with the book; publishing there shows on this page
        click(book, R.id.book_detail_recomment);
        // The release screen arrives filled with the book's name and author, with the name field
        // disabled, so only the words need setting.
        ReleaseDeatilActivity rel = next(book, ReleaseDeatilActivity.class);
        EditText name = (EditText) rel.findViewById(R.id.relase_detail_bookText);
        assertEquals("活着", name.getText().toString());
        assertEquals("余华", text(rel.getWindow().getDecorView(), R.id.relase_detail_authorText));
        assertFalse(name.isEnabled());
        words(rel, "我也荐活着", "推荐给所有人");
        click(rel, R.id.titleBar_rightText);
        waitFor("published", rel::isFinishing);
        // After the resume, the new recommendation must lead the list with cover files/cover1.png,
        // not the cover2 that publish() uses.
        bc.pause().resume();
        waitFor("listed", () -> "我也荐活着".equals(list.get(0).getTitle()));
        assertTrue(list.get(0).getMember_book_img().endsWith("files/cover1.png"));
    }

    /** A pull and a load-more that fail as if offline, then a load-more that gets through. */
    private static void failThenLoadMore(XRecyclerView rv) {
        // While failPath names the list path, the pull and the load-more are each expected to end
        // in one more toast, counted from the value taken before the pull.
        failPath = "Book/bookList";
        int toasts = ShadowToast.shownToastCount();
        pull(rv);
        waitFor("refresh fails", () -> ShadowToast.shownToastCount() > toasts);
        loadMore(rv);
        // toasts + 1: the toast from the failed refresh plus the one from this load-more.
        waitFor("load-more fails", () -> ShadowToast.shownToastCount() > toasts + 1);
        // Cleared before the last load-more, which then has to bring the next page.
        failPath = null;
        loadMore(rv);
    }

    @Test
    public void failedLoadsStopTheirIndicatorsAndAskForThePageAgainAndTheBookPageWaitsForItsBook() {
        ActivityController<MainActivity> mc = main(R.id.login_weibo);
        WithTheRecomment feed = feedLoaded(mc.get());
        // Nine more recommendations, so that the feed has a second page to fetch after the
        // failures.
        for (int i = 0; i < 9; i++) publish(mc.get(), "重试" + i, "活着", "");
        failThenLoadMore((XRecyclerView) feed.getView().findViewById(R.id.with_recomment_xrecycleview));
        waitFor("feed page 2", () -> rows(feed).size() > 10);
        // page is 2 after two failed attempts and one success, so the failed loads did not move it
        // on.
        assertEquals(2, (int) field(feed, "page"));

        // share and recommend do nothing until the book's data is there
        failPath = "Book/bookDetail";
        // Only the book's detail fails here: the list still loads ten rows, while a toast reports
        // the missing detail.
        int toasts = ShadowToast.shownToastCount();
        ActivityController<BookDeatilsActivity> bc = Robolectric.buildActivity(BookDeatilsActivity.class,
                new Intent(mc.get(), BookDeatilsActivity.class).putExtra("book_id", "201")).setup();
        BookDeatilsActivity book = bc.get();
        List<BookListBean.DataBean.ListBean> list = field(book, "list");
        waitFor("list, no book", () -> list.size() == 10 && ShadowToast.shownToastCount() > toasts);
        // With no book data, neither the share button nor 推荐 may start the release screen; the
        // loop drains the queue so that every started intent is checked.
        click(book, R.id.titlebar_clickMove);
        click(book, R.id.book_detail_recomment);
        for (Intent i; (i = shadowOf(book).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i.getComponent()).contains("ReleaseDeatilActivity"));
        }
        XRecyclerView rv = (XRecyclerView) book.findViewById(R.id.book_detail_recycleview);
        failThenLoadMore(rv);
        waitFor("book page 2", () -> list.size() > 10);
        assertEquals(2, (int) field(book, "page"));

        // back from the cover preview, the next load-more asks for the page after those shown
        bc.pause().resume();
        // After the pause and resume, the next load-more must continue from the rows shown. It
        // ends in either more rows or the end toast.
        int shown = list.size();
        loadMore(rv);
        waitFor("page 3", () -> list.size() > shown || "好东西都让你看完了!".equals(ShadowToast.getTextOfLatestToast()));
        java.util.Set<String> seen = new java.util.HashSet<>();
        // seen.add returns false for a repeated id, so any recommendation listed twice fails with
        // its id.
        for (BookListBean.DataBean.ListBean b : list) assertTrue("twice: " + b.getMember_book_id(), seen.add(b.getMember_book_id()));
    }

    @Test
    public void publishFromTheTabWithWordsRecipientsAndCroppedCoverShowsInTheFeed() throws Exception {
        // All three permissions granted, so the loop below can require that no PermissionsActivity
        // is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<MainActivity> mc = main(R.id.login_weibo);
        MainActivity main = mc.get();
        WithTheRecomment feed = feedLoaded(main);
        // on a screen whose tags failed to arrive, the recipient item opens nothing
        failPath = "Book/tag";
        // A separate release screen started while Book/tag fails: its tags never arrive, and the
        // 请求数据异常! toast must appear.
        ReleaseDeatilActivity early = start(ReleaseDeatilActivity.class, new Intent(main, ReleaseDeatilActivity.class).putExtra("flag", true));
        waitFor("no tags", () -> "请求数据异常!".equals(ShadowToast.getTextOfLatestToast()));
        click(early, R.id.relase_detail_recommentToItem);
        failPath = null;
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) main.findViewById(R.id.mytablayout);
        // Selects the second tab, then clicks its custom view to reach the release screen from the
        // main screen.
        tabs.getTabAt(1).select();
        tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_layout2).performClick();
        ReleaseDeatilActivity rel = next(main, ReleaseDeatilActivity.class);
        for (Intent i; (i = shadowOf(rel).getNextStartedActivity()) != null; ) {
            assertFalse("all granted", String.valueOf(i.getComponent()).contains("PermissionsActivity"));
        }

        ((EditText) rel.findViewById(R.id.relase_detail_bookText)).setText("新书");
        ((EditText) rel.findViewById(R.id.relase_detail_authorText)).setText("新作者");
        TextView publish = (TextView) rel.findViewById(R.id.titleBar_rightText);
        words(rel, "新书新荐", "值得一读");
        assertEquals("新书新荐", text(rel.getWindow().getDecorView(), R.id.relase_detail_recommentWords));
        // With book, author and words set but no cover, the button is not clickable. performClick
        // still runs its listener, so the 请完善信息! toast can be checked.
        assertFalse(publish.isClickable());
        publish.performClick();
        assertEquals("请完善信息!", ShadowToast.getTextOfLatestToast());

        // The chooser needs the tags; the screen's list field stays null until they arrive.
        waitFor("tags", () -> field(rel, "list") != null);
        click(rel, R.id.relase_detail_recommentToItem);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((EditText) chooser.findViewById(R.id.choose_dialog_editText)).setText("小明");
        ViewGroup tags = (ViewGroup) chooser.findViewById(R.id.choose_dialog_flowlayout);
        assertEquals("朋友", ((TextView) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        chooser.findViewById(R.id.choose_dialog_true).performClick();
        // Free text 小明 and the second tag 朋友 are shown joined by a comma.
        assertEquals("小明,朋友", text(rel.getWindow().getDecorView(), R.id.relase_detail_recommentToWho));

        // the album's photo goes through the square crop
        click(rel, R.id.relase_detail_clickAddMove);
        // The album choice starts an ACTION_PICK. Its answer is a 400×300 blue PNG written to the
        // app's files dir and returned as a file Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_selectionfromphoto).performClick();
        Intent pick = shadowOf(rel).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(rel.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(rel).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The pick result starts the crop with the photo's path under imagePath; peek leaves that
        // intent queued for next().
        Intent crop = shadowOf(rel).peekNextStartedActivity();
        assertEquals(photo.getAbsolutePath(), crop.getStringExtra("imagePath"));
        ClipeImageActivity clip = next(rel, ClipeImageActivity.class);
        click(clip, R.id.titleBar_rightText);
        // The crop ends with result code 70 and the image bytes under "bitmap". For the 400×300
        // photo the square is 300×300, the length of the shorter side.
        assertEquals(70, shadowOf(clip).getResultCode());
        byte[] bytes = shadowOf(clip).getResultIntent().getByteArrayExtra("bitmap");
        Bitmap square = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());
        shadowOf(rel).receiveResult(crop, 70, shadowOf(clip).getResultIntent());
        // Once the cover is handed back, with the other fields already set, the publish button
        // becomes clickable.
        assertTrue(publish.isClickable());

        // offline when the upload's token is asked for: the progress closes and the screen stays
        failPath = "book/get_openim_token";
        // While the upload token path fails, publishing shows a progress dialog that must close
        // again, and the screen must stay open. A second try with failPath cleared finishes the
        // screen.
        publish.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("upload failed", () -> !progress.isShowing());
        assertFalse(rel.isFinishing());
        failPath = null;
        publish.performClick();
        waitFor("published", rel::isFinishing);
        mc.pause().resume();
        // After the resume, the new recommendation leads the feed. Its cover lies under the
        // server's files/image_ path, and it is fetched directly to confirm the 300 px width of
        // the uploaded square.
        waitFor("in the feed", () -> "新书新荐".equals(rows(feed).get(0).getTitle()));
        String cover = rows(feed).get(0).getMember_book_img();
        assertTrue(cover, cover.startsWith(System.getProperty("app.server") + "files/image_"));
        okhttp3.Response got = new okhttp3.OkHttpClient().newCall(new Request.Builder().url(cover).build()).execute();
        Bitmap served = BitmapFactory.decodeStream(got.body().byteStream());
        assertEquals(300, served.getWidth());
    }

    @Test
    public void permissionScreenAsksForWhatIsMissingAndReportsARefusal() {
        MainActivity main = main(R.id.login_weibo).get();
        // Only CAMERA is granted, so the release screen must start PermissionsActivity, whose
        // request includes storage reading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ReleaseDeatilActivity> rc = Robolectric.buildActivity(ReleaseDeatilActivity.class,
                new Intent(main, ReleaseDeatilActivity.class).putExtra("flag", true)).setup();
        Intent ask = shadowOf(rc.get()).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        PermissionsActivity perm = start(PermissionsActivity.class, ask);
        String[] asked = shadowOf(perm).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // With one of the three answers denied, the screen must end with PERMISSIONS_DENIED.
        // Handed back to the release screen, that code shows the refusal toast.
        perm.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(perm).getResultCode());
        shadowOf(rc.get()).receiveResult(ask, shadowOf(perm).getResultCode(), null);
        assertEquals("权限申请失败,请打开设置!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editFromTheOwnPageSavesAndThePageAndFeedShowTheChange() {
        ActivityController<MainActivity> mc = main(R.id.login_weixin);
        WithTheRecomment feed = feedLoaded(mc.get());
        // A fresh recommendation with no recipients, opened as the user's own page so that the
        // edit item is offered.
        String id = publish(mc.get(), "待编辑", "无人之书", "");
        RecommentDetailActivity page = page(id);
        ReleaseDeatilActivity rel = edit(page);
        View form = rel.getWindow().getDecorView();
        assertEquals("无人之书", text(form, R.id.relase_detail_bookText));
        // The words field shows the body, "正文" plus the title, as publish() built it.
        assertEquals("正文待编辑", text(form, R.id.relase_detail_recommentWords));
        words(rel, "编辑过了", "改过的正文");
        click(rel, R.id.titleBar_rightText);
        waitFor("saved", rel::isFinishing);
        // Saving ends the edit screen with result code 100. Given to the page along with the kept
        // editRequest, it must make the page show the new title.
        assertEquals(100, shadowOf(rel).getResultCode());
        shadowOf(page).receiveResult(editRequest, 100, shadowOf(rel).getResultIntent());
        waitFor("page shows it", () -> "编辑过了".equals(shown(page).getTitle()));
        page.finish();
        // The feed picks up the edit after MainActivity resumes; the row is matched by id, not by
        // position.
        mc.pause().resume();
        waitFor("feed shows it", () -> byId(feed, id) != null && "编辑过了".equals(byId(feed, id).getTitle()));

        // deleting it on its page (opened from its row) takes it out of the feed on return
        XRecyclerView rv = (XRecyclerView) feed.getView().findViewById(R.id.with_recomment_xrecycleview);
        // Opens the edited row at its current index in the feed's list.
        row(rv, rows(feed).indexOf(byId(feed, id)), 1).findViewById(R.id.with_recomment_item).performClick();
        RecommentDetailActivity again = next(mc.get(), RecommentDetailActivity.class);
        waitFor("page", () -> field(again, "listBean") != null);
        click(again, R.id.titlebar_clickMove);
        // Delete in the more dialog, then the confirm button of the second dialog; the page must
        // finish, and on resume the feed must no longer hold the id.
        ShadowDialog.getLatestDialog().findViewById(R.id.recomment_delected).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notify_ensure2).performClick();
        waitFor("deleted", again::isFinishing);
        mc.pause().resume();
        waitFor("gone from the feed", () -> byId(feed, id) == null);
    }

    @Test
    public void editKeepsRecipientsAndAChooserConfirmedEmptyClearsThem() {
        MainActivity main = main(R.id.login_weixin).get();
        // Recipients stored as 小明*@朋友 must come back as 小明,朋友 on the form. The chooser must then
        // open with 小明 as free text and tag 1 selected.
        String id = publish(main, "有人之荐", "有人之书", "小明*@朋友");
        RecommentDetailActivity page = page(id);
        ReleaseDeatilActivity rel = edit(page);
        assertEquals("小明,朋友", text(rel.getWindow().getDecorView(), R.id.relase_detail_recommentToWho));
        waitFor("tags", () -> field(rel, "list") != null);
        click(rel, R.id.relase_detail_recommentToItem);
        Dialog chooser = ShadowDialog.getLatestDialog();
        EditText free = (EditText) chooser.findViewById(R.id.choose_dialog_editText);
        assertEquals("小明", free.getText().toString());
        free.setText("");
        ViewGroup tags = (ViewGroup) chooser.findViewById(R.id.choose_dialog_flowlayout);
        assertEquals(R.drawable.tag_bg_selected, shadowOf(tags.getChildAt(1).getBackground()).getCreatedFromResId());
        // Clicking tag 0 and then tag 1 ends with tag 1 selected and tag 0 not; one more click on
        // tag 1 clears it, leaving no text and no tag.
        tags.getChildAt(0).performClick();
        tags.getChildAt(1).performClick();
        assertEquals(R.drawable.tag_bg_selected, shadowOf(tags.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tag_bg, shadowOf(tags.getChildAt(0).getBackground()).getCreatedFromResId());
        tags.getChildAt(1).performClick();
        assertEquals(R.drawable.tag_bg, shadowOf(tags.getChildAt(1).getBackground()).getCreatedFromResId());
        chooser.findViewById(R.id.choose_dialog_true).performClick();
        // Confirming the empty choice restores the hint 我想荐给ta.... After saving, the page reloads
        // with an empty recommended_member.
        assertEquals("我想荐给ta...", text(rel.getWindow().getDecorView(), R.id.relase_detail_recommentToWho));
        click(rel, R.id.titleBar_rightText);
        waitFor("saved", rel::isFinishing);
        shadowOf(page).receiveResult(editRequest, 100, shadowOf(rel).getResultIntent());
        waitFor("page reloaded", () -> shown(page).getRecommended_member().isEmpty());
    }

    @Test
    public void recipientScreenTakesTheChoosersConfirmTogglesTheSecondOptionAndDoneReturns() {
        // The recipient screen is started on its own; its tags must load before the first option's
        // chooser is used.
        ReleaseRecommentActivity who = start(ReleaseRecommentActivity.class, null);
        waitFor("tags", () -> field(who, "list") != null);
        click(who, R.id.relase_recomment_choseOne);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((ViewGroup) chooser.findViewById(R.id.choose_dialog_flowlayout)).getChildAt(1).performClick();
        chooser.findViewById(R.id.choose_dialog_true).performClick();
        // Confirming a tag in the chooser shows this acknowledgement toast.
        assertEquals("收到你的指令,下面请你尽情挥洒呦～", ShadowToast.getTextOfLatestToast());
        // The second option sets the checkedTwo preference to true and gives buttonTwo the
        // ico_choose background.
        click(who, R.id.relase_recomment_choseTwo);
        assertTrue(SharedPreferenceUtils.getSharedBooleanData("checkedTwo", false));
        assertEquals(R.mipmap.ico_choose, shadowOf(who.findViewById(R.id.buttonTwo).getBackground()).getCreatedFromResId());
        click(who, R.id.titleBar_rightText);
        assertTrue(who.isFinishing());
        // Done finishes the screen with result code 40.
        assertEquals(40, shadowOf(who).getResultCode());
    }

    @Test
    public void cameraPhotoGoesToTheCrop() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity main = main(R.id.login_weibo).get();
        ReleaseDeatilActivity rel = start(ReleaseDeatilActivity.class, new Intent(main, ReleaseDeatilActivity.class).putExtra("flag", true));
        click(rel, R.id.relase_detail_coverImg);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_camera).performClick();
        // The camera intent's EXTRA_OUTPUT must name the screen's tempImage file. A 200×500 JPEG
        // is written there directly before RESULT_OK is returned with no data.
        Intent camera = shadowOf(rel).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File photo = field(rel, "tempImage");
        assertTrue(output.toString(), output.toString().endsWith(photo.getName()));
        Bitmap bitmap = Bitmap.createBitmap(200, 500, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(rel).receiveResult(camera, Activity.RESULT_OK, null);
        ClipeImageActivity clip = next(rel, ClipeImageActivity.class);
        click(clip, R.id.titleBar_rightText);
        byte[] bytes = shadowOf(clip).getResultIntent().getByteArrayExtra("bitmap");
        // A 200×500 photo comes back 200 high, because the square is cut at the shorter side.
        assertEquals(200, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getHeight());
        // A square photo larger than the crop's edge comes back scaled and still drawable.
        assertFalse(com.jalvano.onebook.tools.ImageTools.centerSquareScaleBitmap(
                Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888), 600).isRecycled());
    }
}
