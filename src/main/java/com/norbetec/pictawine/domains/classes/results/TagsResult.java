/*
 * Wraps a list of Tag values in a result that also carries whatever state CommonResult holds, and
 * gets its Parcelable creator from the parent's getCreator. The list stays null until the list
 * constructor, setTags or addTag fills it. containsTag, getTag and the remove methods treat a null
 * list as empty, while getTags hands back the null itself.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.tags.Tag;

import java.util.Locale;

public class TagsResult extends CommonResult implements java.io.Serializable, Cloneable {
    
    /* <properties> */
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<TagsResult> CREATOR = getCreator(TagsResult.class);
    
    private java.util.List<Tag> tags_;
    /* </properties> */

    /* <constructors> */
    public TagsResult() {
    }
    public TagsResult(java.util.List<Tag> tags) {
        this.tags_ = tags;
    }
    /* </constructors> */

    /* <methods> */
    @Override
    public String toString() {
        return String.format(Locale.US, "TagsResult [tags_=%s, #parent=%s]", this.tags_, super.toString());
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean result = this == obj;
        if (!result && super.equals(obj) && obj instanceof TagsResult) {
            TagsResult convObj = (TagsResult)obj;
            // Lists match through List.equals, so order counts: [a, b] and [b, a] differ. A null
            // list equals only another null list, so an empty list never equals a missing one.
            result = getTags() != null ? getTags().equals(convObj.getTags()) : getTags() == convObj.getTags();
        }
            return result;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public java.util.List<Tag> getTags() {
        return this.tags_;
    }

    public void setTags(java.util.List<Tag> v) {
        // Unlike the constructor, this copies v into a new ArrayList, so the caller's list stays
        // separate; a null v throws NullPointerException.
        this.tags_ = new java.util.ArrayList<Tag>(v);
    }

    public boolean containsTag(Tag tag) {
        return this.tags_ != null ? this.tags_.contains(tag) : false;
    }

    public void addTag(Tag tag) {
        if (this.tags_ == null) {
            this.tags_ = new java.util.ArrayList<Tag>();
        }
        this.tags_.add(tag);
    }

    public Tag getTag(int index) {
        return this.tags_ != null ? this.tags_.get(index) : null;
    }

    public void removeTag(Tag tag) {
        if (this.tags_ != null) {
            this.tags_.remove(tag);
        }
    }

    public void removeAllTags() {
        if (this.tags_ != null) {
            this.tags_.clear();
        }
    }
    /* </methods> */
}

// vi:ai:tabstop=4 shiftwidth=4 expandtab
