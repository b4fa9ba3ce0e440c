/*
 * Hosts a center child fragment and optional left and right side fragments inside a
 * DragFrameLayout, each in its own FrameLayout container whose view id is its position constant. A
 * side is revealed by moving the center container's left margin, either through show and hide
 * calls or through drag gestures. The fragment elements, the visible side and the dragging flag
 * are read in onReceiveBundle and written in onSaveInstanceState; onCreateView links child
 * fragments found by tag back to their elements. A global layout listener sizes the containers
 * once the view has a width. Side containers rest partly off screen by a parallax share of their
 * width and slide toward their open position as the center moves, while actionInProgress blocks
 * new show or hide calls during an animation.
 */
package com.zaltarix.libraries.ui.navigation.classes.side;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.animations.completions.ChainableAnimationCompletion;
import com.zaltarix.libraries.ui.classes.animations.completions.DelayedAnimationCompletion;
import com.zaltarix.libraries.ui.classes.animations.translations.TranslationAnimationFactory;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.gestures.DragFrameLayout;
import com.zaltarix.libraries.ui.classes.gestures.DragGestureRecognizer;
import com.zaltarix.libraries.ui.classes.gestures.GestureRecognizer;
import com.zaltarix.libraries.ui.classes.gestures.IGestureRecognizerListener;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.FragmentElement;
import com.zaltarix.libraries.ui.classes.navigation.FragmentOptionsElement;
import com.zaltarix.libraries.ui.classes.utils.ViewUtils;
import com.zaltarix.libraries.ui.interfaces.animations.IAnimationCompletion;
import com.zaltarix.libraries.ui.navigation.R;
import com.zaltarix.libraries.ui.navigation.interfaces.side.IMenuFragment;
import com.zaltarix.libraries.ui.navigation.interfaces.side.SideFragmentConst;

/**
 * Side fragment controller
 * <p>
 * Positions are SideFragmentConst values.
 */
public class SideFragmentController extends AbstractFragment implements IGestureRecognizerListener {

    /**
     * Child fragment tags are this prefix followed by the position number, so onCreateView and
     * encapsulateFragment can find the fragment that sits in each container.
     */
    private static final String FRAGMENT_PREFIX = "SFG_";

    /**
     * Fragment element key
     */
    public static String CENTER_FRAGMENT_ELEMENT_BUNDLE_KEY = "C_FG_E";

    /**
     * Left fragment element key
     */
    public static String LEFT_FRAGMENT_ELEMENT_BUNDLE_KEY = "L_FG_E";

    /**
     * Right fragment element key
     */
    public static String RIGHT_FRAGMENT_ELEMENT_BUNDLE_KEY = "R_FG_E";

    /**
     * Visible side position Key
     */
    public static String VISIBLE_SIDE_POSITION_BUNDLE_KEY = "VISIBLE_SIDE_POSITION";

    /**
     * Draggin enabled bundle key
     */
    public static String DRAGGING_ENABLED_BUNDLE_KEY = "DRAGGING_ENABLED";



    /**
     * Factory method to create instance
     *
     * @return instance
     */
    public static SideFragmentController newInstance() {
        // Instances come from the dependency injector helper instead of a direct constructor call.
        return DependencyInjectorHelper.inject(SideFragmentController.class);
    }

    /*
     *************************************************************************
     * Instance fields
     *************************************************************************
     */

    private int sideParallaxPercent = 50;
    /**
     * Root drag layout that holds the three containers. It is null until onCreateView runs, which
     * is why the public methods that use it check for null first.
     */
    private DragFrameLayout sideView;

    /**
     * The center uses a plain FragmentElement, while the sides carry options whose fill width
     * percent encapsulateFragmentElement reads through a cast to FragmentOptionsElement.
     */
    private FragmentElement centerFragmentElement;
    private FragmentOptionsElement leftFragmentElement;
    private FragmentOptionsElement rightFragmentElement;

    /**
     * NONE_POSITION when no side is visible, otherwise LEFT_POSITION or RIGHT_POSITION.
     */
    private int visibleSidePosition;
    /**
     * Resting left margins derived from the parallax percent in encapsulateFragment. The left
     * value is negative or 0, and the right value is a positive offset past the right edge. Both
     * stay 0 until a side has been sized.
     */
    private int leftParallaxWidth;
    private int rightParallaxWidth;

    /**
     * Defaults to true, and onReceiveBundle uses the same default when the key is missing.
     */
    private boolean draggingEnabled = true;

    /*
     *************************************************************************
     * Fragment life cycle
     *************************************************************************
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Every container is added to this layout, and findFragmentContainerByPosition looks the
        // containers up in it by position id.
        sideView = searchView(R.id.fragment_side_controller_view, v, DragFrameLayout.class);

        // The recognizer starts only when dragging is enabled; setDraggingEnabled can start or
        // stop it later.
        if (this.draggingEnabled) {
            sideView.startGestureRecognizer(this);
        }

        // For each element held, a container with the position id is created if none exists yet,
        // and then the child fragment is looked up by its tag. A fragment found is linked back to
        // this controller and replaces the fragment stored in the element.
        if (centerFragmentElement != null) {
            this.getLayout(SideFragmentConst.CENTER_POSITION);
            AbstractFragment af = (AbstractFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(SideFragmentConst.CENTER_POSITION));
            if (af != null) {
                af.setContextFragment(this);
                centerFragmentElement.setFragment(af);
            }
        }

        if (rightFragmentElement != null) {
            this.getLayout(SideFragmentConst.RIGHT_POSITION);
            AbstractFragment af = (AbstractFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(SideFragmentConst.RIGHT_POSITION));
            if (af != null) {
                af.setContextFragment(this);
                rightFragmentElement.setFragment(af);
            }
        }

        if (leftFragmentElement != null) {
            this.getLayout(SideFragmentConst.LEFT_POSITION);
            AbstractFragment af = (AbstractFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(SideFragmentConst.LEFT_POSITION));
            if (af != null) {
                af.setContextFragment(this);
                leftFragmentElement.setFragment(af);
            }
        }

        // Sizing needs a laid-out view (encapsulateFragmentElement requires a width above 0), so
        // containers are sized and the saved visible side is reapplied here. This runs on each
        // global layout that changes the width, not on every layout.
        ViewUtils.addOnGlobalLayoutListener(sideView, new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so layout passes that report a width of 0 are ignored and the first
            // pass with a real width triggers sizing.
            private int laidOutWidth;

            @Override
            public void onGlobalLayout() {
                // Sizing runs only when the width differs from the last one handled, for example
                // on the first layout or after a rotation.
                if (sideView.getWidth() != laidOutWidth) {
                    laidOutWidth = sideView.getWidth();
                    onViewLayout();
                }
            }
        });

        return v;
    }

    /**
     * Add view could be ignore in dragging context
     *
     * @param v ignored view
     */
    public void addIgnoredView(View v) {
        // Calls made before the view exists are dropped, not queued.
        if (this.sideView != null) {
            this.sideView.addIgnoredView(v);
        }
    }

    /**
     * The flag is stored so it is saved and applied in onCreateView; when the view already exists,
     * the recognizer is also started or stopped right away.
     */
    public void setDraggingEnabled(boolean draggingEnabled) {
        this.draggingEnabled = draggingEnabled;

        if (this.sideView != null) {
            if (draggingEnabled) {
                this.sideView.startGestureRecognizer(this);
            } else {
                this.sideView.stopGestureRecognizer();
            }
        }
    }

    /**
     * Remove view added in dragging context
     *
     * @param v ignored view
     */
    public void removeIgnoredView(View v) {
        if (this.sideView != null) {
            this.sideView.removeIgnoredView(v);
        }
    }

    /**
     * The inflated layout must contain a DragFrameLayout with the id
     * fragment_side_controller_view, because onCreateView searches for it.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_side_controller_default;
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        // Missing parcelable keys leave the matching element null. A missing visible side key
        // falls back to getInt's default of 0, and a missing dragging key falls back to true.
        super.onReceiveBundle(bundle);

        if (bundle != null) {
            this.centerFragmentElement = bundle.getParcelable(CENTER_FRAGMENT_ELEMENT_BUNDLE_KEY);
            this.leftFragmentElement = bundle.getParcelable(LEFT_FRAGMENT_ELEMENT_BUNDLE_KEY);
            this.rightFragmentElement = bundle.getParcelable(RIGHT_FRAGMENT_ELEMENT_BUNDLE_KEY);

            this.visibleSidePosition = bundle.getInt(VISIBLE_SIDE_POSITION_BUNDLE_KEY);

            this.draggingEnabled = bundle.getBoolean(DRAGGING_ENABLED_BUNDLE_KEY, true);
        }
    }

    /*
     *************************************************************************
     * Saving managment
     *************************************************************************
     */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-null elements are written, so an element that was absent is read back as null.
        if (this.centerFragmentElement != null) {
            outState.putParcelable(CENTER_FRAGMENT_ELEMENT_BUNDLE_KEY, this.centerFragmentElement);
        }
        if (this.leftFragmentElement != null) {
            outState.putParcelable(LEFT_FRAGMENT_ELEMENT_BUNDLE_KEY, this.leftFragmentElement);
        }
        if (this.rightFragmentElement != null) {
            outState.putParcelable(RIGHT_FRAGMENT_ELEMENT_BUNDLE_KEY, this.rightFragmentElement);
        }
        outState.putInt(VISIBLE_SIDE_POSITION_BUNDLE_KEY, this.visibleSidePosition);

        outState.putBoolean(DRAGGING_ENABLED_BUNDLE_KEY, this.draggingEnabled);

        super.onSaveInstanceState(outState);
    }

    /*
     *************************************************************************
     * Fragment manager
     *************************************************************************
     */

    /**
     * Set the fragment displayed in the center view
     *
     * @param af fragment to be displayed
     */
    public void setContentFragment(AbstractFragment af) {
        // The new center is sized at once if the view is laid out, and otherwise it is sized later
        // by the layout listener. The visible side is then re-shown without animation so the
        // center takes the open offset again.
        this.centerFragmentElement = new FragmentElement(af);
        this.encapsulateFragmentElement(SideFragmentConst.CENTER_POSITION);
        this.showVisibleSideFragment(false);
    }

    /**
     * Set the left fragment
     *
     * @param af             left fragment
     * @param fillWidthRatio percent width for the fragment
     */
    public void setLeftFragment(AbstractFragment af, int fillWidthRatio) {
        // A percent of 0 or less makes encapsulateFragmentElement give the side the full view
        // width.
        FragmentControllerOptions options = new FragmentControllerOptions();
        options.setFillWidthPercent(fillWidthRatio);

        this.leftFragmentElement = new FragmentOptionsElement(af, options);
        this.encapsulateFragmentElement(SideFragmentConst.LEFT_POSITION);
        this.showVisibleSideFragment(false);
    }

    /**
     * Set the right fragment
     *
     * @param af             right fragment
     * @param fillWidthRatio percent width for the fragment
     */
    public void setRightFragment(AbstractFragment af, int fillWidthRatio) {
        FragmentControllerOptions options = new FragmentControllerOptions();
        options.setFillWidthPercent(fillWidthRatio);

        this.rightFragmentElement = new FragmentOptionsElement(af, options);
        this.encapsulateFragmentElement(SideFragmentConst.RIGHT_POSITION);
        this.showVisibleSideFragment(false);
    }

    /**
     * Check if side is visible on screen
     *
     * @return true if side is visible, false otherwise
     */
    public boolean isSideVisible() {
        return this.visibleSidePosition != SideFragmentConst.NONE_POSITION;
    }

    /**
     * Hide side fragment
     *
     * @param animated true to activate animation, false otherwise
     */
    public void hideSideFragment(boolean animated) {

        // The keyboard is hidden on every call, even when nothing is closed.
        this.hideKeyboard();

        // When no side is marked visible or an animation is running, the call does nothing and is
        // not retried.
        if (this.isSideVisible() && !this.actionInProgress) {

            final FrameLayout contentLayout = findFragmentContainerByPosition(SideFragmentConst.CENTER_POSITION);
            final FrameLayout sideLayout = findFragmentContainerByPosition(this.visibleSidePosition);

            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            FrameLayout.LayoutParams sideParams = (FrameLayout.LayoutParams) sideLayout.getLayoutParams();

            // The center returns to margin 0. Its completion clears the visible side, which hides
            // that side's container, and makes sure the center container is shown.
            this.startFragmentContainerTranslationXY(contentLayout, 0, 0,
                    animated, new IAnimationCompletion() {
                        @Override
                        public void onAnimationComplete() {
                            changeVisibleSideFragment(SideFragmentConst.NONE_POSITION);
                            displayFragment(SideFragmentConst.CENTER_POSITION);
                        }
                    });

            if (this.visibleSidePosition == SideFragmentConst.LEFT_POSITION) {
                // Menu fragments are told about the close before the containers start moving.
                if (this.leftFragmentElement.getFragment() instanceof IMenuFragment) {
                    ((IMenuFragment) this.leftFragmentElement.getFragment()).onMenuClose();
                }
                // The left container goes back to its parallax rest margin, for example -432 for
                // an 864-pixel side at 50 percent.
                this.startFragmentContainerTranslationXY(sideLayout, this.leftParallaxWidth, 0,
                        animated, null);
            } else if (this.visibleSidePosition == SideFragmentConst.RIGHT_POSITION) {
                if (this.rightFragmentElement.getFragment() instanceof IMenuFragment) {
                    ((IMenuFragment) this.rightFragmentElement.getFragment()).onMenuClose();
                }
                // This matches the right container's rest margin from encapsulateFragment when the
                // center is as wide as the view. With a center of 1080, a side of 864 and 50
                // percent, it is 1080 - 864 + 432 = 648.
                this.startFragmentContainerTranslationXY(sideLayout, contentParams.width - sideParams.width + this.rightParallaxWidth, 0,
                        animated, null);
            }
        }
    }

    /**
     * Retrieve the center fragment
     *
     * @return the fragment currently displayed in the center
     */
    public AbstractFragment getContentFragment() {
        // Returns null when there is no element or when the element holds no fragment.
        return this.centerFragmentElement != null ? this.centerFragmentElement.getFragment() : null;
    }

    /**
     * Retrieve the left fragment
     *
     * @return the fragment currently displayed in the left side
     */
    public AbstractFragment getLeftFragment() {
        return this.leftFragmentElement != null ? this.leftFragmentElement.getFragment() : null;
    }

    /**
     * Retrieve the right fragment
     *
     * @return the fragment currently displayed in the right side
     */
    public AbstractFragment getRightFragment() {
        return this.rightFragmentElement != null ? this.rightFragmentElement.getFragment() : null;
    }

    /**
     * Show the left fragment
     *
     * @param animated true to activate the animation, false otherwise
     */
    public void showLeftFragment(boolean animated) {
        // The left side opens only when no animation is running. With no left element, whatever
        // side is open is closed instead.
        this.hideKeyboard();

        if (!this.actionInProgress) {

            //Hide the side if there is no left fragment
            if (this.leftFragmentElement != null) {

                // onMenuOpen is called only when no side is marked visible yet. A drag that
                // already marked the left side visible, or a re-show after layout, does not call
                // it again.
                if (this.leftFragmentElement.getFragment() instanceof IMenuFragment) {
                    if (!this.isSideVisible()) {
                        ((IMenuFragment) this.leftFragmentElement.getFragment()).onMenuOpen();
                    }
                }

                // The left container is made visible before the center moves, so it shows in the
                // space the center leaves.
                this.displayFragment(SideFragmentConst.LEFT_POSITION);

                // The center moves right by the full width of the left container while the left
                // container moves to margin 0. Marking the left side visible in the completion
                // hides the container of any side that was marked before.
                this.startFragmentContainerTranslationXY(findFragmentContainerByPosition(SideFragmentConst.CENTER_POSITION),
                        findFragmentContainerByPosition(SideFragmentConst.LEFT_POSITION).getLayoutParams().width, 0,
                        animated, new IAnimationCompletion() {
                            @Override
                            public void onAnimationComplete() {
                                changeVisibleSideFragment(SideFragmentConst.LEFT_POSITION);
                            }
                        });

                this.startFragmentContainerTranslationXY(findFragmentContainerByPosition(SideFragmentConst.LEFT_POSITION), 0, 0,
                        animated, null);
            } else {
                this.hideSideFragment(animated);
            }
        }
    }

    /**
     * Show the right fragment
     *
     * @param animated true to activate the animation, false otherwise
     */
    public void showRightFragment(boolean animated) {
        // Same flow as showLeftFragment, but the center moves left.
        this.hideKeyboard();

        if (!this.actionInProgress) {

            if (this.rightFragmentElement != null) {

                if (this.rightFragmentElement.getFragment() instanceof IMenuFragment) {
                    if (!this.isSideVisible()) {
                        ((IMenuFragment) this.rightFragmentElement.getFragment()).onMenuOpen();
                    }
                }

                this.displayFragment(SideFragmentConst.RIGHT_POSITION);

                // With a view and center of 1080 and a right side of 864, the center target is
                // 1080 - 864 - 1080 = -864 and the right container target is 1080 - 864 = 216,
                // flush with the right edge.
                FrameLayout contentLayout = findFragmentContainerByPosition(SideFragmentConst.CENTER_POSITION);
                FrameLayout rightLayout = findFragmentContainerByPosition(SideFragmentConst.RIGHT_POSITION);

                FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                FrameLayout.LayoutParams sideParams = (FrameLayout.LayoutParams) rightLayout.getLayoutParams();

                //Center content animation
                this.startFragmentContainerTranslationXY(contentLayout,
                        this.getSideView().getWidth() - findFragmentContainerByPosition(SideFragmentConst.RIGHT_POSITION).getLayoutParams().width - contentLayout.getLayoutParams().width, 0,
                        animated, new IAnimationCompletion() {
                            @Override
                            public void onAnimationComplete() {
                                changeVisibleSideFragment(SideFragmentConst.RIGHT_POSITION);
                            }
                        });

                this.startFragmentContainerTranslationXY(findFragmentContainerByPosition(SideFragmentConst.RIGHT_POSITION),
                        contentParams.width - sideParams.width, 0, animated, null);
            } else {
                this.hideSideFragment(animated);
            }
        }
    }

    /**
     * A visible side fragment gets the back event first; if it does not handle it, the side closes
     * with animation. Both side cases report the event as handled.
     */
    @Override
    public boolean onBackPressed() {
        if (this.isSideVisible()) {
            if (!this.getFragment(this.visibleSidePosition).onBackPressed()) {
                this.hideSideFragment(true);
            }
        } else {
            // With no side visible this passes back to the center fragment; no center element or
            // center fragment means not handled.
            return this.centerFragmentElement != null && this.centerFragmentElement.getFragment() != null ? this.centerFragmentElement.getFragment().onBackPressed() : false;
        }
        return true;
    }

    /**
     * Null before onCreateView.
     */
    protected DragFrameLayout getSideView() {
        return sideView;
    }

    /*
     *************************************************************************
     * Encapsulate
     *************************************************************************
     */

    private void onViewLayout() {
        // Containers without an element or fragment are skipped. The saved visible side is then
        // reapplied without animation, for example after a restore or when the width changes.
        this.encapsulateFragmentElement(SideFragmentConst.CENTER_POSITION);
        this.encapsulateFragmentElement(SideFragmentConst.LEFT_POSITION);
        this.encapsulateFragmentElement(SideFragmentConst.RIGHT_POSITION);
        this.displayFragment(SideFragmentConst.CENTER_POSITION);
        this.showVisibleSideFragment(false);
    }

    /**
     * Position constants serve both as container view ids and as the container ids in child
     * fragment transactions, so a container must exist before a fragment is placed at that
     * position.
     */
    private FrameLayout getLayout(int id) {
        FrameLayout fl = (FrameLayout) ViewUtils.findChildViewById(id, this.sideView);
        if (fl == null) {
            fl = this.newLayout(this.sideView, id);
        }
        return fl;
    }

    private FrameLayout newLayout(ViewGroup parent, int id) {
        FrameLayout layout = null;
        if (parent != null) {
            layout = new FrameLayout(parent.getContext());
            layout.setId(id);

            // Consuming every touch stops taps from passing through a container to the containers
            // stacked beneath it.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // New containers stay hidden until displayFragment or changeVisibleSideFragment shows
            // them.
            layout.setVisibility(View.GONE);
            layout.setBackgroundColor(Color.BLACK);

            // The center is appended last so it draws above both sides, while each side is
            // inserted at index 0 beneath everything else.
            if (id == SideFragmentConst.CENTER_POSITION) {
                parent.addView(layout);
            } else {
                parent.addView(layout, 0);
            }
        }
        return layout;
    }

    /**
     * Positions other than left and right, including NONE_POSITION, do nothing.
     */
    private void showVisibleSideFragment(boolean animated) {
        switch (this.visibleSidePosition) {
            case SideFragmentConst.LEFT_POSITION:
                this.showLeftFragment(animated);
                break;
            case SideFragmentConst.RIGHT_POSITION:
                this.showRightFragment(animated);
                break;
        }
    }

    /**
     * A position with no element or no fragment is ignored, so callers may pass any stored
     * position.
     */
    private void displayFragment(int position) {
        AbstractFragment fragment = this.getFragment(position);

        if (fragment != null) {
            FrameLayout layout = findFragmentContainerByPosition(position);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same guard as displayFragment: positions with no element or fragment are left alone.
     */
    private void hideFragment(int position) {
        AbstractFragment fragment = this.getFragment(position);

        if (fragment != null) {
            FrameLayout layout = findFragmentContainerByPosition(position);
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sizing needs a fragment and a laid-out view with a width above 0; otherwise it is skipped
     * and the layout listener repeats it later.
     */
    private void encapsulateFragmentElement(int position) {
        FragmentElement fe = this.getFragmentElement(position);

        if (fe != null) {
            AbstractFragment af = fe.getFragment();

            if (af != null && this.getView() != null && this.getView().getWidth() > 0) {
                int width = this.getSideView().getWidth();
                // The height is copied from the drag layout's layout params, so it can be a
                // LayoutParams size constant instead of a pixel count.
                int height = this.getSideView().getLayoutParams().height;

                if (position != SideFragmentConst.CENTER_POSITION) {
                    FragmentControllerOptions options = ((FragmentOptionsElement) fe).getOptions();

                    if ((position == SideFragmentConst.LEFT_POSITION || position == SideFragmentConst.RIGHT_POSITION)
                            && options.getFillWidthPercent() > 0) {
                        // Multiplying before dividing keeps integer precision: 80 percent of 1080
                        // gives 864.
                        width = options.getFillWidthPercent() * width / 100;
                    }
                }

                this.encapsulateFragment(af, width, height, position);
            }
        }
    }

    /**
     * Any position other than the three known ones maps to null.
     */
    private FragmentElement getFragmentElement(int position) {
        return position == SideFragmentConst.CENTER_POSITION ? centerFragmentElement
                : position == SideFragmentConst.LEFT_POSITION ? leftFragmentElement
                : position == SideFragmentConst.RIGHT_POSITION ? rightFragmentElement : null;
    }

    private String getFragmentTag(int position) {
        return FRAGMENT_PREFIX + position;
    }

    private AbstractFragment getFragment(int position) {
        FragmentElement fe = this.getFragmentElement(position);
        return fe != null ? fe.getFragment() : null;
    }

    /**
     * New top-gravity params are built on every call, so margins changed by earlier drags or
     * animations are reset to the rest position here.
     */
    private void encapsulateFragment(AbstractFragment af, int maxwidth, int maxheight, int position) {
        FrameLayout fl = getLayout(position);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(maxwidth, maxheight);
        lp.gravity = Gravity.TOP;

        if (position == SideFragmentConst.LEFT_POSITION) {
            if (this.sideParallaxPercent > 0) {
                // The left container rests partly off screen by the parallax share of its width.
                // With width 864 and 50 percent this is -432. When the percent is 0 the margin and
                // the stored value are 0.
                this.leftParallaxWidth = -maxwidth * this.sideParallaxPercent / 100;
                lp.leftMargin = leftParallaxWidth;
            } else {
                this.leftParallaxWidth = 0;
            }
        } else if (position == SideFragmentConst.RIGHT_POSITION) {
            // The right container's left edge is placed so its rest position extends past the
            // right edge by the parallax share. With a width of 1080, a side of 864 and 50
            // percent, the margin is 648, so 432 pixels lie off screen. A percent of 0 makes the
            // side sit flush.
            int width = this.getView().getWidth();
            this.rightParallaxWidth = (this.sideParallaxPercent * maxwidth / 100);
            lp.leftMargin = width - maxwidth + this.rightParallaxWidth;
        }

        fl.setLayoutParams(lp);

        // The context link is refreshed on every call, even when no transaction is needed.
        af.setContextFragment(this);

        final String tag = getFragmentTag(position);
        AbstractFragment oldFragment = (AbstractFragment) getChildFragmentManager().findFragmentByTag(tag);
        // A child transaction runs only when the tagged fragment is a different instance. The old
        // fragment's context link is cleared first, and the replace uses the position as the
        // container id.
        if (oldFragment != af) {
            if (oldFragment != null) {
                oldFragment.setContextFragment(null);
            }
            getChildFragmentManager().beginTransaction().replace(position, af, tag).commit();
        }
    }

    /*
     *************************************************************************
     * Gesture recognizer management
     *************************************************************************
     */

    @Override
    public void onReceiveGestureEvent(GestureRecognizer gr) {
        // While the drag changes, the center follows the finger and the side follows the center;
        // when the drag ends, the layout settles open or closed based on the fling direction.
        if (gr instanceof DragGestureRecognizer) {
            DragGestureRecognizer dgr = (DragGestureRecognizer) gr;

            switch (dgr.getState()) {
                case CHANGED:
                    this.moveCenterFragmentHorizontally(dgr.getDeltaX());
                    this.moveSideFragmentHorizontally();
                    break;

                case ENDED:
                    this.restoreCenterFragmentHorizontally(dgr.getFlingDirectionX());
                    break;
            }
        }
    }

    /**
     * The previous side is hidden before the new position is stored. Reversing these steps would
     * hide the side that was just chosen.
     */
    private void changeVisibleSideFragment(int position) {
        this.hideFragment(this.visibleSidePosition);
        this.visibleSidePosition = position;

        if (position != SideFragmentConst.NONE_POSITION) {
            this.displayFragment(this.visibleSidePosition);
        }
    }

    /**
     * Returns null when no container with that id has been created.
     */
    private FrameLayout findFragmentContainerByPosition(int position) {
        return (FrameLayout) ViewUtils.findChildViewById(position, getSideView());
    }

    /**
     * Move center fragment horizontally
     *
     * @param delta translation
     */
    private void moveCenterFragmentHorizontally(float delta) {
        // The drag delta adds to the current margin and is cut to an int on each event.
        View layout = this.findFragmentContainerByPosition(SideFragmentConst.CENTER_POSITION);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();

        lp.leftMargin = (int) (lp.leftMargin + delta);

        // A positive margin reveals the left side, which is marked visible and capped at its
        // container width. For example, a margin of 800 plus a delta of 100 with a 864-pixel side
        // gives 864. Without a left container the margin snaps back to 0.
        if (lp.leftMargin > 0) {
            if (this.leftFragmentElement != null && this.visibleSidePosition != SideFragmentConst.LEFT_POSITION) {
                this.changeVisibleSideFragment(SideFragmentConst.LEFT_POSITION);
            }

            FrameLayout visibleLayout = this.findFragmentContainerByPosition(SideFragmentConst.LEFT_POSITION);

            if (visibleLayout != null) {
                if (lp.leftMargin > visibleLayout.getLayoutParams().width) {
                    lp.leftMargin = visibleLayout.getLayoutParams().width;
                }
            } else {
                lp.leftMargin = 0;
            }
        } else if (lp.leftMargin < 0) {
            if (this.rightFragmentElement != null && this.visibleSidePosition != SideFragmentConst.RIGHT_POSITION) {
                this.changeVisibleSideFragment(SideFragmentConst.RIGHT_POSITION);
            }

            FrameLayout visibleLayout = this.findFragmentContainerByPosition(SideFragmentConst.RIGHT_POSITION);

            if (visibleLayout != null) {
                if (-lp.leftMargin > visibleLayout.getLayoutParams().width) {
                    lp.leftMargin = -visibleLayout.getLayoutParams().width;
                }
            } else {
                lp.leftMargin = 0;
            }
        } else if (this.visibleSidePosition != SideFragmentConst.NONE_POSITION) {
            this.changeVisibleSideFragment(SideFragmentConst.NONE_POSITION);
        }

        layout.setLayoutParams(lp);
    }

    /**
     * Move side fragment, the fragment which is activated
     */
    public void moveSideFragmentHorizontally() {
        // Places the visible side container in proportion to how far the center has moved. This
        // does nothing when no side container is found.
        View centerLayout = this.findFragmentContainerByPosition(SideFragmentConst.CENTER_POSITION);
        View sideLayout = this.findFragmentContainerByPosition(this.visibleSidePosition);

        if (sideLayout != null) {
            FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) centerLayout.getLayoutParams();
            FrameLayout.LayoutParams sideParams = (FrameLayout.LayoutParams) sideLayout.getLayoutParams();

            float totalDelta = centerParams.leftMargin;
            // The ratio is 1 when the center is at rest and 0 when it has moved by the full side
            // width. For an 864-pixel side with the center at 432, the ratio is 0.5.
            float totalDeltaRatio = 1 - Math.abs(totalDelta / sideParams.width);

            if (this.visibleSidePosition == SideFragmentConst.LEFT_POSITION) {
                if (totalDelta > 0) {
                    // The left margin moves from the parallax rest toward 0. With a rest of -432
                    // and a ratio of 0.5, it becomes -216.
                    sideParams.leftMargin = (int) (this.leftParallaxWidth * totalDeltaRatio);
                }
            } else if (this.visibleSidePosition == SideFragmentConst.RIGHT_POSITION) {
                if (totalDelta < 0) {
                    // The right margin moves from its rest toward the flush position, from 648 at
                    // a ratio of 1 to 216 at a ratio of 0 for a center of 1080 and a side of 864.
                    sideParams.leftMargin = (int) (centerParams.width - sideParams.width + this.rightParallaxWidth * (totalDeltaRatio));
                }
            }

            sideLayout.setLayoutParams(sideParams);
        }
    }

    /**
     * Restore the center fragment horizontally according to fling gesture
     *
     * @param flingX direction (0 for no fling)
     */
    private void restoreCenterFragmentHorizontally(int flingX) {
        // Without a fling, a side opens only when the center has moved past half that side's
        // width; otherwise the code falls through to hide. For an 864-pixel left side, 500 opens
        // it and 400 closes it.
        if (flingX == 0) {
            View layout = this.findFragmentContainerByPosition(SideFragmentConst.CENTER_POSITION);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();

            if (lp.leftMargin > 0) {
                if (this.leftFragmentElement != null) {
                    FrameLayout leftLayout = this.findFragmentContainerByPosition(SideFragmentConst.LEFT_POSITION);
                    if (lp.leftMargin > leftLayout.getLayoutParams().width / 2) {
                        this.showLeftFragment(true);
                        return;
                    }
                }
            } else if (lp.leftMargin < 0) {
                if (this.rightFragmentElement != null) {
                    FrameLayout rightLayout = this.findFragmentContainerByPosition(SideFragmentConst.RIGHT_POSITION);
                    if (-lp.leftMargin > rightLayout.getLayoutParams().width / 2) {
                        this.showRightFragment(true);
                        return;
                    }
                }
            }

        } else if (flingX == -1) {
            // A fling of -1 keeps the layout open only when the right side is the marked side, and
            // a fling of 1 does the same for the left side.
            if (this.visibleSidePosition == SideFragmentConst.RIGHT_POSITION) {
                this.showRightFragment(true);
                return;
            }

        } else if (flingX == 1) {
            if (this.visibleSidePosition == SideFragmentConst.LEFT_POSITION) {
                this.showLeftFragment(true);
                return;
            }
        }

        // Every case that does not return ends here, which closes the side or does nothing when no
        // side is marked.
        this.hideSideFragment(true);
    }

    /*
     *************************************************************************
     * Animation managements
     *************************************************************************
     */

    private boolean actionInProgress;
    /**
     * Created lazily once and reused by every animation.
     */
    private IAnimationCompletion restorationAnimationCompletion;

    private void startFragmentContainerTranslationXY(final FrameLayout layout, int translationX, int translationY,
                                                     boolean animated, final IAnimationCompletion customCompletion) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();

        // When the container is already at the target, the completion runs at once, so showing an
        // open side still marks it visible.
        if (translationX == lp.leftMargin && translationY == lp.topMargin) {
            if (customCompletion != null) {
                customCompletion.onAnimationComplete();
            }
        } else {
            if (animated) {
                this.actionInProgress = true;
                // Gestures are paused while the animation runs and are re-enabled by the
                // restoration completion.
                this.getSideView().setGestureRecognizerEnabled(false);

                TranslationAnimationFactory.animate(layout, translationX, translationY,
                        this.createAnimationCompletionListener(customCompletion));
            } else {
                // Without animation the margins are set directly and the completion runs
                // synchronously.
                lp.leftMargin = translationX;
                lp.topMargin = translationY;
                layout.setLayoutParams(lp);

                if (customCompletion != null) {
                    customCompletion.onAnimationComplete();
                }
            }
        }
    }

    /**
     * Chains the shared restoration step, which re-enables gestures and clears actionInProgress,
     * with the caller's completion, which may be null, and wraps the chain in a delayed
     * completion.
     */
    private IAnimationCompletion createAnimationCompletionListener(IAnimationCompletion customCompletion) {
        if (this.restorationAnimationCompletion == null) {
            this.restorationAnimationCompletion = new IAnimationCompletion() {
                @Override
                public void onAnimationComplete() {
                    getSideView().setGestureRecognizerEnabled(true);
                    actionInProgress = false;
                }
            };
        }

        return new DelayedAnimationCompletion(new ChainableAnimationCompletion(this.restorationAnimationCompletion,
                customCompletion));
    }

    /**
     * Retrieve size percent width for invisible side parellax
     *
     * @return parallax side
     */
    public int getSideParallaxPercent() {
        return sideParallaxPercent;
    }

    /**
     * Set size In percent width for invisible side parallax
     *
     * @param sideParallaxPercent side parallax
     */
    public void setSideParallaxPercent(int sideParallaxPercent) {
        // Values are clamped to the range 0 to 100, so 150 becomes 100 and -5 becomes 0. The new
        // value affects only later calls to encapsulateFragment; current containers keep their
        // margins until they are sized again.
        if (sideParallaxPercent < 0) {
            sideParallaxPercent = 0;
        } else if (sideParallaxPercent > 100) {
            sideParallaxPercent = 100;
        }
        this.sideParallaxPercent = sideParallaxPercent;
    }
}
