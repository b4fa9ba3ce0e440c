/*
 * Draws one list row per expertise by putting the expertise name into a TextView inflated from
 * cell_expertise, reusing a recycled row when the list supplies one.
 */
package com.norbetec.pictawine.application.expertises;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarix.libraries.ui.list.classes.adapters.AbstractCellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.expertises.Expertise;

public class ExpertiseCellDrawer extends AbstractCellDrawer {

    public ExpertiseCellDrawer(Context c) {
        super(c);
    }

    @Override
    public View getCell(View convertView, ViewGroup parent, Object model, int position) {
        // The list model must be an Expertise; any other type fails this cast.
        Expertise menuItem = (Expertise) model;

        if (convertView == null) {
            // A new row is inflated only when there is no recycled view; the root of
            // cell_expertise must be a TextView because getCell casts the row to one.
            convertView = this.getInflater().inflate(R.layout.cell_expertise, parent, false);
        }

        this.fillExpertiseCell((TextView) convertView, menuItem);
        return convertView;
    }

    private void fillExpertiseCell(TextView convertView, Expertise menuItem) {
        convertView.setText(menuItem.getName());
    }
}
