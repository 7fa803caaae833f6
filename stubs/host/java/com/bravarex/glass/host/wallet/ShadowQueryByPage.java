package com.bravarex.glass.host.wallet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host side of walletapi.QueryByPage: the fields the app sets on it. */
@Implements(walletapi.QueryByPage.class)
public class ShadowQueryByPage extends GoStruct {

    @Implementation
    protected void setCointype(String v) {
        put("Cointype", v);
    }

    @Implementation
    protected void setTokenSymbol(String v) {
        put("TokenSymbol", v);
    }

    @Implementation
    protected void setAddress(String v) {
        put("Address", v);
    }

    @Implementation
    protected void setCount(long v) {
        put("Count", v);
    }

    @Implementation
    protected void setDirection(long v) {
        put("Direction", v);
    }

    @Implementation
    protected void setIndex(long v) {
        put("Index", v);
    }
}
