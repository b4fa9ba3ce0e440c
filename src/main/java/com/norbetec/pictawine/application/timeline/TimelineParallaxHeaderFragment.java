/*
 * Runs a rotating header slideshow of the connected user's posts, using three image views: one
 * visible and two background views preloaded with the previous and next post's picture.
 * reloadPictures shows the current post and starts a 5000 ms random pan of the visible picture.
 * When the pan ends, swapRightBackgroundView moves to the next post, swaps which view object is
 * visible, crossfades and starts a new pan, so the slideshow keeps itself going. Swipes reach the
 * same swap methods through the gesture listener, and a tap opens the shown post. The "more"
 * button stores the shown post in postClicked, and the context menu's share, report and edit
 * callbacks act on it.
 */
package com.norbetec.pictawine.application.timeline;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.DimensionUtils;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.navigation.classes.parallax.ParallaxFragment;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.formfragments.AlertDialogContextMenuFragment;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.posts.EditPostParallaxFragment;
import com.norbetec.pictawine.application.posts.PostDetailLiteFragment;
import com.norbetec.pictawine.application.share.IShareSelectFragmentListener;
import com.norbetec.pictawine.application.share.PostContextMenuFragment;
import com.norbetec.pictawine.application.share.ShareFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.PostsCriteria;
import com.norbetec.pictawine.domains.classes.data.ReportAbuseData;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.reporting.ReportAbuseType;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.PostsResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.posts.IPostService;
import com.norbetec.pictawine.domains.interfaces.reporting.IReportingService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows posts from requestData, setPosts or a restored bundle, and keeps the enclosing parallax
 * header locked until posts are available.
 */
public class TimelineParallaxHeaderFragment extends AbstractMessageBoxFragment implements IShareSelectFragmentListener {

    /**
     * The same keys are written in onSaveInstanceState and read in onReceiveBundle, so they must
     * stay equal in both places.
     */
    private static final String POSTS_BUNDLE_KEY = "POST";
    private static final String CURRENT_PICTURE_BUNDLE_KEY = "CURRENT_PICTURE";
    /**
     * 50 dp converted to pixels once, at class load, through the shared application context (for
     * example 100 px at a density of 2). Negative margins of this size let each picture overflow
     * its slot on every side, which leaves room for the pan in animateVisibleView.
     */
    private static final int MARGIN_VALUE = DimensionUtils.convertDpToPxSize(SharedApplicationContext.getSharedApplicationContext(), 50.0f);

    /**
     * Tag for the context menu dialog, shown through the child fragment manager.
     */
    private static final String DIALOG_TAG = "DIALOG_HEADER";

    /**
     * The swap methods exchange these three references, so the same view objects take turns in
     * each role; a view's role is decided only by which field holds it at the time.
     */
    private WebImageView visibleWebImageView;
    private WebImageView backgroundLeftWebImageView;
    private WebImageView backgroundRightWebImageView;
    private TextView dateView;
    private TextView cityView;
    /**
     * Null until posts are loaded; currentPost indexes into it and is wrapped at both ends by the
     * swap methods.
     */
    private List<Post> posts;
    private int currentPost;
    private SimpleDateFormat timeFormat;
    private View contentLayout;
    /**
     * Post that was on screen when "more" was tapped. The menu callbacks use it rather than
     * currentPost because the slideshow may move on while the menu is open.
     */
    private Post postClicked;
    private IPostService postService;
    private IReportingService reportService;
    private IUserManager userManager;

    public static TimelineParallaxHeaderFragment newInstance() {
        return DependencyInjectorHelper.inject(TimelineParallaxHeaderFragment.class);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Root view from the base class; every searchView lookup below runs against it.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Built from a string resource and the device locale; drawCurrentPost uses it for the date
        // label.
        this.timeFormat = new SimpleDateFormat(this.getActivity().getString(R.string.date_format_timeline_header), this.getActivity().getResources().getConfiguration().locale);
        this.contentLayout = this.searchView(R.id.fragment_timeline_parallax_header_content_layout, v);
        this.visibleWebImageView = this.searchView(R.id.fragment_timeline_parallax_header_visible_image_view, v, WebImageView.class);
        this.backgroundLeftWebImageView = this.searchView(R.id.fragment_timeline_parallax_header_background_left_image_view, v, WebImageView.class);
        this.backgroundRightWebImageView = this.searchView(R.id.fragment_timeline_parallax_header_background_right_image_view, v, WebImageView.class);
        // One detector and one touch listener are shared by all three image views. Because the
        // views swap roles, the gestures reach the same listener whichever view is currently on
        // top.
        final GestureDetector gesture = new GestureDetector(this.getActivity(), new TimelineParallaxHeaderGestureListener());
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gesture.onTouchEvent(event);
            }
        };
        this.visibleWebImageView.setOnTouchListener(touchListener);
        this.backgroundLeftWebImageView.setOnTouchListener(touchListener);
        this.backgroundRightWebImageView.setOnTouchListener(touchListener);
        // Every picture starts at -MARGIN_VALUE on all four sides, which is also the resting
        // position the fade-out listeners restore, so each pan starts from known margins.
        RelativeLayout.LayoutParams visibleParams = (RelativeLayout.LayoutParams) this.visibleWebImageView.getLayoutParams();
        visibleParams.bottomMargin = -MARGIN_VALUE;
        visibleParams.topMargin = -MARGIN_VALUE;
        visibleParams.rightMargin = -MARGIN_VALUE;
        visibleParams.leftMargin = -MARGIN_VALUE;
        this.visibleWebImageView.setLayoutParams(visibleParams);
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) this.backgroundLeftWebImageView.getLayoutParams();
        leftParams.bottomMargin = -MARGIN_VALUE;
        leftParams.topMargin = -MARGIN_VALUE;
        leftParams.rightMargin = -MARGIN_VALUE;
        leftParams.leftMargin = -MARGIN_VALUE;
        this.backgroundLeftWebImageView.setLayoutParams(leftParams);
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) this.backgroundRightWebImageView.getLayoutParams();
        rightParams.bottomMargin = -MARGIN_VALUE;
        rightParams.topMargin = -MARGIN_VALUE;
        rightParams.rightMargin = -MARGIN_VALUE;
        rightParams.leftMargin = -MARGIN_VALUE;
        this.backgroundRightWebImageView.setLayoutParams(rightParams);

        this.dateView = this.searchView(R.id.fragment_timeline_parallax_header_date, v, TextView.class);
        this.cityView = this.searchView(R.id.fragment_timeline_parallax_header_city, v, TextView.class);
        // Measures a fixed sample string at the date view's text size and gives both labels that
        // width, so the labels keep one size as dates and cities change.
        Paint paint = new Paint();
        paint.setTextSize(this.dateView.getTextSize());
        float width = paint.measureText("31 Septembre 2014");
        this.dateView.setWidth((int) width);
        this.cityView.setWidth((int) width);

        // Opens the context menu for the post on screen.
        this.searchView(R.id.cell_post_timeline_more, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMoreClick();
            }
        });

        // With no posts yet, the enclosing ParallaxFragment's header stays locked until
        // requestData succeeds; with posts already set or restored, the pictures start at once.
        // The cast expects the context fragment to be a ParallaxFragment.
        if(this.posts == null) {
            ((ParallaxFragment) this.getContextFragment()).setLockHeader(true);
        } else {
            this.reloadPictures();
        }
        return v;
    }

    /**
     * Expects posts to hold at least one entry. It passes the menu a flag telling whether the
     * post's owner equals the connected user.
     */
    protected void handleMoreClick() {
        this.postClicked = this.posts.get(this.currentPost);
        AlertDialogContextMenuFragment.newInstance(PostContextMenuFragment.newInstance(this, this.postClicked.getOwner().equals(this.getConnectedUser()))).show(this.getChildFragmentManager(), DIALOG_TAG);
    }


    /**
     * Injects the post service lazily and asks for at most 6 of the connected user's posts. Only
     * an OK result with a non-empty list replaces posts, restarts the pictures and unlocks the
     * header. Exceptions, other codes and empty lists leave everything as it was, and the header
     * stays locked.
     */
    public void requestData() {
        if(this.postService == null) {
            this.postService = DependencyInjectorHelper.inject(IPostService.class);
        }
        PostsCriteria criteria = new PostsCriteria();
        criteria.setUserId(this.getConnectedUser().getId());
        criteria.setToken(this.getConnectedUser().getToken());
        criteria.setLimit(6);
        this.postService.posts(criteria, new AbstractPWTaskResultListener<PostsResult>() {
            @Override
            public void onResult(TaskResponse<PostsResult> response) {
                super.onResult(response);
                if (response.getException() == null) {
                    switch (response.getResult().getCode()) {
                        case ResultCode.OK:
                            if (response.getResult().getPosts() != null && !response.getResult().getPosts().isEmpty()) {
                                TimelineParallaxHeaderFragment.this.posts = response.getResult().getPosts();
                                TimelineParallaxHeaderFragment.this.reloadPictures();
                                ((ParallaxFragment) TimelineParallaxHeaderFragment.this.getContextFragment()).setLockHeader(false);
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_timeline_parallax_header;
    }

    /**
     * Loads the neighbours of currentPost into the two background views, wrapping at both ends.
     * With 6 posts and currentPost 0, the left view gets index 5 and the right view gets index 1;
     * at index 5 they get 4 and 0. With a single post, both get index 0.
     */
    private void preloadURLs() {
        if(this.posts != null) {
            int count = this.posts.size();
            if (count > 0) {
                URL previousURL;
                if (this.currentPost == 0) {
                    previousURL = this.posts.get(count - 1).getPicture();
                } else {
                    previousURL = this.posts.get(this.currentPost - 1).getPicture();
                }
                // One cache setting, with the same duration as in reloadPictures, is shared by
                // both requests.
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                cacheInfo.setCacheDuration(86400);
                HttpRequest previousRequest = new HttpRequest(previousURL);
                previousRequest.setCacheInfo(cacheInfo);
                this.backgroundLeftWebImageView.loadImage(previousRequest);
                URL nextURL;
                if (this.currentPost < (count - 1)) {
                    nextURL = this.posts.get(this.currentPost + 1).getPicture();
                } else {
                    nextURL = this.posts.get(0).getPicture();
                }
                HttpRequest nextRequest = new HttpRequest(nextURL);
                nextRequest.setCacheInfo(cacheInfo);
                this.backgroundRightWebImageView.loadImage(nextRequest);
            }
        }
    }

    /**
     * Before onCreateView has set visibleWebImageView, calls from setPosts only store the list,
     * and onCreateView calls this method again later. The order is: load the visible picture,
     * preload its neighbours, draw the labels, then start the pan that drives the slideshow.
     */
    public void reloadPictures() {
        if(this.visibleWebImageView != null && this.posts != null && !this.posts.isEmpty()) {
            HttpCacheInfo cacheInfo = new HttpCacheInfo();
            cacheInfo.setCacheDuration(86400);
            HttpRequest request = new HttpRequest(this.posts.get(this.currentPost).getPicture());
            request.setCacheInfo(cacheInfo);
            this.visibleWebImageView.loadImage(request);
            this.preloadURLs();
            this.drawCurrentPost();
            this.animateVisibleView();
        }
    }

    /**
     * Pans the visible picture from its current margins to random target margins over 5000 ms by
     * rewriting its layout params every frame, so the view's layout moves and not just its
     * drawing. When the pan ends, swapRightBackgroundView starts the next pan, which keeps the
     * loop running.
     */
    private void animateVisibleView() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.visibleWebImageView.getLayoutParams();
        // Pick a random corner/side to pan the visible picture towards
        int randomSide = ((int) (Math.random() * 10)) % 4;
        // (int)(Math.random() * 10) gives 0 to 9. Taken modulo 4, the values 0 and 1 come up three
        // times each and the values 2 and 3 twice each; taken modulo 3, the value 0 comes up four
        // times and the values 1 and 2 three times each.
        int randomPosition = ((int) (Math.random() * 10)) % 3;

        int newLeftMargin = 0;
        int newRightMargin = 0;
        int newTopMargin = 0;
        int newBottomMargin = 0;

        // Each side keeps two margins at -MARGIN_VALUE and picks the other two from the position.
        // Side 0 pulls toward the top-left, 1 toward the top-right, 2 toward the bottom-left and 3
        // toward the bottom-right. Position 1 sets both of the picked margins to 0, position 0
        // sets the horizontal one to -MARGIN_VALUE, and position 2 sets the vertical one to
        // -MARGIN_VALUE.
        if(randomSide == 0) {
            newLeftMargin = (randomPosition == 0) ? -MARGIN_VALUE : 0;
            newTopMargin = (randomPosition == 2) ? -MARGIN_VALUE : 0;
            newRightMargin = -MARGIN_VALUE;
            newBottomMargin = newRightMargin;
        } else if(randomSide == 1) {
            newRightMargin = (randomPosition == 0) ? -MARGIN_VALUE : 0;
            newTopMargin = (randomPosition == 2) ? -MARGIN_VALUE : 0;
            newLeftMargin = -MARGIN_VALUE;
            newBottomMargin = newLeftMargin;
        } else if(randomSide == 2) {
            newLeftMargin = (randomPosition == 0) ? -MARGIN_VALUE : 0;
            newBottomMargin = (randomPosition == 2) ? -MARGIN_VALUE : 0;
            newRightMargin = -MARGIN_VALUE;
            newTopMargin = newRightMargin;
        } else if(randomSide == 3) {
            newRightMargin = (randomPosition == 0) ? -MARGIN_VALUE : 0;
            newBottomMargin = (randomPosition == 2) ? -MARGIN_VALUE : 0;
            newLeftMargin = -MARGIN_VALUE;
            newTopMargin = newLeftMargin;
        }
        // Start margins and distances are captured once, so each frame interpolates in a straight
        // line. For example, with a start of -100 and a target of 0, the margin is -50 at
        // interpolatedTime 0.5.
        final int diffLeftMargin = newLeftMargin - params.leftMargin;
        final int diffRightMargin = newRightMargin - params.rightMargin;
        final int diffTopMargin = newTopMargin - params.topMargin;
        final int diffBottomMargin = newBottomMargin - params.bottomMargin;
        final int baseLeftMargin = params.leftMargin;
        final int baseRightMargin = params.rightMargin;
        final int baseTopMargin = params.topMargin;
        final int baseBottomMargin = params.bottomMargin;

        Animation moveAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Reads the view through the field on every frame, so after a swap the remaining
                // frames apply to whichever view is visible at that moment.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) TimelineParallaxHeaderFragment.this.visibleWebImageView.getLayoutParams();
                params.leftMargin = baseLeftMargin + (int) (diffLeftMargin * interpolatedTime);
                params.rightMargin = baseRightMargin + (int) (diffRightMargin * interpolatedTime);
                params.topMargin = baseTopMargin + (int) (diffTopMargin * interpolatedTime);
                params.bottomMargin = baseBottomMargin + (int) (diffBottomMargin * interpolatedTime);
                TimelineParallaxHeaderFragment.this.visibleWebImageView.setLayoutParams(params);
            }
        };
        moveAnimation.setDuration(5000);
        moveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cancels the finished pan, then advances to the next post; that swap starts a
                // fresh pan.
                animation.cancel();
                TimelineParallaxHeaderFragment.this.swapRightBackgroundView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.visibleWebImageView.startAnimation(moveAnimation);

    }

    /**
     * Advances the index with wraparound (with 6 posts, 5 goes to 0) and promotes the right
     * background view, which preloadURLs already filled with the next picture. The new picture
     * fades in from alpha 0.5 and the old one fades out to 0, both over 2000 ms; fill-after keeps
     * the final alphas. The next pan starts at once, without waiting for the fade.
     */
    private void swapRightBackgroundView() {
        if(this.posts != null) {
            int count = this.posts.size();
            if (this.currentPost < (count - 1)) {
                ++this.currentPost;
            } else {
                this.currentPost = 0;
            }
            WebImageView visibleView = this.visibleWebImageView;
            this.visibleWebImageView = this.backgroundRightWebImageView;
            this.backgroundRightWebImageView = visibleView;

            AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
            AlphaAnimation fadeInAnim = new AlphaAnimation(0.5f, 1.0f);

            fadeOutAnim.setDuration(2000);
            fadeInAnim.setDuration(2000);
            fadeOutAnim.setFillAfter(true);
            fadeInAnim.setFillAfter(true);
            fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                // After the old picture has faded out, it returns to the resting margins and gets
                // reloaded as a neighbour. The visible view is raised, and only now do the labels
                // change, 2000 ms after the swap began.
                @Override
                public void onAnimationEnd(Animation animation) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) TimelineParallaxHeaderFragment.this.backgroundRightWebImageView.getLayoutParams();
                    params.bottomMargin = -MARGIN_VALUE;
                    params.topMargin = -MARGIN_VALUE;
                    params.rightMargin = -MARGIN_VALUE;
                    params.leftMargin = -MARGIN_VALUE;
                    TimelineParallaxHeaderFragment.this.backgroundRightWebImageView.setLayoutParams(params);
                    TimelineParallaxHeaderFragment.this.preloadURLs();
                    TimelineParallaxHeaderFragment.this.visibleWebImageView.bringToFront();
                    TimelineParallaxHeaderFragment.this.drawCurrentPost();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The fade-in starts before the fade-out, and both start before the new pan, whose own
            // animation then replaces the fade-in on the same view.
            this.visibleWebImageView.startAnimation(fadeInAnim);
            this.backgroundRightWebImageView.startAnimation(fadeOutAnim);
            this.animateVisibleView();
        }
    }

    /**
     * Raises the text overlay and the message box back above the pictures, which the swap
     * listeners bring to the front. The city label is cleared whenever the venue, its address or
     * its city is missing.
     */
    protected void drawCurrentPost() {
        this.contentLayout.bringToFront();
        this.getMessageBox().bringToFront();
        Post p = this.posts.get(this.currentPost);
        this.dateView.setText(this.timeFormat.format(p.getDate()));
        if(p.getVenue() != null && p.getVenue().getAddress() != null && p.getVenue().getAddress().getCity() != null) {
            this.cityView.setText(p.getVenue().getAddress().getCity());
        } else {
            this.cityView.setText("");
        }
    }

    /**
     * Mirror image of swapRightBackgroundView: steps back, so index 0 wraps to count - 1, and
     * promotes the left background view, which holds the previous picture.
     */
    private void swapLeftBackgroundView() {
        if(this.posts != null) {
            int count = this.posts.size();
            if (this.currentPost > 0) {
                --this.currentPost;
            } else {
                this.currentPost = count - 1;
            }

            WebImageView visibleView = this.visibleWebImageView;
            this.visibleWebImageView = this.backgroundLeftWebImageView;
            this.backgroundLeftWebImageView = visibleView;

            AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
            AlphaAnimation fadeInAnim = new AlphaAnimation(0.5f, 1.0f);

            fadeOutAnim.setDuration(2000);
            fadeInAnim.setDuration(2000);
            fadeOutAnim.setFillAfter(true);
            fadeInAnim.setFillAfter(true);
            fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                // Same clean-up as in swapRightBackgroundView, applied to the view that now sits
                // in the left slot.
                @Override
                public void onAnimationEnd(Animation animation) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) TimelineParallaxHeaderFragment.this.backgroundLeftWebImageView.getLayoutParams();
                    params.bottomMargin = -MARGIN_VALUE;
                    params.topMargin = -MARGIN_VALUE;
                    params.rightMargin = -MARGIN_VALUE;
                    params.leftMargin = -MARGIN_VALUE;
                    TimelineParallaxHeaderFragment.this.backgroundLeftWebImageView.setLayoutParams(params);
                    TimelineParallaxHeaderFragment.this.preloadURLs();
                    TimelineParallaxHeaderFragment.this.visibleWebImageView.bringToFront();
                    TimelineParallaxHeaderFragment.this.drawCurrentPost();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.visibleWebImageView.startAnimation(fadeInAnim);
            this.backgroundLeftWebImageView.startAnimation(fadeOutAnim);
            this.animateVisibleView();
        }
    }

    public List<Post> getPosts() {
        return posts;
    }

    /**
     * Replaces the list and restarts the pictures; currentPost is kept as it is.
     */
    public void setPosts(List<Post> posts) {
        this.posts = posts;
        this.reloadPictures();
    }

    /**
     * Saves the posts and the current index so a restored fragment resumes at the same picture.
     * The list must be an ArrayList for the cast.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(POSTS_BUNDLE_KEY, (ArrayList<Post>) this.posts);
        outState.putInt(CURRENT_PICTURE_BUNDLE_KEY, this.currentPost);
    }

    /**
     * Reads back what onSaveInstanceState stored under the same keys; a missing index reads as 0.
     */
    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.posts = bundle.getParcelableArrayList(POSTS_BUNDLE_KEY);
        this.currentPost = bundle.getInt(CURRENT_PICTURE_BUNDLE_KEY);
    }

    /**
     * Pushes the share screen with target index 0 for the post chosen from the menu.
     */
    @Override
    public void onShareFacebook() {
        this.getNavigationFragmentController().pushFragment(ShareFragment.newInstance(0, this.postClicked), new FragmentControllerOptions(true));
    }

    @Override
    public void onShareTwitter() {
        // Same as onShareFacebook, but with target index 1.
        this.getNavigationFragmentController().pushFragment(ShareFragment.newInstance(1, this.postClicked), new FragmentControllerOptions(true));
    }

    /**
     * Does nothing while the reporting service reports it is already started. Otherwise it shows a
     * processing warning and reports the chosen post as abuse using the user's token. An OK code
     * shows a success message and an exception shows a network error; any other code shows nothing
     * more.
     */
    @Override
    public void onReport() {
        if (this.reportService == null) {
            this.reportService = DependencyInjectorHelper.inject(IReportingService.class);
        }
        if (!this.reportService.isStarted()) {
            this.displayWarningMessage(R.string.report_processing, false);
            ReportAbuseData reportAbuseData = new ReportAbuseData();
            reportAbuseData.setId(this.postClicked.getId());
            reportAbuseData.setType(ReportAbuseType.POST_ABUSE);
            reportAbuseData.setToken(this.getConnectedUser().getToken());
            this.reportService.reportAbuse(reportAbuseData, new AbstractPWTaskResultListener<CommonResult>() {
                @Override
                public void onResult(TaskResponse<CommonResult> response) {
                    super.onResult(response);
                    if (response.getException() == null) {
                        if (response.getResult().getCode().intValue() == ResultCode.OK) {
                            TimelineParallaxHeaderFragment.this.displaySuccessMessage(R.string.report_post_success, true);
                        }
                    } else {
                        TimelineParallaxHeaderFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                    }
                }
            });
        }
    }

    /**
     * Opens the post editor for the post chosen from the menu.
     */
    @Override
    public void onEdit() {
        this.getNavigationFragmentController().pushFragment(EditPostParallaxFragment.newInstance(this.postClicked), new FragmentControllerOptions(true));
    }

    public User getConnectedUser() {
        return this.getUserManager().getConnectedUser();
    }

    /**
     * Injects the user manager on first use; getConnectedUser and every request token go through
     * it.
     */
    public IUserManager getUserManager() {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        return this.userManager;
    }


    @Override
    public String getTrackedViewName() {
        return null;
    }

    /**
     * Cancels any running post or report request when the fragment stops. Services that were never
     * injected are skipped.
     */
    @Override
    public void onStop() {
        this.canceCurrentServicesTasks();
        super.onStop();
    }

    private void canceCurrentServicesTasks() {
        if (this.reportService != null) {
            this.reportService.cancel();
        }
        if(this.postService != null) {
            this.postService.cancel();
        }
    }

    /**
     * Gestures on the visible picture: a horizontal swipe to the left shows the next post and one
     * to the right the previous post, and a tap opens the post shown.
     */
    private class TimelineParallaxHeaderGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // The gesture is claimed from its first event, or the detector gets no fling or tap.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Mostly vertical flings are left alone.
            if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                return false;
            }
            // Both branches start a crossfade and a new pan straight away, even while a timed pan
            // is still running.
            if (velocityX < 0) {
                TimelineParallaxHeaderFragment.this.swapRightBackgroundView();
            } else {
                TimelineParallaxHeaderFragment.this.swapLeftBackgroundView();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            List<Post> posts = TimelineParallaxHeaderFragment.this.posts;
            if (posts == null || posts.isEmpty()) {
                return false;
            }
            // Opens the post at currentPost, which already points at the incoming post once a swap
            // has begun.
            TimelineParallaxHeaderFragment.this.getNavigationFragmentController().pushFragment(PostDetailLiteFragment.newInstance(posts.get(TimelineParallaxHeaderFragment.this.currentPost)), new FragmentControllerOptions(true));
            return true;
        }
    }
}
