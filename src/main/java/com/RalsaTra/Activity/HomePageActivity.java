/*
 * Starts the app by reading the market details and the screen choice from the launching intent,
 * then puts the matching bet fragment in as the whole content view. Every extra has a fallback, so
 * a bare launch shows the jodi screen for market 1, "Delhi", open. The static wallet_amt is state
 * that the fragments share across screens.
 */
package com.RalsaTra.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.RalsaTra.DelhiJodiFragment.DelhijoidDigitFragment;
import com.RalsaTra.DelhiJodiFragment.LeftDigitFragment;
import com.RalsaTra.DelhiJodiFragment.RightDigitFragment;

/**
 * The app's start: shows the bet screen that the "screen" extra names (jodi, left or right) for
 * the market that the other extras give.
 */
public class HomePageActivity extends AppCompatActivity {

    /** The signed-in member's wallet balance, as the jodi and right screens last read it: "0" before that. */
    public static String wallet_amt = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String marketId = extra("marketId", "1");
        String gameId = extra("gameId", "4");
        String gameChoiceId = extra("gameChoiceId", "");
        String marketName = extra("marketName", "Delhi");
        String marketStatus = extra("marketStatus", "Open");
        Fragment screen;
        // Any value other than "left" or "right", the fallback included, gives the jodi screen.
        switch (extra("screen", "jodi")) {
            case "left":
                screen = new LeftDigitFragment(marketId, gameId, gameChoiceId, marketName, marketStatus);
                break;
            case "right":
                screen = new RightDigitFragment(marketId, gameId, gameChoiceId, marketName, marketStatus);
                break;
            default:
                screen = new DelhijoidDigitFragment(marketId, gameId, gameChoiceId, marketName, marketStatus);
        }
        // Replacing android.R.id.content makes the fragment fill the window; the activity inflates
        // no layout of its own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, screen).commit();
    }

    private String extra(String name, String fallback) {
        String value = getIntent().getStringExtra(name);
        return value != null ? value : fallback;
    }
}
