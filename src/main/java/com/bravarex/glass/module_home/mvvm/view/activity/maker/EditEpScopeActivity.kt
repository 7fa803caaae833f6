/*
 * Lets the user pick enterprise business scopes as toggleable tags and send the chosen ones back
 * to the caller. Names that start out selected arrive in the "scopes" string-list extra and are
 * kept in selected. Once the ViewModel emits its scope list, each entry becomes a ScopeBean row in
 * scopes, and a row is pre-checked when its name is in selected. Tapping a row flips its flag and
 * redraws it. Confirm returns the checked names under the same "scopes" key with RESULT_OK.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.Loading
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseScope
import com.bravarex.glass.module_home.mvvm.viewmodel.maker.MakerSpaceModel
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import java.io.Serializable

class EditEpScopeActivity : BaseActivity() {
    private val viewModel: MakerSpaceModel by lazy {
        ViewModelProvider(this).get(MakerSpaceModel::class.java)
    }
    /**
     * Passed to the adapter when it is built, so rows change by mutating this list in place and
     * then notifying the adapter.
     */
    private val scopes = arrayListOf<ScopeBean>()
    /**
     * Names preselected by the caller. They are read only when scope data arrives and taps never
     * update them, so the current toggles live in scopes alone.
     */
    private val selected = arrayListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.glass_home_activity_edit_ep_scope
    }

    override fun initUIData() {
        // A missing extra leaves selected empty, so every row starts unchecked.
        selected.addAll(intent.getStringArrayListExtra("scopes") ?: emptyList())
        val recyclerView = findViewById<RecyclerView>(R.id.rv_scope)
        // The flexbox layout wraps the tags across rows, and the decoration draws the divider
        // drawable in both directions between them.
        recyclerView.layoutManager = FlexboxLayoutManager(this)
        recyclerView.addItemDecoration(FlexboxItemDecoration(this).apply {
            setDrawable(resources.getDrawable(R.drawable.glass_home_divider_white))
            setOrientation(FlexboxItemDecoration.BOTH)
        })
        val myAdapter = object : CommonAdapter<ScopeBean>(
            this, R.layout.glass_home_item_ep_scope, scopes
        ) {
            override fun convert(holder: ViewHolder, t: ScopeBean, position: Int) {
                holder.setText(R.id.scope, t.scope)
                // Selected tags get white text and the others get the primary button color. The
                // TextView's own selected state is also set, so its drawable state follows the
                // flag.
                if (t.isSelected) {
                    holder.setTextColor(R.id.scope, Color.parseColor("#FFFFFF"))
                } else {
                    holder.setTextColorRes(R.id.scope, R.color.glass_baseresource_primary_color_button)
                }
                holder.getView<TextView>(R.id.scope).isSelected = t.isSelected
            }
        }
        // 点击切换选中状态
        myAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Position is used directly as an index into scopes. The toggle happens in place
                // and only that one row is redrawn.
                scopes[position].isSelected = !scopes[position].isSelected
                findViewById<RecyclerView>(R.id.rv_scope).adapter?.notifyItemChanged(position)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
        recyclerView.adapter = myAdapter
        // The result comes back through enterpriseScopeLiveData, which subscribeUI observes.
        viewModel.loadEnterpriseScopes()
    }

    override fun subscribeUI() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Collects the checked names in list order. For example, rows A (checked), B and C
                // (checked) give [A, C]. An empty result shows a toast and keeps the screen open.
                val selectScope = scopes.filter { it.isSelected }.map { it.scope }.toMutableList()
                if (selectScope.isNullOrEmpty()) {
                    XToast.showMessage("企业主营范围不能为空")
                    return
                }
                // Wrapped in an ArrayList so it travels as a string-list extra under the same key
                // this screen reads on entry.
                setResult(Activity.RESULT_OK, Intent().putExtra("scopes", ArrayList(selectScope)))
                finish()
            }
        })
        viewModel.loading.observe(this, object : Observer<Loading> {
            override fun onChanged(loading: Loading) {
                setupLoading(loading)
            }
        })
        viewModel.enterpriseScopeLiveData.observe(this, object : Observer<List<EnterpriseScope>> {
            override fun onChanged(data: List<EnterpriseScope>) {
                // Each emission replaces the contents of scopes.
                scopes.clear()
                // Rows start unchecked, then any name found in selected is marked. A name in
                // selected that the loaded list lacks is dropped. Taps made before a later
                // emission are lost, because rows are rebuilt from selected each time.
                scopes.addAll(data.map { ScopeBean(it.name, false) })
                scopes.forEach {
                    if (selected.contains(it.scope)) it.isSelected = true
                }
                findViewById<RecyclerView>(R.id.rv_scope).adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onRetryUI() {
    }

    /**
     * One tag row: its display name plus a mutable checked flag that the click handler flips.
     */
    private data class ScopeBean(
            val scope: String
            , var isSelected: Boolean) : Serializable
}
