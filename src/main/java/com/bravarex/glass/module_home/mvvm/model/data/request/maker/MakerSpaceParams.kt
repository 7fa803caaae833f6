package com.bravarex.glass.module_home.mvvm.model.data.request.maker

import java.io.Serializable

/**
 * 创作者空间
 */
data class MakerSpaceParams(
        val enterpriseId: String = "",
        var enterpriseLogo: String, // 空间logo
        val enterpriseName: String, // 空间名称
        val enterpriseOutline: String, // 空间介绍
        val shopClass: List<String>, // 标签
        val staffNumber: Int, // 员工数
        val address: String, // 空间地址
        val phone: String, // 联系电话
        val legalRepresentative: String, // 法定代表人
        val licenseKey: String, // 营业执照号
        val validTime: String, // 营业执照有效期
        var enterprisePoster: List<String>, //创作者空间展示
        var qualificationCertificate: List<String> //资质证书
) : Serializable
