/*
 * Gson fills both fields from same-named JSON keys, so renaming a field stops it being read.
 */
package com.RalsaTra.Models;

/** The member's profile as the API's profileDetails answer gives it. */
public class ProfileDetailsModal {
    private String member_wallet_balance;
    private String member_bettingstatus;

    public String getMember_wallet_balance() {
        return member_wallet_balance;
    }

    public String getMember_bettingstatus() {
        return member_bettingstatus;
    }
}
