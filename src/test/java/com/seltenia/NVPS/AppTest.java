package com.seltenia.NVPS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.SchoolServer;

/** Starts the school server stand-in on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer(0, Paths.get("stubs"));
        Common.Url = "http://127.0.0.1:" + server.port() + "/";
        Common.ImgUrl = Common.Url + "images/";
        Common.FileUrl = Common.Url + "file/";
        Common.ImageCenter = Common.ImgUrl + "imageurl";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the app's AsyncTasks, and those their results start, finish and reach the screen. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> done = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(done);
            done.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static SharedPreferences profile() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("onmouseclick_UserInfo_app", 0);
    }

    /** Starts the screen an intent names, as the app would, and waits for its requests. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Stores credentials as a past sign-in of this app left them. */
    static void storeCredentials(String username, String password) {
        profile().edit().putString("Username", username).putString("pwd", password).putString("SchoolName", "NVPS").commit();
    }

    /** Signs in through Login with stored credentials and returns the Dashboard it opens. */
    static Dashboard signIn(String username, String password) throws Exception {
        storeCredentials(username, password);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        settle();
        return start(next(login));
    }

    /** Picks a drawer item on the Dashboard and starts the screen it opens. */
    static <T extends Activity> T openFromDrawer(Dashboard dashboard, int itemId) throws Exception {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        return start(next(dashboard));
    }

    /** The next screen of this app that was started (a permission request is no screen of it). */
    static Intent next(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    static String nextScreen(Activity activity) {
        Intent intent = next(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
