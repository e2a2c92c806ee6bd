/*
 * Checks the category app list and the details screen against the StandInServer. A tap on the
 * first recommendation in MainActivity starts AppsActivity, whose rows appear above the footer. A
 * category the server lacks puts the error in the footer, and AppDetailsActivity binds the app it
 * is given.
 */
package com.mellario.songcutter.application.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hunger.utopian.assimilate.R;
import com.mellario.songcutter.application.ui.view.AppsItemView;
import com.mellario.songcutter.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ServerTest;
import app.ad.event.ProbParser;
import app.setting.AppConfigStore;

public class AppsActivityTest extends ServerTest {

    public String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void appListShowsTheCategorysAppsAboveTheFooter() {
        final MainActivity main = startMain().get();
        final LinearLayout recommends = main.findViewById(R.id.top_recycler_view);
        // Waits for the first recommendation row and a loaded text config before tapping.
        await(() -> recommends.getChildAt(0) instanceof AppsItemView && ProbParser.getInstance().getTextConfig().getText_make() != null);
        recommends.getChildAt(0).findViewById(R.id.view_root_group).performClick();
        // The intent that MainActivity started is reused to build AppsActivity, so it carries the
        // id and title extras.
        Intent intent = shadowOf(main).getNextStartedActivity();

        final AppsActivity activity;
        // Setup and the first checks run while the test holds the server object's monitor, so the
        // footer is read while it still shows the loading text.
        synchronized (server) {
            activity = Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
            assertEquals("Music tools", activity.getTitle().toString());
            assertEquals("Loading...", activity.footerView.textView.getText().toString());
        }
        // Two rows plus the footer make three children. The second row is the last one, so its
        // divider is hidden.
        await(() -> activity.listLayout.getChildCount() == 3);
        View row = activity.listLayout.getChildAt(0);
        assertEquals("Audio Joiner", text(row, R.id.view_title));
        assertEquals("2026-11-02", text(row, R.id.view_tv_date));
        assertEquals("12.4M", text(row, R.id.view_tv_size));
        assertEquals("8100 people use it", text(row, R.id.view_tv_people));
        assertEquals(View.VISIBLE, row.findViewById(R.id.like_layout).getVisibility());
        assertEquals(View.GONE, activity.listLayout.getChildAt(1).findViewById(R.id.view_line).getVisibility());
        assertEquals(activity.footerView, activity.listLayout.getChildAt(2));
    }

    @Test
    public void failedLoadShowsTheErrorInTheFooter() {
        Intent intent = new Intent().putExtra("id", "99").putExtra("title", "Missing");
        final AppsActivity activity = Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
        // The footer shows the server's error message word for word, and no row is added.
        await(() -> activity.footerView.textView.getText().toString().equals("not found: /api/apps/list?id=99"));
        assertEquals(1, activity.listLayout.getChildCount());
    }

    @Test
    public void detailsShowTheAppGiven() {
        // The server config is applied directly, without starting MainActivity, before the screen
        // binds.
        AppConfigStore.getInstance().applyAppConfig(serverConfig());
        // The second app of category 10 is passed as JSON; it has a title, so it is bound as an
        // App.
        Intent intent = new Intent().putExtra("json", server.data.getAsJsonObject("apps").getAsJsonArray("10").get(1).toString());
        AppDetailsActivity activity = Robolectric.buildActivity(AppDetailsActivity.class, intent).setup().get();
        assertEquals("Voice Recorder", text(activity.itemView, R.id.view_title));
        assertEquals("Record your voice", text(activity.itemView, R.id.view_describe));
        assertEquals("2300 people use it", text(activity.itemView, R.id.view_tv_people));

        // bindApp with null leaves the title and people texts empty.
        activity.itemView.bindApp(null, true, true);
        assertEquals("", text(activity.itemView, R.id.view_title));
        assertEquals("", text(activity.itemView, R.id.view_tv_people));
    }
}
