/*
 * Draws list cells that show a Tag's name, inflating the cell_text layout only when the list has
 * no recycled view to reuse. The model must be a Tag and the layout root a TextView, because both
 * are cast without checks.
 */
package com.norbetec.pictawine.application.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarix.libraries.ui.list.classes.adapters.AbstractCellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.tags.Tag;

public class SimpleTextCellDrawer extends AbstractCellDrawer {

	public SimpleTextCellDrawer(Context context) {
		super(context);
	}

	@Override
	public View getCell(View convertView, ViewGroup parent, Object model, int position) {
		if (convertView == null) {
			convertView = this.getInflater().inflate(R.layout.cell_text, parent, false);
		}
		// A non-Tag model or a non-TextView root throws ClassCastException here.
		this.fillHashTagCell((TextView) convertView, (Tag)model);
		return convertView;
	}
	
	private void fillHashTagCell(TextView convertView, Tag model) {
		convertView.setText(model.getName());
	}

}
