/*
 * Declares the wallet backend's HTTP endpoints as a Retrofit service, with each method mapping a
 * relative path and its arguments to a Call. The response is parsed into HttpResponse or, for a
 * few methods, straight into a bean. Callers get an implementation from a Retrofit instance, build
 * any payload, then execute or enqueue the Call. Nothing is sent before that, and a Call runs only
 * once, so a retry needs clone(). GET methods put their arguments in the query string, most POST
 * methods take a caller-built RequestBody, and addFeedBack posts form fields.
 */
package com.bravarex.pwallet.request.api;

import com.bravarex.pwallet.api.ApiEnv;
import com.bravarex.pwallet.bean.ChoseCoin;
import com.bravarex.pwallet.bean.go.Transactions;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.request.response.HttpResponse;
import com.bravarex.pwallet.request.response.model.AppDetails;
import com.bravarex.pwallet.request.response.model.AppVersion;
import com.bravarex.pwallet.request.response.model.Article;
import com.bravarex.pwallet.request.response.model.CoinDetails;
import com.bravarex.pwallet.request.response.model.CommonAppBean;
import com.bravarex.pwallet.request.response.model.CommonCateAppBean;
import com.bravarex.pwallet.request.response.model.GameNameBean;
import com.bravarex.pwallet.request.response.model.HotSearchBean;
import com.bravarex.pwallet.request.response.model.LocalRemark;
import com.bravarex.pwallet.request.response.model.Miner;
import com.bravarex.pwallet.request.response.model.Notice;
import com.bravarex.pwallet.request.response.model.RecommendInfoBean;
import com.bravarex.pwallet.request.response.model.SaveNameBean;
import com.bravarex.pwallet.request.response.model.WithHold;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Apis {

    /**
     * Interface fields are implicitly static and final, so ApiEnv is asked for this URL once, when
     * the interface is first initialized, and a later change in ApiEnv is not seen here. The paths
     * carry no leading slash, so Retrofit resolves them against the base URL it was built with.
     */
    String HOST = ApiEnv.getWebBaseUrl();

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing a null cate_id
     * requests the path with no cate_id at all.
     */
    @GET("interface/application/get-apps-by-cate")
    Call<HttpResponse<CommonCateAppBean>> getProgramList(@Query("cate_id") String cate_id);

    @GET("interface/application/get-hot-search")
    Call<HttpResponse<List<HotSearchBean>>> getHotSearch();

    @GET("interface/application/app-search")
    Call<HttpResponse<List<CommonCateAppBean>>> getSearchProgram(@Query("name") String name);

    @GET("interface/coin/get-with-hold")
    Call<HttpResponse<WithHold>> getWithHold(@Query("platform") String platform, @Query("coinname") String coinName);


    /**
     * The three int parameters are always sent, even as 0, while each null String filter is
     * dropped from the URL. For example, page 1, limit 20, status 0 and four nulls give a query
     * with only page=1, limit=20 and status=0.
     */
    @GET("interface/article/list")
    Call<HttpResponse<List<Article>>> getArticleList(@Query("page") int page, @Query("limit") int limit,
                                                     @Query("id") String id, @Query("title") String title,
                                                     @Query("status") int status, @Query("create_at") String create_at,
                                                     @Query("update_at") String update_at);

    /**
     * The caller builds the RequestBody, so its media type and content are whatever the caller
     * chose, and Retrofit sends it as given.
     */
    @POST("interface/application/rank-list")
    Call<HttpResponse<List<CommonAppBean>>> getRankList(@Body RequestBody body);

    /**
     * Takes no parameters, yet Retrofit still issues a POST and sends an empty body; getRecommend
     * works the same way.
     */
    @POST("interface/application/cate-app-info")
    Call<HttpResponse<List<CommonCateAppBean>>> getClassifyInfo();

    @POST("interface/application/index")
    Call<HttpResponse<RecommendInfoBean>> getRecommend();

    @POST("interface/application/app-info")
    Call<HttpResponse<AppDetails>> getAppInfo(@Body RequestBody body);

    @POST("interface/coin/get-miner-fee-by-name")
    Call<HttpResponse<Miner>> getMinerList(@Body RequestBody body);

    /**
     * The data is typed as a plain String, so any structure inside it has to be parsed by the
     * caller.
     */
    @POST("interface/platform-coins")
    Call<HttpResponse<String>> platformCoins(@Body RequestBody body);

    //按平台获取区块浏览器地址
    @POST("interface/coin/get-brower-by-platform")
    Call<HttpResponse<String>> getBrowserUrl(@Body RequestBody body);

    //获取公告列表
    @POST("interface/notice/list")
    Call<HttpResponse<List<Notice>>> getNoticeList(@Body RequestBody body);

    /**
     * Add and update share the same request style and both return a list of strings as their data.
     */
    @POST("interface/trade/add-memo")
    Call<HttpResponse<List<String>>> saveLocalRemarks(@Body RequestBody body);

    @POST("interface/trade/update-memo")
    Call<HttpResponse<List<String>>> updateLocalRemarks(@Body RequestBody body);

    @POST("interface/trade/get-memo")
    Call<HttpResponse<LocalRemark>> getLocalRemarks(@Body RequestBody body);

    @POST("interface/app/update-version")
    Call<HttpResponse<AppVersion>> getUpdate(@Body RequestBody body);

    /**
     * Sent as application/x-www-form-urlencoded rather than JSON. The inviteUrl argument goes
     * under the form key connect, and the raw HttpResponse type leaves the returned data untyped.
     */
    @FormUrlEncoded
    @POST("interface/feedback/add")
    Call<HttpResponse> addFeedBack(@Field("type") int type, @Field("connect") String inviteUrl,
                                             @Field("content") String content);

    /**
     * 代币市场接口列表
     */
    @POST("interface/coin/coin-index")
    Call<HttpResponse<List<Coin>>> getCoinList(@Body RequestBody body);

    //获取新加的需要推荐的coin
    @POST("interface/coin/get-new-rec-list")
    Call<HttpResponse<List<Coin>>> getRecCoinList(@Body RequestBody body);
    //获取支持链
    @GET("interface/supported-chain")
    Call<HttpResponse<List<ChoseCoin>>> getSupportedChain();

    /**
     * 添加交易记录
     */
    @POST("interface/bill/insert")
    Call<HttpResponse> insertTransaction(@Body RequestBody body);

    /**
     * 交易记录列表
     */
    @POST("interface/bill/bill-list")
    Call<HttpResponse<List<Transactions>>> getTransactionList(@Body RequestBody body);

    /**
     * 通过地址获取钱包昵称
     */
    @POST("interface/game/get-nickname-by-address")
    Call<GameNameBean> getGameName(@Body RequestBody body);

    /**
     * 保存地址 地址昵称关系
     */
    @POST("interface/game/save-address-and-nickname")
    Call<SaveNameBean> saveGameName(@Body RequestBody body);
    //币种搜索
    @POST("interface/coin/search")
    Call<HttpResponse<List<Coin>>> searchCoinList(@Body RequestBody body);
    //按id获取币种详情
    @POST("interface/coin/get-coin-by-id")
    Call<HttpResponse<CoinDetails>> getCoinDetails(@Body RequestBody body);

}
