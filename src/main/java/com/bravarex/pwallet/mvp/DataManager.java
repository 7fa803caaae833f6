/*
 * Implements HttpHelper by forwarding each call unchanged to the HttpHelper passed to the
 * constructor, so presenters and models can reach all network requests through one object. No
 * method runs a request: each returns the Retrofit Call built by the delegate, which the caller
 * must start with execute or enqueue. There is no null check on the delegate, so a null helper
 * fails only when a method is first called.
 */
package com.bravarex.pwallet.mvp;

import com.bravarex.pwallet.bean.ChoseCoin;
import com.bravarex.pwallet.bean.go.Transactions;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.request.HttpHelper;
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

public class DataManager implements HttpHelper {
    /**
     * Set once in the constructor; every method below reads it and adds no logic of its own.
     */
    HttpHelper httpHelper;
    public DataManager(HttpHelper httpHelper) {
        this.httpHelper = httpHelper;
    }

    @Override
    public Call<HttpResponse> addFeedBack(int type, String connect, String content) {
        return httpHelper.addFeedBack(type,connect,content);
    }

    @Override
    public Call<HttpResponse<AppDetails>> getAppInfo(int id) {
        return httpHelper.getAppInfo(id);
    }

    /**
     * Paged article query: page and limit first, then the filters id, title, platform and the
     * createAt and updateAt strings, forwarded in that order.
     */
    @Override
    public Call<HttpResponse<List<Article>>> getArticleList(int page, int limit, String id, String title, int platform,String createAt,String updateAt) {
        return httpHelper.getArticleList(page,limit,id,title,platform,createAt,updateAt);
    }

    @Override
    public Call<HttpResponse<String>> getBrowserUrl(String platform) {
        return httpHelper.getBrowserUrl(platform);
    }

    @Override
    public Call<HttpResponse<List<CommonCateAppBean>>> getClassifyInfo() {
        return httpHelper.getClassifyInfo();
    }

    @Override
    public Call<HttpResponse<CoinDetails>> getCoinDetails(int id) {
        return httpHelper.getCoinDetails(id);
    }

    /**
     * Looks coins up by a list of names; the other getCoinList overload at the end pages and
     * filters instead.
     */
    @Override
    public Call<HttpResponse<List<Coin>>> getCoinList(List<String> names) {
        return httpHelper.getCoinList(names);
    }

    /**
     * Returns Call<GameNameBean> without the HttpResponse wrapper used by most methods here;
     * saveGameName does the same with SaveNameBean.
     */
    @Override
    public Call<GameNameBean> getGameName(String address) {
        return httpHelper.getGameName(address);
    }

    @Override
    public Call<HttpResponse<List<HotSearchBean>>> getHotSearch() {
        return httpHelper.getHotSearch();
    }

    @Override
    public Call<HttpResponse<LocalRemark>> getLocalRemarks(String hash) {
        return httpHelper.getLocalRemarks(hash);
    }

    @Override
    public Call<HttpResponse<Miner>> getMinerList(String name) {
        return httpHelper.getMinerList(name);
    }

    /**
     * Eight arguments go through by position: ids and status are ints, while the dates stay
     * strings.
     */
    @Override
    public Call<HttpResponse<List<Notice>>> getNoticeList(int page, int limit, int id, String title, String author, int status, String createAt, String updateAt) {
        return httpHelper.getNoticeList(page,limit,id,title,author,status,createAt,updateAt);
    }

    /**
     * cate_id is a String here, although getAppInfo and getCoinDetails take int ids.
     */
    @Override
    public Call<HttpResponse<CommonCateAppBean>> getProgramList(String cate_id) {
        return httpHelper.getProgramList(cate_id);
    }

    @Override
    public Call<HttpResponse<List<CommonAppBean>>> getRankList(String type) {
        return httpHelper.getRankList(type);
    }

    /**
     * recommend is passed as an int alongside page and limit, with no checking of its range.
     */
    @Override
    public Call<HttpResponse<List<Coin>>> getRecCoinList(int page, int limit, int recommend) {
        return httpHelper.getRecCoinList(page,limit,recommend);
    }

    @Override
    public Call<HttpResponse<RecommendInfoBean>> getRecommendInfo() {
        return httpHelper.getRecommendInfo();
    }

    @Override
    public Call<HttpResponse<List<CommonCateAppBean>>> getSearchProgram(String name) {
        return httpHelper.getSearchProgram(name);
    }

    @Override
    public Call<HttpResponse<List<ChoseCoin>>> getSupportedChain() {
        return httpHelper.getSupportedChain();
    }

    /**
     * Transaction history filtered by sender address, coin name and chain, paged by page and
     * limit.
     */
    @Override
    public Call<HttpResponse<List<Transactions>>> getTransactionList(int page, int limit, String from, String coinname, String chain) {
        return httpHelper.getTransactionList(page,limit,from,coinname,chain);
    }

    @Override
    public Call<HttpResponse<AppVersion>> getUpdate(int type) {
        return httpHelper.getUpdate(type);
    }

    /**
     * The first parameter, spelled paltform, goes to the delegate as its first argument unchanged.
     */
    @Override
    public Call<HttpResponse<WithHold>> getWithHold(String paltform, String coinName) {
        return httpHelper.getWithHold(paltform,coinName);
    }

    /**
     * Sends the whole Transactions object to the delegate; the reply is an untyped HttpResponse.
     */
    @Override
    public Call<HttpResponse> insertTransaction(Transactions transactions) {
        return httpHelper.insertTransaction(transactions);
    }

    /**
     * platform_id and type are ints; the addressList reference is handed to the delegate as given.
     */
    @Override
    public Call<HttpResponse<String>> platformCoins(int platform_id, int type, List<String> addressList) {
        return httpHelper.platformCoins(platform_id, type, addressList);
    }

    @Override
    public Call<SaveNameBean> saveGameName(String nickname, String address) {
        return httpHelper.saveGameName(nickname, address);
    }

    /**
     * Takes hash, memo and coinsFee in that order; updateLocalRemarks below takes only hash and
     * memo.
     */
    @Override
    public Call<HttpResponse<List<String>>> saveLocalRemarks(String hash, String memo, String coinsFee) {
        return httpHelper.saveLocalRemarks(hash, memo,coinsFee);
    }

    @Override
    public Call<HttpResponse<List<Coin>>> searchCoinList(int page, int limit, String keyWord, String chain, String platform) {
        return httpHelper.searchCoinList(page,limit,keyWord,chain,platform);
    }

    @Override
    public Call<HttpResponse<List<String>>> updateLocalRemarks(String hash, String memo) {
        return httpHelper.updateLocalRemarks(hash, memo);
    }

    /**
     * Overload of getCoinList(List) told apart by its paging and filter arguments.
     */
    @Override
    public Call<HttpResponse<List<Coin>>> getCoinList(int page, int limit, String id, String name, String nickname,String platform) {
        return httpHelper.getCoinList( page, limit, id, name,nickname,platform);
    }
}
