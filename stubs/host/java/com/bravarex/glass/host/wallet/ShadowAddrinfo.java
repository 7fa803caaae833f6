package com.bravarex.glass.host.wallet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host side of walletapi.Addrinfo: the fields the app sets on it. */
@Implements(walletapi.Addrinfo.class)
public class ShadowAddrinfo extends GoStruct {

    @Implementation
    protected void setAddr(String v) {
        put("Addr", v);
    }

    @Implementation
    protected void setAppid(String v) {
        put("Appid", v);
    }

    @Implementation
    protected void setAppSymbol(String v) {
        put("AppSymbol", v);
    }
}
