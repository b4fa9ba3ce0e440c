/*
 * Wraps a list of comments with the inherited result code, and is parcelled through the CREATOR
 * built by the parent's factory for this class. The code starts at 0 from the parent's no-argument
 * constructor, and the list stays null until given or added. equals needs both the parent's code
 * check and list equality to pass. The helpers treat a null list as empty for reads and create it
 * on the first add.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.comments.Comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Result holding a list of comments.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class CommentsResult extends CommonResult implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** CommentsResult creator.*/
    public static final Parcelable.Creator<CommentsResult> CREATOR = getCreator(CommentsResult.class);

    private List<Comment> comments_;

    public CommentsResult() { }

    public CommentsResult(List<Comment> comments_) {
        // Keeps a reference to the given list, unlike setComments, which copies.
        this.comments_ = comments_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "CommentsResult [comments_=%s, #parent=%s]", comments_, super.toString());
    }

    @Override
    @SuppressWarnings({"EqualsReplaceableByObjectsCall", "EqualsWhichDoesntCheckParameterClass"})
    public boolean equals(Object obj) {
        boolean defaultValue = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof CommentsResult) {
                CommentsResult convObj = (CommentsResult) obj;
                // Delegates to List.equals, which compares the elements in order with their own
                // equals. The empty branch below keeps true when both lists are null.
                if (getComments() != null) {
                    defaultValue = getComments().equals(convObj.getComments());
                } else if (getComments() == convObj.getComments()) {
                    // nullable check that permit to have same null value
                } else {
                    defaultValue = false;
                }
            } else {
                defaultValue = false;
            }
        }
        return defaultValue;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public List<Comment> getComments() {
        return comments_;
    }

    public void setComments(List<Comment> v) {
        // A defensive copy; passing null throws NullPointerException instead of clearing the
        // field.
        comments_ = new ArrayList<>(v);
    }

    public boolean containsComment(Comment comment) {
        return comments_ != null ? comments_.contains(comment) : false;
    }

    public void addComment(Comment comment) {
        if (comments_ == null) {
            comments_ = new ArrayList<>();
        }
        comments_.add(comment);
    }

    public Comment getComment(int index) {
        // Returns null while no list exists; otherwise List.get applies and throws on a bad index.
        return comments_ != null ? comments_.get(index) : null;
    }

    public void removeComment(Comment comment) {
        if (comments_ != null) {
            // Removes only the first comment equal to the argument, and does nothing when there is
            // no match.
            comments_.remove(comment);
        }
    }

    public void removeAllComments() {
        if (comments_ != null) {
            comments_.clear();
        }
    }
}
