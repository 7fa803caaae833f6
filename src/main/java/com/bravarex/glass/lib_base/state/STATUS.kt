/*
 * Limits annotated Int values to the three request status constants, checked only at compile time.
 */
package com.bravarex.glass.lib_base.state

import androidx.annotation.IntDef

@IntDef(
    STATUS_SUCCESS,
    STATUS_LOADING,
    STATUS_ERROR
)
@Retention(AnnotationRetention.SOURCE)
annotation class STATUS
