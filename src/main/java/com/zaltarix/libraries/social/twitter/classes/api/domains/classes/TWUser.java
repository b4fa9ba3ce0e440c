/*
 * Carries one user's profile data as boxed flags and counts, strings, java.net.URL fields, an
 * entity, a nested tweet and a list of strings, on top of TWAbstractUser. Every field may be null
 * and is filled either through the 39-argument constructor or one setter at a time; nothing here
 * checks or converts a value. toString joins these fields with the parent's text, while clone adds
 * nothing to the parent's copy. The withheld-countries list has helpers that create it on first
 * add and tolerate a null list.
 */
package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TWUser extends TWAbstractUser implements Serializable, Cloneable {

    /**
     * Fixed stream version; field changes made without attention to it can stop older serialized
     * users from being read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Boolean flags use null for no value, so unboxing them without a null check throws
     * NullPointerException.
     */
    private Boolean contributorsEnabled_;
    /**
     * Kept as the text it was given; nothing in this class parses it.
     */
    private String createdAt_;
    private Boolean defaultProfile_;
    private Boolean defaultProfileImage_;
    /**
     * Filled from the constructor's description argument and from setInfo's description parameter.
     */
    private String info_;
    /**
     * Held by reference; neither the constructor nor the setter copies it.
     */
    private TWEntity entities_;
    /**
     * Boxed counts: null means no value was set, which is distinct from 0.
     */
    private Integer favouritesCount_;
    private Boolean followRequestSent_;
    private Boolean following_;
    private Integer followersCount_;
    private Integer friendsCount_;
    private Boolean geoEnabled_;
    private Boolean isTranslator_;
    private String lang_;
    private Integer listedCount_;
    private String location_;
    private Boolean notifications_;
    /**
     * Colour values stay plain strings with no format check here.
     */
    private String profileBackgroundColor_;
    private URL profileBackgroundImageUrl_;
    /**
     * The plain and Https URL fields are independent; setting one never fills the other.
     */
    private URL profileBackgroundImageUrlHttps_;
    private Boolean profileBackgroundTile_;
    private URL profileBannerUrl_;
    private URL profileImageUrl_;
    private URL profileImageUrlHttps_;
    private String profileLinkColor_;
    private String profileSidebarBorderColor_;
    private String profileSidebarFillColor_;
    private String profileTextColor_;
    private Boolean profileUseBackgroundImage_;
    private Boolean protected_;
    private Boolean showAllInlineMedia_;
    /**
     * A nested tweet held by reference, so changes made to it elsewhere are seen through this
     * user.
     */
    private TWTweet status_;
    private Integer statusesCount_;
    private String timeZone_;
    private URL url_;
    /**
     * Stored as given; nothing here relates it to timeZone_.
     */
    private Integer utcOffset_;
    private Boolean verified_;
    /**
     * Null until set or first added to; the constructor keeps the caller's list, while the setter
     * copies it.
     */
    private List<String> withheldInCountries_;
    private String withheldScope_;

    /**
     * Android reads this public static field to rebuild users from a Parcel; it is built by the
     * inherited getCreator for this class.
     */
    public static final Parcelable.Creator<TWUser> CREATOR = getCreator(TWUser.class);

    /**
     * Leaves every field declared here null until a setter fills it.
     */
    public TWUser() {

    }

    /**
     * Arguments follow field declaration order: description goes to info_, and protected_ needs
     * this. because the parameter shares the field's name. Swapping two arguments of the same type
     * still compiles, so callers must keep this exact order.
     */
    public TWUser(Boolean contributorsEnabled, String createdAt, Boolean defaultProfile, Boolean defaultProfileImage, String description, TWEntity entities, Integer favouritesCount, Boolean followRequestSent, Boolean following, Integer followersCount, Integer friendsCount, Boolean geoEnabled, Boolean isTranslator, String lang, Integer listedCount, String location, Boolean notifications, String profileBackgroundColor, URL profileBackgroundImageUrl, URL profileBackgroundImageUrlHttps, Boolean profileBackgroundTile, URL profileBannerUrl, URL profileImageUrl, URL profileImageUrlHttps, String profileLinkColor, String profileSidebarBorderColor, String profileSidebarFillColor, String profileTextColor, Boolean profileUseBackgroundImage, Boolean protected_, Boolean showAllInlineMedia, TWTweet status, Integer statusesCount, String timeZone, URL url, Integer utcOffset, Boolean verified, List<String> withheldInCountries, String withheldScope) {
        this.contributorsEnabled_ = contributorsEnabled;
        this.createdAt_ = createdAt;
        this.defaultProfile_ = defaultProfile;
        this.defaultProfileImage_ = defaultProfileImage;
        this.info_ = description;
        this.entities_ = entities;
        this.favouritesCount_ = favouritesCount;
        this.followRequestSent_ = followRequestSent;
        this.following_ = following;
        this.followersCount_ = followersCount;
        this.friendsCount_ = friendsCount;
        this.geoEnabled_ = geoEnabled;
        this.isTranslator_ = isTranslator;
        this.lang_ = lang;
        this.listedCount_ = listedCount;
        this.location_ = location;
        this.notifications_ = notifications;
        this.profileBackgroundColor_ = profileBackgroundColor;
        this.profileBackgroundImageUrl_ = profileBackgroundImageUrl;
        this.profileBackgroundImageUrlHttps_ = profileBackgroundImageUrlHttps;
        this.profileBackgroundTile_ = profileBackgroundTile;
        this.profileBannerUrl_ = profileBannerUrl;
        this.profileImageUrl_ = profileImageUrl;
        this.profileImageUrlHttps_ = profileImageUrlHttps;
        this.profileLinkColor_ = profileLinkColor;
        this.profileSidebarBorderColor_ = profileSidebarBorderColor;
        this.profileSidebarFillColor_ = profileSidebarFillColor;
        this.profileTextColor_ = profileTextColor;
        this.profileUseBackgroundImage_ = profileUseBackgroundImage;
        this.protected_ = protected_;
        this.showAllInlineMedia_ = showAllInlineMedia;
        this.status_ = status;
        this.statusesCount_ = statusesCount;
        this.timeZone_ = timeZone;
        this.url_ = url;
        this.utcOffset_ = utcOffset;
        this.verified_ = verified;
        this.withheldInCountries_ = withheldInCountries;
        this.withheldScope_ = withheldScope;
    }

    @Override
    public String toString() {
        // Prints all 39 fields in declaration order, then the parent's text under #parent. Format
        // specifiers and arguments must stay in step: a missing argument throws
        // MissingFormatArgumentException, and an extra one is ignored.
        return String.format(Locale.US, "User [contributorsEnabled_=%s, createdAt_=%s, defaultProfile_=%s, defaultProfileImage_=%s, info_=%s, entities_=%s, favouritesCount_=%s, followRequestSent_=%s, following_=%s, followersCount_=%s, friendsCount_=%s, geoEnabled_=%s, isTranslator_=%s, lang_=%s, listedCount_=%s, location_=%s, notifications_=%s, profileBackgroundColor_=%s, profileBackgroundImageUrl_=%s, profileBackgroundImageUrlHttps_=%s, profileBackgroundTile_=%s, profileBannerUrl_=%s, profileImageUrl_=%s, profileImageUrlHttps_=%s, profileLinkColor_=%s, profileSidebarBorderColor_=%s, profileSidebarFillColor_=%s, profileTextColor_=%s, profileUseBackgroundImage_=%s, protected_=%s, showAllInlineMedia_=%s, status_=%s, statusesCount_=%s, timeZone_=%s, url_=%s, utcOffset_=%s, verified_=%s, withheldInCountries_=%s, withheldScope_=%s, #parent=%s]", this.contributorsEnabled_, this.createdAt_, this.defaultProfile_, this.defaultProfileImage_, this.info_, this.entities_, this.favouritesCount_, this.followRequestSent_, this.following_, this.followersCount_, this.friendsCount_, this.geoEnabled_, this.isTranslator_, this.lang_, this.listedCount_, this.location_, this.notifications_, this.profileBackgroundColor_, this.profileBackgroundImageUrl_, this.profileBackgroundImageUrlHttps_, this.profileBackgroundTile_, this.profileBannerUrl_, this.profileImageUrl_, this.profileImageUrlHttps_, this.profileLinkColor_, this.profileSidebarBorderColor_, this.profileSidebarFillColor_, this.profileTextColor_, this.profileUseBackgroundImage_, this.protected_, this.showAllInlineMedia_, this.status_, this.statusesCount_, this.timeZone_, this.url_, this.utcOffset_, this.verified_, this.withheldInCountries_, this.withheldScope_, super.toString());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Adds no copying of its own, so the withheld-countries list, entities and status are not
        // duplicated by this class, unlike the indices in TWURL and TWUserMention.
        return super.clone();
    }

    public Boolean getContributorsEnabled() {
        return this.contributorsEnabled_;
    }

    public void setContributorsEnabled(Boolean contributorsEnabled) {
        this.contributorsEnabled_ = contributorsEnabled;
    }

    public String getCreatedAt() {
        return this.createdAt_;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt_ = createdAt;
    }

    public Boolean getDefaultProfile() {
        return this.defaultProfile_;
    }

    public void setDefaultProfile(Boolean defaultProfile) {
        this.defaultProfile_ = defaultProfile;
    }

    public Boolean getDefaultProfileImage() {
        return this.defaultProfileImage_;
    }

    public void setDefaultProfileImage(Boolean defaultProfileImage) {
        this.defaultProfileImage_ = defaultProfileImage;
    }

    public String getInfo() {
        return this.info_;
    }

    /**
     * The parameter is called description, but the value lands in info_.
     */
    public void setInfo(String description) {
        this.info_ = description;
    }

    /**
     * Returns the stored entity itself, not a copy.
     */
    public TWEntity getEntities() {
        return this.entities_;
    }

    public void setEntities(TWEntity entities) {
        this.entities_ = entities;
    }

    public Integer getFavouritesCount() {
        return this.favouritesCount_;
    }

    public void setFavouritesCount(Integer favouritesCount) {
        this.favouritesCount_ = favouritesCount;
    }

    public Boolean getFollowRequestSent() {
        return this.followRequestSent_;
    }

    public void setFollowRequestSent(Boolean followRequestSent) {
        this.followRequestSent_ = followRequestSent;
    }

    public Boolean getFollowing() {
        return this.following_;
    }

    /**
     * The parameter is called followings, but it sets the single following_ flag.
     */
    public void setFollowing(Boolean followings) {
        this.following_ = followings;
    }

    public Integer getFollowersCount() {
        return this.followersCount_;
    }

    public void setFollowersCount(Integer followersCount) {
        this.followersCount_ = followersCount;
    }

    public Integer getFriendsCount() {
        return this.friendsCount_;
    }

    public void setFriendsCount(Integer friendsCount) {
        this.friendsCount_ = friendsCount;
    }

    public Boolean getGeoEnabled() {
        return this.geoEnabled_;
    }

    public void setGeoEnabled(Boolean geoEnabled) {
        this.geoEnabled_ = geoEnabled;
    }

    public Boolean getIsTranslator() {
        return this.isTranslator_;
    }

    public void setIsTranslator(Boolean isTranslator) {
        this.isTranslator_ = isTranslator;
    }

    public String getLang() {
        return this.lang_;
    }

    public void setLang(String lang) {
        this.lang_ = lang;
    }

    public Integer getListedCount() {
        return this.listedCount_;
    }

    public void setListedCount(Integer listedCount) {
        this.listedCount_ = listedCount;
    }

    public String getLocation() {
        return this.location_;
    }

    public void setLocation(String location) {
        this.location_ = location;
    }

    public Boolean getNotifications() {
        return this.notifications_;
    }

    public void setNotifications(Boolean notifications) {
        this.notifications_ = notifications;
    }

    public String getProfileBackgroundColor() {
        return this.profileBackgroundColor_;
    }

    public void setProfileBackgroundColor(String profileBackgroundColor) {
        this.profileBackgroundColor_ = profileBackgroundColor;
    }

    public URL getProfileBackgroundImageUrl() {
        return this.profileBackgroundImageUrl_;
    }

    public void setProfileBackgroundImageUrl(URL profileBackgroundImageUrl) {
        this.profileBackgroundImageUrl_ = profileBackgroundImageUrl;
    }

    public URL getProfileBackgroundImageUrlHttps() {
        return this.profileBackgroundImageUrlHttps_;
    }

    public void setProfileBackgroundImageUrlHttps(URL profileBackgroundImageUrlHttps) {
        this.profileBackgroundImageUrlHttps_ = profileBackgroundImageUrlHttps;
    }

    public Boolean getProfileBackgroundTile() {
        return this.profileBackgroundTile_;
    }

    public void setProfileBackgroundTile(Boolean profileBackgroundTile) {
        this.profileBackgroundTile_ = profileBackgroundTile;
    }

    public URL getProfileBannerUrl() {
        return this.profileBannerUrl_;
    }

    public void setProfileBannerUrl(URL profileBannerUrl) {
        this.profileBannerUrl_ = profileBannerUrl;
    }

    public URL getProfileImageUrl() {
        return this.profileImageUrl_;
    }

    public void setProfileImageUrl(URL profileImageUrl) {
        this.profileImageUrl_ = profileImageUrl;
    }

    public URL getProfileImageUrlHttps() {
        return this.profileImageUrlHttps_;
    }

    public void setProfileImageUrlHttps(URL profileImageUrlHttps) {
        this.profileImageUrlHttps_ = profileImageUrlHttps;
    }

    public String getProfileLinkColor() {
        return this.profileLinkColor_;
    }

    public void setProfileLinkColor(String profileLinkColor) {
        this.profileLinkColor_ = profileLinkColor;
    }

    public String getProfileSidebarBorderColor() {
        return this.profileSidebarBorderColor_;
    }

    public void setProfileSidebarBorderColor(String profileSidebarBorderColor) {
        this.profileSidebarBorderColor_ = profileSidebarBorderColor;
    }

    public String getProfileSidebarFillColor() {
        return this.profileSidebarFillColor_;
    }

    public void setProfileSidebarFillColor(String profileSidebarFillColor) {
        this.profileSidebarFillColor_ = profileSidebarFillColor;
    }

    public String getProfileTextColor() {
        return this.profileTextColor_;
    }

    public void setProfileTextColor(String profileTextColor) {
        this.profileTextColor_ = profileTextColor;
    }

    public Boolean getProfileUseBackgroundImage() {
        return this.profileUseBackgroundImage_;
    }

    public void setProfileUseBackgroundImage(Boolean profileUseBackgroundImage) {
        this.profileUseBackgroundImage_ = profileUseBackgroundImage;
    }

    public Boolean getProtected() {
        return this.protected_;
    }

    /**
     * The parameter shadows the field, so the this. qualifier is what makes the assignment reach
     * the field.
     */
    public void setProtected(Boolean protected_) {
        this.protected_ = protected_;
    }

    public Boolean getShowAllInlineMedia() {
        return this.showAllInlineMedia_;
    }

    public void setShowAllInlineMedia(Boolean showAllInlineMedia) {
        this.showAllInlineMedia_ = showAllInlineMedia;
    }

    /**
     * Returns the stored tweet itself; changing it changes what this user holds.
     */
    public TWTweet getStatus() {
        return this.status_;
    }

    public void setStatus(TWTweet status) {
        this.status_ = status;
    }

    public Integer getStatusesCount() {
        return this.statusesCount_;
    }

    public void setStatusesCount(Integer statusesCount) {
        this.statusesCount_ = statusesCount;
    }

    public String getTimeZone() {
        return this.timeZone_;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone_ = timeZone;
    }

    public URL getUrl() {
        return this.url_;
    }

    public void setUrl(URL url) {
        this.url_ = url;
    }

    public Integer getUtcOffset() {
        return this.utcOffset_;
    }

    public void setUtcOffset(Integer utcOffset) {
        this.utcOffset_ = utcOffset;
    }

    public Boolean getVerified() {
        return this.verified_;
    }

    public void setVerified(Boolean verified) {
        this.verified_ = verified;
    }

    /**
     * Returns the live list, so edits through it change this user; null if it was never set or
     * added to.
     */
    public List<String> getWithheldInCountries() {
        return this.withheldInCountries_;
    }

    public void setWithheldInCountries(List<String> withheldInCountries) {
        // Copies the argument; passing null throws NullPointerException from the ArrayList
        // constructor.
        this.withheldInCountries_ = new ArrayList<>(withheldInCountries);
    }

    /**
     * Returns false instead of throwing when no list exists yet.
     */
    public boolean containsWithheldInCountrie(String withheldInCountrie) {
        return this.withheldInCountries_ != null ? this.withheldInCountries_.contains(withheldInCountrie) : false;
    }

    /**
     * Creates the list on first use, so adding needs no earlier setter call; duplicates are kept.
     */
    public void addWithheldInCountrie(String withheldInCountrie) {
        if (this.withheldInCountries_ == null) {
            this.withheldInCountries_ = new ArrayList<>();
        }
        this.withheldInCountries_.add(withheldInCountrie);
    }

    /**
     * Null when no list exists; otherwise an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public String getWithheldInCountrie(int index) {
        return this.withheldInCountries_ != null ? this.withheldInCountries_.get(index) : null;
    }

    /**
     * Removes only the first equal entry: with ["X", "X"], one call leaves ["X"].
     */
    public void removeWithheldInCountrie(String withheldInCountrie) {
        if (this.withheldInCountries_ != null) {
            this.withheldInCountries_.remove(withheldInCountrie);
        }
    }

    /**
     * Leaves an empty list rather than null, so getWithheldInCountries returns an empty list
     * afterwards.
     */
    public void removeAllWithheldInCountries() {
        if (this.withheldInCountries_ != null) {
            this.withheldInCountries_.clear();
        }
    }

    public String getWithheldScope() {
        return this.withheldScope_;
    }

    /**
     * Stored as plain text; nothing here checks it against withheldInCountries_.
     */
    public void setWithheldScope(String withheldScope) {
        this.withheldScope_ = withheldScope;
    }
}
