/*
 * Fills one autocomplete list cell for a user, reusing the recycled row when the list supplies
 * one. getCell inflates the row layout only when there is no view to recycle, casts the model to
 * User, and hands both to fillUserCell. fillUserCell looks up the picture, name and subtitle views
 * through ViewHolder, starts a cached image load for the user's picture, and then writes the
 * username and the name of the user's first expertise.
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

public class UserAutoCompleteCellDrawer extends AbstractCellDrawer {

    public UserAutoCompleteCellDrawer(Context c) {
        super(c);
    }

    @Override
    public View getCell(View convertView, ViewGroup parent, Object model, int position) {
        // A null convertView means there is no row to recycle, so a new one is inflated. Otherwise
        // the existing row is refilled in place.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cell_small_friend_no_check, parent, false);
        }

        // The model must be a User. Any other type makes this cast throw.
        fillUserCell(convertView, (User) model, position);

        return convertView;
    }

    private void fillUserCell(View convertView, final User model, final int position) {
        WebImageView picture = ViewHolder.get(convertView, R.id.cell_small_friend_picture);
        TextView name = ViewHolder.get(convertView, R.id.cell_small_friend_title);
        TextView expertise = ViewHolder.get(convertView, R.id.cell_small_friend_subtitle);

        // A failure while building or starting the image request is only logged. The name and
        // expertise below are still filled in.
        try {
            HttpRequest request = new HttpRequest(model.getPicture());
            HttpCacheInfo cacheInfo = new HttpCacheInfo();
            // The cache duration is 3600 * 24 = 86400.
            cacheInfo.setCacheDuration(3600 * 24);
            cacheInfo.setType(HttpCacheInfoType.HEAVY);
            request.setCacheInfo(cacheInfo);
            picture.loadImage(request);
        } catch (Exception e) {
            LogManager.e(e);
        }
        name.setText(model.getUsername());

        // Only the expertise at index 0 is shown as the subtitle.
        expertise.setText(model.getExpertise(0).getName());
    }
}
