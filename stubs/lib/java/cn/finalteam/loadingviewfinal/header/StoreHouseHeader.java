package cn.finalteam.loadingviewfinal.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.PtrUIHandler;

/**
 * Part of the LoadingViewFinal stand-in: the refresh header, which shows its words in its colour
 * while a refresh runs.
 */
public class StoreHouseHeader extends TextView implements PtrUIHandler {

    public StoreHouseHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void initWithString(String str, int fontSize) {
        setText(str);
        setTextSize(fontSize);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setAlpha(1f);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setAlpha(0f);
    }
}
