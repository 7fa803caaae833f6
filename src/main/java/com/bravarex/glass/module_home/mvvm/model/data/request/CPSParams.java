/*
 * Serializable request body holding one public coins string given at construction.
 */
package com.bravarex.glass.module_home.mvvm.model.data.request;

import java.io.Serializable;

public class CPSParams implements Serializable {

    public String coins;

    public CPSParams(String coins) {
        this.coins = coins;
    }
}
