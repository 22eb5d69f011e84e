/*
 * Base class for the app's Robolectric tests. Before each test a new StandInServer is started and
 * its address is put in the system property that RequestCall reads, so the app's OkHttpUtils
 * requests reach that server; the server is stopped after the test. okhttp answers arrive on
 * background threads and are posted to the main looper, so tests poll with waitFor or settle
 * before asserting. signIn stores a uid and auth, and post then uses them to talk to the server
 * directly, to set up or check its state.
 */
package com.dorratix.tyd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.dorratix.tyd.bean.LoginBean;
import com.dorratix.tyd.utils.SPUtils;
import com.dorratix.tyd.utils.getPhone;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.StandInServer;

/**
 * Shared by the tests: a fresh stand-in server per test, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000000", PASSWORD = "secret1";
    /**
     * The Robolectric application; signIn and post store and read the login through SPUtils with
     * it.
     */
    protected final Context context = RuntimeEnvironment.getApplication();
    protected StandInServer server;

    @Before
    public void startServer() throws IOException {
        server = StandInServer.start(0);
        // RequestCall reads this property on every execute, so each test's requests go to that
        // test's own server.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server.address());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds, as the answers come from okhttp's threads. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds, each an idle plus a 10 ms sleep, give roughly five seconds before the
        // AssertionError.
        for (int i = 0; i < 500; i++) {
            // Idling runs everything queued on the main looper, including the callbacks
            // RequestCall posts through runOnMain. done is checked right after, so a callback that
            // has just run is seen in the same round.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Idles until no request is under way and every answer has been handled. */
    protected static void settle() throws InterruptedException {
        // Both checks are needed, because a call that has left okhttp's dispatcher may still have
        // its callback waiting on the looper. Requests sent by post use their own client and are
        // not counted here.
        waitFor(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Registers PHONE on the stand-in and stores its login as LoginActivity does. */
    protected void signIn() throws IOException {
        server.register("tester", PHONE, PASSWORD);
        // The login is posted before anything is stored, so it carries whatever uid and auth
        // SPUtils held before.
        LoginBean bean = new Gson().fromJson(post("c=passport&a=login", "username", PHONE, "password", PASSWORD), LoginBean.class);
        SPUtils.putUserId(context, bean.getResult().getUserid());
        SPUtils.putAuth(context, bean.getResult().getAuth());
    }

    /** Posts a form straight to the stand-in, signed for the stored user. */
    protected String post(String query, String... params) throws IOException {
        // String concatenation sends a null uid or auth as the text null rather than failing.
        String uid = SPUtils.getUserName(context), auth = SPUtils.getAuth(context);
        FormBody.Builder form = new FormBody.Builder()
                .add("app_uid", "" + uid).add("app_auth", "" + auth).add("signature", getPhone.getsign(uid, auth));
        // Extra params are key, value pairs: adding "cid", "1" sends cid=1. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url("http://" + server.address() + "/index.php?m=api&" + query)
                .post(form.build()).build();
        // A fresh client with a blocking execute keeps these calls out of OkHttpUtils, so they
        // need no looper idling; try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Robolectric removes the intent it returns, so repeated calls step through started activities
     * in order and give null when none is left.
     */
    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
