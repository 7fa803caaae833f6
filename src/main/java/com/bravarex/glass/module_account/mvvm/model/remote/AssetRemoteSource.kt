/*
 * Turns each AssetSource call for the asset page into one POST through the primary Retrofit
 * instance. The calls cover the flow list and its detail, the deposit address, withdrawal
 * addresses, the withdrawal fee, verification codes and the withdrawal itself. All Api methods
 * post to ".", so the operation string in the PostBody selects the server action, and the Kotlin
 * method only fixes the body and response types. The proxy is created once on first use of the
 * object. Each override forwards its caller's params unchanged and returns the MyResponse as is.
 */
package com.bravarex.glass.module_account.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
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
import com.bravarex.glass.module_account.mvvm.model.source.AssetSource
import retrofit2.http.Body
import retrofit2.http.POST

object AssetRemoteSource : AssetSource {

    /**
     *  Api
     */
    interface Api {
        /**
         *  获取资产页面的流水列表
         */
        @POST (".")
        suspend fun getAssetRecordList(@Body postBody: PostBody<GetAssetRecordListParams>): MyResponse<AssetRecordListBean>

        /**
         *  获取提币页面的提现地址
         */
        @POST (".")
        /**
         * The data is the whole address list at once, decoded straight into
         * List<PickOutAddressBean> with no wrapper bean.
         */
        suspend fun getPickOutAddressList(@Body postBody: PostBody<Any>): MyResponse<List<PickOutAddressBean>>

        /**
         *  查询提币手续费
         */
        @POST (".")
        suspend fun getPickOutFee(@Body postBody: PostBody<GetPickOutFeeParams>): MyResponse<PickOutFeeBean>

        /**
         *  发送验证码（提币用）
         */
        @POST (".")
        /**
         * Declared with the same body and response types as sendPickOutCode2; since both post to
         * ".", which one is called changes nothing on the wire, only the operation string does.
         */
        suspend fun sendPickOutCode(@Body postBody: PostBody<SendCodeForPickOutMoneyParams>): MyResponse<Any>

        /**
         *  发送验证码（提币用）
         */
        @POST (".")
        suspend fun sendPickOutCode2(@Body postBody: PostBody<SendCodeForPickOutMoneyParams>): MyResponse<Any>

        /**
         *  发送验证码（添加提币地址）
         */
        @POST (".")
        suspend fun sendAddAddressCode(@Body postBody: PostBody<SendCodeForAddPickOutAddressParams>): MyResponse<Any>

        /**
         *  删除提现地址
         */
        @POST (".")
        suspend fun deletePickOutAddress(@Body postBody: PostBody<DeletePickOutAddressParams>): MyResponse<Any>

        /**
         *  请求提币
         */
        @POST (".")
        suspend fun requestPickOutMoney(@Body postBody: PostBody<RequestPickOutMoneyParams>): MyResponse<Any>

        /**
         *  增加提现地址
         */
        @POST (".")
        suspend fun addPickOutAddress(@Body postBody: PostBody<AddAddressForPickOutParams>): MyResponse<Any>

        /**
         *  获取充值地址
         */
        @POST (".")
        suspend fun getChargeAddress(@Body postBody: PostBody<Any>): MyResponse<ChargeAddressBean>

        /**
         *  获取资产页面的流水详情
         */
        @POST (".")
        suspend fun getAssetRecordItem(@Body postBody: PostBody<GetAssetRecordItemParams>): MyResponse<AssetRecordItemBean>

    }

    /**
     * AssetRemoteSource.Api is the same nested interface referred to elsewhere as plain Api; the
     * proxy is made during object initialization and shared by all calls.
     */
    private val api: Api =
        RetrofitManager.getInstance().primaryRetrofit.create(AssetRemoteSource.Api::class.java)

    override suspend fun getAssetRecordList(param: GetAssetRecordListParams): MyResponse<AssetRecordListBean> =
        api.getAssetRecordList(PostBody("assetRecord_getassetrecord", param))

    override suspend fun getPickOutFee(param: GetPickOutFeeParams): MyResponse<PickOutFeeBean> =
        api.getPickOutFee(PostBody("assets_withdrawfee", param))

    /**
     * Sends the withdrawal with whatever params the caller built; this layer does not require that
     * getPickOutFee or a code call came first, so any such order is kept by callers.
     */
    override suspend fun requestPickOutMoney(param: RequestPickOutMoneyParams): MyResponse<Any> =
        api.requestPickOutMoney(PostBody("assets_withdraw", param))

    /**
     * No params are sent: the deposit address is selected by the operation name alone and is not
     * cached between calls.
     */
    override suspend fun getChargeAddress(): MyResponse<ChargeAddressBean> =
        api.getChargeAddress(PostBody("userAddress_sys"))

    override suspend fun sendPickOutMoneyCode(param: SendCodeForPickOutMoneyParams): MyResponse<Any> =
        api.sendPickOutCode2(PostBody("account_sendcode", param))

    override suspend fun getPickOutAddressList(): MyResponse<List<PickOutAddressBean>> =
        api.getPickOutAddressList(PostBody("userAddress_list"))

    /**
     * Posts account_sendvoicecode via sendPickOutCode with the same params type used by
     * sendPickOutMoneyCode, so the two requests differ only in their operation string.
     */
    override suspend fun confirmPickOutMoneyCode(param: SendCodeForPickOutMoneyParams): MyResponse<Any> =
        api.sendPickOutCode(PostBody("account_sendvoicecode", param))

    override suspend fun deletePickOutAddress(param: DeletePickOutAddressParams): MyResponse<Any> =
        api.deletePickOutAddress(PostBody("userAddress_delete", param))

    /**
     * Shares the account_sendcode operation with sendPickOutMoneyCode; only the params type
     * differs, so the two calls differ on the wire only in their params.
     */
    override suspend fun sendAddPickOutAddressCode(param: SendCodeForAddPickOutAddressParams): MyResponse<Any> =
        api.sendAddAddressCode(PostBody("account_sendcode", param))

    override suspend fun addPickOutAddress(param: AddAddressForPickOutParams): MyResponse<Any> =
        api.addPickOutAddress(PostBody("userAddress_add", param))

    /**
     * Passes the caller's GetAssetRecordItemParams through unchecked and returns the detail bean
     * inside MyResponse.
     */
    override suspend fun getAssetRecordItem(param: GetAssetRecordItemParams): MyResponse<AssetRecordItemBean> =
        api.getAssetRecordItem(PostBody("assetRecord_assetrecorddetails", param))

}
