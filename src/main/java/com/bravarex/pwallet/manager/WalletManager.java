/*
 * Builds the wallet screens' dialogs: a bottom list of chains, a mnemonic view that can lead into
 * backup, and a private key view with a copy button. It also lists coin names. Each dialog
 * inflates its layout into an AlertDialog with a transparent background. A chain choice leaves
 * this class only through the OnItemClickListener set on the instance, as an index into the list
 * passed to showChainDialog.
 */
package com.bravarex.pwallet.manager;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.ui.activity.BackUpWalletActivity;
import com.bravarex.glass.lib_base.utils.ClipboardUtils;

import java.util.ArrayList;
import java.util.List;

public class WalletManager {
    /**
     * Read when an item is clicked, so it can be set before or after the chain dialog is shown;
     * while it is null, clicks are dropped.
     */
    private OnItemClickListener itemClickListener;

    private String formatMnem(String originMnem) {
        if (TextUtils.isEmpty(originMnem)) return "";
        // Spaces are removed, then four spaces follow every third character: "abc def gh" becomes
        // "abc    def    gh". A length divisible by three leaves a trailing gap.
        String s = originMnem.replaceAll(" ", "");
        String result = "";
        for(int i = 0; i < s.length(); i++) {
            String c = String.valueOf(s.charAt(i));
            int index = i + 1;
            if (index % 3 == 0) {
                result = result + c + "    ";
            } else {
                result = result + c;
            }
        }
        return result;
    }

    public void showChainDialog(AppCompatActivity activity, final List<Coin> data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.pwallet_dialog_choose_chain, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Padding, gravity and size are applied after show() so they act on the displayed window:
        // full width, content height, pinned to the bottom with no padding.
        dialog.show();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView tvClose = (TextView) dialogView.findViewById(R.id.tv_close);
        RecyclerView rvList = (RecyclerView) dialogView.findViewById(R.id.rv_list);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(activity));
        // Each row shows the coin's UI name, nickname, address and an icon that Glide loads from
        // coin.getIcon().
        MultiItemTypeAdapter<Coin> adapter = new CommonAdapter<Coin>(activity, R.layout.pwallet_listitem_choose_chain, data) {
            @Override
            protected void convert(ViewHolder holder, Coin coin, int position) {
                holder.setText(R.id.tv_chain, coin.getUIName());
                // A non-empty nickname is shown after a middle dot; otherwise the field is
                // cleared.
                holder.setText(R.id.nickName, TextUtils.isEmpty(coin.getNickname())?"":"·"+coin.getNickname());
                holder.setText(R.id.address, coin.getAddress());

                ImageView iv = (ImageView) holder.getView(R.id.icon);
                Glide.with(mContext).load(coin.getIcon()).into(iv);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (itemClickListener != null) {
                    // Passes the adapter position, which indexes the data list the dialog was
                    // built with; the dialog stays open and only the close text dismisses it.
                    itemClickListener.onItemClick(position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long clicks are not consumed.
                return false;
            }
        });
        rvList.setAdapter(adapter);
    }

    public void showMnemDialog(final AppCompatActivity activity, final String mnem, final PWallet wallet) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.pwallet_dialog_mnem, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvMnem = (TextView) dialogView.findViewById(R.id.tv_mnem);
        Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);

        final boolean needBackup;
        // Only a type 1 wallet that is not yet backed up gets a Next button leading to backup;
        // every other wallet gets an acknowledge button that only dismisses.
        if (wallet.getType() == 1 && !wallet.isAlreadybackup()) {
            btnOk.setText(R.string.glass_baseresource_next);
            needBackup = true;
        } else {
            btnOk.setText(R.string.glass_baseresource_i_has_known);
            needBackup = false;
        }

        // Mnemonic type 1 is shown through formatMnem in groups of three; other types are shown as
        // given.
        String mnemType = wallet.getMnemType() == 1 ? formatMnem(mnem) : mnem;
        tvMnem.setText(mnemType);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing skips the backup step even when it is pending.
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (needBackup) {
                    // The shown mnemonic is set back on the wallet before the wallet is handed to
                    // BackUpWalletActivity, with this class's simple name as the source.
                    wallet.setMnem(mnem);
                    BackUpWalletActivity.launch(activity, wallet, WalletManager.class.getSimpleName());
                }
            }
        });
    }

    public void showPrivateKeyDialog(final AppCompatActivity activity, final String privateKey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.pwallet_dialog_priv, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvMnem = (TextView) dialogView.findViewById(R.id.tv_mnem);
        Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);

        // The layout's tv_mnem view is reused to show the key.
        tvMnem.setText(privateKey);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the key to the clipboard and leaves the dialog open; only the close icon
                // dismisses it.
                ClipboardUtils.setText(privateKey);
            }
        });
    }

    public List<String> getCoinNames(List<Coin> coinList) {
        // One name per coin, in list order, with duplicates kept.
        List<String> strData = new ArrayList<>();
        strData.clear();
        for (Coin coin : coinList) {
            strData.add(coin.getName());
        }
        return strData;
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
