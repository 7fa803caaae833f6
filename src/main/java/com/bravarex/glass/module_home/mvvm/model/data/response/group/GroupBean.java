/*
 * Plain data holder for one group entry: identity and owner fields, an address with coordinates, a
 * three-level category path and a nested list of named packages with prices. Every field is
 * private and reached only through getters and setters, with no logic or checks between them, so
 * values come back exactly as stored. Unlike the declare beans it does not implement Serializable,
 * so it cannot be passed by Java serialization as it stands.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.group;

import java.util.List;

public class GroupBean {

    /**
     * The group's own id is an int while uid is a string, so keep the two types apart when
     * matching records.
     */
    private String uid;
    private String nickname;
    private int id;
    private String name;
    private String icon;
    private String posters;
    private String address;
    private String addressUrl;
    private String operationTime;
    private String bannerUrl;
    /**
     * distance, perCapita, lon and lat are kept as strings, so callers must parse them before any
     * arithmetic or numeric sorting. A string sort puts "10" before "9".
     */
    private String distance;
    private String circle;
    private String perCapita;
    /**
     * The region codes are longs, and nothing here checks that the country, province and city
     * codes agree with one another.
     */
    private long countryCode;
    private long provinceCode;
    private long cityCode;
    private String lon;
    private String lat;
    /**
     * The three category levels are separate names, one to three. The accessors below come in a
     * different order, but each one maps to its own field.
     */
    private String categoryOneName;
    private String categoryTwoName;
    private String categoryThreeName;

    /**
     * This is null when the payload omits it. The getter hands back this same list, so changes
     * made through it alter the bean.
     */
    private List<GbPackage> gbPackage;

    public String getAddress() {
        return address;
    }

    public String getAddressUrl() {
        return addressUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getCategoryOneName() {
        return categoryOneName;
    }

    public String getCategoryThreeName() {
        return categoryThreeName;
    }

    public String getCategoryTwoName() {
        return categoryTwoName;
    }

    public String getCircle() {
        return circle;
    }

    public long getCityCode() {
        return cityCode;
    }

    public long getCountryCode() {
        return countryCode;
    }

    public String getDistance() {
        return distance;
    }

    public List<GbPackage> getGbPackage() {
        return gbPackage;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getPerCapita() {
        return perCapita;
    }

    public String getPosters() {
        return posters;
    }

    public long getProvinceCode() {
        return provinceCode;
    }

    public String getUid() {
        return uid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressUrl(String addressUrl) {
        this.addressUrl = addressUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setCategoryOneName(String categoryOneName) {
        this.categoryOneName = categoryOneName;
    }

    public void setCategoryThreeName(String categoryThreeName) {
        this.categoryThreeName = categoryThreeName;
    }

    public void setCategoryTwoName(String categoryTwoName) {
        this.categoryTwoName = categoryTwoName;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public void setCityCode(long cityCode) {
        this.cityCode = cityCode;
    }

    public void setCountryCode(long countryCode) {
        this.countryCode = countryCode;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setGbPackage(List<GbPackage> gbPackage) {
        this.gbPackage = gbPackage;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public void setPerCapita(String perCapita) {
        this.perCapita = perCapita;
    }

    public void setPosters(String posters) {
        this.posters = posters;
    }

    public void setProvinceCode(long provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * A single package entry with a name and two prices. Like the outer class, it is not
     * Serializable.
     */
    public static class GbPackage {

        /**
         * Prices are doubles, so binary rounding can show up in sums: for example, 0.1 + 0.2 gives
         * 0.30000000000000004. Round or format prices before display.
         */
        private double dicPrice;
        private String name;
        private double price;

        public double getDicPrice() {
            return dicPrice;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public void setDicPrice(double dicPrice) {
            this.dicPrice = dicPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(double price) {
            this.price = price;
        }

    }
}
