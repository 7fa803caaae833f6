/*
 * Wraps a loading indicator in a DialogFragment whose dialog is an AlertDialog built from a custom
 * layout on a transparent window background. Callers create it with newInstance, add it with
 * showDialog, and can poll isShowing. The AlertDialog field is only assigned once onCreateDialog
 * runs, so isShowing returns false until the fragment has actually created its dialog.
 */
package com.bravarex.pwallet.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bravarex.pwallet.R;

public class LoadingDialogFragment extends DialogFragment {
    AlertDialog dialog;
    private int color = Color.WHITE;

    public static LoadingDialogFragment newInstance(){
        LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
        Bundle param = new Bundle();
        loadingDialogFragment.setArguments(param);
        return loadingDialogFragment;
    }



    public boolean isShowing(){
        if (dialog==null) {
            return false;
        }
        return dialog.isShowing();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder  builder = new AlertDialog.Builder(getActivity());
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.pwallet_dialog_fragment_loading, null));
        dialog = builder.create();
        // The transparent window background removes the default dialog frame, so only the inflated
        // loading layout is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void showDialog(String tag, FragmentManager manager){
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this,tag);
        // commitAllowingStateLoss lets the fragment be added even after the host has saved its
        // state, where commit() would throw an IllegalStateException. The add may then be lost if
        // that state is later restored.
        transaction.commitAllowingStateLoss();

    }

}
