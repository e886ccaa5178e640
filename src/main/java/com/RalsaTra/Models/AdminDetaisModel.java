/*
 * Gson fills both fields from JSON keys of the same names; the limits stay as text.
 */
package com.RalsaTra.Models;

/** The betting limits as the API's adminDetails answer gives them. */
public class AdminDetaisModel {
    private String min_betting_rate;
    private String maximum_bid_amount;

    public String getMin_betting_rate() {
        return min_betting_rate;
    }

    public String getMaximum_bid_amount() {
        return maximum_bid_amount;
    }
}
