/*
 * Turns a Gson JsonObject into compact JSON text for a raw string request body.
 */
package com.RalsaTra.Utility;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class JsonSerializer {

    /** The object as JSON text, as the API takes a request body. */
    public static String serializeJson(JsonObject jsonObject) {
        return new Gson().toJson(jsonObject);
    }
}
