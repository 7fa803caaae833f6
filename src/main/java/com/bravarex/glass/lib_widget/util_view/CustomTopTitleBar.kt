/*
 * Builds a title bar by inflating a fixed layout into itself, then styling its left icon and text,
 * middle title and right icon and text from XML attributes. Every constructor runs init, which
 * inflates first, because the styling and the click wiring look up child views by id. Clicks on
 * the left and right containers are forwarded to two listener properties, which can be set at any
 * time after construction. setRightVisible and setTitle change the right container and the middle
 * text after creation.
 */
package com.bravarex.glass.lib_widget.util_view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bravarex.glass.lib_widget.R

/**
 * 描述：自定义标题
 */
class CustomTopTitleBar : FrameLayout {
    /**
     * JvmName renames the generated setter so it does not clash with the explicit
     * setOnLeftClickListener below, which has the same JVM signature.
     */
    @set:JvmName("assignOnLeftClickListener")
    var onLeftClickListener: OnClickListener? = null
    @set:JvmName("assignOnRightClickListener")
    var onRightClickListener: OnClickListener? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    /**
     * The order matters: initView must inflate the children before initData and setEvent call
     * findViewById, or those lookups would return null.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        initView(context)
        initData(context, attrs)
        setEvent()
    }

    @SuppressLint("CustomViewStyleable")
    private fun initData(context: Context, attrs: AttributeSet?) {
        // The styleable array must be recycled once, at the end of this method, and not read
        // afterwards.
        val array = context.obtainStyledAttributes(attrs, R.styleable.glass_widget_CustomTopTitleBar)

        val ivLeft = findViewById<ImageView>(R.id.iv_left)
        // getDimension returns pixels, and -1f marks an attribute that is absent. For example, a
        // width of 24dp at density 2 gives 48f, so lp.width becomes 48 and the height keeps its
        // layout value.
        var width =
            array.getDimension(R.styleable.glass_widget_CustomTopTitleBar_glass_widget_iv_left_image_width, -1f)
        var height =
            array.getDimension(R.styleable.glass_widget_CustomTopTitleBar_glass_widget_iv_left_image_height, -1f)
        // The layout params are rewritten only if at least one size is given, and each missing
        // side keeps its inflated value.
        if (width != -1f || height != -1f) {
            val lp = ivLeft.layoutParams
            lp.width =
                if (width == -1f) lp.width else width.toInt()
            lp.height =
                if (height == -1f) lp.height else height.toInt()
            ivLeft.layoutParams = lp
        }
        // -1 means no image attribute, so the drawable from the layout is kept.
        var resId = array.getResourceId(
            R.styleable.glass_widget_CustomTopTitleBar_glass_widget_iv_left_image_resid,
            -1
        )
        if (resId != -1) {
            ivLeft.setImageResource(resId)
        }

        val tvLeft = findViewById<TextView>(R.id.tv_left)
        // getString returns null when the attribute is absent, which leaves the text empty.
        tvLeft.text = array.getString(R.styleable.glass_widget_CustomTopTitleBar_glass_widget_tv_left_text)
        tvLeft.setTextColor(
            array.getColor(
                R.styleable.glass_widget_CustomTopTitleBar_glass_widget_tv_left_text_color,
                tvLeft.resources.getColor(R.color.glass_widget_titlebar_color_text)
            )
        )
        // COMPLEX_UNIT_PX is used because getDimension already converted the value to pixels, so
        // the size is not scaled a second time.
        tvLeft.setTextSize(
            COMPLEX_UNIT_PX,
            array.getDimension(
                R.styleable.glass_widget_CustomTopTitleBar_glass_widget_tv_left_text_size,
                tvLeft.resources.getDimension(R.dimen.glass_widget_TitleBar_Text)
            )
        )

        val tvMiddle = findViewById<TextView>(R.id.tv_middle)
        tvMiddle.text = array.getString(R.styleable.glass_widget_CustomTopTitleBar_glass_widget_tv_middle_text)
        tvMiddle.setTextColor(
            array.getColor(
                R.styleable.glass_widget_CustomTopTitleBar_glass_widget_tv_middle_text_color,
                tvMiddle.resources.getColor(R.color.glass_widget_titlebar_color_text)
            )
        )
        tvMiddle.setTextSize(
            COMPLEX_UNIT_PX,
            array.getDimension(
                R.styleable.glass_widget_CustomTopTitleBar_glass_widget_tv_middle_text_size,
                tvMiddle.resources.getDimension(R.dimen.glass_widget_TitleBar_Title)
            )
        )

        // The right icon uses the same sentinel rules as the left icon, reusing the width, height
        // and resId variables.
        val ivRight = findViewById<ImageView>(R.id.iv_right)
        width =
            array.getDimension(R.styleable.glass_widget_CustomTopTitleBar_glass_widget_iv_right_image_width, -1f)
        height =
            array.getDimension(R.styleable.glass_widget_CustomTopTitleBar_glass_widget_iv_right_image_height, -1f)
        if (width != -1f || height != -1f) {
            val lp = ivRight.layoutParams
            lp.width =
                if (width == -1f) lp.width else width.toInt()
            lp.height =
                if (height == -1f) lp.height else height.toInt()
            ivRight.layoutParams = lp
        }
        resId = array.getResourceId(
            R.styleable.glass_widget_CustomTopTitleBar_glass_widget_iv_right_image_resid,
            -1
        )
        if (resId != -1) {
            ivRight.setImageResource(resId)
        }

        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvRight.text = array.getString(R.styleable.glass_widget_CustomTopTitleBar_glass_widget_tv_right_text)
        tvRight.setTextColor(
            array.getColor(
                R.styleable.glass_widget_CustomTopTitleBar_glass_widget_tv_right_text_color,
                tvRight.resources.getColor(R.color.glass_widget_titlebar_color_text)
            )
        )
        tvRight.setTextSize(
            COMPLEX_UNIT_PX,
            array.getDimension(
                R.styleable.glass_widget_CustomTopTitleBar_glass_widget_tv_right_text_size,
                tvRight.resources.getDimension(R.dimen.glass_widget_TitleBar_Text)
            )
        )

        array.recycle()
    }

    private fun initView(context: Context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.glass_widget_custom_top_title_bar, this, true)
    }

    private fun setEvent() {
        // The lambdas read the properties at click time, so a listener assigned later still takes
        // effect. onClick receives the whole container, not the icon or the text.
        findViewById<LinearLayout>(R.id.layout_left).setOnClickListener {
            onLeftClickListener?.onClick(it)
        }
        findViewById<LinearLayout>(R.id.layout_right).setOnClickListener {
            onRightClickListener?.onClick(it)
        }
    }

    /**
     * Kept alongside the property so Java-style calls compile. It only stores the listener, and
     * the wiring in setEvent picks it up.
     */
    fun setOnLeftClickListener(listener: OnClickListener?) {
        onLeftClickListener = listener
    }

    fun setOnRightClickListener(listener: OnClickListener?) {
        onRightClickListener = listener
    }

    /**
     * GONE removes the right container from layout, so it takes no space.
     */
    fun setRightVisible(visible: Boolean) {
        findViewById<LinearLayout>(R.id.layout_right).visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Replaces whatever middle text the XML attributes set, and null clears it.
     */
    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.tv_middle).text = title
    }
}
