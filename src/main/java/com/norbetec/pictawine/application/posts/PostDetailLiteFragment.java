/*
 * Shows one post with its picture, a read-only star rating and buttons for liking, commenting,
 * opening the wine and a context menu. Each button either pushes a new fragment or calls a service
 * that is injected on first use. The like and report calls run asynchronously and update the
 * screen in their result listeners. The post field is the shared state: it is set through
 * newInstance or restored from the saved bundle, and it is read by every handler. Its liked flag
 * and likers list are changed only by the like callback. Tabs of an enclosing tab bar controller
 * are hidden while this screen is resumed, and pending service tasks are cancelled when it stops.
 */
package com.norbetec.pictawine.application.posts;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabBarFragmentController;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.comments.CommentsFragment;
import com.norbetec.pictawine.application.formfragments.AlertDialogContextMenuFragment;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.share.IShareSelectFragmentListener;
import com.norbetec.pictawine.application.share.PostContextMenuFragment;
import com.norbetec.pictawine.application.share.ShareFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.wines.WineParallaxFragment;
import com.norbetec.pictawine.domains.classes.data.LikePostData;
import com.norbetec.pictawine.domains.classes.data.ReportAbuseData;
import com.norbetec.pictawine.domains.classes.likes.LikeState;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.reporting.ReportAbuseType;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.posts.IPostService;
import com.norbetec.pictawine.domains.interfaces.reporting.IReportingService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.util.ArrayList;

public class PostDetailLiteFragment extends AbstractMessageBoxFragment implements IShareSelectFragmentListener {

    /**
     * Tag under which the context menu dialog is shown in the child fragment manager.
     */
    private static final String DIALOG_TAG = "DIALOG";

    /**
     * Post being shown; onCreateView and every handler dereference it, so it must be set before
     * the view is created.
     */
    private Post post;
    /**
     * Like button, kept so refreshLike and the like handler can update its selected state, which
     * mirrors the post's liked flag.
     */
    private View likeView;

    /**
     * The services are injected lazily on first use and stay null until then, which is why the
     * stop handler checks them for null before cancelling.
     */
    private IPostService postService;
    private IUserManager userManager;
    private IReportingService reportService;

    /**
     * Builds the fragment through the dependency injector rather than a constructor and attaches
     * the post before any view is created.
     */
    public static PostDetailLiteFragment newInstance(Post p) {
        PostDetailLiteFragment pdf = DependencyInjectorHelper.inject(PostDetailLiteFragment.class);
        pdf.setPost(p);
        return pdf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        likeView = searchView(R.id.fragment_post_detail_lite_like, v);
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLikeClick();
            }
        });
        searchView(R.id.fragment_post_detail_lite_comment, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCommentClick();
            }
        });
        searchView(R.id.fragment_post_detail_lite_wine, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleWineClick();
            }
        });
        searchView(R.id.fragment_post_detail_lite_more, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMoreClick();
            }
        });
        RatingBar bar = searchView(R.id.fragment_post_detail_lite_rating, v, RatingBar.class);
        // A null rate shows zero stars; intValue drops any fractional part, so only whole stars
        // are shown.
        bar.setRating(post.getRate() == null ? 0 : post.getRate().intValue());
        bar.setClickable(false);
        // Consume all touches so the rating stays read-only
        bar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The picture is fetched only when the post has one; otherwise the image view is left
        // untouched.
        if (post.getPicture() != null) {
            try {
                HttpRequest request = new HttpRequest(post.getPicture());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                cacheInfo.setCacheDuration(86400);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                searchView(R.id.fragment_post_detail_lite_image, v, WebImageView.class).loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }
        }
        // Sets the like button's initial state from the post before the view is returned.
        refreshLike();
        return v;
    }

    private void refreshLike() {
        // A null liked flag counts as not liked. This is called again after every like response,
        // so after a failed request it undoes the immediate toggle made in handleLikeClick.
        likeView.setSelected(post.getLiked() == null ? false : post.getLiked());
    }

    protected void handleMoreClick() {
        // Opens the post context menu as a dialog and passes this fragment as its listener, so
        // share, report and edit choices come back through the callbacks below. The boolean tells
        // the menu whether the connected user owns the post, compared with User.equals.
        AlertDialogContextMenuFragment.newInstance(PostContextMenuFragment.newInstance(this, post.getOwner().equals(getConnectedUser()))).show(getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleWineClick() {
        // Pushes the wine screen for this post; the comment handler below does the same for the
        // comments screen.
        getNavigationFragmentController().pushFragment(WineParallaxFragment.newInstance(post), new FragmentControllerOptions(true));
    }

    protected void handleCommentClick() {
        getNavigationFragmentController().pushFragment(CommentsFragment.newInstance(post), new FragmentControllerOptions(true));
    }

    @Override
    public void onShareFacebook() {
        // The Facebook callback passes 0 and the Twitter callback passes 1 as the first
        // ShareFragment argument; both share the same post.
        getNavigationFragmentController().pushFragment(ShareFragment.newInstance(0, post), new FragmentControllerOptions(true));
    }

    @Override
    public void onShareTwitter() {
        getNavigationFragmentController().pushFragment(ShareFragment.newInstance(1, post), new FragmentControllerOptions(true));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tabs are hidden only when the context fragment is a tab bar controller. onPause shows
        // them again, so the two overrides must stay paired or the tabs remain hidden after
        // leaving.
        if (getContextFragment() instanceof TabBarFragmentController) {
            ((TabBarFragmentController) getContextFragment()).hideTabs();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getContextFragment() instanceof TabBarFragmentController) {
            ((TabBarFragmentController) getContextFragment()).showTabs();
        }
    }

    @Override
    public void onReport() {
        if (reportService == null) {
            reportService = DependencyInjectorHelper.inject(IReportingService.class);
        }
        // While a report is already running, further taps do nothing, so only one report request
        // is in flight.
        if (reportService.isStarted()) {
            return;
        }
        // The toast is shown before the request starts, so it appears even if the request then
        // fails.
        Toast.makeText(getActivity(), R.string.report_processing, Toast.LENGTH_LONG).show();
        final ReportAbuseData aReportAbuseData = new ReportAbuseData();
        aReportAbuseData.setId(post.getId());
        aReportAbuseData.setType(ReportAbuseType.POST_ABUSE);
        aReportAbuseData.setToken(getConnectedUser().getToken());
        reportService.reportAbuse(aReportAbuseData, new AbstractPWTaskResultListener<CommonResult>() {
            @Override
            public void onResult(TaskResponse<CommonResult> response) {
                super.onResult(response);
                if (response.getException() != null) {
                    displayErrorMessage(R.string.network_error_try_again, true);
                } else {
                    // Only an OK result code shows a message; any other code ends without
                    // feedback.
                    if (response.getResult().getCode().intValue() == ResultCode.OK) {
                        displaySuccessMessage(R.string.report_post_success, true);
                    }
                }
            }
        });
    }

    @Override
    public void onEdit() {
        // Reached from the context menu; pushes the edit screen for the same post.
        getNavigationFragmentController().pushFragment(EditPostParallaxFragment.newInstance(post), new FragmentControllerOptions(true));
    }

    protected void handleLikeClick() {
        // The button is toggled at once, before any request: a null or false liked flag makes it
        // selected. The post itself is not changed until the response arrives.
        likeView.setSelected(post.getLiked() == null || !post.getLiked());
        if (postService == null) {
            postService = DependencyInjectorHelper.inject(IPostService.class);
        }
        if (userManager == null) {
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }

        // While a like request is already running, further taps do not send another one.
        if (postService.isStarted()) {
            return;
        }

        final LikePostData aLikePostData = new LikePostData();
        // The state sent is the post's current liked flag, not the target: a liked post sends
        // LIKE, and an unliked or null one sends DISLIKE. The callback below inverts it.
        aLikePostData.setState(post.getLiked() != null && post.getLiked() ? LikeState.LIKE : LikeState.DISLIKE);
        aLikePostData.setPostId(post.getId());
        aLikePostData.setToken(userManager.getConnectedUser().getToken());

        postService.postLike(aLikePostData, new AbstractPWTaskResultListener<CommonResult>() {

            @Override
            public void onResult(TaskResponse<CommonResult> response) {
                super.onResult(response);
                if (response.getException() != null) {
                    displayErrorMessage(R.string.message_network_error, true);
                } else {
                    // On success the flag flips opposite to the state sent. For example, a post
                    // with a null liked flag sends DISLIKE, then becomes liked, gets a new likers
                    // list if it had none, and has the connected user added to it. Sending LIKE
                    // sets liked to false and removes the user from any existing list.
                    if (aLikePostData.getState() == LikeState.LIKE) {
                        post.setLiked(false);
                        if (post.getLikers() != null) {
                            post.getLikers().remove(userManager.getConnectedUser());
                        }
                    } else {
                        post.setLiked(true);
                        if (post.getLikers() == null) {
                            post.setLikers(new ArrayList<User>());
                        }
                        post.getLikers().add(userManager.getConnectedUser());
                    }
                }
                // This runs for errors too, so after a failed request the button returns to the
                // post's unchanged flag.
                refreshLike();
            }
        });
    }

    @Override
    public String getTrackedViewName() {
        return "Post";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_post_detail_lite;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    private static final String POST_BUNDLE_KEY = "POST";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The post is saved as a Parcelable so onReceiveBundle can restore it under the same key.
        outState.putParcelable(POST_BUNDLE_KEY, post);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);

        // Replaces the post with the saved copy; the key must match the one written in
        // onSaveInstanceState.
        post = bundle.getParcelable(POST_BUNDLE_KEY);
    }

    @Override
    public void onStop() {
        // Pending like and report tasks are cancelled before the superclass stop runs.
        canceCurrentServicesTasks();
        super.onStop();
    }

    private void canceCurrentServicesTasks() {
        // Only services already injected are cancelled, because both stay null until their first
        // use.
        if (postService != null) {
            postService.cancel();
        }
        if (reportService != null) {
            reportService.cancel();
        }
    }

    public User getConnectedUser() {
        // Uses the same lazily injected user manager field as handleLikeClick, so both work with
        // one instance.
        return getUserManager().getConnectedUser();
    }

    public IUserManager getUserManager() {
        if (userManager == null) {
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        return userManager;
    }

}
