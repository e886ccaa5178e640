/*
 * Gives the screen tests their shared set-up and helpers. Each test gets a fresh ApiServer with
 * its requests logged into a buffer, and BASE_URL points at that server. The helpers launch
 * HomePageActivity as the launcher would, wait on the main looper while the real HTTP threads run,
 * drive the number picker, and parse the posted bets back out of the log. Waits are bounded, so a
 * condition that never holds fails the test instead of hanging it.
 */
package com.RalsaTra;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.RalsaTra.Activity.HomePageActivity;
import com.RalsaTra.Connection.AppConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

/** Runs the app from its start against the stand-in API server of stubs/, with its data file. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * The screen extras, in the order that the tests' per-screen arrays follow.
     */
    static final String[] SCREENS = {"jodi", "left", "right"};

    ApiServer server;
    /**
     * The server writes one line per request here, and bets() parses them.
     */
    final ByteArrayOutputStream requests = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        // A device has one Application per process; Robolectric makes one per test but keeps statics,
        // and lifecycle's factory singleton would hand the view models the first test's Application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        requests.reset();
        server = new ApiServer(Paths.get("stubs/api-data.json"), 0, new PrintStream(requests, true));
        // BASE_URL is built from getPort, the port that the server reports.
        AppConfig.BASE_URL = "http://localhost:" + server.getPort() + "/";
        // The host's media set-up: Robolectric plays only media that it is told of.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.RalsaTra/" + R.raw.succes_sound),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's start as the launcher opens it, for the member that the sign-in screen stored. */
    static HomePageActivity launch(String customerId, String screen, String marketId, String marketStatus) {
        Context context = ApplicationProvider.getApplicationContext();
        // commit, unlike apply, writes the id before the activity starts, so the view model reads
        // it on its first fetch.
        context.getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).edit().putString("CustomerId", customerId).commit();
        Intent intent = new Intent(context, HomePageActivity.class).putExtra("screen", screen)
                .putExtra("marketId", marketId).putExtra("marketName", "Delhi").putExtra("marketStatus", marketStatus);
        // setup takes the activity through create, start and resume, so its views can be looked up
        // at once.
        return Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
    }

    /** Waits until the screen's requests are answered and its wallet shows. */
    static HomePageActivity loaded(HomePageActivity activity, String wallet) {
        // Waiting for no running calls first means every answer has reached the main looper; the
        // second wait then idles until the wallet text is set.
        idleUntil(() -> runningCalls() == 0);
        idleUntil(() -> text(activity, R.id.wallet_balanceToolbar).equals(wallet));
        return activity;
    }

    /** The screen for member 1 (wallet 1000) on the open market 1, loaded. */
    static HomePageActivity launchLoaded(String screen) {
        return loaded(launch("1", screen, "1", "Open"), "1000");
    }

    /** The app's HTTP calls under way: once none is, every answer has been posted to the main thread. */
    static int runningCalls() {
        try {
            // This reads AppConfig's private client field, so renaming that field breaks every
            // wait that uses this helper.
            Field client = AppConfig.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idleUntil(BooleanSupplier condition) {
        // Up to 250 rounds, each idling 20 ms of looper time and then sleeping 20 ms of real time
        // for the HTTP threads, which is about 5 s of real waiting before the test fails.
        for (int i = 0; i < 250; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    static String text(HomePageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(HomePageActivity activity, int id) {
        activity.findViewById(id).performClick();
        // idleUntil with a true condition runs one looper round, enough for the work that the
        // click posted.
        idleUntil(() -> true);
    }

    /** Opens the picker, types the search text, and clicks the first number shown. */
    static Dialog pick(HomePageActivity activity, String search) {
        click(activity, R.id.DoubleDigiteNumbertextView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editSearch)).setText(search);
        RecyclerView list = dialog.findViewById(R.id.searchList);
        // Checking row 0's text for the search makes sure the filtered list is shown before its
        // first row is clicked, not the full one.
        idleUntil(() -> list.getChildCount() > 0 && rowText(list, 0).contains(search));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> true);
        return dialog;
    }

    /** Picks 5 (05 on the jodi screen) and 3 (03), and stakes these points on each. */
    static void pickTwo(HomePageActivity activity, String points) {
        pick(activity, "5").findViewById(R.id.btn_ok).performClick();
        pick(activity, "3").findViewById(R.id.btn_ok).performClick();
        ((TextView) activity.findViewById(R.id.doubledigitPoints)).setText(points);
    }

    static String rowText(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.numberText)).getText().toString();
    }

    /** The bets that the stand-in was sent, in order. */
    List<JsonObject> bets() {
        List<JsonObject> bets = new ArrayList<>();
        for (String line : requests.toString().split("\n")) {
            if (line.startsWith("POST /openGame ")) {
                // The body starts after "POST /openGame ", which is 15 characters, and ends before
                // " -> ", so the JSON between the two is what gets parsed.
                bets.add(JsonParser.parseString(line.substring(15, line.indexOf(" -> "))).getAsJsonObject());
            }
        }
        return bets;
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
