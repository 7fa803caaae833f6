/*
 * Abstract dialog fragment that shows one shared layout in six variants. A subclass picks the
 * variant with getType(), fills content in onContentReady() and handles the left button, the right
 * button and captcha clicks. The lifecycle order is fixed: onCreateDialog builds a styled
 * AppCompatDialog, and onCreateView inflates the layout once and reuses it on later calls.
 * onViewCreated then runs initView to look up views, forward clicks and apply the visibility table
 * for the type, and calls onContentReady afterwards. The public setters write into the fields
 * filled in initView, so they work only from onContentReady onward; before that the fields are
 * null.
 */
package com.bravarex.glass.lib_base.utils.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.bravarex.glass.lib_base.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义 弹窗
 */
public abstract class CustomDialogFragment extends AppCompatDialogFragment {
    /**
     * 当前类名称
     */
    public final String className = getClass().getSimpleName();
    /**
     * 根布局
     */
    public View rootView;
    /**
     * 头部icon
     */
    public ImageView topIcon;
    /**
     * 标题
     */
    public TextView titleTextView;
    /**
     * 验证码Icon
     */
    public ImageView captchaIcon;
    /**
     * 验证码验证用文字
     */
    public TextView captchaHintTextView;
    /**
     * 输入框
     */
    public EditText editContent;
    /**
     * 文本内容
     */
    public TextView textContent;
    /**
     * 底部布局
     */
    public View bottomLayout;
    /**
     * 左按钮
     */
    public TextView leftButton;
    /**
     * 右按钮
     */
    public TextView rightButton;


    /**
     * dialog内容类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_TEXT, TYPE_ICON_TEXT, TYPE_LEFT_BUTTON, TYPE_TWO_BUTTONS, TYPE_EDIT, TYPE_CAPTCHA})
    private @interface Type {

    }

    /**
     * 文字类型
     */
    public static final int TYPE_TEXT = 0;
    /**
     * 图文类型
     */
    public static final int TYPE_ICON_TEXT = 1;
    /**
     * 单按钮类型
     */
    public static final int TYPE_LEFT_BUTTON = 2;
    /**
     * 双按钮类型
     */
    public static final int TYPE_TWO_BUTTONS = 3;
    /**
     * 编辑框类型
     */
    public static final int TYPE_EDIT = 4;
    /**
     * 验证码类型
     */
    public static final int TYPE_CAPTCHA = 5;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is given the glass_base_loadingdialog style. The view returned by
        // onCreateView becomes its content, as usual for a DialogFragment.
        return new AppCompatDialog(getContext(), R.style.glass_base_loadingdialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view recreation. The first call inflates with attachToRoot false, and
        // later calls return the same instance, so text already set in its views is kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.glass_base_dialogfragment_common, container, false);
        } else {
            // A view can have only one parent, so it is detached from the old container before
            // being handed out again.
            if (rootView.getParent() != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before onContentReady so that the subclass sees non-null fields.
        // Because onContentReady runs after the visibility table, the subclass can also override
        // the visibility chosen by the type.
        initData();
        initView();
        onContentReady();
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * Looks up every view from rootView, forwards clicks to the abstract hooks, and then shows or
     * hides views according to getType().
     */
    private void initView() {
        topIcon = rootView.findViewById(R.id.iv_top_icon);

        titleTextView = rootView.findViewById(R.id.tv_title);

        captchaIcon = rootView.findViewById(R.id.iv_captcha_icon);

        captchaHintTextView = rootView.findViewById(R.id.iv_captcha_icon_hint);

        editContent = rootView.findViewById(R.id.edit_content);

        textContent = rootView.findViewById(R.id.text_content);

        bottomLayout = rootView.findViewById(R.id.bottom);

        leftButton = rootView.findViewById(R.id.dialog_button_left);
        rightButton = rootView.findViewById(R.id.dialog_button_right);
        // The base class does not dismiss on any click; each hook decides whether the dialog
        // closes.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClick(v);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick(v);
            }
        });

        captchaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCaptchaClick(v);
            }
        });

        // One branch per type value. For example, TYPE_EDIT shows the title, the input, the bottom
        // bar and both buttons, and hides the icon, the captcha and the text. A value outside the
        // six constants matches no branch and leaves the visibility from the layout XML.
        int type = getType();
        if (type == TYPE_TEXT) {
            // 只有纯文字
            topIcon.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
            captchaIcon.setVisibility(View.GONE);
            captchaHintTextView.setVisibility(View.GONE);
            editContent.setVisibility(View.GONE);
            textContent.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else if (type == TYPE_ICON_TEXT) {
            // 图标和文字
            topIcon.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
            captchaIcon.setVisibility(View.GONE);
            captchaHintTextView.setVisibility(View.GONE);
            editContent.setVisibility(View.GONE);
            textContent.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else if (type == TYPE_LEFT_BUTTON) {
            // 左按钮提示
            topIcon.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            captchaIcon.setVisibility(View.GONE);
            captchaHintTextView.setVisibility(View.GONE);
            editContent.setVisibility(View.GONE);
            textContent.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            // A single-button dialog: the right button is hidden inside a visible bottom bar.
            rightButton.setVisibility(View.GONE);
        } else if (type == TYPE_TWO_BUTTONS) {
            // 左右两按钮提示
            topIcon.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            captchaIcon.setVisibility(View.GONE);
            captchaHintTextView.setVisibility(View.GONE);
            editContent.setVisibility(View.GONE);
            textContent.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        } else if (type == TYPE_EDIT) {
            // 左右两按钮提示
            topIcon.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            captchaIcon.setVisibility(View.GONE);
            captchaHintTextView.setVisibility(View.GONE);
            editContent.setVisibility(View.VISIBLE);
            textContent.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        } else if (type == TYPE_CAPTCHA) {
            // 左右两按钮提示
            topIcon.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            // The captcha variant is the only one that shows the captcha image and its hint,
            // together with the input and both buttons.
            captchaIcon.setVisibility(View.VISIBLE);
            captchaHintTextView.setVisibility(View.VISIBLE);
            editContent.setVisibility(View.VISIBLE);
            textContent.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化内容 子类实现
     */
    @SuppressWarnings("ConstantConditions")
    protected abstract void onContentReady();

    /**
     * @return 返回需要的弹窗类型值
     */
    @Type
    public abstract int getType();

    /**
     * 当左按钮点击时
     *
     * @param v LeftButton
     */
    protected abstract void onLeftButtonClick(View v);

    /**
     * 当右按钮点击时
     *
     * @param v rightButton
     */
    protected abstract void onRightButtonClick(View v);

    /**
     * 当点击验证码图片时
     *
     * @param v captcha
     */
    protected abstract void onCaptchaClick(View v);

    /**
     * @return 输入框文本
     */
    public String getInputText() {
        // Leading and trailing whitespace is trimmed, so "  ab " is returned as "ab".
        return editContent.getText().toString().trim();
    }

    /**
     * @return 输入框
     */
    public EditText getEditText() {
        return editContent;
    }

    /**
     * 设置按钮文字
     *
     * @param left  左按钮文字
     * @param right 右按钮文字
     */
    public void setButtonTexts(String left, String right) {
        // Only the text is changed; whether each button shows still depends on the type.
        leftButton.setText(left);
        rightButton.setText(right);
    }

    /**
     * 设置验证码图片
     *
     * @param bitmap captcha
     */
    public void setCaptchaIcon(Bitmap bitmap) {
        captchaIcon.setImageBitmap(bitmap);
    }

    /**
     * 设置验证码提示文字
     *
     * @param iconHint 验证码提示
     */
    public void setCaptchaHint(String iconHint) {
        captchaHintTextView.setText(iconHint);
    }

    /**
     * 设置输入框提示内容
     *
     * @param hint 输入提示
     */
    public void setInputHint(String hint) {
        // The hint is visible only in the types that show the input, TYPE_EDIT and TYPE_CAPTCHA.
        editContent.setHint(hint);
    }

    /**
     * 设置文本
     *
     * @param msg message
     */
    public void setContentText(String msg) {
        // Setting the text also re-registers the pre-draw listener so that alignment follows the
        // new line count.
        textContent.setText(msg);
        ViewTreeObserver vto2 = textContent.getViewTreeObserver();
        // Removing before adding keeps one registration even when the text is set many times.
        vto2.removeOnPreDrawListener(contentPreDrawListener);
        vto2.addOnPreDrawListener(contentPreDrawListener);
    }

    /**
     * Runs before each draw while registered. One line, or zero when there is no layout yet, is
     * centered; two or more lines are aligned to the start and centered vertically.
     */
    private final ViewTreeObserver.OnPreDrawListener contentPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        @SuppressWarnings("deprecation")
        public boolean onPreDraw() {
            if (textContent.getLineCount() <= 1) {
                textContent.setGravity(Gravity.CENTER);
            } else {
                textContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
            // Returning true lets the current draw go ahead after the gravity change.
            return true;
        }
    };

    /**
     * 设置ICON
     *
     * @param resId resourceId
     */
    public void setIconResource(@DrawableRes int resId) {
        // The icon is shown only for TYPE_ICON_TEXT.
        topIcon.setImageResource(resId);
    }

    /**
     * 设置标题
     *
     * @param title str
     */
    public void setTitle(String title) {
        // The title is shown in every type except TYPE_TEXT.
        titleTextView.setText(title);
    }

}
