/*
 * Checks ad event reporting against the StandInServer, which keeps each event as a JSON object. A
 * show, a click and a failure each send one event with the expected status, codes and ids, and a
 * show with an empty code sends nothing. Exceptions reach the crash and analytics logs only for
 * listed codes whose app id is set.
 */
package app.ad.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.ServerTest;
import app.ad.config.AdIdConfig;
import app.user.info.CurrentUser;

public class AdEventReporterTest extends ServerTest {

    public String field(int index, String name) {
        // The index follows the order in which the server received the events.
        return server.adEvents.get(index).get(name).getAsString();
    }

    @Test
    public void showClickAndFailureEachSendOneEventAndAnEmptyCodeNone() {
        AdEventReporter reporter = AdEventReporter.getInstance();
        // The empty-code show sends nothing, so four calls give three events, and index 0 is the
        // second show.
        reporter.reportShow("5", "profile", "2", "");
        reporter.reportShow("5", "profile", "2", "stream_5001");
        reporter.reportClick("5", "profile", "2", "stream_5001");
        reporter.reportFailure("1", "splash", "1", "splash_1001", "40018", "no fill");
        await(() -> server.adEvents.size() == 3);

        // Status is 1 for the show, 3 for the click and 2 for the failure, and the show carries
        // error code '0'.
        assertEquals("1", field(0, "ad_status"));
        assertEquals("3", field(1, "ad_status"));
        assertEquals("2", field(2, "ad_status"));
        JsonObject show = server.adEvents.get(0);
        assertEquals("stream_5001", show.get("ad_code").getAsString());
        assertEquals("profile", show.get("ad_position").getAsString());
        assertEquals("0", show.get("error_code").getAsString());
        assertEquals("yx0020", show.get("site_id").getAsString());
        assertEquals("10020", show.get("soft_id").getAsString());
        assertEquals(CurrentUser.getInstance().getDeviceId(), show.get("device_id").getAsString());
        assertEquals("splash_1001", field(2, "ad_code"));
        assertEquals("40018", field(2, "error_code"));
        assertEquals("no fill", field(2, "event"));
        // The query of the first request may hold data and timestamp in either order.
        assertTrue(server.requests.get(0).matches("/api/ad/event\\?(data=.*&timestamp=\\d+|timestamp=\\d+&data=.*)"));
    }

    @Test
    public void exceptionsReachTheAnalyticsForListedCodesWithTheirPlatformsAppIdOnly() {
        // ks gets an empty app id while tt and ts get ids, so codes reported for ks are dropped.
        AdIdConfig.ttAppId = "tt_1";
        AdIdConfig.ksAppId = "";
        AdIdConfig.tsAppId = "ts_1";
        Context context = RuntimeEnvironment.getApplication();
        AdEventReporter reporter = AdEventReporter.getInstance();
        reporter.reportException(context, "splash_1001", 40018, "tt failed", "splash");
        // Of the five calls only the first and the last are logged: one lacks an app id, one code
        // is not listed and one is never uploaded.
        reporter.reportException(context, "splash_1001", 40003, "ks without an app id", "splash");
        reporter.reportException(context, "splash_1001", 12345, "not listed", "splash");
        reporter.reportException(context, "splash_1001", 40016, "never uploaded", "splash");
        reporter.reportException(context, "stream_5001", 5004, "ts failed", "stream");

        List<ShadowLog.LogItem> crashLogs = ShadowLog.getLogsForTag("UMCrash");
        // Two entries each under the crash tag and the analytics tag, with the crash messages
        // starting with their platform prefix.
        assertEquals(2, crashLogs.size());
        assertTrue(crashLogs.get(0).msg.startsWith("TTException") && crashLogs.get(0).msg.contains("40018"));
        assertTrue(crashLogs.get(1).msg.startsWith("TSException") && crashLogs.get(1).msg.contains("stream_5001"));
        assertEquals(2, ShadowLog.getLogsForTag("MobclickAgent").size());
    }
}
