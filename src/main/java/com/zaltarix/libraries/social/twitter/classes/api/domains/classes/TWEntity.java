/*
 * Groups five lists, each optional and null until set or added to: hashtags, media, URLs, user
 * mentions and integer indices. Every list has the same helper set. The setter copies its
 * argument, add creates the list on first use, and the other helpers treat a missing list as empty
 * or return null. Equality and hashing compare all five lists in order, and clone gives each list
 * its own copy while sharing the elements.
 */
package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("serial")
public class TWEntity extends AbstractParcelable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<TWEntity> CREATOR = AbstractParcelable.getCreator(TWEntity.class);

    private List<TWHashTag> hashtags_;

    private List<TWMedia> medias_;

    private List<TWURL> urls_;

    private List<TWUserMention> userMentions_;

    private List<Integer> indices_;

    public TWEntity() {
    }

    /**
     * Stores the five lists by reference without copying, unlike the setters, and accepts null for
     * any of them.
     */
    public TWEntity(List<TWHashTag> hashtags_, List<TWMedia> medias_, List<TWURL> urls_, List<TWUserMention> userMentions_, List<Integer> indices_) {
        this.hashtags_ = hashtags_;
        this.medias_ = medias_;
        this.urls_ = urls_;
        this.userMentions_ = userMentions_;
        this.indices_ = indices_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Entity [hashtags_=%s, medias_=%s, urls_=%s, userMentions_=%s, indices_=%s]", hashtags_, medias_, urls_, userMentions_, indices_);
    }

    @Override
    public boolean equals(Object obj) {

        boolean equals = true;
        
        if(this == obj) {
            return true;
        }

        if(!(obj instanceof TWEntity)) {
            return false;
        }

        TWEntity convObj = (TWEntity)obj;

        // Each list is checked for null and then compared element by element in order; the &&
        // chain stops testing once one list differs.
        equals = equals && (getHashtags() != null ? getHashtags().equals(convObj.getHashtags()) : getHashtags() == convObj.getHashtags());
        equals = equals && (getMedias() != null ? getMedias().equals(convObj.getMedias()) : getMedias() == convObj.getMedias());
        equals = equals && (getUrls() != null ? getUrls().equals(convObj.getUrls()) : getUrls() == convObj.getUrls());
        equals = equals && (getUserMentions() != null ? getUserMentions().equals(convObj.getUserMentions()) : getUserMentions() == convObj.getUserMentions());
        equals = equals && (getIndices() != null ? getIndices().equals(convObj.getIndices()) : getIndices() == convObj.getIndices());

        return equals;
    }

    @Override
    public int hashCode() {
        // Combines the five list hashes in order with 17 and 31. When all lists are null the
        // result is 17 * 31^5 = 486695567, which still fits in an int.
        int result = 17;
        result = 31 * result + (getHashtags() != null ? getHashtags().hashCode() : 0);
        result = 31 * result + (getMedias() != null ? getMedias().hashCode() : 0);
        result = 31 * result + (getUrls() != null ? getUrls().hashCode() : 0);
        result = 31 * result + (getUserMentions() != null ? getUserMentions().hashCode() : 0);
        result = 31 * result + (getIndices() != null ? getIndices().hashCode() : 0);
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Each non-null list is copied, so adding to or removing from the copy leaves this entity
        // untouched. The elements themselves stay shared, and null lists stay null.
        TWEntity copy = (TWEntity) super.clone();
        if (this.hashtags_ != null) {
            copy.hashtags_ = new ArrayList<>(this.hashtags_);
        }
        if (this.medias_ != null) {
            copy.medias_ = new ArrayList<>(this.medias_);
        }
        if (this.urls_ != null) {
            copy.urls_ = new ArrayList<>(this.urls_);
        }
        if (this.userMentions_ != null) {
            copy.userMentions_ = new ArrayList<>(this.userMentions_);
        }
        if (this.indices_ != null) {
            copy.indices_ = new ArrayList<>(this.indices_);
        }
        return copy;
    }

    public List<TWHashTag> getHashtags() {
        return hashtags_;
    }

    public void setHashtags(List<TWHashTag> v) {
        // Copies v into a new ArrayList; passing null throws NullPointerException rather than
        // clearing the list.
        this.hashtags_ = new ArrayList<TWHashTag>(v);
    }

    public boolean containsHashtag(TWHashTag hashtag) {
        return hashtags_ != null ? hashtags_.contains(hashtag) : false;
    }

    public void addHashtag(TWHashTag hashtag) {
        // Creates the list on demand, so the first add turns a null list into a one-element list.
        if (hashtags_ == null) {
            hashtags_ = new ArrayList<TWHashTag>();
        }
        hashtags_.add(hashtag);
    }

    public TWHashTag getHashtag(int index) {
        // Null means no list has been created yet; a bad index on an existing list throws
        // IndexOutOfBoundsException.
        return hashtags_ != null ? hashtags_.get(index) : null;
    }

    public void removeHashtag(TWHashTag hashtag) {
        if (hashtags_ != null) {
            // Removes only the first element equal to hashtag, as judged by TWHashTag.equals;
            // nothing happens if none matches.
            hashtags_.remove(hashtag);
        }
    }

    public void removeAllHashtags() {
        // Leaves an empty list, not null. After this call the entity no longer equals one whose
        // hashtags were never set, even though both hold no hashtags.
        if (hashtags_ != null) {
            hashtags_.clear();
        }
    }

    public List<TWMedia> getMedias() {
        return medias_;
    }

    public void setMedias(List<TWMedia> v) {
        this.medias_ = new ArrayList<TWMedia>(v);
    }

    public boolean containsMedia(TWMedia media) {
        return medias_ != null ? medias_.contains(media) : false;
    }

    public void addMedia(TWMedia media) {
        if (medias_ == null) {
            medias_ = new ArrayList<TWMedia>();
        }
        medias_.add(media);
    }

    public TWMedia getMedia(int index) {
        return medias_ != null ? medias_.get(index) : null;
    }

    public void removeMedia(TWMedia media) {
        if (medias_ != null) {
            medias_.remove(media);
        }
    }

    public void removeAllMedias() {
        if (medias_ != null) {
            medias_.clear();
        }
    }

    public List<TWURL> getUrls() {
        return urls_;
    }

    public void setUrls(List<TWURL> v) {
        // Like setHashtags, this keeps no reference to the caller's list, so later edits to either
        // list stay separate.
        this.urls_ = new ArrayList<TWURL>(v);
    }

    public boolean containsUrl(TWURL url) {
        return urls_ != null ? urls_.contains(url) : false;
    }

    public void addUrl(TWURL url) {
        if (urls_ == null) {
            urls_ = new ArrayList<TWURL>();
        }
        urls_.add(url);
    }

    public TWURL getUrl(int index) {
        return urls_ != null ? urls_.get(index) : null;
    }

    public void removeUrl(TWURL url) {
        if (urls_ != null) {
            urls_.remove(url);
        }
    }

    public void removeAllUrls() {
        if (urls_ != null) {
            urls_.clear();
        }
    }

    public List<TWUserMention> getUserMentions() {
        return userMentions_;
    }

    public void setUserMentions(List<TWUserMention> v) {
        this.userMentions_ = new ArrayList<TWUserMention>(v);
    }

    public boolean containsUserMention(TWUserMention userMention) {
        return userMentions_ != null ? userMentions_.contains(userMention) : false;
    }

    public void addUserMention(TWUserMention userMention) {
        // Like the other add helpers, this allows duplicates. Adding the same mention twice stores
        // it twice, and contains still reports true after one removal.
        if (userMentions_ == null) {
            userMentions_ = new ArrayList<TWUserMention>();
        }
        userMentions_.add(userMention);
    }

    public TWUserMention getUserMention(int index) {
        return userMentions_ != null ? userMentions_.get(index) : null;
    }

    public void removeUserMention(TWUserMention userMention) {
        if (userMentions_ != null) {
            userMentions_.remove(userMention);
        }
    }

    public void removeAllUserMentions() {
        if (userMentions_ != null) {
            userMentions_.clear();
        }
    }

    public List<Integer> getIndices() {
        return indices_;
    }

    public void setIndices(List<Integer> v) {
        this.indices_ = new ArrayList<Integer>(v);
    }

    public boolean containsIndice(Integer indice) {
        return indices_ != null ? indices_.contains(indice) : false;
    }

    public void addIndice(Integer indice) {
        if (indices_ == null) {
            indices_ = new ArrayList<Integer>();
        }
        indices_.add(indice);
    }

    /**
     * Looks up by position, unlike removeIndice, which matches by value.
     */
    public Integer getIndice(int index) {
        return indices_ != null ? indices_.get(index) : null;
    }

    public void removeIndice(Integer indice) {
        if (indices_ != null) {
            // indice is an Integer, so this calls List.remove(Object) and removes the first
            // element with that value, not the element at that position; e.g. on [3, 7],
            // removeIndice(3) leaves [7].
            indices_.remove(indice);
        }
    }

    public void removeAllIndices() {
        if (indices_ != null) {
            indices_.clear();
        }
    }
}
