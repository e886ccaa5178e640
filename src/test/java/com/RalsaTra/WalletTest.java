package com.RalsaTra;

import com.RalsaTra.Activity.HomePageActivity;

import org.junit.Test;

public class WalletTest extends ScreenTest {

    @Test
    public void eachMemberSeesOwnBalanceOnEveryScreen() {
        for (String screen : SCREENS) {
            HomePageActivity first = launch("1", screen, "1", "Open");
            idleUntil(() -> text(first, R.id.wallet_balanceToolbar).equals("1000"));
            HomePageActivity second = launch("2", screen, "1", "Open");
            idleUntil(() -> text(second, R.id.wallet_balanceToolbar).equals("250"));
            idleUntil(() -> text(second, R.id.wallet_balanceToolbar).equals("250"));
        }
    }
}
