/*
 * A search input that inflates its own layout around an EditText. It reports text to a
 * PWSearchBarListener in three ways: debounced edits, taps on the field, and the keyboard's search
 * action. Each edit calls reset on a timer task built with 600; when the task fires, it posts to
 * the view's UI thread and sends the current text. The listener and threshold are read when each
 * event happens, so both can be set at any time after construction.
 */
package com.norbetec.pictawine.application.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.tasks.TimerTask;
import com.norbetec.pictawine.R;

public class PWSearchBar extends RelativeLayout {

    private EditText     searchField;
    private PWSearchBarListener    searchBarListener;
	private String  searchText;
	/**
	 * A string resource id for the hint. Values of 0 or below mean no hint is applied.
	 */
	private int     hint;
    /**
     * The minimum text length counted as a real query. With the default of 1, empty text counts as
     * too short.
     */
    private int     threshold = 1;
    /**
     * Reads the field at the moment it fires, not the text of the edit that started it. Example
     * with threshold 3: "ab" sends null and "abc" sends "abc", so listeners can clear their
     * results when text is too short.
     */
    private TimerTask publishTask = new TimerTask(600, new Runnable() {
        @Override
        public void run() {
            PWSearchBar.this.post(new Runnable() {
                @Override
                public void run() {
                    if (PWSearchBar.this.searchBarListener != null) {
                        Editable s = PWSearchBar.this.searchField.getText();
                        if (s.length() >= PWSearchBar.this.threshold) {
                            PWSearchBar.this.searchBarListener.onSearchFieldTextChanged(s.toString());
                        } else {
                            PWSearchBar.this.searchBarListener.onSearchFieldTextChanged(null);
                        }
                    }
                }
            });
        }
    });

    public PWSearchBar(Context context, int layout) {
        super(context);
        init(context, null);
    }

    public PWSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PWSearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * In edit mode nothing is inflated and searchField stays null.
     */
    protected void init(Context context, AttributeSet attrs)
    {
        if (!isInEditMode()) {
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Attaching to this view makes the inflated views its children, which the following
	        // findViewById relies on.
	        inflater.inflate(R.layout.pw_search_bar, this, true);

	        this.searchField = (EditText) this.findViewById(R.id.fragment_search_bar_search);
            this.searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every change restarts the task, including changes made through setText and
                    // setSearchBarText. So those also reach onSearchFieldTextChanged once the
                    // delay has passed.
                    PWSearchBar.this.publishTask.reset();
                }
            });
	        this.searchField.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
			        // Unlike the debounced path, a tap on short text sends nothing rather than
			        // null.
			        String text = searchField.getText().toString();
			        if (PWSearchBar.this.searchBarListener != null && text.length() >= PWSearchBar.this.threshold) {
				        PWSearchBar.this.searchBarListener.onSearchFieldTextChanged(text);
			        }
		        }
	        });
	        this.searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		        @Override
		        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			        boolean consumed = false;
			        // Only the search action is consumed. For other actions false is returned, so
			        // the default editor handling still runs. The keyboard is hidden even when
			        // there is no listener.
			        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				        PWSearchBar.this.hideKeyboard();
                        if (PWSearchBar.this.searchBarListener != null) {
                            String text = searchField.getText().toString();
                            if(text.length() >= PWSearchBar.this.threshold) {
                                PWSearchBar.this.searchBarListener.onSearchRequested(text);
                            }
                            else {
                                PWSearchBar.this.searchBarListener.onSearchRequested(null);
                            }
                        }

				        consumed = true;
			        }

			        return consumed;
		        }
	        });

	        if (this.searchText != null) {
                this.searchField.setText(this.searchText);
            }

	        if (this.getHint() > 0) {
				this.searchField.setHint(this.getHint());
	        }
        }
    }

	public void hideKeyboard()
	{
		// Uses the field's window token, so it only has an effect while the view is attached to a
		// window.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
	}

    public void setSearchBarText(String text)
    {
        this.searchField.setText(text);
    }

	public int getThreshold() {
		return this.threshold;
	}

	/**
	 * This applies to all three reporting paths. With 0, empty text is sent as "" instead of null.
	 */
	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

    public PWSearchBarListener getSearchBarListener() {
        return this.searchBarListener;
    }

    public void setSearchBarListener(PWSearchBarListener searchBarListener) {
        this.searchBarListener = searchBarListener;
    }

	public int getHint() {
		return this.hint;
	}

	/**
	 * The value is stored always, but applied only when the field exists and the id is positive.
	 */
	public void setHint(int hint) {
		this.hint = hint;
		if(this.searchField != null && hint > 0) {
			this.searchField.setHint(hint);
		}
	}

	/**
	 * Reads the live field contents.
	 */
	public String getText() {
		return this.searchField.getText().toString();
	}

	public void setText(String text) {
		this.searchField.setText(text);
	}
}
