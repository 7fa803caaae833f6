/*
 * Invoking CommentListLiveData() returns a new MutableLiveData of EnterpriseComment lists on every
 * call.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import androidx.lifecycle.MutableLiveData
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseComment

object CommentListLiveData: () -> MutableLiveData<List<EnterpriseComment>>
    by { MutableLiveData<List<EnterpriseComment>>() }
