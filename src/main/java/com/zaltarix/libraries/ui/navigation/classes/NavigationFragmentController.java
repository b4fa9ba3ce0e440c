/*
 * Keeps a stack of fragments in one view. The top fragment is shown in a container built in code,
 * with an optional navigation bar fragment in a layout above it, and changes between fragments are
 * animated. Push, pop and replace calls first change the stack held by the parent class, then go
 * through displayFragment. displayFragment commits a child transaction under one fixed tag, sets
 * the content's top margin from the bar's next visibility, and either finishes at once or runs a
 * slide or fade over a bitmap snapshot of the old fragment. While a change runs, actionInProgress
 * makes those calls return early; the animation builder's listener clears it. Pushing over an
 * element saves its state and drops its fragment. The bar element, the forced-hidden flag and the
 * bar visibility go through the instance state bundle.
 */
package com.zaltarix.libraries.ui.navigation.classes;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltarix.libraries.ui.classes.animations.alphas.AlphaAnimationBuilder;
import com.zaltarix.libraries.ui.classes.animations.alphas.AlphaAnimationFactory;
import com.zaltarix.libraries.ui.classes.animations.completions.AnimationCompletionAdapter;
import com.zaltarix.libraries.ui.classes.animations.translations.TranslationAnimationBuilder;
import com.zaltarix.libraries.ui.classes.animations.translations.TranslationAnimationFactory;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.FragmentElement;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.classes.utils.ViewUtils;
import com.zaltarix.libraries.ui.interfaces.animations.AnimationConst;
import com.zaltarix.libraries.ui.interfaces.animations.IAnimationBuilderListener;
import com.zaltarix.libraries.ui.interfaces.animations.IAnimationCompletion;
import com.zaltarix.libraries.ui.interfaces.navigation.INavigationFragmentController;
import com.zaltarix.libraries.ui.interfaces.navigation.INavigationFragmentControllerListener;
import com.zaltarix.libraries.ui.navigation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Default view for a navigation controller
 */
public class NavigationFragmentController extends AbstractStackNavigationFragmentController implements INavigationFragmentController {

    /**
     * Every content transaction uses this tag, so findFragmentByTag with it returns the fragment
     * being shown, or the one the fragment manager restored. displayFragment compares that
     * fragment with the incoming one to decide whether any change is needed.
     */
    private static final String MAIN_FRAGMENT_TAG = "MAIN_FG";
    /**
     * Tag of the bar fragment in the child fragment manager. onCreateView uses it to reuse a
     * restored bar, and displayNavigationBarFragment uses it to find and remove the previous bar.
     */
    private static final String NAVIGATION_BAR_FRAGMENT_TAG = "NAVIGATION_BAR_FG";
    private static final String FORCE_NAVIGATION_BAR_HIDDEN_BUNDLE_KEY = "FORCE_NAVIGATION_BAR_HIDDEN";
    /**
     * Reuses the tag text as a bundle key; bundle keys and fragment tags live in separate
     * namespaces, so the shared text causes no clash.
     */
    private static final String NAVIGATION_BAR_FRAGMENT_BUNDLE_KEY = NAVIGATION_BAR_FRAGMENT_TAG;
    private static final String NAVIGATION_BAR_VISIBILITY_BUNDLE_KEY = "NAVIGATION_BAR_VISIBILITY";

    /**
     * NONE swaps at once, SLIDE_IN_RIGHT is used by pushes, SLIDE_IN_LEFT by every kind of pop and
     * FADE by animated replacements; only the three animated values can lead to a snapshot and one
     * of the execute helpers.
     */
    private enum TransitionAnimation {
        NONE, SLIDE_IN_RIGHT, SLIDE_IN_LEFT, FADE
    }

    /**
     * Set by setNavigationBarFragment or read from the bundle; onCreateView puts the instance kept
     * by the fragment manager into it, so one bar fragment is used after recreation.
     */
    private FragmentElement navigationBarFragmentElement;
    /**
     * Bar visibility applied in onCreateView: VISIBLE by default, the saved value after a restore,
     * or GONE when no bar fragment exists.
     */
    private int initialViewVisibility = View.VISIBLE;
    /**
     * Told before and after each real fragment change; may be null, and each use checks for that.
     */
    private INavigationFragmentControllerListener listener;
    /**
     * While true, manageNavigationBar keeps the bar hidden for every fragment shown, even one that
     * supplies a bar item; only setNavigationBarVisibility changes it.
     */
    private boolean forceNavigationBarHidden;
    /**
     * Found in the inflated view by onCreateView; null before that, which is why
     * displayNavigationBarFragment checks it and onSaveInstanceState falls back to
     * initialViewVisibility.
     */
    private FrameLayout navigationBarLayout;
    /**
     * Created by newLayout rather than inflated; holds the content fragment and is the view the
     * slide and fade helpers move.
     */
    private FrameLayout containerLayout;
    /**
     * Set when displayFragment starts a real change. It is cleared at once on the path without a
     * snapshot, or by animationBuilderListener after the animations. While set, push, pop and
     * replace calls return early and onBackPressed reports the press as consumed.
     */
    private boolean actionInProgress;
    /**
     * Shared by each transition that hides the bar: sets the bar GONE and puts its leftMargin back
     * to 0, so a later slide-in starts from a zero margin.
     */
    private IAnimationCompletion navigationBarHiddenAnimationCompletion;
    private IAnimationBuilderListener animationBuilderListener;
    /**
     * Milliseconds that onCreateView waits before calling fragmentHasBeenPushed on the top
     * fragment; 0 notifies at once.
     */
    private int delayBeforeNotifyFragmentPushed;

    /**
     * Create a new navigation controller with a root fragment
     *
     * @param mFragment the root fragment
     * @return a new navigation controller
     */
    public static NavigationFragmentController newInstance(AbstractFragment mFragment) {
        // Delegates with a default NavigationBarFragment and a delay of 0.
        return NavigationFragmentController.newInstance(mFragment, new NavigationBarFragment());
    }

    /**
     * Create a new navigation controller with a root fragment and a delay root fragment
     *
     * @param mFragment     the root fragment
     * @param delayBeforeNotifyRoot the delay root fragment
     * @return a new navigation controller
     */
    public static NavigationFragmentController newInstance(AbstractFragment mFragment, int delayBeforeNotifyRoot) {
        // Same as the overload with a custom bar, using a default NavigationBarFragment.
        return NavigationFragmentController.newInstance(mFragment, new NavigationBarFragment(), delayBeforeNotifyRoot);
    }

    /**
     * Create a new navigation controller with a root fragment and a custom navigation bar fragment
     *
     * @param mFragment        the root fragment
     * @param navigationBarFragment the navigation bar fragment
     * @return a new navigation controller
     */
    public static NavigationFragmentController newInstance(AbstractFragment mFragment, AbstractNavigationBarFragment navigationBarFragment) {
        // A delay of 0 makes onCreateView notify the root fragment immediately.
        return NavigationFragmentController.newInstance(mFragment, navigationBarFragment, 0);
    }

    /**
     * Create a new navigation controller with a root fragment, a delay for the root fragment and
     * a custom navigation bar fragment
     *
     * @param mFragment                  the root fragment
     * @param navigationBarFragment             the navigation bar fragment
     * @param delayBeforeNotifyFragmentPushed the delay for the root fragment
     * @return a new navigation controller
     */
    public static NavigationFragmentController newInstance(AbstractFragment mFragment, AbstractNavigationBarFragment navigationBarFragment, int delayBeforeNotifyFragmentPushed) {
        // Runs before any view exists. With an empty stack, the overridden pushFragmentElement has
        // nothing to save. setNavigationBarFragment only stores the element, because
        // displayNavigationBarFragment needs navigationBarLayout; onCreateView adds the bar later.
        NavigationFragmentController nfc = new NavigationFragmentController();
        nfc.pushFragmentElement(new FragmentElement(mFragment));
        nfc.setNavigationBarFragment(navigationBarFragment);
        nfc.setDelayBeforeNotifyFragmentPushed(delayBeforeNotifyFragmentPushed);
        return nfc;
    }

    /**
     * Layout of the navigation controller
     *
     * @return layout id
     */
    @Override
    protected int getLayoutRes() {
        // The inflated layout must contain a FrameLayout with the id
        // fragment_navigation_bar_layout, since onCreateView searches for it and later code casts
        // its layout params to FrameLayout ones.
        return R.layout.fragment_navigation_default;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cast to ViewGroup because newLayout adds the content container as a child of this view.
        ViewGroup v = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // 1. We search the navigation bar layout
        this.navigationBarLayout = this.searchView(R.id.fragment_navigation_bar_layout, v, FrameLayout.class);

        // 2. The main layout
        this.containerLayout = this.newLayout(v, R.id.navigation_main_layout_id);

        // 3. We search and display the navigation bar fragment
        if (this.navigationBarFragmentElement != null) {
            // After recreation the fragment manager has restored the bar under its tag, while the
            // element read from the bundle may hold another instance. The restored one is put into
            // the element, and its controller and context references are set again, with this
            // controller as context when there is no context fragment.
            AbstractNavigationBarFragment navigationBarFragment = (AbstractNavigationBarFragment) this.getChildFragmentManager().findFragmentByTag(NAVIGATION_BAR_FRAGMENT_TAG);
            if (navigationBarFragment != null) {
                // Update the fragment
                if(this.getContextFragment() != null) {
                    navigationBarFragment.setContextFragment(this.getContextFragment());
                } else {
                    navigationBarFragment.setContextFragment(this);
                }
                navigationBarFragment.setNavigationFragmentController(this);

                // We save the fragment
                this.navigationBarFragmentElement.setFragment(navigationBarFragment);
            }
        }
        // navigationBarLayout now exists, so the bar can be committed; if the instance under the
        // tag is already the wanted one, displayNavigationBarFragment commits nothing.
        if(this.getNavigationBarFragment() != null) {
            this.displayNavigationBarFragment();
        } else {
            // Without a bar fragment the layout is GONE whatever visibility was saved.
            this.initialViewVisibility = View.GONE;
        }
        this.navigationBarLayout.setVisibility(this.initialViewVisibility);

        // 4. We search and display the main fragment
        if (this.getStackSize() > 0) {
            // A fragment restored under the main tag replaces the element's copy, so no second
            // instance is created. Otherwise the top element's fragment is committed into the
            // container, which newLayout gave the id navigation_main_layout_id.
            AbstractFragment af = (AbstractFragment) this.getChildFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);
            if (af != null) {
                // Update the fragment by avoiding the recreation
                this.peekFragmentElement().setFragment(af);
            } else {
                // replace the fragment element saved
                af = this.peekFragmentElement().getFragment();

                // We display the fragment
                this.getChildFragmentManager().beginTransaction().replace(R.id.navigation_main_layout_id, af, MAIN_FRAGMENT_TAG).commit();
            }

            // Now we check if this fragment has a navigation bar
            if(af.getNavigationBarItem(this.getActivity()) == null) {
                // A top fragment without a bar item hides the bar even when the default or saved
                // visibility was VISIBLE.
                this.navigationBarLayout.setVisibility(View.GONE);
            }

            // We set a controller to this fragment
            af.setContextFragment(this.getContextFragment());
            af.setNavigationFragmentController(this);

            // We notify and display the fragment
            if (this.delayBeforeNotifyFragmentPushed == 0) {
                // With a non-zero delay, the runnable notifies only if af is still the visible
                // fragment. Example: with a delay of 300 and a push 100 ms later,
                // getVisibleFragment returns the new fragment, so af is never told it was pushed.
                af.fragmentHasBeenPushed();
            } else {
                Handler h = new Handler();
                final AbstractFragment finalAf = af;
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(finalAf == NavigationFragmentController.this.getVisibleFragment()) {
                            finalAf.fragmentHasBeenPushed();
                        }
                    }
                }, this.delayBeforeNotifyFragmentPushed);
            }
        }

        // We update the layouts once the view has been laid out
        ViewUtils.addOnGlobalLayoutListener(v, new ViewTreeObserver.OnGlobalLayoutListener() {
            // Each call runs onViewLayout, which sizes the bar to the view width and reapplies the
            // current fragment's layout without a transaction.
            @Override
            public void onGlobalLayout() {
                NavigationFragmentController.this.onViewLayout();
            }
        });
        return v;
    }

    /**
     * Add a new layout into the given container to the given identifier
     *
     * @param parent the layout container
     * @param id the identifier
     * @return a new layout or null
     */
    private FrameLayout newLayout(ViewGroup parent, int id) {
        // Returns null when parent is null. Returning true from the touch listener consumes every
        // touch that reaches the container, so touches do not pass to views behind it. Adding at
        // index 0 puts the container first in child order, so it is drawn under the bar layout.
        FrameLayout layout = null;
        if(parent != null) {
            // We create the layout linked to the fragment
            layout = new FrameLayout(parent.getContext());
            layout.setId(id);
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            layout.setBackgroundColor(Color.BLACK);

            // We link the container to the current fragment
            parent.addView(layout, 0);
        }
        return layout;
    }

    /**
     * When the layout is displayed on the screen
     */
    private void onViewLayout() {
        // Both callbacks are created on the first layout pass and reused by every later
        // transition; the builder listener is the only place an animated change clears
        // actionInProgress.
        if(this.animationBuilderListener == null) {
            this.animationBuilderListener = new IAnimationBuilderListener() {
                @Override
                public void onAnimationsStart(long duration) {

                }

                @Override
                public void onAnimationsComplete(long duration) {
                    NavigationFragmentController.this.actionInProgress = false;
                }
            };
        }
        if(this.navigationBarHiddenAnimationCompletion == null) {
            this.navigationBarHiddenAnimationCompletion = new IAnimationCompletion() {
                @Override
                public void onAnimationComplete() {
                    // We hide the navigation bar
                    NavigationFragmentController.this.navigationBarLayout.setVisibility(View.GONE);
                    FrameLayout.LayoutParams navigationBarLayoutParams = (FrameLayout.LayoutParams) NavigationFragmentController.this.navigationBarLayout.getLayoutParams();
                    navigationBarLayoutParams.leftMargin = 0;
                    NavigationFragmentController.this.navigationBarLayout.setLayoutParams(navigationBarLayoutParams);
                }
            };
        }

        // We check the width
        FrameLayout.LayoutParams navigationBarLayoutParams = (FrameLayout.LayoutParams) this.navigationBarLayout.getLayoutParams();
        // The width follows the measured view width. The height, navigation_bar_size, is also the
        // value displayFragment uses as the content's top margin and the slide helpers use as the
        // vertical offset.
        navigationBarLayoutParams.width = this.getView().getWidth();
        navigationBarLayoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.navigation_bar_size);
        this.navigationBarLayout.setLayoutParams(navigationBarLayoutParams);

        // Once the top fragment is under the main tag, displayFragment sees oldFragment == af and
        // only reapplies margins and the bar item, so repeated layout passes start no transaction.
        if(this.getStackSize() > 0) {
            this.displayCurrentFragment(TransitionAnimation.NONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The visible element writes its fragment state first; elements below already did so when
        // they were pushed over.
        if(this.peekFragmentElement() != null) {
            this.peekFragmentElement().saveFragmentState();
        }
        outState.putBoolean(FORCE_NAVIGATION_BAR_HIDDEN_BUNDLE_KEY, this.forceNavigationBarHidden);
        if(this.navigationBarFragmentElement != null) {
            outState.putParcelable(NAVIGATION_BAR_FRAGMENT_BUNDLE_KEY, this.navigationBarFragmentElement);
        }
        // Before onCreateView there is no layout, so the visibility that onCreateView would apply
        // is saved instead.
        if(this.navigationBarLayout != null) {
            outState.putInt(NAVIGATION_BAR_VISIBILITY_BUNDLE_KEY, this.navigationBarLayout.getVisibility());
        } else {
            outState.putInt(NAVIGATION_BAR_VISIBILITY_BUNDLE_KEY, this.initialViewVisibility);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        if(bundle != null) {
            // Missing keys give false and 0, and 0 is View.VISIBLE; a missing bar key gives null,
            // which replaces any bar element set before.
            this.forceNavigationBarHidden = bundle.getBoolean(FORCE_NAVIGATION_BAR_HIDDEN_BUNDLE_KEY);
            this.navigationBarFragmentElement = bundle.getParcelable(NAVIGATION_BAR_FRAGMENT_BUNDLE_KEY);
            this.initialViewVisibility = bundle.getInt(NAVIGATION_BAR_VISIBILITY_BUNDLE_KEY);
        }
    }

    // INavigationFragmentController

    @Override
    public int countFragments() {
        // Same value as the superclass stack size, so also 0 for an empty stack.
        return this.getStackSize();
    }

    @Override
    public INavigationFragmentControllerListener getNavigationFragmentListener() {
        return this.listener;
    }

    @Override
    public void setNavigationFragmentListener(INavigationFragmentControllerListener listener) {
        this.listener = listener;
    }

    /**
     * We get the navigation bar fragment
     *
     * @return the fragment
     */
    public AbstractNavigationBarFragment getNavigationBarFragment() {
        // Null when no bar element exists; the cast relies on the element holding the fragment
        // given to setNavigationBarFragment or restored from the bundle.
        return this.navigationBarFragmentElement != null ? (AbstractNavigationBarFragment) this.navigationBarFragmentElement.getFragment() : null;
    }

    /**
     * We set the navigation bar fragment
     *
     * @param navigationBarFragment the new navigation bar
     */
    public void setNavigationBarFragment(AbstractNavigationBarFragment navigationBarFragment) {
        // Before onCreateView the call to displayNavigationBarFragment does nothing and the bar is
        // added later; after it, the new bar is committed at once.
        this.navigationBarFragmentElement = new FragmentElement(navigationBarFragment);
        this.displayNavigationBarFragment();
    }

    /**
     * We display the given navigation bar fragment
     */
    private void displayNavigationBarFragment() {
        // Nothing happens without the layout or the element. When the wanted bar is already under
        // the tag, nothing is committed. Otherwise the old bar loses its controller and context
        // references and is removed before the new one replaces the layout's content.
        if(this.navigationBarLayout != null && this.navigationBarFragmentElement != null) {
            // We search the navigation bar
            AbstractNavigationBarFragment navigationBarFragment = (AbstractNavigationBarFragment) this.navigationBarFragmentElement.getFragment();

            // We search the old navbar to remove it
            FragmentManager fm = this.getChildFragmentManager();
            AbstractFragment oldNavigationBar = (AbstractFragment) fm.findFragmentByTag(NAVIGATION_BAR_FRAGMENT_TAG);
            if(navigationBarFragment != oldNavigationBar) {
                if (oldNavigationBar != null) {
                    oldNavigationBar.setNavigationFragmentController(null);
                    oldNavigationBar.setContextFragment(null);
                    fm.beginTransaction().remove(oldNavigationBar).commit();
                }
                if (navigationBarFragment != null) {
                    // We display the new navigation bar
                    navigationBarFragment.setNavigationFragmentController(this);
                    // The bar falls back to this controller as its context when the controller has
                    // no context fragment.
                    if(this.getContextFragment() != null) {
                        navigationBarFragment.setContextFragment(this.getContextFragment());
                    } else {
                        navigationBarFragment.setContextFragment(this);
                    }
                    fm.beginTransaction().replace(R.id.fragment_navigation_bar_layout, navigationBarFragment, NAVIGATION_BAR_FRAGMENT_TAG).commit();
                }
            }
        }
    }

    @Override
    public void setNavigationBarVisibility(int visibility, boolean animated) {
        // We set if the next pushed fragment cannot replace the visibility of the navigation bar
        if(visibility == View.VISIBLE) {
            this.forceNavigationBarHidden = false;
        } else {
            this.forceNavigationBarHidden = true;
        }

        // We check if we change the visibility of the navigation bar
        if(visibility != this.navigationBarLayout.getVisibility()) {
            if (!animated) {
                // Hide or show without animation
                this.navigationBarLayout.setVisibility(visibility);
            } else {
                // Animated
                if (visibility == View.VISIBLE) {
                    // Showing makes the bar visible first so the 0.8 to 1.0 fade is seen; hiding
                    // runs the 1.0 to 0.33 fade on the still visible bar and applies the
                    // visibility only when it ends, both over AnimationConst.HALF_DURATION.
                    this.navigationBarLayout.setVisibility(visibility);
                    Animation anim = new AlphaAnimation(0.8f, 1.0f);
                    anim.setDuration(AnimationConst.HALF_DURATION);
                    this.navigationBarLayout.startAnimation(anim);
                } else {
                    Animation anim = new AlphaAnimation(1.0f, 0.33f);
                    anim.setDuration(AnimationConst.HALF_DURATION);
                    anim.setAnimationListener(new AnimationCompletionAdapter(new IAnimationCompletion() {
                        @Override
                        public void onAnimationComplete() {
                            NavigationFragmentController.this.navigationBarLayout.setVisibility(visibility);
                        }
                    }));
                    this.navigationBarLayout.startAnimation(anim);
                }
            }
        }
    }

    @Override
    public void pushFragment(AbstractFragment fragment, FragmentControllerOptions options) {
        // During a transition the fragment is neither stacked nor shown, and nothing reports that.
        if (this.actionInProgress) {
            return;
        }
        // 1. We put the given fragment into the stack
        FragmentElement mFragmentElement = new FragmentElement(fragment);
        // pushFragmentElement saves and releases the previous top before the new element is added;
        // displayFragment then swaps the shown fragment.
        this.pushFragmentElement(mFragmentElement);

        // We display the fragment
        TransitionAnimation animation = TransitionAnimation.NONE;
        if (options != null && options.isAnimated()) {
            animation = TransitionAnimation.SLIDE_IN_RIGHT;
        }
        this.displayFragment(fragment, animation, options);
    }

    @Override
    public List<FragmentElement> pushFragment(AbstractFragment fragment, Class<? extends AbstractFragment> fromFragmentClass, FragmentControllerOptions options) {
        List<FragmentElement> popedFragments = null;
        if (this.actionInProgress) {
            return popedFragments;
        }
        // We pop back to the given fragment class
        popedFragments = this.popToFragment(fromFragmentClass, null, false);
        this.pushFragment(fragment, options);

        // We return all the fragments that have been removed
        return popedFragments;
    }


    @Override
    public List<FragmentElement> pushFragment(AbstractFragment fragment, int index, FragmentControllerOptions options) {
        List<FragmentElement> popedFragments = null;
        if (this.actionInProgress) {
            return popedFragments;
        }
        // We pop back to the given index
        popedFragments = this.popToFragment(index, null, false);
        this.pushFragment(fragment, options);
        return popedFragments;
    }

    @Override
    public List<FragmentElement> pushFragmentAsRoot(AbstractFragment fragment, final FragmentControllerOptions options) {
        List<FragmentElement> oldFragments = null;
        if (this.actionInProgress) {
            return oldFragments;
        }
        // We push the new fragment
        oldFragments = this.pushFragment(fragment, 0, options);

        // We pop the root fragment
        oldFragments.add(0, this.removeFragmentElement(0));
        return oldFragments;
    }

    @Override
    public FragmentElement popFragment(FragmentControllerOptions options) {
        FragmentElement mFragmentElement = null;
        // The last element is never popped: with one or no element, or during a transition, null
        // is returned and nothing is shown. Otherwise the new top's fragment is shown sliding in
        // from the left.
        if (this.countFragments() <= 1 || this.actionInProgress) {
            return mFragmentElement;
        }
        // 1. We remove the current fragment
        mFragmentElement = this.popFragmentElement();

        // 2. We display the current fragment
        TransitionAnimation animation = TransitionAnimation.NONE;
        if (options != null && options.isAnimated()) {
            animation = TransitionAnimation.SLIDE_IN_LEFT;
        }
        this.displayCurrentFragment(animation);
        return mFragmentElement;
    }

    @Override
    public List<FragmentElement> popFromFragment(Class<? extends AbstractFragment> fragmentClass, FragmentControllerOptions options) {
        if (this.actionInProgress) {
            return null;
        }
        // Example: with [A, B, C, D] and class B, D and C are popped without display, then
        // popFragment pops B and shows A, returning [D, C, B]. When B is the root, popFragment
        // returns null and that null is appended to the list.
        List<FragmentElement> fragments = this.popToFragment(fragmentClass, null, false);
        if (fragments != null) {
            fragments.add(this.popFragment(options));
            return fragments;
        }
        return null;
    }

    @Override
    public List<FragmentElement> popToFragment(Class<? extends AbstractFragment> fragmentClass, FragmentControllerOptions options) {
        // The public variant always displays; the private one with display false lets push callers
        // pop silently and show only their final fragment.
        return this.popToFragment(fragmentClass, options, true);
    }

    private List<FragmentElement> popToFragment(Class<? extends AbstractFragment> fragmentClass, FragmentControllerOptions options, boolean display) {
        int positionOfFragment = this.indexOfFragmentClass(fragmentClass);
        return this.popToFragment(positionOfFragment, options, display);
    }

    @Override
    public List<FragmentElement> popToRootFragment(FragmentControllerOptions options) {
        List<FragmentElement> fragmentElements = null;
        // With one element, an empty stack or a change in progress, nothing happens and null is
        // returned.
        if (this.countFragments() > 1 && !this.actionInProgress) {
            // 1. We save the root fragment element
            FragmentElement rootFragmentElement = this.peekFragmentElement(0);

            // 2. We remove all fragments in the stack
            fragmentElements = this.clearStack();
            // The root was taken before clearStack and is pushed back onto the empty stack. The
            // overridden pushFragmentElement then has no top to save and keeps the root as it is.
            // The returned list loses its first entry.
            if (fragmentElements != null && !fragmentElements.isEmpty()) {
                fragmentElements.remove(0);
            }

            // 3. We check if the root has been initialized
            rootFragmentElement.getFragment();

            // 4. We push back the fragment element of the root
            this.pushFragmentElement(rootFragmentElement);

            // 5. We display the current fragment
            TransitionAnimation animation = TransitionAnimation.NONE;
            if (options != null && options.isAnimated()) {
                animation = TransitionAnimation.SLIDE_IN_LEFT;
            }
            this.displayCurrentFragment(animation);
        }
        return fragmentElements;
    }

    @Override
    public List<FragmentElement> popToFragment(int index, FragmentControllerOptions options) throws IndexOutOfBoundsException {
        return this.popToFragment(index, options, true);
    }

    private List<FragmentElement> popToFragment(int index, FragmentControllerOptions options, boolean display) throws IndexOutOfBoundsException {
        // Null for an index outside 0 to count minus 1 or during a transition; otherwise the
        // popped elements, top first.
        List<FragmentElement> listOfPop = null;

        // 1. We check if the index is correct
        if (index < 0 || index >= this.countFragments() || this.actionInProgress) {
            return listOfPop;
        }
        // 2. We create the list that contains all removed fragments
        listOfPop = new ArrayList<>();

        // 3. We pop the last fragment until is not the element to get back
        int fragmentsToPop = this.countFragments() - index - 1;
        // Pops count - index - 1 elements so the element at index becomes the top. Example: 5
        // elements and index 1 pop 3, leaving elements 0 and 1. Index count - 1 pops nothing,
        // returns an empty list and still redisplays when display is true.
        while (fragmentsToPop > 0) {
            listOfPop.add(this.popFragmentElement());
            fragmentsToPop--;
        }
        if (display) {
            // 4. We display the current fragment
            TransitionAnimation animation = TransitionAnimation.NONE;
            if (options != null && options.isAnimated()) {
                animation = TransitionAnimation.SLIDE_IN_LEFT;
            }
            this.displayCurrentFragment(animation);
        }
        return listOfPop;
    }

    @Override
    public boolean replaceFragment(AbstractFragment fragment, Class<? extends AbstractFragment> fragmentClassToReplace, FragmentControllerOptions options) {
        if (this.actionInProgress) {
            return false;
        }

        // FADE is used only when options ask for animation.
        TransitionAnimation animation = TransitionAnimation.NONE;
        if (options != null && options.isAnimated()) {
            animation = TransitionAnimation.FADE;
        }

        // 1. We display the next fragment to display
        if (animation != TransitionAnimation.NONE && this.getVisibleFragment() != null && this.getVisibleFragment().getClass().equals(fragmentClassToReplace)) {
            // The new fragment is shown here only for an animated call whose target class equals
            // the visible fragment's class exactly; equals does not match subclasses. In every
            // other case only the stack entry is swapped, and replaceFragmentElement's result is
            // returned.
            this.displayFragment(fragment, animation, options);
        }

        // 2. We replace the fragment object to keep the back stack
        return this.replaceFragmentElement(new FragmentElement(fragment), fragmentClassToReplace);
    }

    @Override
    public FragmentElement getRootFragmentElement() {
        // Index 0 is the root, the element every pop leaves in place.
        return this.peekFragmentElement(0);
    }

    @Override
    public void setRootFragment(AbstractFragment abstractFragment) {
        FragmentElement fe = new FragmentElement(abstractFragment);
        fe.saveFragmentState();
        fe.setFragment(null);
    }

    @Override
    public List<FragmentElement> getFragmentElements() {
        return this.getStack();
    }

    @Override
    public AbstractFragment getVisibleFragment() {
        // Null on an empty stack; otherwise whatever the top element's getFragment returns.
        return this.countFragments() > 0 ? this.peekFragmentElement().getFragment() : null;
    }

    @Override
    public boolean onBackPressed() {
        // A press during a transition is swallowed, so no second pop starts mid-animation.
        // Otherwise the visible fragment may consume it, then an animated pop is tried. At the
        // root the method returns false and leaves the press unhandled.
        boolean consumed = this.actionInProgress;
        if (!consumed) {
            consumed = this.getVisibleFragment().onBackPressed();
            if (!consumed) {
                if (this.countFragments() > 1) {
                    this.popFragment(new FragmentControllerOptions(true));
                    consumed = true;
                }
            }
        }
        return consumed;
    }

    @Override
    public void pushFragmentElement(FragmentElement element) {
        // The current top saves its state and drops its live fragment before the new element goes
        // on. This also runs for newInstance and popToRootFragment, where the stack is empty and
        // nothing is saved.
        if (this.getStackSize() > 0) {
            this.peekFragmentElement().saveFragmentState();
            this.peekFragmentElement().setFragment(null);
        }
        super.pushFragmentElement(element);
    }

    // TOOLS

    private void displayCurrentFragment(TransitionAnimation animation) {
        // We display the fragment
        this.displayFragment(this.peekFragmentElement().getFragment(), animation, null);
    }

    /**
     * Applies layout and bar state for af. It commits the fragment only when af differs from the
     * one under the main tag, then finishes immediately or hands a snapshot to one of the
     * animation helpers. Nothing happens when af is null or the view does not exist yet.
     */
    private void displayFragment(final AbstractFragment af, TransitionAnimation animation, FragmentControllerOptions options) {
        if(af != null && this.getView() != null) {
            // The delay comes only from options, and displayCurrentFragment passes null, so pops
            // notify at once; it is also used only on the path without a snapshot.
            int pushDelay = 0;
            if(options != null) {
                pushDelay = options.getDelayBeforeNotifyFragmentPushed();
            }
            // 1. We hide the keyboard
            this.hideKeyboard();

            // 2. We compute the layout of the content
            int viewWidth = this.getView().getWidth();
            // Read before lp replaces them: their topMargin is still the old content's, and the
            // snapshot is placed with it so it covers the spot the old content filled.
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) this.containerLayout.getLayoutParams();

            // Set the content layout params
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.TOP;

            // We set the context
            af.setContextFragment(this.getContextFragment());
            af.setNavigationFragmentController(this);

            // 3. We check if the navigation bar should be displayed
            boolean animated = animation != TransitionAnimation.NONE && viewWidth > 0;
            // An animation needs a non-zero width, so a transition requested before the first
            // layout, with width 0, is shown immediately.
            boolean isNavigationBarVisible = this.navigationBarLayout.getVisibility() == View.VISIBLE;
            boolean nextNavigationBarVisible = this.manageNavigationBar(af, animated, isNavigationBarVisible);
            // Example: with a bar height of 150 and a visible next bar, the content starts 150
            // pixels down; with a hidden bar it starts at 0.
            lp.topMargin = nextNavigationBarVisible ? this.navigationBarLayout.getLayoutParams().height : 0;

            // 4. We apply the content layout
            this.containerLayout.setLayoutParams(lp);

            // 5. We change the current fragment
            final AbstractFragment oldFragment = (AbstractFragment) this.getChildFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);
            // When af is already shown, only layout and bar item are refreshed: no callbacks, no
            // transaction, and actionInProgress is left unchanged.
            if (oldFragment != af) {
                // We notify that we have changed the fragment
                this.actionInProgress = true;
                if (this.getNavigationFragmentListener() != null) {
                    this.getNavigationFragmentListener().navigationFragmentWillDisplayFragment(this, af, false);
                }
                // Order of notices: listener willDisplay, then fragmentWillBePushed on the new
                // fragment, then fragmentWillBePoped on the old one.
                af.fragmentWillBePushed();
                if (oldFragment != null) {
                    oldFragment.fragmentWillBePoped();
                }

                // Take snaps for animation
                View snapedView = null;
                // The bitmap is taken before the replace transaction removes the old view, and the
                // ImageView stands in for it. If there is no old fragment or view, the immediate
                // path runs even when an animation was asked for.
                if (animated && oldFragment != null && oldFragment.getView() != null) {
                    ImageView view = new ImageView(this.getActivity());
                    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    view.setImageBitmap(ViewUtils.getBitmapFromViewNoMeasure(oldFragment.getView()));
                    snapedView = view;
                }

                if (snapedView != null) {
                    FrameLayout.LayoutParams snapedViewParams = new FrameLayout.LayoutParams(lp.width, FrameLayout.LayoutParams.WRAP_CONTENT, lp.gravity);
                    snapedViewParams.topMargin = contentParams.topMargin;
                    snapedView.setLayoutParams(snapedViewParams);
                    // Start position of the new content: a push starts it one width to the right,
                    // e.g. 1080 for a width of 1080, and a pop starts it a third to the left, e.g.
                    // -360; FADE leaves it at 0.
                    if (animation == TransitionAnimation.SLIDE_IN_RIGHT) {
                        lp.leftMargin = viewWidth;
                    } else if (animation == TransitionAnimation.SLIDE_IN_LEFT) {
                        lp.leftMargin = -viewWidth / 3;
                    }
                }

                // commit throws IllegalStateException once the host state has been saved, while
                // commitAllowingStateLoss does not. Both are applied asynchronously, which is why
                // the animation helpers wait before moving views.
                if (options != null && options.isAllowStateLoss()) {
                    this.getChildFragmentManager().beginTransaction().replace(R.id.navigation_main_layout_id, af, MAIN_FRAGMENT_TAG).commitAllowingStateLoss();
                } else {
                    this.getChildFragmentManager().beginTransaction().replace(R.id.navigation_main_layout_id, af, MAIN_FRAGMENT_TAG).commit();
                }
                // The snapshot path leaves actionInProgress set and the fragment notices to the
                // helper's completion.
                if (snapedView != null) {
                    if (animation == TransitionAnimation.SLIDE_IN_RIGHT) {
                        this.executeSlideInRightAnimation((ViewGroup) this.getView(), snapedView, this.containerLayout, isNavigationBarVisible, nextNavigationBarVisible, af, oldFragment);
                    } else if (animation == TransitionAnimation.SLIDE_IN_LEFT) {
                        this.executeSlideInLeftAnimation((ViewGroup) this.getView(), snapedView, this.containerLayout, isNavigationBarVisible, nextNavigationBarVisible, af, oldFragment);
                    } else if (animation == TransitionAnimation.FADE) {
                        this.executeFadeAnimation((ViewGroup) this.getView(), snapedView, this.containerLayout, isNavigationBarVisible, nextNavigationBarVisible, af, oldFragment);
                    }
                } else {
                 // If no animation we display the navigation bar immediately
                    this.actionInProgress = false;
                    // Without animation the bar is shown or hidden directly, with no offset to
                    // reset.
                    if (nextNavigationBarVisible) {
                        this.navigationBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.navigationBarLayout.setVisibility(View.GONE);
                    }

                    // Same guarded delay as in onCreateView: the notice is skipped if another
                    // fragment became visible meanwhile.
                    if (pushDelay == 0) {
                        af.fragmentHasBeenPushed();
                    } else {
                        Handler h = new Handler();
                        final AbstractFragment finalAf = af;
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(finalAf == NavigationFragmentController.this.getVisibleFragment()) {
                                    finalAf.fragmentHasBeenPushed();
                                }
                            }
                        }, pushDelay);
                    }

                    // The old fragment hears that it was popped before losing its controller and
                    // context references.
                    if (oldFragment != null) {
                        oldFragment.fragmentHasBeenPoped();
                        oldFragment.setContextFragment(null);
                        oldFragment.setNavigationFragmentController(null);
                    }
                }
                // Runs right after the commit is queued, so in the animated case it fires before
                // the animation and before fragmentHasBeenPushed.
                if (this.getNavigationFragmentListener() != null) {
                    this.getNavigationFragmentListener().navigationFragmentDidDisplayFragment(this, af, false);
                }
            }
        }
    }

    /**
     * Returns whether the bar should show for af and puts af's item into the bar; without a bar
     * fragment it returns false and touches nothing.
     */
    private boolean manageNavigationBar(AbstractFragment af, boolean animated, boolean isNavigationBarVisible) {
        boolean nextNavigationBarVisible = false;
        if(this.getNavigationBarFragment() != null) {
            NavigationBarItem navigationBarItem = af.getNavigationBarItem(this.getActivity());
            // Example: a non-null item with the force flag false gives true; a null item or a set
            // flag gives false.
            nextNavigationBarVisible = navigationBarItem != null && !this.forceNavigationBarHidden;

            // Check if we need to take a snap for animation
            View snapAnimationBar = null;
            // A snapshot is taken only when the bar stays visible through an animated change. When
            // visibility changes, the helpers move or fade the whole bar instead.
            if (isNavigationBarVisible == nextNavigationBarVisible && nextNavigationBarVisible && animated) {
                snapAnimationBar = ViewUtils.takeSnapshot(this.getNavigationBarFragment());
                snapAnimationBar.setId(R.id.navigation_tmp_layout_id);
                snapAnimationBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }

            // The item changes after the snapshot, so the overlay added next shows the old item
            // and fades from 1 to 0 over the new one, then removes itself.
            this.getNavigationBarFragment().setNavigationBarItem(navigationBarItem);

            if(snapAnimationBar != null) {
                final View animateSnapAnimationBar = snapAnimationBar;
                final ViewGroup navigationBar = (ViewGroup) this.getNavigationBarFragment().getView();
                navigationBar.addView(animateSnapAnimationBar);
                AlphaAnimationFactory.animate(animateSnapAnimationBar, 1f, 0f, new IAnimationCompletion() {
                    @Override
                    public void onAnimationComplete() {
                        navigationBar.removeView(animateSnapAnimationBar);
                    }
                });
            }
        }
        return nextNavigationBarVisible;
    }

    /**
     * Reapplies the visible fragment's item without touching the bar's visibility or the force
     * flag; does nothing without a visible fragment or a bar.
     */
    public void refreshNavigationBar() {
        if(this.getVisibleFragment() != null && this.getNavigationBarFragment() != null) {
            this.getNavigationBarFragment().setNavigationBarItem(this.getVisibleFragment().getNavigationBarItem(this.getActivity()));
        }
    }

    /**
     * Inserting the snapshot at index 0 places it first in child order, under the container and
     * the bar, so the new content slides over it from the right.
     */
    private void executeSlideInRightAnimation(final ViewGroup containerView, final View snapOldView, final FrameLayout fragmentContainer, final boolean isNavigationBarVisible, final boolean nextNavigationBarVisible, final AbstractFragment af, final AbstractFragment oldFragment) {
        // We add the snap view behind the current fragment
        containerView.addView(snapOldView, 0);

        // We wait 150 milliseconds to render the fragment view
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs when the snapshot's animation ends: notifies both fragments and removes the
                // snapshot; actionInProgress is cleared separately by the builder listener.
                IAnimationCompletion removeCompletion = new IAnimationCompletion() {
                    @Override
                    public void onAnimationComplete() {
                        if (af != null) {
                            af.fragmentHasBeenPushed();
                        }
                        if (oldFragment != null) {
                            oldFragment.fragmentHasBeenPoped();
                        }
                        containerView.removeView(snapOldView);
                    }
                };
                TranslationAnimationBuilder animationBuilder = TranslationAnimationFactory.beginAnimations();
                int navigationBarHeight = NavigationFragmentController.this.navigationBarLayout.getLayoutParams().height;
                // The snapshot is given an x of minus a third of the width, e.g. -360 for 1080,
                // and a y equal to the bar height if the bar was visible, where the old content
                // sat.
                animationBuilder.add(snapOldView, -(containerView.getWidth() / 3), isNavigationBarVisible ? navigationBarHeight : 0, removeCompletion);
                // A bar that hides slides to minus the width, and its completion sets GONE and
                // resets the margin. A bar that shows first gets a leftMargin of one width and is
                // made visible, then moves to 0 with the new content.
                if (isNavigationBarVisible != nextNavigationBarVisible) {
                    // The visibility has changed
                    if (isNavigationBarVisible) {
                        // We hide the navigation bar
                        animationBuilder.add(NavigationFragmentController.this.navigationBarLayout, -containerView.getWidth(), 0, NavigationFragmentController.this.navigationBarHiddenAnimationCompletion);
                    } else {
                        // We show the navigation bar
                        FrameLayout.LayoutParams navigationBarLayoutParams = (FrameLayout.LayoutParams) NavigationFragmentController.this.navigationBarLayout.getLayoutParams();
                        navigationBarLayoutParams.leftMargin = containerView.getWidth();
                        NavigationFragmentController.this.navigationBarLayout.setLayoutParams(navigationBarLayoutParams);

                        // We set the position of the navigation bar
                        NavigationFragmentController.this.navigationBarLayout.setVisibility(View.VISIBLE);
                        animationBuilder.add(NavigationFragmentController.this.navigationBarLayout, 0, 0);
                    }
                }
                // The container moves from the leftMargin set in displayFragment to x 0, with y
                // the bar height when the next bar is visible.
                animationBuilder.add(fragmentContainer, 0, nextNavigationBarVisible ? navigationBarHeight : 0);
                // Committing with the shared listener is what ends actionInProgress once all these
                // animations finish.
                animationBuilder.commit(NavigationFragmentController.this.animationBuilderListener);
            }
        }, 150);
    }

    /**
     * The snapshot is appended last, so it is drawn over the container and bar and slides right by
     * one width. The new content moves in from minus a third of the width.
     */
    private void executeSlideInLeftAnimation(final ViewGroup containerView, final View snapOldView, final FrameLayout fragmentContainer, final boolean isNavigationBarVisible, final boolean nextNavigationBarVisible, final AbstractFragment af, final AbstractFragment oldFragment) {
        // We add the snap view above the current fragment
        containerView.addView(snapOldView);

        // We wait 150 milliseconds to render the fragment view
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                IAnimationCompletion removeCompletion = new IAnimationCompletion() {
                    @Override
                    public void onAnimationComplete() {
                        if (af != null) {
                            af.fragmentHasBeenPushed();
                        }
                        if (oldFragment != null) {
                            oldFragment.fragmentHasBeenPoped();
                        }
                        containerView.removeView(snapOldView);
                    }
                };
                TranslationAnimationBuilder animationBuilder = TranslationAnimationFactory.beginAnimations();
                int navigationBarHeight = NavigationFragmentController.this.navigationBarLayout.getLayoutParams().height;
                // The x of plus one width takes the old content fully off the right edge, e.g.
                // 1080 for a width of 1080.
                animationBuilder.add(snapOldView, containerView.getWidth(), isNavigationBarVisible ? navigationBarHeight : 0, removeCompletion);
                // Mirror of the push case: a hiding bar slides to plus one width, and a showing
                // bar starts at minus one width and moves to 0.
                if (isNavigationBarVisible != nextNavigationBarVisible) {
                    // The visibility has changed
                    if (isNavigationBarVisible) {
                        // We hide the navigation bar
                        animationBuilder.add(NavigationFragmentController.this.navigationBarLayout, containerView.getWidth(), 0, NavigationFragmentController.this.navigationBarHiddenAnimationCompletion);
                    } else {
                        // We show the navigation bar
                        FrameLayout.LayoutParams navigationBarLayoutParams = (FrameLayout.LayoutParams) NavigationFragmentController.this.navigationBarLayout.getLayoutParams();
                        navigationBarLayoutParams.leftMargin = -containerView.getWidth();
                        NavigationFragmentController.this.navigationBarLayout.setLayoutParams(navigationBarLayoutParams);

                        // We set the position of the navigation bar
                        NavigationFragmentController.this.navigationBarLayout.setVisibility(View.VISIBLE);
                        animationBuilder.add(NavigationFragmentController.this.navigationBarLayout, 0, 0);
                    }
                }
                animationBuilder.add(fragmentContainer, 0, nextNavigationBarVisible ? navigationBarHeight : 0);
                animationBuilder.commit(NavigationFragmentController.this.animationBuilderListener);
            }
        }, 150);
    }

    /**
     * The snapshot is drawn on top and fades from 1 to 0 while the container rises from 0.2 to 1.
     * Nothing is translated, as displayFragment left the container's leftMargin at 0 for FADE.
     */
    private void executeFadeAnimation(final ViewGroup containerView, final View snapOldView, final FrameLayout fragmentContainer, final boolean isNavigationBarVisible, final boolean nextNavigationBarVisible, final AbstractFragment af, final AbstractFragment oldFragment) {
        // We add the snap view above the current fragment
        containerView.addView(snapOldView);

        // We wait 150 milliseconds to render the fragment view
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                IAnimationCompletion removeCompletion = new IAnimationCompletion() {
                    @Override
                    public void onAnimationComplete() {
                        if (af != null) {
                            af.fragmentHasBeenPushed();
                        }
                        if (oldFragment != null) {
                            oldFragment.fragmentHasBeenPoped();
                        }
                        containerView.removeView(snapOldView);
                    }
                };
                AlphaAnimationBuilder animationBuilder = AlphaAnimationFactory.beginAnimations();
                animationBuilder.add(snapOldView, 1f, 0f, removeCompletion);
                animationBuilder.add(fragmentContainer, 0.2f, 1f);
                // A hiding bar fades from 1 to 0 and then gets the shared hidden completion; a
                // showing bar is made visible and fades from 0.2 to 1.
                if (isNavigationBarVisible != nextNavigationBarVisible) {
                    // The visibility has changed
                    if (isNavigationBarVisible) {
                        // We hide the navigation bar
                        animationBuilder.add(NavigationFragmentController.this.navigationBarLayout, 1f, 0f, NavigationFragmentController.this.navigationBarHiddenAnimationCompletion);
                    } else {
                        // We show the navigation bar
                        NavigationFragmentController.this.navigationBarLayout.setVisibility(View.VISIBLE);
                        animationBuilder.add(NavigationFragmentController.this.navigationBarLayout, 0.2f, 1f);
                    }
                }
                animationBuilder.commit(NavigationFragmentController.this.animationBuilderListener);
            }
        }, 150);
    }

    /**
     * Only onCreateView reads this value; pushes take their delay from FragmentControllerOptions
     * instead.
     */
    public int getDelayBeforeNotifyFragmentPushed() {
        return this.delayBeforeNotifyFragmentPushed;
    }

    public void setDelayBeforeNotifyFragmentPushed(int delayBeforeNotifyRoot) {
        // A change affects only the next onCreateView, not a view already created.
        this.delayBeforeNotifyFragmentPushed = delayBeforeNotifyRoot;
    }
}
