/*
 * Serializable response for the history list, which Gson reads from fbDeclaresArray or the
 * alternate key declareArray.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.declare;

import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * description: 历史申报列表
 */
public class HistoryDeclareListBean implements Serializable {

    /**
     * Shares its getter name with DeclareListBean; null when neither key is present.
     */
    public List<DeclareSimpleBean> getDeclareSimpleList() {
        return declareArray;
    }

    @SerializedName(alternate = {"declareArray"}, value = "fbDeclaresArray")
    List<DeclareSimpleBean> declareArray;
}
