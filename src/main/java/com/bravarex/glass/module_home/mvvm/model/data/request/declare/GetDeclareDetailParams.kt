/*
 * Serializable parameter object with one required id string; the data class supplies equality and
 * copy.
 */
package com.bravarex.glass.module_home.mvvm.model.data.request.declare

import java.io.Serializable

data class GetDeclareDetailParams(val id: String): Serializable
