/*
 * Wraps a list of asset records. The getter returns the stored list itself, which stays null
 * unless something populates it.
 */
package com.bravarex.glass.module_account.mvvm.model.data.response.asset;

import java.io.Serializable;
import java.util.List;

public class AssetRecordListBean implements Serializable{

    List<AssetRecordItemBean> assetRecordArray;

    public List<AssetRecordItemBean> getAssetRecordArray() {
        return assetRecordArray;
    }
}
