/*
 * Base Retrofit callback that turns transport failures, HTTP errors and body codes into a few
 * hooks. onResponse treats a 2xx response whose body code is 200 or 0 as success. Other body codes
 * go to handleBusinessError, which signals only 401. Non-2xx responses are rerouted through
 * onFailure, which maps the throwable type to a message for onError.
 */
package com.bravarex.pwallet.api;

import android.util.Log;

import com.bravarex.glass.lib_base.config.BaseLibConfig;
import com.bravarex.pwallet.base.PWalletApplication;
import com.bravarex.pwallet.request.response.HttpResponse;
import com.bravarex.pwallet.utils.WalletHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 简化处理错误信息
 */
public abstract class BaseCallback<T extends HttpResponse> implements Callback<T> {

    /**
     * onStart runs from the constructor, before any subclass field initialisers, so overrides must
     * not rely on those fields.
     */
    public BaseCallback() {
        onStart();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (BaseLibConfig.develop) {
            Log.v("onFailure:", call.request().toString());
        }
        // Checked in order: timeout, then connection, then any other RuntimeException with its own
        // message (which may be null), then everything else.
        if (t instanceof SocketTimeoutException) {
            // 请求超时
            onError(call, "请求超时");
        } else if (t instanceof ConnectException) {
            // 连接错误
            onError(call, "网络连接异常");
        } else if (t instanceof RuntimeException) {
            // 其他异常
            onError(call, t.getMessage());
        } else {
            // 未知错误
            onError(call, "未知错误");
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (BaseLibConfig.develop) Log.v("tag", "onResponse = " + response.code());
        if (response.isSuccessful()) {
            if (response.body() != null && (response.body().getCode() == 200 || response.body().getCode() == 0)) {//注意此处getCode的值
                onSuccess(call, response);
            } else {
                handleBusinessError(call, response);
            }
        } else {
            // The ConnectException branch of onFailure then supplies its fixed connection-error
            // text to onError.
            onFailure(call, new ConnectException(WalletHelper.getNetworkMessage(PWalletApplication.sInstance, 103)));
        }
    }

    /**
     * 业务异常
     */
    public void handleBusinessError(Call<T> call, Response<T> response) {
        // body有值 但是code码不是成功  可在此处做统一处理
        if (response.body() == null) {
            return;
        }
        int code = response.body().getCode();
        // Only 401 triggers a hook; a null body or any other code ends with no callback at all.
        if (code == 401) {
            //token 过期 , 需要跳转到登录页面，去登录 (或者处理自己的逻辑)
            onUnauthorized();
        }
    }

    /**
     * 请求开始  可以 show progress
     */
    public void onStart() {

    }

    /**
     * 请求成功
     */
    public abstract void onSuccess(Call<T> call, Response<T> response);

    /**
     * 请求失败
     */
    public void onError(Call<T> call, String error) {

    }

    /**
     * 身份验证失败
     */
    public void onUnauthorized() {

    }

}
