/*
 * Serializable response holding one amount string, readable only through its getter.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response;

import java.io.Serializable;

public class CPSBean implements Serializable {

    private String amount;

    public String getAmount() {
        return amount;
    }
}
