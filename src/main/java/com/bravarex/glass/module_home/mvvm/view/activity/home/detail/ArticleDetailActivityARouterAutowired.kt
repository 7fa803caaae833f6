/*
 * Copies launch extras from the activity's intent into ArticleDetailActivity fields when ARouter
 * calls inject with that activity; a target of any other type fails the cast.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.module_home.businessview.ArticleSimpleItemView

class `ArticleDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ArticleDetailActivity
        substitute.extra_id = substitute.intent
            .getStringExtra("extra_id")
        // The field's current value is the fallback, so a missing boolean extra leaves whatever
        // the activity already holds.
        substitute.extra_show_et_comment = substitute.intent
            .getBooleanExtra(
                "extra_show_et_comment",
                substitute.extra_show_et_comment
            )
        // A missing extra yields null.
        substitute.extra_list_item_changed_bean = substitute.intent
            .getSerializableExtra("extra_list_item_changed_bean") as ArticleSimpleItemView.ListItemChangedBean?

    }
}
