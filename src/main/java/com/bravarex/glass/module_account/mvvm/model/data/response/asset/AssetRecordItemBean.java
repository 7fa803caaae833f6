/*
 * Holds a single asset record: its id, amount, fee, type, status, counterpart address and several
 * time values. Each of the thirteen fields has exactly one plain getter and one setter, with no
 * validation or conversion. Amount, fee, type and status are raw strings, so any parsing or
 * mapping is left to callers.
 */
package com.bravarex.glass.module_account.mvvm.model.data.response.asset;

import java.io.Serializable;

public class AssetRecordItemBean implements Serializable{

    private String fbAssetRecordId;
    private String amount;
    private String type;
    private String status;
    private String otherAddr;
    /**
     * The time values timeStamp, time, finishTime and createTime are all kept as strings, with no
     * format enforced here.
     */
    private String timeStamp;
    private String finishTime;
    private String time;

    public void setFbAssetRecordId(String fbAssetRecordId) {
        this.fbAssetRecordId = fbAssetRecordId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOtherAddr(String otherAddr) {
        this.otherAddr = otherAddr;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFbAssetRecordId() {
        return fbAssetRecordId;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getOtherAddr() {
        return otherAddr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTime() {
        return time;
    }

    public String getFee() {
        return fee;
    }

    /**
     * Returns 0, not null, when the month was never set, because the field is a primitive int.
     */
    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public int getChange() {
        return change;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * These fields are declared after the accessors that use them. Java allows this, since field
     * order inside a class does not affect access.
     */
    private String fee;
    private int month;
    private int year;
    /**
     * Like month and year, change defaults to 0 if nothing sets it.
     */
    private int change;
    private String createTime;

}
