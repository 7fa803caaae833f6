/*
 * Builds a two-button message dialog: the caller chains the setters, calls showDialog, and
 * onCreateView reads the stored fields to fill the pwallet_dialog_common layout. Setter calls made
 * after the view exists show only if the view is made again. Both buttons share one listener, and
 * each tap dismisses first when autoDismiss is on, then reports which side was tapped.
 */
package com.bravarex.pwallet.ui.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bravarex.pwallet.R;

/**
 * A message dialog: a result line (in a colour of choice), its details, and a left and a right
 * button whose taps go to {@link OnButtonClickListener}. Type 1 shows the right button alone. A
 * button tap closes the dialog unless auto-dismiss is off.
 */
public class CommonDialogFragment extends DialogFragment {

    /** Told which button was tapped. */
    public interface OnButtonClickListener {
        void onLeftButtonClick(View view);

        void onRightButtonClick(View view);
    }

    private String result;
    private String resultDetails;
    /**
     * A colour int; 0 keeps the layout's own text colour, so fully transparent black (also 0)
     * cannot be chosen.
     */
    private int resultColor;
    /**
     * Only 1 has meaning, hiding the left button; 0 and every other value show both.
     */
    private int type;
    private boolean autoDismiss = true;
    /**
     * Null keeps the label from the layout; the same holds for rightButtonStr.
     */
    private String leftButtonStr;
    private String rightButtonStr;
    private OnButtonClickListener onButtonClickListener;

    public CommonDialogFragment setResult(String result) {
        this.result = result;
        return this;
    }

    public CommonDialogFragment setResultDetails(String resultDetails) {
        this.resultDetails = resultDetails;
        return this;
    }

    public CommonDialogFragment setResultColor(int resultColor) {
        this.resultColor = resultColor;
        return this;
    }

    public CommonDialogFragment setType(int type) {
        this.type = type;
        return this;
    }

    public CommonDialogFragment setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public CommonDialogFragment setLeftButtonStr(String leftButtonStr) {
        this.leftButtonStr = leftButtonStr;
        return this;
    }

    public CommonDialogFragment setRightButtonStr(String rightButtonStr) {
        this.rightButtonStr = rightButtonStr;
        return this;
    }

    public CommonDialogFragment setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
        return this;
    }

    /**
     * commitAllowingStateLoss lets this run after the activity has saved its state without
     * throwing, but the dialog may not come back if that state is restored.
     */
    public void showDialog(String tag, FragmentManager manager) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pwallet_dialog_common, container, false);
        TextView tvResult = view.findViewById(R.id.tv_result);
        TextView tvDetails = view.findViewById(R.id.tv_result_details);
        Button btnLeft = view.findViewById(R.id.btn_left);
        Button btnRight = view.findViewById(R.id.btn_right);
        tvResult.setText(result);
        if (resultColor != 0) {
            tvResult.setTextColor(resultColor);
        }
        tvDetails.setText(resultDetails);
        // Details are hidden when null or empty, so the result line stands alone.
        tvDetails.setVisibility(TextUtils.isEmpty(resultDetails) ? View.GONE : View.VISIBLE);
        if (leftButtonStr != null) {
            btnLeft.setText(leftButtonStr);
        }
        if (rightButtonStr != null) {
            btnRight.setText(rightButtonStr);
        }
        btnLeft.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener. With autoDismiss off, the dialog stays until
                // the listener or the user closes it.
                if (autoDismiss) {
                    dismiss();
                }
                // With no listener, a tap only closes the dialog (or does nothing when autoDismiss
                // is off).
                if (onButtonClickListener != null) {
                    onButtonClickListener.onLeftButtonClick(v);
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    dismiss();
                }
                if (onButtonClickListener != null) {
                    onButtonClickListener.onRightButtonClick(v);
                }
            }
        });
        return view;
    }
}
