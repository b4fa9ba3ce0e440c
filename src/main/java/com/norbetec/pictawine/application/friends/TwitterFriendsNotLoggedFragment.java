/*
 * Shows the prompt to connect a Twitter account. Tapping the connect button asks the listener to
 * open a Twitter session, but only when the shared Twitter session is not already open. The host
 * must set the listener through setListener before the button can do anything.
 */
package com.norbetec.pictawine.application.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.social.interfaces.sessions.DGSessionState;
import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

public class TwitterFriendsNotLoggedFragment extends AbstractFragment {

    /**
     * Receives the request to open a Twitter session; supplied by whoever hosts this fragment.
     */
    private ITwitterFriendsFragmentListener listener;

    public static TwitterFriendsNotLoggedFragment newInstance(){
        return DependencyInjectorHelper.inject(TwitterFriendsNotLoggedFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        View connectButton = this.searchView(R.id.fragment_twitter_friends_not_logged_connect_button, v);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwitterFriendsNotLoggedFragment.this.handleConnectClick();
            }
        });
        return v;
    }

    protected void handleConnectClick() {
        // With the shared session already open the tap does nothing, so no second session is
        // requested.
        if (TWUserContextSession.getSharedInstance().getState() != DGSessionState.OPEN){
            this.listener.openTwitterSession();
        }
    }

    public ITwitterFriendsFragmentListener getListener() {
        return listener;
    }

    public void setListener(ITwitterFriendsFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_twitter_friends_not_logged;
    }
}
