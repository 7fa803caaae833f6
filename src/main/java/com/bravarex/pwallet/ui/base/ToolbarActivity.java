/*
 * Base activity that, unless custom top mode is set, wraps the layout passed to setContentView in
 * a vertical LinearLayout whose first child is a toolbar inflated from a shared layout, so
 * subclasses get a title bar, back arrow and shadow without declaring them. onCreate builds that
 * toolbar and its container, then applies the status bar color and forces portrait. setContentView
 * then stacks the toolbar above the inflated page and registers the activity as a layout listener
 * on the decor view. The toolbar and status bar fields, and the custom top flag, are read inside
 * onCreate, so subclasses must set them before calling super.onCreate. In custom top mode the page
 * supplies its own toolbar through one of the setToolBar overloads.
 */
package com.bravarex.pwallet.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.bravarex.glass.lib_base.BasicBaseActivityUtils;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.utils.StatusBarUtil;

import me.yokeyword.fragmentation.SupportActivity;

public class ToolbarActivity extends SupportActivity implements View.OnLayoutChangeListener {
    protected Toolbar mToolbar;
    protected TextView mTvTitle;
    /**
     * Passed to StatusBarUtil only in onCreate, so a later setStatusColor call has no effect until
     * the status bar is set up again.
     */
    protected int mStatusColor = Color.WHITE;
    //状态栏中的文字颜色 默认为黑色
    protected boolean mStatusBarLightMode = true;
    /**
     * Forwarded to StatusBarUtil together with the status color, and read only once, in onCreate.
     */
    protected boolean mFullscreen = false;
    /**
     * When true, onCreate builds neither the toolbar nor the wrapping container, and
     * setContentView uses the plain activity behaviour. mToolbar and mTvTitle then stay null until
     * a setToolBar overload fills them.
     */
    protected boolean mCustomTop = false;
    /**
     * Decides whether the shadow image under the built-in toolbar is shown or gone.
     */
    protected boolean mToolbarShadow = true;
    protected ImageView mIvShadow;
    private LinearLayout mContentView;
    protected FrameLayout mToolbarLayout;
    private View mRootLayout;
    private int mScreenHeight;
    private int mKeyHeight;
    /**
     * Any nonzero value makes initToolbar use the white back arrow; the value itself is not passed
     * to the action bar.
     */
    private int mBackDrawableId;
    /**
     * Consulted only when mBackDrawableId is zero: true picks the close icon, false the regular
     * back arrow.
     */
    public boolean mBackDrawableClose;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context before the activity attaches to it, so this activity's
        // resource and configuration lookups go through the context that wrapContext returns.
        super.attachBaseContext(BasicBaseActivityUtils.INSTANCE.wrapContext(newBase));
    }

    protected void initContentView() {
        // The container has no children until setContentView adds the toolbar and then the page
        // layout, which puts the toolbar above the content.
        mContentView = new LinearLayout(this);
        mContentView.setOrientation(LinearLayout.VERTICAL);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void initOthers() {
        // Requests portrait only when it is not already the requested orientation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 应用运行时，保持竖屏状态
        }
    }

    private void initStatusBar() {
        StatusBarUtil.setStatusBarColor(this, mStatusColor, mFullscreen);
        if (mStatusBarLightMode) {
            StatusBarUtil.setLightMode(this);
        }
    }

    private void initToolbar() {
        mToolbarLayout = new FrameLayout(this);
        // attachToRoot is true, so the inflated views sit inside mToolbarLayout and the
        // findViewById calls below search only that frame.
        LayoutInflater.from(this).inflate(R.layout.pwallet_layout_toobar, mToolbarLayout, true);
        mToolbarLayout.setBackgroundResource(R.color.pwallet_white);
        mTvTitle = mToolbarLayout.findViewById(R.id.tv_title);
        mToolbar = mToolbarLayout.findViewById(R.id.toolbar);
        mIvShadow = mToolbarLayout.findViewById(R.id.iv_shadow);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.primary_text_default_material_dark));
        // Registering the toolbar as the support action bar lets the up-indicator settings below
        // apply to it; getSupportActionBar may still return null, hence the check.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            if (mBackDrawableId != 0) {
                actionBar.setHomeAsUpIndicator(R.drawable.pwallet_svg_back_white);
            } else {
                if (mBackDrawableClose) {
                    actionBar.setHomeAsUpIndicator(R.mipmap.pwallet_icon_back_close);//设置返回键背景样式（通过应用图标设置）
                } else {
                    actionBar.setHomeAsUpIndicator(R.drawable.pwallet_svg_back);//设置返回键背景样式（通过应用图标设置）
                }
            }
        }
        // The navigation icon is routed to onBackPressed, so the back arrow behaves like the
        // system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mIvShadow.setVisibility(!mToolbarShadow ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BasicBaseActivityUtils.INSTANCE.onContextReady(this);
        // The toolbar and container must exist before setContentView adds them; the status bar and
        // orientation are applied in both modes.
        if (!mCustomTop) {
            initToolbar();
            initContentView();
        }
        initStatusBar();
        initOthers();
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0) {
            int i = oldBottom - bottom;
            if (i > mKeyHeight) {
            } else if (i < -mKeyHeight) {
            }
        }
    }

    /**
     * Returns the activity itself as its Context.
     */
    public Context getContext() {
        return this;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Acts only when a toolbar and a title view exist, either built by initToolbar or assigned
        // by setToolBar.
        if (mToolbar != null && mTvTitle != null) {
            // The toolbar's own title is blanked, so the text appears only in the separate title
            // view.
            mToolbar.setTitle("");
            // A title equal to the application label is not copied, and the title view keeps its
            // previous text.
            if (!getApplicationInfo().loadLabel(getPackageManager()).toString().equals(title))
                mTvTitle.setText(title);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Must run after onCreate has built mToolbarLayout and mContentView. A second call makes
        // addView fail, because the toolbar view already has a parent.
        if (!mCustomTop) {
            mContentView.addView(mToolbarLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LayoutInflater.from(this).inflate(layoutResID, mContentView, true);
            super.setContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The content frame's first child is mContentView. It gets fitsSystemWindows, which
            // keeps the toolbar clear of the status bar, and a white background.
            ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            parentView.setFitsSystemWindows(true);
            parentView.setBackgroundResource(android.R.color.white);
        } else {
            super.setContentView(layoutResID);
        }
        // 监听根布局变化，以屏幕高度的三分之一作为软键盘高度阈值
        mRootLayout = getWindow().getDecorView();
        // getDefaultDisplay().getHeight() is the display height in pixels at this moment; for
        // example, 1920 gives a threshold of 640.
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        mKeyHeight = mScreenHeight / 3;
        mRootLayout.addOnLayoutChangeListener(this);
    }

    /**
     * Adds the view on top of the built-in toolbar frame and hides the title. mTvTitle must
     * already be set, by initToolbar or a setToolBar overload, because it is used even when the
     * frame is null.
     */
    protected void setToolbarCustomView(View view) {
        if (mToolbarLayout != null && view != null) {
            mToolbarLayout.addView(view, view.getLayoutParams());
        }
        mTvTitle.setVisibility(View.GONE);
    }

    /**
     * Hides the whole toolbar frame, shadow included, but keeps it in the layout tree; in custom
     * top mode it does nothing.
     */
    protected void setEmptyToolbar() {
        if (mToolbarLayout != null) {
            mToolbarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置toolbar的背景色
     *
     * @param resID
     */
    public void setToolbarBackgroundResource(int resID) {
        // Returns quietly when no toolbar frame was built, as in custom top mode. Any exception
        // from the resource lookup is printed rather than thrown.
        if (mToolbarLayout == null) {
            return;
        }
        try {
            mToolbarLayout.setBackgroundResource(resID);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置Toolbar阴影的背景色
     *
     * @param resID
     */
    public void setIvShadowBackgroundColor(int resID) {
        // Uses the same guard and error handling as the toolbar background setter, applied to the
        // shadow image.
        if (mIvShadow == null) {
            return;
        }
        try {
            mIvShadow.setBackgroundResource(resID);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置Toolbar Title的颜色
     *
     * @param color
     */
    public void setTitleTextColor(int color) {
        // Changes only the separate title view, not the Toolbar's own title text, which
        // onTitleChanged keeps empty.
        if (mTvTitle == null) {
            return;
        }
        try {
            mTvTitle.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the View overload, this inflates into the Toolbar itself rather than the surrounding
     * frame. An inflation failure is printed, and the title is still hidden.
     */
    protected void setToolbarCustomView(int layoutResID) {
        try {
            LayoutInflater.from(this).inflate(layoutResID, mToolbar, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvTitle.setVisibility(View.GONE);
    }

    protected void setToolBar(@IdRes int mToobarId, @IdRes int mTitle) {
        // Convenience form whose back icon defaults to the white arrow.
        setToolBar(mToobarId, mTitle, R.drawable.pwallet_svg_back_white);
    }

    public void setCustomTop(boolean customTop) {
        // Must be called before super.onCreate, which is where the flag is read.
        this.mCustomTop = customTop;
    }

    protected void setToolBar(@IdRes int mToobarId, @IdRes int mTitle, @DrawableRes int
            back) {
        // Both ids are looked up across the whole activity, so this must run after setContentView
        // has inflated them. The views found replace mToolbar and mTvTitle, which onTitleChanged
        // and the title setters then use.
        mToolbar = findViewById(mToobarId);
        mTvTitle = findViewById(mTitle);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeAsUpIndicator(back);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    protected void setToolBar(Toolbar toobar, @DrawableRes int back) {
        // Makes the given toolbar the action bar without storing it in mToolbar, so onTitleChanged
        // and the title setters keep working on the previous views.
        setSupportActionBar(toobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeAsUpIndicator(back);
        }
        toobar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    protected void setToolBar(Toolbar toobar, String title) {
        // The title is set on the Toolbar itself, and the code relies on getSupportActionBar
        // returning non-null right after setSupportActionBar. Back presses here go through
        // onBackPressedSupport instead of onBackPressed.
        toobar.setTitle(title);
        setSupportActionBar(toobar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toobar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressedSupport();
            }
        });
    }

    public void setStatusColor(int statusColor) {
        this.mStatusColor = statusColor;
    }

    public void setmBackDrawableId(int mBackDrawableId) {
        // Only zero versus nonzero matters to initToolbar, and the value must be set before
        // super.onCreate.
        this.mBackDrawableId = mBackDrawableId;
    }

}
