package com.bravarex.glass.host.wallet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host side of walletapi.WalletBalance: the fields the app sets on it. */
@Implements(walletapi.WalletBalance.class)
public class ShadowWalletBalance extends GoStruct {

    @Implementation
    protected void setCointype(String v) {
        put("Cointype", v);
    }

    @Implementation
    protected void setAddress(String v) {
        put("Address", v);
    }

    @Implementation
    protected void setTokenSymbol(String v) {
        put("TokenSymbol", v);
    }

    @Implementation
    protected void setUtil(walletapi.Util v) {
        put("Util", v);
    }
}
