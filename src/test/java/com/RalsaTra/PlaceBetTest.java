/*
 * Places bets from each screen against the test API server and checks what the server received in
 * its request log, which toasts appear, and the wallet afterwards. It also checks the order in
 * which the submit checks run, and how a closed answer, an error status and a dropped connection
 * end.
 */
package com.RalsaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.RalsaTra.Activity.HomePageActivity;
import com.RalsaTra.Connection.AppConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PlaceBetTest extends ScreenTest {

    @Test
    public void betTakesTotalOffWalletOnEveryScreen() throws Exception {
        String[] gameChoiceIds = {"13", "11", "12"};
        String[][] numbers = {{"05", "03"}, {"5", "3"}, {"5", "3"}};
        for (int s = 0; s < SCREENS.length; s++) {
            // A fresh server for each screen empties the request log, and the wallet starts again
            // at 1000, as launchLoaded expects.
            stopServer();
            startServer();
            HomePageActivity activity = launchLoaded(SCREENS[s]);
            pickTwo(activity, "10");
            click(activity, R.id.submitSingleDigite);
            // Two numbers at 10 each cost 20, so the wallet goes from 1000 to 980.
            idleUntil(() -> text(activity, R.id.wallet_balanceToolbar).equals("980"));
            assertEquals("Open Game Bet Success", ShadowToast.getTextOfLatestToast());
            assertTrue(shown(activity.findViewById(R.id.successDoubleDigiteBat)));

            List<JsonObject> bets = bets();
            assertEquals(1, bets.size());
            JsonObject bet = bets.get(0);
            JsonArray openGame = bet.getAsJsonArray("openGame");
            assertEquals(2, openGame.size());
            for (int i = 0; i < 2; i++) {
                assertEquals(numbers[s][i], openGame.get(i).getAsJsonObject().get("number").getAsString());
                assertEquals("10", openGame.get(i).getAsJsonObject().get("amount").getAsString());
            }
            assertEquals("20", bet.get("totalAmountGame").getAsString());
            assertEquals("1", bet.get("MemberId").getAsString());
            assertEquals("1", bet.get("MarketId").getAsString());
            // Each screen sends its own game choice id, in the order of SCREENS.
            assertEquals(gameChoiceIds[s], bet.get("GamechoiceId").getAsString());

            click(activity, R.id.succesBtnDoubleDigite);
            // The success button closes the screen.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void checksRunInOrderOnEveryScreen() throws Exception {
        for (String screen : SCREENS) {
            HomePageActivity closed = loaded(launch("1", screen, "2", "Close"), "1000");
            // With empty points the closed-market message still comes first, so the market check
            // runs before the amount checks.
            assertSubmitSays(closed, "", "This Market Betting has been closed");

            HomePageActivity inactive = loaded(launch("3", screen, "1", "Open"), "500");
            click(inactive, R.id.submitSingleDigite);
            // Empty points set an error on the field before the betting status is looked at; with
            // "0", member 3 is told of the deactivation before any amount check.
            assertEquals("Please enter amount", ((TextView) inactive.findViewById(R.id.doubledigitPoints)).getError());
            assertSubmitSays(inactive, "0", "You Betting has been deactivated.Please Contact Admin to reactivate your Betting");

            HomePageActivity active = launchLoaded(screen);
            assertSubmitSays(active, "0", "Please Enter Valid Amount");
            // 4 and 501 fall just outside the limits of 5 and 500 that the messages name.
            assertSubmitSays(active, "4", "Minimum betting amount is 5");
            assertSubmitSays(active, "501", "maximum betting amount is 500");
            // A valid amount with nothing picked fails on the number check.
            assertSubmitSays(active, "10", "Please select number for betting");

            // 2 × 200 is over the wallet of 250, though 200 alone is not.
            HomePageActivity poor = loaded(launch("2", screen, "1", "Open"), "250");
            pickTwo(poor, "200");
            assertSubmitSays(poor, "200", "Insufficient Amount Wallet");
        }
        // None of the failed checks reached the server: no bet was posted.
        assertEquals(0, bets().size());
        // Submitting before the profile has loaded (here: no connection) shows a check, not a crash.
        stopServer();
        HomePageActivity early = launch("1", "left", "1", "Open");
        // Waiting until the profile call has failed leaves the screen with no profile at all.
        idleUntil(() -> runningCalls() == 0);
        // With no profile, the member counts as deactivated, even with a valid amount of 10.
        assertSubmitSays(early, "10", "You Betting has been deactivated.Please Contact Admin to reactivate your Betting");
        startServer();
    }

    @Test
    public void closedAnswerAndNoConnectionOnEveryScreen() throws Exception {
        for (String screen : SCREENS) {
            // The app takes market 2 as open; the stand-in's data has it closed. A second submit
            // sends the two numbers once again, not four.
            HomePageActivity activity = loaded(launch("1", screen, "2", "Open"), "1000");
            pickTwo(activity, "10");
            for (int attempt = 1; attempt <= 2; attempt++) {
                click(activity, R.id.submitSingleDigite);
                int sent = attempt;
                // Waits until this attempt's bet is logged and the progress dialog is gone, so the
                // toast read next belongs to this answer.
                idleUntil(() -> bets().size() == sent && !ShadowDialog.getLatestDialog().isShowing());
                assertEquals("Market Betting closed", ShadowToast.getTextOfLatestToast());
                assertEquals(2, bets().get(attempt - 1).getAsJsonArray("openGame").size());
            }
            assertFalse(shown(activity.findViewById(R.id.successDoubleDigiteBat)));
            // An error status (a path that the stand-in does not serve) takes the dialog away too.
            AppConfig.BASE_URL += "missing/";
            click(activity, R.id.submitSingleDigite);
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Network Connection Failure", ShadowToast.getTextOfLatestToast());
            // startServer sets BASE_URL afresh, which removes the "missing/" suffix.
            stopServer();
            startServer();
            // Clearing the toasts lets the wait below tell the new failure toast from the one just
            // checked.
            ShadowToast.reset();

            HomePageActivity offline = launchLoaded(screen);
            pickTwo(offline, "10");
            // The server stops after loading, so only the submit's call fails.
            stopServer();
            click(offline, R.id.submitSingleDigite);
            idleUntil(() -> "Network Connection Failure".equals(ShadowToast.getTextOfLatestToast()));
            // The dialog is hidden on a failure too, not only on an answer.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            startServer();
        }
    }

    static void assertSubmitSays(HomePageActivity activity, String points, String message) {
        ((TextView) activity.findViewById(R.id.doubledigitPoints)).setText(points);
        // Sets the points, submits, and expects this toast as the newest.
        click(activity, R.id.submitSingleDigite);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
