/*
 * Writes upload results for local paths into the caller's holders; it returns at once, so logo,
 * posters and certs are complete only after the launched jobs finish.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import com.bravarex.glass.lib_oss.OssModel
import com.bravarex.glass.lib_oss.uploadEnterpriseCert
import com.bravarex.glass.lib_oss.uploadEnterprise
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Uploads local logo, poster and certificate paths in three coroutines;
 * paths already starting with "http" are kept as they are.
 */
fun CoroutineScope.uploadImageFiles(model: OssModel,
                       enterpriseLogo: String,
                       enterprisePoster: List<String>,
                       qualificationCertificate: List<String>,
                       logo: Ref.ObjectRef<String>,
                       posters: ArrayList<String>,
                       certs: ArrayList<String>) {

    // A Ref carries the logo out, since launch returns no value to this function.
    launch {
        // A null upload result throws here and leaves logo.element unset.
        logo.element = if (!enterpriseLogo.startsWith("http"))
            model.uploadEnterprise(enterpriseLogo)!! else enterpriseLogo
    }

    launch {
        // Paths are added one at a time, so posters keeps input order.
        enterprisePoster.forEach {
            posters.add(if (!it.startsWith("http"))
                model.uploadEnterprise(it)!! else it)
        }
    }

    launch {
        // Certificates go through uploadEnterpriseCert, not uploadEnterprise, and fill certs
        // independently of posters.
        qualificationCertificate.forEach {
            certs.add(if (!it.startsWith("http"))
                model.uploadEnterpriseCert(it)!! else it)
        }
    }
}
