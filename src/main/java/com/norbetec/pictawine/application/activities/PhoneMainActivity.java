/*
 * Hosts the phone UI as four stacked containers (splash, connect, tabbed content and publish) and
 * moves between them with cross-fades driven by login state. onCreate either shows the splash or,
 * when a root fragment already exists, picks content or connect depending on whether the user
 * manager reports a connected user with an id. Splash completion and user connect or disconnect
 * callbacks then call the switch methods, which record the visible layer in displayedFragment and
 * use animating to keep fades from overlapping. The camera tab opens an image chooser whose result
 * starts the publish flow, and push extras from the launch intent or onNewIntent are routed to the
 * home tab.
 */
package com.norbetec.pictawine.application.activities;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zaltarix.libraries.bootstrap.interfaces.activities.IActivityResultListener;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.zaltarix.libraries.ui.navigation.classes.splashs.AbstractSplashNavigationFragmentController;
import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabBarFragmentController;
import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabItem;
import com.zaltarix.libraries.ui.navigation.interfaces.splashs.ISplashNavigationFragmentControllerListener;
import com.zaltarix.libraries.ui.navigation.interfaces.tabbar.ITabBarFragmentController;
import com.zaltarix.libraries.ui.navigation.interfaces.tabbar.ITabBarFragmentControllerListener;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.connection.ConnectFragment;
import com.norbetec.pictawine.application.dependencies.DependencyPhoneModule;
import com.norbetec.pictawine.application.formfragments.AlertDialogNavigationFragmentController;
import com.norbetec.pictawine.application.friends.FriendsFragment;
import com.norbetec.pictawine.application.map.PWMapFragment;
import com.norbetec.pictawine.application.notifications.NotificationsFragment;
import com.norbetec.pictawine.application.parsepush.PWParsePushBroadcastReceiver;
import com.norbetec.pictawine.application.posts.PictureFilterFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.application.splash.SplashNavigationFragmentControllerPhone;
import com.norbetec.pictawine.application.timeline.TimelineParallaxFragment;
import com.norbetec.pictawine.application.topbar.PWNavigationBarFragment;
import com.norbetec.pictawine.application.walkthrough.WalkthroughFragment;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PhoneMainActivity extends PWActivity implements ISplashNavigationFragmentControllerListener, ITabBarFragmentControllerListener{
    /**
     * Fragment manager tags used to find each layer's controller again, including after the
     * activity is recreated.
     */
    private static final String SPLASH_FRAGMENT_CONTROLLER_TAG = "SPLASH_FRAGMENT_CONTROLLER";
    private static final String CONNECT_FRAGMENT_CONTROLLER_TAG = "CONNECT_FRAGMENT_CONTROLLER";
    private static final String PUBLISH_FRAGMENT_CONTROLLER_TAG = "PUBLISH_FRAGMENT_CONTROLLER";
    /**
     * Bundle key under which newPhotoUri is saved as a string so a pending camera capture survives
     * recreation.
     */
    private static final String URI_BUNDLE_KEY = "URI";

    private TabBarFragmentController tabController;

    /**
     * Request code that marks results from the chooser opened in handlePictureClick;
     * onActivityResult only handles the photo flow for this code.
     */
    private static final int SELECT_PICTURE = 125;

    private FrameLayout splashContainer;
    private FrameLayout connectContainer;
    private FrameLayout contentContainer;
    private FrameLayout publishContainer;

    /**
     * Set by refreshData and cleared by every timeline refresh; onAfterTabClicked uses it to
     * refresh the timeline even when the tab index did not change.
     */
    private boolean forceRefreshTimeline;

    /**
     * Values of displayedFragment: which full-screen layer is considered shown. onUserConnected
     * acts only when it equals CONNECT.
     */
    private static final int ROOT = 1, SPLASH = 2, CONNECT = 3;

    /**
     * Intent received by onNewIntent, kept until onPostResume handles its push extras and clears
     * it.
     */
    private Intent newIntent;

    /**
     * Animated switches update this only when the fade ends, so during a 1000 ms transition it
     * still names the outgoing layer.
     */
    private int displayedFragment;

    /**
     * Listeners that receive every activity result, whatever the request code;
     * addActivityResultListener keeps it free of duplicates.
     */
    private List<IActivityResultListener> activityResultListeners;

    private IUserManager userManager;

    /**
     * MediaStore entry created for the camera to write into. It is deleted when the chooser is
     * cancelled or another image is chosen, and used as the result when the camera returns no data
     * URI.
     */
    private Uri newPhotoUri;

    /**
     * True while a cross-fade runs; a switch requested meanwhile takes the non-animated branch and
     * completes at once.
     */
    private boolean animating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user manager is injected before DependencyPhoneModule is registered, so it comes
        // from modules added earlier; later injections such as the splash and connect controllers
        // run after the phone module is in place.
        this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        this.userManager.addObserver(this);
        DependencyInjectorManager.getSharedInstance().addModule(new DependencyPhoneModule());
        this.activityResultListeners = new ArrayList<>();
        this.contentContainer = (FrameLayout) this.findViewById(R.id.fragment_root_view);
        this.splashContainer = (FrameLayout) this.findViewById(R.id.splash_container);
        this.connectContainer = (FrameLayout) this.findViewById(R.id.connect_container);
        this.contentContainer.setVisibility(View.VISIBLE);
        this.publishContainer = (FrameLayout) this.findViewById(R.id.publish_container);
        // No root fragment means a fresh start, so the splash decides the next layer once it
        // finishes.
        if (this.getRootFragment() == null) {
            this.showSplash();
        } else {
            // A root fragment already exists, so this new activity instance sets itself as its tab
            // listener instead of building new tabs.
            this.tabController = (TabBarFragmentController) this.getRootFragment();
            ((ITabBarFragmentController)this.getRootFragment()).setListener(this);
            // A user counts as logged in only when both the user and its id are non-null; the same
            // test is used in splashNavigationControllerDidFinish.
            if (this.userManager.getConnectedUser() != null && this.userManager.getConnectedUser().getId() != null) {
                this.removeSplash();
                this.removeConnect();
                this.displayedFragment = ROOT;
                handlePush(this.getIntent().getExtras());
            } else {
                this.displayedFragment = CONNECT;
                this.switchSplashToConnect(true);
            }
        }
        // A publish flow left in the fragment manager keeps its container visible, since the
        // layout's own visibility setting would otherwise apply.
        if (this.getSupportFragmentManager().findFragmentByTag(PUBLISH_FRAGMENT_CONTROLLER_TAG) != null) {
            this.publishContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stored here; the push extras are handled in onPostResume once the activity has
        // resumed.
        this.newIntent = intent;
    }

    @SuppressLint("ResourceAsColor")
    private void initRoot() {
        // Builds five tabs in a fixed order that other methods rely on: 0 timeline, 1 map, 2
        // camera, 3 profile, 4 friends. Index 0 receives badges and timeline refreshes, and index
        // 2 is intercepted in onBeforeTabClicked.
        this.tabController = TabBarFragmentController.newInstance();
        this.tabController.setListener(this);
        this.tabController.setHideTabsWhenKeyboardShowed(true);
        TabItem firstTab = new TabItem(NavigationFragmentController.newInstance(TimelineParallaxFragment.newInstance(), new PWNavigationBarFragment()));
        firstTab.setBackgroundRes(R.color.pw_menu_dark_gray);
        firstTab.setSelectedBackgroundRes(R.color.black);
        firstTab.setDrawableRes(R.drawable.btn_home_off);
        firstTab.setSelectedDrawableRes(R.drawable.btn_home_on);
        firstTab.setTitleColor(R.color.pw_gray_text_color);
        firstTab.setSelectedTitleColor(R.color.white);
        firstTab.setTitleRes(R.string.menu_home);
        firstTab.setTitleFont(R.id.font_roboto_light);
        firstTab.setTitleSize(12);
        this.tabController.addTab(firstTab);
        TabItem secondTab = new TabItem(NavigationFragmentController.newInstance(PWMapFragment.newInstance(), new PWNavigationBarFragment()));
        secondTab.setBackgroundRes(R.color.pw_menu_dark_gray);
        secondTab.setSelectedBackgroundRes(R.color.black);
        secondTab.setDrawableRes(R.drawable.btn_map_off);
        secondTab.setSelectedDrawableRes(R.drawable.btn_map_on);
        secondTab.setTitleColor(R.color.pw_gray_text_color);
        secondTab.setSelectedTitleColor(R.color.white);
        secondTab.setTitleRes(R.string.menu_map);
        secondTab.setTitleFont(R.id.font_roboto_light);
        secondTab.setTitleSize(12);
        this.tabController.addTab(secondTab);
        // The camera tab is built without a fragment; selecting it is handled in
        // onBeforeTabClicked, which opens the picture chooser.
        TabItem thirdTab = new TabItem();
        thirdTab.setBackgroundRes(R.color.pw_purple_background);
        thirdTab.setDrawableRes(R.drawable.btn_camera_on);
        thirdTab.setTitleColor(R.color.white);
        thirdTab.setSelectedTitleColor(R.color.white);
        thirdTab.setTitleRes(R.string.menu_picture);
        thirdTab.setTitleFont(R.id.font_roboto_light);
        thirdTab.setTitleSize(12);
        this.tabController.addTab(thirdTab);
        // The profile tab is bound to the user connected at the moment the tabs are built.
        TabItem fourthTab = new TabItem(NavigationFragmentController.newInstance(ProfileParallaxFragment.newInstance(this.userManager.getConnectedUser()), new PWNavigationBarFragment()));
        fourthTab.setBackgroundRes(R.color.pw_menu_dark_gray);
        fourthTab.setSelectedBackgroundRes(R.color.black);
        fourthTab.setDrawableRes(R.drawable.btn_profile_off);
        fourthTab.setSelectedDrawableRes(R.drawable.btn_profile_on);
        fourthTab.setTitleColor(R.color.pw_gray_text_color);
        fourthTab.setSelectedTitleColor(R.color.white);
        fourthTab.setTitleRes(R.string.menu_profile);
        fourthTab.setTitleFont(R.id.font_roboto_light);
        fourthTab.setTitleSize(12);
        this.tabController.addTab(fourthTab);
        TabItem fifthTab = new TabItem(NavigationFragmentController.newInstance(FriendsFragment.newInstance(), new PWNavigationBarFragment()));
        fifthTab.setBackgroundRes(R.color.pw_menu_dark_gray);
        fifthTab.setSelectedBackgroundRes(R.color.black);
        fifthTab.setDrawableRes(R.drawable.btn_friends_off);
        fifthTab.setSelectedDrawableRes(R.drawable.btn_friends_on);
        fifthTab.setTitleColor(R.color.pw_gray_text_color);
        fifthTab.setSelectedTitleColor(R.color.white);
        fifthTab.setTitleRes(R.string.menu_friends);
        fifthTab.setTitleFont(R.id.font_roboto_light);
        fifthTab.setTitleSize(12);
        this.tabController.addTab(fifthTab);
        this.setRootFragment(this.tabController);
        // The launch intent's push extras are handled only after setRootFragment, because
        // handlePush selects and reads tabs on tabController.
        this.handlePush(getIntent().getExtras());
        // The walkthrough dialog appears only when this preference is true; a missing value reads
        // as false and shows nothing.
        boolean firstLaunch  = this.getSharedPreferences("MY_SHARED_PREFS", Context.MODE_PRIVATE).getBoolean("MY_SHARED_PREFS_FIRST_LAUNCH", false);
        if(firstLaunch) {
            AlertDialogNavigationFragmentController.newInstance(WalkthroughFragment.newInstance(), false).show(this.getSupportFragmentManager(), WalkthroughFragment.WALKTHROUGH_TAG);
        }
    }

    /**
     * ITabBarFragmentControllerListener methods
     */

    @Override
    public boolean onBeforeTabClicked(int oldIndex, int newIndex, TabItem item) {
        // Reports true for the camera tab (index 2) after opening the chooser, and false for every
        // other tab.
        if (newIndex == 2) {
            this.handlePictureClick();
            return true;
        } else if (newIndex == 0){
            NavigationFragmentController nfc = (NavigationFragmentController) item.getFragment();
            AbstractFragment f  = nfc.getVisibleFragment();
            // Re-selecting the home tab (old and new index both 0) refreshes the timeline here.
            // Example: old=0, new=0 refreshes and clears the flag, so onAfterTabClicked sees equal
            // indexes and a false flag and does not refresh again.
            if (f instanceof TimelineParallaxFragment && oldIndex == newIndex) {
                ((TimelineParallaxFragment) f).refreshTimeLine();
                forceRefreshTimeline  = false;
            }
        }
        return false;
    }

    @Override
    public void onAfterTabClicked(int oldIndex, int newIndex, TabItem item) {
        if (newIndex == 0) {
            NavigationFragmentController nfc = (NavigationFragmentController) item.getFragment();
            AbstractFragment f  = nfc.getVisibleFragment();
            // Switching into the home tab from another index, or a refresh still pending from
            // refreshData, refreshes the timeline once. The home badge is cleared in either case.
            if (f instanceof TimelineParallaxFragment && (oldIndex != newIndex || forceRefreshTimeline)) {
                ((TimelineParallaxFragment) f).refreshTimeLine();
                forceRefreshTimeline = false;
            }
            this.tabController.setBadgeValue(0, 0);
        }
    }

    /**
     * Refreshes whichever tab is visible: the timeline if it is the top fragment, or the profile
     * when it shows the connected user. Assumes the visible tab is a NavigationFragmentController,
     * which the camera tab is not.
     */
    public void refreshData() {
        NavigationFragmentController nfc = (NavigationFragmentController) this.tabController.getVisibleFragment();
        AbstractFragment f = nfc.getVisibleFragment();
        // The flag is set and then cleared at once when the timeline is visible; if another
        // fragment is visible it stays true, so the next switch to the home tab refreshes the
        // timeline.
        this.forceRefreshTimeline = true;
        if (forceRefreshTimeline && f instanceof TimelineParallaxFragment) {
            ((TimelineParallaxFragment) f).refreshTimeLine();
            forceRefreshTimeline = false;
        }
        if (f instanceof ProfileParallaxFragment && ((ProfileParallaxFragment) f).getUser().equals(this.userManager.getConnectedUser())) {
            ((ProfileParallaxFragment) f).refreshUser();
        }
    }

    /**
     * Offers image pickers (ACTION_GET_CONTENT) with camera capture added as an extra option. The
     * MediaStore entry is inserted before the user chooses, so the camera has a URI to write to;
     * onActivityResult deletes it if unused.
     */
    protected void handlePictureClick() {
        try {
            Intent pickIntent = new Intent();
            pickIntent.setType("image/*");
            pickIntent.setAction(Intent.ACTION_GET_CONTENT);
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // A random UUID title gives each capture entry a distinct name.
            values.put(MediaStore.Images.Media.TITLE, UUID.randomUUID() + ".jpg");
            newPhotoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, newPhotoUri);
            String pickTitle = this.getString(R.string.title_picture_picker);
            Intent chooserIntent = Intent.createChooser(pickIntent, pickTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhotoIntent});
            this.startActivityForResult(chooserIntent, SELECT_PICTURE);
        } catch (UnsupportedOperationException e) {
            Toast.makeText(PhoneMainActivity.this, R.string.external_storage_exception, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces any previous publish flow in its container, then shows the container, which is
     * hidden again by onBackPressed or endPublish.
     */
    private void showPublishNavigationFragment(Uri uri) {
        NavigationFragmentController nfc = NavigationFragmentController.newInstance(PictureFilterFragment.newInstance(uri), new PWNavigationBarFragment());
        this.getSupportFragmentManager().beginTransaction().replace(R.id.publish_container, nfc, PUBLISH_FRAGMENT_CONTROLLER_TAG).commit();
        this.publishContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the login flow in the connect container. It does not change the container's
     * visibility; the switch methods handle that.
     */
    public void initConnect() {
        NavigationFragmentController nfc = NavigationFragmentController.newInstance(DependencyInjectorHelper.inject(ConnectFragment.class), new PWNavigationBarFragment());
        this.getSupportFragmentManager().beginTransaction().replace(R.id.connect_container, nfc, CONNECT_FRAGMENT_CONTROLLER_TAG).commit();
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the login flow; if its fragment returns false the press falls through
        // to the default handling.
        Fragment f = this.getSupportFragmentManager().findFragmentByTag(CONNECT_FRAGMENT_CONTROLLER_TAG);
        if (f != null) {
            if (((AbstractFragment) f).onBackPressed()) return;
        } else {
            // With a publish flow open, back never reaches the default handling: the flow consumes
            // it or is removed and its container hidden.
            f = this.getSupportFragmentManager().findFragmentByTag(PUBLISH_FRAGMENT_CONTROLLER_TAG);
            if (f != null) {
                if (!((AbstractFragment) f).onBackPressed()) {
                    this.getSupportFragmentManager().beginTransaction().remove(f).commit();
                    this.publishContainer.setVisibility(View.GONE);
                }
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void endPublish() {
        // Closes the publish flow the same way an unconsumed back press does; calling it with no
        // publish fragment present changes nothing.
        Fragment f = this.getSupportFragmentManager().findFragmentByTag(PUBLISH_FRAGMENT_CONTROLLER_TAG);
        if (f != null) {
            this.getSupportFragmentManager().beginTransaction().remove(f).commit();
            this.publishContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Activity methods
     */

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every registered listener sees every result, including SELECT_PICTURE, before this
        // activity handles its own request.
        for (IActivityResultListener listener : this.activityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        // The entry inserted for the camera is removed when the chooser is cancelled or another picture is picked.
        if (requestCode == SELECT_PICTURE && this.newPhotoUri != null && (resultCode != RESULT_OK || (data != null && data.getData() != null && !this.newPhotoUri.equals(data.getData())))) {
            try {
                this.getContentResolver().delete(this.newPhotoUri, null, null);
            } catch (Exception e) {
                LogManager.e(e);
            }
            this.newPhotoUri = null;
        }
        if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
            Uri uri;
            // A camera result usually has no data URI, so the URI reserved in handlePictureClick
            // is used and cleared; if that was already cleared, no publish flow opens.
            if (data == null || data.getData() == null) {
                uri = this.newPhotoUri;
                this.newPhotoUri = null;
            } else {
                uri = data.getData();
            }
            if (uri != null) {
                this.showPublishNavigationFragment(uri);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the reserved camera URI across recreation; onRestoreInstanceState runs before the
        // pending result is delivered, so onActivityResult can still find it.
        if (this.newPhotoUri != null) {
            outState.putString(URI_BUNDLE_KEY, this.newPhotoUri.toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String uri = savedInstanceState.getString(URI_BUNDLE_KEY);
        if (uri != null) {
            this.newPhotoUri = Uri.parse(uri);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Push extras from onNewIntent are handled once and cleared, so a later resume does not
        // repeat them.
        if (this.newIntent != null) {
            handlePush(this.newIntent.getExtras());
            this.newIntent = null;
        }
    }

    @Override
    public void addActivityResultListener(IActivityResultListener listener) {
        if (!this.activityResultListeners.contains(listener)) {
            this.activityResultListeners.add(listener);
        }
    }

    @Override
    public void removeActivityResultListener(IActivityResultListener listener) {
        this.activityResultListeners.remove(listener);
    }

    /**
     * ISplashNavigationFragmentControllerListener methods
     */
    @Override
    public void splashNavigationControllerDidFinish(AbstractSplashNavigationFragmentController snfc) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because the switches touch views and fragment
                // transactions; the splash listener may be called from another thread.
                if (PhoneMainActivity.this.userManager.getConnectedUser() != null && PhoneMainActivity.this.userManager.getConnectedUser().getId() != null) {
                    PhoneMainActivity.this.switchSplashToRoot(true);
                } else {
                    PhoneMainActivity.this.switchSplashToConnect(true);
                }
            }
        });
    }

    /**
     * Called when a user connects. It leaves the login flow only if CONNECT is the recorded layer,
     * so a connect during the splash-to-connect fade (layer still SPLASH) does not switch. Push
     * registration happens in every case.
     */
    public void onUserConnected(User user) {
        if (this.displayedFragment == CONNECT) {
            this.switchConnectToRoot(true);
        }
        super.registerPush();
    }

    public void onUserDisconnected() {
        this.switchRootToConnect(true);
    }

    /**
     * initRoot runs first so the tab controller exists when the content container fades in.
     * Without animation, or while another fade runs, the connect layer is removed at once.
     */
    public void switchConnectToRoot(boolean animated) {
        this.hideKeyBoard();
        this.initRoot();
        if (animated && !this.animating) {
            this.animating = true;
            AlphaAnimation showAnim = new  AlphaAnimation(0.0f, 1.0f);
            showAnim.setDuration(1000);
            AlphaAnimation fadeAnim = new  AlphaAnimation(1.0f, 0.0f);
            fadeAnim.setDuration(1000);
            // The fade listener is attached after startAnimation; it still receives
            // onAnimationStart because the animation only begins on the next drawn frame.
            this.connectContainer.startAnimation(fadeAnim);
            this.contentContainer.startAnimation(showAnim);
            fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The incoming container becomes visible as the fade starts, so both layers
                    // are drawn while one fades out and the other fades in.
                    PhoneMainActivity.this.contentContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The outgoing layer is removed and displayedFragment updated only when the
                    // fade-out ends, after the 1000 ms duration.
                    PhoneMainActivity.this.displayedFragment = ROOT;
                    PhoneMainActivity.this.removeConnect();
                    PhoneMainActivity.this.animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            this.removeConnect();
            this.displayedFragment = ROOT;
            this.animating = false;
        }
    }

    /**
     * Builds the login flow, then fades the splash out over 1000 ms; the splash fragment is
     * removed when the fade ends, or at once when not animating.
     */
    public void switchSplashToConnect(boolean animated) {
        this.initConnect();
        if (animated && !this.animating) {
            this.animating = true;
            AlphaAnimation showAnim = new  AlphaAnimation(0.0f, 1.0f);
            showAnim.setDuration(1000);
            AlphaAnimation fadeAnim = new  AlphaAnimation(1.0f, 0.0f);
            fadeAnim.setDuration(1000);
            this.splashContainer.startAnimation(fadeAnim);
            this.connectContainer.startAnimation(showAnim);
            fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    PhoneMainActivity.this.connectContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    PhoneMainActivity.this.displayedFragment = CONNECT;
                    PhoneMainActivity.this.removeSplash();
                    PhoneMainActivity.this.animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            this.displayedFragment = CONNECT;
            this.removeSplash();
        }
    }

    /**
     * In this switch initConnect runs only on the animated path; the non-animated path just
     * removes the content layer and records CONNECT.
     */
    public void switchRootToConnect(boolean animated) {
        if (animated && !this.animating) {
            this.animating = true;
            this.initConnect();
            AlphaAnimation showAnim = new  AlphaAnimation(0.0f, 1.0f);
            showAnim.setDuration(1000);
            AlphaAnimation fadeAnim = new  AlphaAnimation(1.0f, 0.0f);
            fadeAnim.setDuration(1000);
            this.contentContainer.startAnimation(fadeAnim);
            this.connectContainer.startAnimation(showAnim);
            fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    PhoneMainActivity.this.connectContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    PhoneMainActivity.this.displayedFragment = CONNECT;
                    // removeContent looks up the fragment tagged ROOT_FG and hides the content
                    // container.
                    PhoneMainActivity.this.removeContent();
                    PhoneMainActivity.this.animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            this.displayedFragment = CONNECT;
            this.removeContent();
        }
    }

    /**
     * Same pattern as switchSplashToConnect but toward the tabs: the tabs are built first, and the
     * splash is removed when the fade ends.
     */
    public void switchSplashToRoot(boolean animated) {
        this.initRoot();
        if (animated && !this.animating) {
            this.animating = true;
            AlphaAnimation showAnim = new  AlphaAnimation(0.0f, 1.0f);
            showAnim.setDuration(1000);
            AlphaAnimation fadeAnim = new  AlphaAnimation(1.0f, 0.0f);
            fadeAnim.setDuration(1000);
            this.splashContainer.startAnimation(fadeAnim);
            this.contentContainer.startAnimation(showAnim);
            fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    PhoneMainActivity.this.contentContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    PhoneMainActivity.this.displayedFragment = ROOT;
                    PhoneMainActivity.this.removeSplash();
                    PhoneMainActivity.this.animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            this.displayedFragment = ROOT;
            this.removeSplash();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view  = this.getCurrentFocus();
        // Only a focused view has a window token to hide the keyboard from; with no focus nothing
        // happens.
        if (view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Records SPLASH and replaces any splash fragment; the splash controller reports completion
     * through splashNavigationControllerDidFinish.
     */
    private void showSplash() {
        this.displayedFragment = SPLASH;
        this.splashContainer.setVisibility(View.VISIBLE);
        SplashNavigationFragmentControllerPhone splashController = DependencyInjectorHelper.inject(SplashNavigationFragmentControllerPhone.class);
        splashController.setSplashListener(this);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.splash_container, splashController, SPLASH_FRAGMENT_CONTROLLER_TAG).commit();
    }

    /**
     * Each remove method commits a removal only if the tagged fragment exists, but always hides
     * its container, so calling it twice is harmless.
     */
    private void removeSplash() {
        Fragment f = this.getSupportFragmentManager().findFragmentByTag(SPLASH_FRAGMENT_CONTROLLER_TAG);
        if (f != null) {
            this.getSupportFragmentManager().beginTransaction().remove(f).commit();
        }
        this.splashContainer.setVisibility(View.GONE);
    }

    private void removeConnect() {
        Fragment f = this.getSupportFragmentManager().findFragmentByTag(CONNECT_FRAGMENT_CONTROLLER_TAG);
        if (f != null) {
            this.getSupportFragmentManager().beginTransaction().remove(f).commit();
        }
        this.connectContainer.setVisibility(View.GONE);
    }

    private void removeContent() {
        Fragment f = this.getSupportFragmentManager().findFragmentByTag("ROOT_FG");
        if (f != null) {
            this.getSupportFragmentManager().beginTransaction().remove(f).commit();
        }
        this.contentContainer.setVisibility(View.GONE);
    }

    @Override
    public void restartActivity() {
        // Shows the splash again over the current layers; the splash completion callback then
        // picks content or connect.
        this.showSplash();
    }

    /**
     * Acts only with a connected user and extras, and only when the push targets "notifications";
     * any other action value is ignored.
     */
    private void handlePush(Bundle bundleExtras) {
        if (this.userManager.getConnectedUser() != null && bundleExtras != null) {
            String fragmentToLoad = bundleExtras.getString(PWParsePushBroadcastReceiver.FRAGMENT_TO_LOAD_KEY);
            String pushAction = bundleExtras.getString(PWParsePushBroadcastReceiver.PUSH_ACTION_KEY);
            if (fragmentToLoad != null && fragmentToLoad.equals("notifications") && pushAction != null) {
                if (pushAction.equals("open")) {
                    // "open" moves to the home tab, pops its stack to the root without animation,
                    // then pushes the all-notifications page 250 ms later, after the pop has been
                    // requested.
                    if (this.tabController.getSelectedTab() != 0) {
                        this.tabController.setSelectedTab(0);
                    }
                    NavigationFragmentController nfc = (NavigationFragmentController) tabController.getVisibleFragment();
                    nfc.popToRootFragment(new FragmentControllerOptions(false));
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PhoneMainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((NavigationFragmentController)PhoneMainActivity.this.tabController.getVisibleFragment()).pushFragment(NotificationsFragment.newInstance(NotificationsFragment.ALL_NOTIFICATIONS_PAGE), new FragmentControllerOptions(false));
                                }
                            });
                        }
                    }, 250);

                } else if (pushAction.equals("receive")) {
                    // "receive" on the home tab flags the timeline's notification badge only when
                    // the timeline is on top; on any other tab it adds one to the home tab's badge
                    // count.
                    if (this.tabController.getSelectedTab() == 0) {
                        NavigationFragmentController nfc = (NavigationFragmentController) tabController.getVisibleFragment();
                        AbstractFragment af = nfc.getVisibleFragment();
                        if (af instanceof TimelineParallaxFragment) {
                            ((TimelineParallaxFragment) af).setNotificationBadgeState(true);
                        }
                    } else {
                        this.tabController.incrementBadgeValue(0);
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Undoes the observer registration made in onCreate, so the user manager stops calling
        // this activity once it is destroyed.
        this.userManager.removeObserver(this);
        super.onDestroy();
    }
}
