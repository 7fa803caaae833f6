/*
 * Mutable holder for one PWallet, set at construction and replaceable through setWallet.
 */
package com.bravarex.pwallet.event;

import com.bravarex.pwallet.db.entity.PWallet;

public class MyWalletEvent {
    private PWallet wallet;

    public MyWalletEvent(PWallet wallet){
        this.wallet = wallet;
    }

    public PWallet getWallet() {
        return wallet;
    }

    public void setWallet(PWallet wallet) {
        this.wallet = wallet;
    }
}
