/*
 * Serializable response wrapping the declaration list, which Gson reads from the key
 * fbDeclaresArray or the alternate key declareArray.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.declare;

import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * description: 需求大厅申报列表
 */
public class DeclareListBean implements Serializable {

    /** 申报列表 */
    @SerializedName(alternate = {"declareArray"}, value = "fbDeclaresArray")
    List<DeclareSimpleBean> declareSimpleList;

    /**
     * Null when the JSON carries neither key.
     */
    public List<DeclareSimpleBean> getDeclareSimpleList() {
        return declareSimpleList;
    }

}
