/*
 * Draws a compact row for a user, with a cover picture loaded over HTTP, the username as the
 * title, and the first expertise as the subtitle. getCell reuses or inflates the row and fills it
 * only when the model is a User. In that case fillUserCell sets up a cached image request and then
 * sets both text views.
 */
package com.norbetec.pictawine.application.formfragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.list.classes.adapters.AbstractCellDrawer;
import com.zaltarix.libraries.ui.list.classes.adapters.ViewHolder;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.users.User;

public class SmallFriendCellDrawer extends AbstractCellDrawer {

    public SmallFriendCellDrawer(Context context) {
        super(context);
    }

    @Override
    public View getCell(View convertView, ViewGroup parent, Object model, int position) {

        if (convertView == null) {
            convertView = this.getInflater().inflate(R.layout.cell_small_friend, parent, false);
        }

        // Rows for models that are not users are returned without changes, so a recycled row keeps
        // its earlier content.
        if (model instanceof User) {
            this.fillUserCell(convertView, (User) model);
        }

        return convertView;
    }

    private void fillUserCell(View convertView, User model) {
        WebImageView pictureImageView = ViewHolder.get(convertView, R.id.cell_small_friend_picture);
        TextView titleTextView = ViewHolder.get(convertView, R.id.cell_small_friend_title);
        TextView subTitleTextView = ViewHolder.get(convertView, R.id.cell_small_friend_subtitle);

        if (model != null) {

            // Any exception from building or starting the image request is logged and swallowed,
            // so the title and subtitle are still filled.
            try {
                HttpRequest request = new HttpRequest(model.getCover());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                // Sets a cache duration of 86400 with the HEAVY cache type on the request for the
                // cover image.
                cacheInfo.setCacheDuration(86400);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                pictureImageView.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }

            titleTextView.setText(model.getUsername());
            // The subtitle is set only when a first expertise exists; otherwise it is
            // cleared.
            if (model.getExpertise(0) != null)
                subTitleTextView.setText(model.getExpertise(0).getName());
            else
                subTitleTextView.setText("");
        }
    }
}
