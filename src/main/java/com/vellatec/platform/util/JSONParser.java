/*
 * Reads one key from a JSON object string and returns it as text.
 */
package com.vellatec.platform.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    public static String getStringFromJsonString(String key, String JsonString) {
        JSONObject object = null;
        String value = "";
        try {
            object = new JSONObject(JsonString);
            // optString gives "" for a missing key; invalid JSON also returns "" after the stack
            // trace.
            value = object.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
}
