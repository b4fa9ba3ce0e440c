/*
 * Draws a single-line text cell for several selectable model types: countries, grapes, vintage
 * years, wine colors and venue types. getCell inflates or reuses the row, looks up its title view,
 * and picks a fill method by the model's runtime type. Most types show their name. Vintage years
 * show a number or the non-vintage label. Wine colors show a string resource found by the enum
 * constant's name.
 */
package com.norbetec.pictawine.application.formfragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarix.libraries.ui.list.classes.adapters.AbstractCellDrawer;
import com.zaltarix.libraries.ui.list.classes.adapters.ViewHolder;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.addresses.Country;
import com.norbetec.pictawine.domains.classes.grapes.Grape;
import com.norbetec.pictawine.domains.classes.venues.VenueType;

public class SimpleTextSelectableCellDrawer extends AbstractCellDrawer {

    /**
     * Kept so the fill methods can resolve resources and the package name.
     */
    private Context context;

    public SimpleTextSelectableCellDrawer(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getCell(View convertView, ViewGroup parent, Object model, int position) {

        // A recycled row is reused as is; only the title text is changed below.
        if (convertView == null) {
            convertView = this.getInflater().inflate(R.layout.cell_simple_text_selectable, parent, false);
        }

        TextView titleTextView = ViewHolder.get(convertView, R.id.cell_simple_text_select_title);

        // A model of any other type leaves the title unchanged, so a recycled row keeps the text
        // it had before.
        if (model instanceof Country) {
            this.fillCountryCell(titleTextView, (Country) model);
        } else if (model instanceof Grape) {
            this.fillGrapeCell(titleTextView, (Grape) model);
        } else if (model instanceof Year) {
            this.fillVintageCell(titleTextView, (Year) model);
        } else if (model instanceof ParcelableWineColor) {
            this.fillWineColorCell(titleTextView, (ParcelableWineColor) model);
        } else if (model instanceof VenueType) {
            this.fillVenueTypeCell(titleTextView, (VenueType) model);
        }

        return convertView;
    }

    private void fillWineColorCell(TextView titleTextView, ParcelableWineColor model) {
        // Looks up a string resource whose name equals the enum constant's name exactly;
        // getIdentifier returns 0 when no such resource exists.
        int id = this.context.getResources().getIdentifier(model.getWineColor().name(), "string", this.context.getPackageName());
        // With no matching resource the text is left unchanged, not cleared.
        if (id > 0) {
            titleTextView.setText(this.context.getResources().getString(id));
        }
    }

    private void fillVintageCell(TextView titleTextView, Year model) {
        // -1 is the non-vintage entry added by SelectVintageFragment.
        if (model.getYear() == -1) {
            titleTextView.setText(this.context.getResources().getString(R.string.not_vintage));
        } else {
            titleTextView.setText(Integer.toString(model.getYear()));
        }
    }

    private void fillVenueTypeCell(TextView titleTextView, VenueType model) {
        titleTextView.setText(model.getName());
    }


    private void fillCountryCell(TextView titleTextView, Country model) {
        titleTextView.setText(model.getName());
    }

    private void fillGrapeCell(TextView titleTextView, Grape model) {
        titleTextView.setText(model.getName());
    }
}
