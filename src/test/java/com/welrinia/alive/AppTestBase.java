package com.welrinia.alive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.welrinia.alive.util.PrefrenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CloudTalkServer;

/** Starts the stand-in server with its starting data; drives the screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected CloudTalkServer server;

    @Before
    public void startServer() throws Exception {
        server = CloudTalkServer.start();
        // reset() restores the starting data, so each test begins from the same rows.
        server.reset();
    }

    /** Runs the main thread until every request sent has been answered and handled. */
    protected void settle() {
        // The wait is capped at 15 seconds, which is at most about 1500 rounds of 10 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Handling a response can send another request, so the count is checked again after a
            // second idle. Only two quiet checks in a row end the wait.
            shadowOf(Looper.getMainLooper()).idle();
            if (HttpUtils.client.dispatcher().runningCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (HttpUtils.client.dispatcher().runningCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The test fails instead of hanging when requests never finish.
        throw new AssertionError("requests still running");
    }

    protected <T extends Activity> T start(Class<T> cls) {
        // This is an explicit intent for the class, as a launcher would send.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume; settle() then lets the screen's first requests
        // finish.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen the activity started last, as the system would; it must be of the class given. */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // This fails if another screen, or none, was started last. Reading the intent also
        // consumes it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /**
     * The text is set directly; no key events are sent.
     */
    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected String toast() {
        // Only the latest toast is returned, so an earlier one in the same step goes unchecked.
        return ShadowToast.getTextOfLatestToast();
    }

    protected String pref(String key) {
        // This reads the user preferences the app writes at login.
        return PrefrenceUtils.getStringUser(key, context());
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in through the login screen. */
    protected void login(String mobile, String password) {
        Login_Activity login = start(Login_Activity.class);
        type(login, R.id.login_editText1, mobile);
        type(login, R.id.login_editText2, password);
        click(login, R.id.login_textView04);
    }

    /** Logs in as the resident of the starting data, who has a verified house. */
    protected void loginResident() {
        login("13800000001", "123456");
    }
}
