/*
 * Extends the inherited range criteria with a single post id, which equals also compares.
 */
package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

public class CommentsCriteria extends RangeCriteria implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<CommentsCriteria> CREATOR = getCreator(CommentsCriteria.class);

    private Integer postId_;

    public CommentsCriteria() {

    }

    /**
     * Leaves the inherited range fields to the parent's no-argument constructor.
     */
    public CommentsCriteria(Integer postId_) {
        this.postId_ = postId_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "CommentsCriteria [postId_=%s, #parent=%s]", postId_, super.toString());
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof CommentsCriteria) {
                CommentsCriteria convObj = (CommentsCriteria)obj;
                if (getPostId() != null) {
                    equals = getPostId().equals(convObj.getPostId());
                } else if (getPostId() != convObj.getPostId()) {
                    equals = false;
                }
            } else {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow clone is enough for the one field here, since Integer values cannot be
        // changed.
        CommentsCriteria cloneObj = (CommentsCriteria)super.clone();
        return cloneObj;
    }

    public Integer getPostId() {
        return postId_;
    }

    public void setPostId(Integer v) {
        postId_ = v;
    }

}
