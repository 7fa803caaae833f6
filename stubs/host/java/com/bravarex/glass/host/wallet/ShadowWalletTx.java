package com.bravarex.glass.host.wallet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host side of walletapi.WalletTx: the fields the app sets on it. */
@Implements(walletapi.WalletTx.class)
public class ShadowWalletTx extends GoStruct {

    @Implementation
    protected void setCointype(String v) {
        put("Cointype", v);
    }

    @Implementation
    protected void setTokenSymbol(String v) {
        put("TokenSymbol", v);
    }

    @Implementation
    protected void setTx(walletapi.Txdata v) {
        put("Tx", v);
    }

    @Implementation
    protected void setUtil(walletapi.Util v) {
        put("Util", v);
    }
}
