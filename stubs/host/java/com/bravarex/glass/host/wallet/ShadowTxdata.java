package com.bravarex.glass.host.wallet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host side of walletapi.Txdata: the fields the app sets on it. */
@Implements(walletapi.Txdata.class)
public class ShadowTxdata extends GoStruct {

    @Implementation
    protected void setAmount(double v) {
        put("Amount", v);
    }

    @Implementation
    protected void setFee(double v) {
        put("Fee", v);
    }

    @Implementation
    protected void setFrom(String v) {
        put("From", v);
    }

    @Implementation
    protected void setNote(String v) {
        put("Note", v);
    }

    @Implementation
    protected void setTo(String v) {
        put("To", v);
    }
}
