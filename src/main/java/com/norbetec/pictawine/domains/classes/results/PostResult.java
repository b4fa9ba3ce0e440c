/*
 * Carries a single post along with the inherited result code, and is parcelled through a CREATOR
 * obtained from the parent's factory. The post stays null unless given, and the code starts at 0.
 * Equality combines the parent's code check with Post.equals, while hashCode is the parent's
 * code-only hash.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.posts.Post;

import java.io.Serializable;
import java.util.Locale;

/**
 * Result holding a single post.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class PostResult extends CommonResult implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** PostResult creator.*/
    public static final Parcelable.Creator<PostResult> CREATOR = getCreator(PostResult.class);

    private Post post_;

    public PostResult() { }

    public PostResult(Post post_) {
        // Stores the post by reference; no copy is made here or in setPost.
        this.post_ = post_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "PostResult [post_=%s, #parent=%s]", post_, super.toString());
    }

    @Override
    @SuppressWarnings({"EqualsReplaceableByObjectsCall", "EqualsWhichDoesntCheckParameterClass"})
    public boolean equals(Object obj) {
        boolean defaultValue = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof PostResult) {
                PostResult convObj = (PostResult) obj;
                // Example: code 0 with two posts that Post.equals reports equal gives true. Null
                // against a non-null post gives false, and null against null stays true through
                // the identity branch.
                if (getPost() != null) {
                    defaultValue = getPost().equals(convObj.getPost());
                } else if (getPost() == convObj.getPost()) {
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

    public Post getPost() {
        return post_;
    }

    public void setPost(Post v) {
        this.post_ = v;
    }
}
