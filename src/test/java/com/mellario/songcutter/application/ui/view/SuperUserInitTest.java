/*
 * Drives the Super membership panel of the main activity through its view and its counter fields.
 * start waits for the tips text from the server config, so refresh has applied the config before
 * any check. The counters tick on the main looper. The tests advance Robolectric's clock with
 * idleFor to watch the counts grow, get saved to preference "a" as day, month and quarter joined
 * by commas, and stop once the activity is destroyed.
 */
package com.mellario.songcutter.application.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.hunger.utopian.assimilate.R;
import com.mellario.songcutter.main.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ServerTest;
import app.base.common.util.PreferenceUtils;

public class SuperUserInitTest extends ServerTest {
    public ActivityController<MainActivity> controller;
    public SuperUserInit superUserInit;

    public void start() {
        controller = startMain();
        superUserInit = controller.get().superUserInit;
        await(() -> text(R.id.tv_tips).equals("Unlock every feature with Super"));
    }

    public String text(int id) {
        return ((TextView) superUserInit.findViewById(id)).getText().toString();
    }

    /**
     * Bounds are inclusive, and the failure message shows the three values as "min <= value <=
     * max".
     */
    public static void assertBetween(long min, long max, long value) {
        assertTrue(min + " <= " + value + " <= " + max, min <= value && value <= max);
    }

    @Test
    public void refreshShowsTheConfigsTextsAndCounts() {
        start();
        assertEquals("Day pass", text(R.id.day_submit));
        assertEquals("Month pass", text(R.id.moon_submit));
        assertEquals("Quarter pass", text(R.id.quarter_submit));
        assertEquals("Members who joined recently", text(R.id.day_desc));
        // the first tick comes at once
        assertBetween(1205, 1210, superUserInit.dayNumber);
        assertBetween(36002, 36004, superUserInit.monthNumber);
        assertBetween(108002, 108004, superUserInit.quarterNumber);
        assertEquals(superUserInit.dayNumber + " unlocked today", text(R.id.tv_num1));
        assertEquals(superUserInit.quarterNumber + " unlocked this quarter", text(R.id.tv_num3));
    }

    @Test
    public void savedCountsGrowEveryTickAreSavedAndStopEndsTheTicks() {
        // The saved "5,6,7" seeds the day, month and quarter counts; after start, day 10 to 15 and
        // month 8 to 10 show that the immediate first tick has already added to 5 and 6.
        PreferenceUtils.getInstance().putString("a", "5,6,7");
        start();
        assertBetween(10, 15, superUserInit.dayNumber);
        assertBetween(8, 10, superUserInit.monthNumber);
        long day = superUserInit.dayNumber;
        long month = superUserInit.monthNumber;

        // Runs every tick posted within three seconds of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(superUserInit.dayNumber >= day + 10 && superUserInit.monthNumber >= month + 4);
        // The saved string is rebuilt from the current counts, for example "25,12,9", so it always
        // matches the fields.
        assertEquals(superUserInit.dayNumber + "," + superUserInit.monthNumber + "," + superUserInit.quarterNumber,
                PreferenceUtils.getInstance().getString("a"));
        assertEquals(superUserInit.monthNumber + " unlocked this month", text(R.id.tv_num2));

        // a second refresh replaces the timer, so stop still ends every tick
        superUserInit.refresh();
        // Destroying the activity must cancel the timer the second refresh put in place.
        controller.pause().stop().destroy();
        day = superUserInit.dayNumber;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The count is unchanged after three more simulated seconds, so no tick ran after destroy.
        assertEquals(day, superUserInit.dayNumber);
    }
}
