/*
 * Holds a single address string, exposed only through a getter.
 */
package com.bravarex.glass.module_account.mvvm.model.data.response.asset;

import java.io.Serializable;

public class ChargeAddressBean implements Serializable {

    String address;

    public String getAddress() {
        return address;
    }

}
