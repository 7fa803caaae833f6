package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Part of the okhttputils stand-in: runs one request on OkHttp's threads; the response is parsed
 * there and handed to the callback on the main thread.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        // The id is always 0 in this stub. The library hands callbacks the id set with id(...) on
        // the request builder.
        final int id = 0;
        OkHttpUtils.runOnMain(() -> callback.onBefore(request, id));
        OkHttpUtils.client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Response none = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                        .code(0).message(String.valueOf(e.getMessage())).build();
                OkHttpUtils.runOnMain(() -> callback.onError(call, none, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    T result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnMain(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    OkHttpUtils.runOnMain(() -> callback.onError(call, response, e, id));
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }
}
