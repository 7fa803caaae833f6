/*
 * Builds a one-field input dialog. Callers set the title, hint, input type and buttons, then call
 * showDialog. onCreateView fills the pwallet_dialog_edit layout from those fields and keeps the
 * field in etInput, so click listeners can read the typed text through getEtInput. A tap dismisses
 * first when autoDismiss is on, then calls the listener.
 */
package com.bravarex.pwallet.ui.widget;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bravarex.pwallet.R;

/**
 * An input dialog: a title, one field (a password unless another input type is set) and a left
 * and a right button whose taps go to {@link OnButtonClickListener}. Type 1 shows the right
 * button alone. A button tap closes the dialog unless auto-dismiss is off.
 */
public class EditDialogFragment extends DialogFragment {

    /** Told which button was tapped. */
    public interface OnButtonClickListener {
        void onLeftButtonClick(View view);

        void onRightButtonClick(View view);
    }

    private String title;
    private String hint;
    /**
     * The default masks typed characters. setInputType replaces the whole value, so a caller that
     * wants plain text passes TYPE_CLASS_TEXT alone.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private int type;
    private boolean autoDismiss = true;
    /**
     * No left label is stored, so the left button always keeps its text from the layout.
     */
    private String rightButtonStr;
    private OnButtonClickListener onButtonClickListener;
    /**
     * Null until onCreateView runs, and replaced each time the view is made.
     */
    private EditText etInput;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public EditDialogFragment setType(int type) {
        this.type = type;
        return this;
    }

    public EditDialogFragment setRightButtonStr(String rightButtonStr) {
        this.rightButtonStr = rightButtonStr;
        return this;
    }

    public EditDialogFragment setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
        return this;
    }

    /**
     * Returns null before the view exists. The reference stays set after dismiss, so a button
     * callback can still read the entered text from it.
     */
    public EditText getEtInput() {
        return etInput;
    }

    public void showDialog(String tag, FragmentManager manager) {
        // Committing with state loss allowed avoids a throw after the activity saved its state, at
        // the cost of the dialog possibly not being restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pwallet_dialog_edit, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        etInput = view.findViewById(R.id.et_input);
        Button btnLeft = view.findViewById(R.id.btn_left);
        Button btnRight = view.findViewById(R.id.btn_right);
        tvTitle.setText(title);
        etInput.setHint(hint);
        etInput.setInputType(inputType);
        if (rightButtonStr != null) {
            btnRight.setText(rightButtonStr);
        }
        // Type 1 leaves only the right button; any other value shows both.
        btnLeft.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss precedes the listener. With autoDismiss off, the listener must close the
                // dialog itself, for example after checking the input.
                if (autoDismiss) {
                    dismiss();
                }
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
