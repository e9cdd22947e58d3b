/*
 * Runs two requests through the app's network singleton and checks what comes back. The first is a
 * third-party login whose LoginBean must report success, echo the nickname and carry a token. That
 * bean is saved as the user before the daily picks are asked for. Each callback stores either the
 * bean or the exception in the shared one-slot array, and the wait ends once that slot is
 * non-null. An error therefore fails at the cast with a ClassCastException instead of hanging the
 * test.
 */
package com.jalvano.onebook;

import com.jalvano.onebook.module.global.moudle.RecommentBean;
import com.jalvano.onebook.module.login.module.LoginBean;
import com.jalvano.onebook.module.login.view.LoginActivity;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.tools.UserHelper;

import org.junit.Test;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ServerRequestTest extends AppTestBase {

    /**
     * One slot shared by both callbacks, so it must be cleared between the two requests; otherwise
     * the second wait would pass at once on the login answer.
     */
    private final Object[] answer = new Object[1];

    @Test
    public void signedRequestsReachTheServerAndFillTheBeans() {
        // The activity is only handed to both requests as their first argument.
        LoginActivity activity = start(LoginActivity.class, null);
        AccessNetWorkUtil.getInstance().thirdLogin(activity, "", "openid-request", "qq", "", "读者", "m",
                new OkhttpClientUtil.ResultCallback<LoginBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        answer[0] = e;
                    }

                    @Override
                    public void onResponse(LoginBean response) {
                        answer[0] = response;
                    }
                });
        waitFor("login answer", () -> answer[0] != null);
        LoginBean login = (LoginBean) answer[0];
        assertEquals("success", login.getResponse());
        assertEquals("读者", login.getData().getMember_nickname());
        assertNotNull(login.getData().getToken());

        // The login is stored before the picks are requested, because the picks request takes no
        // user arguments of its own.
        UserHelper.saveUserData(login);
        answer[0] = null;
        AccessNetWorkUtil.getInstance().recomment(activity, new OkhttpClientUtil.ResultCallback<RecommentBean>() {
            @Override
            public void onError(Request request, Exception e) {
                answer[0] = e;
            }

            @Override
            public void onResponse(RecommentBean response) {
                answer[0] = response;
            }
        });
        waitFor("daily picks", () -> answer[0] != null);
        RecommentBean picks = (RecommentBean) answer[0];
        assertEquals("success", picks.getResponse());
        int count = picks.getData().getList().size();
        // Between one and seven picks; a list of 8, for example, fails with the message "picks:
        // 8".
        assertTrue("picks: " + count, count > 0 && count <= 7);
    }
}
