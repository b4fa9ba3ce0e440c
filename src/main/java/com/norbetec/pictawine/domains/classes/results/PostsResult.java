/*
 * Holds a list of posts beside the inherited result code, parcelled through the CREATOR the
 * parent's factory builds. The code starts at 0, and the list is null unless passed in. Equality
 * needs matching codes from the parent and equal lists after that. Index, contains and remove
 * helpers treat a null list as empty, and add creates it on demand.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.posts.Post;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Result holding a list of posts.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class PostsResult extends CommonResult implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** PostsResult creator.*/
    public static final Parcelable.Creator<PostsResult> CREATOR = getCreator(PostsResult.class);

    private List<Post> posts_;

    public PostsResult() { }

    public PostsResult(List<Post> posts_) {
        // Shares the caller's list; setPosts copies instead.
        this.posts_ = posts_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "PostsResult [posts_=%s, #parent=%s]", posts_, super.toString());
    }

    @Override
    @SuppressWarnings({"EqualsReplaceableByObjectsCall", "EqualsWhichDoesntCheckParameterClass"})
    public boolean equals(Object obj) {
        boolean defaultValue = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof PostsResult) {
                PostsResult convObj = (PostsResult) obj;
                // Element order matters in this List.equals comparison.
                if (getPosts() != null) {
                    defaultValue = getPosts().equals(convObj.getPosts());
                } else if (getPosts() == convObj.getPosts()) {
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

    public List<Post> getPosts() {
        return posts_;
    }

    public void setPosts(List<Post> v) {
        // The copy detaches the stored list from the argument; null throws NullPointerException.
        posts_ = new ArrayList<>(v);
    }

    public boolean containsPost(Post post) {
        return posts_ != null ? posts_.contains(post) : false;
    }

    public void addPost(Post post) {
        if (posts_ == null) {
            posts_ = new ArrayList<>();
        }
        posts_.add(post);
    }

    public Post getPost(int index) {
        // Returns null while no list exists; otherwise List.get applies and can throw for a bad
        // index.
        return posts_ != null ? posts_.get(index) : null;
    }

    public void removePost(Post post) {
        if (posts_ != null) {
            // Removes only the first post equal to the argument.
            posts_.remove(post);
        }
    }

    public void removeAllPosts() {
        if (posts_ != null) {
            posts_.clear();
        }
    }
}
