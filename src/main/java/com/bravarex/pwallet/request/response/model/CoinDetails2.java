/*
 * Holds a richer coin detail record than CoinDetails. It has the same identity and text fields,
 * plus a list of exchanges and a wider quotation with high, low, change, rank and market values in
 * BTC, RMB and USD. Unlike CoinDetails it has no netId mapped from id, and its two top-level
 * supply counts are declared as Object. The nested types only store values, and every quotation
 * figure stays as received text.
 */
package com.bravarex.pwallet.request.response.model;

import com.bravarex.pwallet.db.entity.BaseBean;

import java.util.List;

public class CoinDetails2 extends BaseBean {

    /**
     * Null when the record has no exchange object, so check it before reading
     * getExchange().getData().
     */
    private ExchangeBean exchange;
    private String platform;
    /**
     * Declared as Object, so a number or a string in the response is accepted as it comes. Callers
     * must check the runtime type before treating it as a count, and String.valueOf gives the text
     * "null" when it is unset.
     */
    private Object circulate_count;
    private String icon;
    private String name;
    private String sid;
    private String chain;
    /**
     * A different class from CoinDetails.QuotationBean, with more fields and without Serializable,
     * so the two cannot be swapped.
     */
    private QuotationBean quotation;
    private String area_search;
    private String paper;
    private String official;
    private String introduce;
    private String release;
    private String price;
    /**
     * Typed as Object like circulate_count. QuotationBean also carries a publish_count as a
     * String, and the two are read independently.
     */
    private Object publish_count;
    private String nickname;
    private String recommend;

    public ExchangeBean getExchange() {
        return exchange;
    }

    public void setExchange(ExchangeBean exchange) {
        this.exchange = exchange;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Object getCirculate_count() {
        return circulate_count;
    }

    public void setCirculate_count(Object circulate_count) {
        this.circulate_count = circulate_count;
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

    public QuotationBean getQuotation() {
        return quotation;
    }

    public void setQuotation(QuotationBean quotation) {
        this.quotation = quotation;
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

    public Object getPublish_count() {
        return publish_count;
    }

    public void setPublish_count(Object publish_count) {
        this.publish_count = publish_count;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * count and data are separate fields, and nothing ties count to data.size(), so a list of 3
     * exchanges may arrive with any count value.
     */
    public static class ExchangeBean {

        private int count;
        /**
         * Null if the response omits data, so iterate only after a null check.
         */
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * name : 交易所名称
             * url : 交易页面地址
             */

            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Holds the quotation figures for this record. All twelve fields are Strings, so any
     * arithmetic needs a parse first, and parsing an empty value throws NumberFormatException.
     */
    public static class QuotationBean {

        private String btc;
        private String dollar;
        private String price;
        private String high;
        /**
         * change is stored in whatever sign and format the server sends; this class does not
         * compute it from high, low or price.
         */
        private String change;
        private String low;
        private String circulate_count;
        /**
         * Market value comes in three currency fields side by side, and none is converted from
         * another here, so each must be read on its own.
         */
        private String circulate_value_btc;
        private String circulate_value_rmb;
        private String circulate_value_usd;
        private String publish_count;
        /**
         * rank is text, so sorting coins by it needs Integer.parseInt first; compared as strings,
         * "10" sorts before "9".
         */
        private String rank;

        public String getBtc() {
            return btc;
        }

        public void setBtc(String btc) {
            this.btc = btc;
        }

        public String getDollar() {
            return dollar;
        }

        public void setDollar(String dollar) {
            this.dollar = dollar;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getHigh() {
            return high;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public String getLow() {
            return low;
        }

        public void setLow(String low) {
            this.low = low;
        }

        public String getCirculate_count() {
            return circulate_count;
        }

        public void setCirculate_count(String circulate_count) {
            this.circulate_count = circulate_count;
        }

        public String getCirculate_value_btc() {
            return circulate_value_btc;
        }

        public void setCirculate_value_btc(String circulate_value_btc) {
            this.circulate_value_btc = circulate_value_btc;
        }

        public String getCirculate_value_rmb() {
            return circulate_value_rmb;
        }

        public void setCirculate_value_rmb(String circulate_value_rmb) {
            this.circulate_value_rmb = circulate_value_rmb;
        }

        public String getCirculate_value_usd() {
            return circulate_value_usd;
        }

        public void setCirculate_value_usd(String circulate_value_usd) {
            this.circulate_value_usd = circulate_value_usd;
        }

        public String getPublish_count() {
            return publish_count;
        }

        public void setPublish_count(String publish_count) {
            this.publish_count = publish_count;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }
    }
}
