/*
 * Models a user account as a mutable bean on top of Identifiable's identity: credentials, profile
 * text and image URLs, an address, expertise and notification-setting lists, numeric status and
 * counter codes, social-network ids and a birthdate. The two short constructors set status to
 * UserStatus.NONE and the friendship and notification codes to 0, leaving everything else null;
 * the long constructor takes every field except birthdate as given. The two lists are created
 * lazily by their add methods, copied by their setters, and handed out live by their getters.
 * toString masks the token and password.
 */
package com.norbetec.pictawine.domains.classes.users;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.addresses.Address;
import com.norbetec.pictawine.domains.classes.common.Identifiable;
import com.norbetec.pictawine.domains.classes.expertises.Expertise;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//--------------------------------------------------------------------------------------------------
// DEFINITION
//--------------------------------------------------------------------------------------------------

@SuppressWarnings("JavaDoc")
public class User extends Identifiable implements Serializable, Cloneable {

        //==========
        // Fields
        //==========

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * CREATOR
     */
    public static final Parcelable.Creator<User> CREATOR = getCreator(User.class);

    /**
     * Secret value; toString prints only "***" for it when set, but getToken returns it unmasked.
     */
    private String token_;
    private String username_;
    private String firstname_;
    private String lastname_;
    /**
     * Masked in toString the same way as token_; getPassword returns the raw value.
     */
    private String password_;
    private String email_;
    private URL cover_;
    private URL picture_;
    private Address address_;
    /**
     * May be null until addExpertise or setExpertises runs, so every list helper below checks for
     * null first.
     */
    private List<Expertise> expertises_;
    /**
     * Holds one of the UserStatus codes; the short constructors default it to NONE (0), while the
     * long constructor stores whatever it is given, null included.
     */
    private Integer status_;
    private Integer visibility_;
    private Integer friendshipState_;
    private Integer postCount_;
    private Integer followersCount_;
    private Integer followedCount_;
    private Boolean autoFollowFacebook_;
    private Boolean autoFollowTwitter_;
    /**
     * Matched by type only, because UserNotificationSettings.equals compares nothing but the type;
     * contains and remove here therefore ignore the mail and push flags.
     */
    private List<UserNotificationSettings> notificationsSettings_;
    private Integer notificationsNewFollower_;
    private Integer notificationsNewsletter_;
    private Integer notificationsComment_;
    private Integer notificationsLike_;
    private String phone_;
    private String facebookId_;
    private String twitterId_;
    /**
     * Only reachable through setBirthdate: no constructor sets it and toString does not print it.
     */
    private Date birthdate_;

        //==========
        // Override
        //==========

    @Override public String toString() {
        // A null token or password prints as "null" and any other value as "***", so logs show
        // whether a credential is present without showing it; the lists and address print through
        // their own toString.
        return String.format(Locale.US, "User [token_=%s, username_=%s, firstname_=%s, lastname_=%s, password_=%s, email_=%s, " +
                        "cover_=%s, picture_=%s, address_=%s, expertises_=%s, status_=%s, visibility_=%s, friendshipState_=%s, " +
                        "postCount_=%s, followersCount_=%s, followedCount_=%s, autoFollowFacebook_=%s, autoFollowTwitter_=%s, " +
                        "notificationsSettings_=%s, notificationsNewFollower_=%s, notificationsNewsletter_=%s, " +
                        "notificationsComment_=%s, notificationsLike_=%s, phone_=%s, facebookId_=%s, twitterId_=%s, #parent=%s]",
                (token_ != null) ? "***" : null, username_, firstname_, lastname_, (password_ != null) ? "***" : null, email_, cover_, picture_, address_, expertises_, status_, visibility_,
                friendshipState_, postCount_, followersCount_, followedCount_, autoFollowFacebook_, autoFollowTwitter_,
                notificationsSettings_, notificationsNewFollower_, notificationsNewsletter_, notificationsComment_, notificationsLike_, phone_,
                facebookId_, twitterId_, super.toString());
    }

    //--------------------------------------------------------------------------------------------------
    // METHODS
    //--------------------------------------------------------------------------------------------------

        //==================================
        // Constructor & cloning & copying
        //==================================

    public User() {
        // Non-null defaults keep unboxing of these codes from failing on a fresh object; counters
        // such as postCount_ stay null.
        status_ = UserStatus.NONE;
        friendshipState_ = 0;
        notificationsNewFollower_ = 0;
        notificationsNewsletter_ = 0;
        notificationsComment_ = 0;
        notificationsLike_ = 0;
    }

    /**
     * Same defaults as the no-argument constructor, plus the id passed on to Identifiable.
     */
    public User(Integer id) {
        super(id);
        status_ = UserStatus.NONE;
        friendshipState_ = 0;
        notificationsNewFollower_ = 0;
        notificationsNewsletter_ = 0;
        notificationsComment_ = 0;
        notificationsLike_ = 0;
    }

    /**
     * Sets no id and no birthdate; the id stays whatever Identifiable's no-argument constructor
     * leaves.
     */
    public User(String token, String username, String firstname, String lastname, String password, String email, URL cover, URL picture,
                Address address, List<Expertise> expertises, Integer status, Integer visibility, Integer friendshipState, Integer postCount,
                Integer followersCount, Integer followedCount, Boolean autoFollowFacebook, Boolean autoFollowTwitter,
                List<UserNotificationSettings> notificationsSettings, Integer notificationsNewFollower, Integer notificationsNewsletter,
                Integer notificationsComment, Integer notificationsLike, String phone, String facebookId, String twitterId) {
        token_ = token;
        username_ = username;
        firstname_ = firstname;
        lastname_ = lastname;
        password_ = password;
        email_ = email;
        cover_ = cover;
        picture_ = picture;
        address_ = address;
        // The given lists are stored as references, unlike the setters, so later changes by the
        // caller show up in this user.
        expertises_ = expertises;
        status_ = status;
        visibility_ = visibility;
        friendshipState_ = friendshipState;
        postCount_ = postCount;
        followersCount_ = followersCount;
        followedCount_ = followedCount;
        autoFollowFacebook_ = autoFollowFacebook;
        autoFollowTwitter_ = autoFollowTwitter;
        notificationsSettings_ = notificationsSettings;
        notificationsNewFollower_ = notificationsNewFollower;
        notificationsNewsletter_ = notificationsNewsletter;
        notificationsComment_ = notificationsComment;
        notificationsLike_ = notificationsLike;
        phone_ = phone;
        facebookId_ = facebookId;
        twitterId_ = twitterId;
    }

    /**
     * Adds nothing to the parent's clone; nothing here replaces the expertise or settings lists
     * with new ones.
     */
    @Override public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

        //============
        // Accessors
        //============

    public String getToken() {
        return token_;
    }

    public void setToken(String token) {
        token_ = token;
    }

    public String getUsername() {
        return username_;
    }

    public void setUsername(String username) {
        username_ = username;
    }

    public String getFirstname() {
        return firstname_;
    }

    public void setFirstname(String firstname) {
        firstname_ = firstname;
    }

    public String getLastname() {
        return lastname_;
    }

    public void setLastname(String lastname) {
        lastname_ = lastname;
    }

    public String getPassword() {
        return password_;
    }

    public void setPassword(String password) {
        password_ = password;
    }

    public String getEmail() {
        return email_;
    }

    public void setEmail(String email) {
        email_ = email;
    }

    public URL getCover() {
        return cover_;
    }

    public void setCover(URL cover) {
        cover_ = cover;
    }

    public URL getPicture() {
        return picture_;
    }

    public void setPicture(URL picture) {
        picture_ = picture;
    }

    public Address getAddress() {
        return address_;
    }

    public void setAddress(Address address) {
        address_ = address;
    }

    /**
     * Returns the live list, or null if none was set; changes made through it alter this user.
     */
    public List<Expertise> getExpertises() {
        return expertises_;
    }

    public void setExpertises(List<Expertise> expertises) {
        // Copies into a new ArrayList so the caller's list stays separate; passing null throws
        // NullPointerException from the ArrayList constructor.
        expertises_ = new ArrayList<>(expertises);
    }

    public boolean containsExpertise(Expertise expertise) {
        // With no list yet, the answer is false rather than an exception.
        return (expertises_ != null) ? expertises_.contains(expertise) : false;
    }

    /**
     * Creates the list on first use; duplicates are allowed, so adding the same expertise twice
     * stores it twice.
     */
    public void addExpertise(Expertise expertises) {
        if (expertises_ == null) {
            expertises_ = new ArrayList<>();
        }

        expertises_.add(expertises);
    }

    public Expertise getExpertise(int index) {
        // Out-of-range high indexes give null, not an exception: with 3 items, index 5 returns
        // null. A negative index still reaches get and fails there.
        return (expertises_ != null && index < expertises_.size()) ? expertises_.get(index) : null;
    }

    public void removeExpertise(Expertise expertises) {
        if (expertises_ != null) {
            // Removes only the first equal element; a missing list or element is ignored.
            expertises_.remove(expertises);
        }
    }

    public void removeAllExpertises() {
        if (expertises_ != null) {
            // Empties the list but keeps it, so getExpertises afterwards returns an empty list
            // rather than null.
            expertises_.clear();
        }
    }

    public Integer getStatus() {
        return status_;
    }

    public void setStatus(Integer status) {
        status_ = status;
    }

    public Integer getVisibility() {
        return visibility_;
    }

    public void setVisibility(Integer visibility) {
        visibility_ = visibility;
    }

    public Integer getFriendshipState() {
        return friendshipState_;
    }

    public void setFriendshipState(Integer friendshipState) {
        friendshipState_ = friendshipState;
    }

    public Integer getPostCount() {
        return postCount_;
    }

    public void setPostCount(Integer postCount) {
        postCount_ = postCount;
    }

    public Integer getFollowersCount() {
        return followersCount_;
    }

    public void setFollowersCount(Integer followersCount) {
        followersCount_ = followersCount;
    }

    public Integer getFollowedCount() {
        return followedCount_;
    }

    public void setFollowedCount(Integer followedCount) {
        followedCount_ = followedCount;
    }

    public Boolean getAutoFollowFacebook() {
        return autoFollowFacebook_;
    }

    public void setAutoFollowFacebook(Boolean autoFollowFacebook) {
        autoFollowFacebook_ = autoFollowFacebook;
    }

    public Boolean getAutoFollowTwitter() {
        return autoFollowTwitter_;
    }

    public void setAutoFollowTwitter(Boolean autoFollowTwitter) {
        autoFollowTwitter_ = autoFollowTwitter;
    }

    public List<UserNotificationSettings> getNotificationsSettings() {
        // Live list or null, as with getExpertises.
        return notificationsSettings_;
    }

    public void setNotificationsSettings(List<UserNotificationSettings> notificationsSettings) {
        // Copies the given list; null throws NullPointerException, as in setExpertises.
        notificationsSettings_ = new ArrayList<>(notificationsSettings);
    }

    public boolean containsNotificationsSetting(UserNotificationSettings notificationsSetting) {
        // True for any stored setting with the same type, even if its mail and push flags differ.
        return (notificationsSettings_ != null) ? notificationsSettings_.contains(notificationsSetting) : false;
    }

    public void addNotificationsSetting(UserNotificationSettings notificationsSetting) {
        if (notificationsSettings_ == null) {
            notificationsSettings_ = new ArrayList<>();
        }

        // Duplicates by type are not rejected, so two settings with type 2 can both be stored.
        notificationsSettings_.add(notificationsSetting);
    }

    public UserNotificationSettings getNotificationsSetting(int index) {
        // Unlike getExpertise, there is no upper-bound check: with 2 settings, index 5 reaches get
        // and throws instead of returning null.
        return (notificationsSettings_ != null) ? notificationsSettings_.get(index) : null;
    }

    public void removeNotificationsSetting(UserNotificationSettings notificationsSetting) {
        if (notificationsSettings_ != null) {
            // Removes the first setting whose type matches; for example, removing a (2, true,
            // false) entry also removes a stored (2, false, true).
            notificationsSettings_.remove(notificationsSetting);
        }
    }

    public void removeAllNotificationsSettings() {
        if (notificationsSettings_ != null) {
            // Clears the list in place; a null list stays null.
            notificationsSettings_.clear();
        }
    }

    public Integer getNotificationsNewFollower() {
        return notificationsNewFollower_;
    }

    public void setNotificationsNewFollower(Integer notificationsNewFollower) {
        notificationsNewFollower_ = notificationsNewFollower;
    }

    public Integer getNotificationsNewsletter() {
        return notificationsNewsletter_;
    }

    public void setNotificationsNewsletter(Integer notificationsNewsletter) {
        notificationsNewsletter_ = notificationsNewsletter;
    }

    public Integer getNotificationsComment() {
        return notificationsComment_;
    }

    public void setNotificationsComment(Integer notificationsComment) {
        notificationsComment_ = notificationsComment;
    }

    public Integer getNotificationsLike() {
        return notificationsLike_;
    }

    public void setNotificationsLike(Integer notificationsLike) {
        notificationsLike_ = notificationsLike;
    }

    public String getPhone() {
        return phone_;
    }

    public void setPhone(String phone) {
        phone_ = phone;
    }

    public String getFacebookId() {
        return facebookId_;
    }

    public void setFacebookId(String facebookId) {
        facebookId_ = facebookId;
    }

    public String getTwitterId() {
        return twitterId_;
    }

    public void setTwitterId(String twitterId) {
        twitterId_ = twitterId;
    }

    public Date getBirthdate() {
        return birthdate_;
    }

    public void setBirthdate(Date birthdate) {
        birthdate_ = birthdate;
    }
}
