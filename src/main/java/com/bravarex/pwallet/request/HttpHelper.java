/*
 * Declares the wallet's remote-service operations as methods that each return an unexecuted
 * Retrofit Call, so the caller decides when to run it, blocking with execute() or in the
 * background with enqueue(). Most replies are typed as HttpResponse wrapping a model, list or
 * string payload. saveGameName and getGameName return their bean directly, and addFeedBack and
 * insertTransaction use a raw HttpResponse. RetrofitHelper implements these operations by handing
 * each one to the Apis service.
 */
package com.bravarex.pwallet.request;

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

import retrofit2.Call;

/**
 * Callers code against this interface; the implementation decides whether parameters are passed
 * straight through or packed into a JSON request body.
 */
public interface HttpHelper {

    // 币种列表
    Call<HttpResponse<List<Coin>>> getCoinList(int page, int limit, String id, String name, String nickname, String platform);

    // 游戏名修改

    Call<SaveNameBean> saveGameName(String nickname, String address);

    // 游戏名查询

    Call<GameNameBean> getGameName(String address);

    // 自选列表
    Call<HttpResponse<List<Coin>>> getCoinList(List<String> name);

    /**
     * The implementation sends platform_id and type as given and puts the string list into the
     * body under platform_coins; the reply payload is a single string.
     */
    public Call<HttpResponse<String>> platformCoins(int platform_id, int type, List<String> address);

    // 意见反馈接口
    Call<HttpResponse> addFeedBack(int type, String connect,
                                   String content);

    // 获取推荐信息
    Call<HttpResponse<RecommendInfoBean>> getRecommendInfo();

    // 获取版本信息
    Call<HttpResponse<AppVersion>> getUpdate(int type);

    // 获取代扣信息
    Call<HttpResponse<WithHold>> getWithHold(String paltform, String coinName);

    // 获取矿头信息接口
    Call<HttpResponse<Miner>> getMinerList(String name);

    // 币种详情
    Call<HttpResponse<CoinDetails>> getCoinDetails(int id);

    // 推荐币种列表
    Call<HttpResponse<List<Coin>>> getRecCoinList(int page, int limit, int recommend);

    //搜索币种列表
    Call<HttpResponse<List<Coin>>> searchCoinList(int page, int limit, String keyword, String chain, String platform);

    // 获取支持的链
    Call<HttpResponse<List<ChoseCoin>>> getSupportedChain();

    // 头条的文章列表
    Call<HttpResponse<List<Article>>> getArticleList(int page, int limit, String id, String title, int platform,
                                                     String createAt, String updateAt);

    // 获取公告列表
    Call<HttpResponse<List<Notice>>> getNoticeList(int page, int limit, int id, String title, String author, int status,
                                                   String createAt, String updateAt);

    // 获取备注的接口
    Call<HttpResponse<LocalRemark>> getLocalRemarks(String hash);

    // 存储备注信息的接口
    Call<HttpResponse<List<String>>> saveLocalRemarks(String hash, String memo,
                                                      String coinsFee);

    // 更新本地备注的信息
    Call<HttpResponse<List<String>>> updateLocalRemarks(String hash, String memo);

    /**
     * cate_id is forwarded unchanged, and the reply is a single CommonCateAppBean rather than the
     * list that getClassifyInfo returns.
     */
    Call<HttpResponse<CommonCateAppBean>> getProgramList(String cate_id);

    /**
     * The type string is sent as a JSON body field named type.
     */
    Call<HttpResponse<List<CommonAppBean>>> getRankList(String type);

    /**
     * Takes no parameters and returns the full list of CommonCateAppBean entries.
     */
    Call<HttpResponse<List<CommonCateAppBean>>> getClassifyInfo();

    /**
     * The id is sent inside a JSON body, not as a direct service argument.
     */
    Call<HttpResponse<AppDetails>> getAppInfo(int id);

    /**
     * Takes no parameters; the reply is a list of HotSearchBean.
     */
    Call<HttpResponse<List<HotSearchBean>>> getHotSearch();

    /**
     * name is forwarded unchanged to the service, and the reply uses the same bean type as
     * getClassifyInfo.
     */
    Call<HttpResponse<List<CommonCateAppBean>>> getSearchProgram(String name);

    // 获取浏览器URL
    Call<HttpResponse<String>> getBrowserUrl(String platform);

    // 获取转账交易列表
    Call<HttpResponse<List<Transactions>>> getTransactionList(int page, int limit, String from, String coinname, String chain);

    // 添加并更新转账交易记录
    Call<HttpResponse> insertTransaction(Transactions transactions);
}
