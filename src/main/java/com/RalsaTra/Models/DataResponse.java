/*
 * Gson sets status from the answer's JSON key of that name.
 */
package com.RalsaTra.Models;

/** The API's answer to a bet: its status is "success" or "closed". */
public class DataResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
