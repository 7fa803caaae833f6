/*
 * Forwards transaction-detail requests to a TransactionDetailsModel created in attachView: the
 * browser URL, reading and updating local remarks, and withhold. It also builds a shareable image
 * of the detail screen. showSharePopup captures the activity window, keeps its upper part, stacks
 * a QR code of the share text beneath it with a white strip at the bottom, and offers the result
 * in a popup whose buttons send it through the Umeng ShareAction. The popup is built once and
 * cached, so later calls only show it again with the first image and remark.
 */
package com.bravarex.pwallet.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.bravarex.glass.lib_zxing.utils.QRCodeUtil;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.base.PWalletApplication;
import com.bravarex.pwallet.mvp.BasePresenter;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.ITransactionDetailsContract;
import com.bravarex.pwallet.mvp.model.TransactionDetailsModel;
import com.bravarex.pwallet.ui.widget.SharedTransactionPopWindow;
import com.bravarex.glass.lib_widget.utils.ScreenUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class TransactionDetailsPresenter extends BasePresenter<ITransactionDetailsContract.IModel, ITransactionDetailsContract.IView> implements ITransactionDetailsContract.IPresenter {

    private SharedTransactionPopWindow sharePopWindow;
    /**
     * All four callbacks are empty, so the start, result, error and cancellation of a share are
     * not reported anywhere.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    public TransactionDetailsPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void getBrowserUrl(String platform) {
        model.getBrowserUrl(platform);
    }

    @Override
    public void getLocalRemarks(String hash) {
        model.getLocalRemarks(hash);
    }

    @Override
    public void getWithHold(String platform, String name) {
        model.getWithHold(platform, name);
    }

    @Override
    public void attachView(ITransactionDetailsContract.IView view) {
        super.attachView(view);
        model = new TransactionDetailsModel(dataManager, getView());
    }

    @Override
    public void updateLocalRemarks(String hash, String note) {
        model.updateLocalRemarks(hash, note);
    }

    public void showSharePopup(String shareStr, final AppCompatActivity activity, LinearLayout linearLayout, Button btnAddContacts, final String remark) {
        if (sharePopWindow == null) {
            BitmapFactory.decodeResource(PWalletApplication.sInstance.getResources(), R.mipmap.glass_baseresource_ic_launcher); // logo
            // Empty share text returns before anything is built, which leaves sharePopWindow null
            // so that a later call tries again.
            if (TextUtils.isEmpty(shareStr)) {
                return;
            }
            // Both size arguments come from the screen width, the second being one third of it.
            Bitmap bmpQr = QRCodeUtil.createQRCodeBitmap(shareStr, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenWidth(activity) / 3, null);
            // linearLayout is GONE while the decor view's drawing cache is read and is made
            // visible again right after.
            linearLayout.setVisibility(View.GONE);
            activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
            Bitmap cacheBitmap = activity.getWindow().getDecorView().getDrawingCache();
            linearLayout.setVisibility(View.VISIBLE);
            // Keeps the full width and the top four fifths of the capture by integer math. A
            // capture 1920 px tall becomes 1536 px.
            Bitmap createBitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight() * 4 / 5, null, false);
            // If either bitmap is missing, the method returns without a popup, and sharePopWindow
            // again stays null.
            if (bmpQr == null || createBitmap == null) {
                return;
            }
            Bitmap shareBitmap = combineBitmaps(createBitmap, bmpQr, activity);
            final UMImage image = new UMImage(activity, shareBitmap);
            image.setThumb(new UMImage(activity,shareBitmap));
            // combineBitmaps drew both sources into a new bitmap, so they can be recycled here.
            // Only shareBitmap is used after this point.
            if (!createBitmap.isRecycled()) {
                createBitmap.recycle();
            }
            if (!bmpQr.isRecycled()) {
                bmpQr.recycle();
            }

            // Each share button builds a new ShareAction with the remark as text and the combined
            // image as media. Cancel only dismisses, which keeps the cached window available to
            // show again.
            sharePopWindow = new SharedTransactionPopWindow(activity, new SharedTransactionPopWindow.ClickShareListener() {
                @Override
                public void clickCancle() {
                    sharePopWindow.dismiss();
                }

                @Override
                public void clickCircleShare() {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText(remark)
                            .withMedia(image)
                            .setCallback(shareListener).share();
                }

                @Override
                public void clickQQ() {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .withText(remark)
                            .withMedia(image)
                            .setCallback(shareListener).share();
                }

                @Override
                public void clickWeChatShare() {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withText(remark)
                            .withMedia(image)
                            .setCallback(shareListener).share();
                }
            });

            sharePopWindow.setBitmap(shareBitmap);
            // Shown at the bottom of the window that holds btnAddContacts, with no offset.
            sharePopWindow.showAtLocation(btnAddContacts, Gravity.BOTTOM, 0, 0);
        } else {
            // Only a hidden window is shown again. Its image, remark and targets stay those of the
            // call that built it, whatever shareStr and remark are now.
            if (!sharePopWindow.isShowing()) {
                sharePopWindow.showAtLocation(btnAddContacts, Gravity.BOTTOM, 0, 0);
            }
        }
        // Reached on every call that did not return early, and it replaces any earlier listener.
        // The listener only prints to standard output.
        sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });
    }

    /**
     * 将截图与二维码上下拼接，并在底部加一条白边
     */
    private Bitmap combineBitmaps(Bitmap bitmap1, Bitmap bitmap2, AppCompatActivity activity) {
        // Width is the wider of the two inputs, and height is both heights plus 20dp. A 1080x1536
        // capture with a 1080x360 QR at a density of 3 gives 1080x1956 (1536 + 360 + 60).
        Bitmap bmpOverlay = Bitmap.createBitmap(Math.max(bitmap1.getWidth(), bitmap2.getWidth()), bitmap1.getHeight() + bitmap2.getHeight() + ScreenUtils.dp2px(activity, 20.0F), Bitmap.Config.ARGB_8888);
        // The strip is as wide as the screen. The canvas clips whatever extends past the overlay's
        // width.
        Bitmap bmpWhiteLong = Bitmap.createBitmap(ScreenUtils.getScreenWidth(activity), ScreenUtils.dp2px(activity, 20.0F), Bitmap.Config.ARGB_8888);
        bmpWhiteLong.eraseColor(Color.parseColor("#FFFFFF"));
        Canvas canvas = new Canvas(bmpOverlay);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        // The QR is placed directly under the capture and the white strip under the QR. Any area
        // left uncovered, such as beside a narrower image, keeps the transparent pixels a new
        // ARGB_8888 bitmap starts with.
        canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
        canvas.drawBitmap(bmpWhiteLong, 0, bitmap1.getHeight() + bitmap2.getHeight(), null);
        return bmpOverlay;
    }
}
