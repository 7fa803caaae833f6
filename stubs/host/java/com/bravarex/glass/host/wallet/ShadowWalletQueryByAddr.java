package com.bravarex.glass.host.wallet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host side of walletapi.WalletQueryByAddr: the fields the app sets on it. */
@Implements(walletapi.WalletQueryByAddr.class)
public class ShadowWalletQueryByAddr extends GoStruct {

    @Implementation
    protected void setQueryByPage(walletapi.QueryByPage v) {
        put("QueryByPage", v);
    }

    @Implementation
    protected void setUtil(walletapi.Util v) {
        put("Util", v);
    }
}
