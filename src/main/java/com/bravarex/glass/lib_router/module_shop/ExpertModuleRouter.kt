/*
 * Declares an ARouter provider whose five no-argument getters return expert page route strings at
 * runtime.
 */
package com.bravarex.glass.lib_router.module_shop

import com.alibaba.android.arouter.facade.template.IProvider

interface ExpertModuleRouter : IProvider {

    fun getTabExpertPath(): String

    fun getExpertDetailPath(): String

    fun getExpertListPath(): String

    fun getExpertPublishPath(): String

    fun getExpertMinePath(): String

}
