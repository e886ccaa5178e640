/*
 * Holds one number's text; with no equals, lists compare instances, not texts.
 */
package com.RalsaTra.Models;

/** One number that a screen offers for betting, such as "7" or "07". */
public class GameNumberModel {
    private final String number;

    public GameNumberModel(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
