/*
 * Shows the detail screen for one post and turns its data into views and navigation. The post
 * arrives directly through setPost(Post), from a saved or received bundle, or by id through
 * IPostService. populateView then fills the views that onCreateView cached: pictures, owner, time,
 * venue and map, tagged users, likers and up to four comments. It also wires taps that push other
 * fragments onto the navigation controller. The post field is the shared state: the fetch callback
 * replaces it and like responses change it. Services are injected on first use and cancelled in
 * onStop.
 */
package com.norbetec.pictawine.application.posts;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.component.classes.DGImageView;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.comments.CommentsFragment;
import com.norbetec.pictawine.application.formfragments.AlertDialogContextMenuFragment;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.application.search.SearchResultFragment;
import com.norbetec.pictawine.application.share.IShareSelectFragmentListener;
import com.norbetec.pictawine.application.share.PostContextMenuFragment;
import com.norbetec.pictawine.application.share.ShareFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.venues.VenueParallaxFragment;
import com.norbetec.pictawine.application.widgets.IPWTextViewListener;
import com.norbetec.pictawine.application.widgets.PWTextView;
import com.norbetec.pictawine.application.wines.WineParallaxFragment;
import com.norbetec.pictawine.domains.classes.comments.Comment;
import com.norbetec.pictawine.domains.classes.criterias.PostCriteria;
import com.norbetec.pictawine.domains.classes.criterias.PostsCriteria;
import com.norbetec.pictawine.domains.classes.data.LikePostData;
import com.norbetec.pictawine.domains.classes.data.ReportAbuseData;
import com.norbetec.pictawine.domains.classes.likes.LikeState;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.reporting.ReportAbuseType;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.PostResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.tags.Tag;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.notifications.INotificationService;
import com.norbetec.pictawine.domains.interfaces.posts.IPostService;
import com.norbetec.pictawine.domains.interfaces.reporting.IReportingService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides rendering, it is the IShareSelectFragmentListener handed to the post context menu, so
 * share, report and edit choices come back to it.
 */
public class PostDetailFragment extends AbstractMessageBoxFragment implements IShareSelectFragmentListener {


  /**
   * Tag under which the context-menu dialog is shown in the child fragment manager.
   */
  private static final String DIALOG_TAG = "DIALOG";

  /**
   * Key under which the post parcelable is written in onSaveInstanceState and read back in
   * onReceiveBundle.
   */
  private static String POST_BUNDLE_KEY = "POST";

  /**
   * Stays null until set directly, restored from a bundle or returned by the fetch in
   * setPost(Integer); populateView does nothing while it is null.
   */
  private Post post;

  /**
   * The view fields below are looked up once in onCreateView, and populateView dereferences them
   * without null checks, so it must not run before that lookup.
   */
  private DGTextView userNameTextView;
  private DGTextView postTimeTextView;
  private DGTextView venueTextView;
  private WebImageView userPictureImageView;
  private WebImageView postPictureImageView;
  private WebImageView mapPictureImageView;
  private RelativeLayout mapLayout;
  private RelativeLayout userLayout;
  private RelativeLayout commentsLayout;
  private PWTextView tagsTextView;
  private PWTextView likesTextView;
  private PWTextView comment1TextView;
  private PWTextView comment2TextView;
  private PWTextView comment3TextView;
  private PWTextView comment4TextView;
  private TextView commentMoreTextView;
  private DGImageView likeView;
  private DGImageView commentView;
  private DGImageView wineView;
  private DGImageView moreView;

  /**
   * Each service is injected the first time a method needs it, and onStop cancels any that are
   * non-null.
   */
  private INotificationService notificationService;
  private IPostService postService;
  private IUserManager userManager;
  private IReportingService reportService;

  /**
   * The fetch starts here, before the fragment has a view, so the first onCreateView may find no
   * post and the callback fills the screen later.
   */
  public static PostDetailFragment newInstance(Integer postId) {
    PostDetailFragment pdf = new PostDetailFragment();
    pdf.setPost(postId);
    return pdf;
  }

  /**
   * The base class inflates the layout given by getLayoutRes; each searchView call finds a child
   * by id and casts it to the requested type.
   */
  @SuppressWarnings("unchecked")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);

    this.postPictureImageView = searchView(R.id.cell_post_timeline_picture, v, WebImageView.class);
    this.mapPictureImageView = searchView(R.id.cell_post_timeline_picture_map_picture, v, WebImageView.class);
    this.userPictureImageView = searchView(R.id.cell_post_timeline_user_picture, v, WebImageView.class);
    this.mapLayout = searchView(R.id.cell_post_timeline_map, v, RelativeLayout.class);
    this.userLayout = searchView(R.id.cell_post_timeline_user, v, RelativeLayout.class);
    this.commentsLayout = searchView(R.id.cell_post_timeline_comments, v, RelativeLayout.class);

    this.userNameTextView = searchView(R.id.cell_post_timeline_user_name, v, DGTextView.class);
    this.postTimeTextView = searchView(R.id.cell_post_timeline_post_time, v, DGTextView.class);
    this.venueTextView = searchView(R.id.cell_post_timeline_venue, v, DGTextView.class);
    this.tagsTextView = searchView(R.id.cell_post_timeline_tags, v, PWTextView.class);
    this.likesTextView = searchView(R.id.cell_post_timeline_likes, v, PWTextView.class);
    this.comment1TextView = searchView(R.id.cell_post_timeline_comments_1, v, PWTextView.class);
    this.commentMoreTextView = searchView(R.id.cell_post_timeline_comments_more, v, TextView.class);
    this.comment2TextView = searchView(R.id.cell_post_timeline_comments_2, v, PWTextView.class);
    this.comment3TextView = searchView(R.id.cell_post_timeline_comments_3, v, PWTextView.class);
    this.comment4TextView = searchView(R.id.cell_post_timeline_comments_4, v, PWTextView.class);

    this.likeView = searchView(R.id.cell_post_timeline_like, v, DGImageView.class);
    this.commentView = searchView(R.id.cell_post_timeline_comment, v, DGImageView.class);
    this.wineView = searchView(R.id.cell_post_timeline_wine, v, DGImageView.class);
    this.moreView = searchView(R.id.cell_post_timeline_more, v, DGImageView.class);

    // Runs after every lookup, so a post that is already present is shown as soon as the view
    // exists.
    populateView();

    return v;
  }

  /**
   * Can run more than once (from onCreateView and from the fetch callback). The venue, tags and
   * likers checks set both the visible and the hidden state, so a second call shows the new post
   * there.
   */
  @SuppressWarnings("deprecation")
  public void populateView() {

    if (this.post != null) {

      // A failed image load is only logged, so the rest of the screen is still filled.
      try {
        HttpRequest postPictureRequest = new HttpRequest(this.post.getPicture());
        HttpCacheInfo postPictureCacheInfo = new HttpCacheInfo();
        postPictureCacheInfo.setCacheDuration(604800);
        postPictureCacheInfo.setType(HttpCacheInfoType.HEAVY);
        postPictureRequest.setCacheInfo(postPictureCacheInfo);
        this.postPictureImageView.loadImage(postPictureRequest);
      } catch (Exception e) {
        LogManager.e(e);
      }

      // A tap on the main picture opens the lite detail fragment for the same post.
      this.postPictureImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onPostClick();
        }
      });

      try {
        // The owner must be non-null: the user-name line below dereferences it outside any try
        // block.
        HttpRequest profilePictureRequest = new HttpRequest(this.post.getOwner().getPicture());
        HttpCacheInfo profilePictureCacheInfo = new HttpCacheInfo();
        profilePictureCacheInfo.setCacheDuration(604800);
        profilePictureCacheInfo.setType(HttpCacheInfoType.HEAVY);
        profilePictureRequest.setCacheInfo(profilePictureCacheInfo);
        this.userPictureImageView.loadImage(profilePictureRequest);
      } catch (Exception e) {
        LogManager.e(e);
      }

      this.userNameTextView.setText(this.post.getOwner().getUsername());

      // The whole user row, not just the name, opens the owner's profile.
      this.userLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onUserClick(post.getOwner());
        }
      });

      // The pattern comes from a string resource and the locale from the resource configuration;
      // that deprecated locale field is why the method suppresses deprecation warnings.
      SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.date_format_timeline_cell_hour), getResources().getConfiguration().locale);
      this.postTimeTextView.setText(sdf.format(this.post.getDate()));

      // Without a venue both the text and the map are hidden and their listeners dropped, so a
      // hidden view cannot still react to taps.
      if (this.post.getVenue() == null) {
        this.venueTextView.setVisibility(View.GONE);
        this.mapLayout.setVisibility(View.GONE);
        this.venueTextView.setOnClickListener(null);
        this.mapLayout.setOnClickListener(null);
      } else {
        this.venueTextView.setVisibility(View.VISIBLE);
        this.mapLayout.setVisibility(View.VISIBLE);
        // One listener is shared, so tapping either the venue text or the map opens the same venue
        // screen.
        View.OnClickListener venueOnClickListener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onVenueClick();
          }
        };
        this.venueTextView.setOnClickListener(venueOnClickListener);
        this.mapLayout.setOnClickListener(venueOnClickListener);
        // The map image is requested only when address, coordinate, latitude and longitude are all
        // non-null; otherwise the map layout stays visible but no new image is loaded.
        if (this.post.getVenue().getAddress() != null && this.post.getVenue().getAddress().getCoordinate() != null &&
                this.post.getVenue().getAddress().getCoordinate().getLat() != null && this.post.getVenue().getAddress().getCoordinate().getLon() != null) {

          // Latitude and longitude are formatted into the URL pattern from resources; a malformed
          // result makes new URL throw, which the catch below logs.
          String url = getResources().getString(R.string.static_google_map_url,
                  this.post.getVenue().getAddress().getCoordinate().getLat(), this.post.getVenue().getAddress().getCoordinate().getLon());


          try {
            HttpRequest mapPictureRequest = new HttpRequest(new URL(url));
            HttpCacheInfo mapPictureCacheInfo = new HttpCacheInfo();
            mapPictureCacheInfo.setCacheDuration(604800);
            mapPictureCacheInfo.setType(HttpCacheInfoType.HEAVY);
            mapPictureRequest.setCacheInfo(mapPictureCacheInfo);
            this.mapPictureImageView.loadImage(mapPictureRequest);
          } catch (Exception e) {
            LogManager.e(e);
          }
        }

        // Produces "name, city" when a city is known and just the name otherwise, e.g. name
        // "Cellar" with city "Lyon" gives "Cellar, Lyon".
        StringBuilder venueAdress = new StringBuilder();
        venueAdress.append(this.post.getVenue().getName());
        if (this.post.getVenue().getAddress() != null && this.post.getVenue().getAddress().getCity() != null) {
          venueAdress.append(", ").append(this.post.getVenue().getAddress().getCity());
        }
        this.venueTextView.setText(venueAdress.toString());
      }

      // One listener serves the tags, likers and comment views: mention taps open a profile and
      // hashtag taps open a search.
      IPWTextViewListener textViewListener = new IPWTextViewListener() {
        @Override
        public void onUserClicked(User user) {
          onUserClick(user);
        }

        @Override
        public void onHashTagClicked(String tag) {
          onHashTagClick(tag);
        }
      };

      // A null or empty list hides the tags line and detaches its listener.
      if (this.post.getTaggedUsers() != null && !this.post.getTaggedUsers().isEmpty()) {
        int i = 0;
        StringBuilder userTagged = new StringBuilder();
        for (User u : this.post.getTaggedUsers()) {
          if (i != 0) {
            userTagged.append(", ");
          }
          // Each user becomes a token "@id{<id>}" joined by ", ", e.g. ids 5 and 9 give "@id{5},
          // @id{9}"; the string is passed to setText together with the matching user list.
          userTagged.append("@id{").append(u.getId()).append("}");
          i++;
        }

        this.tagsTextView.setVisibility(View.VISIBLE);
        this.tagsTextView.setText(userTagged.toString(), this.post.getTaggedUsers());
        this.tagsTextView.setListener(textViewListener);

      } else {
        this.tagsTextView.setListener(null);
        this.tagsTextView.setVisibility(View.GONE);
      }

      // A null or empty likers list hides the likes line.
      if (this.post.getLikers() != null && !this.post.getLikers().isEmpty()) {
        int i = 0;
        StringBuilder usersLikers = new StringBuilder();
        for (User u : this.post.getLikers()) {
          if (i != 0) {
            usersLikers.append(", ");
          }
          usersLikers.append("@id{").append(u.getId()).append("}");
          i++;
        }

        // A detached PWTextView receives the same input so its getText() can be measured, rather
        // than the raw token string.
        PWTextView likers = new PWTextView(getActivity());
        likers.setText(usersLikers.toString(), this.post.getLikers());

        // The paint copies only the text size, so the measurement ignores the view's typeface.
        Paint textPaint = new Paint();
        textPaint.setTextSize(this.likesTextView.getTextSize());
        // When likesTextView has not been measured yet (width 0, as on the first call from
        // onCreateView) the names are shown. Example of the summary case: width 300 with 10
        // padding on each side leaves 280, so text measuring 310 switches to the summary.
        float textWidth = textPaint.measureText(likers.getText().toString());

        // Show a summary instead of the names when the likers list does not fit
        if (this.likesTextView.getMeasuredWidth() > 0 && textWidth > this.likesTextView.getMeasuredWidth() - this.likesTextView.getPaddingLeft() - this.likesTextView.getPaddingRight()) {
          // The plural form is chosen from the number of likers.
          this.likesTextView.setText(getResources().getQuantityString(R.plurals.people_like_that, this.post.getLikers().size()));
          this.likesTextView.setTextColor(getResources().getColor(R.color.pw_pink_color));
          this.likesTextView.setFont(R.id.font_roboto_regular);
          this.likesTextView.setListener(null);
          // In summary mode the mention listener is removed and a tap on the whole line opens the
          // likers list instead.
          this.likesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onMoreLikersClick();
            }
          });

        } else {
          // The fit case restores the token text and the mention listener and removes the summary
          // click, undoing a summary left by an earlier call.
          this.likesTextView.setText(usersLikers.toString(), this.post.getLikers());
          this.likesTextView.setOnClickListener(null);
          this.likesTextView.setListener(textViewListener);
        }

        this.likesTextView.setVisibility(View.VISIBLE);
      } else {
        this.likesTextView.setVisibility(View.GONE);
        this.likesTextView.setListener(null);
      }

      // A null or empty comment list hides the whole comments block.
      if (this.post.getComments() != null && !this.post.getComments().isEmpty()) {

        this.commentsLayout.setVisibility(View.VISIBLE);

        // Mention entities are the comment's tagged users plus its owner, because buildComment
        // prefixes an owner token. A new ArrayList is made so adding the owner leaves the
        // comment's own list unchanged; a null tagged-users list would throw here.
        ArrayList<User> commentEntities = new ArrayList<>(this.post.getComment(0).getTaggedUsers());
        commentEntities.add(this.post.getComment(0).getOwner());
        this.comment1TextView.setText(buildComment(this.post.getComment(0)), commentEntities);
        this.comment1TextView.setListener(textViewListener);

        int commentsCount = this.post.getComments().size();
        // With four or more comments the first comment and the last three are shown under a "show
        // more" link. Six comments show indices 0, 3, 4 and 5. Exactly four show 0, 1, 2 and 3,
        // and the link still appears.
        if (commentsCount >= 4) {
          this.commentMoreTextView.setVisibility(View.VISIBLE);
          // The number put into the link text is the total comment count, not the number hidden.
          this.commentMoreTextView.setText(getResources().getString(R.string.show_more_n_comments, commentsCount));
          this.commentMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The link opens the same comments screen as the comment button.
              onCommentClick();
            }
          });

          this.comment2TextView.setVisibility(View.VISIBLE);
          commentEntities = new ArrayList<>(this.post.getComment(commentsCount - 3).getTaggedUsers());
          commentEntities.add(this.post.getComment(commentsCount - 3).getOwner());
          this.comment2TextView.setText(buildComment(this.post.getComment(commentsCount - 3)), commentEntities);
          this.comment2TextView.setListener(textViewListener);

          this.comment3TextView.setVisibility(View.VISIBLE);
          commentEntities = new ArrayList<>(this.post.getComment(commentsCount - 2).getTaggedUsers());
          commentEntities.add(this.post.getComment(commentsCount - 2).getOwner());
          this.comment3TextView.setText(buildComment(this.post.getComment(commentsCount - 2)), commentEntities);
          this.comment3TextView.setListener(textViewListener);

          this.comment4TextView.setVisibility(View.VISIBLE);
          commentEntities = new ArrayList<>(this.post.getComment(commentsCount - 1).getTaggedUsers());
          commentEntities.add(this.post.getComment(commentsCount - 1).getOwner());
          this.comment4TextView.setText(buildComment(this.post.getComment(commentsCount - 1)), commentEntities);
          this.comment4TextView.setListener(textViewListener);

        } else {
          // With fewer than four comments the link is hidden and the comments are shown in order;
          // the nested checks hide unused slots, e.g. three comments fill slots one to three and
          // hide slot four.
          this.commentMoreTextView.setVisibility(View.GONE);
          this.commentMoreTextView.setOnClickListener(null);
          this.commentMoreTextView.setText("");

          if (commentsCount > 1) {
            this.comment2TextView.setVisibility(View.VISIBLE);
            commentEntities = new ArrayList<>(this.post.getComment(1).getTaggedUsers());
            commentEntities.add(this.post.getComment(1).getOwner());
            this.comment2TextView.setText(buildComment(this.post.getComment(1)), commentEntities);
            this.comment2TextView.setListener(textViewListener);

            if (commentsCount > 2) {
              this.comment3TextView.setVisibility(View.VISIBLE);
              commentEntities = new ArrayList<>(this.post.getComment(2).getTaggedUsers());
              commentEntities.add(this.post.getComment(2).getOwner());
              this.comment3TextView.setText(buildComment(this.post.getComment(2)), commentEntities);
              this.comment3TextView.setListener(textViewListener);

              if (commentsCount > 3) {
                this.comment4TextView.setVisibility(View.VISIBLE);
                commentEntities = new ArrayList<>(this.post.getComment(3).getTaggedUsers());
                commentEntities.add(this.post.getComment(3).getOwner());
                this.comment4TextView.setText(buildComment(this.post.getComment(3)), commentEntities);
                this.comment4TextView.setListener(textViewListener);
              } else {
                this.comment4TextView.setVisibility(View.GONE);
              }
            } else {
              this.comment3TextView.setVisibility(View.GONE);
              this.comment4TextView.setVisibility(View.GONE);
            }
          } else {
            this.comment2TextView.setVisibility(View.GONE);
            this.comment3TextView.setVisibility(View.GONE);
            this.comment4TextView.setVisibility(View.GONE);
          }
        }
      } else {
        this.commentsLayout.setVisibility(View.GONE);
      }

      // A null liked flag counts as not liked.
      if (this.post.getLiked() != null && this.post.getLiked()) {
        this.likeView.setSelected(true);
      } else {
        this.likeView.setSelected(false);
      }

      // The selection is flipped right away from the current liked flag, a null flag counting as
      // not liked. post.liked itself changes only when the request succeeds.
      this.likeView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (post.getLiked() != null && post.getLiked()) {
            v.setSelected(false);
          } else {
            v.setSelected(true);
          }
          onLikeClick();
        }
      });

      // The comment button opens the full comments screen for this post.
      this.commentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onCommentClick();
        }
      });

      this.wineView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onWineClick();
        }
      });

      this.moreView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onMoreClick();
        }
      });

    }
  }


  /**
   * Every push in this class passes FragmentControllerOptions(true).
   */
  protected void onPostClick() {
    getNavigationFragmentController().pushFragment(PostDetailLiteFragment.newInstance(this.post), new FragmentControllerOptions(true));
  }

  /**
   * The second argument compares the post owner with the connected user through equals, so the
   * menu knows whether the post is the user's own; this fragment receives the choice.
   */
  protected void onMoreClick() {
    AlertDialogContextMenuFragment alertDialogContextMenuFragment = AlertDialogContextMenuFragment.newInstance(PostContextMenuFragment.newInstance(this, this.post.getOwner().equals(getConnectedUser())));
    alertDialogContextMenuFragment.show(getChildFragmentManager(), DIALOG_TAG);
  }

  protected void onWineClick() {
    getNavigationFragmentController().pushFragment(WineParallaxFragment.newInstance(this.post), new FragmentControllerOptions(true));
  }

  /**
   * Sends the like toggle and, only on success, flips post.liked and updates the likers list; on
   * failure only an error message is shown.
   */
  protected void onLikeClick() {

    if (this.postService == null) {
      this.postService = DependencyInjectorHelper.inject(IPostService.class);
    }

    final LikePostData aLikePostData = new LikePostData();
    // The state sent mirrors the current flag: a liked post sends LIKE and, on success, becomes
    // not liked with the connected user removed; a null or false flag sends DISLIKE and, on
    // success, becomes liked.
    aLikePostData.setState(this.post.getLiked() != null && this.post.getLiked() ? LikeState.LIKE : LikeState.DISLIKE);
    aLikePostData.setPostId(this.post.getId());
    // Requires a connected user, since its token is read without a null check.
    aLikePostData.setToken(getUserManager().getConnectedUser().getToken());

    this.postService.postLike(aLikePostData, new AbstractPWTaskResultListener<CommonResult>() {
      @Override
      public void onResult(TaskResponse<CommonResult> response) {
        super.onResult(response);

        if (response.getException() == null) {

          if (aLikePostData.getState() == LikeState.LIKE) {
            post.setLiked(false);
            if (post.getLikers() != null) {
              // Removal relies on User equality, so it succeeds only if the list holds an equal
              // User.
              post.getLikers().remove(getUserManager().getConnectedUser());
            }
          } else {
            post.setLiked(true);
            // A missing list is created first so the first like can be recorded.
            if (post.getLikers() == null) {
              post.setLikers(new ArrayList<User>());
            }
            post.getLikers().add(getUserManager().getConnectedUser());
          }

        } else {
          displayErrorMessage(R.string.message_network_error, true);
        }
      }
    });
  }

  protected void onCommentClick() {
    getNavigationFragmentController().pushFragment(CommentsFragment.newInstance(this.post), new FragmentControllerOptions(true));
  }

  /**
   * Reached only from the summary click set when the likers do not fit on the line.
   */
  protected void onMoreLikersClick() {
    // Opens the likers list, as AbstractPostListFragment.onMoreLikersClick does.
    getNavigationFragmentController().pushFragment(PostLikersFragment.newInstance(this.post), new FragmentControllerOptions(true));
  }

  protected void onUserClick(User user) {
    getNavigationFragmentController().pushFragment(ProfileParallaxFragment.newInstance(user), new FragmentControllerOptions(true));
  }

  protected void onVenueClick() {
    getNavigationFragmentController().pushFragment(VenueParallaxFragment.newInstance(this.post.getVenue()), new FragmentControllerOptions(true));
  }

  /**
   * Opens a search whose criteria hold a single Tag built from the tapped hashtag text.
   */
  protected void onHashTagClick(String tag) {

    PostsCriteria postCriteria = new PostsCriteria();
    List<Tag> tags = new ArrayList<>();
    tags.add(new Tag(tag));
    postCriteria.setTags(tags);

    getNavigationFragmentController().pushFragment(SearchResultFragment.newInstance(postCriteria), new FragmentControllerOptions(true));
  }

  @Override
  public void onShareFacebook() {
    // Passes 0 to ShareFragment here and 1 in onShareTwitter; both share the same post.
    getNavigationFragmentController().pushFragment(ShareFragment.newInstance(0, this.post), new FragmentControllerOptions(true));
  }

  @Override
  public void onShareTwitter() {
    getNavigationFragmentController().pushFragment(ShareFragment.newInstance(1, this.post), new FragmentControllerOptions(true));
  }

  /**
   * Does nothing while a report task is already running, so repeated taps do not send duplicate
   * reports.
   */
  @Override
  public void onReport() {

    if (this.reportService == null) {
      this.reportService = DependencyInjectorHelper.inject(IReportingService.class);
    }

    if (!this.reportService.isStarted()) {

      // The warning appears before the request is sent and stays until a later message replaces
      // it.
      displayWarningMessage(R.string.report_processing, false);

      final ReportAbuseData aReportAbuseData = new ReportAbuseData();
      aReportAbuseData.setId(this.post.getId());
      aReportAbuseData.setType(ReportAbuseType.POST_ABUSE);
      // Requires a connected user, since its token is read without a null check.
      aReportAbuseData.setToken(getUserManager().getConnectedUser().getToken());

      this.reportService.reportAbuse(aReportAbuseData, new AbstractPWTaskResultListener<CommonResult>() {
        @Override
        public void onResult(TaskResponse<CommonResult> response) {
          super.onResult(response);

          if (response.getException() == null) {
            // A response without an exception but with a code other than OK shows no further
            // message.
            if (response.getResult().getCode() == ResultCode.OK) {
              displaySuccessMessage(R.string.report_post_success, true);
            }
          } else {
            displayErrorMessage(R.string.network_error_try_again, true);
          }
        }
      });
    }
  }

  @Override
  public void onEdit() {
    // Opens the edit screen for this post.
    getNavigationFragmentController().pushFragment(EditPostParallaxFragment.newInstance(this.post), new FragmentControllerOptions(true));
  }

  private String buildComment(Comment comment) {
    if (comment != null && comment.getOwner() != null) {
      return "@id{" + comment.getOwner().getId() + "} " + comment.getContent();
    }
    return "";
  }

  public Post getPost() {
    return this.post;
  }

  /**
   * Only stores the post; callers must call populateView themselves if the view already exists.
   */
  public void setPost(Post post) {
    this.post = post;
  }

  /**
   * Fetches the post asynchronously by id with the connected user's token. On success the result
   * replaces the post; on an exception the post is left unchanged and no message is shown.
   */
  public void setPost(Integer postId) {
    if (this.postService == null) {
      this.postService = DependencyInjectorHelper.inject(IPostService.class);
    }

    PostCriteria aPostCriteria = new PostCriteria();
    aPostCriteria.setToken(getUserManager().getConnectedUser().getToken());
    aPostCriteria.setPostId(postId);

    this.postService.post(aPostCriteria, new AbstractPWTaskResultListener<PostResult>() {
      @Override
      public void onResult(TaskResponse<PostResult> response) {
        super.onResult(response);

        if (response.getException() == null) {
          setPost(response.getResult().getPost());
          // A post that arrives before the view exists is shown by onCreateView.
          if (getView() != null) {
            populateView();
          }
        }
      }
    });
  }

  /**
   * The user manager is injected once and then reused by every token lookup in this class.
   */
  private IUserManager getUserManager() {
    if (this.userManager == null) {
      this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
    }
    return this.userManager;
  }

  private User getConnectedUser() {
    return getUserManager().getConnectedUser();
  }

  /**
   * Returns null as the tracked view name.
   */
  @Override
  public String getTrackedViewName() {
    return null;
  }

  /**
   * Layout that the base onCreateView inflates and in which every searchView call looks.
   */
  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_post_detail;
  }

  /**
   * Returns a default, empty NavigationBarItem.
   */
  @Override
  public NavigationBarItem getNavigationBarItem(Context context) {
    return new NavigationBarItem();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the post as a parcelable so onReceiveBundle can restore it.
    outState.putParcelable(POST_BUNDLE_KEY, this.post);
  }

  @Override
  public void onReceiveBundle(Bundle bundle) {
    super.onReceiveBundle(bundle);
    // A bundle without this key yields null, which leaves populateView doing nothing.
    this.post = bundle.getParcelable(POST_BUNDLE_KEY);
  }

  /**
   * Cancels pending work of each non-null service before the base onStop runs, so callbacks for a
   * stopped screen are requested to stop.
   */
  @Override
  public void onStop() {
    if (this.postService != null) {
      this.postService.cancel();
    }
    if (this.reportService != null) {
      this.reportService.cancel();
    }
    if (this.notificationService != null) {
      this.notificationService.cancel();
    }
    super.onStop();
  }
}
