/*
 * Launches each of the three screens through HomePageActivity and checks the toolbar title,
 * today's date in full format, the back arrow, and which of the open and close choices is enabled
 * for the market status.
 */
package com.RalsaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;

import com.RalsaTra.Activity.HomePageActivity;

import org.junit.Test;

import java.text.DateFormat;
import java.util.Date;

public class HomePageActivityTest extends ScreenTest {

    @Test
    public void startShowsTheChosenScreenWithTitleDateAndBackArrow() {
        String[] titles = {"Jodi Digite", "Left Digite", "Right Digite"};
        // The test uses the default locale's full date format, so the screen must format today the
        // same way.
        String today = DateFormat.getDateInstance(DateFormat.FULL).format(new Date());
        for (int i = 0; i < SCREENS.length; i++) {
            HomePageActivity activity = launch("1", SCREENS[i], "1", "Open");
            assertEquals(titles[i], text(activity, R.id.toolbarTitle));
            assertEquals(today, text(activity, R.id.todayDateDoubleDigite));
            assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
            assertTrue(activity.findViewById(R.id.radioBtnOpenDoubleDigite).isEnabled());
        }
    }

    @Test
    public void closedMarketDisablesOpenChoice() {
        for (String screen : SCREENS) {
            // For market 2 with the status "Close", only the close choice stays enabled.
            HomePageActivity activity = launch("1", screen, "2", "Close");
            assertFalse(activity.findViewById(R.id.radioBtnOpenDoubleDigite).isEnabled());
            assertTrue(activity.findViewById(R.id.radioBtnCloseDoubleDigite).isEnabled());
        }
    }
}
