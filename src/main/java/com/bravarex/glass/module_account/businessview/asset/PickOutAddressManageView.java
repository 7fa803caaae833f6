/*
 * Shows a list of saved addresses, each row with a label, an address and a delete button, plus an
 * add button and an empty-state view. The list is filled only by RxBus events tagged
 * "address_for_pick_out_changed" that arrive while the view is attached to a window. The
 * subscription is made in onAttachedToWindow and removed in onDetachedFromWindow. Events of type 1
 * replace the whole list. Adding and deleting both open dialog fragments on the top activity; this
 * view never edits its own data directly.
 */
package com.bravarex.glass.module_account.businessview.asset;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bravarex.glass.lib_rxbus.rxbus.RxBus;
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.glass.module_account.R;
import com.bravarex.glass.module_account.dialogfragment.pickcoin.AddPickOutAddressDialogFragment;
import com.bravarex.glass.module_account.dialogfragment.pickcoin.DeleteAddressConfirmDialog;
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.PickOutAddressBean;
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.PickOutAddressListBean;

import java.util.ArrayList;
import java.util.List;

public class PickOutAddressManageView extends FrameLayout implements View.OnClickListener {

    /**
     * With attachToRoot set to true, inflate returns this FrameLayout itself, so this field and
     * `this` are the same view.
     */
    private View mRootView;

    private RecyclerView recyclerView;
    private CommonAdapter<PickOutAddressBean> adapter;
    /**
     * Given to the adapter at construction. updateView clears and refills this same instance
     * rather than assigning a new list to the field.
     */
    private List<PickOutAddressBean> dataList = new ArrayList<>();
    private View layout_empty_content;
    private Context mContext;
    private TextView button_add;

    public PickOutAddressManageView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public PickOutAddressManageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public PickOutAddressManageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.glass_account_view_asset_pick_out_address_manage, PickOutAddressManageView.this, true);
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        layout_empty_content = mRootView.findViewById(R.id.layout_empty_content);
        button_add = mRootView.findViewById(R.id.button_add);
        // Each row binds its label and address text and wires the delete button to a confirmation
        // dialog for that row's entry.
        adapter = new CommonAdapter<PickOutAddressBean>(mContext, R.layout.glass_account_view_asset_pick_out_address_item, dataList) {

            // Passes the entry's id and a message built from its label to the delete confirmation
            // dialog.
            private void showDeleteConfirm(PickOutAddressBean pickOutAddressBean, View view) {
                DialogFragment deleteAddressConfirmDialog = DeleteAddressConfirmDialog
                        .newInstance(
                                    pickOutAddressBean.getId(),
                             String.format(mContext.getString(R.string.glass_account_pickout_confirm_delete_XX), pickOutAddressBean.getLabel())
                        );
                // The result of ActivityUtils.getTopActivity() must be a FragmentActivity because it is cast
                // here. The activity's simple class name is used as the fragment tag.
                FragmentActivity activity = (FragmentActivity) ActivityUtils.getTopActivity();
                deleteAddressConfirmDialog.show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
            }

            @Override
            protected void convert(ViewHolder holder, PickOutAddressBean pickOutAddressBean, int position) {
                holder.setText(R.id.address_label, pickOutAddressBean.getLabel());
                holder.setText(R.id.address_value, pickOutAddressBean.getAddress());
                // The listener is set again on every bind, so a recycled row always captures the
                // entry at its current position.
                holder.setOnClickListener(R.id.address_delete, view -> showDeleteConfirm(pickOutAddressBean, view));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        button_add.setOnClickListener(this);

    }

    /**
     * Replaces the shown entries wholesale and redraws every row. A null list counts as empty, so
     * the empty-state view appears; for example, three entries hide it.
     */
    private void updateView(List<PickOutAddressBean> pickOutAddressBeanList) {

        List<PickOutAddressBean> tempList;
        if (pickOutAddressBeanList == null) {
            tempList = new ArrayList<>();
        }else {
            tempList = pickOutAddressBeanList;
        }

        dataList.clear();
        dataList.addAll(tempList);
        adapter.notifyDataSetChanged();
        if (dataList.size() > 0) {
            layout_empty_content.setVisibility(GONE);
        }else {
            layout_empty_content.setVisibility(VISIBLE);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscription is keyed on this view, and that key is what unregister uses on detach.
        // Events with any type other than 1 are ignored.
        RxBus.getDefault().subscribeWithTag(this, "address_for_pick_out_changed", new RxBus.Callback<PickOutAddressListBean>() {
            @Override
            public void onEvent(PickOutAddressListBean pickOutAddressListBean) {
                if (pickOutAddressListBean.getType() == 1) {
                    updateView(pickOutAddressListBean.getData());
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before detaching stops events from updating a view that has left the
        // window.
        RxBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        // Only button_add is given this listener, but the id check keeps other views out if they
        // are ever added.
        if (view.getId() == R.id.button_add) {
            DialogFragment pickCoinDialogFragment = new AddPickOutAddressDialogFragment();
            FragmentActivity activity = (FragmentActivity) ActivityUtils.getTopActivity();
            pickCoinDialogFragment.show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
        }

    }
}
