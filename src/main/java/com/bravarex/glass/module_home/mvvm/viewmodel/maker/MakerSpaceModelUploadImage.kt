package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import android.content.Context
import com.bravarex.glass.lib_oss.OssModel
import com.bravarex.glass.module_home.mvvm.model.data.request.maker.MakerSpaceParams
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Suspends until the logo upload finishes. Writes the upload result back to enterpriseLogo, and
 * always sets poster and qualification to empty lists.
 */
suspend fun MakerSpaceModel.uploadImage(context: Context, params: MakerSpaceParams) {
    coroutineScope {
        val ossModel = OssModel(context, null)
        val logo = Ref.ObjectRef<String>().also { it.element = params.enterpriseLogo }
        val poster = mutableListOf<String>()
        val qualification = mutableListOf<String>()
        val job = launch {
            logo.element = ossModel.uploadImageFiles(logo.element)
        }
        // Join before reading logo.element, so params gets the uploaded value and not the
        // original.
        job.join()
        params.enterpriseLogo = logo.element
        params.enterprisePoster = poster
        params.qualificationCertificate = qualification
    }
}
