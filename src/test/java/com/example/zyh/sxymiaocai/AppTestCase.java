package com.example.zyh.sxymiaocai;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.zyh.server.SchoolServer;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.ui.entity.LoginResponse;
import com.example.zyh.sxymiaocai.util.UserInfoSaver;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the app's tests: the server stand-in on loopback for each test, and the moves of a user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The seeded accounts of the server's data, neither a member; both have the password 123456. */
    protected static final String USER = "13800000000", MEMBER = "13900000000";
    /**
     * A fresh server for each test. Tests may change its data and handlers freely.
     */
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer();
        server.start();
        // Set after start, because url() carries the port chosen at start.
        System.setProperty("sxy.server", server.url());
    }

    @After
    public void stopServer() {
        // sxy.server stays set, so that a request still under way fails on loopback
        server.stop();
    }

    /** Brings back the server that the test stopped, with its state, on a new port. */
    protected void restartServer() throws Exception {
        // The port changes on restart, so sxy.server has to be set again.
        server.start();
        System.setProperty("sxy.server", server.url());
    }

    /** Runs the main looper, letting replies from the server arrive, until the condition holds. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of 30 ms, about 9 s. The looper is idled before each check, so replies
        // already posted count.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(30);
        }
        // Fails the test instead of letting it hang.
        throw new AssertionError("condition not met in time");
    }

    /** Runs the main looper for a while, so that pending replies arrive. */
    protected static void settle() throws Exception {
        // Waits a fixed 10 × 30 ms and checks nothing. Use it only where no condition can be
        // waited on.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static <A extends Activity> A launch(Class<A> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so it is ready to use.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen that the given one has just started, as Android would. */
    protected static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so a second call sees the next screen
        // started, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Logs in through the app's own Login request and UserInfoSaver, as the login screen does. */
    protected void login(String phone) throws Exception {
        final PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // Any earlier token is kept so the wait can spot a new one. A login that fails never
        // changes it, and idleUntil then fails.
        final String before = prefs.getData("token");
        RequestParams params = new RequestParams();
        params.addParam("flag", "zh");
        params.addParam("phone", phone);
        params.addParam("pwd", "wh2sSLZJlKM=");
        new HttpRequest(true, "https://app.courses.example/App/Login", params, new JsonCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                new UserInfoSaver(prefs, response).saveDate();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        }).doNet();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.getData("token") != null && !prefs.getData("token").equals(before);
            }
        });
    }

    /** Makes MEMBER a member on the server stand-in, as only a test's own call may, then logs in. */
    protected void loginMember() throws Exception {
        // Set before login, so the login reply already comes from a member account.
        server.accounts.setTestMember(MEMBER, "2030-12-31 23:59:59");
        login(MEMBER);
    }

    /** Makes the endpoint fail as a lost network does; counts the requests that reach it. */
    protected AtomicInteger offline(String endpoint) {
        final AtomicInteger sent = new AtomicInteger();
        server.register(endpoint, new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) throws Exception {
                // Counted before failing, so a test can check that a request was sent even though
                // it gets no reply.
                sent.incrementAndGet();
                throw new IOException("offline");
            }
        });
        return sent;
    }

    /** The visible texts of a screen, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees add
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and EditTexts are TextViews, so their texts are included too.
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Depth first, in child order, so texts appear in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
