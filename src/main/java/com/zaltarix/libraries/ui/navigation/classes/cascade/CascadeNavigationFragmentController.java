/*
 * Arranges a stack of fragments as panels that cascade from left to right inside a draggable frame
 * layout. The root panel sits at the left, and each pushed fragment gets its own black FrameLayout
 * container whose id is its stack index plus one, with a left and a right shadow view on either
 * side. Push, pop and replace calls update the inherited element stack and the child fragment
 * manager. redrawFragments then works out each panel's horizontal translation around the index
 * field and commits all of them as one translation animation batch. The actionInProgress flag
 * rejects new actions until that batch's listener reports completion, and lockRedraw lets compound
 * operations suppress intermediate redraws; drags move panels directly, and a global layout
 * listener rebuilds every container when the view width changes.
 */
package com.zaltarix.libraries.ui.navigation.classes.cascade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.utils.DimensionUtils;
import com.zaltarix.libraries.ui.classes.animations.translations.TranslationAnimationBuilder;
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
import com.zaltarix.libraries.ui.interfaces.animations.AnimationConst;
import com.zaltarix.libraries.ui.interfaces.animations.IAnimationBuilderListener;
import com.zaltarix.libraries.ui.interfaces.animations.IAnimationCompletion;
import com.zaltarix.libraries.ui.interfaces.navigation.INavigationFragmentController;
import com.zaltarix.libraries.ui.interfaces.navigation.INavigationFragmentControllerListener;
import com.zaltarix.libraries.ui.navigation.R;
import com.zaltarix.libraries.ui.navigation.classes.AbstractStackNavigationFragmentController;
import com.zaltarix.libraries.ui.navigation.interfaces.cascade.CascadeNavigationFragmentConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the navigation controller its fragments call back into and as the listener of its
 * own drag gesture recognizer, so user drags and programmatic navigation share the index and
 * actionInProgress state.
 */
public class CascadeNavigationFragmentController extends AbstractStackNavigationFragmentController implements INavigationFragmentController, IGestureRecognizerListener {

    /**
     * These three keys are written in onSaveInstanceState and read back in onReceiveBundle.
     */
    public static final String INDEX_BUNDLE_KEY = "INDEX";
    public static final String HIDEABLE_ROOT_PERCENT_BUNDLE_KEY = "HIDEABLE_ROOT_PERCENT";
    public static final String BACKGROUND_BUNDLE_KEY = "BACKGROUND";
    /**
     * Child fragments are tagged with this prefix followed by their stack index, such as CFG_0 for
     * the root and CFG_2 for the third element, and lookups by tag rely on that pairing.
     */
    private static final String FRAGMENT_PREFIX = "CFG_";
    /**
     * Width in pixels of the root container, read back from its layout params in setRootFragment.
     * It is the left start for unanchored panels and is subtracted from the cascade width to give
     * the content width.
     */
    private int rootFragmentWidth;
    /**
     * Stack position the layout is arranged around: redrawFragments right-anchors panels up to it
     * when they overflow. Pushes, pops, drags and flings all change it.
     */
    private int index;
    /**
     * Fraction of the root width that panels may cover. The minimum left margin is
     * rootFragmentWidth times this value, so the default 1.0 keeps panels from moving left of the
     * root's right edge.
     */
    private double hideableRootPercent;
    /**
     * Color resource id applied to the root view in onCreateView; it is applied only when greater
     * than zero.
     */
    private int background;
    private DragFrameLayout cascadeView;
    private INavigationFragmentControllerListener listener;
    /**
     * While true, push, pop and drag calls are ignored rather than queued. The animation listener
     * clears it when a committed batch completes.
     */
    private boolean actionInProgress;
    /**
     * Shadow width converted from dp to pixels once the view is created.
     */
    private int shadowWidth;
    /**
     * When true, redrawFragments does nothing; compound operations set it around their
     * intermediate steps.
     */
    private boolean lockRedraw;
    /**
     * Index captured when a drag begins, compared at the end to tell whether the drag itself
     * already moved the focus.
     */
    private int startDragIndex;
    private IAnimationBuilderListener animationBuilderListener;
    /**
     * Starts at -1 so that the first layout pass always counts as a width change.
     */
    private int lastLayoutWidth = -1;

    public CascadeNavigationFragmentController() {
        // With 1.0 the whole root width stays uncovered; see getMinimumLeftMargin.
        this.setHideableRootPercent(1.0);
    }

    public static CascadeNavigationFragmentController newInstance(AbstractFragment rootFragment) {
        return CascadeNavigationFragmentController.newInstance(rootFragment, null);
    }

    public static CascadeNavigationFragmentController newInstance(AbstractFragment rootFragment, FragmentControllerOptions options) {
        // The instance comes from the dependency injector rather than a constructor call, and the
        // root is pushed onto the stack before any view exists; onCreateView later builds
        // containers for the stacked elements.
        CascadeNavigationFragmentController nfc = DependencyInjectorHelper.inject(CascadeNavigationFragmentController.class);
        if (options == null) {
            options = new FragmentControllerOptions();
            // encapsulateFragment takes this percent of the available width, so on a 1000 px
            // cascade view the root container becomes 200 px wide.
            options.setFillWidthPercent(20);
        }
        nfc.pushFragmentElement(new FragmentOptionsElement(rootFragment, options));
        return nfc;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.shadowWidth = DimensionUtils.convertDpToPxSize(this.getActivity(), CascadeNavigationFragmentConst.SHADOW_DP_WIDTH);
        this.cascadeView = this.searchView(R.id.fragment_cascade_navigation_view, v, DragFrameLayout.class);
        // Drag events from this layout are delivered to onReceiveGestureEvent.
        this.cascadeView.startGestureRecognizer(this);
        ((DragGestureRecognizer) this.cascadeView.getGestureRecognizer()).setMinDeltaY(DragGestureRecognizer.DELTA_DISABLED_DRAGGING);
        // Created only once and reused across view recreations. Every batch committed in this
        // class reports to it, which is how actionInProgress is released after pushes, pops and
        // redraws.
        if (this.animationBuilderListener == null) {
            this.animationBuilderListener = new IAnimationBuilderListener() {
                @Override
                public void onAnimationsStart(final long duration) {
                    // A zero duration marks an unanimated batch, so gestures are left enabled.
                    if (duration > 0) {
                        CascadeNavigationFragmentController.this.cascadeView.setGestureRecognizerEnabled(false);
                    }
                }

                @Override
                public void onAnimationsComplete(final long duration) {
                    if (duration > 0) {
                        CascadeNavigationFragmentController.this.cascadeView.setGestureRecognizerEnabled(true);
                    }
                    // Cleared whatever the duration, so even an unanimated redraw ends the current
                    // action.
                    CascadeNavigationFragmentController.this.actionInProgress = false;
                }
            };
        }
        // Recreates an empty container and its two shadows for each stacked element, in id order,
        // so the child slots exist before onViewLayout re-encapsulates the fragments.
        for (int i = 0, stackSize = this.getStackSize(); i < stackSize; i++) {
            this.newLayout(this.cascadeView, this.getViewId(i));
        }
        // Resetting this forces onViewLayout to rebuild after a view recreation, even if the width
        // is unchanged.
        this.lastLayoutWidth = -1;
        // The listener fires on every layout pass; onViewLayout filters them down to width
        // changes.
        ViewUtils.addOnGlobalLayoutListener(this.cascadeView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CascadeNavigationFragmentController.this.onViewLayout();
            }
        });
        if (this.background > 0) {
            ViewUtils.setBackgroundDrawable(v, new ColorDrawable(this.getResources().getColor(this.background)));
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Along with the three scalar fields, each stacked element is asked to save its fragment's
        // state before the superclass saves its own.
        if (outState != null) {
            outState.putInt(INDEX_BUNDLE_KEY, this.index);
            outState.putDouble(HIDEABLE_ROOT_PERCENT_BUNDLE_KEY, this.hideableRootPercent);
            outState.putInt(BACKGROUND_BUNDLE_KEY, this.background);
            for (int i = 0, stackSize = this.getStackSize(); i < stackSize; i++) {
                this.peekFragmentElement(i).saveFragmentState();
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public FragmentElement getRootFragmentElement() {
        // The root is always the bottom of the stack, at index 0.
        return this.peekFragmentElement(0);
    }

    @Override
    public void setRootFragment(final AbstractFragment fragment) {
        FragmentControllerOptions options = new FragmentControllerOptions();
        options.setFillWidthPercent(20);
        this.setRootFragment(fragment, options);
    }

    @Override
    public List<FragmentElement> getFragmentElements() {
        return this.getStack();
    }

    @Override
    public AbstractFragment getVisibleFragment() {
        // The top of the stack is the visible fragment; this returns null when the stack is empty.
        return this.countFragments() > 0 ? this.peekFragmentElement().getFragment() : null;
    }

    public void setRootFragment(final AbstractFragment fragment, final FragmentControllerOptions options) {
        // The root is sized against the full cascade width and replaces stack element 0, so the
        // stack must already hold that element; with an empty stack the private replaceFragment
        // returns null. With 20% on a 1000 px view, rootFragmentWidth becomes 200.
        FrameLayout fl = this.replaceFragment(fragment, this.getCascadeView().getWidth(), 0, options);
        this.rootFragmentWidth = fl.getLayoutParams().width;
        boolean animated = false;
        if (options != null) {
            animated = options.isAnimated();
        }
        this.redrawFragments(animated);
    }

    public int getBackground() {
        return this.background;
    }

    public void setBackground(final int res) {
        this.background = res;
    }

    @Override
    public int countFragments() {
        return this.getStackSize();
    }

    @Override
    public void setNavigationBarVisibility(final int visibility, final boolean animated) {
        // Bar visibility is delegated to an enclosing navigation controller, and nothing happens
        // when there is none.
        if (this.getNavigationFragmentController() != null) {
            this.getNavigationFragmentController().setNavigationBarVisibility(visibility, animated);
        }
    }

    @Override
    public void pushFragment(AbstractFragment fragment, final FragmentControllerOptions options) {
        // The call is dropped while another action is running.
        if (!this.actionInProgress) {
            // The old stack size is the new element's position, so the following redraw arranges
            // the panels around the new fragment.
            this.index = this.getStackSize();
            // The element is stacked even when the view does not exist yet; onCreateView and
            // onViewLayout build its container later.
            this.pushFragmentElement(new FragmentOptionsElement(fragment, options));
            ViewGroup view = this.getCascadeView();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the transition.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                fragment.fragmentWillBePushed();
                // Set before redrawing; the redraw batch's completion listener clears it again.
                this.actionInProgress = true;
                // The container width is the option's fill percent of the content width, which is
                // the cascade width minus the root width.
                FrameLayout fl = this.encapsulateFragment(fragment, options, this.getContentWidth(), this.index);
                ViewGroup.MarginLayoutParams encapsulateLayoutParams = (ViewGroup.MarginLayoutParams) fl.getLayoutParams();
                // The container starts at a left margin equal to the cascade width, with its
                // shadows placed relative to it before redrawFragments adds its translations.
                encapsulateLayoutParams.leftMargin = view.getWidth();
                View shadowView = this.getLeftShadowViewById(fl.getId());
                ViewGroup.MarginLayoutParams shadowLayoutParams = (ViewGroup.MarginLayoutParams) shadowView.getLayoutParams();
                // The left shadow ends where the container begins and the right one starts at its
                // right edge. For example, a 1000 px view, a 640 px container and a 10 px shadow
                // give margins of 990 and 1640.
                shadowLayoutParams.leftMargin = encapsulateLayoutParams.leftMargin - shadowLayoutParams.width;
                ViewGroup.MarginLayoutParams shadowLayoutParams1 = (ViewGroup.MarginLayoutParams) this.getRightShadowViewById(fl.getId()).getLayoutParams();
                shadowLayoutParams1.leftMargin = encapsulateLayoutParams.leftMargin + encapsulateLayoutParams.width;
                boolean animated = false;
                int pushDelay = 0;
                if (options != null) {
                    animated = options.isAnimated();
                    pushDelay = options.getDelayBeforeNotifyFragmentPushed();
                    // The pushed notice waits for the option's delay, plus the animation duration
                    // when animated.
                    pushDelay += animated ? AnimationConst.DURATION : 0;
                }
                // With no options, or zero delay and no animation, the fragment is notified
                // synchronously.
                if (pushDelay == 0) {
                    fragment.fragmentHasBeenPushed();
                } else {
                    Handler h = new Handler();
                    final AbstractFragment finalAf = fragment;
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed notice is sent only if the fragment is still on top, so
                            // a fragment popped or covered in the meantime is not told it was
                            // pushed.
                            if (finalAf == CascadeNavigationFragmentController.this.getVisibleFragment()) {
                                finalAf.fragmentHasBeenPushed();
                            }
                        }
                    }, pushDelay);
                }
                this.redrawFragments(animated);
            }
        }
    }

    @Override
    public List<FragmentElement> pushFragment(AbstractFragment fragment, final Class<? extends AbstractFragment> currentFragmentClass, final FragmentControllerOptions options) {
        List<FragmentElement> elements = null;
        if (!this.actionInProgress) {
            // Blocks the redraws of the pops below, so only the final push redraws.
            this.lockRedraw = true;
            // Keeps the element of the given class and the one just above it; that upper one is
            // then removed separately. For example, stack R,A,B,C with A at 1: popToFragment(2)
            // removes C, B is popped here, and the push gives R,A,N.
            int index = this.indexOfFragmentClass(currentFragmentClass) + 1;
            elements = this.popToFragment(index, options);
            if (index < this.getStackSize()) {
                // popToFragment may have set the flag, which would make
                // popEncapsulateFragmentElement skip its work.
                this.actionInProgress = false;
                FragmentElement fe = this.popFragmentElement();
                if (fe != null) {
                    boolean animated = false;
                    if (options != null) {
                        animated = options.isAnimated();
                    }
                    // Animates the removed panel out through a snapshot, so its container slot is
                    // free for the push that follows.
                    this.popEncapsulateFragmentElement(fe, animated);
                    if (elements == null) {
                        elements = new ArrayList<FragmentElement>();
                    }
                    // The element removed here is appended after those removed by popToFragment.
                    elements.add(fe);
                }
            }
            this.lockRedraw = false;
            // Cleared again because popEncapsulateFragmentElement set it, and pushFragment would
            // otherwise be ignored.
            this.actionInProgress = false;
            this.pushFragment(fragment, options);
        }
        return elements;
    }

    @Override
    public List<FragmentElement> pushFragment(AbstractFragment fragment, int fromIndex, final FragmentControllerOptions options) {
        List<FragmentElement> elements = null;
        if (!this.actionInProgress) {
            this.lockRedraw = true;
            // Same sequence as the class-based overload: keeps elements 0 through fromIndex plus
            // one, removes that upper element with the snapshot animation, then pushes onto
            // fromIndex.
            elements = this.popToFragment(fromIndex + 1, options);
            if (fromIndex + 1 < this.getStackSize()) {
                this.actionInProgress = false;
                FragmentElement fe = this.popFragmentElement();
                if (fe != null) {
                    boolean animated = false;
                    if (options != null) {
                        animated = options.isAnimated();
                    }
                    this.popEncapsulateFragmentElement(fe, animated);
                    if (elements == null) {
                        elements = new ArrayList<FragmentElement>();
                    }
                    elements.add(fe);
                }
            }
            this.lockRedraw = false;
            this.actionInProgress = false;
            this.pushFragment(fragment, options);
        }
        return elements;
    }

    @Override
    public List<FragmentElement> pushFragmentAsRoot(AbstractFragment fragment, final FragmentControllerOptions options) {
        // The stack is left unchanged, and callers get null rather than a list of removed
        // elements.
        return null;
    }

    @Override
    public FragmentElement popFragment(final FragmentControllerOptions options) {
        FragmentElement fe = null;
        if (!this.actionInProgress) {
            // Keeping everything up to size minus two removes exactly the top element, which is
            // returned.
            List<FragmentElement> elements = this.popToFragment(this.getStackSize() - 2, options);
            if (elements != null && !elements.isEmpty()) {
                fe = elements.get(0);
            }
        }
        return fe;
    }

    @Override
    public List<FragmentElement> popFromFragment(final Class<? extends AbstractFragment> fragmentClass, final FragmentControllerOptions options) {
        List<FragmentElement> elments = null;
        if (!this.actionInProgress) {
            // Pops everything above the class's fragment without redrawing, then pops that
            // fragment itself through popFragment, which redraws. The returned list ends with that
            // fragment.
            this.lockRedraw = true;
            elments = this.popToFragment(fragmentClass, options);
            this.lockRedraw = false;
            // popToFragment leaves the flag set, and popFragment would otherwise be ignored.
            this.actionInProgress = false;
            FragmentElement fe = this.popFragment(options);
            if (fe != null) {
                if (elments == null) {
                    elments = new ArrayList<FragmentElement>();
                }
                elments.add(fe);
            }
        }
        return elments;
    }

    @Override
    public List<FragmentElement> popToFragment(final Class<? extends AbstractFragment> fragmentClass, final FragmentControllerOptions options) {
        // The class is resolved to its stack position, and elements above it are popped.
        return this.popToFragment(this.indexOfFragmentClass(fragmentClass), options);
    }

    @Override
    public List<FragmentElement> popToRootFragment(final FragmentControllerOptions options) {
        return this.popToFragment(0, options);
    }

    @Override
    public List<FragmentElement> popToFragment(final int index, final FragmentControllerOptions options) throws IndexOutOfBoundsException {
        List<FragmentElement> elements = null;
        if (!this.actionInProgress) {
            // The base class removes the elements above index and returns them; with none removed
            // nothing is animated and the flag stays clear.
            elements = this.popFragmentElementToIndex(index);
            if (elements != null && elements.size() > 0) {
                this.actionInProgress = true;
                boolean animated = false;
                if (options != null) {
                    animated = options.isAnimated();
                }
                TranslationAnimationBuilder animationBuilder = TranslationAnimationFactory.beginAnimations();
                // All removed panels slide out in one batch, so a single completion releases
                // actionInProgress.
                for (FragmentElement fragmentElement : elements) {
                    this.popFragmentElement(fragmentElement, animated, animationBuilder);
                }
                animationBuilder.commit(this.animationBuilderListener);
                // The target becomes the focus, so the remaining panels are arranged with it as
                // the last one shown.
                this.index = index;
                this.redrawFragments(animated);
            }
        }
        return elements;
    }

    @Override
    public boolean replaceFragment(AbstractFragment fragment, final Class<? extends AbstractFragment> fragmentClassToReplace, final FragmentControllerOptions options) {
        final int indexOf = this.indexOfFragmentClass(fragmentClassToReplace);
        // Index 0 is excluded, so the root can only be changed through setRootFragment.
        if (indexOf > 0 && indexOf < this.countFragments()) {
            AbstractFragment oldFragment = this.getFragmentByIndex(indexOf);
            boolean animated = false;
            int delay = 0;
            if (options != null) {
                animated = options.isAnimated();
                // The delay combines the option's notify delay with the animation duration when
                // animated.
                delay = options.getDelayBeforeNotifyFragmentPushed() + (animated ? AnimationConst.DURATION : 0);
            }
            if (oldFragment != null) {
                // The old fragment is detached from this controller before the transaction
                // replaces it.
                oldFragment.fragmentWillBePoped();
                oldFragment.setNavigationFragmentController(null);
                oldFragment.setContextFragment(null);
                fragment.fragmentWillBePushed();
                FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
                if (animated) {
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                }
                // The new fragment takes the same container id and index tag, so later lookups by
                // tag find it.
                this.replaceFragment(ft, this.getViewId(indexOf), fragment, indexOf);
                ft.commit();
                // Without a delay, both fragments are notified at once.
                if (delay == 0) {
                    fragment.fragmentHasBeenPushed();
                    oldFragment.fragmentHasBeenPoped();
                } else {
                    Handler h = new Handler();
                    final AbstractFragment finalOldAf = oldFragment;
                    final AbstractFragment finalAf = fragment;
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalAf.fragmentHasBeenPushed();
                            finalOldAf.fragmentHasBeenPoped();
                        }
                    }, delay);
                }
            }
            fragment.setNavigationFragmentController(this);
            fragment.setContextFragment(this.getContextFragment());
            // The element's existing options object is reused with its animated flag set from this
            // call, so the new element keeps the old fill width. When the old element had no
            // options, null is stored.
            FragmentControllerOptions options1 = null;
            FragmentOptionsElement foe = ((FragmentOptionsElement) this.peekFragmentElement(indexOf));
            if (foe.getOptions() != null) {
                options1 = foe.getOptions();
                options1.setAnimated(animated);
            }
            this.replaceFragmentElement(new FragmentOptionsElement(fragment, options1), indexOf);
            return true;
        }
        return false;
    }

    private void replaceFragment(FragmentTransaction ft, int viewId, AbstractFragment af, int index) {
        // Tags the fragment by stack index so getFragmentByIndex and encapsulateFragment can find
        // it.
        ft.replace(viewId, af, this.getFragmentTag(index));
    }

    @Override
    public void setNavigationFragmentListener(INavigationFragmentControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public INavigationFragmentControllerListener getNavigationFragmentListener() {
        return this.listener;
    }

    public double getHideableRootPercent() {
        return this.hideableRootPercent;
    }

    public void setHideableRootPercent(final double hideableRootPercent) {
        this.hideableRootPercent = hideableRootPercent;
    }

    @Override
    public void onReceiveGestureEvent(GestureRecognizer gr) {
        if (gr instanceof DragGestureRecognizer) {
            DragGestureRecognizer dgr = ((DragGestureRecognizer) gr);
            switch (dgr.getState()) {
                case BEGAN:
                    // Remembers the focus at drag start, so the end of the drag can tell whether
                    // moveFragments changed it.
                    this.startDragIndex = this.index;
                    break;
                case CHANGED:
                    // moveFragments also recomputes index from the panels' new positions.
                    this.moveFragments(dgr.getDeltaX());
                    break;
                case ENDED:
                    // A fling steps the focus only when the drag did not already change it. The
                    // right step stops at 1 and the left step at the top of the stack; for
                    // example, with 4 elements and index 3, a right fling gives 2.
                    if (this.startDragIndex == this.index) {
                        int fling = dgr.getFlingDirectionX();
                        // 1: fling to the right, -1: fling to the left
                        if (fling == 1) {
                            if (this.index > 1) {
                                this.index--;
                            }
                        } else if (fling == -1) {
                            if (this.index < this.getStackSize() - 1) {
                                this.index++;
                            }
                        }
                    }
                    // An animated redraw snaps the panels to the resolved index, whether or not a
                    // fling applied.
                    this.redrawFragments(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onReceiveBundle(final Bundle bundle) {
        super.onReceiveBundle(bundle);
        if (bundle != null) {
            // Restores the values written in onSaveInstanceState.
            this.index = bundle.getInt(INDEX_BUNDLE_KEY);
            this.hideableRootPercent = bundle.getDouble(HIDEABLE_ROOT_PERCENT_BUNDLE_KEY);
            this.background = bundle.getInt(BACKGROUND_BUNDLE_KEY);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_cascade_navigation_default;
    }

    protected DragFrameLayout getCascadeView() {
        return this.cascadeView;
    }

    public FrameLayout getLayout(int id) {
        // Looks up the container among the cascade view's children and creates it with its shadows
        // when it is missing.
        FrameLayout fl = (FrameLayout) ViewUtils.findChildViewById(id, this.cascadeView);
        if (fl == null) {
            fl = this.newLayout(this.cascadeView, id);
        }
        return fl;
    }

    private FrameLayout newLayout(final ViewGroup parent, int id) {
        FrameLayout fl = new FrameLayout(parent.getContext());
        fl.setId(id);
        // Consuming every touch keeps touches on a panel from reaching the panels beneath it.
        fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // each layout occupies three child slots: left shadow, content, right shadow
        int realIndex = (id - 1) * 3;
        fl.setBackgroundColor(Color.BLACK);
        parent.addView(this.getLeftShadowViewById(id), realIndex);
        parent.addView(fl, realIndex + 1);
        parent.addView(this.getRightShadowViewById(id), realIndex + 2);
        return fl;
    }

    private View newView(int id) {
        View v = new View(this.cascadeView.getContext());
        v.setId(id);
        return v;
    }

    /**
     * Shadow ids are the layout id offset by a mask constant, except that the snapshot layout used
     * during popEncapsulateFragmentElement has a fixed shadow id. An existing child is reused; a
     * new view is only created here and is added to the parent by the caller.
     */
    private View getLeftShadowViewById(int layoutId) {
        int i;
        if (layoutId == CascadeNavigationFragmentConst.TMP_LAYOUT_ID) {
            i = CascadeNavigationFragmentConst.TMP_LEFT_SHADOW_VIEW_ID;
        } else {
            i = CascadeNavigationFragmentConst.LEFT_SHADOW_VIEW_ID_MASK + layoutId;
        }
        View v = ViewUtils.findChildViewById(i, this.cascadeView);
        if (v == null) {
            v = this.newView(i);
            ViewUtils.setBackgroundDrawable(v, getResources().getDrawable(R.drawable.shadow_from_right));
        }
        return v;
    }

    /**
     * Mirrors getLeftShadowViewById with the right mask, the right temporary id and the opposite
     * shadow drawable.
     */
    private View getRightShadowViewById(int layoutId) {
        int i;
        if (layoutId == CascadeNavigationFragmentConst.TMP_LAYOUT_ID) {
            i = CascadeNavigationFragmentConst.TMP_RIGHT_SHADOW_VIEW_ID;
        } else {
            i = CascadeNavigationFragmentConst.RIGHT_SHADOW_VIEW_ID_MASK + layoutId;
        }
        View v = ViewUtils.findChildViewById(i, this.cascadeView);
        if (v == null) {
            v = this.newView(i);
            ViewUtils.setBackgroundDrawable(v, getResources().getDrawable(R.drawable.shadow_from_left));
        }
        return v;
    }

    /**
     * Runs on global layouts that change the cascade width. The root is reattached at the new
     * cascade width and every stacked fragment is re-encapsulated at the new content width.
     */
    private void onViewLayout() {
        int width = this.getCascadeView().getWidth();
        // Returns early on layout passes that leave the width unchanged, so the rebuild below runs
        // only when the width changes.
        if (width == this.lastLayoutWidth) {
            return;
        }
        this.lastLayoutWidth = width;
        FragmentOptionsElement foe = (FragmentOptionsElement) this.peekFragmentElement(0);
        if (foe != null) {
            // Prefers the fragment instance the fragment manager holds under the root tag, falling
            // back to the stack element's fragment.
            AbstractFragment af = (AbstractFragment) this.getChildFragmentManager().findFragmentByTag(this.getFragmentTag(0));
            if (af == null) {
                af = foe.getFragment();
            }
            // Blocks redraws while root and content widths are recomputed, so panels are not
            // placed with a mix of old and new widths.
            this.lockRedraw = true;
            af.fragmentWillBePushed();
            // Re-encapsulating the root updates rootFragmentWidth before the content width is read
            // for the other panels.
            this.setRootFragment(af, foe.getOptions());
            af.fragmentHasBeenPushed();
            int contentWidth = this.getContentWidth();
            // Continues until neither a stack element nor a tagged fragment exists at i. Stacked
            // elements are re-encapsulated at the new width, and tagged fragments past the stack
            // are removed; with 3 elements and tags up to CFG_4, indices 1 and 2 are rebuilt, 3
            // and 4 removed, and 5 ends the loop.
            for (int i = 1; ; i++) {
                AbstractFragment af1 = (AbstractFragment) this.getChildFragmentManager().findFragmentByTag(this.getFragmentTag(i));
                FragmentOptionsElement foe1 = (FragmentOptionsElement) this.peekFragmentElement(i);
                if (foe1 != null) {
                    if (af1 == null) {
                        af1 = foe1.getFragment();
                    }
                    af1.fragmentWillBePushed();
                    this.replaceFragment(af1, contentWidth, i, foe1.getOptions());
                    af1.fragmentHasBeenPushed();
                } else if (af1 != null) {
                    af1.fragmentWillBePoped();
                    this.getChildFragmentManager().beginTransaction().remove(af1).commit();
                    af1.fragmentHasBeenPoped();
                } else {
                    break;
                }
            }
            this.lockRedraw = false;
        }
        // The unanimated redraw is posted 100 ms later through a Handler, after this layout
        // callback has returned.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                CascadeNavigationFragmentController.this.redrawFragments(false);
            }
        };
        handler.postDelayed(r, 100);
    }

    private int getMinimumLeftMargin() {
        // For example, a 200 px root with percent 0.5 gives 100, so panels may cover half of the
        // root.
        return (int) (this.rootFragmentWidth * this.getHideableRootPercent());
    }

    private int getContentWidth() {
        // For example, a 1000 px view with a 200 px root leaves 800 px for pushed fragments.
        return this.getCascadeView().getWidth() - this.rootFragmentWidth;
    }

    private int getViewId(int viewIndex) {
        // Stack index 0 maps to container id 1, and this offset is what newLayout's slot
        // arithmetic expects.
        return viewIndex + 1;
    }

    private FrameLayout encapsulateFragment(final AbstractFragment af, final FragmentControllerOptions options, int maxWidth, int index) {
        int layoutId = this.getViewId(index);
        // Integer percent of the available width, so 80% of 800 gives 640. A missing option or a
        // percent of zero uses the full width.
        int i = options != null && options.getFillWidthPercent() > 0 ? options.getFillWidthPercent() * maxWidth / 100 : maxWidth;
        FrameLayout fragmentContainer = this.getLayout(layoutId);
        // New layout params reset the left margin to 0, so the left shadow sits at minus the
        // shadow width and the right shadow at the container width.
        ViewGroup.MarginLayoutParams fragmentContainerLayoutParms = new FrameLayout.LayoutParams(i, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
        fragmentContainer.setLayoutParams(fragmentContainerLayoutParms);
        af.setContextFragment(this.getContextFragment());
        af.setNavigationFragmentController(this);
        View shadowView = this.getLeftShadowViewById(layoutId);
        ViewGroup.MarginLayoutParams shadowLayoutParams = new FrameLayout.LayoutParams(this.shadowWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
        shadowLayoutParams.leftMargin = fragmentContainerLayoutParms.leftMargin - shadowLayoutParams.width;
        shadowView.setLayoutParams(shadowLayoutParams);
        shadowView = this.getRightShadowViewById(layoutId);
        ViewGroup.MarginLayoutParams shadowLayoutParams1 = new FrameLayout.LayoutParams(this.shadowWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
        shadowLayoutParams1.leftMargin = fragmentContainerLayoutParms.leftMargin + fragmentContainerLayoutParms.width;
        shadowView.setLayoutParams(shadowLayoutParams1);
        String tag = this.getFragmentTag(index);
        AbstractFragment visibleFragment = (AbstractFragment) this
                .getChildFragmentManager().findFragmentByTag(tag);
        // The transaction runs only when a different instance holds the tag, so a relayout of the
        // same fragment does not re-add it.
        if (visibleFragment != af) {
            this.getChildFragmentManager().beginTransaction().replace(layoutId, af, tag).commit();
        }
        return fragmentContainer;
    }

    private FrameLayout replaceFragment(final AbstractFragment af, int layoutWidth, int index, final FragmentControllerOptions options) {
        FrameLayout layout = null;
        // An out-of-range index changes nothing and returns null.
        if (index >= 0 && index < this.countFragments()) {
            this.replaceFragmentElement(new FragmentOptionsElement(af, options), index);
            layout = this.encapsulateFragment(af, options, layoutWidth, index);
        }
        return layout;
    }

    private String getFragmentTag(int index) {
        return FRAGMENT_PREFIX + index;
    }

    private AbstractFragment getFragmentByIndex(int index) {
        return (AbstractFragment) this.getChildFragmentManager().findFragmentByTag(this.getFragmentTag(index));
    }

    private void moveFragments(float delta) {
        // Drags are ignored while an action is animating.
        if (!this.actionInProgress) {
            int minimumLeftMargin = this.getMinimumLeftMargin();
            int stackSize = this.getStackSize() - 1;
            boolean deltaSet = false;
            int cascadeWidth = this.getCascadeView().getWidth();
            int index = -1;
            // Walks from the top panel down to 1, never moving the root. Only the top panel takes
            // the delta, truncated to int; each lower panel is placed so its right edge meets the
            // left edge of the panel above.
            for (int i = stackSize; i > 0; i--) {
                FrameLayout layout = this.getLayout(this.getViewId(i));
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                if (deltaSet) {
                    FrameLayout nextLayout = this.getLayout(this.getViewId(i) + 1);
                    ViewGroup.MarginLayoutParams nextLp = (ViewGroup.MarginLayoutParams) nextLayout.getLayoutParams();
                    lp.leftMargin = nextLp.leftMargin - layout.getWidth();
                } else {
                    lp.leftMargin += delta;
                    deltaSet = true;
                }
                // Clamped to the minimum left margin, so panels pile up there instead of covering
                // more of the root.
                if (lp.leftMargin <= minimumLeftMargin) {
                    lp.leftMargin = minimumLeftMargin;
                }
                layout.setLayoutParams(lp);
                View shadowView = this.getLeftShadowViewById(layout.getId());
                if (shadowView != null) {
                    ViewGroup.MarginLayoutParams shadowLayoutParams = (ViewGroup.MarginLayoutParams) shadowView.getLayoutParams();
                    shadowLayoutParams.leftMargin = lp.leftMargin - shadowLayoutParams.width;
                    shadowView.setLayoutParams(shadowLayoutParams);
                }
                shadowView = this.getRightShadowViewById(layout.getId());
                if (shadowView != null) {
                    ViewGroup.MarginLayoutParams shadowLayoutParams = (ViewGroup.MarginLayoutParams) shadowView.getLayoutParams();
                    shadowLayoutParams.leftMargin = lp.leftMargin + lp.width;
                    shadowView.setLayoutParams(shadowLayoutParams);
                }
                // The focus becomes the topmost panel whose middle is left of the cascade's right
                // edge. For example, on a 1000 px view a 640 px panel at 700 has its middle at
                // 1020 and is skipped; if no panel qualifies, the focus is 0.
                if (index == -1 && lp.leftMargin + (layout.getWidth() / 2) < cascadeWidth) {
                    index = i;
                }
            }
            if (index == -1) {
                index = 0;
            }
            this.index = index;
        }
    }

    private void redrawFragments(boolean animated) {
        if (!this.lockRedraw) {
            int cascadeWidth = this.getCascadeView().getWidth();
            // Adds the declared widths of the root and panels 1 through index to decide whether
            // the focused panel fits without anchoring.
            int fragmentsTotalWidth = this.rootFragmentWidth;
            TranslationAnimationBuilder animationBuilder = TranslationAnimationFactory.beginAnimations();
            for (int i = 1; i <= this.index; i++) {
                FrameLayout layout = this.getLayout(this.getViewId(i));
                fragmentsTotalWidth += layout.getLayoutParams().width;
            }
            // When they overflow, panels from index down to 1 are stacked leftward from the right
            // edge and later panels start at the right edge. For example, at 1000 px with a 200 px
            // root, 640 px panels and index 2, the total is 1480: panel 2 goes to 360, panel 1 is
            // clamped to 200, and panel 3 goes to 1000.
            if (fragmentsTotalWidth > cascadeWidth) {
                this.redrawFragmentsAnchorRight(cascadeWidth, this.index, 0, animated, animationBuilder);
                this.redrawFragmentsAnchorLeft(cascadeWidth, this.index + 1, this.getStackSize(), animated, animationBuilder);
            } else {
                // Everything fits, so panels are laid edge to edge from the root's right edge;
                // with index 1 in the example, the panels go to 200, 840 and 1480.
                this.redrawFragmentsAnchorLeft(this.rootFragmentWidth, 1, this.getStackSize(), animated, animationBuilder);
            }
            // One commit per redraw, so the listener sees the whole batch and then releases
            // actionInProgress.
            animationBuilder.commit(this.animationBuilderListener);
        }
    }

    /**
     * Anchor left. From index to lastIndex
     */
    private void redrawFragmentsAnchorLeft(int beginLeftMargin, int index, int lastIndex, boolean animated, TranslationAnimationBuilder animationBuilder) {
        // The running margin is each panel's left edge; the left shadow ends there and the right
        // shadow begins after adding the panel's declared width.
        for (int i = index; i < lastIndex; i++) {
            FrameLayout layout = this.getLayout(this.getViewId(i));
            this.addViewTranslation(layout, beginLeftMargin, animated, animationBuilder);
            View shadowView = this.getLeftShadowViewById(layout.getId());
            if (shadowView != null) {
                this.addViewTranslation(shadowView, beginLeftMargin - shadowView.getLayoutParams().width, animated, animationBuilder);
            }
            beginLeftMargin += layout.getLayoutParams().width;
            shadowView = this.getRightShadowViewById(layout.getId());
            if (shadowView != null) {
                this.addViewTranslation(shadowView, beginLeftMargin, animated, animationBuilder);
            }
        }
    }

    /**
     * Anchor right. From index to lastIndex
     */
    private void redrawFragmentsAnchorRight(int beginLeftMargin, int index, int lastIndex, boolean animated, TranslationAnimationBuilder animationBuilder) {
        // Each panel ends where the next one to its right begins, starting from beginLeftMargin.
        // Panels are clamped to the minimum margin, so those that overflow overlap there;
        // lastIndex itself is not placed, which keeps the root fixed when it is 0.
        int minimumLeftMargin = this.getMinimumLeftMargin();
        for (int i = index; i > lastIndex; i--) {
            FrameLayout layout = this.getLayout(this.getViewId(i));
            int layoutWidth = layout.getLayoutParams().width;
            beginLeftMargin -= layoutWidth;
            if (beginLeftMargin < minimumLeftMargin) {
                beginLeftMargin = minimumLeftMargin;
            }
            this.addViewTranslation(layout, beginLeftMargin, animated, animationBuilder);
            View shadowView = this.getRightShadowViewById(layout.getId());
            if (shadowView != null) {
                this.addViewTranslation(shadowView, beginLeftMargin + layoutWidth, animated, animationBuilder);
            }
            shadowView = this.getLeftShadowViewById(layout.getId());
            if (shadowView != null) {
                this.addViewTranslation(shadowView, beginLeftMargin - shadowView.getLayoutParams().width, animated, animationBuilder);
            }
        }
    }

    private void addViewTranslation(View view, int translationX, boolean animated, TranslationAnimationBuilder animationBuilder) {
        this.addViewTranslation(view, translationX, animated, animationBuilder, null);
    }

    private void addRemovableViewTranslation(final View view, int translationX, boolean animated, TranslationAnimationBuilder animationBuilder) {
        // Used for views that exist only for an outgoing animation; they are taken out of the
        // cascade view once it completes.
        this.addViewTranslation(view, translationX, animated, animationBuilder, new IAnimationCompletion() {
            @Override
            public void onAnimationComplete() {
                CascadeNavigationFragmentController.this.getCascadeView().removeView(view);
            }
        });
    }

    private void addViewTranslation(View view, int translationX, boolean animated, TranslationAnimationBuilder animationBuilder, IAnimationCompletion ac) {
        // Both branches add to the same batch, so moves with and without animation share the
        // commit and completion callback; the unanimated branch passes an extra 0 to the builder.
        if (animated) {
            animationBuilder.add(view, translationX, 0, ac);
        } else {
            animationBuilder.add(view, translationX, 0, 0, ac);
        }
    }

    private void popFragmentElement(FragmentElement fe, final boolean animated, TranslationAnimationBuilder animationBuilder) {
        if (fe != null) {
            final AbstractFragment af = fe.getFragment();
            // Elements whose fragment has no view are skipped, with no callbacks or animation.
            if (af != null && af.getView() != null) {
                af.fragmentWillBePoped();
                final FrameLayout parentLayout = (FrameLayout) af.getView().getParent();
                FrameLayout.LayoutParams parentLayoutParams = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
                // Adding the cascade width to the current margin slides the container fully off
                // the right edge.
                int translation = this.getCascadeView().getWidth() + parentLayoutParams.leftMargin;
                this.addViewTranslation(parentLayout, translation, animated, animationBuilder, new IAnimationCompletion() {
                    @Override
                    public void onAnimationComplete() {
                        // Once the slide ends, the fragment is removed only while the controller
                        // is still attached to an activity, and its container is dropped from the
                        // cascade view.
                        if (CascadeNavigationFragmentController.this.getActivity() != null) {
                            CascadeNavigationFragmentController.this.getChildFragmentManager().beginTransaction().remove(af).commit();
                        }
                        if (CascadeNavigationFragmentController.this.cascadeView != null) {
                            CascadeNavigationFragmentController.this.cascadeView.removeView(parentLayout);
                        }
                    }
                });
                View leftShadowView = this.getLeftShadowViewById(parentLayout.getId());
                if (leftShadowView != null) {
                    this.addRemovableViewTranslation(leftShadowView, translation, animated, animationBuilder);
                }
                View rightShadowView = this.getRightShadowViewById(parentLayout.getId());
                if (rightShadowView != null) {
                    this.addRemovableViewTranslation(rightShadowView, parentLayoutParams.width + translation, animated, animationBuilder);
                }
                // When animated, the popped notice waits one animation duration, matching the
                // slide.
                if (!animated) {
                    af.fragmentHasBeenPoped();
                } else {
                    Handler h = new Handler();
                    final AbstractFragment finalAf = af;
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalAf.fragmentHasBeenPoped();
                        }
                    }, AnimationConst.DURATION);
                }
            }
        }
    }

    private FragmentElement popEncapsulateFragmentElement(FragmentElement fe, final boolean animated) {
        // Runs only when no action is in progress, and the flag is set for the batch committed
        // below.
        if (!this.actionInProgress && fe != null) {
            this.actionInProgress = true;
            AbstractFragment af = fe.getFragment();
            View parentLayout = (View) af.getView().getParent();
            if (parentLayout != null) {
                af.fragmentWillBePoped();
                TranslationAnimationBuilder animationBuilder = TranslationAnimationFactory.beginAnimations();
                FrameLayout.LayoutParams parentLayoutParams = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
                // Start of this container's three child slots, where temporary copies are inserted
                // in front of the real views.
                int realViewIndex = (parentLayout.getId() - 1) * 3;
                final int translation = this.getCascadeView().getWidth() + parentLayoutParams.leftMargin;
                View leftShadowView = this.getLeftShadowViewById(parentLayout.getId());
                if (leftShadowView != null) {
                    // A temporary shadow copies the real one's params and slides out in its place,
                    // leaving the real shadow for reuse.
                    View leftShadowViewTmp = this.getLeftShadowViewById(CascadeNavigationFragmentConst.TMP_LAYOUT_ID);
                    leftShadowViewTmp.setLayoutParams(leftShadowView.getLayoutParams());
                    this.cascadeView.addView(leftShadowViewTmp, realViewIndex);
                    this.addRemovableViewTranslation(leftShadowViewTmp, translation, animated, animationBuilder);
                    realViewIndex++;
                }
                // A snapshot replaces the live fragment, which is removed at once; the container
                // id and tag are then free for the next push while the snapshot animates away.
                final View fl = ViewUtils.takeSnapshot(af);
                fl.setId(CascadeNavigationFragmentConst.TMP_LAYOUT_ID);
                fl.setLayoutParams(parentLayoutParams);
                getChildFragmentManager().beginTransaction().remove(af).commit();
                this.cascadeView.addView(fl, realViewIndex);
                this.addRemovableViewTranslation(fl, translation, animated, animationBuilder);
                if (!animated) {
                    af.fragmentHasBeenPoped();
                } else {
                    Handler h = new Handler();
                    final AbstractFragment finalAf = af;
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalAf.fragmentHasBeenPoped();
                        }
                    }, AnimationConst.DURATION);
                }
                realViewIndex++;
                View rightShadowView = this.getRightShadowViewById(parentLayout.getId());
                if (rightShadowView != null) {
                    View rightShadowViewTmp = this.getRightShadowViewById(CascadeNavigationFragmentConst.TMP_LAYOUT_ID);
                    rightShadowViewTmp.setLayoutParams(rightShadowView.getLayoutParams());
                    this.cascadeView.addView(rightShadowViewTmp, realViewIndex);
                    this.addRemovableViewTranslation(rightShadowViewTmp, parentLayoutParams.width + translation, animated, animationBuilder);
                }
                // The slide-outs of the snapshot and its temporary shadows are committed as one
                // batch.
                animationBuilder.commit(this.animationBuilderListener);
            } else {
                this.actionInProgress = false;
            }
            // The focus moves to the new top of the stack before redrawing.
            this.index = this.getStackSize() - 1;
            this.redrawFragments(animated);
        }
        return fe;
    }
}
