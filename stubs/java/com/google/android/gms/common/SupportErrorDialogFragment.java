/*
 * Stand-in for the Google Play services client class of the same name (the Play services host app
 * is not on a Robolectric device). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows a dialog made by GooglePlayServicesUtil.getErrorDialog in a support DialogFragment.
 */
public class SupportErrorDialogFragment extends DialogFragment {

    private Dialog dialog;
    private DialogInterface.OnCancelListener cancelListener;

    public static SupportErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        SupportErrorDialogFragment fragment = new SupportErrorDialogFragment();
        fragment.dialog = dialog;
        fragment.cancelListener = cancelListener;
        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return this.dialog != null ? this.dialog : super.onCreateDialog(savedInstanceState);
    }
}
