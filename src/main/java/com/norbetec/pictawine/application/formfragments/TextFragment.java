/*
 * Shows a single-field text editor in a navigation stack and returns the entered text to a
 * listener identified by an integer tag. newInstance sets the title, length limit, listener, tag,
 * starting value and optional input type before the view exists. onCreateView applies the limit,
 * the input type and a remaining-character counter, then loads the starting value. The navigation
 * bar's OK view calls handleOkClick, which reports the text and dismisses the enclosing dialog
 * when there is one. Only the title is kept across saved instance state.
 */
package com.norbetec.pictawine.application.formfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.norbetec.pictawine.R;

public class TextFragment extends AbstractFragment {

    private String title;
    private EditText text;
    private TextView counter;
    /**
     * Zero or below means no limit and no counter updates.
     */
    private int maxChars;
    private TextFragmentListener listener;
    private int listenerTag;
    private String value;
    /**
     * Zero leaves the layout's own input type unchanged.
     */
    private int inputType;

    public static TextFragment newInstance(String title, int maxChars, TextFragmentListener listener, int tag, String value) {
        TextFragment tf = DependencyInjectorHelper.inject(TextFragment.class);
        tf.setTitle(title);
        tf.setMaxChars(maxChars);
        tf.setListenerTag(tag);
        tf.setListener(listener);
        tf.setValue(value);
        return tf;
    }

    /**
     * Same as the five-argument factory, plus an input type; the return type is the wider
     * AbstractFragment.
     */
    public static AbstractFragment newInstance(String title, int maxChars, TextFragmentListener listener, int tag, String value, int inputType) {
        TextFragment tf = TextFragment.newInstance(title, maxChars, listener, tag, value);
        tf.setInputType(inputType);
        return tf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.text = this.searchView(R.id.fragment_text_text, v, EditText.class);
        this.counter = this.searchView(R.id.fragment_text_counter, v, TextView.class);

        // The length filter stops typing past maxChars, and the counter starts at the full
        // allowance before any text is loaded.
        if (this.maxChars > 0) {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(this.maxChars);
            this.text.setFilters(fArray);
            this.refreshRemaingChars(this.maxChars);
        }

        if (this.inputType > 0) {
            this.text.setInputType(this.inputType);
        }

        this.text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextFragment.this.maxChars > 0) {
                    // For example, with maxChars 10 and 4 characters typed, 6 remain. The clamp
                    // keeps the value at 0 or above, since the plural lookup below expects a count
                    // that is not negative.
                    int charsLeft = TextFragment.this.maxChars - s.length();
                    if (charsLeft < 0) {
                        charsLeft = 0;
                    }
                    TextFragment.this.refreshRemaingChars(charsLeft);
                }
            }
        });

        // The starting value is set after the watcher is attached so the counter reflects it;
        // setting it earlier would leave the counter showing the full allowance.
        if (this.value != null) {
            this.text.setText(this.value);
        }

        ((NavigationFragmentController) this.getNavigationFragmentController()).refreshNavigationBar();

        return v;
    }

    private void refreshRemaingChars(int charsLeft) {
        // Zero uses its own string; any other count goes through the plurals resource, with the
        // count used both to choose the form and as the format argument.
        if (charsLeft == 0) {
            this.counter.setText(R.string.no_remaining_character);
        } else {
            this.counter.setText(this.getResources().getQuantityString(R.plurals.remaining_character, charsLeft, charsLeft));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SuppressLint("InflateParams")
    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitleString(this.title);
        // Inflated with no parent, so the OK view takes no layout params from a container.
        View v = LayoutInflater.from(context).inflate(R.layout.top_bar_ok_button_view, null);
        item.setRightBarViews(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextFragment.this.handleOkClick();
            }
        });
        return item;
    }

    protected void handleOkClick() {
        if (this.listener != null) {
            // The listener receives the current text and the tag set at creation, so one listener
            // can tell several TextFragment callers apart.
            this.listener.onTextReceived(this.text.getText().toString(), this.listenerTag);
        }

        // The controller is treated as an AbstractFragment; when its parent is a DialogFragment,
        // the whole dialog closes after the text is delivered.
        if (((AbstractFragment) this.getNavigationFragmentController()).getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) ((AbstractFragment) this.getNavigationFragmentController()).getParentFragment()).dismiss();
        }
    }

    public int getMaxChars() {
        return maxChars;
    }

    public void setMaxChars(int maxChars) {
        this.maxChars = maxChars;
    }

    public TextFragmentListener getListener() {
        return listener;
    }

    public void setListener(TextFragmentListener listener) {
        this.listener = listener;
    }

    public int getListenerTag() {
        return listenerTag;
    }

    public void setListenerTag(int listenerTag) {
        this.listenerTag = listenerTag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    //=================================
    // Data
    //=================================

    public static final String TITLE_BUNDLE_KEY = "TITLE";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the title goes into the saved state; onReceiveBundle reads it back under the same
        // key.
        outState.putString(TITLE_BUNDLE_KEY, this.title);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.title = bundle.getString(TITLE_BUNDLE_KEY);
    }
}
