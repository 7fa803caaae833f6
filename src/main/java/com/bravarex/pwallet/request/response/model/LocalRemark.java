/*
 * Holds a transaction memo and its fee text, the data read back by the get-memo endpoint.
 */
package com.bravarex.pwallet.request.response.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocalRemark implements Serializable {


    /**
     * Maps the response key coins_fee onto the coinsFee field.
     */
    @SerializedName("coins_fee")
    private String coinsFee;
    private String memo;

    public String getCoinsFee() {
        return coinsFee;
    }

    public void setCoinsFee(String coinsFee) {
        this.coinsFee = coinsFee;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

}
