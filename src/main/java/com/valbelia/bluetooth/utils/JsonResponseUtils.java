/*
 * Both methods parse the whole string and throw JSONException when it is not a JSON object.
 */
package com.valbelia.bluetooth.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unwraps the server envelope {"success":..,"code":..,"data":..}.
 */
public final class JsonResponseUtils {
    private JsonResponseUtils() {
    }

    public static JSONArray getDataArray(String json) throws JSONException {
        // Returns null when data is missing or is not an array.
        return new JSONObject(json).optJSONArray("data");
    }

    public static String getDataString(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // Returns null for a missing or JSON null value; getString coerces a number or boolean to
        // its text.
        return object.isNull("data") ? null : object.getString("data");
    }
}
