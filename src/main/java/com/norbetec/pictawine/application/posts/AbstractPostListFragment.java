/*
 * Base for list screens that show posts as a paginated timeline, adding date header cells and
 * handling the taps reported by each timeline cell. Pages of posts pass through treatPosts, which
 * interleaves DateCellData headers so each run of same-day posts is preceded by one header,
 * continuing across page boundaries. Cell taps either push a screen on the navigation controller
 * or call injected services whose callbacks update the post and redraw the adapter. The last
 * tapped post is kept in currentPost so the later share, report and edit callbacks act on it.
 * Services are injected lazily and their running tasks are cancelled in onStop.
 */
package com.norbetec.pictawine.application.posts;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.comments.CommentsFragment;
import com.norbetec.pictawine.application.formfragments.AlertDialogContextMenuFragment;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxPaginableListFragment;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.presentationfragments.NoWineFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.application.search.SearchResultFragment;
import com.norbetec.pictawine.application.share.IShareSelectFragmentListener;
import com.norbetec.pictawine.application.share.PostContextMenuFragment;
import com.norbetec.pictawine.application.share.ShareFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.timeline.DateCellData;
import com.norbetec.pictawine.application.timeline.ITimelineCellListener;
import com.norbetec.pictawine.application.timeline.TimelineCellDrawer;
import com.norbetec.pictawine.application.venues.VenueParallaxFragment;
import com.norbetec.pictawine.application.wines.WineParallaxFragment;
import com.norbetec.pictawine.domains.classes.criterias.PostsCriteria;
import com.norbetec.pictawine.domains.classes.data.LikePostData;
import com.norbetec.pictawine.domains.classes.data.ReportAbuseData;
import com.norbetec.pictawine.domains.classes.likes.LikeState;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.reporting.ReportAbuseType;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.tags.Tag;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.notifications.INotificationService;
import com.norbetec.pictawine.domains.interfaces.posts.IPostService;
import com.norbetec.pictawine.domains.interfaces.reporting.IReportingService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class describes a AbstractPostListFragment
 */
public abstract class AbstractPostListFragment extends AbstractMessageBoxPaginableListFragment implements ITimelineCellListener, IShareSelectFragmentListener, INoConnectionFragmentListener {

    /**
     * The DIALOG_TAG
     */
    private static final String DIALOG_TAG = "DIALOG";

    /**
     * The current post
     */
    private Post currentPost;

    /**
     * The date format
     */
    private SimpleDateFormat dateFormat;

    /**
     * The post service
     */
    private IPostService postService;

    /**
     * The report service
     */
    private IReportingService reportService;

    /**
     * The notification service
     */
    private INotificationService notificationService;

    /**
     * The user manager
     */
    private IUserManager userManager;

    /**
     * Default empty constructor
     */
    public AbstractPostListFragment() {
        super();
    }

    /**
     * Obtains the instance from the dependency injector instead of calling the constructor
     * directly.
     */
    public static AbstractPostListFragment newInstance() {
        return DependencyInjectorHelper.inject(AbstractPostListFragment.class);
    }

    @Override
    public void onExceptionOccurred(AppendableListAdapter anAdapter, Exception anError) {
        super.onExceptionOccurred(anAdapter, anError);
        dismissFragment();
        // The no-connection screen appears only when nothing has been loaded; a failure while
        // fetching a later page keeps the loaded posts on screen.
        if (anAdapter.getItems() == null || anAdapter.getItems().isEmpty()) {
            presentFragment(NoConnectionFragment.newInstance(this));
        }
    }

    @Override
    public void onDataLoaded(AppendableListAdapter anAdapter, int countData) {
        super.onDataLoaded(anAdapter, countData);
        dismissFragment();
        // The empty-state screen needs both an empty adapter and zero items in the latest
        // response, so a last page that returns nothing after earlier pages does not trigger it.
        if ((anAdapter.getItems() == null || anAdapter.getItems().isEmpty()) && countData == 0) {
            presentFragment(NoWineFragment.newInstance());
        }
    }

    @Override
    public void onReload() {
        // Clearing before requesting leaves the adapter empty, so the callbacks above can present
        // the empty-state or no-connection screen again if the reload brings nothing.
        getAdapter().clear();
        getAdapter().requestDataForNextPage();
    }

    /**
     * Treat items from the server and insert a date cell before each new date
     * @param items The items to treat
     * @return The treated items
     */
    @SuppressWarnings("unchecked")
    protected List<? extends Parcelable> treatPosts(List<Post> items) {
        // An empty page is returned as it is, without headers.
        if (!items.isEmpty()) {
            DateCellData current = null;
            List<Parcelable> treatedPosts = new ArrayList<Parcelable>();
            // The comparison date is seeded from the last loaded item so a page that continues the
            // same day gets no duplicate header; that item is cast to Post, which holds for lists
            // built by this method since each non-empty one ends with a post.
            if (getAdapter().getItems() != null && !getAdapter().getItems().isEmpty()) {
                current = generateDateCellData(((Post) getAdapter().getItem(getAdapter().getItems().size() - 1)).getDate());
            }
            for (Post p: items) {
                DateCellData postDate = generateDateCellData(p.getDate());
                // Example: with an empty adapter and posts on days A, A, B, current starts null,
                // equals(null) is false, and the result is header A, post, post, header B, post;
                // if the last loaded post was already on day A, the first header is skipped.
                if (!postDate.equals(current)) {
                    treatedPosts.add(postDate);
                    current = postDate;
                }
                treatedPosts.add(p);
            }
            return treatedPosts;
        }
        return items;
    }

    /**
     * Generate a DateCellData object according to a date
     * @param d The date
     * @return The DateCellData object
     */
    public DateCellData generateDateCellData(Date d) {
        DateCellData dcd = new DateCellData();
        // The formatter is built on first use from the timeline format string and the activity's
        // locale, so the first call needs the fragment attached to an activity.
        if (dateFormat == null) {
            this.dateFormat = new SimpleDateFormat(this.getString(R.string.date_format_timeline), this.getActivity().getResources().getConfiguration().locale);
        }
        dcd.setDate(d);
        dcd.setDateString(this.dateFormat.format(d));
        return dcd;
    }

    @Override
    protected void configureAdapter() {
        super.configureAdapter();
        // Row selection is disabled; cell taps are reported through the ITimelineCellListener
        // methods below.
        getAdapter().setSelectionEnabled(false);
    }

    @Override
    protected ICellDrawer createCellDrawer() {
        // The drawer receives this fragment as its listener, which is how the cell callbacks below
        // get invoked.
        return new TimelineCellDrawer(getActivity(), this);
    }

    @Override
    public void onUserClicked(User aUser) {
        getNavigationFragmentController().pushFragment(ProfileParallaxFragment.newInstance(aUser), new FragmentControllerOptions(true));
    }

    @Override
    public void onHashTagClicked(String aHashTag) {
        // A tapped hashtag becomes a search criteria holding that single tag, and the results
        // screen is pushed.
        PostsCriteria postCriteria = new PostsCriteria();
        List<Tag> tags = new ArrayList<Tag>();
        tags.add(new Tag(aHashTag));
        postCriteria.setTags(tags);
        getNavigationFragmentController().pushFragment(SearchResultFragment.newInstance(postCriteria), new FragmentControllerOptions(true));
    }

    @Override
    public void onLikeClicked(int aPosition) {
        final Post post = ((Post) getAdapter().getItem(aPosition));

        // The post service is injected on the first like, so cancelCurrentServicesTasks only sees
        // it once it exists.
        if(this.postService == null) {
            this.postService = DependencyInjectorHelper.inject(IPostService.class);
        }
        final LikePostData aLikePostData = new LikePostData();
        // The state sent reflects the post's current status: LIKE when the post is already liked,
        // DISLIKE when getLiked is null or false.
        aLikePostData.setState((post.getLiked() == null || !post.getLiked() ? LikeState.DISLIKE : LikeState.LIKE));
        aLikePostData.setPostId(post.getId());
        aLikePostData.setToken(getUserManager().getConnectedUser().getToken());
        postService.postLike(aLikePostData, new AbstractPWTaskResultListener<CommonResult>() {
            @Override
            public void onResult(TaskResponse<CommonResult> aResponse) {
                super.onResult(aResponse);
                if (aResponse.getException() == null) {
                    // On success the local post is flipped to match: sending LIKE marks it unliked
                    // and removes the connected user from its likers, otherwise it marks it liked
                    // and appends the user, creating the likers list if it is null; removal relies
                    // on User.equals matching the stored liker.
                    if(aLikePostData.getState() == LikeState.LIKE) {
                        post.setLiked(false);
                        if(post.getLikers() != null) {
                            post.getLikers().remove(AbstractPostListFragment.this.getUserManager().getConnectedUser());
                        }
                    }
                    else  {
                        post.setLiked(true);
                        if(post.getLikers() == null) {
                            post.setLikers(new ArrayList<User>());
                        }
                        post.getLikers().add(AbstractPostListFragment.this.getUserManager().getConnectedUser());
                    }
                } else {
                    AbstractPostListFragment.this.displayErrorMessage(R.string.message_network_error, true);
                }
                // The adapter is redrawn on both outcomes so the cell reflects the post's current
                // state.
                AbstractPostListFragment.this.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onWineClicked(int aPosition) {
        // currentPost is recorded on wine, comment, more and venue taps; the share, report and
        // edit callbacks later read it.
        currentPost = ((Post) getAdapter().getItem(aPosition));
        getNavigationFragmentController().pushFragment(WineParallaxFragment.newInstance(currentPost), new FragmentControllerOptions(true));
    }

    @Override
    public void onCommentClicked(int aPosition) {
        currentPost = ((Post) getAdapter().getItem(aPosition));
        getNavigationFragmentController().pushFragment(CommentsFragment.newInstance(currentPost), new FragmentControllerOptions(true));
    }

    @Override
    public void onMoreClicked(int aPosition) {
        currentPost = ((Post) getAdapter().getItem(aPosition));
        // The menu is shown as a dialog in the child fragment manager and is given a boolean
        // telling whether the post's owner equals the connected user.
        AlertDialogContextMenuFragment.newInstance(PostContextMenuFragment.newInstance(this, currentPost.getOwner().equals(getConnectedUser()))).show(getChildFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void onVenueClick(int aPosition) {
        currentPost = (Post) getAdapter().getItem(aPosition);
        // Posts without a venue ignore the tap.
        if (currentPost.getVenue() != null) {
            getNavigationFragmentController().pushFragment(VenueParallaxFragment.newInstance(currentPost.getVenue()), new FragmentControllerOptions(true));
        }
    }

    @Override
    public void onPostClicked(int aPosition) {
        getNavigationFragmentController().pushFragment(PostDetailLiteFragment.newInstance((Post) getAdapter().getItem(aPosition)), new FragmentControllerOptions(true));
    }

    @Override
    public void onMoreLikersClick(Post post) {
        getNavigationFragmentController().pushFragment(PostLikersFragment.newInstance(post), new FragmentControllerOptions(true));
    }

    @Override
    public void onShareFacebook() {
        // Relies on currentPost having been set by onMoreClicked before the context menu was
        // shown; only the first argument differs from onShareTwitter.
        getNavigationFragmentController().pushFragment(ShareFragment.newInstance(0, currentPost), new FragmentControllerOptions(true));
    }

    @Override
    public void onShareTwitter() {
        getNavigationFragmentController().pushFragment(ShareFragment.newInstance(1, currentPost), new FragmentControllerOptions(true));
    }

    @Override
    public void onReport() {
        if(reportService == null) {
            reportService = DependencyInjectorHelper.inject(IReportingService.class);
        }

        // A report is sent only when no report task is running, so repeated taps while one is in
        // flight are ignored without any message.
        if(!reportService.isStarted()) {
            displayWarningMessage(R.string.report_processing, false);
            final ReportAbuseData aReportAbuseData = new ReportAbuseData();
            aReportAbuseData.setId(currentPost.getId());
            aReportAbuseData.setType(ReportAbuseType.POST_ABUSE);
            aReportAbuseData.setToken(getUserManager().getConnectedUser().getToken());
            reportService.reportAbuse(aReportAbuseData, new AbstractPWTaskResultListener<CommonResult>() {
                @Override
                public void onResult(TaskResponse<CommonResult> aResponse) {
                    super.onResult(aResponse);
                    if (aResponse.getException() == null) {
                        // A reply without an exception but with a code other than OK shows no
                        // message.
                        if(aResponse.getResult().getCode().intValue() == ResultCode.OK) {
                            AbstractPostListFragment.this.displaySuccessMessage(R.string.report_post_success, true);
                        }
                    } else {
                        AbstractPostListFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                    }
                }
            });
        }
    }

    @Override
    public void onEdit() {
        // Edits currentPost, the post last selected from a cell.
        getNavigationFragmentController().pushFragment(EditPostParallaxFragment.newInstance(currentPost), new FragmentControllerOptions(true));
    }

    @Override
    public void onStop() {
        // Each lazily injected service that exists is told to cancel before the superclass stop
        // runs.
        cancelCurrentServicesTasks();
        super.onStop();
    }

    /**
     * Cancel the current services
     */
    protected void cancelCurrentServicesTasks() {
        // Null checks skip services that were never injected.
        if(postService != null) {
            postService.cancel();
        }
        if(reportService != null) {
            reportService.cancel();
        }
        if(notificationService != null) {
            notificationService.cancel();
        }
    }

    /**
     * Get the user manager
     * @return The user manager
     */
    protected IUserManager getUserManager() {
        // Injected once and cached; getConnectedUser and the like and report requests all go
        // through this.
        if(userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        return this.userManager;
    }

    /**
     * Get the connected user
     * @return The connected user
     */
    protected User getConnectedUser() {
        return getUserManager().getConnectedUser();
    }
}
