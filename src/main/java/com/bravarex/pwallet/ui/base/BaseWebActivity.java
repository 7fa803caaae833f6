/*
 * Hosts a JsBridge WebView for wallet pages and answers calls from the page's JavaScript. A
 * subclass passes its BridgeWebView to initWebView. That method tags the user agent, enables
 * JavaScript and storage, and registers the bridge handlers chosen by the init* flags. The
 * handlers return the device id, user id or token, step back through history, or start the QR
 * scanner. The scan result arrives later as a CaptureEvent over EventBus (registered in onStart,
 * removed in onDestroy) and is sent to the stored scan callback.
 */
package com.bravarex.pwallet.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bravarex.glass.lib_base.BaseApplication;
import com.bravarex.glass.lib_base.utils.TargetSDKUtil;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.bean.UserAccount;
import com.bravarex.pwallet.event.CaptureEvent;
import com.bravarex.pwallet.manager.PermissionManager;
import com.bravarex.pwallet.ui.activity.qrcode.PWalletQRScannerActivity;
import com.bravarex.pwallet.utils.AppUtils;
import com.bravarex.pwallet.utils.UserUtils;
import com.bravarex.pwallet.utils.common.ToastUtils;
import pub.devrel.easypermissions.EasyPermissions;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseWebActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code passed to EasyPermissions; the permission callbacks here do not check it.
     */
    private static final int RC_PHONE_STATE = 12;

    /**
     * Read from the application instance when the class loads, so BaseApplication.sInstance must
     * already be set. It is the rationale text of the permission request and also the text of the
     * permanently-denied dialog.
     */
    private final static String PERMISSION_CONTENT = BaseApplication.sInstance.getString(R.string.glass_baseresource_fail_need_device_id_permission_for_normal_use);
    /**
     * 手机串号
     */
    protected String mPhoneId;
    /**
     * initMethods reads these flags once, so a subclass must set them before calling initWebView.
     * The device-id handler is off by default and the other four are on. mPhoneId, which that
     * handler returns, stays null until requestPermission or onPermissionsGranted computes it.
     */
    protected boolean initDeviceId = false;
    protected boolean initLoginUUId = true;
    protected boolean initLoginToken = true;
    protected boolean initBack = true;
    protected boolean initScan = true;

    private BridgeWebView mWebView;
    /**
     * Callback of the latest scanQRCode call. Each new call replaces it, and it is not cleared
     * after a result is sent.
     */
    private CallBackFunction mScanFunction;

    /**
     * Holds a share description, title and URL with plain getters and setters.
     */
    static class Share {
        private String description;
        private String title;
        private String url;

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Methods to registered for WebView
     */
    public static class Methods {

        /**
         * Bridge handler names that JavaScript calls by these exact strings; initMethods in this
         * class registers handlers for only five of them (device id, uid, token, close and scan).
         */
        public static String METHOD_GET_DEVICEID = "getDeviceId";          //获取设备串号
        public static String METHOD_GET_UID = "getUid";                    //获取用户Uid
        public static String METHOD_GET_TOKEN = "getToken";
        public static String METHOD_CLOSE_CURRENT_WEBVIEW = "closeCurrentWebview";    //关闭当前页
        public static String METHOD_SCAN_QRCODE = "scanQRCode";
        public static String METHOD_OPEN_NEW_WEBVIEW = "openNewWebview";
        public static String METHOD_WECHAT_SHARE = "wechatShare";         //微信分享
        public static String METHOD_FRIEND_CIRCLESHARE = "friendCircleShare";
        public static String METHOD_APP_LOGOUT = "appLogout";
        public static String METHOD_PAY = "pay";
        public static String METHOD_GET_PHONE = "getPhone";               //获取手机号
        public static String METHOD_GET_CURRENT_BTY_ADDRESS = "getCurrentBTYAddress";


    }

    /**
     * Steps back in web history when possible and finishes the activity only from the first page.
     * It never invokes the JavaScript callback.
     */
    private void handleBack() {
        mWebView.registerHandler(Methods.METHOD_CLOSE_CURRENT_WEBVIEW, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void handleDeviceId() {
        mWebView.registerHandler(Methods.METHOD_GET_DEVICEID, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Returns mPhoneId as it stands: null if it was never computed, or an empty string
                // if initUUId could not read the ids.
                function.onCallBack(mPhoneId);
            }
        });
    }

    private void handleLoginToken() {
        mWebView.registerHandler(Methods.METHOD_GET_TOKEN, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                UserAccount userAccount = UserUtils.getUserAccount(mContext);
                // With no stored account only a toast is shown and the JavaScript callback is
                // never invoked, so the page gets no answer.
                if (userAccount != null) {
                    function.onCallBack(String.valueOf(userAccount.getToken()));
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.glass_baseresource_un_login2));
                }
            }
        });
    }


    private void handleLoginUUId() {
        mWebView.registerHandler(Methods.METHOD_GET_UID, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                UserAccount userAccount = UserUtils.getUserAccount(mContext);
                // Same rule as getToken: without a stored account the page gets a toast and no
                // callback.
                if (userAccount != null) {
                    function.onCallBack(String.valueOf(userAccount.getUserid()));
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.glass_baseresource_un_login2));
                }
            }
        });
    }


    private void handleScan() {
        mWebView.registerHandler(Methods.METHOD_SCAN_QRCODE, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is stored because the scanner runs as a separate activity; its
                // result comes back through onMessageEvent, not as a return value.
                mScanFunction = function;
                Intent intent = new Intent(mContext, PWalletQRScannerActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Must run after mWebView is assigned, since each handle* method registers its handler on it.
     */
    private void initMethods() {
        if (initDeviceId) {
            handleDeviceId();
        }
        if (initLoginUUId) {
            handleLoginUUId();
        }
        if (initLoginToken) {
            handleLoginToken();
        }
        if (initBack) {
            handleBack();
        }
        if (initScan) {
            handleScan();
        }
    }

    /**
     * Builds a device UUID from the IMEI, SIM serial and Android ID. It returns an empty string on
     * API 29 and above, when the phone permission is missing, or when any call throws.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String initUUId() {
        String uuid = "";
        try {
            final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < 29) {
                if (ContextCompat.checkSelfPermission(this, TargetSDKUtil.readPhonePermission) == PackageManager.PERMISSION_GRANTED) {
                    // Concatenating with "" turns a null result into the text "null", so the
                    // hashCode calls below never see null.
                    String szImei = "" + tm.getDeviceId();
                    String m_szSysSN = "" + tm.getSimSerialNumber();
                    String m_szAndroidID = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    // The Android ID hash becomes the most significant 64 bits, sign-extended from
                    // int. The IMEI hash, shifted left 32 bits, is OR'd with the SIM serial hash
                    // to form the least significant bits, so the same inputs always give the same
                    // UUID.
                    UUID deviceUuid = new UUID(m_szAndroidID.hashCode(), ((long) szImei.hashCode() << 32) | m_szSysSN.hashCode());
                    uuid = deviceUuid.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuid;
    }

    /**
     * Subclasses call this once with the view from their layout, after setting the init* flags.
     */
    protected void initWebView(BridgeWebView webView) {
        mWebView = webView;

        String ua = webView.getSettings().getUserAgentString();
        // Appends ";wallet;" and the channel name; for example, a UA "Mozilla/5.0 ..." with
        // channel "abc" becomes "Mozilla/5.0 ...;wallet;abc".
        String charSubmitUA = ua + ";wallet;";
        String channel = AppUtils.getChannelName(mContext);
        charSubmitUA += channel;
        Log.v("tag", charSubmitUA);
        webView.getSettings().setUserAgentString(charSubmitUA);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Handles bridge messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient());
        // A BridgeWebViewClient is needed for the bridge to receive page messages. This subclass
        // only adds a showContent call after each page finishes, so the loading state also ends on
        // pages that never use the bridge.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showContent();
            }
        });
        initMethods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart, so the check covers an activity that is destroyed
        // without ever being registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks web history first; the default back handling runs only when there is
        // no history left.
        if (mWebView != null && keyCode == KeyEvent.KEYCODE_BACK) {         // 返回键时让WebView先回退
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread. Only type 100 events are forwarded, and only when a scan callback
     * is stored; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CaptureEvent msg) {
        int type = msg.getType();
        String code = msg.getText();
        if (type == 100 && mScanFunction != null) {
            mScanFunction.onCallBack(code);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing; the dialog appears only when a permission is permanently
        // denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new PermissionManager(this).showPermissionDeniedDialog(PERMISSION_CONTENT);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions calls this for any granted request code; it computes mPhoneId again.
        mPhoneId = initUUId();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, and EventBus throws if the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * If the permission is already held, the id is computed at once; otherwise
     * onPermissionsGranted fills it in after the user allows it.
     */
    protected void requestPermission() {
        String readPhonePermission = TargetSDKUtil.readPhonePermission;
        if (EasyPermissions.hasPermissions(this, readPhonePermission)) {
            mPhoneId = initUUId();
        } else {
            EasyPermissions.requestPermissions(BaseWebActivity.this, PERMISSION_CONTENT, RC_PHONE_STATE, readPhonePermission);
        }
    }

}
