/*
 * Declares the suspending asset operations, from records and deposit addresses to withdrawal fees,
 * codes and address management. Every method returns MyResponse, and all except getChargeAddress
 * and getPickOutAddressList take a dedicated params type. AssetRepository implements it by
 * delegating to AssetRemoteSource.
 */
package com.bravarex.glass.module_account.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.AddAddressForPickOutParams
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.DeletePickOutAddressParams
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.GetAssetRecordItemParams
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.GetAssetRecordListParams
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.GetPickOutFeeParams
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.RequestPickOutMoneyParams
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.SendCodeForAddPickOutAddressParams
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.SendCodeForPickOutMoneyParams
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.AssetRecordItemBean
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.AssetRecordListBean
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.ChargeAddressBean
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.PickOutAddressBean
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.PickOutFeeBean

/**
 * The contract fixes no call order. Sending and confirming a withdrawal code share one params
 * type, while adding an address uses its own code-request params.
 */
interface AssetSource {

    //获取资产记录列表
    suspend fun getAssetRecordList(param: GetAssetRecordListParams): MyResponse<AssetRecordListBean>

    //获取提币手续费
    suspend fun getPickOutFee(param: GetPickOutFeeParams): MyResponse<PickOutFeeBean>

    //发起提币
    suspend fun requestPickOutMoney(param: RequestPickOutMoneyParams): MyResponse<Any>

    //获取充值地址
    suspend fun getChargeAddress(): MyResponse<ChargeAddressBean>

    //获取提币验证码
    suspend fun sendPickOutMoneyCode(param: SendCodeForPickOutMoneyParams): MyResponse<Any>

    //获取提币地址列表
    suspend fun getPickOutAddressList(): MyResponse<List<PickOutAddressBean>>

    //提币验证码验证
    suspend fun confirmPickOutMoneyCode(param: SendCodeForPickOutMoneyParams): MyResponse<Any>

    //删除提币地址
    suspend fun deletePickOutAddress(param: DeletePickOutAddressParams): MyResponse<Any>

    //获取添加提币地址验证码
    suspend fun sendAddPickOutAddressCode(param: SendCodeForAddPickOutAddressParams): MyResponse<Any>

    //添加提币地址
    suspend fun addPickOutAddress(param: AddAddressForPickOutParams): MyResponse<Any>

    //获取资产记录详情
    suspend fun getAssetRecordItem(param: GetAssetRecordItemParams): MyResponse<AssetRecordItemBean>

}
