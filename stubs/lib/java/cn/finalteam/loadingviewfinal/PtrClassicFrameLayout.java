package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;

/** Part of the LoadingViewFinal stand-in: the pull-to-refresh frame lists are placed in. */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
