package com.norbetec.pictawine.domains.classes.notifications;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.common.Identifiable;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.users.User;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * Notification class
 */
public class Notification extends Identifiable implements Serializable, Cloneable {

    /**
     * Static serial version uid
     */
    private static final long serialVersionUID = 1L;

    /**
     * Notification creator
     */
    public static final Parcelable.Creator<Notification> CREATOR = getCreator(Notification.class);

    /**
     * Notification type
     */
    private Integer type_;

    /**
     * User associated to the notification
     */
    private User user_;

    /**
     * Post associated to the notification
     */
    private Post post_;

    /**
     * Date of the notification
     */
    private Date date_;

    /**
     * Constructs an empty notification object
     */
    public Notification() {
        super();
        // The empty constructor defaults the type to NotificationType.NEW_FRIEND, so a
        // notification built this way and never given a type reads as a new-friend notification,
        // not null.
        this.type_ = NotificationType.NEW_FRIEND;
    }

    /**
     * Constructs a notification object corresponding to the given arguments
     *
     * @param type The notification type
     * @param user The notification user
     * @param post The notification post
     * @param date The notification date
     */
    public Notification(Integer type, User user, Post post, Date date) {
        // The parent's no-argument constructor still runs implicitly here. Any argument may be
        // null, including type, unlike the empty constructor's default.
        this.type_ = type;
        this.user_ = user;
        this.post_ = post;
        this.date_ = date;
    }

    @Override
    public String toString() {
        // Locale.US keeps the output the same on every device locale. Null fields print as "null".
        return String.format(Locale.US, "Notification [type_=%s, user_=%s, post_=%s, date_=%s, #parent=%s]",
                this.type_,
                this.user_,
                this.post_,
                this.date_,
                super.toString());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // No field of this class is copied here. Whether the user, post and date are shared with
        // the clone depends on the parent's clone.
        return super.clone();
    }

    /**
     * Obtains the notification's type.
     * @return The notification type.
     */
    public Integer getType() {
        return type_;
    }

    /**
     * Sets the notification's type.
     * @param type The notification type to be set.
     */
    public void setType(Integer type) {
        this.type_ = type;
    }

    /**
     * Obtains the notification's user_.
     * @return The notification user_.
     */
    public User getUser() {
        return user_;
    }

    /**
     * Sets the notification's user_.
     * @param user The notification user_ to be set.
     */
    public void setUser(User user) {
        this.user_ = user;
    }

    /**
     * Obtains the notification's post_.
     * @return The notification post_.
     */
    public Post getPost() {
        return post_;
    }

    /**
     * Sets the notification's post_.
     * @param post The notification post_ to be set.
     */
    public void setPost(Post post) {
        this.post_ = post;
    }

    /**
     * Obtains the notification's date_.
     * @return The notification date_.
     */
    public Date getDate() {
        return date_;
    }

    /**
     * Sets the notification's date_.
     * @param date The notification date_ to be set.
     */
    public void setDate(Date date) {
        this.date_ = date;
    }
}
