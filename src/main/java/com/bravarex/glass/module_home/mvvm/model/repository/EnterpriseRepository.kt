/*
 * Implements EnterpriseSource by forwarding each enterprise operation to EnterpriseRemoteSource
 * with the same arguments in the same order, returning the remote MyResponse unchanged. Unlike the
 * other repositories here, most methods take plain Strings and Ints rather than params objects.
 * Argument order therefore has to match the remote signatures exactly. The paged reads take a
 * timeStamp String and a size Int, and their results come back in Wrapper types.
 */
package com.bravarex.glass.module_home.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.maker.IssueTokenParams
import com.bravarex.glass.module_home.mvvm.model.data.request.maker.MakerSpaceParams
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.ChainStatus
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseCard
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseComment
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseDetail
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseScope
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseSpace
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseToken
import com.bravarex.glass.module_home.mvvm.model.remote.EnterpriseRemoteSource
import com.bravarex.glass.module_home.mvvm.model.source.EnterpriseSource

object EnterpriseRepository : EnterpriseSource {

    /**
     * Every method in this object calls through this single reference.
     */
    private val remoteSource = EnterpriseRemoteSource

    override suspend fun submitMakerSpace(params: MakerSpaceParams): MyResponse<Any> {
        return remoteSource.submitMakerSpace(params)
    }

    override suspend fun issueToken(params: IssueTokenParams): MyResponse<Any> {
        return remoteSource.issueToken(params)
    }

    /**
     * id and timeStamp are both Strings, so swapping them compiles without complaint. They are
     * passed as id, timeStamp, size, and the remote method must take them in that order.
     */
    override suspend fun getEnterpriseComments(
        id: String,
        timeStamp: String,
        size: Int
    ): MyResponse<EnterpriseComment.Wrapper> {
        return remoteSource.getEnterpriseComments(id, timeStamp, size)
    }

    override suspend fun getEnterpriseDetail(id: String): MyResponse<EnterpriseDetail> {
        return remoteSource.getEnterpriseDetail(id)
    }

    /**
     * type is nullable, and a null is handed on as null, because this layer supplies no default.
     */
    override suspend fun queryEnterpriseType(type: String?): MyResponse<Any> {
        return remoteSource.queryEnterpriseType(type)
    }

    /**
     * setEnterpriseType and setEnterpriseStatus share the (String, Int) shape and differ only in
     * which remote method they reach, so picking the wrong one compiles fine.
     */
    override suspend fun setEnterpriseType(id: String, type: Int): MyResponse<Any> {
        return remoteSource.setEnterpriseType(id, type)
    }

    override suspend fun getEnterpriseToken(id: String): MyResponse<EnterpriseToken> {
        return remoteSource.getEnterpriseToken(id)
    }

    /**
     * getEnterpriseCardFeed and getEnterpriseCardList take identical arguments and both return
     * EnterpriseCard.Wrapper, but they call different remote methods.
     */
    override suspend fun getEnterpriseCardFeed(
        timeStamp: String,
        size: Int
    ): MyResponse<EnterpriseCard.Wrapper> {
        return remoteSource.getEnterpriseCardFeed(timeStamp, size)
    }

    override suspend fun submitEnterpriseContent(id: String, content: String): MyResponse<Any> {
        return remoteSource.submitEnterpriseContent(id, content)
    }

    override suspend fun updateEnterpriseProcess(id: String, process: Int): MyResponse<Any> {
        return remoteSource.updateEnterpriseProcess(id, process)
    }

    override suspend fun deleteEnterprise(id: String): MyResponse<Any> {
        return remoteSource.deleteEnterprise(id)
    }

    /**
     * Three Strings in a row (shopClass, time, timeStamp) go through exactly as received, so a
     * mix-up by the caller reaches the remote side unnoticed.
     */
    override suspend fun getEnterpriseSpaces(
        shopClass: String,
        time: String,
        timeStamp: String,
        size: Int
    ): MyResponse<EnterpriseSpace.Wrapper> {
        return remoteSource.getEnterpriseSpaces(shopClass, time, timeStamp, size)
    }

    override suspend fun getEnterpriseScopes(): MyResponse<EnterpriseScope.Wrapper> {
        return remoteSource.getEnterpriseScopes()
    }

    override suspend fun setEnterpriseStatus(id: String, type: Int): MyResponse<Any> {
        return remoteSource.setEnterpriseStatus(id, type)
    }

    override suspend fun getEnterpriseCardList(
        timeStamp: String,
        size: Int
    ): MyResponse<EnterpriseCard.Wrapper> {
        return remoteSource.getEnterpriseCardList(timeStamp, size)
    }

    override suspend fun getChainStatus(id: String): MyResponse<ChainStatus.Wrapper> {
        return remoteSource.getChainStatus(id)
    }
}
