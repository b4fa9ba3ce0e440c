/*
 * Last walkthrough page. Its button clears a shared preferences file and then removes the whole
 * walkthrough fragment from the activity.
 */
package com.norbetec.pictawine.application.walkthrough;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.component.classes.DGButton;
import com.norbetec.pictawine.R;

public class WalkthroughSlide4Fragment extends AbstractFragment {

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_walkthrough_slide4;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// On click, every entry in the "MY_SHARED_PREFS" file is cleared. commit writes it
		// synchronously, so the clear is stored before the fragment goes away.
		this.searchView(R.id.fragment_walkthrough_slide4_button, v, DGButton.class).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPrefs = getActivity().getSharedPreferences("MY_SHARED_PREFS", Context.MODE_PRIVATE);
				SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
				sharedPrefsEditor.clear();
				sharedPrefsEditor.commit();

				// The lookup uses the activity's manager, not the parent's child manager, because
				// the walkthrough was added there under WALKTHROUGH_TAG. Removing it also removes
				// this slide, since the slide lives inside its pager.
				Fragment walkthroughFragment = getActivity().getSupportFragmentManager().findFragmentByTag(WalkthroughFragment.WALKTHROUGH_TAG);
				getActivity().getSupportFragmentManager().beginTransaction().remove(walkthroughFragment).commit();
			}
		});

		return v;
	}
}
