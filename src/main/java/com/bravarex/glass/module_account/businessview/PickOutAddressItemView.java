/*
 * Shows one saved transfer address, with its label, address text and a delete icon, filled from
 * the bean passed to the constructor. Tapping the delete icon opens a DeleteAddressConfirmDialog.
 * The dialog gets the address id and a confirmation message built from the label, and it is shown
 * on the current top activity.
 */
package com.bravarex.glass.module_account.businessview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.bravarex.glass.module_account.R;
import com.bravarex.glass.module_account.dialogfragment.pickcoin.DeleteAddressConfirmDialog;
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.PickOutAddressBean;

/**
 * 资产 - 币种 - 转账地址 条目
 */
@SuppressLint("ViewConstructor")
public class PickOutAddressItemView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private View mRootView;

    private TextView         address_label;
    private TextView         address_value;
    private ImageView        address_delete;

    /**
     * This must be non-null when the constructor runs, because init reads its label and address
     * right away.
     */
    PickOutAddressBean mPickOutAddressBean;

    /**
     * There is only this constructor and it takes the bean, so the view must be created in code
     * rather than from XML.
     */
    public PickOutAddressItemView(@NonNull Context context, PickOutAddressBean data) {
        super(context);
        mContext = context;
        mPickOutAddressBean = data;
        init();
    }

    private void init() {
        // With attachToRoot set to true, inflate returns this view itself, and the row layout
        // becomes its child.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.glass_account_view_asset_pick_out_address_item, this, true);

        address_label = mRootView.findViewById(R.id.address_label);
        address_value = mRootView.findViewById(R.id.address_value);
        address_delete = mRootView.findViewById(R.id.address_delete);

        address_label.setText(mPickOutAddressBean.getLabel());
        address_value.setText(mPickOutAddressBean.getAddress());

        address_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.address_delete) {
            //弹窗具体确认删除哪条地址
            if(mPickOutAddressBean != null){
                // The format string gets the address label as its only argument.
                DialogFragment dialog = DeleteAddressConfirmDialog.newInstance(
                        mPickOutAddressBean.getId(),
                        String.format(mContext.getString(R.string.glass_account_pickout_confirm_delete_XX), mPickOutAddressBean.getLabel()));

                // The top activity must be a FragmentActivity; otherwise this cast throws
                // ClassCastException.
                FragmentActivity ctx = (FragmentActivity) ActivityUtils.getTopActivity();
                // The activity's simple class name is used as the fragment tag.
                dialog.show(ctx.getSupportFragmentManager(), ctx.getClass().getSimpleName());
            }
        }
    }
}
