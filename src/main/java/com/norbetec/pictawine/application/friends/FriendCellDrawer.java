/*
 * Fills one friend-list row per User. It reuses or inflates the row view and loads the user's
 * picture with a heavy cache entry. It shows the username and the first expertise, and sets up an
 * action button. The button's image, pressed image, enabled state and visibility follow the user's
 * friendship state. Taps on the button pass the row's user to an optional listener. When a current
 * user is given, that user's own row has no button.
 */
package com.norbetec.pictawine.application.friends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.component.classes.DGImageView;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.zaltarix.libraries.ui.list.classes.adapters.AbstractCellDrawer;
import com.zaltarix.libraries.ui.list.classes.adapters.ViewHolder;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.friendships.FriendshipState;
import com.norbetec.pictawine.domains.classes.users.User;

public class FriendCellDrawer extends AbstractCellDrawer {

    /**
     * May be null, in which case taps on the button do nothing.
     */
    private IFriendCellListener listener;
    /**
     * Stays null with the two-argument constructor, so the own-row check never hides a button.
     */
    private User currentUser;

    public FriendCellDrawer(Context context, IFriendCellListener listener) {
        super(context);
        this.listener = listener;
    }

    public FriendCellDrawer(Context context, IFriendCellListener listener, User currentUser) {
        super(context);
        this.listener = listener;
        this.currentUser = currentUser;
    }

    @Override
    public View getCell(View convertView, ViewGroup parent, Object model, int position) {
        // A recycled row keeps its old content until fillFriendCell rebinds it, so every field set
        // there must be set again on each call.
        if (convertView == null) {
            convertView = this.getInflater().inflate(R.layout.cell_friend, parent, false);
        }
        // The model must be a User, or the cast throws.
        this.fillFriendCell(convertView, (User) model);
        return convertView;
    }

    private void fillFriendCell(View convertView, final User model) {
        WebImageView pictureImageView = ViewHolder.get(convertView, R.id.cell_friend_picture);
        final DGImageView inviteButton = ViewHolder.get(convertView, R.id.cell_friend_invite_button);
        DGTextView titleTextView = ViewHolder.get(convertView, R.id.cell_friend_title);
        DGTextView subTitleTextView = ViewHolder.get(convertView, R.id.cell_friend_subtitle);

        if (model != null) {
            // A failure while building or starting the image request is only logged, and the rest
            // of the row is still filled.
            try {
                HttpRequest request = new HttpRequest(model.getPicture());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                cacheInfo.setCacheDuration(86400);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                pictureImageView.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }
            // The button is reset to enabled and visible first, because a recycled row may come
            // from a user whose button was disabled or hidden.
            inviteButton.setEnabled(true);
            inviteButton.setVisibility(View.VISIBLE);
            if (this.currentUser != null && this.currentUser.equals(model)) {
                inviteButton.setEnabled(false);

                inviteButton.setVisibility(View.INVISIBLE);
            } else {
                // Mapping: NOT_A_USER shows invite, and FRIEND_AND_FOLLOWED or
                // FRIEND_FOLLOWER_AND_FOLLOWED shows added, disabled. INVITE_PICTA shows invited,
                // disabled. FRIEND_ONLY, NOT_FRIEND and FRIEND_AND_FOLLOWER show add, and
                // REQUEST_FOLLOW shows pending, disabled. Any other state, including null, hides
                // the button.
                if (model.getFriendshipState() == FriendshipState.NOT_A_USER) {
                    inviteButton.setImageResource(R.drawable.btn_invite);
                    inviteButton.setPressedImageResource(R.drawable.btn_invited);
                } else if (model.getFriendshipState() == FriendshipState.FRIEND_FOLLOWER_AND_FOLLOWED || model.getFriendshipState() == FriendshipState.FRIEND_AND_FOLLOWED) {
                    inviteButton.setImageResource(R.drawable.btn_added);
                    inviteButton.setEnabled(false);
                } else if (model.getFriendshipState() == FriendshipState.INVITE_PICTA) {
                    inviteButton.setImageResource(R.drawable.btn_invited);
                    inviteButton.setEnabled(false);
                } else if (model.getFriendshipState() == FriendshipState.FRIEND_ONLY || model.getFriendshipState() == FriendshipState.NOT_FRIEND || model.getFriendshipState() == FriendshipState.FRIEND_AND_FOLLOWER) {
                    inviteButton.setImageResource(R.drawable.btn_add);
                    inviteButton.setPressedImageResource(R.drawable.btn_added);
                } else if (model.getFriendshipState() == FriendshipState.REQUEST_FOLLOW) {
                    inviteButton.setImageResource(R.drawable.btn_pending);
                    inviteButton.setPressedImageResource(R.drawable.btn_pending);
                    inviteButton.setEnabled(false);
                } else {
                    inviteButton.setEnabled(false);
                    inviteButton.setVisibility(View.INVISIBLE);
                }
            }
            // The click goes through the final model captured by this bind, so a recycled row
            // reports the user it currently shows.
            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectionClick(model);
                    }
                }
            });
            // The button mirrors the row's selected state so its selected look matches the row.
            inviteButton.setSelected(convertView.isSelected());
            titleTextView.setText(model.getUsername());
            // The empty text clears a subtitle left by a recycled row whose user had an expertise.
            if (model.getExpertise(0) != null) {
                subTitleTextView.setText(model.getExpertise(0).getName());
            } else {
                subTitleTextView.setText("");
            }
        }
    }
}
