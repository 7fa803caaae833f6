/*
 * Shows a read-only eye profile that arrives as an EyeProfileDetail extra in the launching intent.
 * It reveals up to three sections, and only those whose data is present. Diopter values go to an
 * embedded RefractiveFragment. Eye-check integers are turned into labels through the companion
 * lists. Image URLs fill a three-column grid, and tapping an image opens a gallery route.
 * initUIData must run first because every setup method reads detail or photos.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.eye

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.glide.GlideApp
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeProfileDetail
import com.bravarex.glass.module_home.mvvm.view.fragment.eye.RefractiveFragment

class EyePreviewActivity : BaseActivity() {

    /**
     * Set only in initUIData; it stays uninitialized when the extra is absent, so nothing may read
     * it in that case.
     */
    private lateinit var detail: EyeProfileDetail
    private lateinit var fragment: RefractiveFragment

    /**
     * Filled once from detail.eyeImage; the grid adapter is built on this same list.
     */
    private val photos = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.glass_home_activity_eye_preview

    override fun initUIData() {
        val titleBar: CustomTopTitleBar = findViewById(R.id.title_bar)
        titleBar.setOnLeftClickListener(View.OnClickListener { finish() })

        // A missing extra ends setup after the back button is wired, so every section stays
        // hidden.
        detail = intent.getSerializableExtra("detail") as EyeProfileDetail? ?: return
        if (detail.eyeDiopter.isNotEmpty()) setupRefractiveCheck()
        // An all-zero eyeCheck is treated as no examination. Otherwise setupEyeCheck reads indexes
        // 0 to 7, so the list needs at least eight entries.
        if (detail.eyeCheck.any { it != 0 }) setupEyeCheck()
        if (detail.eyeImage.isNotEmpty()) {
            photos.addAll(detail.eyeImage)
            setupEyePhoto()
        }
    }

    /**
     * Nothing is observed; the screen draws only from the intent extra.
     */
    override fun subscribeUI() {}

    /**
     * 屈光检测
     */
    private fun setupRefractiveCheck() {
        val transaction = supportFragmentManager.beginTransaction()
        // The diopter list is passed as an array, and the fragment is kept in a field.
        fragment = RefractiveFragment.newInstance(false, detail.eyeDiopter.toTypedArray())
        transaction.add(R.id.fcv_container, fragment)
        transaction.commit()
        // The container is made visible only after the fragment has been added to it.
        findViewById<FragmentContainerView>(R.id.fcv_container).visibility = View.VISIBLE
    }

    /**
     * 眼检
     */
    private fun setupEyeCheck() {
        findViewById<LinearLayout>(R.id.ll_eye_check).visibility = View.VISIBLE
        // Entries 0 to 5 hold 1-based codes: 1 maps to STATUS[0] and 2 to STATUS[1], so only those
        // two codes are expected.
        findViewById<TextView>(R.id.ec).text = STATUS[detail.eyeCheck[0] - 1]
        findViewById<TextView>(R.id.cornea).text = STATUS[detail.eyeCheck[1] - 1]
        findViewById<TextView>(R.id.crystal).text = STATUS[detail.eyeCheck[2] - 1]
        findViewById<TextView>(R.id.pupil).text = STATUS[detail.eyeCheck[3] - 1]
        findViewById<TextView>(R.id.ep).text = STATUS[detail.eyeCheck[4] - 1]
        findViewById<TextView>(R.id.em).text = STATUS[detail.eyeCheck[5] - 1]
        // Entry 6 is a bit mask in which bit 0x1 selects ABNORMAL_BEHAVIOR[1], up to 0x8 selecting
        // [4]. For example, 5 (0x1 plus 0x4) gives labels 1 and 3 joined by a full-width comma,
        // and 0 gives the "none" label at index 0.
        val behavior = StringBuilder()
        if (detail.eyeCheck[6] and 0x1 == 0x1) {
            behavior.append(ABNORMAL_BEHAVIOR[1])
            behavior.append("，")
        }
        if (detail.eyeCheck[6] and 0x2 == 0x2) {
            behavior.append(ABNORMAL_BEHAVIOR[2])
            behavior.append("，")
        }
        if (detail.eyeCheck[6] and 0x4 == 0x4) {
            behavior.append(ABNORMAL_BEHAVIOR[3])
            behavior.append("，")
        }
        if (detail.eyeCheck[6] and 0x8 == 0x8) {
            behavior.append(ABNORMAL_BEHAVIOR[4])
            behavior.append("，")
        }
        // Each match appends a one-character comma, so deleting the last character drops only the
        // trailing separator.
        if (behavior.isEmpty()) behavior.append(ABNORMAL_BEHAVIOR[0])
        else behavior.deleteCharAt(behavior.length - 1)
        findViewById<TextView>(R.id.avb).text = behavior.toString()

        // Entry 7 uses eight bits, 0x1 through 0x80, mapped to IMPRESSION[1] through [8]. For
        // example, 0x21 yields labels 1 and 6, while bits above 0x80 are ignored.
        val impression = StringBuilder()
        if (detail.eyeCheck[7] and 0x1 == 0x1) {
            impression.append(IMPRESSION[1])
            impression.append("，")
        }
        if (detail.eyeCheck[7] and 0x2 == 0x2) {
            impression.append(IMPRESSION[2])
            impression.append("，")
        }
        if (detail.eyeCheck[7] and 0x4 == 0x4) {
            impression.append(IMPRESSION[3])
            impression.append("，")
        }
        if (detail.eyeCheck[7] and 0x8 == 0x8) {
            impression.append(IMPRESSION[4])
            impression.append("，")
        }
        if (detail.eyeCheck[7] and 0x10 == 0x10) {
            impression.append(IMPRESSION[5])
            impression.append("，")
        }
        if (detail.eyeCheck[7] and 0x20 == 0x20) {
            impression.append(IMPRESSION[6])
            impression.append("，")
        }
        if (detail.eyeCheck[7] and 0x40 == 0x40) {
            impression.append(IMPRESSION[7])
            impression.append("，")
        }
        if (detail.eyeCheck[7] and 0x80 == 0x80) {
            impression.append(IMPRESSION[8])
            impression.append("，")
        }
        if (impression.isEmpty()) impression.append(IMPRESSION[0])
        else impression.deleteCharAt(impression.length - 1)
        findViewById<TextView>(R.id.impression).text = impression.toString()
    }

    private fun setupEyePhoto() {
        findViewById<RelativeLayout>(R.id.ll_photo).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_photo).let {
            it.isNestedScrollingEnabled = false
            it.layoutManager = GridLayoutManager(this, 3)
            val adapter: MultiItemTypeAdapter<String> =
                object : CommonAdapter<String>(
                    this,
                    R.layout.glass_home_view_eye_photo,
                    photos
                ) {
                    override fun convert(holder: ViewHolder, bean: String?, position: Int) {
                        // Loads each URL into the item's image view, with the rounded placeholder
                        // shown until the image arrives.
                        GlideApp.with(this@EyePreviewActivity)
                            .load(bean)
                            .placeholder(R.drawable.glass_home_bg_placeholder_r5)
                            .into(holder.getView<ImageView>(R.id.iv_eye_pic))
                    }
                }
            adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // Sends a copy of the photo list along with the tapped position, so the
                    // gallery opens at that image.
                    ARouter.getInstance().build("/glass_module_home/image_gallery")
                        .withStringArrayList("imageList", ArrayList(photos))
                        .withInt("currentIndex", position)
                        .navigation()
                }

                // Returning false leaves long presses unconsumed.
                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) =
                    false

            })
            it.adapter = adapter
        }
    }

    /**
     * Nothing to retry, because no data is loaded from the network here.
     */
    override fun onRetryUI() {}

    /**
     * In ABNORMAL_BEHAVIOR and IMPRESSION, index 0 is the label used when no bit is set, and bit n
     * maps to index n+1. The getters expose these same list objects to other code.
     */
    companion object {
        private val STATUS = listOf("正常", "异常")
        private val ABNORMAL_BEHAVIOR = listOf("无", "畏光", "眯眼", "歪头", "其他")
        private val IMPRESSION = listOf("未见异常", "近视", "远视", "斜视", "弱视", "散光", "沙眼", "结膜炎", "其他")

        fun getImpression() = IMPRESSION

        fun getStatus() = STATUS

        fun getAbnormalBehavior() = ABNORMAL_BEHAVIOR
    }
}
