package com.bravarex.glass.lib_base

import java.io.Serializable

/**
 * Loading state
 *
 * @property cancelable
 * @property loading
 */
data class Loading(val loading: Boolean, val cancelable: Boolean) : Serializable
