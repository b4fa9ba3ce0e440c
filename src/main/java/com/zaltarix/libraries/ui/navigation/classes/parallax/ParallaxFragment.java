/*
 * Hosts a header fragment and a content fragment inside a ParallaxScrollView and turns vertical
 * drags and flings into one combined scroll position. Each vertical distance is split between the
 * outer view's offset (parallaxScrollValue) and the offset of the first ListView or ScrollView
 * found in the content (childListViewScrollValue or childScrollViewScrollValue). totalScrollValue
 * tracks their sum and is the coordinate space that innerScroller animates. Animated moves are
 * applied frame by frame by ScrollerActualizer through the shared handler. mScrollChecker detects
 * when a drag has settled, and onScrollEnd then snaps the header to fully shown or to its initial
 * partly hidden position. Layout is recomputed on global layout, and configuration, offsets and
 * listener flags round-trip through the instance Bundle.
 */
package com.zaltarix.libraries.ui.navigation.classes.parallax;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.ApiUtils;
import com.zaltarix.libraries.foundation.classes.utils.DimensionUtils;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.FragmentElement;
import com.zaltarix.libraries.ui.classes.utils.ViewUtils;
import com.zaltarix.libraries.ui.interfaces.navigation.INavigationFragmentController;
import com.zaltarix.libraries.ui.interfaces.navigation.INavigationFragmentControllerListener;
import com.zaltarix.libraries.ui.navigation.R;
import com.zaltarix.libraries.ui.navigation.interfaces.parallax.ICustomScroller;
import com.zaltarix.libraries.ui.navigation.interfaces.parallax.IParallaxContentScrollListener;
import com.zaltarix.libraries.ui.navigation.interfaces.parallax.IParallaxFragmentListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Acts as the gesture listener for the scroll view's GestureDetector and as the navigation
 * listener for any child fragment that is itself a navigation controller, so it can stop running
 * animations when those children change screens.
 */
@SuppressWarnings("unused")
public class ParallaxFragment extends AbstractFragment implements GestureDetector.OnGestureListener, INavigationFragmentControllerListener {

    /**
     * Converted from 400dp to pixels once, when the class loads, using the shared application
     * context, which must therefore already be available. Flings slower than this in either
     * direction are ignored.
     */
    private static final int VELOCITY_FOR_FLING = DimensionUtils.convertDpToPxSize(SharedApplicationContext.getSharedApplicationContext(), 400.0f);
    /**
     * While locked, a single upward drag step must be larger than this pixel distance, converted
     * from 12dp, before the header returns to its initial position. Smaller steps are dropped.
     */
    private static final int MIN_PX_TO_UNLOCK = DimensionUtils.convertDpToPxSize(SharedApplicationContext.getSharedApplicationContext(), 12.0f);
    /**
     * Tags under which the child fragment manager holds the two children, so onCreateView can find
     * and reuse them after re-creation instead of adding them again.
     */
    public static final String HEADER_FRAGMENT_TAG = "HEADER_FRAGMENT";
    public static final String CONTENT_FRAGMENT_TAG = "CONTENT_FRAGMENT";
    private FragmentElement headerFragmentElement;
    private FragmentElement contentFragmentElement;
    private ParallaxScrollView parallaxScrollView;
    /**
     * Passed as the weight of the header frame to ParallaxRelativeLayout.addView, while the
     * content uses 1.0f. It is read only in onCreateView, so a new value affects only views built
     * afterwards.
     */
    private float headerAcceleration = 0.5f;
    /**
     * Percentage of the header height scrolled away at the resting position. With a 400px header
     * and 50, the outer view rests at 200px.
     */
    private int headerHidePercent = 50;
    private boolean allowsFixHeader = true;
    private FrameLayout headerLayout;
    private FrameLayout contentLayout;
    /**
     * Sum of parallaxScrollValue and the active child's offset, kept in step by every scroll
     * method. innerScroller positions are read in this space.
     */
    private float totalScrollValue;
    private float parallaxScrollValue;
    private float childListViewScrollValue;
    private float childScrollViewScrollValue;
    private ListView childListView;
    /**
     * When true, the next onScroll only blocks interception and is otherwise dropped. onFling and
     * onScrollEnd set it again, so each new drag loses its first step.
     */
    private boolean ignoreFirstScrollEvent = true;
    private IParallaxFragmentListener parallaxListener;
    private boolean mustNotifyHeaderFullyShown = true;
    private boolean mustNotifyHeaderStartedHiding;
    private boolean mustNotifyHeaderFullyHidden = true;
    private boolean mustNotifyHeaderStartedShowing;
    /**
     * When above zero, configurePositions sizes the header to this percentage of the fragment's
     * measured height instead of its own measured height.
     */
    private int headerHeightPercent;
    /**
     * lockHeader is configuration: the header rests fully hidden and upward scrolling stops at the
     * header height. locked is runtime state that is set after snapping to the full header or the
     * full content, and that gates upward drags behind MIN_PX_TO_UNLOCK.
     */
    private boolean lockHeader;
    private boolean locked;
    /**
     * Cached result of the reflective lookup of AbsListView.trackMotionScroll, filled on first use
     * below API 19.
     */
    private Method trackMotionScrollMethod;
    private ParallaxRelativeLayout parallaxRelativeLayout;
    private ScrollerActualizer scrollerActualizer;
    /**
     * Set for SCROLL_DURATION while a snap animation runs, so onScroll and onFling return without
     * moving anything. PositionScroller clears it when it finishes or stops.
     */
    private boolean ignoreScroll;
    private IParallaxContentScrollListener contentScrollListener;
    private ScrollView childScrollView;
    /**
     * Created lazily by smoothScrollToPosition. Its runs go to positionHandler, which is replaced
     * on each call.
     */
    private PositionScroller mPositionScroller;
    private Handler positionHandler;

    public static final String HEADER_HIDE_PERCENT_BUNDLE_KEY = "HEADER_HIDE_PERCENT";
    public static final String HEADER_ACCEL_BUNDLE_KEY = "HEADER_ACCEL";
    public static final String SCROLLVIEW_SCROLL_BUNDLE_KEY = "SCROLLVIEW_SCROLL";
    public static final String LISTVIEW_SCROLL_BUNDLE_KEY = "LISTVIEW_SCROLL";
    public static final String CHILDSCROLL_SCROLL_BUNDLE_KEY = "CHILDSCROLL_SCROLL";
    public static final String HEADER_FRAGMENT_ELEMENT_BUNDLE_KEY = "HEADER_FRAGMENT_ELEMENT";
    public static final String CONTENT_FRAGMENT_ELEMENT_BUNDLE_KEY = "CONTENT_FRAGMENT_ELEMENT";
    public static final String HEADER_HEIGTH_PERCENT_BUNDLE_KEY = "HEADER_HEIGTH_PERCENT";
    public static final String ALLOW_FIX_HEADER_BUNDLE_KEY = "ALLOW_FIX_HEADER";
    public static final String LOCK_HEADER_BUNDLE_KEY = "LOCK_HEADER";
    public static final String MUST_NOTIFY_HEADER_STARTED_HIDING_BUNDLE_KEY = "MUST_NOTIFY_HEADER_STARTED_HIDING";
    public static final String MUST_NOTIFY_HEADER_FULLY_HIDDEN_BUNDLE_KEY = "MUST_NOTIFY_HEADER_FULLY_HIDDEN";
    public static final String MUST_NOTIFY_HEADER_STARTED_SHOWING_BUNDLE_KEY = "MUST_NOTIFY_HEADER_STARTED_SHOWiNG";
    public static final String MUST_NOTIFY_HEADER_FULLY_SHOWN_BUNDLE_KEY = "MUST_NOTIFY_HEADER_FULLY_SHOWN";
    private Handler handler;
    /**
     * Polls the outer scroll position every DELAY_MILLIS while a drag is in progress and ends in
     * onScrollEnd.
     */
    private Runnable mScrollChecker;
    private static final int DELAY_MILLIS = 40;
    /**
     * Milliseconds between ScrollerActualizer frames.
     */
    private static final int REFRESH_GAP = 5;
    private int mPreviousPosition;
    private boolean scrolling;

    /**
     * 720ms, used for snap animations and as the time that ignoreScroll stays set.
     */
    private static final int SCROLL_DURATION = 16 * 45;
    /**
     * myScroller is injected into the scroll view itself. innerScroller is owned by this fragment
     * and drives the snaps, the flings and PositionScroller.
     */
    private ICustomScroller myScroller;
    private ICustomScroller innerScroller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view built by the base class must contain a ParallaxScrollView with id
        // parallax_scroll_view, because everything below dereferences it.
        final View v = super.onCreateView(inflater, container, savedInstanceState);

        parallaxScrollView = searchView(R.id.parallax_scroll_view, v, ParallaxScrollView.class);
        parallaxRelativeLayout = parallaxScrollView.getParallaxRelativeLayout();

        // The header frame is created in code with a fixed id, so the replace transaction in
        // displayHeader can target it. Its height stays WRAP_CONTENT unless configurePositions
        // applies headerHeightPercent.
        headerLayout = new FrameLayout(v.getContext());
        headerLayout.setId(R.id.parallax_framelayout_header);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        headerLayout.setLayoutParams(headerParams);
        parallaxRelativeLayout.addView(headerLayout, headerAcceleration);

        contentLayout = new FrameLayout(v.getContext());
        contentLayout.setId(R.id.parallax_framelayout_content);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        contentLayout.setLayoutParams(contentParams);

        // The content scrolls at factor 1.0f, that is with the finger, while the header moves at
        // headerAcceleration.
        parallaxRelativeLayout.addView(contentLayout, 1.0f);

        // After re-creation the child fragment manager may already hold the header under its tag.
        // That instance is reused and stored back into the element rather than committing a second
        // transaction. Otherwise the element's fragment is displayed.
        if (this.headerFragmentElement != null) {
            boolean needsDisplay = false;
            AbstractFragment headerFragment = (AbstractFragment) this.getChildFragmentManager().findFragmentByTag(HEADER_FRAGMENT_TAG);

            if (headerFragment == null) {
                needsDisplay = true;
                headerFragment = this.headerFragmentElement.getFragment();
            }

            // Wiring happens in both branches, because a restored fragment instance has lost these
            // references.
            headerFragment.setContextFragment(this);
            headerFragment.setNavigationFragmentController(this.getNavigationFragmentController());

            if (headerFragment instanceof INavigationFragmentController) {
                ((INavigationFragmentController) headerFragment).setNavigationFragmentListener(this);
            }

            if (needsDisplay) {
                this.displayHeader();
            } else {
                this.headerFragmentElement.setFragment(headerFragment);
            }
        }

        // Same reuse-or-display logic as for the header, keyed by CONTENT_FRAGMENT_TAG.
        if (this.contentFragmentElement != null) {
            boolean needsDisplay = false;
            AbstractFragment contentFragment = (AbstractFragment) this.getChildFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG);

            if (contentFragment == null) {
                needsDisplay = true;
                contentFragment = this.contentFragmentElement.getFragment();
            }

            contentFragment.setContextFragment(this);
            contentFragment.setNavigationFragmentController(this.getNavigationFragmentController());

            if (contentFragment instanceof INavigationFragmentController) {
                ((INavigationFragmentController) contentFragment).setNavigationFragmentListener(this);
            }

            if (needsDisplay) {
                this.displayContent();
            } else {
                this.contentFragmentElement.setFragment(contentFragment);
            }
        }

        // Replaces ScrollView's private mScroller field with a custom scroller whose fling is
        // locked. If the field cannot be found or set, the exception is logged and the scroll view
        // keeps its own scroller.
        try {
            Field field = ScrollView.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // Below Gingerbread (API 9) the plain scroller is used, and from API 9 up the
            // over-scroller is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                this.myScroller = new CustomScroller(v.getContext());
            } else {
                this.myScroller = new CustomOverScroller(v.getContext());
            }
            this.myScroller.setLockFling(true);
            field.set(parallaxScrollView, this.myScroller);
        } catch (Exception e) {
            LogManager.e(e);
        }

        // The gestures that the detector decodes arrive at onDown, onScroll and onFling of this
        // fragment. The scroll view also gets a back reference to this fragment.
        GestureDetector gesture = new GestureDetector(v.getContext(), this);
        parallaxScrollView.setGestureDetector(gesture);
        parallaxScrollView.setParallaxFragment(this);

        this.handler = new Handler();
        // If scrollY is unchanged since the previous poll and no finger is down, the drag is over:
        // scrolling is cleared and onScrollEnd runs 80ms later. Otherwise the position is recorded
        // and the check repeats in 40ms. onScroll posts it only while scrolling is false, so only
        // one chain runs at a time.
        this.mScrollChecker = new Runnable() {
            @Override
            public void run() {
                int position = parallaxScrollView.getScrollY();
                if (mPreviousPosition - position == 0 && !parallaxScrollView.isTouching()) {
                    scrolling = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onScrollEnd();
                        }
                    }, DELAY_MILLIS * 2);
                } else {
                    mPreviousPosition = parallaxScrollView.getScrollY();
                    handler.postDelayed(mScrollChecker, DELAY_MILLIS);
                }
            }
        };

        // Same API 9 split as above, this time for the fragment's own animation scroller.
        if (ApiUtils.hasApi(9)) {
            this.innerScroller = new CustomOverScroller(this.getActivity());
        } else {
            this.innerScroller = new CustomScroller(this.getActivity());
        }

        this.scrollerActualizer = new ScrollerActualizer();

        // Positions depend on measured sizes, so they are configured on global layout rather than
        // here.
        activateGlobalListenerForRedraw();

        return v;
    }

    /**
     * Registers a global layout listener on the relative layout that recomputes sizes and offsets
     * through configurePositions. It is also called again after a child navigation completes.
     */
    private void activateGlobalListenerForRedraw() {
        ViewUtils.addOnGlobalLayoutListener(parallaxRelativeLayout, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ParallaxFragment.this.configurePositions();
            }
        });
    }

    /**
     * The first sizing, with an old size of zero, is left to configurePositions. On later changes,
     * such as a rotation from 1080x1920 to 1920x1080, the content height follows the new height
     * (1080) and the scroll view is remeasured exactly at the new size.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (oldw != 0 && oldh != 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();

            params.height = h;

            contentLayout.setLayoutParams(params);
            this.parallaxScrollView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        }
    }

    /**
     * Sizes the header and the content, finds the content's scrollable child and takes over its
     * drag handling, then registers a one-time layout pass that restores or initialises the scroll
     * offsets.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void configurePositions() {

        int headerHeight;
        // With a percentage, the header height is derived from the fragment height, for example
        // 1600 * 30 / 100 = 480. Without one, the measured header height is used and the
        // notification flags are reset to the header-shown state, so the next hide and show events
        // fire again.
        if (this.headerHeightPercent > 0) {
            headerHeight = (int) (((float) this.getView().getMeasuredHeight() * this.headerHeightPercent) / 100.0f);
            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) this.headerLayout.getLayoutParams();
            headerParams.height = headerHeight;
            headerLayout.setLayoutParams(headerParams);
        } else {
            headerHeight = headerLayout.getMeasuredHeight();
            this.mustNotifyHeaderFullyHidden = false;
            this.mustNotifyHeaderFullyShown = true;
            this.mustNotifyHeaderStartedHiding = false;
            this.mustNotifyHeaderStartedShowing = true;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();

        // The content sits below the header, which makes the outer scroll range equal to the
        // header height plus the content height minus the viewport height.
        params.topMargin = headerHeight;

        // Only the first ListView found depth-first is driven. A ScrollView is searched for only
        // when there is no ListView.
        this.childListView = recursiveFindListView(contentLayout);

        if (childListView != null) {

            // Lists whose class declares a public setEnableExcessScroll(boolean) get it turned
            // off. Any other list throws, and the exception is ignored.
            try {
                Method setEnableExcessScroll = this.childListView.getClass().getMethod("setEnableExcessScroll", boolean.class);

                setEnableExcessScroll.invoke(this.childListView, false);

            } catch (Exception e) {
            }

            // MOVE events are consumed so the list never scrolls itself, since the fragment
            // scrolls it through scrollInListView. DOWN stops running animations through onDown,
            // and returning false lets taps and clicks still reach the list.
            this.childListView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        onDown(event);
                    }
                    return false;
                }
            });
            // Asks the scroll view's ancestors not to intercept touches while the child scrollable
            // is present.
            parallaxScrollView.requestDisallowInterceptTouchEvent(true);

        }

        if (childListView == null) {
            childScrollView = recursiveFindScrollView(contentLayout);

            if (childScrollView != null) {
                // The same touch takeover as for the list, applied to a child ScrollView.
                childScrollView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            return true;
                        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            onDown(event);
                        }
                        return false;
                    }
                });
                parallaxScrollView.requestDisallowInterceptTouchEvent(true);
            }

        }

        // Content height equals the viewport height. measureScrollMaxInScrollView then equals the
        // header height, so fully scrolling the outer view hides exactly the header.
        params.height = parallaxScrollView.getMeasuredHeight();
        contentLayout.setLayoutParams(params);

        parallaxRelativeLayout.requestLayout();

        // Runs after the relayout. With no scroll recorded yet, the view jumps to the initial
        // offset through scrollInScrollView, which also updates the totals and the listener flags.
        // With a restored total, both stored offsets are simply reapplied.
        ViewUtils.addOnGlobalLayoutListener(parallaxRelativeLayout, new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (ParallaxFragment.this.totalScrollValue == 0) {

                    int h = ParallaxFragment.this.calculateInitialScroll();
                    ParallaxFragment.this.scrollInScrollView(h);
                } else {
                    ParallaxFragment.this.moveScrollView();

                    if (ParallaxFragment.this.childScrollView != null) {
                        ParallaxFragment.this.moveChildScrollView();
                    }
                }
            }
        });
    }

    /**
     * Depth-first search in child index order that returns the given group itself if it is a
     * ListView, otherwise the first ListView among its descendants. It returns null when there is
     * none or when the argument is null.
     */
    private ListView recursiveFindListView(ViewGroup viewGroup) {
        ViewGroup list;
        if (viewGroup == null) {
            list = null;
        } else if (viewGroup instanceof ListView) {
            return (ListView) viewGroup;
        } else {
            int childCount = viewGroup.getChildCount();
            list = null;
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof ViewGroup) {
                    if (list == null) {
                        list = this.recursiveFindListView((ViewGroup) child);
                    }
                    if (list != null) {
                        return (ListView) list;
                    }
                }
            }
        }
        return (ListView) list;
    }

    /**
     * Same depth-first search as recursiveFindListView, looking for a ScrollView.
     */
    private ScrollView recursiveFindScrollView(ViewGroup viewGroup) {
        ViewGroup list;
        if (viewGroup == null) {
            list = null;
        } else if (viewGroup instanceof ScrollView) {
            return (ScrollView) viewGroup;
        } else {
            int childCount = viewGroup.getChildCount();
            list = null;
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof ViewGroup) {
                    if (list == null) {
                        list = this.recursiveFindScrollView((ViewGroup) child);
                    }
                    if (list != null) {
                        return (ScrollView) list;
                    }
                }
            }
        }
        return (ScrollView) list;
    }

    /**
     * Resting outer offset in pixels, rounded to the nearest pixel: 50% of a 301px header is
     * 150.5, which gives 151. With lockHeader the full header height is used.
     */
    private int calculateInitialScroll() {
        int p = this.lockHeader ? 100 : this.headerHidePercent;
        int h = Math.round(((float) p / 100) * this.headerLayout.getMeasuredHeight());
        return h;
    }

    /**
     * Snaps once a drag has settled. With a 400px header at 50%, the base offset is 200 and
     * firstLimit is 30% of that, 60. At scrollY 0 the header locks. Below 60 it snaps to the full
     * header, below 200 it returns to 200, and from 200 up it stays. Without allowsFixHeader,
     * every offset below 200, including 0, returns to 200.
     */
    public void onScrollEnd() {
        if (this.getContentScrollListener() != null) {
            this.getContentScrollListener().onScrollEnd();
        }

        this.ignoreFirstScrollEvent = true;

        int scrollY = this.parallaxScrollView.getScrollY();
        int baseScroll = calculateInitialScroll();
        int firstLimit = baseScroll;
        firstLimit = Math.round((firstLimit / 100.0f) * 30);
        if (scrollY <= 0 && this.allowsFixHeader) {
            this.locked = true;
        } else if (scrollY < firstLimit && this.allowsFixHeader) {
            this.moveToFullHeader();
        } else if (scrollY < baseScroll) {
            this.moveToInitialPosition();
        }
    }

    public void moveToInitialPosition() {
        // Animates innerScroller from the current scrollY by the distance to the resting offset.
        // ScrollerActualizer applies each frame through scroll().
        this.innerScroller.startScroll(0, this.parallaxScrollView.getScrollY(), 0, this.calculateInitialScroll() - this.parallaxScrollView.getScrollY(), SCROLL_DURATION);
        this.handler.postDelayed(this.scrollerActualizer, REFRESH_GAP);
        this.ignoreScroll = true;
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ParallaxFragment.this.ignoreScroll = false;
            }
        }, SCROLL_DURATION);
        // The stored offsets are set to the target at once, and the actualizer's frames then move
        // them by the difference between the scroller's current y and totalScrollValue.
        this.totalScrollValue = this.parallaxScrollValue = this.calculateInitialScroll();
        this.parallaxScrollView.invalidate();
        this.locked = false;
    }

    public void moveToFullHeader() {
        // Scrolls by minus the current offset, ending at 0 with the header fully visible, and
        // locks the header there.
        this.innerScroller.startScroll(0, this.parallaxScrollView.getScrollY(), 0, -this.parallaxScrollView.getScrollY(), SCROLL_DURATION);
        this.ignoreScroll = true;
        this.handler.postDelayed(this.scrollerActualizer, REFRESH_GAP);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ParallaxFragment.this.ignoreScroll = false;
            }
        }, SCROLL_DURATION);
        this.parallaxScrollValue = 0;
        this.totalScrollValue = 0;
        this.parallaxScrollView.invalidate();
        this.locked = true;
    }

    public void moveToFullContent() {
        // Does nothing unless the child list or scroll view is at its top. Otherwise it scrolls
        // the outer view by the header height, hiding the header and locking.
        if (this.childListViewScrollValue > 0.0f || this.childScrollViewScrollValue > 0.0f) {
            return;
        }

        this.innerScroller.startScroll(0, this.parallaxScrollView.getScrollY(), 0, this.headerLayout.getMeasuredHeight() - this.parallaxScrollView.getScrollY(), SCROLL_DURATION);
        this.ignoreScroll = true;
        this.handler.postDelayed(this.scrollerActualizer, REFRESH_GAP);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ParallaxFragment.this.ignoreScroll = false;
            }
        }, SCROLL_DURATION);
        this.totalScrollValue = this.parallaxScrollValue = this.headerLayout.getMeasuredHeight();
        this.parallaxScrollView.invalidate();
        this.locked = true;
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);

        // Keys that are absent read as 0 or false here, except headerHeightPercent, which keeps
        // its current value, and the notification flags, whose defaults match the field
        // initialisers.
        this.headerAcceleration = bundle.getFloat(HEADER_ACCEL_BUNDLE_KEY);
        this.headerHidePercent = bundle.getInt(HEADER_HIDE_PERCENT_BUNDLE_KEY);
        this.headerHeightPercent = bundle.getInt(HEADER_HEIGTH_PERCENT_BUNDLE_KEY, this.headerHeightPercent);
        this.allowsFixHeader = bundle.getBoolean(ALLOW_FIX_HEADER_BUNDLE_KEY);
        this.lockHeader = bundle.getBoolean(LOCK_HEADER_BUNDLE_KEY);

        // A stored outer offset of 0 is treated as absent and leaves the current field untouched.
        if (bundle.getFloat(SCROLLVIEW_SCROLL_BUNDLE_KEY) != 0) {
            this.parallaxScrollValue = bundle.getFloat(SCROLLVIEW_SCROLL_BUNDLE_KEY);
        }
        this.childListViewScrollValue = bundle.getFloat(LISTVIEW_SCROLL_BUNDLE_KEY);
        this.childScrollViewScrollValue = bundle.getFloat(CHILDSCROLL_SCROLL_BUNDLE_KEY);
        // Rebuilds the total from its parts, keeping the invariant that the total is the sum of
        // the three offsets.
        this.totalScrollValue = this.parallaxScrollValue + this.childListViewScrollValue + this.childScrollViewScrollValue;
        this.headerFragmentElement = bundle.getParcelable(HEADER_FRAGMENT_ELEMENT_BUNDLE_KEY);
        this.contentFragmentElement = bundle.getParcelable(CONTENT_FRAGMENT_ELEMENT_BUNDLE_KEY);
        this.mustNotifyHeaderFullyShown = bundle.getBoolean(MUST_NOTIFY_HEADER_FULLY_SHOWN_BUNDLE_KEY, true);

        this.mustNotifyHeaderStartedHiding = bundle.getBoolean(MUST_NOTIFY_HEADER_STARTED_HIDING_BUNDLE_KEY, false);
        this.mustNotifyHeaderFullyHidden = bundle.getBoolean(MUST_NOTIFY_HEADER_FULLY_HIDDEN_BUNDLE_KEY, true);
        this.mustNotifyHeaderStartedShowing = bundle.getBoolean(MUST_NOTIFY_HEADER_STARTED_SHOWING_BUNDLE_KEY, false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Writes the same keys that onReceiveBundle reads.
        super.onSaveInstanceState(outState);

        outState.putFloat(HEADER_ACCEL_BUNDLE_KEY, this.headerAcceleration);
        outState.putInt(HEADER_HIDE_PERCENT_BUNDLE_KEY, this.headerHidePercent);
        outState.putInt(HEADER_HEIGTH_PERCENT_BUNDLE_KEY, this.headerHeightPercent);
        outState.putBoolean(ALLOW_FIX_HEADER_BUNDLE_KEY, this.allowsFixHeader);
        outState.putBoolean(LOCK_HEADER_BUNDLE_KEY, this.lockHeader);

        outState.putFloat(SCROLLVIEW_SCROLL_BUNDLE_KEY, this.parallaxScrollValue);
        outState.putFloat(LISTVIEW_SCROLL_BUNDLE_KEY, this.childListViewScrollValue);
        outState.putFloat(CHILDSCROLL_SCROLL_BUNDLE_KEY, this.childScrollViewScrollValue);

        outState.putBoolean(MUST_NOTIFY_HEADER_FULLY_SHOWN_BUNDLE_KEY, this.mustNotifyHeaderFullyShown);
        outState.putBoolean(MUST_NOTIFY_HEADER_STARTED_HIDING_BUNDLE_KEY, this.mustNotifyHeaderStartedHiding);
        outState.putBoolean(MUST_NOTIFY_HEADER_FULLY_HIDDEN_BUNDLE_KEY, this.mustNotifyHeaderFullyHidden);
        outState.putBoolean(MUST_NOTIFY_HEADER_STARTED_SHOWING_BUNDLE_KEY, this.mustNotifyHeaderStartedShowing);

        // Each element saves its fragment state before the element itself is put in the bundle as
        // a Parcelable.
        if (this.headerFragmentElement != null) {
            this.headerFragmentElement.saveFragmentState();
        }

        outState.putParcelable(HEADER_FRAGMENT_ELEMENT_BUNDLE_KEY, this.headerFragmentElement);

        if (this.contentFragmentElement != null) {
            this.contentFragmentElement.saveFragmentState();
        }

        outState.putParcelable(CONTENT_FRAGMENT_ELEMENT_BUNDLE_KEY, this.contentFragmentElement);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the fragment instances held by the elements while keeping the elements themselves.
        if (this.headerFragmentElement != null) {
            this.headerFragmentElement.setFragment(null);
        }
        if (this.contentFragmentElement != null) {
            this.contentFragmentElement.setFragment(null);
        }
    }

    /**
     * Does nothing until onCreateView has built the layouts. A header set earlier is therefore
     * committed later from onCreateView, which finds no fragment under the tag. replace swaps out
     * any header already present.
     */
    private void displayHeader() {
        if (getParallaxScrollView() != null && getParallaxScrollView().getParallaxRelativeLayout() != null && getHeaderLayout() != null) {
            this.getChildFragmentManager().beginTransaction()
                    .replace(R.id.parallax_framelayout_header, this.headerFragmentElement.getFragment(), HEADER_FRAGMENT_TAG).commit();
        }
    }

    /**
     * Passes the controller down to whichever child fragments are set.
     */
    @Override
    public void setNavigationFragmentController(INavigationFragmentController navigationFragmentController) {
        super.setNavigationFragmentController(navigationFragmentController);

        if (this.contentFragmentElement != null) {
            this.contentFragmentElement.getFragment().setNavigationFragmentController(navigationFragmentController);
        }
        if (this.headerFragmentElement != null) {
            this.headerFragmentElement.getFragment().setNavigationFragmentController(navigationFragmentController);
        }
    }

    /**
     * Same guard as displayHeader, targeting the content frame.
     */
    private void displayContent() {
        if (getParallaxScrollView() != null && getParallaxScrollView().getParallaxRelativeLayout() != null && getContentLayout() != null) {
            this.getChildFragmentManager().beginTransaction()
                    .replace(R.id.parallax_framelayout_content, this.contentFragmentElement.getFragment(), CONTENT_FRAGMENT_TAG).commit();
        }
    }

    public ParallaxScrollView getParallaxScrollView() {
        return parallaxScrollView;
    }

    public void setParallaxScrollView(ParallaxScrollView parallaxScrollView) {
        this.parallaxScrollView = parallaxScrollView;
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    public void setHeaderLayout(FrameLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public void setContentLayout(FrameLayout contentLayout) {
        this.contentLayout = contentLayout;
    }

    /**
     * Any touch-down stops the animation scroller and a running PositionScroller. Returning false
     * leaves the event unconsumed by the detector.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if (this.innerScroller != null) {
            this.innerScroller.forceFinished(true);
        }
        if (this.mPositionScroller != null) {
            this.mPositionScroller.stop();
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void scrollInListView(final float distanceY) {
        // A positive distance moves the list content up and is refused once the list's last row is
        // fully visible. Both offsets are updated before the list moves.
        if (distanceY > 0 && this.listViewAtEnd()) {
            return;
        }

        if (distanceY == 0) {
            return;
        }

        this.childListViewScrollValue += distanceY;
        this.totalScrollValue += distanceY;

        //Ne fonctionne que depuis KItkat
        if (ApiUtils.hasApi(19)) {
            this.childListView.scrollListBy((int) distanceY);
        } else {
            //use trackmotionscroll
            try {
                if (this.trackMotionScrollMethod == null) {
                    this.trackMotionScrollMethod = AbsListView.class.getDeclaredMethod("trackMotionScroll", int.class, int.class);
                    this.trackMotionScrollMethod.setAccessible(true);
                }
                // trackMotionScroll takes the opposite sign, so the distance is negated.
                this.trackMotionScrollMethod.invoke(this.childListView, -(int) distanceY, -(int) distanceY);
            } catch (Exception e) {
                LogManager.d(e);
            }
        }

        // When the offset returns to exactly 0, the first row is pinned to the top, which absorbs
        // pixels lost to the int casts above.
        if (this.childListViewScrollValue == 0) {
            this.childListView.setSelectionFromTop(0, 0);
        }
    }

    private void scrollInScrollView(final float distanceY) {
        // An upward move is refused when the outer view is already at 0. Both values are clamped
        // at 0 below, so a move of -50 from 30 ends at 0. There is no upper clamp here, and
        // callers such as scrollDown limit the distance themselves.
        if (distanceY < 0 && this.parallaxScrollValue <= 0) {
            return;
        }

        if (distanceY == 0) {
            return;
        }

        this.totalScrollValue += distanceY;

        if (this.totalScrollValue < 0) {
            this.totalScrollValue = 0;
        }

        this.parallaxScrollValue += distanceY;

        if (this.parallaxScrollValue < 0) {
            this.parallaxScrollValue = 0;
        }

        if (this.parallaxListener != null) {

            // Listener events are edge-triggered by the mustNotify flags. FullyShown fires once on
            // reaching 0 and arms StartedHiding. StartedShowing is armed once the total passes the
            // header height. FullyHidden fires once on passing the header height and is re-armed
            // below it.
            if (this.totalScrollValue == 0) {
                this.mustNotifyHeaderFullyHidden = true;
                if (this.mustNotifyHeaderFullyShown) {
                    this.parallaxListener.onHeaderFullyShown();

                    this.mustNotifyHeaderStartedHiding = true;
                    this.mustNotifyHeaderFullyShown = false;
                }
            } else {
                this.mustNotifyHeaderFullyShown = true;
                if (this.totalScrollValue >= this.headerLayout.getMeasuredHeight()) {
                    this.mustNotifyHeaderStartedShowing = true;
                    if (this.mustNotifyHeaderFullyHidden) {
                        this.mustNotifyHeaderFullyHidden = false;
                        this.parallaxListener.onHeaderFullyHidden();
                    }
                } else {
                    this.mustNotifyHeaderFullyHidden = true;
                    if (this.mustNotifyHeaderStartedHiding) {
                        this.mustNotifyHeaderStartedHiding = false;
                        this.parallaxListener.onHeaderStartedHiding();
                    }
                    if (this.mustNotifyHeaderStartedShowing) {
                        this.mustNotifyHeaderStartedShowing = false;
                        this.parallaxListener.onHeaderStartedShowing();
                    }
                }
            }
        }

        this.moveScrollView();
    }

    /**
     * True when the outer offset is at or below 0.
     */
    public boolean isHeaderFullyShown() {
        return this.parallaxScrollValue <= 0;
    }

    /**
     * True once the outer offset reaches the header's measured height.
     */
    public boolean isHeaderFullyHidden() {
        return this.parallaxScrollValue >= this.headerLayout.getMeasuredHeight();
    }

    private void moveScrollView() {
        // The float offset is truncated to whole pixels when it is applied.
        this.parallaxScrollView.scrollTo(0, (int) this.parallaxScrollValue);
    }

    private void scrollInChildScrollView(float distanceY) {
        // Refuses moves beyond either end of the child ScrollView, then updates both offsets and
        // applies the new one.
        if (distanceY < 0 && this.childScrollViewAtTop()) {
            return;
        }

        if (distanceY > 0 && this.childScrollViewAtEnd()) {
            return;
        }

        if (distanceY == 0) {
            return;
        }

        this.totalScrollValue += distanceY;
        this.childScrollViewScrollValue += distanceY;

        this.moveChildScrollView();
    }

    private void moveChildScrollView() {
        this.childScrollView.scrollTo(0, (int) this.childScrollViewScrollValue);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // GestureDetector's distanceY is the previous y minus the current y, so it is positive
        // when the finger moves up. Horizontal-dominant moves are ignored unless the scroll view
        // reports that it is already scrolling.
        if (!this.parallaxScrollView.isScrolling() && Math.abs(distanceX) > Math.abs(distanceY)) {
            return true;
        }

        if (this.ignoreScroll) {
            return true;
        }

        // Positive distances go through scrollDown, or unlock through moveToInitialPosition when
        // locked and the step exceeds MIN_PX_TO_UNLOCK. Negative distances go straight to the
        // outer view when there is no child scrollable, and to scrollUp otherwise.
        if (!this.ignoreFirstScrollEvent) {
            if (distanceY > 0) {
                if (this.locked && distanceY > MIN_PX_TO_UNLOCK) {
                    this.moveToInitialPosition();
                } else if (!this.locked) {
                    this.scrollDown(distanceY);
                }
            } else if (this.childListView == null && this.childScrollView == null) {
                this.scrollInScrollView(distanceY);
            } else {
                this.scrollUp(distanceY);
            }

            // Starts the settle check once per drag.
            if (!this.scrolling) {
                this.scrolling = true;
                handler.post(mScrollChecker);
            }
        } else {
            this.parallaxScrollView.requestDisallowInterceptTouchEvent(true);
            this.ignoreFirstScrollEvent = false;
        }
        return true;
    }

    /**
     * Consumes a negative distance from the child first and passes the rest to the outer view. For
     * example, with a list offset of 30 and a distance of -80, the list moves -30 and the outer
     * view -50. With lockHeader, the outer move is cut so the total stays at the header height,
     * and from exactly 400 with a 400px header it becomes 0 and is ignored.
     */
    private void scrollUp(float distanceY) {
        float topScroll = this.getHeaderLayout().getMeasuredHeight();
        if (this.childListView != null) {
            if (this.childListViewScrollValue + distanceY >= 0) {
                this.scrollInListView(distanceY);
            } else {
                this.scrollInListView(-this.childListViewScrollValue);
                distanceY += this.childListViewScrollValue;
                this.scrollInScrollView(this.lockHeader && this.totalScrollValue + distanceY < topScroll ? -(this.totalScrollValue - topScroll) : distanceY);

            }
        } else if (this.childScrollView != null) {
            if (this.childScrollViewScrollValue + distanceY >= 0) {
                this.scrollInChildScrollView(distanceY);
            } else {
                this.scrollInChildScrollView(-this.childScrollViewScrollValue);
                distanceY += this.childScrollViewScrollValue;
                this.scrollInScrollView(this.lockHeader && this.totalScrollValue + distanceY < topScroll ? -(this.totalScrollValue - topScroll) : distanceY);

            }
        } else {
            this.scrollInScrollView(this.lockHeader && this.totalScrollValue + distanceY < topScroll ? -(this.totalScrollValue - topScroll) : distanceY);
        }
    }

    /**
     * Fills the outer view first, up to its maximum, and passes the rest to the child. With a
     * maximum of 400, an offset of 380 and a distance of 50, the outer view moves 20 and the list
     * 30.
     */
    private void scrollDown(float distanceY) {
        float scrollableInScrollView = this.measureScrollMaxInScrollView() - this.parallaxScrollValue;
        if (scrollableInScrollView - distanceY >= 0) {
            this.scrollInScrollView(distanceY);
        } else {
            this.scrollInScrollView(scrollableInScrollView);

            if (this.childListView != null) {
                this.scrollInListView(distanceY - scrollableInScrollView);
            } else if (this.childScrollView != null) {
                this.scrollInChildScrollView(distanceY - scrollableInScrollView);
            }
        }
    }

    /**
     * Largest outer offset: header height plus content height minus viewport height.
     */
    private int measureScrollMaxInScrollView() {
        return this.headerLayout.getMeasuredHeight() + this.contentLayout.getMeasuredHeight() - parallaxScrollView.getMeasuredHeight();
    }

    /**
     * Entry point for animation frames. A zero distance does nothing.
     */
    private void scroll(float distanceY) {
        if (distanceY > 0) {
            this.scrollDown(distanceY);
        } else if (distanceY < 0) {
            this.scrollUp(distanceY);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling ends the drag, so the first step of the next drag is dropped.
        this.ignoreFirstScrollEvent = true;

        if (this.ignoreScroll) {
            return true;
        }

        // Negative velocity means the finger moved up. When locked, this fling only unlocks back
        // to the resting offset.
        if (velocityY < -VELOCITY_FOR_FLING) {
            if (this.locked) {
                this.moveToInitialPosition();
            } else {
                return this.launchFling(velocityY);
            }
        } else if (velocityY > VELOCITY_FOR_FLING) {
            // A downward fling while the header is partly visible snaps it fully open if fixing is
            // allowed and the header is not locked. Other fast flings are animated.
            if (this.parallaxScrollValue < this.headerLayout.getMeasuredHeight() && this.allowsFixHeader && !this.lockHeader) {
                this.moveToFullHeader();
            } else {
                return this.launchFling(velocityY);
            }
        }

        return true;
    }


    /**
     * Scrollable height of the child ScrollView: the larger of its first child's height and its
     * own height.
     */
    private int calculateChildScrollHeight() {
        int scrollHeight = 0;
        if (this.childScrollView != null) {
            scrollHeight = this.childScrollView.getChildAt(0).getMeasuredHeight();
        }
        return Math.max(scrollHeight, this.childScrollView.getMeasuredHeight());
    }

    /**
     * Flings innerScroller in totalScrollValue space with the velocity negated to match that
     * space. The range runs from the resting offset to the total height, and for lists the range
     * is unbounded because the list-end checks stop the motion. Only downward flings without
     * lockHeader get 100px of overscroll.
     */
    public boolean launchFling(float velocityY) {
        if (Math.abs(velocityY) > VELOCITY_FOR_FLING) {
            int totalHeight;
            if (this.childListView != null) {
                totalHeight = Integer.MAX_VALUE;
            } else if (this.childScrollView != null) {
                totalHeight = this.getHeaderLayout().getMeasuredHeight() + this.calculateChildScrollHeight();
            } else {
                totalHeight = this.measureScrollMaxInScrollView();
            }

            if (this.scrollerActualizer == null) {
                this.scrollerActualizer = new ScrollerActualizer();
            }

            innerScroller.fling(0, (int) this.totalScrollValue, 0, -(int) velocityY, 0, parallaxScrollView.getMeasuredWidth(), this.calculateInitialScroll(), totalHeight, 0, velocityY > 0 && !this.lockHeader ? 100 : 0);
            this.handler.postDelayed(this.scrollerActualizer, REFRESH_GAP);

        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * An empty list counts as at its end. Otherwise the last adapter position must be visible and
     * the bottom of its row must lie within the list's height.
     */
    public boolean listViewAtEnd() {
        if (this.childListView != null) {
            if (this.childListView.getChildCount() == 0) {
                return true;
            }
            boolean end = false;
            int index = this.childListView.getCount() - 1;
            end = this.childListView.getLastVisiblePosition() == index;
            if (end) {
                View lastView = this.childListView.getChildAt(this.childListView.getChildCount() - 1);
                end = lastView.getTop() + lastView.getMeasuredHeight() <= this.childListView.getMeasuredHeight();
            }
            return end;
        } else {
            return false;
        }
    }

    /**
     * True for an empty list, false without a list, and otherwise true only when position 0 is
     * visible with its top at 0.
     */
    public boolean listViewAtTop() {
        boolean top = true;
        if (this.childListView != null) {
            if (this.childListView.getChildCount() == 0) {
                return true;
            }
            top = this.childListView.getFirstVisiblePosition() == 0 && this.childListView.getChildAt(0).getTop() == 0;
        } else {
            top = false;
        }
        return top;
    }

    public boolean childScrollViewAtEnd() {
        // At the end once scrollY reaches the content height minus the view height: with 2000px of
        // content in an 800px view, that is 1200. A ScrollView without children counts as at its
        // end.
        return this.childScrollView != null && (this.childScrollView.getChildCount() == 0 || this.childScrollView.getScrollY() >= this.calculateChildScrollHeight() - this.childScrollView.getHeight());
    }

    public boolean childScrollViewAtTop() {
        return this.childScrollView != null && this.childScrollView.getScrollY() <= 0;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_parallax_default;
    }

    public AbstractFragment getHeaderFragment() {
        return this.headerFragmentElement == null ? null : this.headerFragmentElement.getFragment();
    }

    /**
     * The fragment must be non-null, because it is dereferenced. It is wrapped in a new element,
     * wired to this fragment and shown at once if the view already exists.
     */
    public void setHeaderFragment(AbstractFragment headerFragment) {
        this.headerFragmentElement = new FragmentElement(headerFragment);

        if (headerFragment instanceof INavigationFragmentController) {
            ((INavigationFragmentController) headerFragment).setNavigationFragmentListener(this);
        }
        headerFragment.setContextFragment(this);
        headerFragment.setNavigationFragmentController(this.getNavigationFragmentController());

        this.displayHeader();
    }

    public AbstractFragment getContentFragment() {
        return this.contentFragmentElement == null ? null : this.contentFragmentElement.getFragment();
    }

    /**
     * Same as setHeaderFragment, for the content slot.
     */
    public void setContentFragment(AbstractFragment contentFragment) {
        this.contentFragmentElement = new FragmentElement(contentFragment);

        if (contentFragment instanceof INavigationFragmentController) {
            ((INavigationFragmentController) contentFragment).setNavigationFragmentListener(this);
        }
        contentFragment.setContextFragment(this);
        contentFragment.setNavigationFragmentController(this.getNavigationFragmentController());

        this.displayContent();
    }

    public float getHeaderAcceleration() {
        return headerAcceleration;
    }

    public void setHeaderAcceleration(float headerAcceleration) {
        this.headerAcceleration = headerAcceleration;
    }

    public int getHeaderHidePercent() {
        return headerHidePercent;
    }

    public void setHeaderHidePercent(int headerHidePercent) {
        this.headerHidePercent = headerHidePercent;
    }

    public boolean isAllowsFixHeader() {
        return allowsFixHeader;
    }

    public void setAllowsFixHeader(boolean allowsFixHeader) {
        this.allowsFixHeader = allowsFixHeader;
    }

    public float getParallaxScrollValue() {
        return parallaxScrollValue;
    }

    public IParallaxFragmentListener getParallaxListener() {
        return parallaxListener;
    }

    public void setParallaxListener(IParallaxFragmentListener parallaxListener) {
        this.parallaxListener = parallaxListener;
    }

    @Override
    public void navigationFragmentWillDisplayFragment(INavigationFragmentController navigationFragment, AbstractFragment fragment, boolean animated) {
        this.innerScroller.forceFinished(true);
        if (this.mPositionScroller != null) {
            this.mPositionScroller.stop();
        }
    }

    @Override
    public void navigationFragmentDidDisplayFragment(INavigationFragmentController navigationFragment, AbstractFragment fragment, boolean animated) {
        // After a child navigation, the list offset is reset and the total is reduced to the outer
        // offset 100ms later. The layout listener is then registered again so positions are
        // recomputed for the new content.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ParallaxFragment.this.childListViewScrollValue = 0;
                ParallaxFragment.this.totalScrollValue = ParallaxFragment.this.parallaxScrollValue;
                ParallaxFragment.this.activateGlobalListenerForRedraw();
            }
        }, 100);
    }

    @Override
    public boolean onBackPressed() {
        // Back presses go first to the content, then to the header, and only if neither consumes
        // them to the base class.
        return ((this.contentFragmentElement != null && this.contentFragmentElement.getFragment() != null && this.contentFragmentElement.getFragment().onBackPressed()) ||
                (this.headerFragmentElement != null && this.headerFragmentElement.getFragment() != null && this.headerFragmentElement.getFragment().onBackPressed())) || super.onBackPressed();
    }

    public int getHeaderHeightPercent() {
        return headerHeightPercent;
    }

    public void setHeaderHeightPercent(int headerHeightPercent) {
        this.headerHeightPercent = headerHeightPercent;
    }

    public boolean isLockHeader() {
        return lockHeader;
    }

    public void setLockHeader(boolean lockHeader) {
        this.lockHeader = lockHeader;
    }

    private IParallaxContentScrollListener getContentScrollListener() {
        return contentScrollListener;
    }

    public void setContentScrollListener(IParallaxContentScrollListener contentScrollListener) {
        this.contentScrollListener = contentScrollListener;
    }

    /**
     * One PositionScroller is reused. Its pending runs are removed from the previous handler
     * before a new handler replaces it. This variant steps by 50% of the list height.
     */
    public void smoothScrollToPosition(final int position) {
        if (this.mPositionScroller == null) {
            this.mPositionScroller = new PositionScroller();
        }

        if (this.positionHandler != null) {
            this.positionHandler.removeCallbacks(this.mPositionScroller);
        }
        this.positionHandler = new Handler();
        this.mPositionScroller.start(position);
    }

    /**
     * Each step moves by stepListSizePercent of the list height.
     */
    public void smoothScrollToPosition(int position, int stepListSizePercent) {
        if (this.mPositionScroller == null) {
            this.mPositionScroller = new PositionScroller();
        }

        if (this.positionHandler != null) {
            this.positionHandler.removeCallbacks(this.mPositionScroller);
        }
        this.positionHandler = new Handler();
        this.mPositionScroller.start(position, stepListSizePercent);
    }

    /**
     * scrollConfig maps a distance in positions to a step percentage, so the step size can change
     * with distance. A null config falls back to 50%.
     */
    public void smoothScrollToPosition(int position, SparseIntArray scrollConfig) {
        if (this.mPositionScroller == null) {
            this.mPositionScroller = new PositionScroller();
        }

        if (this.positionHandler != null) {
            this.positionHandler.removeCallbacks(this.mPositionScroller);
        }
        this.positionHandler = new Handler();
        this.mPositionScroller.start(position, scrollConfig);
    }

    /**
     * Forwards to the scroll view, and does nothing before the view exists.
     */
    public void addIgnoredView(View v) {
        if (this.parallaxScrollView != null) {
            this.parallaxScrollView.addIgnoredView(v);
        }
    }

    public void removeIgnoredView(View v) {
        if (this.parallaxScrollView != null) {
            this.parallaxScrollView.removeIgnoredView(v);
        }
    }

    /**
     * Applies innerScroller's animation frames to the views every REFRESH_GAP ms. Each frame
     * scrolls by the scroller's current y minus totalScrollValue.
     */
    private class ScrollerActualizer implements Runnable {

        /**
         * Counts consecutive frames in which the total did not change, for example when blocked at
         * the end of a list.
         */
        private int cycleEqualCount = 0;
        private float retainTotal;

        @Override
        public void run() {

            if (ParallaxFragment.this.innerScroller.computeScrollOffset()) {
                this.retainTotal = ParallaxFragment.this.totalScrollValue;
                final int curry = ParallaxFragment.this.innerScroller.getCurrY();
                ParallaxFragment.this.scroll(curry - ParallaxFragment.this.totalScrollValue);

                // No progress this frame. After three such frames in a row, the animation is cut
                // short and the end is reported. Until then, it tries again.
                if (this.retainTotal == ParallaxFragment.this.totalScrollValue) {
                    this.cycleEqualCount++;
                    // stop after three consecutive cycles without progress
                    if (this.cycleEqualCount == 3) {
                        this.cycleEqualCount = 0;
                        ParallaxFragment.this.innerScroller.forceFinished(true);

                        if (getContentScrollListener() != null) {
                            getContentScrollListener().onScrollEnd();
                        }
                    } else {
                        ParallaxFragment.this.handler.postDelayed(ParallaxFragment.this.scrollerActualizer, REFRESH_GAP);
                    }
                } else {
                    this.cycleEqualCount = 0;
                    ParallaxFragment.this.handler.postDelayed(ParallaxFragment.this.scrollerActualizer, REFRESH_GAP);
                }

            } else {
                // The scroller has finished on its own, so the counter resets and the end is
                // reported.
                this.cycleEqualCount = 0;
                if (getContentScrollListener() != null) {
                    getContentScrollListener().onScrollEnd();
                }
            }
        }
    }

    /**
     * Moves the list toward a target position in steps. Each run starts a 20ms innerScroller move
     * of one step relative to totalScrollValue, which ScrollerActualizer applies, and reposts
     * itself until the target row's top is reached.
     */
    class PositionScroller implements Runnable {
        private static final int SCROLL_ITERATION_LENGTH = 20;
        private int mTargetPos;
        private int listHeight;
        private int oldTop;
        private int listHeightParcel;
        private boolean forceStopped;
        private SparseIntArray parcelSizes;

        void start(final int position, int stepListSizePercent) {
            mTargetPos = position;
            listHeight = childListView.getHeight();

            // Pixel step from a percentage: a 1000px list at 50% gives 500.
            listHeightParcel = (int) (((float) listHeight) * ((float) stepListSizePercent / 100.0f));

            start();
        }

        void start(final int position, SparseIntArray scrollConfig) {

            if (scrollConfig == null) {
                start(position, 50);
                return;
            }

            mTargetPos = position;
            listHeight = childListView.getHeight();
            // Converts each percentage to pixels per distance key, so {0:10, 5:50} on a 1000px
            // list becomes {0:100, 5:500}.
            this.parcelSizes = new SparseIntArray();

            for (int i = 0; i < scrollConfig.size(); i++) {
                this.parcelSizes.append(scrollConfig.keyAt(i), (int) (((float) listHeight) * ((float) scrollConfig.get(scrollConfig.keyAt(i)) / 100.0f)));
            }

            start();

        }

        void start(final int position) {
            start(position, 50);
        }

        /**
         * Clears a previous stop, queues the first step and starts the frame applier.
         */
        private void start() {
            forceStopped = false;
            // Each smoothScrollToPosition call creates a new positionHandler; runs posted to an
            // earlier one are removed before it is replaced.
            positionHandler.post(this);
            handler.postDelayed(scrollerActualizer, REFRESH_GAP);
        }

        /**
         * Marks the scroller stopped, so its next run returns, and lets drags through again.
         */
        void stop() {
            forceStopped = true;
            ignoreScroll = false;
        }

        @Override
        public void run() {
            if (forceStopped) {
                return;
            }

            final int firstPos = childListView.getFirstVisiblePosition();
            int lastViewIndex = childListView.getChildCount() - 1;
            int lastPos = firstPos + lastViewIndex;

            // The target is at or above the first visible row. SparseIntArray keys are sorted
            // ascending, so scanning down picks the step for the largest key not above the
            // distance. The list then steps up by that amount.
            if (mTargetPos <= firstPos) {

                int posDiff = Math.abs(firstPos - mTargetPos);

                if (this.parcelSizes != null) {
                    for (int i = this.parcelSizes.size() - 1; i >= 0; i--) {
                        if (posDiff >= this.parcelSizes.keyAt(i)) {
                            listHeightParcel = this.parcelSizes.get(this.parcelSizes.keyAt(i));
                            break;
                        }
                    }
                }

                View firstView = childListView.getChildAt(0);
                if (firstView != null) {

                    innerScroller.startScroll(0, (int) totalScrollValue, 0, -listHeightParcel, SCROLL_ITERATION_LENGTH);
                    positionHandler.postDelayed(this, SCROLL_ITERATION_LENGTH);
                }
            } else if (mTargetPos >= lastPos) {

                int posDiff = Math.abs(lastPos - mTargetPos);

                if (this.parcelSizes != null) {
                    for (int i = this.parcelSizes.size() - 1; i >= 0; i--) {
                        if (posDiff >= this.parcelSizes.keyAt(i)) {
                            listHeightParcel = this.parcelSizes.get(this.parcelSizes.keyAt(i));
                            break;
                        }
                    }
                }

                if (lastViewIndex >= 0) {
                    innerScroller.startScroll(0, (int) totalScrollValue, 0, listHeightParcel, SCROLL_ITERATION_LENGTH);
                    positionHandler.postDelayed(this, SCROLL_ITERATION_LENGTH);
                }
            } else {

                // The target is visible, so the step for the largest key at or below 0 is used, if
                // any.
                if (this.parcelSizes != null) {
                    for (int i = this.parcelSizes.size() - 1; i >= 0; i--) {
                        if (this.parcelSizes.keyAt(i) <= 0) {
                            listHeightParcel = this.parcelSizes.get(this.parcelSizes.keyAt(i));
                            break;
                        }
                    }
                }

                final int requiredIndex = mTargetPos - firstPos;

                View requiredView = childListView.getChildAt(requiredIndex);
                final int top = requiredView.getTop();

                // While the target row's top is still moving, the list steps down by the step
                // size, or by exactly the top once that is within one step, which aligns the row
                // with the top and ends the loop. An unchanged top also ends it.
                if (oldTop != top) {

                    oldTop = top;

                    if (top > listHeightParcel) {
                        innerScroller.startScroll(0, (int) totalScrollValue, 0, listHeightParcel, SCROLL_ITERATION_LENGTH);
                        positionHandler.postDelayed(this, SCROLL_ITERATION_LENGTH);
                    } else {
                        innerScroller.startScroll(0, (int) totalScrollValue, 0, top, SCROLL_ITERATION_LENGTH);
                        ignoreScroll = false;
                    }
                } else {
                    ignoreScroll = false;
                }
            }
        }
    }

}
