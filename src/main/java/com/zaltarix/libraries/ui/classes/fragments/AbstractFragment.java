/*
 * Base fragment that inflates the layout from getLayoutRes and can host one child fragment at a
 * time in a FrameLayout container. The child is tagged so it can be found again after recreation.
 * The container id survives through arguments or saved state, and presentFragment and
 * dismissFragment swap the hosted child while passing on the navigation controller and the context
 * fragment. It also forwards activity results to children, routes startActivityForResult up
 * through the parent, cascades pop callbacks to child AbstractFragments, and offers typed view
 * lookup that throws on a missing or mistyped view.
 */
package com.zaltarix.libraries.ui.classes.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.ui.R;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.interfaces.navigation.INavigationFragmentController;

import java.lang.reflect.Field;
import java.util.List;

public abstract class AbstractFragment extends Fragment {

    /**
     * Tag for the hosted child in the child fragment manager; onCreateView looks it up to recover
     * the child after recreation.
     */
    private static final String PRESENTED_FRAGMENT_TAG = "PRESENTED_FRAGMENT";
    /**
     * Bundle key for the container id, written in onSaveInstanceState and read in onReceiveBundle.
     */
    private static final String PRESENTED_FRAGMENT_LAYOUT_ID_BUNDLE_KEY = "PRESENTED_FRAGMENT_LAYOUT_ID";

    private INavigationFragmentController navigationFragmentController;
    private AbstractFragment contextFragment;
    /**
     * Holds R.id.presented_fragment_container until a bundle or setPresentedFragmentLayoutId
     * changes it.
     */
    private int presentedFragmentLayoutId = R.id.presented_fragment_container;
    private AbstractFragment presentedFragment;
    /**
     * Null when the inflated layout has no view with presentedFragmentLayoutId; present and
     * dismiss then only log an error.
     */
    private FrameLayout presentedFragmentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle;
        // Saved state wins over arguments, so a restored fragment keeps the container id it last
        // had rather than the one first passed in.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = this.getArguments();
        }
        if (bundle != null) {
            this.onReceiveBundle(bundle);
        }
        // A zero resource is only logged; the inflate call below still runs with it.
        if (this.getLayoutRes() == 0) {
            LogManager.e("Layout resource is 0 when inflating " + this.getClass() + ", please override getLayoutRes()");
        }
        View v = inflater.inflate(this.getLayoutRes(), container, false);
        // Recovers a child restored by the child fragment manager under the tag; the result is
        // null when none was presented.
        this.presentedFragment = (AbstractFragment) this.getChildFragmentManager().findFragmentByTag(PRESENTED_FRAGMENT_TAG);
        // The cast requires the container view to be a FrameLayout; a missing id leaves the field
        // null.
        this.presentedFragmentLayout = (FrameLayout) v.findViewById(this.presentedFragmentLayoutId);
        return v;
    }

    protected void onReceiveBundle(Bundle bundle) {
        // Setting the activity's class loader lets Parcelable values in the bundle be
        // unmarshalled; it needs getActivity() to be non-null.
        bundle.setClassLoader(this.getActivity().getClassLoader());
        this.presentedFragmentLayoutId = bundle.getInt(PRESENTED_FRAGMENT_LAYOUT_ID_BUNDLE_KEY, R.id.presented_fragment_container);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only the container id is saved; the hosted child is found again by its tag in
        // onCreateView.
        bundle.putInt(PRESENTED_FRAGMENT_LAYOUT_ID_BUNDLE_KEY, this.presentedFragmentLayoutId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //setting the nested child fragment manager to null when detach
        try {
            // The reflected field belongs to the support Fragment class; if it is absent or
            // inaccessible, the exception is logged and detach carries on.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            LogManager.e(e);
        }
    }

    public INavigationFragmentController getNavigationFragmentController() {
        return this.navigationFragmentController;
    }

    public void setNavigationFragmentController(INavigationFragmentController navigationFragmentController) {
        this.navigationFragmentController = navigationFragmentController;
    }

    /**
     * The default supplies no navigation bar item.
     */
    public NavigationBarItem getNavigationBarItem(Context context) {
        return null;
    }

    protected abstract int getLayoutRes();

    public AbstractFragment getContextFragment() {
        return this.contextFragment;
    }

    public void setContextFragment(AbstractFragment contextFragment) {
        this.contextFragment = contextFragment;
    }

    /**
     * Returns false by default, meaning the press was not handled here.
     */
    public boolean onBackPressed() {
        return false;
    }

    public View inflateView(Context context, int layoutId) {
        // A temporary FrameLayout serves as the parent during inflation so the layout's root gets
        // its layout params; the three-argument overload then detaches the root.
        return this.inflateView(context, layoutId, new FrameLayout(context));
    }

    public View inflateView(Context context, int layoutId, ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(layoutId, container);
        // inflate with a non-null container attaches the new view and returns the container, so
        // the first child is taken out and returned instead. For example, passing a FrameLayout
        // yields the inflated root, not the FrameLayout. removeAllViews empties the container
        // entirely.
        if (view == container && container != null && container.getChildCount() > 0) {
            view = container.getChildAt(0);
            container.removeAllViews();
        }
        return view;
    }

    public View searchView(int viewId) {
        return this.searchView(viewId, this.getView(), View.class);
    }

    public View searchView(int viewId, View containerView) {
        return this.searchView(viewId, containerView, View.class);
    }

    public <T extends View> T searchView(int viewId, Class<T> ensureType) {
        return this.searchView(viewId, this.getView(), ensureType);
    }

    public <T extends View> T searchView(int viewId, View containerView, Class<T> ensureType) {
        // Throws when the container is null, for example when getView() is used before
        // onCreateView has returned a view.
        if (containerView == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        View rawView = containerView.findViewById(viewId);
        // A missing id throws with the resource name spelled out, and a view of another class
        // throws too, so the cast below always succeeds.
        if (rawView == null) {
            throw new RuntimeException("Your content must have " + ensureType.getSimpleName() +
                    " whose id attribute is '@" + this.getResources().getResourcePackageName(viewId) + ":id/" +
                    this.getResources().getResourceEntryName(viewId) + "'");
        } else if (!ensureType.isAssignableFrom(rawView.getClass())) {
            throw new RuntimeException("Content has view with id attribute '@id/" +
                    this.getResources().getResourceEntryName(viewId) + "' that is not " + ensureType.getSimpleName() + " class");
        }
        return ensureType.cast(rawView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result down to every non-null child, pairing with startActivityForResult
        // below, which starts requests from the top-level fragment.
        List<Fragment> fragments = this.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void startActivityForResult (Intent intent, int requestCode) {
        // Requests climb to the top-level fragment, whose onActivityResult then forwards the
        // result back down through the children.
        if (this.getParentFragment() != null) {
            this.getParentFragment().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    public void presentFragment(AbstractFragment fragment) {
        this.presentFragment(fragment, true);
    }

    public void presentFragment(AbstractFragment fragment, boolean allowStateLoss) {
        if (this.getActivity() != null) {
            if (this.presentedFragmentLayout != null) {
                // Any current child is removed first, with state loss allowed, before the
                // replacement is committed.
                this.dismissFragment();
                if (allowStateLoss) {
                    // With allowStateLoss true, the commit proceeds even after state has been
                    // saved, so the swap may be lost on restore instead of commit throwing
                    // IllegalStateException.
                    this.getChildFragmentManager().beginTransaction().replace(this.getPresentedFragmentLayoutId(), fragment, PRESENTED_FRAGMENT_TAG).commitAllowingStateLoss();
                } else {
                    this.getChildFragmentManager().beginTransaction().replace(this.getPresentedFragmentLayoutId(), fragment, PRESENTED_FRAGMENT_TAG).commit();
                }
                // The child receives this fragment's navigation controller and this fragment as
                // its context; dismissFragment clears both.
                this.presentedFragment = fragment;
                this.presentedFragment.setNavigationFragmentController(this.getNavigationFragmentController());
                this.presentedFragment.setContextFragment(this);
            } else {
                LogManager.e("Cannot find FrameLayout with id : '@id/" + this.getResources().getResourceEntryName(this.presentedFragmentLayoutId) +
                        "', please create it to allow you fragment to present another fragment");
            }
        }
    }

    public void dismissFragment() {
        this.dismissFragment(true);
    }

    public void dismissFragment(boolean allowStateLoss) {
        if (this.getActivity() != null) {
            if (this.presentedFragmentLayout != null) {
                // Dismissing when nothing is hosted does nothing.
                if (this.presentedFragment != null) {
                    this.presentedFragment.setNavigationFragmentController(null);
                    this.presentedFragment.setContextFragment(null);
                    if (allowStateLoss) {
                        this.getChildFragmentManager().beginTransaction().remove(this.presentedFragment).commitAllowingStateLoss();
                    } else {
                        this.getChildFragmentManager().beginTransaction().remove(this.presentedFragment).commit();
                    }
                    this.presentedFragment = null;
                }
            } else {
                LogManager.e("Cannot find FrameLayout with id : '@id/" + this.getResources().getResourceEntryName(this.presentedFragmentLayoutId) +
                        "', please create it to allow you fragment to present another fragment");
            }
        }
    }

    public int getPresentedFragmentLayoutId() {
        return this.presentedFragmentLayoutId;
    }

    public void setPresentedFragmentLayoutId(int presentedFragmentLayoutId) {
        this.presentedFragmentLayoutId = presentedFragmentLayoutId;
        // Before the view exists, only the id changes; onCreateView resolves the container later,
        // unless a bundle overrides the id first.
        if (this.getView() != null) {
            this.presentedFragmentLayout = (FrameLayout) this.getView().findViewById(presentedFragmentLayoutId);
        }
    }

    public AbstractFragment getPresentedFragment() {
        return this.presentedFragment;
    }

    /**
     * Navigation fragments callbacks
     */

    public void fragmentWillBePushed() {

    }

    public void fragmentHasBeenPushed() {

    }

    /**
     * Pop notifications cascade depth-first into every child AbstractFragment, not only the hosted
     * one.
     */
    public void fragmentWillBePoped() {
        List<Fragment> fragments = this.getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof AbstractFragment) {
                    ((AbstractFragment) fragment).fragmentWillBePoped();
                }
            }
        }
    }

    /**
     * Mirrors fragmentWillBePoped, cascading the after-pop notification through the same children.
     */
    public void fragmentHasBeenPoped() {
        List<Fragment> fragments = this.getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof AbstractFragment) {
                    ((AbstractFragment) fragment).fragmentHasBeenPoped();
                }
            }
        }
    }

    public void hideKeyboard() {
        if (this.getView() != null) {
            // getActivity() must be non-null here; only the view is checked.
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
        }
    }
}
