package com.bravarex.glass.host.wallet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host side of walletapi.WalletQueryByTxid: the fields the app sets on it. */
@Implements(walletapi.WalletQueryByTxid.class)
public class ShadowWalletQueryByTxid extends GoStruct {

    @Implementation
    protected void setCointype(String v) {
        put("Cointype", v);
    }

    @Implementation
    protected void setTokenSymbol(String v) {
        put("TokenSymbol", v);
    }

    @Implementation
    protected void setTxid(String v) {
        put("Txid", v);
    }

    @Implementation
    protected void setUtil(walletapi.Util v) {
        put("Util", v);
    }
}
