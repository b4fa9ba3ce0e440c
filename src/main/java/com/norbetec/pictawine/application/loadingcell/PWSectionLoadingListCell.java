/*
 * Section footer cell with three states: normal shows a tappable "more results" text, loading
 * shows a spinner with the text disabled, and refresh shows the network error text with a retry
 * button. Tapping either the text or the retry button enters loading mode and then starts the data
 * request, so both take the same path.
 */
package com.norbetec.pictawine.application.loadingcell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltarix.libraries.ui.list.classes.adapters.SectionLoadingListCell;
import com.norbetec.pictawine.R;

public class PWSectionLoadingListCell extends SectionLoadingListCell {

    private TextView text;
    private View loader;
    private View button;

    public PWSectionLoadingListCell(Context context) {
        super(context);
        this.init();
    }

    public PWSectionLoadingListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public PWSectionLoadingListCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        this.text = (TextView) this.findViewById(R.id.loading_cell_view_text);
        this.loader = this.findViewById(R.id.loading_cell_view_progress);
        this.button = this.findViewById(R.id.loading_cell_view_button);

        this.button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading mode comes first so the text stops being clickable and the button is
                // hidden before the request starts, which keeps a second tap from restarting it.
                PWSectionLoadingListCell.this.activeLoadingMode();
                PWSectionLoadingListCell.this.startRequestData();
            }
        });

        this.text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PWSectionLoadingListCell.this.activeLoadingMode();
                PWSectionLoadingListCell.this.startRequestData();
            }
        });

        this.activeNormalMode();
    }

    @Override
    protected int getCellLayout() {
        return R.layout.loading_cell_view;
    }

    @Override
    public void activeRefreshMode() {
        this.text.setText(R.string.loading_network_error);
        this.text.setClickable(true);
        this.text.setTextColor(getContext().getResources().getColor(R.color.pw_dark_gray_text_color));
        this.button.setVisibility(View.VISIBLE);
        // GONE, unlike INVISIBLE, frees the loader's layout space, so in this state only the text
        // and the button take room.
        this.loader.setVisibility(View.GONE);
    }

    @Override
    public void activeNormalMode() {
        this.text.setText(R.string.more_results);
        this.text.setClickable(true);
        this.text.setTextColor(getContext().getResources().getColor(R.color.pw_pink_color));
        this.button.setVisibility(View.GONE);
        this.loader.setVisibility(View.GONE);
    }

    @Override
    public void activeLoadingMode() {
        this.text.setText(R.string.loading);
        // The text stays visible as a label but ignores taps while the request runs. Loading mode
        // sets no text color, so the text keeps the color of the previous mode.
        this.text.setClickable(false);
        this.button.setVisibility(View.GONE);
        this.loader.setVisibility(View.VISIBLE);
    }
}
