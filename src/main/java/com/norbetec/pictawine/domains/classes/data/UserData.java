package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Represents the class data UserData
 * 
 */
public class UserData extends com.norbetec.pictawine.domains.classes.data.UserIdentifiableData implements Serializable, Cloneable {

	/**
	 * Represent the serial id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Represent the entity informations
	 */
	public static final Parcelable.Creator<UserData> CREATOR = com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable.getCreator(UserData.class);
	/**
	 * These fields add to the user id and token inherited through UserIdentifiableData and
	 * TokenData.
	 */
	private String username_;
	private String password_;
	private String email_;
	private String firstname_;
	private String lastname_;
	private transient InputStream picture_;
	private com.norbetec.pictawine.domains.classes.addresses.Address address_;
	private java.util.List<com.norbetec.pictawine.domains.classes.expertises.Expertise> expertises_;
	private Integer status_;
	private Integer visibility_;
	private Boolean autoFollowFacebook_;
	private Boolean autoFollowTwitter_;
	private java.util.List<com.norbetec.pictawine.domains.classes.users.UserNotificationSettings> notificationsSettings_;
	private String phone_;
	private String facebookToken_;
	private String twitterToken_;
	private String twitterSecret_;
	private String twitterId_;
	private Boolean allowLocation_;
	/**
	 * The four notification values start at 0, so an object made with the empty constructor has
	 * non-null values here. The full constructor overwrites them, with null too if null is passed.
	 */
	private Integer notificationsNewFollower_ = 0;
	private Integer notificationsNewsletter_ = 0;
	private Integer notificationsComment_ = 0;
	private Integer notificationsLike_ = 0;
	/**
	 * There is no constructor parameter for the birthdate; only setBirthdate assigns it.
	 */
	private java.util.Date birthdate_;

    /**
     * Represent the empty constructor
     */
	public UserData() {
	}

	/**
	 * Represent the UserData constructor
	 */
	public UserData(String username, String password, String email, String firstname, String lastname, InputStream picture, com.norbetec.pictawine.domains.classes.addresses.Address address, java.util.List<com.norbetec.pictawine.domains.classes.expertises.Expertise> expertises, Integer status, Integer visibility, Boolean autoFollowFacebook, Boolean autoFollowTwitter, java.util.List<com.norbetec.pictawine.domains.classes.users.UserNotificationSettings> notificationsSettings, String phone, String facebookToken, String twitterToken, String twitterSecret, String twitterId, Boolean allowLocation, Integer notificationsNewFollower, Integer notificationsNewsletter, Integer notificationsComment, Integer notificationsLike) {
		// The lists passed here are kept as given, not copied, unlike in setExpertises and
		// setNotificationsSettings. Later changes the caller makes to those lists show up in this
		// object.
		username_ = username;
		password_ = password;
		email_ = email;
		firstname_ = firstname;
		lastname_ = lastname;
		picture_ = picture;
		address_ = address;
		expertises_ = expertises;
		status_ = status;
		visibility_ = visibility;
		autoFollowFacebook_ = autoFollowFacebook;
		autoFollowTwitter_ = autoFollowTwitter;
		notificationsSettings_ = notificationsSettings;
		phone_ = phone;
		facebookToken_ = facebookToken;
		twitterToken_ = twitterToken;
		twitterSecret_ = twitterSecret;
		twitterId_ = twitterId;
		allowLocation_ = allowLocation;
		notificationsNewFollower_ = notificationsNewFollower;
		notificationsNewsletter_ = notificationsNewsletter;
		notificationsComment_ = notificationsComment;
		notificationsLike_ = notificationsLike;
	}
    

	/**
	 * Entity toString method
	 * @return the string representation of the entity
	 */
	@Override
	public String toString() {
		// Every field is printed, with the password, tokens and secret masked, followed by the
		// parent chain under "#parent", so one call shows the user id and token as well.
		return String.format(Locale.US, "UserData [username_=%s, password_=%s, email_=%s, firstname_=%s, lastname_=%s, picture_=%s, address_=%s, expertises_=%s, status_=%s, visibility_=%s, autoFollowFacebook_=%s, autoFollowTwitter_=%s, notificationsSettings_=%s, phone_=%s, facebookToken_=%s, twitterToken_=%s, twitterSecret_=%s, twitterId_=%s, allowLocation_=%s, notificationsNewFollower_=%s, notificationsNewsletter_=%s, notificationsComment_=%s, notificationsLike_=%s, #parent=%s]", username_, mask(password_), email_, firstname_, lastname_, picture_, address_, expertises_, status_, visibility_, autoFollowFacebook_, autoFollowTwitter_, notificationsSettings_, phone_, mask(facebookToken_), mask(twitterToken_), mask(twitterSecret_), twitterId_, allowLocation_, notificationsNewFollower_, notificationsNewsletter_, notificationsComment_, notificationsLike_, super.toString());
	}

	private static String mask(String v) {
		return v != null ? "***" : null;
	}

	/**
	 * Entity equals method
	 * @param obj -  object to compare
	 * @return true if the current object is equal to the obj object
	 */
	@Override
	public boolean equals(Object obj) {
		boolean ret = this == obj;

		if (ret == false) {
            // super.equals compares the user id and token before any field of this class. The type
            // check guards the cast on the next line.
            ret = super.equals(obj) && (obj instanceof UserData);

            if (ret) {
    			final UserData convObj = (UserData) obj;

    			// Reference fields are compared null-safely: two nulls match, and a null never
    			// matches a value.
    			ret = ret && ( (this.getUsername() != null) ? this.getUsername().equals(convObj.getUsername()) : this.getUsername() == convObj.getUsername() );
    			ret = ret && ( (this.getPassword() != null) ? this.getPassword().equals(convObj.getPassword()) : this.getPassword() == convObj.getPassword() );
    			ret = ret && ( (this.getEmail() != null) ? this.getEmail().equals(convObj.getEmail()) : this.getEmail() == convObj.getEmail() );
    			ret = ret && ( (this.getFirstname() != null) ? this.getFirstname().equals(convObj.getFirstname()) : this.getFirstname() == convObj.getFirstname() );
    			ret = ret && ( (this.getLastname() != null) ? this.getLastname().equals(convObj.getLastname()) : this.getLastname() == convObj.getLastname() );
    			ret = ret && ( (this.getPicture() != null) ? this.getPicture().equals(convObj.getPicture()) : this.getPicture() == convObj.getPicture() );
    			ret = ret && ( (this.getAddress() != null) ? this.getAddress().equals(convObj.getAddress()) : this.getAddress() == convObj.getAddress() );
    			// List equality depends on order and elements. The same expertises in a different
    			// order do not match.
    			ret = ret && ( (this.getExpertises() != null) ? this.getExpertises().equals(convObj.getExpertises()) : this.getExpertises() == convObj.getExpertises() );
    			ret = ret && ( (this.getStatus() != null) ? this.getStatus().equals(convObj.getStatus()) : this.getStatus() == convObj.getStatus() );
    			ret = ret && ( (this.getVisibility() != null) ? this.getVisibility().equals(convObj.getVisibility()) : this.getVisibility() == convObj.getVisibility() );
    			ret = ret && ( (this.getAutoFollowFacebook() != null) ? this.getAutoFollowFacebook().equals(convObj.getAutoFollowFacebook()) : this.getAutoFollowFacebook() == convObj.getAutoFollowFacebook() );
    			ret = ret && ( (this.getAutoFollowTwitter() != null) ? this.getAutoFollowTwitter().equals(convObj.getAutoFollowTwitter()) : this.getAutoFollowTwitter() == convObj.getAutoFollowTwitter() );
    			ret = ret && ( (this.getNotificationsSettings() != null) ? this.getNotificationsSettings().equals(convObj.getNotificationsSettings()) : this.getNotificationsSettings() == convObj.getNotificationsSettings() );
    			ret = ret && ( (this.getPhone() != null) ? this.getPhone().equals(convObj.getPhone()) : this.getPhone() == convObj.getPhone() );
    			ret = ret && ( (this.getFacebookToken() != null) ? this.getFacebookToken().equals(convObj.getFacebookToken()) : this.getFacebookToken() == convObj.getFacebookToken() );
    			ret = ret && ( (this.getTwitterToken() != null) ? this.getTwitterToken().equals(convObj.getTwitterToken()) : this.getTwitterToken() == convObj.getTwitterToken() );
    			ret = ret && ( (this.getTwitterSecret() != null) ? this.getTwitterSecret().equals(convObj.getTwitterSecret()) : this.getTwitterSecret() == convObj.getTwitterSecret() );
    			ret = ret && ( (this.getTwitterId() != null) ? this.getTwitterId().equals(convObj.getTwitterId()) : this.getTwitterId() == convObj.getTwitterId() );
    			ret = ret && ( (this.getAllowLocation() != null) ? this.getAllowLocation().equals(convObj.getAllowLocation()) : this.getAllowLocation() == convObj.getAllowLocation() );
    			ret = ret && ( (this.getNotificationsNewFollower() != null) ? this.getNotificationsNewFollower().equals(convObj.getNotificationsNewFollower()) : this.getNotificationsNewFollower() == convObj.getNotificationsNewFollower() );
    			ret = ret && ( (this.getNotificationsNewsletter() != null) ? this.getNotificationsNewsletter().equals(convObj.getNotificationsNewsletter()) : this.getNotificationsNewsletter() == convObj.getNotificationsNewsletter() );
    			ret = ret && ( (this.getNotificationsComment() != null) ? this.getNotificationsComment().equals(convObj.getNotificationsComment()) : this.getNotificationsComment() == convObj.getNotificationsComment() );
    			ret = ret && ( (this.getNotificationsLike() != null) ? this.getNotificationsLike().equals(convObj.getNotificationsLike()) : this.getNotificationsLike() == convObj.getNotificationsLike() );
            }
		}

		return ret;
	}

	/**
	 * Entity clone method
	 * @return a clone of the Entity
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		final com.norbetec.pictawine.domains.classes.data.UserData ret = (com.norbetec.pictawine.domains.classes.data.UserData) super.clone();
		if (this.expertises_ != null) {
			ret.expertises_ = new ArrayList<com.norbetec.pictawine.domains.classes.expertises.Expertise>(this.expertises_);
		}
		if (this.notificationsSettings_ != null) {
			ret.notificationsSettings_ = new ArrayList<com.norbetec.pictawine.domains.classes.users.UserNotificationSettings>(this.notificationsSettings_);
		}
		return ret;

	}
	/**
	 * Username used in this application
	 */
	public String getUsername() {
	    return this.username_;
	}

	/**
	 * Username used in this application
	 */
	public void setUsername(String v) {
		this.username_ = v;
	}
	/**
	 * Password associated to the username
	 */
	public String getPassword() {
	    return this.password_;
	}

	/**
	 * Password associated to the username
	 */
	public void setPassword(String v) {
		this.password_ = v;
	}
	/**
	 * Email address of the user
	 */
	public String getEmail() {
	    return this.email_;
	}

	/**
	 * Email address of the user
	 */
	public void setEmail(String v) {
		this.email_ = v;
	}
	/**
	 * Firstname of the user
	 */
	public String getFirstname() {
	    return this.firstname_;
	}

	/**
	 * Firstname of the user
	 */
	public void setFirstname(String v) {
		this.firstname_ = v;
	}
	/**
	 * Lastname of the user
	 */
	public String getLastname() {
	    return this.lastname_;
	}

	/**
	 * Lastname of the user
	 */
	public void setLastname(String v) {
		this.lastname_ = v;
	}
	/**
	 * Picture uploaded by the user
	 */
	public InputStream getPicture() {
	    return this.picture_;
	}

	/**
	 * Picture uploaded by the user
	 */
	public void setPicture(InputStream v) {
		this.picture_ = v;
	}
	/**
	 * Address of the user
	 */
	public com.norbetec.pictawine.domains.classes.addresses.Address getAddress() {
	    return this.address_;
	}

	/**
	 * Address of the user
	 */
	public void setAddress(com.norbetec.pictawine.domains.classes.addresses.Address v) {
		this.address_ = v;
	}
	/**
	 * Expertises of the user
	 */
	public java.util.List<com.norbetec.pictawine.domains.classes.expertises.Expertise> getExpertises() {
	    return this.expertises_;
	}

	/**
	 * Expertises of the user
	 */
	public void setExpertises(java.util.List<com.norbetec.pictawine.domains.classes.expertises.Expertise> v) {
		// Copies the list, so later changes to the caller's list do not reach this object. Passing
		// null throws a NullPointerException from the ArrayList copy constructor.
		this.expertises_ = new ArrayList<com.norbetec.pictawine.domains.classes.expertises.Expertise>(v);
	}

	/**
	 * Expertises of the user
	 */
	public boolean containsExpertise(com.norbetec.pictawine.domains.classes.expertises.Expertise expertise) {
	    // A missing list counts as empty, so this returns false instead of throwing.
	    return this.expertises_ != null ? this.expertises_.contains(expertise) : false;
	}

	/**
	 * Expertises of the user
	 */
	public void addExpertise(com.norbetec.pictawine.domains.classes.expertises.Expertise expertise) {
	    // The list is created on the first add, so an object from the empty constructor can take
	    // items without calling setExpertises.
	    if (this.expertises_ == null) {
	        this.expertises_ = new ArrayList<com.norbetec.pictawine.domains.classes.expertises.Expertise>();
	    }
		this.expertises_.add(expertise);
	}

	/**
	 * Expertises of the user
	 */
	public com.norbetec.pictawine.domains.classes.expertises.Expertise getExpertise(int index) {
	    // Returns null only when no list exists. With a list, an index outside 0 to size-1 throws
	    // IndexOutOfBoundsException; for example, with 2 expertises, index 2 throws.
	    return this.expertises_ != null ? this.expertises_.get(index) : null;
	}

	/**
	 * Expertises of the user
	 */
	public void removeExpertise(com.norbetec.pictawine.domains.classes.expertises.Expertise expertise) {
	    if (this.expertises_ != null) {
		    // Only the first equal element is removed. An expertise added twice is still present
		    // once afterwards.
		    this.expertises_.remove(expertise);
	    }
	}

	/**
	 * Expertises of the user
	 */
	public void removeAllExpertises() {
	    if (this.expertises_ != null) {
	        // The list is emptied but stays non-null, so later adds reuse the same list.
	        this.expertises_.clear();
	    }
	}
	/**
	 * User's status
	 */
	public Integer getStatus() {
	    return this.status_;
	}

	/**
	 * User's status
	 */
	public void setStatus(Integer v) {
		this.status_ = v;
	}
	/**
	 * Visibility of the user
	 */
	public Integer getVisibility() {
	    return this.visibility_;
	}

	/**
	 * Visibility of the user
	 */
	public void setVisibility(Integer v) {
		this.visibility_ = v;
	}
	/**
	 * Autofollow facebook user
	 */
	public Boolean getAutoFollowFacebook() {
	    return this.autoFollowFacebook_;
	}

	/**
	 * Autofollow facebook user
	 */
	public void setAutoFollowFacebook(Boolean v) {
		this.autoFollowFacebook_ = v;
	}
	/**
	 * Autofollow twitter user
	 */
	public Boolean getAutoFollowTwitter() {
	    return this.autoFollowTwitter_;
	}

	/**
	 * Autofollow twitter user
	 */
	public void setAutoFollowTwitter(Boolean v) {
		this.autoFollowTwitter_ = v;
	}
	/**
	 * Notifications settings of the user
	 */
	public java.util.List<com.norbetec.pictawine.domains.classes.users.UserNotificationSettings> getNotificationsSettings() {
	    return this.notificationsSettings_;
	}

	/**
	 * Notifications settings of the user
	 */
	public void setNotificationsSettings(java.util.List<com.norbetec.pictawine.domains.classes.users.UserNotificationSettings> v) {
		// Same copy rule as setExpertises: the caller's list is not shared, and null throws a
		// NullPointerException.
		this.notificationsSettings_ = new ArrayList<com.norbetec.pictawine.domains.classes.users.UserNotificationSettings>(v);
	}

	/**
	 * Notifications settings of the user
	 */
	public boolean containsNotificationsSetting(com.norbetec.pictawine.domains.classes.users.UserNotificationSettings notificationsSetting) {
	    // Returns false when no list exists instead of throwing.
	    return this.notificationsSettings_ != null ? this.notificationsSettings_.contains(notificationsSetting) : false;
	}

	/**
	 * Notifications settings of the user
	 */
	public void addNotificationsSetting(com.norbetec.pictawine.domains.classes.users.UserNotificationSettings notificationsSetting) {
	    if (this.notificationsSettings_ == null) {
	        // Created on the first add, so no setter call is needed beforehand.
	        this.notificationsSettings_ = new ArrayList<com.norbetec.pictawine.domains.classes.users.UserNotificationSettings>();
	    }
		this.notificationsSettings_.add(notificationsSetting);
	}

	/**
	 * Notifications settings of the user
	 */
	public com.norbetec.pictawine.domains.classes.users.UserNotificationSettings getNotificationsSetting(int index) {
	    // Returns null when no list exists. With a list, an index outside the range throws
	    // IndexOutOfBoundsException.
	    return this.notificationsSettings_ != null ? this.notificationsSettings_.get(index) : null;
	}

	/**
	 * Notifications settings of the user
	 */
	public void removeNotificationsSetting(com.norbetec.pictawine.domains.classes.users.UserNotificationSettings notificationsSetting) {
	    if (this.notificationsSettings_ != null) {
		    // Only the first equal setting is removed.
		    this.notificationsSettings_.remove(notificationsSetting);
	    }
	}

	/**
	 * Notifications settings of the user
	 */
	public void removeAllNotificationsSettings() {
	    if (this.notificationsSettings_ != null) {
	        // The list stays non-null after clearing.
	        this.notificationsSettings_.clear();
	    }
	}
	/**
	 * phone number
	 */
	public String getPhone() {
	    return this.phone_;
	}

	/**
	 * phone number
	 */
	public void setPhone(String v) {
		this.phone_ = v;
	}
	/**
	 * User's token to access the resource
	 */
	public String getFacebookToken() {
	    return this.facebookToken_;
	}

	/**
	 * User's token to access the resource
	 */
	public void setFacebookToken(String v) {
		this.facebookToken_ = v;
	}
	/**
	 * Token used to perform twitter API requests
	 */
	public String getTwitterToken() {
	    return this.twitterToken_;
	}

	/**
	 * Token used to perform twitter API requests
	 */
	public void setTwitterToken(String v) {
		this.twitterToken_ = v;
	}
	/**
	 * Secret associated to the twitter token
	 */
	public String getTwitterSecret() {
	    return this.twitterSecret_;
	}

	/**
	 * Secret associated to the twitter token
	 */
	public void setTwitterSecret(String v) {
		this.twitterSecret_ = v;
	}
	/**
	 * twitter ID of the user
	 */
	public String getTwitterId() {
	    return this.twitterId_;
	}

	/**
	 * twitter ID of the user
	 */
	public void setTwitterId(String v) {
		this.twitterId_ = v;
	}
	/**
	 * Check if location is allowed
	 */
	public Boolean getAllowLocation() {
	    return this.allowLocation_;
	}

	/**
	 * Check if location is allowed
	 */
	public void setAllowLocation(Boolean v) {
		this.allowLocation_ = v;
	}
	/**
	 * Check if notifications on new follower is activated
	 */
	public Integer getNotificationsNewFollower() {
	    return this.notificationsNewFollower_;
	}

	/**
	 * Check if notifications on new follower is activated
	 */
	public void setNotificationsNewFollower(Integer v) {
		this.notificationsNewFollower_ = v;
	}
	/**
	 * Check if notifications on receiving newsletters is activated
	 */
	public Integer getNotificationsNewsletter() {
	    return this.notificationsNewsletter_;
	}

	/**
	 * Check if notifications on receiving newsletters is activated
	 */
	public void setNotificationsNewsletter(Integer v) {
		this.notificationsNewsletter_ = v;
	}
	/**
	 * Check if notifications on comment is activated
	 */
	public Integer getNotificationsComment() {
	    return this.notificationsComment_;
	}

	/**
	 * Check if notifications on comment is activated
	 */
	public void setNotificationsComment(Integer v) {
		this.notificationsComment_ = v;
	}
	/**
	 * Check if notifications on like is activated
	 */
	public Integer getNotificationsLike() {
	    return this.notificationsLike_;
	}

	/**
	 * Check if notifications on like is activated
	 */
	public void setNotificationsLike(Integer v) {
		this.notificationsLike_ = v;
	}
	/**
	 * Birthdate of the user
	 */
	public java.util.Date getBirthdate() {
	    return this.birthdate_;
	}

	/**
	 * Birthdate of the user
	 */
	public void setBirthdate(java.util.Date v) {
		this.birthdate_ = v;
	}

}
