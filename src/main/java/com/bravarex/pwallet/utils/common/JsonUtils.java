/*
 * Parses JSON text into an object of the given class through one shared Gson instance.
 */
package com.bravarex.pwallet.utils.common;

import com.google.gson.Gson;

/**
 * JSON to objects with Gson.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
