/*
 * Uploads a maker-space form's images through an OSS client in a child coroutine, waits for it,
 * then swaps the results into params so callers see the uploaded links.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import android.content.Context
import com.bravarex.glass.lib_oss.OssModel
import com.bravarex.glass.module_home.mvvm.model.data.request.maker.MakerSpaceParams
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Suspends until the logo, poster and certificate uploads finish, then writes their links back to
 * params.
 */
suspend fun MakerSpaceModel.uploadImage(context: Context, params: MakerSpaceParams) {
    coroutineScope {
        val ossModel = OssModel(context, null)
        // Seeded with the current logo, so params keeps its existing logo value whenever
        // uploadImageFiles leaves this holder unchanged.
        val logo = Ref.ObjectRef<String>().also { it.element = params.enterpriseLogo }
        val poster = arrayListOf<String>()
        val qualification = arrayListOf<String>()
        val job = launch {
            uploadImageFiles(ossModel, params.enterpriseLogo, params.enterprisePoster, params.qualificationCertificate, logo, poster, qualification)
        }
        // The copy-back below runs only after the upload coroutine has finished filling the
        // holders.
        job.join()
        params.enterpriseLogo = logo.element
        params.enterprisePoster = poster
        params.qualificationCertificate = qualification
    }
}
