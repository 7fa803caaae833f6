package com.bravarex.glass.module_account.mvvm.model.data.request.asset

import java.io.Serializable

/**
 *@desc:获取单个资产记录详情接口的参数
 */
data class GetAssetRecordItemParams(val fbAssetRecordId:String):Serializable
