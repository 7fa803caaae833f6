/*
 * Holds the request fields for a list of asset records: a type code from the constants below, a
 * month, a timeStamp, and a size that defaults to "10".
 */
package com.bravarex.glass.module_account.mvvm.model.data.request.asset

import java.io.Serializable

/**
 *@desc:获取资产流水记录列表的接口参数
 */
data class GetAssetRecordListParams(var type:Int,var
 month:String, var timeStamp:String="",
 val size:String=10.toString()) :
    Serializable{

    companion object{
        const val TYPE_ALL=1//所有
        const val TYPE_RECHARGE=2//充值
        const val TYPE_PICK_OUT=3//提现
    }

    /**
     * SOURCE retention keeps this annotation out of compiled classes.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
