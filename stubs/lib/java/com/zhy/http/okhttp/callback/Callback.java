package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** Part of the okhttputils stand-in: what a request reports, on the main thread. */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** A message for a failed request: the response's status, else the exception's message. */
    public String validateError(Exception e, Response response) {
        if (response != null && response.code() > 0 && !response.isSuccessful()) {
            return "HTTP " + response.code();
        }
        return e == null ? "" : String.valueOf(e.getMessage());
    }
}
