/*
 * Renders a Venue in a list cell. It reuses or inflates the cell layout, then fills the picture,
 * name, address line and type. The picture is loaded through a cached HTTP request. The address
 * and type fields are set to empty text when that data is missing, so a recycled cell does not
 * keep them from an earlier venue.
 */
package com.norbetec.pictawine.application.venues;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.zaltarix.libraries.ui.list.classes.adapters.AbstractCellDrawer;
import com.zaltarix.libraries.ui.list.classes.adapters.ViewHolder;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.venues.Venue;

public class VenueCellDrawer extends AbstractCellDrawer {

    public VenueCellDrawer(Context context) {
        super(context);
    }

    @Override
    public View getCell(View convertView, ViewGroup parent, Object model, int position) {
        // A recycled view is reused as is and only a null one inflates cell_venue, so callers must
        // recycle views of this layout. The model must be a Venue, or the cast fails.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cell_venue, parent, false);
        }
        fillVenueCell(convertView, (Venue) model);
        return convertView;
    }

    private void fillVenueCell(View convertView, Venue model) {
        WebImageView pictureImageView = ViewHolder.get(convertView,
                R.id.cell_venue_picture);
        DGTextView nameTextView = ViewHolder.get(convertView,
                R.id.cell_venue_name);
        DGTextView addressTextView = ViewHolder.get(convertView,
                R.id.cell_venue_address);
        DGTextView typeTextView = ViewHolder.get(convertView,
                R.id.cell_venue_type);
        // With a null model the looked-up views are left untouched, including any content from a
        // previous venue.
        if (model != null) {
            try {
                // The request gets cache duration 86400 and the HEAVY cache type. A failure to
                // build or start it is logged and leaves the image view as it was.
                HttpRequest request = new HttpRequest(model.getPicture());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                cacheInfo.setCacheDuration(86400);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                pictureImageView.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }

            nameTextView.setText(model.getName());
            if (model.getAddress() != null) {
                StringBuilder sb = new StringBuilder();

                // Street and city are joined with " - " when both are present, either one is used
                // alone otherwise, and the line is empty when both are null; for example, street
                // "S" and city "C" give "S - C".
                if (model.getAddress().getStreet() != null) {
                    sb.append(model.getAddress().getStreet());
                    if (model.getAddress().getCity() != null) {
                        sb.append(" - ");
                        sb.append(model.getAddress().getCity());
                    }
                } else if (model.getAddress().getCity() != null) {
                    sb.append(model.getAddress().getCity());
                }
                addressTextView.setText(sb.toString());
            } else {
                addressTextView.setText("");
            }

            // Empty text clears a type left by a recycled cell's previous venue.
            if (model.getType() != null) {
                typeTextView.setText(model.getType().getName());
            } else {
                typeTextView.setText("");
            }
        }
    }

}
