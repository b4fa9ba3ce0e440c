/*
 * Shows a delete prompt as a fragment hosted by a dialog. The delete button notifies the listener,
 * if one is set, and then closes the dialog, while the cancel button only closes it. The notice
 * view gets a no-op click listener, which makes it clickable, so taps on it do nothing. Closing
 * works only when the parent fragment is a DialogFragment; otherwise cancel has no effect.
 */
package com.norbetec.pictawine.application.comments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

public class DeleteCommentFragment extends AbstractFragment {

    /**
     * May be null; the delete click then only closes the dialog.
     */
    private IDeleteCommentFragmentListener listener;

    /**
     * Create new instance of the DeleteCommentFragment.
     *
     * @param listener The listener for delete comment event (could be null)
     * @return The new DeleteCommentFragment instance
     */
    public static DeleteCommentFragment newInstance(IDeleteCommentFragmentListener listener) {
        DeleteCommentFragment sf = DependencyInjectorHelper.inject(DeleteCommentFragment.class);
        sf.setListener(listener);
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);
        searchView(R.id.fragment_delete_comment_notice, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        searchView(R.id.fragment_delete_comment_delete, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The listener runs before the dialog is dismissed, so the delete request
                    // starts first.
                    listener.onDelete();
                }
                cancel();
            }
        });

        searchView(R.id.fragment_delete_comment_cancel, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        return v;
    }

    /**
     * Cancel the current Message Box
     */
    protected void cancel(){
        // Only a DialogFragment parent can be dismissed here; with any other parent the prompt
        // stays on screen.
        if(getParentFragment() instanceof DialogFragment){
            ((DialogFragment) getParentFragment()).dismiss();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_delete_comment;
    }

    public IDeleteCommentFragmentListener getListener() {
        return listener;
    }

    public void setListener(IDeleteCommentFragmentListener listener) {
        this.listener = listener;
    }
}
