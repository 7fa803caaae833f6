/*
 * Implements HttpHelper over the Retrofit service interface Apis. Each method either forwards its
 * arguments straight to the matching Apis method, or fills a fresh JsonManager with named fields
 * and hands Apis the JSON body that getBody builds from it. The injected Apis instance is the only
 * state kept between calls, and each JsonManager lives for a single method call. getUpdate,
 * getRecCoinList and searchCoinList also add the configured platform_id through handlePlatformId.
 * Each Call is returned unexecuted, so no network traffic happens until the caller runs it.
 */
package com.bravarex.pwallet.request;

import com.bravarex.pwallet.bean.ChoseCoin;
import com.bravarex.pwallet.bean.go.Transactions;
import com.bravarex.pwallet.config.PWalletBaseConfig;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.manager.JsonManager;
import com.bravarex.pwallet.request.api.Apis;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class RetrofitHelper implements HttpHelper {

    /**
     * Performs every request; it is assigned only in the constructor.
     */
    private Apis mApiService;

    /**
     * A null service is stored as is and fails with NullPointerException only when a request
     * method first calls it.
     */
    public RetrofitHelper(Apis apiService) {
        mApiService = apiService;
    }

    /**
     * Renders the JSON object collected so far with toString and labels it application/json; since
     * that type names no charset, OkHttp encodes the text as UTF-8. Each builder calls this last,
     * so a field would have to be put before this call to be sent.
     */
    private RequestBody getBody(JsonManager manager) {
        return RequestBody.create(MediaType.parse("application/json"), manager.getJson().toString());
    }

    /**
     * Reads the static PWalletBaseConfig.mainCoinPlatformId when each request is built, so a value
     * changed at runtime affects only requests built afterwards. platformCoins does not use this
     * and takes platform_id from its own argument.
     */
    private void handlePlatformId(JsonManager mJsonManager) {
        mJsonManager.put("platform_id", PWalletBaseConfig.mainCoinPlatformId);
    }

    @Override
    public Call<HttpResponse> addFeedBack(int type, String connect, String content) {
        return mApiService.addFeedBack(type, connect, content);
    }

    @Override
    public Call<HttpResponse<RecommendInfoBean>> getRecommendInfo() {
        return mApiService.getRecommend();
    }

    @Override
    public Call<HttpResponse<AppVersion>> getUpdate(int type) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("type", type);
        // The body ends up with two fields; for example, type 1 with a configured platform id of 5
        // gives {type: 1, platform_id: 5}.
        handlePlatformId(mJsonManager);
        return mApiService.getUpdate(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<WithHold>> getWithHold(String paltform, String coinName) {
        return mApiService.getWithHold(paltform, coinName);
    }

    @Override
    public Call<HttpResponse<Miner>> getMinerList(String name) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("name", name);
        return mApiService.getMinerList(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<CoinDetails>> getCoinDetails(int id) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("id", id);
        return mApiService.getCoinDetails(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<List<Coin>>> getRecCoinList(int page, int limit, int recommend) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("page", page);
        mJsonManager.put("limit", limit);
        mJsonManager.put("recommend", recommend);
        // platform_id is added after page, limit and recommend, giving four body fields in total.
        handlePlatformId(mJsonManager);
        return mApiService.getRecCoinList(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<List<Coin>>> searchCoinList(int page, int limit, String keyword, String chain, String platform) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("page", page);
        mJsonManager.put("limit", limit);
        mJsonManager.put("keyword", keyword);
        mJsonManager.put("chain", chain);
        mJsonManager.put("platform", platform);
        // This is the only paged coin query that adds platform_id; the two getCoinList overloads
        // do not.
        handlePlatformId(mJsonManager);
        return mApiService.searchCoinList(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<List<ChoseCoin>>> getSupportedChain() {
        return mApiService.getSupportedChain();
    }

    @Override
    public Call<HttpResponse<List<Article>>> getArticleList(int page, int limit, String id, String title, int platform,
                                                            String createAt, String updateAt) {
        // Passes all seven values to the service as separate arguments instead of building a JSON
        // body.
        return mApiService.getArticleList(page, limit, id, title, platform, createAt, updateAt);
    }

    @Override
    public Call<HttpResponse<List<Notice>>> getNoticeList(int page, int limit, int id, String title, String author, int status,
                                                          String createAt, String updateAt) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("page", page);
        mJsonManager.put("limit", limit);
        return mApiService.getNoticeList(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<LocalRemark>> getLocalRemarks(String hash) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("hash", hash);
        // version is fixed at 1 on every lookup, so only the hash varies between requests.
        mJsonManager.put("version", 1);
        return mApiService.getLocalRemarks(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<List<String>>> saveLocalRemarks(String hash, String memo, String coinsFee) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("hash", hash);
        mJsonManager.put("memo", memo);
        // coinsFee goes under the snake_case key coins_fee, so a server-side key rename must be
        // matched here rather than in the parameter name.
        mJsonManager.put("coins_fee", coinsFee);
        return mApiService.saveLocalRemarks(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<List<String>>> updateLocalRemarks(String hash, String memo) {
        // Uses the same hash and memo keys as saveLocalRemarks but sends no coins_fee.
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("hash", hash);
        mJsonManager.put("memo", memo);
        return mApiService.updateLocalRemarks(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<CommonCateAppBean>> getProgramList(String cate_id) {
        return mApiService.getProgramList(cate_id);
    }

    @Override
    public Call<HttpResponse<List<CommonAppBean>>> getRankList(String type) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("type", type);
        return mApiService.getRankList(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<List<CommonCateAppBean>>> getClassifyInfo() {
        return mApiService.getClassifyInfo();
    }

    @Override
    public Call<HttpResponse<String>> platformCoins(int platform_id, int type, List<String> address) {
        JsonManager mJsonManager = new JsonManager();
        // Uses the caller's platform_id rather than handlePlatformId, so the configured main
        // platform is not applied here.
        mJsonManager.put("platform_id", platform_id);
        mJsonManager.put("type", type);
        // The address list goes into the body as a JSON array under platform_coins; for example,
        // two addresses give platform_coins: [first, second].
        mJsonManager.putArray("platform_coins", address);
        return mApiService.platformCoins(getBody(mJsonManager));
    }

    @Override
    public Call<SaveNameBean> saveGameName(String nickname, String address) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("nickname", nickname);
        mJsonManager.put("address", address);
        return mApiService.saveGameName(getBody(mJsonManager));
    }

    @Override
    public Call<GameNameBean> getGameName(String address) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("address", address);
        return mApiService.getGameName(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<List<Coin>>> getCoinList(List<String> name) {
        JsonManager mJsonManager = new JsonManager();
        // Uses the same Apis.getCoinList endpoint as the paged overload below, but sends only a
        // names array, so the server receives a body with a different shape.
        mJsonManager.putArray("names", name);
        return mApiService.getCoinList(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<AppDetails>> getAppInfo(int id) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("id", id);
        return mApiService.getAppInfo(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<List<HotSearchBean>>> getHotSearch() {
        return mApiService.getHotSearch();
    }

    @Override
    public Call<HttpResponse<List<CommonCateAppBean>>> getSearchProgram(String name) {
        return mApiService.getSearchProgram(name);
    }

    @Override
    public Call<HttpResponse<String>> getBrowserUrl(String platform) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("platform", platform);
        // The platform string is the only body field, and the reply payload is a single string.
        return mApiService.getBrowserUrl(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<List<Transactions>>> getTransactionList(int page, int limit, String from, String coinname, String chain) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("page", page);
        mJsonManager.put("limit", limit);
        mJsonManager.put("from", from);
        mJsonManager.put("coinname", coinname);
        mJsonManager.put("chain", chain);
        // All five filters are sent under their own names; only page and limit are numbers.
        return mApiService.getTransactionList(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse> insertTransaction(Transactions transactions) {
        // Copies nine Transactions fields one by one into the body, and a Transactions field not
        // listed here is not sent. A null argument throws NullPointerException at the first
        // getter, before any Call is created.
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("txid", transactions.getTxid());
        mJsonManager.put("chain", transactions.getChain());
        mJsonManager.put("coinname", transactions.getCoinname());
        mJsonManager.put("from", transactions.getFrom());
        mJsonManager.put("to", transactions.getTo());
        mJsonManager.put("value", transactions.getValue());
        mJsonManager.put("fee", transactions.getFee());
        mJsonManager.put("type", transactions.getType());
        mJsonManager.put("note", transactions.getNote());
        return mApiService.insertTransaction(getBody(mJsonManager));
    }

    @Override
    public Call<HttpResponse<List<Coin>>> getCoinList(int page, int limit, String id, String name, String nickname, String platform) {
        JsonManager mJsonManager = new JsonManager();
        mJsonManager.put("page", page);
        mJsonManager.put("limit", limit);
        mJsonManager.put("id", id);
        mJsonManager.put("name", name);
        mJsonManager.put("nickname", nickname);
        mJsonManager.put("platform", platform);
        // Sends paging plus four filter strings to the same endpoint as the list overload above,
        // and adds no platform_id.
        return mApiService.getCoinList(getBody(mJsonManager));
    }
}
