/*
 * Collects an eye-profile record's check data (an 8-by-2 diopter grid, eight eye-check integers
 * and a photo list) by opening a sub-screen for each and merging their results back in
 * onActivityResult. Basic fields arrive in the "basicInfo" map. When a "recordId" is passed, the
 * existing record is loaded through MyEyeViewModel, and its observer fills the same arrays. The
 * params and detail getters build fresh objects from this shared state on every read, so save and
 * preview reflect the latest edits. Saving needs at least one kind of data, and a successful save
 * ends the screen with RESULT_OK.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.eye

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.eye.EditEyeProfileParams
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeProfileDetail
import com.bravarex.glass.module_home.mvvm.viewmodel.eye.MyEyeViewModel
import kotlinx.android.synthetic.main.glass_home_activity_check_data.*
import kotlin.jvm.JvmField

/**
 * 护眼档案数据录入页
 */
class CheckDataActivity : BaseActivity(), View.OnClickListener {

    @JvmField
    @Autowired
    var recordId: String? = null

    @JvmField
    @Autowired
    var dataMap: Map<String, Any>? = null

    private var memberId: String = ""
    private var doctor: String = ""
    private var hospital: String = ""
    private var glassStatus: Int = 0
    private var checkDate: Long = 0L
    /**
     * Fixed grid of 8 rows of two values, filled in place by both the loaded detail and the
     * refractive sub-screen result. It is sent only once hasSetDiopter is true.
     */
    private val eyeDiopter: Array<Array<Number>> =
        Array(8) { Array(2) { 0 } }
    /**
     * Eight check values where 0 means unset, so all zeros counts as no eye-check data.
     */
    private val eyeCheck: IntArray = IntArray(8)
    private val photos: ArrayList<String> = arrayListOf()

    /**
     * Tracks whether diopter data exists, because the grid's contents alone are not used to decide
     * that.
     */
    private var hasSetDiopter = false

    /**
     * Rebuilt on each access, so it carries the state at the moment save is pressed.
     */
    private val params: EditEyeProfileParams
        get() = EditEyeProfileParams(
            eyeId = memberId,
            recordId = recordId,
            checkDay = checkDate,
            checkDoctor = doctor,
            checkHospital = hospital,
            type = glassStatus,
            eyeDiopter = if (hasSetDiopter) eyeDiopter.toList() else emptyList(),
            eyeCheck = getEyeCheckData(),
            eyeImage = photos
        )

    /**
     * Unlike params, eyeCheck here is always the full eight-value list, even when every value is
     * 0.
     */
    private val detail: EyeProfileDetail
        get() = EyeProfileDetail(
            eyeDiopter = if (hasSetDiopter) eyeDiopter.toList() else emptyList(),
            eyeCheck = eyeCheck.toList(),
            eyeImage = photos
        )

    private val viewModel: MyEyeViewModel by lazy {
        ViewModelProvider(this).get(MyEyeViewModel::class.java)
    }

    /**
     * Returns all eight values if any is nonzero. For example, [0,3,0,0,0,0,0,0] gives that whole
     * list, and an all-zero array gives an empty list.
     */
    private fun getEyeCheckData(): List<Int> {
        if (eyeCheck.any { it != 0 }) {
            return eyeCheck.toList()
        }
        return emptyList()
    }

    override fun getLayoutId(): Int = R.layout.glass_home_activity_check_data

    override fun initUIData() {
        recordId = intent.getStringExtra("recordId")
        // A missing extra, or one that is not a map, leaves dataMap null, so the basic fields keep
        // their defaults.
        dataMap = intent.getSerializableExtra("basicInfo") as? Map<String, Any>
        title_bar.setOnLeftClickListener {
            finish()
        }
        // With a record id the screen edits an existing record: it loads the detail and shows the
        // title bar's right action, which calls uploadChain. Without an id that action is hidden.
        recordId?.let {
            viewModel.loadProfileDetail(it)
            save.text = "提交修改"
            title_bar.setRightVisible(true)
        } ?: title_bar.setRightVisible(false)
        dataMap?.let { data ->
            sv_container.visibility = View.VISIBLE
            memberId = data["memberId"] as? String ?: ""
            // A value of the wrong type falls back to its default. For example, a date stored as
            // an Int rather than a Long becomes 0.
            checkDate = data["date"] as? Long ?: 0
            doctor = data["doctor"] as? String ?: ""
            hospital = data["hospital"] as? String ?: ""
            glassStatus = data["glassStatus"] as? Int ?: 0
        }
    }

    override fun subscribeUI() {
        rl_check_data1.setOnClickListener(this)
        rl_check_data2.setOnClickListener(this)
        rl_check_data3.setOnClickListener(this)
        preview.setOnClickListener(this)
        save.setOnClickListener(this)
        title_bar.setOnRightClickListener {
            recordId?.let {
                viewModel.uploadChain(it)
            }
        }

        viewModel.loading.observe(this, Observer {
            setupLoading(it)
        })
        viewModel.profileDetailResult.observe(this, Observer {
            it?.let { detail ->
                sv_container.visibility = View.VISIBLE
                // An empty diopter list keeps hasSetDiopter false, so save and preview leave the
                // grid out.
                hasSetDiopter = detail.eyeDiopter.isNotEmpty()
                detail.eyeDiopter.forEachIndexed { i, d ->
                    d.forEachIndexed { j, tmp ->
                        eyeDiopter[i][j] = tmp
                    }
                }

                detail.eyeCheck.forEachIndexed { n, item ->
                    eyeCheck[n] = item
                }

                // Loaded images are appended to any photos already held.
                photos.addAll(detail.eyeImage)
            }
        })
        // Any emitted value is handled as success, and the message depends on whether a record id
        // was present.
        viewModel.editProfileResult.observe(this, Observer {
            if (recordId != null) {
                XToast.showMessage("档案修改成功")
            } else {
                XToast.showMessage("档案保存成功")
            }
            dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        })
        viewModel.chainResult.observe(this, Observer {
            XToast.showMessage("上链成功")
        })
    }

    override fun onRetryUI() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_REFRACTIVE) {
                val eyeDiopter: Array<Array<Number>>? =
                    data?.getSerializableExtra("eyeDiopter") as? Array<Array<Number>>
                eyeDiopter?.let{
                    it.forEachIndexed { i, d ->
                        d.forEachIndexed { j, tmp ->
                            this.eyeDiopter[i][j] = tmp
                        }
                    }
                    // Set only when a grid was actually returned.
                    hasSetDiopter = true
                }
            } else if (requestCode == REQUEST_EYE) {
                data?.getIntArrayExtra("eyeCheck")?.forEachIndexed { i, tmp ->
                    eyeCheck[i] = tmp
                }
            } else if (requestCode == REQUEST_PICTURE) {
                val list = data?.getStringArrayListExtra("photos") ?: emptyList()
                // The photo screen's list replaces the current one, and a missing list clears all
                // photos.
                photos.clear()
                photos.addAll(list)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each sub-screen receives the current values to start from. The request code routes
            // its result back to the matching branch in onActivityResult.
            R.id.rl_check_data1 -> {
                val intent =
                    Intent(this, RefractiveCheckActivity::class.java).putExtra("eyeDiopter", eyeDiopter)
                startActivityForResult(intent, REQUEST_REFRACTIVE)
            }
            R.id.rl_check_data2 -> {
                val intent =
                    Intent(this, EyeCheckActivity::class.java).putExtra("eyeCheck", eyeCheck)
                startActivityForResult(intent, REQUEST_EYE)
            }
            R.id.rl_check_data3 -> {
                val intent = Intent(this, EyePhotoActivity::class.java).putExtra("selected", photos)
                startActivityForResult(intent, REQUEST_PICTURE)
            }
            R.id.preview -> {
                startActivity(Intent(this, EyePreviewActivity::class.java).putExtra("detail", detail))
            }
            R.id.save -> {
                // Saving is refused only when no diopter grid is set, every check value is 0 and
                // there are no photos.
                if (!hasSetDiopter && eyeCheck.all {
                        it == 0
                    } && photos.isEmpty()) {
                    XToast.showMessage("请至少填写一项数据")
                    return
                }

                viewModel.saveEyeProfile(this, params)
            }
        }
    }

    companion object {

        var REQUEST_REFRACTIVE = 100
        var REQUEST_EYE = 101
        var REQUEST_PICTURE = 102
    }
}
