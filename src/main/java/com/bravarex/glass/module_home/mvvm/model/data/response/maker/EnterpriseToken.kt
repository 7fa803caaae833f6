package com.bravarex.glass.module_home.mvvm.model.data.response.maker

import java.io.Serializable

//发行商铸造代币
data class EnterpriseToken(
    val enterpriseId:String,//"企业空间id",
    val addr:String,//"合约地址",
    val detail:String,//"币种描述",
    val enAbbreviate:String,//"英文简称",
    val enName:String,//"英文名",
    val isAppend: Boolean,//"是否追加",
    val number:String,//"超发数量",
    val status:Int,//"状态",
    val zh:String,//"中文名称",
    val createTime:Long//创建时间
):Serializable
