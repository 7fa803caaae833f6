/*
 * A dialog where the user enters a label and an address, which are checked before being handed to
 * an SMS verification dialog. The address field can also be filled by a scan: the scan button
 * posts an RxBus event, and a subscription on a second tag writes the string it receives into the
 * field. onCreateView provides the cached root view, onViewCreated then wires the views and the
 * subscription, and onDestroyView removes the subscription.
 */
package com.bravarex.glass.module_account.dialogfragment.pickcoin;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.bravarex.glass.lib_base.utils.XToast;
import com.bravarex.glass.lib_rxbus.rxbus.RxBus;
import com.bravarex.glass.module_account.R;
import com.bravarex.glass.module_account.dialogfragment.sms.SMSDialogFragmentForAddAddress;

public class AddPickOutAddressDialogFragment extends AppCompatDialogFragment {

    private EditText labelEdit;
    private EditText addressEdit;
    private ImageView zxingButton;
    private TextView addButton;
    public View rootView;
    public final String className = getClass().getSimpleName();
    /**
     * Shortest address accepted, counted in characters: 29 characters is rejected and 30 passes.
     */
    private final int minAddressLength = 30;

    private void initData() {

    }

    /**
     * Shows the SMS dialog with the entered values and then dismisses this dialog, leaving only
     * the verification step on screen. The top activity must be a FragmentActivity for the cast to
     * succeed.
     */
    private void startSmsVerify(String label, String address) {
        FragmentActivity activity = (FragmentActivity) ActivityUtils.getTopActivity();
        DialogFragment pickCoinDialogFragment = SMSDialogFragmentForAddAddress.newInstance(label, address);
        pickCoinDialogFragment.show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
        this.dismiss();
    }

    private void initView() {
        labelEdit = rootView.findViewById(R.id.label_edit);
        addressEdit = rootView.findViewById(R.id.address_edit);
        zxingButton = rootView.findViewById(R.id.read_zxing_button);
        addButton = rootView.findViewById(R.id.dialog_button_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order (empty label, empty address, too-short address), and the
                // first one that fails shows a toast and stops. Text is not trimmed, so a label
                // made only of spaces passes.
                String label = labelEdit.getText().toString();
                String address = addressEdit.getText().toString();
                if (TextUtils.isEmpty(label)) {
                    XToast.showById(R.string.glass_account_pickout_please_add_label);
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    XToast.showById(R.string.glass_account_pickout_please_add_address);
                    return;
                }
                if (address.length() < minAddressLength) {
                    XToast.showById(R.string.glass_account_pickout_please_min_address);
                    return;
                }
                startSmsVerify(label, address);
            }
        });
        zxingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for a scan. The result does not come back through this call but through the
                // "zxing_add_receive_capture" subscription below.
                RxBus.getDefault().postWithTag(101, "zxing_open_capture");
            }
        });
        // A received string overwrites anything the user has already typed in the address field.
        RxBus.getDefault().subscribeWithTag(this, "zxing_add_receive_capture", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (addressEdit != null) {
                    addressEdit.setText(s);
                }
            }
        });

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds an AppCompatDialog with the module's style in place of the default dialog.
        return new AppCompatDialog(getContext(), R.style.glass_baseresource_style_dialog_bg_transparent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation. A reused view must be removed from its old
        // parent first, because Android throws when a view that already has a parent is added to
        // another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.glass_account_dialogfragment_add_address, container, false);
        } else {
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the subscription that initView makes each time the view is created.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs rootView, which onCreateView has already set by the time onViewCreated
        // runs.
        initData();
        initView();
    }
}
