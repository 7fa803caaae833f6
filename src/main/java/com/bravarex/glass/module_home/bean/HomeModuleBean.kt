/*
 * Serializable pair of an icon resource id and a display name for a home module.
 */
package com.bravarex.glass.module_home.bean

import java.io.Serializable

class HomeModuleBean constructor(
    val iconRes: Int,
    val name: String
) : Serializable
