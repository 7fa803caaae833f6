/*
 * Implements AssetSource as a singleton. Each asset-record, deposit-address, withdrawal-fee,
 * withdrawal-address and verification-code call is forwarded to AssetRemoteSource. The param
 * object and the MyResponse result pass through unmodified. There is no validation, caching or
 * error handling here, so callers see remote results and failures directly.
 */
package com.bravarex.glass.module_account.mvvm.model.repository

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
import com.bravarex.glass.module_account.mvvm.model.remote.AssetRemoteSource
import com.bravarex.glass.module_account.mvvm.model.source.AssetSource

object AssetRepository : AssetSource {
    /**
     * Single backing source for all eleven overrides; there is no fallback source.
     */
    private val remoteSource = AssetRemoteSource
    override suspend fun getAssetRecordList(param: GetAssetRecordListParams): MyResponse<AssetRecordListBean> {
        return remoteSource.getAssetRecordList(param)
    }

    override suspend fun getPickOutFee(param: GetPickOutFeeParams): MyResponse<PickOutFeeBean> {
        return remoteSource.getPickOutFee(param)
    }

    /**
     * Nothing here checks that a fee was fetched or a code was confirmed before this call, so any
     * such ordering must come from callers.
     */
    override suspend fun requestPickOutMoney(param: RequestPickOutMoneyParams): MyResponse<Any> {
        return remoteSource.requestPickOutMoney(param)
    }

    override suspend fun getChargeAddress(): MyResponse<ChargeAddressBean> {
        return remoteSource.getChargeAddress()
    }

    /**
     * Takes the same SendCodeForPickOutMoneyParams type as confirmPickOutMoneyCode, so one params
     * object can be built once and passed to both calls.
     */
    override suspend fun sendPickOutMoneyCode(param: SendCodeForPickOutMoneyParams): MyResponse<Any> {
        return remoteSource.sendPickOutMoneyCode(param)
    }

    /**
     * The list arrives inside MyResponse exactly as returned; an empty list is not replaced or
     * treated specially here.
     */
    override suspend fun getPickOutAddressList(): MyResponse<List<PickOutAddressBean>> {
        return remoteSource.getPickOutAddressList()
    }

    override suspend fun confirmPickOutMoneyCode(param: SendCodeForPickOutMoneyParams): MyResponse<Any> {
        return remoteSource.confirmPickOutMoneyCode(param)
    }

    override suspend fun deletePickOutAddress(param: DeletePickOutAddressParams): MyResponse<Any> {
        return remoteSource.deletePickOutAddress(param)
    }

    /**
     * Paired with addPickOutAddress, but this object keeps no state between the two calls, so
     * callers must carry the code themselves.
     */
    override suspend fun sendAddPickOutAddressCode(param: SendCodeForAddPickOutAddressParams): MyResponse<Any> {
        return remoteSource.sendAddPickOutAddressCode(param)
    }

    override suspend fun addPickOutAddress(param: AddAddressForPickOutParams): MyResponse<Any> {
        return remoteSource.addPickOutAddress(param)
    }

    override suspend fun getAssetRecordItem(param: GetAssetRecordItemParams): MyResponse<AssetRecordItemBean> {
        return remoteSource.getAssetRecordItem(param)
    }

}
