package com.bravarex.glass.host.wallet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host side of walletapi.WalletImporAddr: the fields the app sets on it. */
@Implements(walletapi.WalletImporAddr.class)
public class ShadowWalletImporAddr extends GoStruct {

    @Implementation
    protected void setCointype(String v) {
        put("Cointype", v);
    }

    @Implementation
    protected void setAddrinfo(walletapi.Addrinfo v) {
        put("Addrinfo", v);
    }

    @Implementation
    protected void setUtil(walletapi.Util v) {
        put("Util", v);
    }
}
