/*
 * Base class for Robolectric tests that run against a fresh StandInServer. Before each test it
 * resets two singletons and points ApiConfig at the server, and after each test it stops the
 * server. Helpers start MainActivity, sign the device in, read the app config the server serves,
 * and wait for conditions by draining the main looper.
 */
package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.Gson;
import com.mellario.songcutter.main.MainActivity;
import com.mellario.songcutter.main.entity.AppConfig;

import java.util.function.BooleanSupplier;

import app.ad.event.AdConfigManager;
import app.api.ApiConfig;
import app.backend.StandInServer;
import app.base.common.manager.LoginHelper;
import app.setting.AppConfigStore;
import app.user.info.CurrentUser;

/**
 * Runs each test against a fresh stand-in backend, with the app's singletons that keep state
 * reset (Robolectric keeps static fields between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    public StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        // Clearing the static instances makes the next getInstance build a new object, so no ad
        // strategy or applied config carries over from an earlier test.
        AdConfigManager.instance = null;
        AppConfigStore.instance = null;
        // Must happen before any request is made, because every request goes to this host.
        ApiConfig.getInstance().host = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's start: the launcher activity created, started and resumed. */
    public ActivityController<MainActivity> startMain() {
        // setup runs create, start, postCreate, resume and visible, so MainActivity's requests
        // have already begun when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Signs this device in at the stand-in backend, as a tap that needs login does. */
    public void login() {
        LoginHelper.getInstance().startLogin(0L);
        await(() -> CurrentUser.getInstance().isLogin());
    }

    /** The app config that the stand-in backend serves. */
    public AppConfig serverConfig() {
        return new Gson().fromJson(server.data.get("app_config"), AppConfig.class);
    }

    /** Runs the main looper until the condition holds (background requests post back to it). */
    public static void await(BooleanSupplier condition) {
        // The limit is five seconds. Each round idles the looper first, so callbacks posted by
        // finished requests run before the condition is checked, and then sleeps 10 ms.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
