/*
 * Holds one coin's detail record, the data returned by the get-coin-by-id endpoint: identity
 * fields, descriptive text, supply counts and a nested QuotationBean with price figures. The
 * counts are ints at the top level but Strings inside QuotationBean. price appears in both places
 * and each copy is read on its own. The class only stores values through plain getters and
 * setters, and nothing here is derived.
 */
package com.bravarex.pwallet.request.response.model;

import com.bravarex.pwallet.db.entity.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinDetails extends BaseBean {

    /**
     * exchange_count, circulate_count and publish_count are Java ints, so a missing key leaves 0,
     * which looks the same as a real zero.
     */
    private int exchange_count;
    private String platform;
    private int circulate_count;
    private String nickname;
    private String icon;
    private String name;
    /**
     * The response key id is stored as netId, so getNetId returns the server's id. sid is a
     * separate key and is not used in its place.
     */
    @SerializedName("id")
    private String netId;
    private String sid;
    private String chain;
    private String area_search;
    private String paper;
    private String official;
    private String introduce;
    private String release;
    /**
     * The top-level price is kept as text; QuotationBean has its own price, and nothing here keeps
     * the two equal.
     */
    private String price;
    private int publish_count;
    private QuotationBean quotation;
    private String recommend;

    public int getExchange_count() {
        return exchange_count;
    }

    public void setExchange_count(int exchange_count) {
        this.exchange_count = exchange_count;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getCirculate_count() {
        return circulate_count;
    }

    public void setCirculate_count(int circulate_count) {
        this.circulate_count = circulate_count;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNetId() {
        return netId;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getChain() {
        return chain;
    }

    public void setChain(String chain) {
        this.chain = chain;
    }

    public String getArea_search() {
        return area_search;
    }

    public void setArea_search(String area_search) {
        this.area_search = area_search;
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public String getOfficial() {
        return official;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPublish_count() {
        return publish_count;
    }

    public void setPublish_count(int publish_count) {
        this.publish_count = publish_count;
    }

    public QuotationBean getQuotation() {
        return quotation;
    }

    public void setQuotation(QuotationBean quotation) {
        this.quotation = quotation;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    /**
     * Implements Serializable itself, so a quotation can go through Java serialization apart from
     * its CoinDetails; all four of its fields are Strings.
     */
    public static class QuotationBean implements Serializable {

        private String price;
        private String circulate_count;
        private String publish_count;
        /**
         * dollar sits alongside price; both are text and neither is converted from the other here.
         */
        private String dollar;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCirculate_count() {
            return circulate_count;
        }

        public void setCirculate_count(String circulate_count) {
            this.circulate_count = circulate_count;
        }

        public String getPublish_count() {
            return publish_count;
        }

        public void setPublish_count(String publish_count) {
            this.publish_count = publish_count;
        }

        public String getDollar() {
            return dollar;
        }

        public void setDollar(String dollar) {
            this.dollar = dollar;
        }
    }
}
