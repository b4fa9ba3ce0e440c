/*
 * Shows a paged timeline of posts grouped under date header cells. It also keeps a title with the
 * date being looked at, a calendar that slides down from the title, and notification and search
 * buttons. requestData fills a reused TimelineCriteria from startDateToLoad and the adapter's
 * paging. On success treatPosts inserts DateCellData headers and records the row of the first post
 * on startDateToLoad, so the parent ParallaxFragment can scroll there. Two scroll listeners keep
 * dateExplored and the title in step with the last visible row. refreshTimeline reloads at once,
 * or sets needRefresh when the adapter does not exist yet so onCreateView replays it, while the
 * calendar toggle depends on isAnimationRunning, isCalendarDisplayed and cancelAnimation, which
 * onStop and onResume adjust.
 */
package com.norbetec.pictawine.application.timeline;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.utils.ViewUtils;
import com.zaltarix.libraries.ui.component.classes.DGImageView;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.navigation.classes.parallax.ParallaxFragment;
import com.zaltarix.libraries.ui.navigation.interfaces.parallax.IParallaxContentScrollListener;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.calendars.CalendarFragment;
import com.norbetec.pictawine.application.notifications.NotificationsFragment;
import com.norbetec.pictawine.application.posts.AbstractPostListFragment;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.search.SearchFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.NotificationTypeCriteria;
import com.norbetec.pictawine.domains.classes.criterias.TimelineCriteria;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.results.CountResult;
import com.norbetec.pictawine.domains.classes.results.PostsResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.interfaces.notifications.INotificationService;
import com.norbetec.pictawine.domains.interfaces.timelines.ITimelineService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimelineParallaxContentFragment extends AbstractPostListFragment {

    /**
     * Define the refresh gap for date title. In milli seconds
     */
    private static final int TITLE_REFRESH_GAP = 500;

    /**
     * Id for the calendar fragment
     */
    private static final String CALENDAR_TAG = "CALENDAR";

    /**
     * Container of the calendar child fragment; together with the animation flags its visibility
     * decides whether the calendar counts as open.
     */
    private FrameLayout calendarLayout;

    private TextView titleView;
    /**
     * Built in onCreateView from the device locale; until then changeTitle does nothing.
     */
    private SimpleDateFormat titleDateFormat;
    /**
     * Date shown in the title; the calendar is set to it each time the calendar is opened.
     */
    private Date dateExplored;
    private CalendarFragment calendarFragment;
    private DGImageView notificationButton;

    private ITimelineService timelineService;
    private INotificationService notificationService;


    private IUserManager userManager;
    /**
     * Created once and reused for every page; its start date is cleared after the first OK
     * response, so later pages are requested without it.
     */
    private TimelineCriteria timelineCriteria;

    /**
     * Time in milliseconds of the last title update made by onScroll, used for throttling.
     */
    private long lastRefresh;

    public static TimelineParallaxContentFragment newInstance() {
        return DependencyInjectorHelper.inject(TimelineParallaxContentFragment.class);
    }

    private static final int CALENDAR_TOGGLE_DURATION = 500;
    private TranslateAnimation animation;
    private boolean isCalendarDisplayed;
    private boolean isAnimationRunning;
    /**
     * Set in onStop so that animation end callbacks fired while the fragment is stopped leave the
     * two flags above unchanged; cleared again in onResume.
     */
    private boolean cancelAnimation;
    /**
     * Set when refreshTimeline is called before the adapter exists, and consumed at the end of
     * onCreateView.
     */
    private boolean needRefresh;

    //This is used to keep the position wanted when loading a new day
    private int positionWanted;
    /**
     * Sent as the criteria start date and compared in treatPosts to find positionWanted.
     */
    private Date startDateToLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; all the views below are looked up inside it.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Managing the notification button.
        notificationButton = searchView(R.id.fragment_timeline_parallax_content_notif, v, DGImageView.class);
        notificationButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                handleNotificationsClick();
            }
        });


        // Managing the title opening
        titleView = searchView(R.id.fragment_timeline_parallax_content_title, v, TextView.class);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a date has been set.
                if (getDateExplored() != null) {
                    // The calendar is synced to the explored date only when it is about to open,
                    // not when it closes.
                    if (calendarFragment != null && !isCalendarDisplayed) {
                        calendarFragment.setCurrentDate(dateExplored);
                    }

                    toggleCalendarLayout();
                }
            }
        });

        // Managing the explored date
        titleDateFormat = new SimpleDateFormat(getString(R.string.date_format_timeline_title), getActivity().getResources().getConfiguration().locale);
        // The title starts at today until scrolling or a refresh sets another date.
        setDateExplored(new Date());


        // Checking for new notifications
        launchNotifRequest();

        // Adding a scroll listener to change the title date based on scroll state
        if (getParentFragment() instanceof ParallaxFragment) {
            ((ParallaxFragment) getParentFragment()).setContentScrollListener(new IParallaxContentScrollListener() {
                @Override
                public void onScrollEnd() {
                    // getLastVisiblePosition is -1 when no row is visible, and in that case
                    // nothing is updated.
                    if (getListView().getLastVisiblePosition() >= 0) {
                        Object o = getAdapter().getItem(getListView().getLastVisiblePosition());

                        // When the adapter returns null for the last visible row, the row just
                        // before it is used instead.
                        if(o == null) {
                            o = getAdapter().getItem(getListView().getLastVisiblePosition() - 1);
                        }

                        if (o != null) {
                            // Both date cells and posts carry a date; any other item type leaves
                            // the title unchanged.
                            if (o instanceof DateCellData) {
                                setDateExplored(((DateCellData) o).getDate());
                            } else if (o instanceof Post) {
                                setDateExplored(((Post) o).getDate());
                            }
                        }
                    }
                }
            });
        }

        // Adding a scroll listener to update the explored date while scrolling
        setListScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Runs only for a non-empty list and at most once per TITLE_REFRESH_GAP. For
                // example, with lastRefresh at 1000 ms, a scroll at 1400 ms (gap 400) is skipped
                // and one at 1600 ms (gap 600) updates the title.
                if (totalItemCount != 0 && System.currentTimeMillis() - lastRefresh > TITLE_REFRESH_GAP) {
                    lastRefresh = System.currentTimeMillis();

                    Object o = getAdapter().getItem(view.getLastVisiblePosition());

                    if(o == null) {
                        o = getAdapter().getItem(getListView().getLastVisiblePosition() - 1);
                    }

                    if (o != null) {
                        if (o instanceof DateCellData) {
                            setDateExplored(((DateCellData) o).getDate());
                        } else if (o instanceof Post) {
                            setDateExplored(((Post) o).getDate());
                        }
                    }
                }
            }
        });


        // Managing the header search button
        searchView(R.id.fragment_timeline_parallax_content_search, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSearchClick();
            }
        });



        // Reuses a calendar fragment that the child fragment manager kept across recreation, so a
        // second one is not added under the same tag.
        calendarFragment = (CalendarFragment) getChildFragmentManager().findFragmentByTag(CALENDAR_TAG);

        if(calendarFragment == null) {
            calendarFragment = CalendarFragment.newInstance(getDateExplored());
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_timeline_parallax_content_calendar, calendarFragment, CALENDAR_TAG).commit();
        }

        calendarLayout = searchView(R.id.fragment_timeline_parallax_content_calendar, v, FrameLayout.class);
        // It stays INVISIBLE, and so still measured, through layout, and is switched to GONE in
        // the global layout callback below.
        calendarLayout.setVisibility(View.INVISIBLE);

        ViewUtils.addOnGlobalLayoutListener(v, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                calendarLayout.setVisibility(View.GONE);
            }
        });


        // Replays a refreshTimeline call that arrived before the adapter existed.
        if(needRefresh) {
            refreshTimeline(startDateToLoad);
        }

        return v;
    }

    /**
     * Does nothing while an animation runs. An open calendar slides up by its own height and
     * becomes GONE at the end. A closed one is made VISIBLE at the start and slides down from -1
     * to 0 of its height. The open and running flags change only in the end callbacks, and only
     * when cancelAnimation is false.
     */
    public void toggleCalendarLayout() {
        // The close branch is reached only when the calendar is open and idle; the else branch
        // runs only when it is closed and idle.
        if(isAnimationRunning || isCalendarDisplayed) {
            if (isAnimationRunning || !isCalendarDisplayed) {
                return;
            }

            // Drops any leftover animation before the new one is attached.
            calendarLayout.clearAnimation();

            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f
            );

            animation.setDuration(CALENDAR_TOGGLE_DURATION);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_white_arrow_down_mini), null);
                    isAnimationRunning = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the fragment was stopped mid-animation, the flags are left for onResume
                    // to repair.
                    if(!cancelAnimation) {
                        isCalendarDisplayed = false;
                        isAnimationRunning = false;
                        calendarLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
        else {
            calendarLayout.clearAnimation();

            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
            );

            animation.setDuration(CALENDAR_TOGGLE_DURATION);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_white_arrow_up_mini), null);

                    // Made visible at the start so the slide in from -1.0 of its height can be
                    // seen.
                    calendarLayout.setVisibility(View.VISIBLE);
                    isAnimationRunning = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(!cancelAnimation) {
                        isCalendarDisplayed = true;
                        isAnimationRunning = false;
                    }
                }
            });
        }

        calendarLayout.startAnimation(animation);


    }

    /**
     * With an adapter, it sets the date, clears the list and asks for the first page. Without one,
     * it stores the date and defers through needRefresh. The notification count is requested in
     * both cases. A null date leaves the title text unchanged because changeTitle ignores null.
     */
    public void refreshTimeline(Date newCurrentDate) {

        if(getAdapter() != null) {
            startDateToLoad = newCurrentDate;
            setDateExplored(newCurrentDate);
            getAdapter().clear();
            getAdapter().requestDataForNextPage();

            needRefresh = false;
        }
        else {
            startDateToLoad = newCurrentDate;
            needRefresh = true;
        }

        launchNotifRequest();
    }

    protected void handleSearchClick() {
        getNavigationFragmentController().pushFragment(SearchFragment.newInstance(), new FragmentControllerOptions(true));
    }

    private void launchNotifRequest() {

        // Injected lazily here and in requestData, so whichever runs first creates it.
        if (userManager == null) {
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }

        // Without a connected user no request is made and the badge keeps its current state.
        if (userManager.getConnectedUser() != null) {
            if (notificationService == null) {
                notificationService = DependencyInjectorHelper.inject(INotificationService.class);
            }

            NotificationTypeCriteria aNotificationTypeCriteria = new NotificationTypeCriteria(0);
            aNotificationTypeCriteria.setToken(userManager.getConnectedUser().getToken());


            notificationService.notificationsCount(aNotificationTypeCriteria, new AbstractPWTaskResultListener<CountResult>() {
                @Override
                public void onResult(TaskResponse<CountResult> response) {
                    super.onResult(response);

                    // The badge is selected only for a successful OK response with a count above
                    // zero; an exception or another code clears it.
                    if (response.getException() == null && response.getResult().getCode() == ResultCode.OK) {
                        if (response.getResult().getResult() > 0) {
                            notificationButton.setSelected(true);
                        } else {
                            notificationButton.setSelected(false);
                        }
                    } else {
                        notificationButton.setSelected(false);
                    }
                }
            });
        }
    }

    /**
     * Called when the notification button was clicked
     */
    protected void handleNotificationsClick() {
        getNavigationFragmentController().pushFragment(NotificationsFragment.newInstance(NotificationsFragment.ALL_NOTIFICATIONS_PAGE), new FragmentControllerOptions(true));
    }

    /**
     * Called by the adapter for each page. It shows a loading fragment on page 1, fills the
     * criteria and calls the timeline service. On OK it appends the posts with their date headers,
     * asks the parent for header data after page 1, and scrolls to positionWanted when one was
     * found.
     */
    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {
        if (userManager == null) {
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }

        if (timelineService == null) {
            timelineService = DependencyInjectorHelper.inject(ITimelineService.class);
        }

        if (page == 1) {
            presentFragment(LoadingFragment.newInstance());
        }


        if(timelineCriteria == null) {
            timelineCriteria = new TimelineCriteria();
        }

        timelineCriteria.setLimit(getLimit(anAdapter, page));
        timelineCriteria.setOffset(getOffset(anAdapter, page));
        // Precondition: a user must be connected, because the token is read without a null check.
        timelineCriteria.setToken(userManager.getConnectedUser().getToken());
        timelineCriteria.setStartDate(startDateToLoad);
        // The end date is taken as the current time on every page request.
        timelineCriteria.setEndDate(new Date());

        timelineService.timeline(timelineCriteria,
                new AbstractPWTaskResultListener<PostsResult>() {
                    @Override
                    public void onResult(TaskResponse<PostsResult> response) {
                        super.onResult(response);

                        if (response.getException() == null) {
                            switch (response.getResult().getCode()) {
                                case ResultCode.OK:
                                    //We reset the timeline criteria after the first request
                                    timelineCriteria.setStartDate(null);

                                    List<? extends Parcelable> posts = treatPosts(response.getResult().getPosts());

                                    // The third argument is the number of date headers added. For
                                    // example, 10 posts spread over 3 new days give 13 items, and
                                    // 13 - 10 = 3.
                                    anAdapter.appendPage(posts, null, posts.size() - response.getResult().getPosts().size());


                                    // The header fragment loads its data once the first page has
                                    // arrived.
                                    if(page == 1 && getParentFragment() instanceof TimelineParallaxFragment) {
                                        ((TimelineParallaxFragment) getParentFragment()).launchHeaderRequest();
                                    }

                                    //Time to scroll to position wanted !
                                    if(positionWanted > 0) {
                                        // Runs only when treatPosts found a row for
                                        // startDateToLoad at an index above 0; that index counts
                                        // rows within this page only.
                                        SparseIntArray scrollcfg = new SparseIntArray();
                                        scrollcfg.append(10, 350);
                                        scrollcfg.append(5, 70);
                                        scrollcfg.append(3, 40);
                                        scrollcfg.append(1, 20);

                                        scrollcfg.append(0, 10);

                                        ((ParallaxFragment)(getParentFragment())).smoothScrollToPosition(positionWanted, scrollcfg);
                                        // Reset so later pages do not scroll again.
                                        positionWanted = -1;
                                    }



                                    break;

                                default:
                                    // Any code other than OK is turned into an exception for the
                                    // adapter.
                                    anAdapter.appendPage(null, new Exception("Unexpected result code " + response.getResult().getCode()));
                                    break;
                            }
                        } else {
                            // A failed request appends no items and passes the exception to the
                            // adapter. A non-zero result code is passed on the same way.
                            anAdapter.appendPage(null, response.getException());
                        }
                    }
                });
    }

    @Override
    public int getLimit(PaginableListAdapter adapter, int page) {
        // Every page asks for 10 posts whatever the page number; the offset comes from the base
        // class.
        return 10;
    }

    /**
     * Interleaves a DateCellData before each post whose date cell differs from the previous one.
     * It starts from the date of the adapter's last item, so a page continuing the same day gets
     * no duplicate header. Example with an empty adapter, posts A (day1) and B (day2), and
     * startDateToLoad on day2: rows are header1, A, header2, B. positionWanted is 2, pointing at
     * header2, because it is taken before that post's header is added.
     */
    @Override
    protected List<? extends Parcelable> treatPosts(List<Post> posts) {
        if(!posts.isEmpty()) {

            List<Parcelable> treatedPosts = new ArrayList<>();

            DateCellData current = null;

            // The last loaded item is cast to Post; each page ends with a post, since every header
            // is followed by one.
            if(getAdapter().getItems() != null && !getAdapter().getItems().isEmpty()) {

                current = generateDateCellData(((Post)getAdapter().getItem(getAdapter().getItems().size() - 1)).getDate());
            }

            int index = 0;
            // Reset on each page; -1 means no post on startDateToLoad was found.
            positionWanted = -1;

            for(Post p : posts) {

                DateCellData postDate = generateDateCellData(p.getDate());

                if(positionWanted == -1 && DateUtils.isSameDay(postDate.getDate(), startDateToLoad)) {
                    positionWanted = index;
                }

                // With an empty adapter, current is null, so the first post always gets a header.
                if(!postDate.equals(current)) {
                    treatedPosts.add(postDate);
                    current = postDate;
                    index++;
                }

                treatedPosts.add(p);
                index++;
            }

            return treatedPosts;
        }

        // An empty page is returned as is, with no headers.
        return posts;
    }

    @Override
    public String getTrackedViewName() {
        return "Home - Timeline";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_timeline_parallax_content;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A calendar left visible is closed on resume. If an animation was cut short by onStop,
        // the flags are first set to open and idle so toggleCalendarLayout takes its close branch.
        if(calendarLayout.getVisibility() == View.VISIBLE) {
            // An animation stopped in onStop never reached its end, so its flags are reset here.
            if(cancelAnimation) {
                isAnimationRunning = false;
                isCalendarDisplayed = true;
            }
            toggleCalendarLayout();
        }

        // Cleared after the toggle call; that toggle's animation callbacks run later and see
        // false.
        cancelAnimation = false;

        //Launching some requests
        launchNotifRequest();
    }

    @Override
    public void onStop() {
        // Pending timeline and notification calls are cancelled before the fragment stops.
        cancelCurrentServicesTasks();

        super.onStop();

        // Set before clearAnimation, so an end callback fired while clearing leaves the flags
        // unchanged.
        cancelAnimation = true;
        calendarLayout.clearAnimation();
    }

    @Override
    protected void cancelCurrentServicesTasks() {
        super.cancelCurrentServicesTasks();

        if (timelineService != null) {
            timelineService.cancel();
        }

        if (notificationService != null) {
            notificationService.cancel();
        }
    }

    /**
     * The selected state of the button is what shows the badge; the parent fragment calls this.
     */
    public void setNotificationBadgeState(boolean state) {
        notificationButton.setSelected(state);
    }

    public Date getDateExplored() {
        return dateExplored;
    }

    /**
     * A null date is stored as null while the title keeps its previous text.
     */
    public void setDateExplored(Date date) {
        dateExplored = date;
        changeTitle(date);
    }

    private void changeTitle(Date date) {
        // Calls made before onCreateView, or with a null date, are ignored.
        if(titleView != null && titleDateFormat != null && date != null) {
            titleView.setText(titleDateFormat.format(date));
        }
    }
}
