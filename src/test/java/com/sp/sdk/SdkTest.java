/*
 * Gives each test a new platform server, built from the app's sp_config.properties, before the
 * test runs. After the test, it destroys the adapter if an Activity was started and stops the
 * server. init builds an Activity, starts MasterAPI with a callback that records code and message,
 * and waits for that answer. login waits the same way for the first LoginResult. All asynchronous
 * answers are awaited by running the Robolectric main looper through waitFor.
 */
package com.sp.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.master.IChannelAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.PlatformServer;

/**
 * Runs the SDK in a game Activity against the platform server stand-in of the game's config.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected PlatformServer server;
    protected Activity activity;
    /**
     * Holds one "code message" string per init answer, such as "1 ...".
     */
    protected final List<String> initResults = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // With latestVersion 100, a game whose version_code is 100 or higher is offered no update.
        // UpdateAndCustomerTest restarts the server with 101 to get an update offer.
        startServer(100);
    }

    @After
    public void stop() {
        // activity is still null when a test never reached init, and then no adapter is destroyed.
        if (activity != null) {
            channel().onDestroy(activity);
        }
        server.stop();
    }

    protected void startServer(int latestVersion) throws Exception {
        // The config is read from the app's assets, so the server serves the same game id and port
        // that the SDK reads.
        server = PlatformServer.forConfig(RuntimeEnvironment.getApplication().getAssets().open("sp_config.properties"), latestVersion);
    }

    /** Starts the SDK as a game does in its Activity's onCreate. */
    protected IChannelAPI init() throws InterruptedException {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        MasterAPI.getInstance().init(activity, null, (code, msg) -> initResults.add(code + " " + msg));
        waitFor(() -> !initResults.isEmpty());
        return channel();
    }

    protected static IChannelAPI channel() {
        return MasterAPI.getInstance().getChannelAPI();
    }

    protected static LoginResult login() throws InterruptedException {
        final List<LoginResult> results = new ArrayList<>();
        channel().login((LoginCallback) results::add);
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    public static void idle() {
        // Runs the tasks already due on the main looper. Answers posted later from the HTTP
        // threads need another call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s limit. The condition is checked before each round, so
        // a condition that already holds returns at once.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("no answer in 10 s", done.getAsBoolean());
    }
}
