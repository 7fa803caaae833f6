/*
 * Extension property with only a getter, so the choice is recomputed on every read and nothing is
 * stored.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.kotlin_ext

import com.bravarex.glass.lib_base.BasicBaseApplication
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean

/**
 * 获取申报用户的uid
 * 如果存在转报人则返回第一个转报人的uid
 * 否则返回当前申报用户的uid
 */
val DeclareSimpleBean.uid
    get() = if (!forwardArray.isNullOrEmpty()) {
        // Later forwarders are ignored.
        forwardArray[0].uid
    } else {
        getUserInfo(BasicBaseApplication.sInstance).uid
    }
