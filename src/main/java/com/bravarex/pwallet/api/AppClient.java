/*
 * Builds the wallet's HTTP stack. buildHttpClient fills an OkHttp builder with logging, cache and
 * header interceptors, timeouts and proxy rules. provideRetrofit wraps a finished client in
 * Retrofit with a Gson converter and the Apis.HOST base address. The held context feeds the cache
 * directory and the interceptors.
 */
package com.bravarex.pwallet.api;

import android.content.Context;

import com.bravarex.glass.lib_base.config.BaseLibConfig;
import com.bravarex.pwallet.request.api.Apis;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppClient {

    private Context context;

    public AppClient(Context context) {
        this.context = context;
    }

    private Retrofit createRetrofit(Retrofit.Builder builder, OkHttpClient httpClient, String baseUrl) {
        return builder
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public OkHttpClient buildHttpClient(OkHttpClient.Builder builder) {
        RetrofitFactory factory = new RetrofitFactory();

        boolean develop = BaseLibConfig.develop;
        //调试模式下添加日志拦截器
        if (develop) {
            // Logging goes in as a network interceptor, and only when BaseLibConfig.develop is
            // set.
            builder.addNetworkInterceptor(factory.createMyLoggingInterceptor());
        }
        //配置缓存
        Interceptor interceptor = factory.createCacheControlInterceptor(context);
        Cache cache = factory.createCache(context);
        builder.addNetworkInterceptor(interceptor);
        // The same cache interceptor is registered at both levels, so it also runs at application
        // level, where responses served from the cache pass through it.
        builder.addInterceptor(interceptor);
        builder.cache(cache);

        //配置请求头
        builder.addInterceptor(factory.createHeaderInterceptor(context));
        //创建公共查询参数拦截器（未加入客户端）
        factory.createQueryInterceptor(context);

        //配置参数
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        // In develop mode a null proxy leaves OkHttp's default proxy selection in place; otherwise
        // NO_PROXY forces direct connections.
        builder.proxy(develop ? null : Proxy.NO_PROXY);  //发布模式下禁用代理
        // Lets OkHttp retry a request on another route after a connection failure.
        builder.retryOnConnectionFailure(true);

        return builder.build();
    }



    public OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder();
    }

    public Retrofit provideRetrofit(Retrofit.Builder builder, OkHttpClient httpClient) {
        return createRetrofit(builder, httpClient, Apis.HOST);
    }

    public Retrofit.Builder newRetrofitBuilder() {
        return new Retrofit.Builder();
    }

}
