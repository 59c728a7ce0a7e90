/*
 * Reads optional values from a JSONObject and returns the caller's fallback when the object is
 * null, the key is absent or the value can't be read as the requested type; it also checks whether
 * a string parses as a JSON object.
 */
package com.dalneno.smartcontrolos11.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    public static int optInt(JSONObject json, String key, int fallback) {
        if (json != null) {
            try {
                if (json.has(key)) {
                    // If getInt can't convert the stored value, it throws, so the fallback is
                    // returned instead of an error reaching the caller.
                    return json.getInt(key);
                }
            } catch (JSONException e) {
                // Ignore exception
            }
        }
        return fallback;
    }

    public static String optString(JSONObject json, String key, String fallback) {
        if (json != null) {
            try {
                if (json.has(key)) {
                    return json.getString(key);
                }
            } catch (JSONException e) {
                // Ignore exception
            }
        }
        return fallback;
    }

    public static boolean isValidJson(String jsonString) {
        try {
            new JSONObject(jsonString);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
