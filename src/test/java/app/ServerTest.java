package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.ad.event.AdConfigManager;
import app.api.ApiConfig;
import app.backend.StandInServer;
import app.setting.AppConfigStore;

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
        AdConfigManager.instance = null;
        AppConfigStore.instance = null;
        ApiConfig.getInstance().host = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (background requests post back to it). */
    public static void await(BooleanSupplier condition) {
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
