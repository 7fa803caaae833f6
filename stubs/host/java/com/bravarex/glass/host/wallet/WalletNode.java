package com.bravarex.glass.host.wallet;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The wallet library's calls to its node (the URL the app sets as the library's Util node): one
 * JSON request {method, params}, answered with {id, result, error}.
 */
final class WalletNode {
    private static final Gson GSON = new Gson();

    private WalletNode() {
    }

    /** The node's answer as sent; throws with the node's error when it has one. */
    static byte[] call(String node, String method, Map<String, Object> params) throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("method", method);
        request.add("params", GSON.toJsonTree(params));
        HttpURLConnection connection = (HttpURLConnection) new URL(node).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        byte[] answer = body.toByteArray();
        JsonObject json = JsonParser.parseString(new String(answer, StandardCharsets.UTF_8)).getAsJsonObject();
        if (json.has("error") && !json.get("error").isJsonNull()) {
            throw new Exception(json.get("error").getAsString());
        }
        return answer;
    }
}
