package com.norbetec.pictawine.domains.classes.posts;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.addresses.Address;
import com.norbetec.pictawine.domains.classes.comments.Comment;
import com.norbetec.pictawine.domains.classes.common.Identifiable;
import com.norbetec.pictawine.domains.classes.prices.Price;
import com.norbetec.pictawine.domains.classes.tags.Tag;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.classes.wines.Wine;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Post class
 */
public class Post extends Identifiable implements Serializable, Cloneable {

    /**
     * Static serial version uid
     */
    private static final long serialVersionUID = 1L;

    /**
     * Post creator
     */
    public static final Parcelable.Creator<Post> CREATOR = getCreator(Post.class);

    /**
     * Post's publication date
     */
    private Date date_;

    /**
     * Post's owner
     */
    private User owner_;

    /**
     * Post's details
     */
    private Comment details_;

    /**
     * Harmonies associated the post
     */
    private String harmony_;

    /**
     * Tags associated to post
     */
    private List<Tag> tags_;

    /**
     * Tagged users of the post
     */
    private List<User> taggedUsers_;

    /**
     * Rates associated to post
     */
    private Integer rate_;

    /**
     * The rating state
     */
    private Boolean rated_;

    /**
     * Comments associated to the post
     */
    private List<Comment> comments_;

    /**
     * The wine of the post
     */
    private Wine wine_;

    /**
     * The venue of the post
     */
    private Venue venue_;

    /**
     * The price of the post
     */
    private Price price_;

    /**
     * The picture of the post
     */
    private URL picture_;

    /**
     * The thumbnail of the post
     */
    private URL thumbnail_;

    /**
     * The likers
     */
    private List<User> likers_;

    /**
     * The post address
     */
    private Address address_;

    /**
     * The Like state
     */
    private Boolean liked_;

    /**
     * Constructs an empty post object
     */
    public Post() {
        // All lists start null. The list helpers below treat null as empty, and the add methods
        // create the list on first use.
        super();
    }

    /**
     * Constructs a post object corresponding to the
     * given arguments
     * @param date The date of the post
     * @param owner The owner of the post
     * @param details The details of the post
     * @param harmony The harmony associated to the post
     * @param tags The tags associated to the post
     * @param taggedUsers The tagged users of the post
     * @param rate The rate of the post
     * @param rated The rating state
     * @param comments The comments associated the post
     * @param wine The wine of the post
     * @param venue The venue of the post
     * @param price The price of the post
     * @param picture The picture of the post
     * @param thumbnail The thumbnail of the post
     * @param likers The likers of the post
     * @param address The address of the post
     * @param liked The liked state of the post
     */
    public Post(Date date,
                User owner,
                Comment details,
                String harmony,
                List<Tag> tags,
                List<User> taggedUsers,
                Integer rate,
                Boolean rated,
                List<Comment> comments,
                Wine wine,
                Venue venue,
                Price price,
                URL picture,
                URL thumbnail,
                List<User> likers,
                Address address,
                Boolean liked) {
        // Unlike the setters, this constructor stores the given lists as they are, so later
        // changes the caller makes to tags, taggedUsers, comments or likers show up in this post.
        // Any argument may be null.
        this.date_ = date;
        this.owner_ = owner;
        this.details_ = details;
        this.harmony_ = harmony;
        this.tags_ = tags;
        this.taggedUsers_ = taggedUsers;
        this.rate_ = rate;
        this.rated_ = rated;
        this.comments_ = comments;
        this.wine_ = wine;
        this.venue_ = venue;
        this.price_ = price;
        this.picture_ = picture;
        this.thumbnail_ = thumbnail;
        this.likers_ = likers;
        this.address_ = address;
        this.liked_ = liked;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Post [date_=%s, owner_=%s, details_=%s, harmony_=%s, tags_=%s, taggedUsers_=%s, " +
                "rate_=%s, rated_=%s, comments_=%s, wine_=%s, venue_=%s, price_=%s, picture_=%s, thumbnail_=%s, " +
                "likers_=%s, address_=%s, liked_=%s, #parent=%s]",
                this.date_,
                this.owner_,
                this.details_,
                this.harmony_,
                this.tags_,
                this.taggedUsers_,
                this.rate_,
                this.rated_,
                this.comments_,
                this.wine_,
                this.venue_,
                this.price_,
                this.picture_,
                this.thumbnail_,
                this.likers_,
                this.address_,
                this.liked_,
                super.toString());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // No field of this class is copied here. Whether the lists and other objects are shared
        // with the clone depends on the parent's clone.
        return super.clone();
    }

    /**
     * Obtains the post's date.
     * @return The post date
     */
    public Date getDate() {
        return this.date_;
    }

    /**
     * Sets the post's date.
     * @param date The post date to be set.
     */
    public void setDate(Date date) {
        this.date_ = date;
    }

    /**
     * Obtains the post's owner
     * @return The post owner
     */
    public User getOwner() {
        return this.owner_;
    }

    /**
     * Sets the post's owner.
     * @param owner The post owner to be set.
     */
    public void setOwner(User owner) {
        this.owner_ = owner;
    }

    /**
     * Obtains the post's details.
     * @return The post details
     */
    public Comment getDetails() {
        return this.details_;
    }

    /**
     * Sets the post's details.
     * @param details The post details to be set.
     */
    public void setDetails(Comment details) {
        this.details_ = details;
    }

    /**
     * Obtains the post's harmony.
     * @return The post harmony
     */
    public String getHarmony() {
        return this.harmony_;
    }

    /**
     * Sets the post's harmony.
     * @param harmony The post harmony to be set.
     */
    public void setHarmony(String harmony) {
        this.harmony_ = harmony;
    }

    /**
     * Obtains the post's tags.
     * @return The post tags
     */
    public List<Tag> getTags() {
        // Returns the internal list, not a copy, so a caller changing it changes the post. Null
        // until tags are set or added.
        return this.tags_;
    }

    /**
     * Sets the post's tags.
     * @param tags The post tags to be set.
     */
    public void setTags(List<Tag> tags) {
        // Copies into a new ArrayList so later changes to the caller's list do not reach the post.
        // A null argument throws NullPointerException. Use removeAllTags to empty the list.
        this.tags_ = new ArrayList<>(tags);
    }

    /**
     * Check if post contain the given tag
     * @param tag The post tag to be checked
     * @return {@code true} if post contain the tag {@code false} if not
     */
    public boolean containsTag(Tag tag) {
        // A null list counts as containing nothing. The match uses Tag.equals.
        return this.tags_ != null ? this.tags_.contains(tag) : false;
    }

    /**
     * Add a new post tag
     * @param tag The tag to be added
     */
    public void addTag(Tag tag) {
        if (this.tags_ == null) {
            this.tags_ = new ArrayList<>();
        }
        // Duplicates are not checked, so the same tag can appear twice. removeTag then removes
        // only the first occurrence.
        this.tags_.add(tag);
    }

    /**
     * Obtain a post tag
     * @param index The index of the tag
     * @return The post tag if exist {@code null} if not
     */
    public Tag getTag(int index) {
        // Returns null only when the list itself is null. An index out of range on an existing
        // list, including an empty one, throws IndexOutOfBoundsException.
        return this.tags_ != null ? this.tags_.get(index) : null;
    }

    /**
     * Remove a post tag
     * @param tag The tag to be removed
     */
    public void removeTag(Tag tag) {
        if (this.tags_ != null) {
            // Removes only the first equal element. Does nothing while the list is null.
            this.tags_.remove(tag);
        }
    }

    /**
     * Remove all post tags
     */
    public void removeAllTags() {
        if (this.tags_ != null) {
            // Leaves an empty list, not null. Later adds reuse it.
            this.tags_.clear();
        }
    }

    /**
     * Obtains the post's tagged users.
     * @return The post tagged users
     */
    public List<User> getTaggedUsers() {
        // Same sharing rule as getTags: the internal list is returned and may be null.
        return this.taggedUsers_;
    }

    /**
     * Sets the post's tagged users.
     * @param taggedUsers The post tagged users to be set.
     */
    public void setTaggedUsers(List<User> taggedUsers) {
        // Same copying rule as setTags. A null argument throws NullPointerException.
        this.taggedUsers_ = new ArrayList<>(taggedUsers);
    }

    /**
     * Check if post contain the given tagged user
     * @param taggedUser The post tagged user to be checked
     * @return {@code true} if post contain the tagged user {@code false} if not
     */
    public boolean containsTaggedUser(User taggedUser) {
        return this.taggedUsers_ != null ? this.taggedUsers_.contains(taggedUser) : false;
    }

    /**
     * Add a new post tagged user
     * @param taggedUser The tagged user to be added
     */
    public void addTaggedUser(User taggedUser) {
        if (this.taggedUsers_ == null) {
            this.taggedUsers_ = new ArrayList<>();
        }
        // No duplicate check, so one user can be tagged twice.
        this.taggedUsers_.add(taggedUser);
    }

    /**
     * Obtain a post tagged user
     * @param index The index of the tagged user
     * @return The post tagged user if exist {@code null} if not
     */
    public User getTaggedUser(int index) {
        // Null only when the list is null. A bad index on an existing list throws.
        return this.taggedUsers_ != null ? this.taggedUsers_.get(index) : null;
    }

    /**
     * Remove a post tagged user
     * @param taggedUser The tagged user to be removed
     */
    public void removeTaggedUser(User taggedUser) {
        if (this.taggedUsers_ != null) {
            this.taggedUsers_.remove(taggedUser);
        }
    }
    /**
     * Remove all post tagged users
     */
    public void removeAllTaggedUsers() {
        if (this.taggedUsers_ != null) {
            this.taggedUsers_.clear();
        }
    }

    /**
     * Obtains the post's rate.
     * @return The post rate
     */
    public Integer getRate() {
        // May be null. Unboxing it to int throws NullPointerException.
        return this.rate_;
    }

    /**
     * Sets the post's rate.
     * @param rate The post rate to be set.
     */
    public void setRate(Integer rate) {
        this.rate_ = rate;
    }

    /**
     * Obtains the post's rating state
     * @return The post rating state
     */
    public Boolean getRated() {
        // May be null, for example after the empty constructor. Unboxing it to boolean throws
        // NullPointerException.
        return this.rated_;
    }

    /**
     * Sets the post's rating state.
     * @param rated The post rating state to be set.
     */
    public void setRated(Boolean rated) {
        this.rated_ = rated;
    }

    /**
     * Obtains the post's comments.
     * @return The post comments
     */
    public List<Comment> getComments() {
        return this.comments_;
    }

    /**
     * Sets the post's comments.
     * @param comments The post comments to be set.
     */
    public void setComments(List<Comment> comments) {
        // Same copying rule as setTags. A null argument throws NullPointerException.
        this.comments_ = new ArrayList<>(comments);
    }

    /**
     * Check if post contain the given comment
     * @param comment The post comment to be checked
     * @return {@code true} if post contain the comment {@code false} if not
     */
    public boolean containsComment(Comment comment) {
        return this.comments_ != null ? this.comments_.contains(comment) : false;
    }

    /**
     * Add a new post comment
     * @param comment The comment to be added
     */
    public void addComment(Comment comment) {
        if (this.comments_ == null) {
            this.comments_ = new ArrayList<>();
        }
        // No duplicate check. The same comment can be added twice.
        this.comments_.add(comment);
    }

    /**
     * Obtain a post comment
     * @param index The index of the comment
     * @return The post comment if exist {@code null} if not
     */
    public Comment getComment(int index) {
        // Null only when the list is null. A bad index on an existing list throws.
        return this.comments_ != null ? this.comments_.get(index) : null;
    }

    /**
     * Remove a post comment
     * @param comment The comment to be removed
     */
    public void removeComment(Comment comment) {
        if (this.comments_ != null) {
            this.comments_.remove(comment);
        }
    }

    /**
     * Remove all post comments
     */
    public void removeAllComments() {
        if (this.comments_ != null) {
            this.comments_.clear();
        }
    }

    /**
     * Obtains the post's wine.
     * @return The post wine
     */
    public Wine getWine() {
        return this.wine_;
    }

    /**
     * Sets the post's wine.
     * @param wine The post wine to be set.
     */
    public void setWine(Wine wine) {
        this.wine_ = wine;
    }

    /**
     * Obtains the post's venue.
     * @return The post venue
     */
    public Venue getVenue() {
        return this.venue_;
    }

    /**
     * Sets the post's venue.
     * @param venue The post venue to be set.
     */
    public void setVenue(Venue venue) {
        this.venue_ = venue;
    }

    /**
     * Obtains the post's price.
     * @return The post price
     */
    public Price getPrice() {
        return this.price_;
    }

    /**
     * Sets the post's price.
     * @param price The post price to be set.
     */
    public void setPrice(Price price) {
        this.price_ = price;
    }

    /**
     * Obtains the post's picture.
     * @return The post picture
     */
    public URL getPicture() {
        return this.picture_;
    }

    /**
     * Sets the post's picture.
     * @param picture The post picture to be set.
     */
    public void setPicture(URL picture) {
        this.picture_ = picture;
    }

    /**
     * Obtains the post's thumbnail.
     * @return The post thumbnail
     */
    public URL getThumbnail() {
        return this.thumbnail_;
    }

    /**
     * Sets the post's thumbnail.
     * @param thumbnail The post thumbnail to be set.
     */
    public void setThumbnail(URL thumbnail) {
        this.thumbnail_ = thumbnail;
    }

    /**
     * Obtains the post's likers.
     * @return The post likers
     */
    public List<User> getLikers() {
        return this.likers_;
    }

    /**
     * Sets the post's likers.
     * @param likers The post likers to be set.
     */
    public void setLikers(List<User> likers) {
        // Same copying rule as setTags. A null argument throws NullPointerException.
        this.likers_ = new ArrayList<>(likers);
    }

    /**
     * Check if post contain the given liker
     * @param liker The post liker to be checked
     * @return {@code true} if post contain the liker {@code false} if not
     */
    public boolean containsLiker(User liker) {
        // A null list counts as no likers. The match uses User.equals.
        return this.likers_ != null? this.likers_.contains(liker) : false;
    }

    /**
     * Add a new post liker
     * @param liker The liker to added
     */
    public void addLiker(User liker) {
        if (this.likers_ == null) {
            this.likers_ = new ArrayList<>();
        }

        // Duplicates are not checked, so one user can be added as liker more than once unless
        // containsLiker is checked first.
        this.likers_.add(liker);
    }

    /**
     * Obtain a post liker
     * @param index The index of the liker
     * @return The post liker if exist {@code null} if not
     */
    public User getLiker(int index) {
        // Null only when the list is null. A bad index on an existing list throws.
        return this.likers_ != null ? this.likers_.get(index) : null;
    }

    /**
     * Remove a post liker
     * @param liker The liker to be removed
     */
    public void removeLiker(User liker) {
        if (this.likers_ != null) {
            this.likers_.remove(liker);
        }
    }

    /**
     * Remove all post likers
     */
    public void removeAllLikers() {
        if (this.likers_ != null) {
            this.likers_.clear();
        }
    }

    /**
     * Obtains the post's address.
     * @return The post address
     */
    public Address getAddress() {
        return this.address_;
    }

    /**
     * Sets the post's address.
     * @param address The post address to be set.
     */
    public void setAddress(Address address) {
        this.address_ = address;
    }

    /**
     * Obtains the post's liked state
     * @return The post liked state
     */
    public Boolean getLiked() {
        // May be null. Unboxing it to boolean throws NullPointerException.
        return this.liked_;
    }

    /**
     * Sets the post's liked state
     * @param liked The post liked state to be set
     */
    public void setLiked(Boolean liked) {
        this.liked_ = liked;
    }
}
