/*
 * Holds a fee kept as a string, exposed through one getter.
 */
package com.bravarex.glass.module_account.mvvm.model.data.response.asset;

import java.io.Serializable;

public class PickOutFeeBean implements Serializable {

    String fee;
    public String getFee() {
        return fee;
    }
}
