/*
 * Footer cell at the end of a paginated list. It shows a spinner while a page loads, and in
 * refresh mode it shows an error text with a retry button. Tapping the button returns the cell to
 * the spinner and restarts the request.
 */
package com.norbetec.pictawine.application.loadingcell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltarix.libraries.ui.list.classes.adapters.LoadingListCell;
import com.norbetec.pictawine.R;

public class PWLoadingListCell extends LoadingListCell {

    TextView text;
    View loader;
    View button;

    public PWLoadingListCell(Context context) {
        super(context);
        this.init();
    }

    public PWLoadingListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public PWLoadingListCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    /**
     * Runs from every constructor after the superclass constructor, so the three child views must
     * already be findable by id in this cell. The cell then starts in normal mode.
     */
    private void init() {
        this.text = (TextView) this.findViewById(R.id.loading_cell_view_text);
        this.loader = this.findViewById(R.id.loading_cell_view_progress);
        this.button = this.findViewById(R.id.loading_cell_view_button);

        this.button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the spinner before restarting hides the error text and retry button
                // at once.
                PWLoadingListCell.this.activeNormalMode();
                PWLoadingListCell.this.startRequestData();
            }
        });

        this.activeNormalMode();
    }

    @Override
    public int getCellLayout() {
        return R.layout.loading_cell_view;
    }

    @Override
    public void activeRefreshMode() {
        this.text.setText(R.string.loading_network_error);
        this.button.setVisibility(View.VISIBLE);
        this.loader.setVisibility(View.INVISIBLE);
    }

    @Override
    public void activeNormalMode() {
        this.text.setText("");
        this.button.setVisibility(View.INVISIBLE);
        this.loader.setVisibility(View.VISIBLE);
    }
}
