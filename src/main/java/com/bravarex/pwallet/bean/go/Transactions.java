/*
 * A record of one transaction with a getter for every field. Only fee and nickName have setters,
 * so those two are the only fields that can be changed here after the record is filled. Being
 * Serializable lets it travel in an Intent or Bundle.
 */
package com.bravarex.pwallet.bean.go;

import java.io.Serializable;

/**
 * One transaction of an address on a chain: who sent how much to whom, its fee, note, block and
 * status (0 confirming, 1 done, -1 failed).
 */
public class Transactions implements Serializable {
    private String txid;
    private String chain;
    private String coinname;
    private String from;
    private String to;
    private String value;
    private String fee;
    private String type;
    private String note;
    private int status;
    private int height;
    private long blocktime;
    /**
     * Unlike the chain fields above it, nickName has a setter, so a name can be attached to the
     * record afterwards.
     */
    private String nickName;

    public String getTxid() {
        return txid;
    }

    public String getChain() {
        return chain;
    }

    public String getCoinname() {
        return coinname;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getValue() {
        return value;
    }

    public String getFee() {
        return fee;
    }

    /**
     * The one chain field that callers can overwrite after the record is filled.
     */
    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getType() {
        return type;
    }

    public String getNote() {
        return note;
    }

    public int getStatus() {
        return status;
    }

    public int getHeight() {
        return height;
    }

    public long getBlocktime() {
        return blocktime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
