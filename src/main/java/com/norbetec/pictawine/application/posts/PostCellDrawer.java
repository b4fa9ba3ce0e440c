/*
 * Draws list cells that show a post's picture. A recycled cell is reused when one is given;
 * otherwise the simple post layout is inflated. The picture URL is then loaded into a WebImageView
 * through a cached HttpRequest.
 */
package com.norbetec.pictawine.application.posts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.list.classes.adapters.AbstractCellDrawer;
import com.zaltarix.libraries.ui.list.classes.adapters.ViewHolder;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.posts.Post;

public class PostCellDrawer extends AbstractCellDrawer {

    public PostCellDrawer(Context c) {
        super(c);
    }

    @Override
    public View getCell(View convertView, ViewGroup parent, Object model, int position) {
        if (convertView == null) {
            convertView = this.getInflater().inflate(R.layout.cell_post_simple, parent, false);
        }

        fillPostCell(convertView, (Post) model);

        return convertView;
    }

    private void fillPostCell(View convertView, Post model) {
        WebImageView pictureImageView = (WebImageView) ViewHolder.get(convertView, R.id.cell_post_simple_picture);

        // For a null model the cell is left as it was, so a recycled view keeps its previous
        // picture.
        if(model != null){
            pictureImageView.setPlaceholderImage(R.drawable.ph_post_list);
            // The same drawable is used while loading and on failure.
            pictureImageView.setErrorImage(R.drawable.ph_post_list);

            try {
                HttpRequest request = (new HttpRequest(model.getPicture()));
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                // Cache duration 86400 with the HEAVY type is applied to each picture request.
                cacheInfo.setCacheDuration(86400);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);

                pictureImageView.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }
        }
    }

}
