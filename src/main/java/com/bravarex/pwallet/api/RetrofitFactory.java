/*
 * Creates the OkHttp pieces used by the wallet client: a disk cache and a cache-policy interceptor
 * driven by network availability. It also makes a header interceptor that stamps app, device,
 * platform and language headers on each request. Logging interceptors and a query interceptor that
 * appends client, version and token-balance parameters to the URL come from here too. Each factory
 * method returns a new object; the only shared state is the static language-code table.
 */
package com.bravarex.pwallet.api;

import android.content.Context;

import com.bravarex.glass.lib_base.utils.ToolUtils;
import com.bravarex.glass.lib_base.utils.language.LanguageSettingUtil;
import com.bravarex.pwallet.base.PWalletApplication;
import com.bravarex.pwallet.config.PWalletBaseConfig;
import com.bravarex.pwallet.interceptor.MyHttpLoggingInterceptor;
import com.bravarex.pwallet.utils.AppUtils;
import com.bravarex.pwallet.utils.common.NetWorkUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitFactory {

    /**
     * Names of query parameters; only client, version and TokenBalance are added by the query
     * interceptor below.
     */
    public static final String FUNCTION_PARAM = "function";
    public static final String CLIENT_PARAM = "client";
    public static final String VERSION_PARAM = "version";
    public static final String TOKEN_BALANCE_PARAM = "TokenBalance";

    /**
     * Maps the app language setting to the lang header value; only "zh" and "en" have entries, so
     * get returns null for any other.
     */
    public static final Map<String, String> languageCodes = new HashMap<>();

    static {
        languageCodes.put("zh", "zh-CN");
        languageCodes.put("en", "en-US");
    }

    public Cache createCache(Context context) {
        // Cache files live in a walletCache folder under the external cache directory.
        File fileDir = new File(context.getExternalCacheDir(), "walletCache");
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        return new Cache(fileDir, 50 * 1024 * 1024L);//50M 的缓存大小
    }

    /**
     * 根据网络情况设置缓存策略，无网络时强制读取缓存
     *
     * @return 拦截器
     */
    public Interceptor createCacheControlInterceptor(final Context context) {

        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // Without a network the request is rewritten to FORCE_CACHE, so OkHttp answers
                // from cache or with a 504 rather than going online.
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)//为防止因在线时长处没有成功缓存，需要设置只取缓存
                            .build();
                }
                //离线状态下 则使用缓存
                Response response = chain.proceed(request);
                //在线状态
                if (NetWorkUtils.isNetworkAvailable(context)) {
                    // Network availability is checked again after proceed because it can change
                    // during the call; online responses get max-age 0, so a stored copy is stale
                    // at once.
                    int maxAge = 0;
                    // 有网络时, 不缓存, 最大保存时长为0
                    response = response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .removeHeader("wallet")
                            .build();
                } else {
                    // 无网络时，设置超时为4周
                    int maxStale = 60 * 60 * 24 * 28;
                    // 28 days: 60 * 60 * 24 * 28 = 2,419,200 seconds of allowed staleness.
                    response = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("nyn")
                            .build();
                }

                return response;
            }
        };
    }


    /**
     * 添加统一的header。
     */
    public Interceptor createHeaderInterceptor(final Context context) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request oriRequest = chain.request();
                // header() replaces any same-named header already on the request; the method and
                // body are carried over unchanged.
                Request req = oriRequest.newBuilder()
                        .header("AppType","TPOS")
                        .header("Content-Type", "application/json")
                        .header("Accept", "application/json")
                        .header("Fzm-Request-Source", "wallet")
                        .header("FZM-REQUEST-OS", "android")
                        .header("FZM-REQUEST-UUID", ToolUtils.getUuid(PWalletApplication.sInstance))
                        .header("FZM-PLATFORM-ID", String.valueOf(PWalletBaseConfig.mainCoinPlatformId))
                        .header("lang", languageCodes.get(LanguageSettingUtil.getLanguage(context)))
                        .method(oriRequest.method(), oriRequest.body())
                        .build();

                return chain.proceed(req);

            }
        };
    }

    public HttpLoggingInterceptor createHttpLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and full bodies of both requests and responses.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    public MyHttpLoggingInterceptor createMyLoggingInterceptor() {
        MyHttpLoggingInterceptor loggingInterceptor = new MyHttpLoggingInterceptor();
        return loggingInterceptor;
    }

    /**
     * 公共请求的query参数
     */
    public Interceptor createQueryInterceptor(final Context context) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request oriRequest = chain.request();

                oriRequest.method();
                oriRequest.headers();

                // 添加新的参数
                HttpUrl.Builder commonParamsUrlBuilder = oriRequest.url()
                        .newBuilder()
                        .addQueryParameter(CLIENT_PARAM, AppUtils.getClientName(context))
                        .addQueryParameter(VERSION_PARAM, AppUtils.getVersionName(context))
                        .addQueryParameter(TOKEN_BALANCE_PARAM, AppUtils.getTokenBalance(context));

                // Example: /api?a=1 becomes /api?a=1&client=…&version=…&TokenBalance=…, with the
                // values from AppUtils. addQueryParameter appends rather than replaces, so an
                // existing client value would end up duplicated.
                Request newRequest = oriRequest.newBuilder()
                        .url(commonParamsUrlBuilder.build())
                        .build();

                return chain.proceed(newRequest);
            }
        };


    }


}
