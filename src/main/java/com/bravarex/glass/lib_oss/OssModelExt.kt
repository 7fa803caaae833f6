/*
 * Builds storage object keys from a folder prefix, the local file path and the logged-in user's
 * gmid, then uploads the file. Each helper first reads the login bean from Hawk, so the user must
 * already be saved there before any call. The auth-picture upload targets authBucket, while all
 * the others target the public bucket. The asynchronous variants return nothing, whereas the
 * @WorkerThread variants block and return uploadFile's String result.
 */
package com.bravarex.glass.lib_oss

import androidx.annotation.WorkerThread
import com.bravarex.glass.lib_basemodel.model.module_login.response.LoginBaseOnAutoRegisterBean
import com.bravarex.glass.lib_oss.config.OssLibConfig
import com.orhanobut.hawk.Hawk

/**
 * Folder prefixes passed as the first argument of buildObjectKey; each ends with a slash.
 */
const val declarationPicturePath = "declaration/picture/"
const val declarationVideoPath = "declaration/video/"
const val photoPicturePath = "photo/picture/"
const val authPicturePath = "auth/picture/"
const val enterprisePosterPath = "enterprise/poster/"
const val enterpriseCertPath = "enterprise/cert/"
const val eyePhotoPath = "eye/photo/"

fun OssModel.uploadAppAuthFile(uploadFilePath: String) {
    val loginUser: LoginBaseOnAutoRegisterBean = Hawk.get(LoginBaseOnAutoRegisterBean::class.java.name)
    val objectKey = OssModel.buildObjectKey(
        authPicturePath,
        uploadFilePath,
        loginUser.gmid
    )
    uploadFileAsync(OssLibConfig.authBucket, objectKey, uploadFilePath)
}

/**
 * Same key scheme as OssModel.uploadAppFile, but on OssAvatarModel, still building the key through
 * OssModel's companion.
 */
fun OssAvatarModel.uploadAppFile(folder: String, uploadFilePath: String) {
    val loginUser: LoginBaseOnAutoRegisterBean = Hawk.get(LoginBaseOnAutoRegisterBean::class.java.name)
    val objectKey = OssModel.buildObjectKey(
        folder,
        uploadFilePath,
        loginUser.gmid
    )
    uploadFileAsync(OssLibConfig.bucket, objectKey, uploadFilePath)
}

fun OssModel.uploadAppFile(folder: String, uploadFilePath: String) {
    val loginUser: LoginBaseOnAutoRegisterBean = Hawk.get(LoginBaseOnAutoRegisterBean::class.java.name)
    val objectKey = OssModel.buildObjectKey(
        folder,
        uploadFilePath,
        loginUser.gmid
    )
    uploadFileAsync(OssLibConfig.bucket, objectKey, uploadFilePath)
}

/**
 * Blocking call that must run off the main thread; it returns whatever uploadFile yields, possibly
 * null.
 */
@WorkerThread
fun OssModel.uploadEnterprise(uploadFilePath: String): String? {
    val loginUser: LoginBaseOnAutoRegisterBean = Hawk.get(LoginBaseOnAutoRegisterBean::class.java.name)
    val objectKey = OssModel.buildObjectKey(
        enterprisePosterPath,
        uploadFilePath,
        loginUser.gmid
    )
    return uploadFile(OssLibConfig.bucket, objectKey, uploadFilePath)
}

@WorkerThread
fun OssModel.uploadEnterpriseCert(uploadFilePath: String): String? {
    val loginUser: LoginBaseOnAutoRegisterBean = Hawk.get(LoginBaseOnAutoRegisterBean::class.java.name)
    val objectKey = OssModel.buildObjectKey(
        enterpriseCertPath,
        uploadFilePath,
        loginUser.gmid
    )
    return uploadFile(OssLibConfig.bucket, objectKey, uploadFilePath)
}

@WorkerThread
fun OssModel.uploadEyeProfile(uploadFilePath: String): String? {
    val loginUser: LoginBaseOnAutoRegisterBean = Hawk.get(LoginBaseOnAutoRegisterBean::class.java.name)
    val objectKey = OssModel.buildObjectKey(
        eyePhotoPath,
        uploadFilePath,
        loginUser.gmid
    )
    return uploadFile(OssLibConfig.bucket, objectKey, uploadFilePath)
}
