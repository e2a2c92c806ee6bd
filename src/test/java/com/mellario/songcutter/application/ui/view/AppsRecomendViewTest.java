package com.mellario.songcutter.application.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.hunger.utopian.assimilate.R;
import com.mellario.songcutter.adPlatform.view.LoadingView;
import com.mellario.songcutter.application.entity.AppRecommend;
import com.mellario.songcutter.application.ui.activity.AppDetailsActivity;
import com.mellario.songcutter.application.ui.activity.AppsActivity;
import com.mellario.songcutter.main.MainActivity;

import org.junit.Test;

import app.ServerTest;
import app.api.ApiConfig;
import app.backend.StandInServer;
import app.user.info.CurrentUser;

public class AppsRecomendViewTest extends ServerTest {
    public MainActivity activity;
    public LinearLayout rows;

    /**
     * Fills the activity and rows fields; every test calls this or startWithRows before touching
     * them.
     */
    public void start() {
        activity = startMain().get();
        rows = activity.findViewById(R.id.top_recycler_view);
    }

    /**
     * Checks the first child's type as well as the count, so a container still holding the loading
     * view is not taken as loaded.
     */
    public void startWithRows() {
        start();
        await(() -> rows.getChildCount() == 3 && rows.getChildAt(0) instanceof AppsItemView);
    }

    /**
     * Looks up a view inside the row at the given index; an index past the last row makes
     * getChildAt return null, and the lookup then throws.
     */
    public View row(int index, int id) {
        return rows.getChildAt(index).findViewById(id);
    }

    @Test
    public void loadShowsTheLoadingViewThenOneRowPerRecommendation() {
        // StandInServer.handle is synchronized on the server, so holding its lock keeps every
        // answer back and the loading view is still the first child when checked.
        synchronized (server) {
            start();
            assertTrue(rows.getChildAt(0) instanceof LoadingView);
        }
        // Starts a second activity once the lock is released, this time waiting for the rows.
        startWithRows();
        assertEquals("Music tools", ((TextView) row(0, R.id.view_title)).getText().toString());
        // With three rows, the divider line shows under the first row and is hidden on the last
        // one (index 2).
        assertEquals(View.VISIBLE, row(0, R.id.view_line).getVisibility());
        assertEquals(View.GONE, row(2, R.id.view_line).getVisibility());
        assertEquals(View.GONE, row(0, R.id.like_layout).getVisibility());
    }

    @Test
    public void serverFailureShowsTheMessageAndRetryLoadsAgain() throws Exception {
        // Stopping the server before start makes the first load fail, so the loading view ends up
        // showing the connection error.
        server.stop();
        start();
        final LoadingView loadingView = (LoadingView) rows.getChildAt(0);
        await(() -> loadingView.getText().toString().startsWith("Failed to connect"));

        // A new server listens on a new free port, so the API host must be pointed at it before
        // the retry click, or the retry would still go to the stopped one.
        server = new StandInServer();
        ApiConfig.getInstance().host = server.url();
        loadingView.performClick();
        await(() -> rows.getChildCount() == 3 && rows.getChildAt(0) instanceof AppsItemView);

        // a later load that fails shows its error in place of the list
        server.stop();
        // Calls load directly to check that a reload failure, not just the first one, brings back
        // the error text.
        activity.appsRecomendView.load();
        await(() -> activity.appsRecomendView.loadingView.getText().toString().startsWith("Failed to connect"));
    }

    @Test
    public void emptyListHidesTheWidget() {
        // JsonObject.add replaces the existing "recommends" member, so the server answers with an
        // empty list.
        server.data.add("recommends", new JsonArray());
        start();
        await(() -> activity.findViewById(R.id.view_root).getVisibility() == View.GONE);
    }

    @Test
    public void categoryOneOpensTheAppListOfItsId() {
        startWithRows();
        // Row 0 is category one, so the click opens AppsActivity with its id and title as extras.
        row(0, R.id.view_root_group).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10", intent.getStringExtra("id"));
        assertEquals("Music tools", intent.getStringExtra("title"));
    }

    @Test
    public void otherCategoriesSignInFirstThenOpenTheDetails() {
        startWithRows();
        row(2, R.id.view_root_group).performClick();
        // Before sign-in the click on row 2 starts nothing; the test then waits for the login to
        // finish.
        assertNull(shadowOf(activity).getNextStartedActivity());
        await(() -> CurrentUser.getInstance().isLogin());

        // The same click after login opens AppDetailsActivity with the whole item passed as JSON
        // in the "json" extra.
        row(2, R.id.view_root_group).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailsActivity.class.getName(), intent.getComponent().getClassName());
        AppRecommend item = new Gson().fromJson(intent.getStringExtra("json"), AppRecommend.class);
        assertEquals("30", item.getId());
        assertEquals("Ringtone Maker", item.getName());
    }

    @Test
    public void categoryTwoShowsThisAppAndAnEmptyIconTheBundledCover() {
        startWithRows();
        assertEquals("Song Cutter", ((TextView) row(1, R.id.view_title)).getText().toString());
        assertEquals("This app", ((TextView) row(1, R.id.view_describe)).getText().toString());
        // The category-two row shows the launcher icon, while row 2, whose icon is empty, falls
        // back to the bundled cover drawable.
        assertEquals(R.drawable.ic_launcher, shadowOf(((ImageView) row(1, R.id.view_cover)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_josght_recommend_evkme_cover, shadowOf(((ImageView) row(2, R.id.view_cover)).getDrawable()).getCreatedFromResId());
    }
}
