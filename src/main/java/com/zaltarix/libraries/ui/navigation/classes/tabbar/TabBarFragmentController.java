/*
 * Tab bar fragment holding an ordered list of TabItems. It draws one view per tab into a
 * LinearLayout and shows the selected tab's fragment in a content container through the child
 * fragment manager under a fixed tag. Clicks pass through handleTabClick, where the listener can
 * veto. The old tab's fragment state is then saved and its reference dropped, and displayFragment
 * shows the new one. Selection, tab items and the keyboard flag are kept in the bundle. After
 * recreation the fragment found by tag is reattached to the selected item. Optionally the tab
 * strip is hidden while the root layout shrinks by more than 250 px.
 */
package com.zaltarix.libraries.ui.navigation.classes.tabbar;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TimerTask;
import com.zaltarix.libraries.foundation.classes.utils.ApiUtils;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.layouts.DGRelativeLayout;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.utils.ViewUtils;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.zaltarix.libraries.ui.interfaces.layouts.DGRelativeLayoutListener;
import com.zaltarix.libraries.ui.interfaces.navigation.INavigationFragmentController;
import com.zaltarix.libraries.ui.navigation.R;
import com.zaltarix.libraries.ui.navigation.interfaces.tabbar.ITabBarFragmentController;
import com.zaltarix.libraries.ui.navigation.interfaces.tabbar.ITabBarFragmentControllerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabBarFragmentController extends AbstractFragment implements
		ITabBarFragmentController, DGRelativeLayoutListener {
	private static final String TAB_ITEMS_BUNDLE_KEY = "TAB_ITEMS";
	private static final String SELECTED_TAB_BUNDLE_KEY = "SELECTED_TAB";
	private static final String HIDE_TABS_BUNDLE_KEY = "HIDE_TABS";
	// Tag of the tab content fragment in the child fragment manager, used to restore it
	private static final String CURRENT_FRAGMENT_TAG = "CURRENT_FRAGMENT";
	/**
	 * Prefix of each tab view's tag, e.g. "TAB_2" for index 2; setSelectedTab looks the view up by
	 * this tag.
	 */
	private static final String TAB_TAG = "TAB_";

	/**
	 * List order gives the tab index. The whole list is replaced by the restored one in
	 * onReceiveBundle.
	 */
	private List<TabItem> tabItems = new ArrayList<TabItem>();
	/**
	 * Most accessors read tabItems.get(selectedTab) directly, so this index must stay below
	 * tabItems.size() once tabs exist.
	 */
	private int selectedTab = 0;
	/**
	 * Kept so its selected state can be cleared on the next tab switch.
	 */
	private View selectedView = null;
	/**
	 * Set on a tab click and cleared by clickTimer, so further clicks in that window are dropped.
	 */
	private boolean disableClick = false;

	private boolean hideTabsWhenKeyboardShowed;

	private LinearLayout tabContainer;
	private DGRelativeLayout relative;

	private ITabBarFragmentControllerListener listener;
	
	/**
	 * Started after each accepted click; when it fires it re-enables clicks and resets itself so
	 * it can be started again.
	 */
	private TimerTask clickTimer = new TimerTask(200, new Runnable() {
		@Override
		public void run() {
			disableClick = false;
			clickTimer.reset();
		}
	});

	public static TabBarFragmentController newInstance() {
		return DependencyInjectorHelper.inject(TabBarFragmentController.class);
	}

	/**
	 * No view exists yet, so drawTabs returns early here; the tabs are drawn in onCreateView.
	 */
	public static TabBarFragmentController newInstance(List<TabItem> tabItems) {
		TabBarFragmentController tbfc = DependencyInjectorHelper.inject(TabBarFragmentController.class);

		tbfc.addTabs(tabItems);

		return tbfc;
	}

	public static TabBarFragmentController newInstance(TabItem... tabItems) {
		TabBarFragmentController tbfc = DependencyInjectorHelper.inject(TabBarFragmentController.class);

		tbfc.addTabs(Arrays.asList(tabItems));

		return tbfc;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// The root DGRelativeLayout is optional. If it is absent, relative stays null and no
		// size-change callbacks arrive for keyboard detection.
		try {
			relative = searchView(R.id.tab_bar_layout, v, DGRelativeLayout.class);
			relative.setListener(this);
		} catch (Exception e) {
			
		}

		// After recreation the previous content fragment is still held under CURRENT_FRAGMENT_TAG.
		// It is attached back to the selected item because onSaveInstanceState cleared the item's
		// reference.
		Fragment f = getChildFragmentManager().findFragmentByTag(
				CURRENT_FRAGMENT_TAG);

		if (f != null) {
			TabItem item = tabItems.get(selectedTab);

			item.setFragment((AbstractFragment)f);
			item.getFragment().setContextFragment(this);
			item.getFragment().setNavigationFragmentController(getNavigationFragmentController());
		}

		if (isHideTabsWhenKeyboardShowed() && relative == null) {
			LogManager
					.w("You should have a DGRelativeLayout as TabBarFragment root layout with id @id/tab_bar_layout in order to be able to catch keyboard showing and hide tabs. see fragment_tab_bar_default.xml");
		}

		tabContainer = searchView(R.id.tab_bar_tab_container, v,
				LinearLayout.class);

		// Must follow the tabContainer lookup; drawing also displays the selected tab's fragment.
		drawTabs();

		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Same reattachment as in onCreateView, covering an item reference cleared after the view
		// was created, e.g. by onSaveInstanceState.
		Fragment f = getChildFragmentManager().findFragmentByTag(
				CURRENT_FRAGMENT_TAG);

		if (f != null) {
			TabItem item = tabItems.get(selectedTab);

			item.setFragment((AbstractFragment)f);
			item.getFragment().setContextFragment(this);
			item.getFragment().setNavigationFragmentController(getNavigationFragmentController());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Reports the initial selection with the same index as old and new.
		if (listener != null) {
			listener.onAfterTabClicked(selectedTab, selectedTab,
					tabItems.get(selectedTab));
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The first layout reports zero for the old size; it is skipped so the initial layout is
		// not taken for a keyboard change.
		if (oldw == 0 || oldh == 0) {
			return;
		}

		// For example, oldh 1800 to h 1000 hides the tabs, and 1000 back to 1800 shows them; a
		// change of 250 or less does nothing.
		if (Math.abs(h - oldh) > 250 && hideTabsWhenKeyboardShowed) {
			if (oldh > h) {
				hideTabs();
			} else {
				showTabs();
			}
			// Re-measures the root at the new exact size so content reflows after the strip's
			// visibility change.
			relative.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		}
	}

	public void showTabs() {
		tabContainer.setVisibility(View.VISIBLE);
	}

	public void hideTabs() {
		tabContainer.setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_tab_bar_default;
	}

	@Override
	public void addTab(TabItem tabItem) {
		// Each change redraws every tab; before the view exists this only updates the list.
		tabItems.add(tabItem);
		drawTabs();
	}

	@Override
	public void addTabs(List<TabItem> tabItems) {
		this.tabItems.addAll(tabItems);
		drawTabs();
	}

	@Override
	public boolean removeTab(TabItem tabItem) {
		boolean removed = tabItems.remove(tabItem);
		drawTabs();

		return removed;
	}

	@SuppressLint("InlinedApi")
	private void drawTabs() {
		// Nothing is drawn before the view exists or when there are no tabs.
		if (tabContainer == null || tabItems.isEmpty()) {
			return;
		}

		// Tab views are rebuilt from scratch, so each item's tabView and click listener is
		// replaced.
		tabContainer.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(getActivity());

		// Each tab has weight 1 and the sum is capped at 5. With 3 tabs each fills a third; with 7
		// tabs each is a fifth of the width.
		if (tabItems.size() <= 5) {
			tabContainer.setWeightSum(tabItems.size());
		} else {
			tabContainer.setWeightSum(5);
		}

		int i = 0;
		for (final TabItem tabItem : tabItems) {
			View v;

			// A custom layout wins, then the text layout if a title resource is set, else the icon
			// layout. A title given only as a string uses the icon layout.
			if (tabItem.getTabLayout() > 0) {
				v = inflater.inflate(tabItem.getTabLayout(), tabContainer,
						false);
			} else if (tabItem.getTitleRes() > 0) {
				v = inflater.inflate(R.layout.tab_item_text_default,
						tabContainer, false);
			} else {
				v = inflater.inflate(R.layout.tab_item_icon_default,
						tabContainer, false);
			}

			tabItem.setTabView(v);

			DGTextView tv = (DGTextView) v.findViewById(R.id.tab_item_text);
			ImageView iv = (ImageView) v.findViewById(R.id.tab_item_icon);
			DGTextView badgeView = (DGTextView) v.findViewById(R.id.tab_item_badge);

			// The badge is shown only for positive values; zero or below hides it.
			if (badgeView != null){
				if (tabItem.getBadgeValue() > 0) {
					badgeView.setVisibility(View.VISIBLE);
					badgeView.setText(Integer.toString(tabItem.getBadgeValue()));
				} else {
					badgeView.setVisibility(View.GONE);
				}
			}

			if (tv != null) {
				// A title string takes precedence over a title resource.
				if (tabItem.getTitleString() != null) {
					tv.setText(tabItem.getTitleString());
				} else if (tabItem.getTitleRes() > 0) {
					tv.setText(tabItem.getTitleRes());
				}
				if (tabItem.getTitleSize() > 0) {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							tabItem.getTitleSize());
				}
				if (tabItem.getTitleFont() > 0) {
					tv.setFont(tabItem.getTitleFont());
				}

				// Ids above zero mean set. With a selected colour, selected or pressed map to it
				// and all else to the normal colour, because the first matching state set wins.
				if (tabItem.getTitleColor() > 0) {
					if (tabItem.getSelectedTitleColor() > 0) {
						int[][] states = new int[3][];
						int[] colors = new int[3];

						states[0] = new int[] { android.R.attr.state_selected };
						states[1] = new int[] { android.R.attr.state_pressed };
						states[2] = new int[] {};

						colors[0] = getResources().getColor(
								tabItem.getSelectedTitleColor());
						colors[1] = getResources().getColor(
								tabItem.getSelectedTitleColor());
						colors[2] = getResources().getColor(
								tabItem.getTitleColor());

						tv.setTextColor(new ColorStateList(states, colors));
					} else {
						tv.setTextColor(getResources().getColor(
								tabItem.getTitleColor()));
					}
				}
			}

			// The icon goes to the ImageView when one exists; otherwise it becomes a top compound
			// drawable on the text view.
			if (tabItem.getDrawableRes() > 0) {
				if (tv != null || iv != null) {
					if (tabItem.getSelectedDrawableRes() > 0) {
						StateListDrawable states = new StateListDrawable();

						states.addState(
								new int[] { android.R.attr.state_selected },
								getResources().getDrawable(
										tabItem.getSelectedDrawableRes()));
						states.addState(
								new int[] { android.R.attr.state_pressed },
								getResources().getDrawable(
										tabItem.getSelectedDrawableRes()));
						// The hovered state exists from API 14, so it is only added there.
						if (ApiUtils.hasApi(14)) {
							states.addState(
									new int[] { android.R.attr.state_hovered },
									getResources().getDrawable(
											tabItem.getSelectedDrawableRes()));
						}
						// An empty state set matches every state, so it must be added last as the
						// default.
						states.addState(new int[] {}, getResources()
								.getDrawable(tabItem.getDrawableRes()));

						if (iv == null) {
							if (tv != null) {
								tv.setCompoundDrawablesWithIntrinsicBounds(
										null, states, null, null);
							}
						} else {
							iv.setImageDrawable(states);
						}
					} else {
						if (iv == null) {
							if (tv != null) {
								tv.setCompoundDrawablesWithIntrinsicBounds(0,
										tabItem.getDrawableRes(), 0, 0);
							}
						} else {
							iv.setImageResource(tabItem.getDrawableRes());
						}
					}
				}
			}

			if (tabItem.getBackgroundRes() > 0) {
				if (tabItem.getSelectedBackgroundRes() > 0) {
					// The resource type of the normal background decides how both backgrounds are
					// loaded. Both must therefore be drawables or both colours.
					String type = getResources().getResourceTypeName(
							tabItem.getBackgroundRes());

					StateListDrawable states = new StateListDrawable();
					Drawable drawable = null;
					Drawable selectedDrawable = null;

					if ("drawable".equals(type)) {
						drawable = getResources().getDrawable(
								tabItem.getBackgroundRes());
						selectedDrawable = getResources().getDrawable(
								tabItem.getSelectedBackgroundRes());
					} else if ("color".equals(type)) {
						drawable = new ColorDrawable(getResources().getColor(
								tabItem.getBackgroundRes()));
						selectedDrawable = new ColorDrawable(getResources()
								.getColor(tabItem.getSelectedBackgroundRes()));
					}

					states.addState(new int[] { android.R.attr.state_selected },
							selectedDrawable);
					states.addState(new int[] { android.R.attr.state_pressed },
							selectedDrawable);
					if (ApiUtils.hasApi(14)) {
						states.addState(
								new int[] { android.R.attr.state_hovered },
								selectedDrawable);
					}
					states.addState(new int[] {}, drawable);

					ViewUtils.setBackgroundDrawable(v, states);
				} else {
					v.setBackgroundResource(tabItem.getBackgroundRes());
				}
			}

			// Copy of the loop index captured by the click listener.
			final int j = i;
			v.setTag(TAB_TAG + i);

			// Drawing the selected tab also replaces the content fragment, so every redraw
			// re-displays it.
			if (selectedTab == i) {
				selectedView = v;
				v.setSelected(true);
				displayFragment();
			}

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Debounce: the first click blocks others until clickTimer fires.
					if (!disableClick) {
						disableClick = true;
						handleTabClick(j, v);
						clickTimer.start();
					}
				}
			});

			// Zero width with weight 1 shares the strip according to the weight sum.
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			tabContainer.addView(v, params);

			++i;
		}
	}

	public void redrawTabs() {
		drawTabs();
	}

	public void setTitleRes(int tabIndex, int titleRes) {
		// Indices at or past the size are ignored. The item is updated, and its drawn view if any,
		// without a full redraw.
		if(tabIndex < tabItems.size()) {
			TabItem item = tabItems.get(tabIndex);
			item.setTitleRes(titleRes);
			if(item.getTabView() != null) {
				DGTextView titleView = (DGTextView) item.getTabView().findViewById(R.id.tab_item_text);
				if(titleView != null) {
					titleView.setText(titleRes);
				}
			}
		}
	}

	public void setTitleString(int tabIndex, String titleString) {
		if(tabIndex < tabItems.size()) {
			TabItem item = tabItems.get(tabIndex);
			item.setTitleString(titleString);
			if(item.getTabView() != null) {
				DGTextView titleView = (DGTextView) item.getTabView().findViewById(R.id.tab_item_text);
				if(titleView != null) {
					titleView.setText(titleString);
				}
			}
		}
	}

	public void setBadgeValue(int tabIndex, int badgeValue) {
		// Applies the same show-or-hide rule as drawTabs to the existing badge view.
		if(tabIndex < tabItems.size()) {
			TabItem item = tabItems.get(tabIndex);
			item.setBadgeValue(badgeValue);
			if(item.getTabView() != null) {
				DGTextView badgeView = (DGTextView) item.getTabView().findViewById(R.id.tab_item_badge);
				if(badgeView != null) {
					if (item.getBadgeValue() > 0) {
						badgeView.setVisibility(View.VISIBLE);
						badgeView.setText(Integer.toString(item.getBadgeValue()));
					} else {
						badgeView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	public void incrementBadgeValue(int tabIndex) {
		incrementBadgeValue(tabIndex, 1);
	}

	public void incrementBadgeValue(int tabIndex, int valueToAdd) {
		// For an index past the end, getBadgeValue gives -1 and setBadgeValue then ignores the
		// index.
		int lBadgeValue = getBadgeValue(tabIndex) + valueToAdd;
		setBadgeValue(tabIndex, lBadgeValue);
	}

	public int getBadgeValue(int tabIndex) {
		if(tabIndex < tabItems.size()) {
			return tabItems.get(tabIndex).getBadgeValue();
		} else {
			// -1 marks an index at or past the end.
			return -1;
		}
	}

	private void displayFragment() {
		// The selected item must hold a fragment. Its context and navigation controller are set
		// before the transaction adds it under CURRENT_FRAGMENT_TAG.
		tabItems.get(selectedTab).getFragment().setContextFragment(this);
		tabItems.get(selectedTab).getFragment().setNavigationFragmentController(getNavigationFragmentController());
		getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.tab_bar_content_container,
						tabItems.get(selectedTab).getFragment(), CURRENT_FRAGMENT_TAG)
				.commit();

		// Notify the displayed fragment shortly after the transaction is committed
		Handler h = new Handler();

		// Runs 150 ms later. Both calls read the selected item, so both go to the fragment just
		// displayed; errors are logged.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					tabItems.get(selectedTab).getFragment()
							.fragmentHasBeenPushed();
					getVisibleFragment().fragmentHasBeenPoped();
				} catch (Exception e) {
					LogManager.e(e);
				}
			}
		}, 150);
	}

	private void handleTabClick(final int tabIndex, View v) {
		if (listener != null) {
			// A true result vetoes the click entirely.
			if (listener.onBeforeTabClicked(selectedTab, tabIndex,
					tabItems.get(tabIndex))) {
				return;
			}
		}

		// A tab without a fragment class does nothing past the veto check, and the listener gets
		// no after-click call.
		if (tabItems.get(tabIndex).getFragmentClass() != null) {
			int retainSelected = selectedTab;
			// Clicking the selected tab again pops a navigation-controller fragment back to its
			// root instead of switching.
			if (selectedTab == tabIndex) {
				AbstractFragment af = tabItems.get(selectedTab).getFragment();
				if(af instanceof INavigationFragmentController) {
					((INavigationFragmentController)af).popToRootFragment(new FragmentControllerOptions(true));
				}
			} else {
				selectedView.setSelected(false);
				v.setSelected(true);

				// The old tab's fragment state is saved and its reference dropped before the new
				// tab is displayed.
				tabItems.get(selectedTab).saveFragmentState();
				tabItems.get(selectedTab).setFragment(null);

				selectedView = v;
				selectedTab = tabIndex;
				displayFragment();
			}
			// Reports the previous and new indices; for a re-click they are equal.
			if (listener != null) {
				listener.onAfterTabClicked(retainSelected, tabIndex,
						tabItems.get(tabIndex));
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back handling is delegated to the selected tab's content fragment.
		return tabItems.get(selectedTab).getFragment().onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(SELECTED_TAB_BUNDLE_KEY, selectedTab);

		// Each fragment's state is saved and its reference cleared before parcelling the list. The
		// content fragment is found again by tag after recreation.
		for (TabItem item : tabItems) {
			item.saveFragmentState();
			item.setFragment(null);
		}

		// The cast needs an ArrayList, which both the field initializer and getParcelableArrayList
		// provide.
		outState.putParcelableArrayList(TAB_ITEMS_BUNDLE_KEY,
				(ArrayList<? extends Parcelable>) tabItems);
		
		outState.putBoolean(HIDE_TABS_BUNDLE_KEY, hideTabsWhenKeyboardShowed);
	}

	@Override
	protected void onReceiveBundle(Bundle bundle) {
		super.onReceiveBundle(bundle);

		// Keeps the current selection if the key is missing; the tab items are replaced by the
		// restored list.
		selectedTab = bundle.getInt(SELECTED_TAB_BUNDLE_KEY, selectedTab);
		tabItems = bundle.getParcelableArrayList(TAB_ITEMS_BUNDLE_KEY);
		hideTabsWhenKeyboardShowed = bundle.getBoolean(HIDE_TABS_BUNDLE_KEY, false);
	}

	@Override
	public void setListener(ITabBarFragmentControllerListener listener) {
		this.listener = listener;
	}

	public boolean isHideTabsWhenKeyboardShowed() {
		return hideTabsWhenKeyboardShowed;
	}

	public void setHideTabsWhenKeyboardShowed(boolean hideBarsWhenKeyboardShowed) {
		// Warns only when a view exists but no DGRelativeLayout was found; the flag is stored
		// either way.
		if (hideBarsWhenKeyboardShowed && relative == null && getView() != null) {
			LogManager
					.w("You should have a DGRelativeLayout as TabBarFragment root layout with id @id/tab_bar_layout in order to be able to catch keyboard showing and hide tabs. see fragment_tab_bar_default.xml");
		}
		this.hideTabsWhenKeyboardShowed = hideBarsWhenKeyboardShowed;
	}

	@Override
	public int getSelectedTab() {
		return selectedTab;
	}

	@Override
	public void setSelectedTab(int index) {
		// Once tabs are drawn, the change goes through handleTabClick, so the veto and callbacks
		// apply. Before that, only the index is stored for drawTabs.
		if (index < tabItems.size()) {
			if(tabContainer != null) {
				// Remove selected from previously selected tab
				handleTabClick(index, tabContainer.findViewWithTag(TAB_TAG + index));
			} else {
				selectedTab = index;
			}
		}
	}

	@Override
	public TabItem getSelectedTabItem() {
		return tabItems.get(selectedTab);
	}

	@Override
	public TabItem getTabItem(int index) {
		// Out-of-range indices return null.
		return (index >= 0 && index < tabItems.size()) ? tabItems.get(index) : null;
	}

	@Override
	public AbstractFragment getVisibleFragment() {
		return tabItems.get(selectedTab).getFragment();
	}
}
