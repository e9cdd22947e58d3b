package com.jalvano.onebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvano.onebook.module.login.view.LoginActivity;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import stubserver.AppServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server once per JVM on 127.0.0.1 and points the app at it through the
 * "app.server" property, before any screen loads PropertiesUrlTools. The app's requests answer on
 * the main looper, so waits drain it until the condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Set by a test: the app's own HTTP client fails paths ending in failPath as if offline, and
     * answers answerBody (JSON) for paths ending in answerPath. Cleared after each test.
     */
    protected static volatile String failPath, answerPath, answerBody;
    private OkHttpClient original;

    @Before
    public void startServer() {
        synchronized (System.class) {
            if (System.getProperty("app.server") == null) {
                System.setProperty("app.server", AppServer.start(0).baseUrl());
            }
        }
        // The preferences object is kept in a static field across tests: start each one logged out.
        SharedPreferenceUtils.deleteSharedPreferences();
    }

    @Before
    public void hookClient() throws Exception {
        Field f = OkhttpClientUtil.class.getDeclaredField("okHttpClient");
        f.setAccessible(true);
        original = (OkHttpClient) f.get(OkhttpClientUtil.getInstance(null));
        f.set(OkhttpClientUtil.getInstance(null), original.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String path = chain.request().url().encodedPath();
                if (failPath != null && path.endsWith(failPath)) throw new IOException("offline");
                return answer(path, chain.proceed(chain.request()));
            }
        }).build());
    }

    /** The response the app's client hands on for the path: the server's, or answerBody. */
    protected Response answer(String path, Response r) throws IOException {
        if (answerPath == null || !path.endsWith(answerPath)) return r;
        r.close();
        return r.newBuilder().body(ResponseBody.create(null, answerBody)).build();
    }

    @After
    public void unhookClient() throws Exception {
        failPath = answerPath = answerBody = null;
        Field f = OkhttpClientUtil.class.getDeclaredField("okHttpClient");
        f.setAccessible(true);
        f.set(OkhttpClientUtil.getInstance(null), original);
    }

    /** Drains the main looper until the condition holds, for at most eight seconds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 8000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity of the given type that was started last, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started from " + from.getClass().getSimpleName(), intent);
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    /** Logs in through LoginActivity with the given button (R.id.login_weixin, login_qq or login_weibo). */
    protected static MainActivity login(int button) {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(button).performClick();
        waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    /** Comes to rest at the end of an XRecyclerView laid out in a window shorter than the list, which asks for the next page. */
    protected static void loadMore(RecyclerView list) {
        for (int i = 0; i < 2; i++) {
            if (i == 1) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(list, 40);
        }
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Measures and lays the view out 1080 px wide and `height` px high. */
    protected static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
    }
}
