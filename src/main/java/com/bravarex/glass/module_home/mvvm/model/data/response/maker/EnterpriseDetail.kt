/*
 * Serializable record holding one enterprise's profile fields.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.maker

import java.io.Serializable

/**
 * Only followCount and isFollow are var, so follow state can be updated on the same instance,
 * which also changes its equals and hashCode.
 */
data class EnterpriseDetail(
    val enterpriseLogo: String,
    val enterpriseName: String,
    val enterpriseOutline: String,
    val shopClass: List<String>,
    val staffNumber: Int,
    val address: String,
    val phone: String,
    val legalRepresentative: String,
    val licenseKey: String,
    val validTime: String,
    val enterprisePoster: List<String>,
    val qualificationCertificate: List<String>,
    val process: Int,
    var followCount: Int,
    var isFollow: Boolean,
    val isMy: Boolean
) : Serializable
