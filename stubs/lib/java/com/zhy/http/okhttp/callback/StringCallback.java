package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/** Part of the okhttputils stand-in: the response body as a string. */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
