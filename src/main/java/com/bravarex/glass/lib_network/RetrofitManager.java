/*
 * Builds four Retrofit clients once per process and hands them out through getInstance. The
 * constructor makes one OkHttpClient with a 15 s connect timeout, a 30 s read timeout and a
 * logging interceptor. It then passes that same client to create for each base URL, so all four
 * share its connection pool and settings. Each Retrofit parses bodies with Gson.
 */
package com.bravarex.glass.lib_network;

import com.bravarex.glass.lib_base.config.BaseLibConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit instances, one per backend, on the base URLs from base.properties: the
 * primary on BASE_URL, the secondary on BASE_URL_EXPERT, the tertiary on BASE_URL_ZHAOBI and the
 * quaternary on BASE_URL_SHOP. They share one OkHttp client that logs in develop mode.
 */
public class RetrofitManager {
    /**
     * volatile, so a thread that reads it outside the lock in getInstance sees a fully constructed
     * manager and not a half-built one.
     */
    private static volatile RetrofitManager instance;

    private final Retrofit primaryRetrofit;
    private final Retrofit secondaryRetrofit;
    private final Retrofit tertiaryRetrofit;
    private final Retrofit quaternaryRetrofit;

    private RetrofitManager() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY logs the headers and full body of every call, while NONE makes the interceptor a
        // pass-through.
        logging.setLevel(BaseLibConfig.develop ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();
        primaryRetrofit = create(client, BaseLibConfig.baseUrl);
        secondaryRetrofit = create(client, BaseLibConfig.expertUrl);
        tertiaryRetrofit = create(client, BaseLibConfig.zhaobiUrl);
        quaternaryRetrofit = create(client, BaseLibConfig.shopUrl);
    }

    private static Retrofit create(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitManager getInstance() {
        // Double-checked locking. The outer check skips the lock once the manager exists, and the
        // inner check stops a thread that waited on the lock from building a second manager.
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getPrimaryRetrofit() {
        return primaryRetrofit;
    }

    public Retrofit getSecondaryRetrofit() {
        return secondaryRetrofit;
    }

    public Retrofit getTertiaryRetrofit() {
        return tertiaryRetrofit;
    }

    public Retrofit getQuaternaryRetrofit() {
        return quaternaryRetrofit;
    }
}
