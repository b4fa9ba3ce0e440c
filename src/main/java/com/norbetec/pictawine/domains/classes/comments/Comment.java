/*
 * Holds one comment on a post: its owner, the post, the text, a date, and two lists of tagged
 * users and tags. Objects are built either empty or through the all-fields constructor and then
 * filled with setters. The two lists start null and are created on the first add or set call, so
 * each list helper checks for null first and treats a missing list as empty. Equality is not
 * redefined here, so two comments compare by id alone, through the inherited check.
 */
package com.norbetec.pictawine.domains.classes.comments;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.common.Identifiable;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.tags.Tag;
import com.norbetec.pictawine.domains.classes.users.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Comment extends Identifiable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<Comment> CREATOR = getCreator(Comment.class);

    private User owner_;
    private Post post_;
    private String content_;
    private Date date_;
    private List<User> taggedUsers_;
    private List<Tag> tags_;

    public Comment() {

    }

    /**
     * Stores both lists as passed, without copying, so later changes to the caller's lists show
     * here; the setters instead copy.
     */
    public Comment(User owner_, Post post_, String content_, Date date_, List<User> taggedUsers_, List<Tag> tags_) {
        this.owner_ = owner_;
        this.post_ = post_;
        this.content_ = content_;
        this.date_ = date_;
        this.taggedUsers_ = taggedUsers_;
        this.tags_ = tags_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Comment [owner_=%s, post_=%s, content_=%s, date_=%s, taggedUsers_=%s, tags_=%s, #parent=%s]", owner_, post_, content_, date_, taggedUsers_, tags_, super.toString());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Comment cloneObj = (Comment)super.clone();
        return cloneObj;
    }

    public User getOwner() {
        return owner_;
    }

    public void setOwner(User v) {
        owner_ = v;
    }

    public Post getPost() {
        return post_;
    }

    public void setPost(Post v) {
        post_ = v;
    }

    public String getContent() {
        return content_;
    }

    public void setContent(String v) {
        content_ = v;
    }

    public Date getDate() {
        return date_;
    }

    public void setDate(Date v) {
        date_ = v;
    }

    public List<User> getTaggedUsers() {
        return taggedUsers_;
    }

    /**
     * Copies the given list, so later edits to the argument do not reach this comment; a null
     * argument throws NullPointerException from the ArrayList constructor.
     */
    public void setTaggedUsers(List<User> v) {
        taggedUsers_ = new ArrayList<>(v);
    }

    public boolean containsTaggedUser(User taggedUser) {
        return (taggedUsers_ != null) ? taggedUsers_.contains(taggedUser) : false;
    }

    public void addTaggedUser(User taggedUser) {
        if (taggedUsers_ == null) {
            taggedUsers_ = new ArrayList<>();
        }
        taggedUsers_.add(taggedUser);
    }

    /**
     * Returns null while no tagged-user list exists, but on an existing list an index out of range
     * throws IndexOutOfBoundsException, even when that list is empty.
     */
    public User getTaggedUser(int index) {
        return (taggedUsers_ != null) ? taggedUsers_.get(index) : null;
    }

    /**
     * Removes only the first equal entry, so a user added twice is still tagged once after one
     * call.
     */
    public void removeTaggedUser(User taggedUser) {
        if (taggedUsers_ != null) {
            taggedUsers_.remove(taggedUser);
        }
    }

    public void removeAllTaggedUsers() {
        if (taggedUsers_ != null) {
            taggedUsers_.clear();
        }
    }

    public List<Tag> getTags() {
        return tags_;
    }

    public void setTags(List<Tag> v) {
        tags_ = new ArrayList<>(v);
    }

    public boolean containsTag(Tag tag) {
        return (tags_ != null) ? tags_.contains(tag) : false;
    }

    public void addTag(Tag tag) {
        if (tags_ == null) {
            tags_ = new ArrayList<>();
        }
        tags_.add(tag);
    }

    public Tag getTag(int index) {
        return (tags_ != null) ? tags_.get(index) : null;
    }

    public void removeTag(Tag tag) {
        if (tags_ != null) {
            tags_.remove(tag);
        }
    }

    public void removeAllTags() {
        if (tags_ != null) {
            tags_.clear();
        }
    }

}
