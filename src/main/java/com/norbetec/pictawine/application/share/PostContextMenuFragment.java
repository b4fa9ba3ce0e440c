package com.norbetec.pictawine.application.share;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

/**
 * Context menu of a post, profile, venue or wine, shown inside AlertDialogContextMenuFragment:
 * share to Facebook, share to Twitter, and report for an item of another user or edit for an item
 * of the connected user.
 */
public class PostContextMenuFragment extends AbstractFragment {

    private IShareSelectFragmentListener listener;

    private boolean owner;

    /**
     * Create new instance of the PostContextMenuFragment.
     *
     * @param listener The listener for the menu items (could be null)
     * @param owner    true if the connected user owns the item: edit is offered instead of report
     * @return The new PostContextMenuFragment instance
     */
    public static PostContextMenuFragment newInstance(IShareSelectFragmentListener listener, boolean owner) {
        PostContextMenuFragment pcmf = DependencyInjectorHelper.inject(PostContextMenuFragment.class);
        pcmf.setListener(listener);
        pcmf.setOwner(owner);
        return pcmf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        searchView(R.id.fragment_post_context_menu_facebook, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the menu is closed in either case.
                if (listener != null) {
                    listener.onShareFacebook();
                }
                close();
            }
        });
        searchView(R.id.fragment_post_context_menu_twitter, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareTwitter();
                }
                close();
            }
        });
        View report = searchView(R.id.fragment_post_context_menu_report, v);
        report.setVisibility(this.owner ? View.GONE : View.VISIBLE);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReport();
                }
                close();
            }
        });
        View edit = searchView(R.id.fragment_post_context_menu_edit, v);
        edit.setVisibility(this.owner ? View.VISIBLE : View.GONE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit();
                }
                close();
            }
        });
        return v;
    }

    /**
     * Close the menu
     */
    protected void close() {
        // Closes only when the parent is a DialogFragment; otherwise nothing happens.
        if (getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_post_context_menu;
    }

    public IShareSelectFragmentListener getListener() {
        return listener;
    }

    public void setListener(IShareSelectFragmentListener listener) {
        this.listener = listener;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
