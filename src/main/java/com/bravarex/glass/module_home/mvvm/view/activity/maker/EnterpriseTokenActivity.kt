/*
 * Shows an enterprise's token state and, when opened with isSelf true, an issue button whose click
 * depends on that state. Loading runs as a chain: onResume requests chain progress, the chain
 * observer sets or clears the chain-pending status and then requests the token, and the token
 * observer settles the final status and picks the visible panel. The status field is the only
 * state shared by the observers and the click handler, so the click acts on whatever the latest
 * load left there.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.viewmodel.maker.MakerSpaceModel

class EnterpriseTokenActivity : BaseActivity(){
    /**
     * Status codes held in status; 0 matches none of them, so before any load finishes the issue
     * button does nothing on click.
     */
    companion object{
        private var CHAIN_PROCESS = 1
        private var ALREAD_ISSUE = 2
        private var CAN_ISSUE = 3
        private var TOKEN_SUCCESS = 4

        fun getAlreadyIssue() = ALREAD_ISSUE

        fun getCanIssue() = CAN_ISSUE

        fun getChainProcess() = CHAIN_PROCESS

        fun getTokenSuccess() = TOKEN_SUCCESS
    }

    private val viewModel by lazy { ViewModelProvider(this).get(MakerSpaceModel::class.java) }
    private var isSelf = false
    private var status = 0
    private var enterpriseId = ""
    override fun getLayoutId(): Int = R.layout.glass_home_activity_enterprise_token

    override fun initUIData() {
        isSelf = intent.getBooleanExtra("isSelf",false)
        enterpriseId = intent.getStringExtra("enterpriseId")?:""
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener {
            finish()
        }
        if (isSelf){
            findViewById<TextView>(R.id.issue_token).visibility = View.VISIBLE
            findViewById<TextView>(R.id.issue_token).setOnClickListener {
                // Only three codes are handled; TOKEN_SUCCESS and 0 fall through, so an issued
                // token or an unfinished load leaves the click silent.
                when(status){
                    getChainProcess() -> {
                        XToast.showMessage("请先完成企业链改")
                    }
                    getAlreadyIssue() -> {
                        XToast.showMessage("已有企业积分正在审核")
                    }
                    getCanIssue() -> {
                        startActivity(Intent(this,IssueTokenActivity::class.java)
                            .putExtra("enterpriseId",enterpriseId))
                    }
                }
            }
        }else{
            findViewById<TextView>(R.id.issue_token).visibility = View.GONE
        }
    }

    override fun subscribeUI() {
        viewModel.loading.observe(this@EnterpriseTokenActivity, Observer {
            setupLoading(it)
        })
        viewModel.chainProcessLiveData.observe(this@EnterpriseTokenActivity, Observer {
            // Fewer entries than EditEpChainActivity.getChainCount() marks the chain as
            // incomplete; with enough entries, status is reset only if it was the chain code, so a
            // code from an earlier token load stays until the token observer replaces it.
            if (it.size < EditEpChainActivity.getChainCount()){
                status = getChainProcess()
            }else if (status == getChainProcess()){
                status = 0
            }
            // The token request is made only after chain progress arrives, so the token observer
            // always sees the chain result of the same round.
            viewModel.loadEnterpriseToken(enterpriseId)
        })
        viewModel.enterpriseTokenLiveData.observe(this@EnterpriseTokenActivity, Observer {
            if (it == null){
                // A null token keeps the chain code, so the button still blocks issuing until the
                // chain is complete; otherwise the enterprise may issue.
                if (status != getChainProcess())
                    status = getCanIssue()
                findViewById<LinearLayout>(R.id.ll_token).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_empty_tips).visibility = View.VISIBLE
            }else if (it.status == 1){
                status = getAlreadyIssue()
                findViewById<LinearLayout>(R.id.ll_token).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_empty_tips).visibility = View.VISIBLE
            }else if (it.status == 2){
                status = getCanIssue()
                findViewById<LinearLayout>(R.id.ll_token).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_empty_tips).visibility = View.VISIBLE
            }else if (it.status == 3){
                status = getTokenSuccess()
                findViewById<LinearLayout>(R.id.ll_token).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_empty_tips).visibility = View.GONE
                findViewById<TextView>(R.id.token_name).text = it.enAbbreviate
                findViewById<TextView>(R.id.token_amount).text = it.number
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Once a token has loaded as success, resuming no longer reloads; otherwise every return,
        // such as back from IssueTokenActivity, reruns the chain-then-token loads.
        if (status != getTokenSuccess()){
            viewModel.loadChainProcess(enterpriseId)
        }
    }

    override fun onRetryUI() { }
}
