package com.bravarex.pwallet.request.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * How a token pays its fee: in which coin, and the token's symbol on its chain.
 */
public class WithHold {
    private String tokensymbol;
    @SerializedName("coins_name")
    private String coinsName;

    public String getTokensymbol() {
        return tokensymbol;
    }

    public String getCoinsName() {
        return coinsName;
    }
}
