package com.bravarex.glass.host.wallet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host side of walletapi.WalletSendTx: the fields the app sets on it. */
@Implements(walletapi.WalletSendTx.class)
public class ShadowWalletSendTx extends GoStruct {

    @Implementation
    protected void setCointype(String v) {
        put("Cointype", v);
    }

    @Implementation
    protected void setSignedTx(String v) {
        put("SignedTx", v);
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
