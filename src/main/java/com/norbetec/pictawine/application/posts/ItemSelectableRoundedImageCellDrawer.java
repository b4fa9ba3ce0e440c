/*
 * Draws list cells that show a rounded picture, a title and two subtitles for either a wine or a
 * venue, plus a check mark. getCell inflates the layout only when no recycled cell is given. It
 * then picks the fill method by the object's runtime type, and finally shows or hides the check
 * according to hideCheck. Both fill methods write to the same view ids and start a cached load of
 * the object's cover, with a placeholder image that differs by type. For an object that is neither
 * a Wine nor a Venue, the cell's views keep their old contents, apart from the check.
 */
package com.norbetec.pictawine.application.posts;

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
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.classes.wines.Wine;

public class ItemSelectableRoundedImageCellDrawer extends AbstractCellDrawer {

    /**
     * When true, the check is hidden in every cell; the one-argument constructor leaves it false,
     * so the check shows.
     */
    private boolean hideCheck = false;

    public ItemSelectableRoundedImageCellDrawer(Context context) {
        super(context);
    }

    public ItemSelectableRoundedImageCellDrawer(Context context, boolean hideCheck) {
        super(context);
        this.hideCheck = hideCheck;
    }

    @Override
    public View getCell(View cell, ViewGroup parent, Object object, int index) {

        // A recycled cell is reused as is; its old texts and image stay until a fill method
        // overwrites them.
        if(cell == null) {
            cell = getInflater().inflate(R.layout.cell_item_selectable_rounded_image, parent, false);
        }

        // instanceof is false for null, so a null object leaves the cell's content unchanged.
        if(object instanceof Wine) {
            this.fillWineCell(cell, (Wine) object);
        } else if (object instanceof Venue) {
            this.fillVenueCell(cell, (Venue) object);
        }

        // Set for every object, so a recycled cell's check always matches hideCheck.
        View check = ViewHolder.get(cell, R.id.cell_wine_check);
        if(hideCheck) {
            check.setVisibility(View.GONE);
        } else {
            check.setVisibility(View.VISIBLE);
        }

        return cell;
    }

    private void fillWineCell(View cell, Wine object) {
        WebImageView wineImageView = ViewHolder.get(cell, R.id.cell_wine_picture);
        TextView wineTextView = ViewHolder.get(cell, R.id.cell_wine_title);
        TextView wineSubTitleTextView = ViewHolder.get(cell, R.id.cell_wine_subtitle);
        TextView wineSubTitleTextView2 = ViewHolder.get(cell, R.id.cell_wine_subtitle2);


        if(object != null) {
            // Placeholder and error images are set before each load, because a recycled cell may
            // last have shown a venue with a different placeholder.
            wineImageView.setPlaceholderImage(R.drawable.ph_no_avatar_gray);
            wineImageView.setErrorImage(R.drawable.ph_no_avatar_gray);

            // Any failure while building or starting the request is logged, and the texts below
            // are still filled.
            try {
                HttpRequest request = new HttpRequest(object.getCover());
                HttpCacheInfo info = new HttpCacheInfo();
                // Same caching as the venue cells: duration 86400 (60 * 60 * 24) with the HEAVY
                // type.
                info.setCacheDuration(60 * 60 * 24);
                info.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(info);
                wineImageView.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }

            wineTextView.setText(object.getTitle());
            wineSubTitleTextView.setText(object.getAppellation());
            wineSubTitleTextView2.setText(object.getProductor());
        }
    }

    private void fillVenueCell(View cell, Venue object) {
        WebImageView venueImageView = ViewHolder.get(cell, R.id.cell_wine_picture);
        TextView venueTextView = ViewHolder.get(cell, R.id.cell_wine_title);
        TextView venueSubTitleTextView = ViewHolder.get(cell, R.id.cell_wine_subtitle);
        TextView venueSubTitleTextView2 = ViewHolder.get(cell, R.id.cell_wine_subtitle2);


        if(object != null) {
            venueImageView.setPlaceholderImage(R.drawable.ph_cellar_list);
            venueImageView.setErrorImage(R.drawable.ph_cellar_list);

            try {
                HttpRequest request = new HttpRequest(object.getCover());
                HttpCacheInfo info = new HttpCacheInfo();
                info.setCacheDuration(60 * 60 * 24);
                info.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(info);
                venueImageView.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }

            venueTextView.setText(object.getName());

            if (object.getAddress() != null) {
                // Joins only the parts that are present: street "1 Main St" with city "Lyon" gives
                // "1 Main St - Lyon", the city alone gives "Lyon", and neither gives an empty
                // string.
                StringBuilder strBuilder = new StringBuilder();
                if (object.getAddress().getStreet() != null) {
                    strBuilder.append(object.getAddress().getStreet());
                }
                if (object.getAddress().getCity() != null) {
                    if (object.getAddress().getStreet() != null) {
                        strBuilder.append(" - ");
                    }
                    strBuilder.append(object.getAddress().getCity());
                }

                venueSubTitleTextView.setText(strBuilder.toString());
            } else {
                // Cleared explicitly so that a recycled cell does not keep the previous venue's
                // address.
                venueSubTitleTextView.setText("");
            }
            if (object.getType() != null) {
                venueSubTitleTextView2.setText(object.getType().getName());
            } else {
                // Cleared for the same reason when the venue has no type.
                venueSubTitleTextView2.setText("");
            }
        }
    }
}
