/*
 * Pairs an integer type with a list of address entries, and has no setters.
 * PickOutAddressManageView replaces its rows only when the type is 1, and shows a null list as
 * empty.
 */
package com.bravarex.glass.module_account.mvvm.model.data.response.asset;

import java.io.Serializable;
import java.util.List;

public class PickOutAddressListBean implements Serializable{

    public PickOutAddressListBean(int type, List<PickOutAddressBean> data) {
        this.type = type;
        this.data = data;
    }

    int type;
    List<PickOutAddressBean> data;

    public List<PickOutAddressBean> getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
