/*
 * Builds timeline list rows of two kinds: post cells and date header cells. getItemViewType
 * chooses between them, returning 0 for a Post and 1 for anything else, which getCell casts to
 * DateCellData. For a post, fillPostCell loads the post, avatar and map images, fills in the
 * owner, time, venue, tags, likers and up to four comments, and wires each clickable area to the
 * ITimelineCellListener with the row position. Because row views are recycled, most branches reset
 * the visibility, text and listeners that an earlier post may have set. Mentions are written as
 * @id{…} tokens and passed to PWTextView together with the users they name.
 */
package com.norbetec.pictawine.application.timeline;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.list.classes.adapters.AbstractCellDrawer;
import com.zaltarix.libraries.ui.list.classes.adapters.ViewHolder;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.widgets.IPWTextViewListener;
import com.norbetec.pictawine.application.widgets.PWTextView;
import com.norbetec.pictawine.domains.classes.comments.Comment;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.users.User;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TimelineCellDrawer extends AbstractCellDrawer {

    /**
     * This context is kept for string lookups, the map URL and the temporary PWTextView used to
     * measure the likers line.
     */
    private Context context;
    private ITimelineCellListener listener;
    /**
     * The formatter is built once, in the constructor, from date_format_timeline_cell_hour and the
     * configuration locale, and is reused for every row.
     */
    private SimpleDateFormat timeFormat;

    public TimelineCellDrawer(Context context, ITimelineCellListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.timeFormat = new SimpleDateFormat(context.getString(R.string.date_format_timeline_cell_hour), context.getResources().getConfiguration().locale);
    }

    @Override
    public View getCell(View convertView, ViewGroup parent, Object model, int position) {
        // Type 0 means a post; any other model is treated as a date row and must be a
        // DateCellData.
        int itemViewType = getItemViewType(model, position);
        // A non-null convertView is reused without checking its layout, so it must come from a row
        // of the same view type.
        if (convertView == null) {
            if(itemViewType == 0) {
                convertView = getInflater().inflate(R.layout.cell_post_timeline, parent, false);
            } else {
                convertView = getInflater().inflate(R.layout.cell_date_timeline, parent, false);
            }
        }
        if(itemViewType == 0) {
            fillPostCell(convertView, (Post)model, position);
        } else {
            // The whole row view is cast to TextView, so the root of the date layout must be the
            // TextView itself.
            fillDateCell((TextView)convertView, (DateCellData)model);
        }
        return convertView;
    }

    private void fillDateCell(TextView textView, DateCellData model) {
        textView.setText(model.getDateString());
    }
    
    private void fillPostCell(View convertView, final Post model, final int position) {
        WebImageView postPictureImageView = ViewHolder.get(convertView, R.id.cell_post_timeline_picture);
        WebImageView mapPictureImageView = ViewHolder.get(convertView, R.id.cell_post_timeline_picture_map_picture);
        WebImageView userPictureImageView = ViewHolder.get(convertView, R.id.cell_post_timeline_user_picture);
        View mapLayout = ViewHolder.get(convertView, R.id.cell_post_timeline_map);
        View userLayout = ViewHolder.get(convertView, R.id.cell_post_timeline_user);
        View commentsLayout = ViewHolder.get(convertView, R.id.cell_post_timeline_comments);
        TextView userNameTextView = ViewHolder.get(convertView, R.id.cell_post_timeline_user_name);
        TextView postTimeTextView = ViewHolder.get(convertView, R.id.cell_post_timeline_post_time);
        TextView venueTextView= ViewHolder.get(convertView, R.id.cell_post_timeline_venue);
        PWTextView tagsTextView = ViewHolder.get(convertView, R.id.cell_post_timeline_tags);
        PWTextView likesTextView = ViewHolder.get(convertView, R.id.cell_post_timeline_likes);
        PWTextView comment1TextView = ViewHolder.get(convertView, R.id.cell_post_timeline_comments_1);
        TextView commentMoreTextView = ViewHolder.get(convertView, R.id.cell_post_timeline_comments_more);
        PWTextView comment2TextView = ViewHolder.get(convertView, R.id.cell_post_timeline_comments_2);
        PWTextView comment3TextView = ViewHolder.get(convertView, R.id.cell_post_timeline_comments_3);
        PWTextView comment4TextView = ViewHolder.get(convertView, R.id.cell_post_timeline_comments_4);
        View likeView = ViewHolder.get(convertView, R.id.cell_post_timeline_like);
        View commentView = ViewHolder.get(convertView, R.id.cell_post_timeline_comment);
        View wineView = ViewHolder.get(convertView, R.id.cell_post_timeline_wine);
        View moreView = ViewHolder.get(convertView, R.id.cell_post_timeline_more);

        // For a null post nothing is rebound, so a recycled view keeps whatever the previous row
        // put in it.
        if (model != null) {

            // Each image load has its own try block, so a bad URL for one picture is only logged
            // and the rest of the cell is still filled.
            try {
                HttpRequest request = new HttpRequest(model.getPicture());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                // The post image uses a cache duration of 604800 with the HEAVY type; the avatar
                // and map images use the same settings.
                cacheInfo.setCacheDuration(604800);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                postPictureImageView.loadImage(request);
            } catch(Exception e) {
                LogManager.e(e);
            }
            // The click reports the position captured at bind time. Binding again replaces the
            // listener, so a recycled view reports its new position.
            postPictureImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onPostClicked(position);
                    }
                }
            });

            try {
                HttpRequest request = new HttpRequest(model.getOwner().getPicture());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                cacheInfo.setCacheDuration(604800);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                userPictureImageView.loadImage(request);
            } catch(Exception e) {
                LogManager.e(e);
            }
            userNameTextView.setText(model.getOwner().getUsername());
            userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onUserClicked(model.getOwner());
                    }
                }
            });

            // The post time is formatted with the shared formatter built in the constructor.
            postTimeTextView.setText(timeFormat.format(model.getDate()));

            // With no venue, both the venue text and the map are hidden and their click listeners
            // are cleared, so a recycled cell does not report venue clicks for a post that has
            // none.
            if(model.getVenue() == null) {
                venueTextView.setVisibility(View.GONE);
                mapLayout.setVisibility(View.GONE);
                venueTextView.setOnClickListener(null);
                mapLayout.setOnClickListener(null);
            } else {
                venueTextView.setVisibility(View.VISIBLE);
                mapLayout.setVisibility(View.VISIBLE);
                // The text and the map share one listener, so both report the same position.
                View.OnClickListener venueListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.onVenueClick(position);
                        }
                    }
                };
                venueTextView.setOnClickListener(venueListener);
                mapLayout.setOnClickListener(venueListener);

                // The map image is requested only when latitude and longitude are both present.
                // Otherwise the map is hidden again, while the venue text stays visible.
                if(model.getVenue().getAddress() != null && model.getVenue().getAddress().getCoordinate() != null &&
                        model.getVenue().getAddress().getCoordinate().getLat() != null && model.getVenue().getAddress().getCoordinate().getLon() != null) {
                    // The static_google_map_url format string takes latitude first, then
                    // longitude.
                    String url = context.getString(R.string.static_google_map_url, model.getVenue().getAddress().getCoordinate().getLat(), model.getVenue().getAddress().getCoordinate().getLon());
                    try {
                        HttpRequest request = new HttpRequest(new URL(url));
                        HttpCacheInfo cacheInfo = new HttpCacheInfo();
                        cacheInfo.setCacheDuration(604800);
                        cacheInfo.setType(HttpCacheInfoType.HEAVY);
                        request.setCacheInfo(cacheInfo);
                        mapPictureImageView.loadImage(request);
                    } catch (Exception e) {
                        LogManager.e(e);
                    }
                } else {
                    mapLayout.setVisibility(View.GONE);
                }

                // The venue line is the name, with ", " and the city added when the address has
                // one; for example, a name of "Cave" with the city "Lyon" gives "Cave, Lyon".
                StringBuilder sb = new StringBuilder();
                sb.append(model.getVenue().getName());
                if(model.getVenue().getAddress() != null && model.getVenue().getAddress().getCity() != null) {
                    sb.append(", ");
                    sb.append(model.getVenue().getAddress().getCity());
                }
                venueTextView.setText(sb.toString());
            }

            // One bridge listener is shared by the tag, likers and comment views. It forwards user
            // and hashtag clicks from their mention text to the cell listener, and drops them when
            // no listener is set.
            IPWTextViewListener pwTextListener = new IPWTextViewListener() {
                @Override
                public void onUserClicked(User user) {
                    if(listener != null) {
                        listener.onUserClicked(user);
                    }
                }

                @Override
                public void onHashTagClicked(String hashTag) {
                    if(listener != null) {
                        listener.onHashTagClicked(hashTag);
                    }
                }
            };

            // Tagged users become a comma-separated list of tokens. For example, ids 5 and 9 give
            // "@id{5}, @id{9}", which is passed along with the user list so PWTextView can match
            // each token to a user.
            if(model.getTaggedUsers() != null && !model.getTaggedUsers().isEmpty()) {
                int i = 0;
                StringBuilder sb = new StringBuilder();
                for (User u : model.getTaggedUsers()) {
                    if(i != 0) {
                        sb.append(", ");
                    }
                    sb.append("@id{"); sb.append(u.getId()); sb.append("}");
                    i++;
                }
                tagsTextView.setVisibility(View.VISIBLE);
                tagsTextView.setText(sb.toString(), model.getTaggedUsers());
                tagsTextView.setListener(pwTextListener);
            } else {
                tagsTextView.setListener(null);
                tagsTextView.setVisibility(View.GONE);
            }

            // Likers are joined the same way as tagged users, for example "@id{3}, @id{8},
            // @id{12}".
            if(model.getLikers() != null && !model.getLikers().isEmpty()) {
                int i = 0;
                StringBuilder sb = new StringBuilder();
                for (User u : model.getLikers()) {
                    if(i != 0) {
                        sb.append(", ");
                    }
                    sb.append("@id{"); sb.append(u.getId()); sb.append("}");
                    i++;
                }

                // Measure the rendered likers list to decide whether it fits on the line
                PWTextView temp = new PWTextView(context);
                // temp.getText() returns the text as PWTextView holds it after setText, so the
                // width measured below matches that text rather than the raw token string.
                temp.setText(sb.toString(), model.getLikers());
                Paint p = new Paint();
                p.setTextSize(likesTextView.getTextSize());
                float width = p.measureText(temp.getText().toString());
                // The width is compared with the view's inner width, which is the measured width
                // minus left and right padding; for example, a 300px view with 16px padding on
                // each side allows 268px. A measured width of 0, which a view has before its first
                // layout, always takes the full-list branch.
                if(likesTextView.getMeasuredWidth() > 0 && width > (likesTextView.getMeasuredWidth() - likesTextView.getPaddingLeft() - likesTextView.getPaddingRight())) {
                    // When the list is too wide, the line collapses to a pluralised count from
                    // people_like_that, drawn in pink with the regular font. Mention clicks are
                    // removed, and a plain click on the line sends the whole post to
                    // onMoreLikersClick.
                    likesTextView.setText(context.getResources().getQuantityString(R.plurals.people_like_that, model.getLikers().size()));
                    likesTextView.setTextColor(context.getResources().getColor(R.color.pw_pink_color));
                    likesTextView.setFont(R.id.font_roboto_regular);
                    likesTextView.setListener(null);
                    likesTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null) {
                                listener.onMoreLikersClick(model);
                            }
                        }
                    });

                } else {
                    // When the list fits, the full list is shown with mention clicks, and the
                    // collapse-mode click listener is cleared.
                    likesTextView.setText(sb.toString(), model.getLikers());
                    likesTextView.setOnClickListener(null);
                    likesTextView.setListener(pwTextListener);
                }
                likesTextView.setVisibility(View.VISIBLE);
            } else {
                likesTextView.setVisibility(View.GONE);
                likesTextView.setListener(null);
            }


            if(model.getComments() != null && !model.getComments().isEmpty()) {
                commentsLayout.setVisibility(View.VISIBLE);
                int commentsCount = model.getComments().size();

                // Each comment's user list is its tagged users plus its owner, because
                // buildComment starts the text with the owner's @id token.
                ArrayList<User> users = new ArrayList<>(model.getComment(0).getTaggedUsers());
                users.add(model.getComment(0).getOwner());
                comment1TextView.setText(buildComment(model.getComment(0)), users);
                comment1TextView.setListener(pwTextListener);

                if(commentsCount >= 4) {
                    // Show the first comment and the last three
                    commentMoreTextView.setVisibility(View.VISIBLE);
                    // show_more_n_comments is filled with the total count, and clicking it calls
                    // onCommentClicked. With 6 comments, the views show indices 0, 3, 4 and 5;
                    // with exactly 4, they show 0, 1, 2 and 3, the same comments the smaller-count
                    // branch would show.
                    commentMoreTextView.setText(context.getString(R.string.show_more_n_comments, commentsCount));
                    commentMoreTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null) {
                                listener.onCommentClicked(position);
                            }
                        }
                    });
                    comment2TextView.setVisibility(View.VISIBLE);
                    ArrayList<User> users1 = new ArrayList<>(model.getComment(commentsCount-3).getTaggedUsers());
                    users1.add(model.getComment(commentsCount-3).getOwner());
                    comment2TextView.setText(buildComment(model.getComment(commentsCount - 3)), users1);
                    comment2TextView.setListener(pwTextListener);
                    comment3TextView.setVisibility(View.VISIBLE);
                    ArrayList<User> users2 = new ArrayList<>(model.getComment(commentsCount-2).getTaggedUsers());
                    users2.add(model.getComment(commentsCount-2).getOwner());
                    comment3TextView.setText(buildComment(model.getComment(commentsCount - 2)), users2);
                    comment3TextView.setListener(pwTextListener);
                    comment4TextView.setVisibility(View.VISIBLE);
                    ArrayList<User> users3 = new ArrayList<>(model.getComment(commentsCount-1).getTaggedUsers());
                    users3.add(model.getComment(commentsCount-1).getOwner());
                    comment4TextView.setText(buildComment(model.getComment(commentsCount - 1)), users3);
                    comment4TextView.setListener(pwTextListener);
                } else {
                    // With 1 to 3 comments, the "more" line is hidden and cleared, and the views
                    // after the last comment are hidden; for example, 2 comments show indices 0
                    // and 1 and hide the third and fourth views.
                    commentMoreTextView.setVisibility(View.GONE);
                    commentMoreTextView.setOnClickListener(null);
                    commentMoreTextView.setText("");
                    if(commentsCount > 1) {
                        comment2TextView.setVisibility(View.VISIBLE);
                        ArrayList<User> users1 = new ArrayList<>(model.getComment(1).getTaggedUsers());
                        users1.add(model.getComment(1).getOwner());
                        comment2TextView.setText(buildComment(model.getComment(1)), users1);
                        comment2TextView.setListener(pwTextListener);
                        if(commentsCount > 2) {
                            comment3TextView.setVisibility(View.VISIBLE);
                            ArrayList<User> users2 = new ArrayList<>(model.getComment(2).getTaggedUsers());
                            users2.add(model.getComment(2).getOwner());
                            comment3TextView.setText(buildComment(model.getComment(2)), users2);
                            comment3TextView.setListener(pwTextListener);
                            if(commentsCount > 3) {
                                comment4TextView.setVisibility(View.VISIBLE);
                                ArrayList<User> users3 = new ArrayList<>(model.getComment(3).getTaggedUsers());
                                users3.add(model.getComment(3).getOwner());
                                comment4TextView.setText(buildComment(model.getComment(3)), users3);
                                comment4TextView.setListener(pwTextListener);
                            } else {
                                comment4TextView.setVisibility(View.GONE);
                            }
                        } else {
                            comment3TextView.setVisibility(View.GONE);
                            comment4TextView.setVisibility(View.GONE);
                        }
                    } else {
                        comment2TextView.setVisibility(View.GONE);
                        comment3TextView.setVisibility(View.GONE);
                        comment4TextView.setVisibility(View.GONE);
                    }
                }
            } else {
                commentsLayout.setVisibility(View.GONE);
            }

            // The like view's selected state follows the post's liked flag each time the row is
            // bound.
            if(model.getLiked()) {
                likeView.setSelected(true);
            } else {
                likeView.setSelected(false);
            }

            // Clickability is restored on every bind because a click turns it off; after a click
            // it stays off until the row is bound again.
            likeView.setClickable(true);
            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state is flipped at once, based on the post's current liked
                    // flag, before the listener handles the like, and further clicks are blocked
                    // until the next bind.
                    v.setClickable(false);
                    if(model.getLiked()) {
                        v.setSelected(false);
                    } else {
                        v.setSelected(true);
                    }
                    if(listener != null) {
                        listener.onLikeClicked(position);
                    }
                }
            });

            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onCommentClicked(position);
                    }
                }
            });

            wineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onWineClicked(position);
                    }
                }
            });

            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onMoreClicked(position);
                    }
                }
            });
        }
    }

    private String buildComment(Comment comment) {
        if(comment == null || comment.getOwner() == null) {
            return "";
        }

        return "@id{" + comment.getOwner().getId() + "} " + comment.getContent();
    }

    @Override
    public int getItemViewType(Object item, int position) {
        // getCell relies on exactly these two values: 0 for posts and 1 for everything else.
        return (item instanceof Post) ? 0 : 1;
    }
}
