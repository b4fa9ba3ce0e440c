/*
 * Fills list rows for users who liked a post, reusing the friend cell layout. getCell reuses the
 * recycled view only when its tag is a PostLikerCellViewHolder, and otherwise inflates a fresh
 * one. fillPostLikerCell then loads the user's picture, shows the username and a fixed subtitle,
 * and hides the invite button.
 */
package com.norbetec.pictawine.application.posts;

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
import com.norbetec.pictawine.domains.classes.users.User;

public class PostLikerCellDrawer extends AbstractCellDrawer {
    public PostLikerCellDrawer(Context context) {
        super(context);
    }

    @Override
    public View getCell(View v, ViewGroup parent, Object model, int position) {
        // A null view, or one whose tag is not the marker class, is replaced by a newly inflated
        // cell.
        if (v == null || !(v.getTag() instanceof PostLikerCellViewHolder)) {
            v = getInflater().inflate(R.layout.cell_friend, parent, false);
        }
        fillPostLikerCell(v, (User) model);
        return v;
    }

    private void fillPostLikerCell(View convertView, User model) {
        WebImageView pictureImageView = ViewHolder.get(convertView, R.id.cell_friend_picture);
        DGImageView inviteButton = ViewHolder.get(convertView, R.id.cell_friend_invite_button);
        DGTextView titleTextView = ViewHolder.get(convertView, R.id.cell_friend_title);
        DGTextView subTitleTextView = ViewHolder.get(convertView, R.id.cell_friend_subtitle);
        // A null model leaves the cell's views as they were.
        if (model != null) {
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
            // Likers have no invite action, so the invite button is both disabled and removed from
            // the layout.
            inviteButton.setEnabled(false);
            inviteButton.setVisibility(View.GONE);
            titleTextView.setText(model.getUsername());
            subTitleTextView.setText(convertView.getResources().getString(R.string.has_liked_your_post));
        }
    }

    /**
     * Empty marker type; only its class is checked against the row tag in getCell.
     */
    public static class PostLikerCellViewHolder {

    }
}
