package com.bravarex.glass.host.wallet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host side of walletapi.Util: the node the app sets on it, which the library calls. */
@Implements(walletapi.Util.class)
public class ShadowUtil extends GoStruct {

    @Implementation
    protected void setNode(String v) {
        put("Node", v);
    }
}
