/*
 * Edits a free-text brief passed in under the "content" extra and returns it under the same key.
 * The field is seeded with the incoming text, and a TextWatcher copies every edit into content.
 * The confirm button reads content rather than the view and refuses to finish while it is empty.
 * Back closes without a result.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R

class EditEpBriefActivity : BaseActivity() {

    private var content: String = ""

    override fun getLayoutId(): Int {
        return R.layout.glass_home_activity_edit_ep_brief
    }

    override fun initUIData() {
        // A missing extra becomes an empty string; incoming text is not trimmed until the first
        // edit.
        content = intent.getStringExtra("content") ?: ""
        findViewById<EditText>(R.id.et_brief).setText(content)
        findViewById<EditText>(R.id.et_brief).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Stored trimmed, so a field holding only spaces counts as empty and confirm
                // rejects it.
                content = s.toString().trim()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Posted with a 250 ms delay so the keyboard request runs after setup rather than inside
        // initUIData.
        findViewById<EditText>(R.id.et_brief).postDelayed({
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_brief))
        }, 250)

    }

    override fun subscribeUI() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener(View.OnClickListener {
            finish()
        })

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if(content.isEmpty()) {
                XToast.showMessage("企业概要不能为空")
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra("content", content))
                finish()
            }

        }
    }

    override fun onRetryUI() {
    }
}
