/*
 * Marker annotation retained only in source, not kept at runtime.
 */
package com.bravarex.glass.lib_oss

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class OSS_FOLDER
