/*
 * Drives the UserFragment inside MainActivity against the StandInServer. The tests cover the
 * cached user and a failed refresh, refreshes before and after sign-in, the cache and version tabs
 * with their clipboard texts, the super tab's config request, and the profile stream ad that loads
 * once and reports one show.
 */
package app.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.hunger.utopian.assimilate.R;
import com.mellario.songcutter.main.MainActivity;
import com.mellario.songcutter.views.SettingItemLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import app.ServerTest;
import app.ad.event.ProbParser;
import app.settings.AppSettings;
import app.user.info.CurrentUser;
import app.util.AppConfigManager;

public class UserFragmentTest extends ServerTest {
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    public UserFragment fragment;

    public void start() {
        controller = startMain();
        activity = controller.get();
        // MainActivity's onCreate added the fragment on first creation, so it is found by its
        // container id.
        fragment = (UserFragment) activity.getFragmentManager().findFragmentById(R.id.main_container);
    }

    public String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public String moreTitle(int id) {
        return ((SettingItemLayout) activity.findViewById(id)).moreTitle.getText().toString();
    }

    public String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws when nothing has been copied, so it is called only after a click that copies.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Lets the loads that the start began finish, then pulls to refresh as a user would. */
    public void pullToRefresh() throws Exception {
        // Waits for the loads the start began, then sleeps and idles again so that late posts land
        // before the refresh starts.
        await(() -> !fragment.presenter.isLoading());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // SwipeRefreshLayout keeps its listener in a private field. Reading that field by
        // reflection and calling onRefresh after setRefreshing(true) does what a pull does,
        // without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        fragment.swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.swipeRefreshLayout)).onRefresh();
    }

    @Test
    public void cachedUserShowsAtOnceAndAFailedLoadStopsTheSpinner() throws Exception {
        login();
        // With the server stopped after login every load fails, so the name and id shown must come
        // from the stored user.
        server.stop();
        start();
        assertEquals("Listener 1", text(R.id.user_tv_nickname));
        assertEquals("ID:100001", text(R.id.user_tv_id));

        pullToRefresh();
        // The failed refresh must still turn the spinner off, and the cached name must stay.
        await(() -> !fragment.swipeRefreshLayout.isRefreshing());
        assertEquals("Listener 1", text(R.id.user_tv_nickname));
    }

    @Test
    public void pullToRefreshShowsTheServersUserOnlyOnceSignedIn() throws Exception {
        start();
        pullToRefresh();
        await(() -> !fragment.swipeRefreshLayout.isRefreshing());
        // Before login, the refresh leaves the name empty and the id with only its prefix.
        assertEquals("", text(R.id.user_tv_nickname));
        assertEquals("ID:", text(R.id.user_tv_id));

        login();
        // Changing the server's record after login lets the refreshed name be told apart from the
        // cached one.
        server.login(CurrentUser.getInstance().getDeviceId()).addProperty("nickname", "New name");
        pullToRefresh();
        await(() -> text(R.id.user_tv_nickname).equals("New name") && !fragment.swipeRefreshLayout.isRefreshing());
        assertEquals("ID:100001", text(R.id.user_tv_id));
        final ImageView avatar = activity.findViewById(R.id.user_avatar);
        await(() -> avatar.getDrawable() != null);
    }

    @Test
    public void cacheTabDeletesTheCacheAndCopiesTheCacheText() throws Exception {
        File cacheFile = new File(AppSettings.getInstance().getCachePath(), "song.tmp");
        try (RandomAccessFile file = new RandomAccessFile(cacheFile, "rw")) {
            // 512 * 1024 bytes is shown as 0.5M; once cleared, the label reads 0.0M.
            file.setLength(512 * 1024);
        }
        start();
        await(() -> moreTitle(R.id.user_tab_cache).equals("0.5M") && ProbParser.getInstance().getTextConfig().getCache() != null);

        activity.findViewById(R.id.user_tab_cache).performClick();
        // The file is gone by the time the click returns, while the size label updates later.
        assertFalse(cacheFile.exists());
        assertEquals("Cache cleared", clipboard());
        await(() -> moreTitle(R.id.user_tab_cache).equals("0.0M"));
    }

    @Test
    public void versionTabShowsTheVersionAndCopiesTheVersionText() {
        start();
        // The version label is already set at start, with no wait.
        assertEquals("3.01.00", moreTitle(R.id.user_tab_version));
        await(() -> ProbParser.getInstance().getTextConfig().getVersion() != null);
        activity.findViewById(R.id.user_tab_version).performClick();
        assertEquals("Song Cutter 3.01.00", clipboard());
    }

    @Test
    public void superTabFetchesTheAdConfigOfLocation9() {
        start();
        activity.findViewById(R.id.user_tab_super).performClick();
        // The click leads to an ad config request with location=9, and the test waits for the
        // server to log it.
        await(() -> server.requests.contains("/api/ad/config?location=9"));
    }

    @Test
    public void profileAdLoadsTheStreamAdOnceAndReportsTheShow() throws Exception {
        final Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Saving the server config first gives MainActivity an ad strategy at start, so the
        // profile stream ad can load.
        AppConfigManager.getInstance().saveAppConfig(context, serverConfig());
        await(() -> AppConfigManager.getInstance().loadAppConfig(context).getAdv_post() != null);
        start();
        await(() -> server.adEvents.size() == 1);
        JsonObject event = server.adEvents.get(0);
        assertEquals("1", event.get("ad_status").getAsString());
        assertTrue(event.get("ad_code").getAsString().startsWith("stream_"));
        // The reported code is the one the express ad view holds.
        assertEquals(event.get("ad_code").getAsString(), fragment.expressAdView.adPost);
        assertTrue(fragment.expressAdView.isShown());

        Object shown = fragment.expressAdView;
        // Pausing and resuming must keep the same view and send no second show event; the sleep
        // gives any extra event time to arrive.
        controller.pause().resume();
        Thread.sleep(300);
        assertSame(shown, fragment.expressAdView);
        assertEquals(1, server.adEvents.size());
    }
}
