package com.mellario.songcutter.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hunger.utopian.assimilate.R;

import org.junit.Test;

import app.ServerTest;
import app.user.info.CurrentUser;

/**
 * The start; also the README's start command, which prints what the screen shows.
 */
public class MainActivityTest extends ServerTest {

    @Test
    public void startShowsProfileRecommendationsAndCountersFromServer() {
        login();
        // server.login returns the same stored JsonObject for a device, so the new nickname is
        // also what /api/user/info later answers.
        server.login(CurrentUser.getInstance().getDeviceId()).addProperty("nickname", "Renamed on server");

        final MainActivity activity = startMain().get();
        final TextView nickname = activity.findViewById(R.id.user_tv_nickname);
        final TextView dayCount = activity.findViewById(R.id.tv_num1);
        final LinearLayout rows = activity.findViewById(R.id.top_recycler_view);
        // Waits on all three conditions together so the assertions and the printout below see a
        // fully loaded screen.
        await(() -> nickname.getText().toString().equals("Renamed on server")
                && dayCount.getText().toString().endsWith(" unlocked today") && rows.getChildCount() == 3);

        assertEquals("ID:" + CurrentUser.getInstance().getUserId(), ((TextView) activity.findViewById(R.id.user_tv_id)).getText().toString());
        assertEquals("Music tools", ((TextView) rows.getChildAt(0).findViewById(R.id.view_title)).getText().toString());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk that prints each shown, non-empty TextView in tree order; isShown also
     * skips views whose parents are hidden.
     */
    public static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("| " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
