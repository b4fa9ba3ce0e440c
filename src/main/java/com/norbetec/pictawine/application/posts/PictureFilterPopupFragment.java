/*
 * Provides the contents of the dialog shown while wine recognition is still running. The "hurry"
 * button calls the listener's handleNextStepClick with true, which cancels the search and moves
 * on. The cancel button closes the enclosing dialog so the search can continue.
 */
package com.norbetec.pictawine.application.posts;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

public class PictureFilterPopupFragment extends AbstractFragment {

    private IPictureFilterPopupFragmentListener listener;

    /**
     * The listener is set on the instance only and is not put in a bundle.
     */
    public static PictureFilterPopupFragment newInstance(IPictureFilterPopupFragmentListener listener){
        PictureFilterPopupFragment fragment = new PictureFilterPopupFragment();
        fragment.setListener(listener);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  super.onCreateView(inflater, container, savedInstanceState);

        searchView(R.id.fragment_picture_filter_popup_hurry_btn, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.handleNextStepClick(true);
                }
            }
        });

        searchView(R.id.fragment_picture_filter_popup_cancel_btn, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        return v;
    }

    protected void cancel(){
        // Dismisses only when hosted inside a DialogFragment; in any other parent, cancel does
        // nothing.
        if(getParentFragment() instanceof DialogFragment){
            ((DialogFragment)getParentFragment()).dismiss();
        }
    }

    public IPictureFilterPopupFragmentListener getListener() {
        return listener;
    }

    public void setListener(IPictureFilterPopupFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_picture_filter_popup;
    }
}
