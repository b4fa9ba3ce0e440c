/*
 * Hosts the wine detail screen as a parallax layout that pairs a header fragment with
 * WineParallaxContentFragment. It holds the post and its wine and runs the network calls for them.
 * newInstance wires up both children and seeds the wine from the post. onCreateView then calls
 * refreshWine, which fetches the full wine for the connected user and passes the result to both
 * children. The favorite, find, edit, share and report actions come from child buttons and the
 * post context menu; each injects its service on first use and updates the children from its
 * callback. onStop cancels whichever services were created.
 */
package com.norbetec.pictawine.application.wines;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.zaltarix.libraries.ui.navigation.classes.parallax.ParallaxFragment;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.formfragments.AlertDialogContextMenuFragment;
import com.norbetec.pictawine.application.share.IShareSelectFragmentListener;
import com.norbetec.pictawine.application.share.PostContextMenuFragment;
import com.norbetec.pictawine.application.share.ShareFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.WineCriteria;
import com.norbetec.pictawine.domains.classes.data.FavoritePostData;
import com.norbetec.pictawine.domains.classes.data.ReportAbuseData;
import com.norbetec.pictawine.domains.classes.favorites.FavoriteState;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.reporting.ReportAbuseType;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.WineResult;
import com.norbetec.pictawine.domains.classes.wines.Wine;
import com.norbetec.pictawine.domains.interfaces.favorites.IFavoriteService;
import com.norbetec.pictawine.domains.interfaces.reporting.IReportingService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.wines.IWineService;

public class WineParallaxFragment extends ParallaxFragment implements IWineParallaxFragment, IShareSelectFragmentListener {

    /**
     * Tag for the post context menu dialog in the child fragment manager.
     */
    private static final String DIALOG_TAG = "DIALOG";

    /**
     * Keys for saving and restoring the post and wine; onSaveInstanceState and onReceiveBundle
     * must use the same key for each value.
     */
    public static String WINE_PARALLAX_POST_BUNDLE_KEY = "WINE_PARALLAX_POST";
    public static String WINE_PARALLAX_WINE_BUNDLE_KEY = "WINE_PARALLAX_WINE";

    private Post post;
    private Wine wine;

    /**
     * Each service is injected on first need and stays null until then; onStop skips the null
     * ones.
     */
    private IWineService wineService;
    private IUserManager userManager;
    private IFavoriteService favoriteService;
    private IReportingService reportService;

    /**
     * p is dereferenced for its wine, so it must not be null. The content fragment also receives
     * the post because it checks the post's owner to decide whether the edit button shows. The
     * header sizing and scroll settings are fixed here, before the fragment is displayed.
     */
    public static WineParallaxFragment newInstance(Post p) {
        WineParallaxFragment wpf = DependencyInjectorHelper.inject(WineParallaxFragment.class);

        WineParallaxHeaderFragment wphf = WineParallaxHeaderFragment.newInstance();
        wpf.setHeaderFragment(wphf);

        WineParallaxContentFragment wpcf = WineParallaxContentFragment.newInstance();
        wpcf.setPost(p);
        wpf.setContentFragment(wpcf);

        wpf.setHeaderHeightPercent(45);
        wpf.setHeaderAcceleration(0.5f);

        wpf.setHeaderHidePercent(0);
        wpf.setAllowsFixHeader(false);

        wpf.setPost(p);
        wpf.setWine(p.getWine());
        return wpf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The wine is fetched again each time the view is created; the content keeps its loading
        // fragment until the callback delivers a wine.
        this.refreshWine();

        // The navigation bar is refreshed only when the controller is the concrete
        // NavigationFragmentController, so getNavigationBarItem is read again with the current
        // post.
        if (this.getNavigationFragmentController() instanceof NavigationFragmentController) {
            ((NavigationFragmentController) this.getNavigationFragmentController()).refreshNavigationBar();
        }

        return v;
    }

    public Post getPost() {
        return this.post;
    }

    public void setPost(Post p) {
        this.post = p;
    }

    public Wine getWine() {
        return this.wine;
    }

    public void setWine(Wine w) {
        this.wine = w;
    }

    /**
     * Does nothing when there is no wine or no connected user, and the content's loading fragment
     * then stays up. The criteria carry the user's token and the wine id, plus the post id when a
     * post is held.
     */
    public void refreshWine() {
        if (this.wine != null) {
            if (this.userManager == null) {
                this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
            }

            if (this.userManager.getConnectedUser() != null) {
                if (this.wineService == null) {
                    this.wineService = DependencyInjectorHelper.inject(IWineService.class);
                }

                WineCriteria wineCriteria = new WineCriteria();
                wineCriteria.setToken(this.userManager.getConnectedUser().getToken());
                if (this.post != null) {
                    wineCriteria.setPostId(this.post.getId());
                }
                wineCriteria.setWineId(this.wine.getId());
                this.wineService.wine(wineCriteria, new AbstractPWTaskResultListener<WineResult>() {
                    @Override
                    public void onResult(TaskResponse<WineResult> r) {
                        super.onResult(r);
                        // On success, the new wine is stored and copied into the post so the post
                        // stays in step, then passed to both children. This path writes to the
                        // post without a null check, so it expects a post. On failure, only the
                        // content receives the exception and shows the no-connection fragment.
                        if (r.getException() == null) {
                            WineParallaxFragment.this.wine = r.getResult().getWine();
                            WineParallaxFragment.this.post.setWine(WineParallaxFragment.this.wine);

                            ((WineParallaxHeaderFragment) WineParallaxFragment.this.getHeaderFragment()).setWine(WineParallaxFragment.this.wine);
                            ((WineParallaxContentFragment) WineParallaxFragment.this.getContentFragment()).setWine(WineParallaxFragment.this.wine, null);
                        } else {
                            ((WineParallaxContentFragment) WineParallaxFragment.this.getContentFragment()).setWine(null, r.getException());
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends REMOVE when the wine is currently liked and ADD otherwise. Only an OK result flips the
     * local liked flag; the header is then refreshed fully and the content without a redraw, since
     * only the liked state changed. An error or a non-OK code leaves everything unchanged.
     */
    public void handleFavoriteButtonClick() {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }

        if (this.userManager.getConnectedUser() != null) {
            if (this.favoriteService == null) {
                this.favoriteService = DependencyInjectorHelper.inject(IFavoriteService.class);
            }
            FavoritePostData favoritePostData = new FavoritePostData();
            favoritePostData.setToken(this.userManager.getConnectedUser().getToken());
            favoritePostData.setPostId(this.post.getId());
            favoritePostData.setState(this.wine.getLiked() ? FavoriteState.REMOVE : FavoriteState.ADD);
            this.favoriteService.favoritePost(favoritePostData, new AbstractPWTaskResultListener<CommonResult>() {
                @Override
                public void onResult(TaskResponse<CommonResult> r) {
                    super.onResult(r);
                    if (r.getException() == null && r.getResult().getCode() == ResultCode.OK) {
                        WineParallaxFragment.this.wine.setLiked(!WineParallaxFragment.this.wine.getLiked());
                        ((WineParallaxHeaderFragment) WineParallaxFragment.this.getHeaderFragment()).setWine(WineParallaxFragment.this.wine);
                        ((WineParallaxContentFragment) WineParallaxFragment.this.getContentFragment()).setWine(WineParallaxFragment.this.wine, null, false);
                    }
                }
            });
        }
    }

    /**
     * Called from the content's find button; opens the store lookup for the current wine on the
     * navigation stack.
     */
    public void handleFindWineButtonClick() {
        this.getNavigationFragmentController().pushFragment(FindWineFragment.newInstance(this.wine), new FragmentControllerOptions(true));
    }

    /**
     * Called from the content's edit button; opens the editor for the whole post, not just the
     * wine.
     */
    public void handleEditWineButtonClick() {
        this.getNavigationFragmentController().pushFragment(EditWineParallaxFragment.newInstance(this.post), new FragmentControllerOptions(true));
    }

    /**
     * The social button is added only when a post is held. It is inflated without a parent view,
     * which is why the InflateParams lint warning is suppressed.
     */
    @SuppressLint("InflateParams")
    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.title_wine_detail);
        if (this.post != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.top_bar_social_button_view, null);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WineParallaxFragment.this.handleSocialButtonClick();
                }
            });
            item.setRightBarViews(v);
        }
        return item;
    }

    protected void handleSocialButtonClick() {
        // Wraps the post context menu in a dialog and passes this fragment as its listener, so the
        // choices arrive in onShareFacebook, onShareTwitter, onEdit and onReport.
        AlertDialogContextMenuFragment contextMenuFragment = AlertDialogContextMenuFragment.newInstance(PostContextMenuFragment.newInstance(this, false));
        contextMenuFragment.show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void onShareFacebook() {
        this.getNavigationFragmentController().pushFragment(ShareFragment.newInstance(0, this.post), new FragmentControllerOptions(true));
    }

    @Override
    public void onShareTwitter() {
        this.getNavigationFragmentController().pushFragment(ShareFragment.newInstance(1, this.post), new FragmentControllerOptions(true));
    }

    @Override
    public void onEdit() {

    }

    @Override
    public void onReport() {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        if (this.userManager.getConnectedUser() != null) {
            if (this.reportService == null) {
                this.reportService = DependencyInjectorHelper.inject(IReportingService.class);
            }

            // Only one report runs at a time: the call is skipped silently while the service is
            // started. The report names the wine id with the WINE_ABUSE type. A non-OK result
            // gives no message, and an exception shows the network error toast.
            if (!this.reportService.isStarted()) {
                Toast.makeText(this.getActivity(), R.string.report_processing, Toast.LENGTH_LONG).show();
                ReportAbuseData reportAbuseData = new ReportAbuseData();
                reportAbuseData.setToken(this.userManager.getConnectedUser().getToken());
                reportAbuseData.setId(this.wine.getId());
                reportAbuseData.setType(ReportAbuseType.WINE_ABUSE);

                this.reportService.reportAbuse(reportAbuseData, new AbstractPWTaskResultListener<CommonResult>() {
                    @Override
                    public void onResult(TaskResponse<CommonResult> r) {
                        super.onResult(r);
                        if (r.getException() == null) {
                            if (r.getResult().getCode() == ResultCode.OK) {
                                Toast.makeText(WineParallaxFragment.this.getActivity(), R.string.report_wine_success, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(WineParallaxFragment.this.getActivity(), R.string.network_error_try_again, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Post and Wine are written as parcelables under the keys that onReceiveBundle reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(WineParallaxFragment.WINE_PARALLAX_POST_BUNDLE_KEY, this.post);
        outState.putParcelable(WineParallaxFragment.WINE_PARALLAX_WINE_BUNDLE_KEY, this.wine);
    }

    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.post = bundle.getParcelable(WineParallaxFragment.WINE_PARALLAX_POST_BUNDLE_KEY);
        this.wine = bundle.getParcelable(WineParallaxFragment.WINE_PARALLAX_WINE_BUNDLE_KEY);
    }

    /**
     * Cancels any pending service requests when the fragment stops, before the superclass stop
     * runs.
     */
    @Override
    public void onStop() {
        if (this.wineService != null) {
            this.wineService.cancel();
        }
        if (this.favoriteService != null) {
            this.favoriteService.cancel();
        }
        if (this.reportService != null) {
            this.reportService.cancel();
        }

        super.onStop();
    }
}
