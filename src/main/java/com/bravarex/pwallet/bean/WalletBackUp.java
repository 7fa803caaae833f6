/*
 * Pairs a mnem string with a select state meant to be SELECTED or UN_SELECTED. The int field
 * defaults to 0, which equals UN_SELECTED, so a new backup entry starts unselected.
 */
package com.bravarex.pwallet.bean;

import java.io.Serializable;

public class WalletBackUp implements Serializable {

    private String mnem;
    private int select;

    public static final int SELECTED = 1;
    public static final int UN_SELECTED = 0;

    public String getMnem() {
        return mnem;
    }

    public void setMnem(String mnem) {
        this.mnem = mnem;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
