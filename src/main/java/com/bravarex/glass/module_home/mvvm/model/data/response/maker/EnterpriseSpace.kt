package com.bravarex.glass.module_home.mvvm.model.data.response.maker

import java.io.Serializable

/**
 * The follow, support and despise counts and flags are var so they can change in place; the
 * comment count stays fixed.
 */
data class EnterpriseSpace(
    val enterpriseId:String,//"企业空间id",
    val enterpriseLogo:String,//"企业logo",
    val enterpriseName:String,//"企业空间名",
    val enterpriseOutline:String,//"企业简介",
    val enterprisePoster:List<String>,//"企业海报",
    val commentCount:Int,//"评论数",
    var supportCount:Int,//"点赞数",
    var despiseCount:Int,//"被踩数",
    var followCount:Int,//"被关注数",
    var isSupport:Boolean,//"是否点赞",
    var isDespise:Boolean,//"是否被踩",
    var isFollow:Boolean,//"是否关注"
    val createTime:Long//"创建时间"
):Serializable {
    /**
     * Serializing the wrapper also serializes every EnterpriseSpace in the list.
     */
    data class Wrapper(val array: List<EnterpriseSpace>) : Serializable
}
