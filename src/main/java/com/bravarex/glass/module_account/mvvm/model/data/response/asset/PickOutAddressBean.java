package com.bravarex.glass.module_account.mvvm.model.data.response.asset;

import java.io.Serializable;

/**
 * One withdrawal (pick-out) address of the account: its id, the label the user gave it and the
 * address itself.
 */
public class PickOutAddressBean implements Serializable {

    String id;
    String label;
    String address;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getAddress() {
        return address;
    }
}
