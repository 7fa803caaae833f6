/*
 * Builds one JSONObject through put calls that catch JSONException and print it.
 */
package com.bravarex.pwallet.manager;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonManager {
    private JSONObject json;

    public JsonManager() {
        json = new JSONObject();
    }

    public JSONObject getJson() {
        return json;
    }

    public void put(String key, Object value) {
        try {
            // Empty strings are skipped, so an earlier value stays. Null is not a String, so it
            // goes to JSONObject.put, which removes the key.
            if (value instanceof String) {
                String stringVal = (String) value;
                if (!TextUtils.isEmpty(stringVal)) {
                    json.put(key, value);
                }
            } else {
                json.put(key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putArray(String key, List<String> value) {
        try {
            // The list becomes a JSONArray of its strings.
            JSONArray array = new JSONArray(value);
            json.put(key, array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
