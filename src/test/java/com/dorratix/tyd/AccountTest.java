/*
 * Drives the account screens end to end under Robolectric against the request server inherited
 * from AppTest: login, registration with an SMS code, password reset and feedback. Each flow is
 * checked through its toast, the stored SPUtils values, the screens it starts and whether it
 * finishes. Further cases feed too-short or empty input, wrong credentials, and a series of broken
 * replies from a separate HttpServer, and expect each screen to refuse them without crashing.
 */
package com.dorratix.tyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratix.tyd.activity.DetailsActivity;
import com.dorratix.tyd.activity.FoundPassActivity;
import com.dorratix.tyd.activity.HomeActivity;
import com.dorratix.tyd.activity.LoginActivity;
import com.dorratix.tyd.activity.MyCollectActivity;
import com.dorratix.tyd.activity.RegisterActivity;
import com.dorratix.tyd.activity.UserBackActivity;
import com.dorratix.tyd.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AccountTest extends AppTest {

    /**
     * setup runs create, start and resume and makes the screen visible, so its buttons can be
     * clicked right away.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Fills the fields in the order given: id, text, id, text... */
    private static void fill(Activity screen, Object... fields) {
        // Reads two entries at a time, so an odd count would index past the end. For example,
        // fill(s, idA, "x", idB, "y") sets two fields.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
    }

    /** A server that answers every request with answer, as a broken one might. */
    private static HttpServer answering(String answer) throws IOException {
        // Bound to loopback on port 0, so the system picks a free port, which the property below
        // then carries.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body for the empty answer, whereas 0 would announce a
            // chunked body.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        // Redirects every later OkHttpUtils request to this server until another server sets the
        // property again.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "127.0.0.1:" + broken.getAddress().getPort());
        return broken;
    }

    private String smsCode(Activity screen, int button) throws Exception {
        // The click makes the screen ask for a code. The wait ends once the server holds a code
        // for PHONE, and that code is returned to be typed in.
        screen.findViewById(button).performClick();
        waitFor(() -> server.smsCode(PHONE) != null);
        return server.smsCode(PHONE);
    }

    @Test
    public void loginStoresTheUserAndCloses() throws Exception {
        // Creates the account first so that the login can succeed.
        server.register("tester", PHONE, PASSWORD);
        LoginActivity login = open(LoginActivity.class);
        fill(login, R.id.ed_login_user, PHONE, R.id.ed_login_pwd, PASSWORD);
        login.findViewById(R.id.but_login).performClick();
        waitFor(login::isFinishing);
        assertEquals("登陆成功", toast());
        // The stored id must be "1" and the stored auth must be 32 characters long.
        assertEquals("1", SPUtils.getUserName(context));
        assertEquals(32, SPUtils.getAuth(context).length());

        // Uses a fresh screen for the links, since the first one has already finished.
        LoginActivity links = open(LoginActivity.class);
        links.findViewById(R.id.but_register).performClick();
        // Each link is checked against the next started intent, in click order.
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        links.findViewById(R.id.tv_forget_pwd).performClick();
        assertEquals(FoundPassActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After both link clicks the login screen is expected to be finishing.
        assertTrue(links.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeStoresTheNewUser() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        fill(register, R.id.ed_userphone, PHONE);
        String code = smsCode(register, R.id.button_send_msg);
        // Waits for the button text to become a countdown such as 59s before filling in the rest.
        waitFor(() -> ((TextView) register.findViewById(R.id.button_send_msg)).getText().toString().matches("\\d+s"));
        fill(register, R.id.ed_nickname, "tester", R.id.ed_phone_msg, code, R.id.ed_user_pwd, PASSWORD,
                R.id.ed_user_pwd_firm, PASSWORD);
        register.findViewById(R.id.button_register).performClick();
        waitFor(register::isFinishing);
        assertEquals("注册成功", toast());
        assertEquals("1", SPUtils.getUserName(context));
    }

    @Test
    public void passwordResetSetsTheNewPasswordAndStoresTheUser() throws Exception {
        server.register("tester", PHONE, PASSWORD);
        FoundPassActivity reset = open(FoundPassActivity.class);
        fill(reset, R.id.ed_forget_phone, PHONE);
        // smsCode runs first because it is an argument, so the phone field is already filled when
        // the send button is clicked.
        fill(reset, R.id.ed_forget_sms, smsCode(reset, R.id.tv_forget_sms), R.id.ed_forget_pwd, "newpass1");
        reset.findViewById(R.id.but_chage_pwd).performClick();
        waitFor(reset::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("1", SPUtils.getUserName(context));
        // A direct login post with the new password must now report status 1.
        assertTrue(post("c=passport&a=login", "username", PHONE, "password", "newpass1").contains("\"status\":1"));
    }

    @Test
    public void feedbackIsPostedAndCloses() throws Exception {
        UserBackActivity feedback = open(UserBackActivity.class);
        fill(feedback, R.id.user_edittext, "行情刷新再快一点", R.id.user_phone_number, PHONE);
        feedback.findViewById(R.id.but_send_back).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", toast());
        // The first feedback the server recorded must carry the typed text as its content.
        assertEquals("行情刷新再快一点", server.feedback().get(0).get("content"));
    }

    @Test
    public void badLengthsShowTheToastAndEmptyFieldsSendNothing() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // Uses a ten-digit phone, one digit shorter than the eleven-digit numbers used elsewhere,
        // which must bring the length toast.
        fill(login, R.id.ed_login_user, "1380000000", R.id.ed_login_pwd, PASSWORD);
        login.findViewById(R.id.but_login).performClick();
        assertEquals("请输入正确的手机号或密码", toast());

        RegisterActivity register = open(RegisterActivity.class);
        // A five-character password with its matching confirmation must be refused with a toast.
        fill(register, R.id.ed_nickname, "tester", R.id.ed_userphone, PHONE, R.id.ed_phone_msg, "123456",
                R.id.ed_user_pwd, "12345", R.id.ed_user_pwd_firm, "12345");
        register.findViewById(R.id.button_register).performClick();
        assertEquals("请输入正确信息", toast());

        FoundPassActivity reset = open(FoundPassActivity.class);
        fill(reset, R.id.ed_forget_phone, PHONE, R.id.ed_forget_pwd, "12345");
        reset.findViewById(R.id.but_chage_pwd).performClick();
        assertEquals("请输入正确的手机号或密码", toast());

        UserBackActivity feedback = open(UserBackActivity.class);
        // Builds a 101-character text by replacing each NUL in a 101-char array, which must be
        // refused.
        fill(feedback, R.id.user_edittext, new String(new char[101]).replace('\0', '好'), R.id.user_phone_number, PHONE);
        feedback.findViewById(R.id.but_send_back).performClick();
        assertEquals("请填写正确的信息", toast());

        // Counted before the empty-password login, so any toast that login showed would change the
        // count.
        int toasts = ShadowToast.shownToastCount();
        LoginActivity empty = open(LoginActivity.class);
        fill(empty, R.id.ed_login_user, PHONE);
        empty.findViewById(R.id.but_login).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The pause gives any request sent by mistake time to arrive; the server must still report
        // none.
        Thread.sleep(200);
        assertEquals(0, server.requests());
    }

    @Test
    public void wrongPasswordOrSmsCodeIsRefused() throws Exception {
        server.register("tester", PHONE, PASSWORD);
        LoginActivity login = open(LoginActivity.class);
        fill(login, R.id.ed_login_user, PHONE, R.id.ed_login_pwd, "wrong-password");
        login.findViewById(R.id.but_login).performClick();
        waitFor(() -> "手机号或密码不正确".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(SPUtils.getUserName(context));

        // Cleared so that the earlier identical toast cannot satisfy the next wait.
        ShadowToast.reset();
        RegisterActivity register = open(RegisterActivity.class);
        // This phone never asked for a code, so 000000 cannot match one.
        fill(register, R.id.ed_nickname, "other", R.id.ed_userphone, "13900000000", R.id.ed_phone_msg, "000000",
                R.id.ed_user_pwd, PASSWORD, R.id.ed_user_pwd_firm, PASSWORD);
        register.findViewById(R.id.button_register).performClick();
        waitFor(() -> "手机号或密码不正确".equals(toast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void garbledEmptyOrFailedAnswersCrashNoScreen() throws Exception {
        // Status 1 with categories but no lists, so NewsBean's lists stay null.
        String noLists = "{\"status\":1,\"result\":{\"categorys\":[{\"catname\":\"资讯\"}]}}";
        // Five replies: HTML, an empty body, status 0 alone, status 0 with an empty result, and
        // news without lists.
        for (String answer : new String[]{"<html>502 Bad Gateway</html>", "", "{\"status\":0}", "{\"status\":0,\"result\":{}}", noLists}) {
            HttpServer broken = answering(answer);
            try {
                HomeActivity home = open(HomeActivity.class);
                // Each tab is clicked in turn.
                for (int tab : new int[]{R.id.home_market, R.id.home_like, R.id.home_user}) {
                    home.findViewById(tab).performClick();
                }
                // An article intent carrying a cid and a title.
                Intent article = new Intent(context, DetailsActivity.class).putExtra("cid", "2").putExtra("title", "新品上市公告");
                DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, article).setup().get();
                open(MyCollectActivity.class);
                LoginActivity login = open(LoginActivity.class);
                fill(login, R.id.ed_login_user, PHONE, R.id.ed_login_pwd, PASSWORD);
                login.findViewById(R.id.but_login).performClick();
                RegisterActivity register = open(RegisterActivity.class);
                fill(register, R.id.ed_nickname, "tester", R.id.ed_userphone, PHONE, R.id.ed_phone_msg, "123456",
                        R.id.ed_user_pwd, PASSWORD, R.id.ed_user_pwd_firm, PASSWORD);
                register.findViewById(R.id.button_register).performClick();
                FoundPassActivity reset = open(FoundPassActivity.class);
                fill(reset, R.id.ed_forget_phone, PHONE, R.id.ed_forget_sms, "123456", R.id.ed_forget_pwd, PASSWORD);
                reset.findViewById(R.id.but_chage_pwd).performClick();
                // Called once every screen has sent its request, before the final click.
                settle();
                details.findViewById(R.id.details_start).performClick();
                // The details button must show exactly this toast, trailing space included, with
                // no crash.
                assertEquals("bean为空 ", toast());
            } finally {
                // Stopped even when an assertion fails; the next round's server sets the address
                // again.
                broken.stop(0);
            }
        }
    }
}
