/*
 * For every screen in SCREENS, launches with "1" and then "2", and checks each with loaded against
 * "1000" and "250".
 */
package com.RalsaTra;

import org.junit.Test;

public class WalletTest extends ScreenTest {

    @Test
    public void eachMemberSeesOwnBalanceOnEveryScreen() {
        for (String screen : SCREENS) {
            loaded(launch("1", screen, "1", "Open"), "1000");
            loaded(launch("2", screen, "1", "Open"), "250");
        }
    }
}
