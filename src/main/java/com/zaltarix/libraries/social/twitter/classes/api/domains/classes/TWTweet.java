package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Model of one tweet. Identity comes from TWIdentifiable, and it is stored both as a parcel and in
 * serialized form.
 */
public class TWTweet extends TWIdentifiable implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	/**
	 * Android rebuilds parcels through this public static CREATOR field.
	 */
	public static final Parcelable.Creator<TWTweet> CREATOR = getCreator(TWTweet.class);

	private List<TWContributor> contributors_;
	private String createdAt_;
	/**
	 * Typed as TWIdentifiable, so only the identity of the retweet is held, not a full TWTweet.
	 */
	private TWIdentifiable currentUserRetweet_;
	private TWEntity entities_;
	/**
	 * Counts and flags are boxed and stay null when unset; unboxing such a getter into int or
	 * boolean then throws NullPointerException.
	 */
	private Integer favoriteCount_;
	private Boolean favorited_;
	private String filterLevel_;
	private String inReplyToScreenName_;
	/**
	 * Each Long id has a String twin that is set on its own; nothing here keeps the pair
	 * consistent.
	 */
	private Long inReplyToStatusId_;
	private String inReplyToStatusIdStr_;
	private Long inReplyToUserId_;
	private String inReplyToUserIdStr_;
	private String lang_;
	private TWPlace place_;
	private Boolean possiblySensitive_;
	private Integer retweetCount_;
	private Boolean retweeted_;
	/**
	 * Holds another TWTweet, so a tweet can nest a chain of retweeted tweets.
	 */
	private TWTweet retweetedStatus_;
	private String source_;
	private String text_;
	private Boolean truncated_;
	private TWUser user_;
	private Boolean withheldCopyright_;
	private List<String> withheldInCountries_;
	private String withheldScope_;

	/**
	 * Creates a new instance of TWTweet
	 */
	public TWTweet() {
	}

	/**
	 * Creates a new instance of TWTweet
	 * @param contributors List<TWContributor>
	 * @param createdAt String
	 * @param currentUserRetweet TWIdentifiable
	 * @param entities TWEntity
	 * @param favoriteCount Integer
	 * @param favorited Boolean
	 * @param filterLevel String
	 * @param inReplyToScreenName String
	 * @param inReplyToStatusId Long
	 * @param inReplyToStatusIdStr String
	 * @param inReplyToUserId Long
	 * @param inReplyToUserIdStr String
	 * @param lang String
	 * @param place TWPlace
	 * @param possiblySensitive Boolean
	 * @param retweetCount Integer
	 * @param retweeted Boolean
	 * @param retweetedStatus TWTweet
	 * @param source String
	 * @param text String
	 * @param truncated Boolean
	 * @param user TWUser
	 * @param withheldCopyright Boolean
	 * @param withheldInCountries List<String>
	 * @param withheldScope String
	 */
	public TWTweet(List<TWContributor> contributors, String createdAt, TWIdentifiable currentUserRetweet, TWEntity entities, Integer favoriteCount, Boolean favorited, String filterLevel, String inReplyToScreenName, Long inReplyToStatusId, String inReplyToStatusIdStr, Long inReplyToUserId, String inReplyToUserIdStr, String lang, TWPlace place, Boolean possiblySensitive, Integer retweetCount, Boolean retweeted, TWTweet retweetedStatus, String source, String text, Boolean truncated, TWUser user, Boolean withheldCopyright, List<String> withheldInCountries, String withheldScope) {
		// The constructor keeps the caller's contributors and withheldInCountries lists
		// themselves; the list setters copy instead.
		this.contributors_ = contributors;
		this.createdAt_ = createdAt;
		this.currentUserRetweet_ = currentUserRetweet;
		this.entities_ = entities;
		this.favoriteCount_ = favoriteCount;
		this.favorited_ = favorited;
		this.filterLevel_ = filterLevel;
		this.inReplyToScreenName_ = inReplyToScreenName;
		this.inReplyToStatusId_ = inReplyToStatusId;
		this.inReplyToStatusIdStr_ = inReplyToStatusIdStr;
		this.inReplyToUserId_ = inReplyToUserId;
		this.inReplyToUserIdStr_ = inReplyToUserIdStr;
		this.lang_ = lang;
		this.place_ = place;
		this.possiblySensitive_ = possiblySensitive;
		this.retweetCount_ = retweetCount;
		this.retweeted_ = retweeted;
		this.retweetedStatus_ = retweetedStatus;
		this.source_ = source;
		this.text_ = text;
		this.truncated_ = truncated;
		this.user_ = user;
		this.withheldCopyright_ = withheldCopyright;
		this.withheldInCountries_ = withheldInCountries;
		this.withheldScope_ = withheldScope;
	}

	@Override
	public String toString() {
		// retweetedStatus_ is formatted through its own toString, so the output nests one level
		// per retweeted tweet; super.toString is appended as #parent.
		return String.format(Locale.US, "Tweet [contributors_=%s, createdAt_=%s, currentUserRetweet_=%s, entities_=%s, favoriteCount_=%s, favorited_=%s, filterLevel_=%s, inReplyToScreenName_=%s, inReplyToStatusId_=%s, inReplyToStatusIdStr_=%s, inReplyToUserId_=%s, inReplyToUserIdStr_=%s, lang_=%s, place_=%s, possiblySensitive_=%s, retweetCount_=%s, retweeted_=%s, retweetedStatus_=%s, source_=%s, text_=%s, truncated_=%s, user_=%s, withheldCopyright_=%s, withheldInCountries_=%s, withheldScope_=%s, #parent=%s]", contributors_, createdAt_, currentUserRetweet_, entities_, favoriteCount_, favorited_, filterLevel_, inReplyToScreenName_, inReplyToStatusId_, inReplyToStatusIdStr_, inReplyToUserId_, inReplyToUserIdStr_, lang_, place_, possiblySensitive_, retweetCount_, retweeted_, retweetedStatus_, source_, text_, truncated_, user_, withheldCopyright_, withheldInCountries_, withheldScope_, super.toString());
	}

	@Override
    public Object clone() throws CloneNotSupportedException {
        // Nothing of this class is copied here: the lists, place, user, entities and retweeted
        // tweet are shared with the clone unless super.clone copies them.
        return super.clone();
    }

	/**
	 * Returns the contributors property
	 * @return List<TWContributor>
	 */
	public List<TWContributor> getContributors() {
		return this.contributors_;
	}

	/**
	 * Updates the contributors property
	 * @param contributors List<TWContributor>
	 */
	public void setContributors(List<TWContributor> contributors) {
		// Copies the argument so the caller's list stays independent. A null argument throws
		// NullPointerException from the ArrayList constructor.
		this.contributors_ = new ArrayList<TWContributor>(contributors);
	}

	/**
	 * Checks if the contributors_ collection contains an contributor_ object
	 * @param contributor_ TWContributor
	 * @return boolean
	 */
	public boolean containsContributor(TWContributor contributor_) {
		// An absent list counts as empty; the match uses TWContributor.equals.
		return (this.contributors_ != null ? this.contributors_.contains(contributor_) : false);
	}

	/**
	 * Adds an contributor object to the contributors_ collection
	 * @param contributor_ TWContributor
	 */
	public void addContributor(TWContributor contributor_) {
		// The list is created on first add; duplicates and nulls are kept.
		if (this.contributors_ == null) {
			this.contributors_ = new ArrayList<TWContributor>();
		}
		this.contributors_.add(contributor_);
	}

	/**
	 * Returns an contributor object from the contributors_ collection
	 * @param index int
	 * @return TWContributor
	 */
	public TWContributor getContributor(int index) {
		// Null here means either no list or a stored null. With a list present, an out-of-range
		// index throws IndexOutOfBoundsException.
		return (this.contributors_ != null ? this.contributors_.get(index) : null);
	}

	/**
	 * Removes an contributor object from the contributors_ collection
	 * @param contributor_ TWContributor
	 */
	public void removeContributor(TWContributor contributor_) {
		if (this.contributors_ != null) {
			// Removes only the first element equal to the argument.
			this.contributors_.remove(contributor_);
		}
	}

	/**
	 * Removes all objects from the contributors_ collection
	 */
	public void removeAllContributors() {
		if (this.contributors_ != null) {
			// Leaves an empty list rather than null, so getContributor(0) then throws instead of
			// returning null.
			this.contributors_.clear();
		}
	}

	/**
	 * Returns the createdAt property
	 * @return String
	 */
	public String getCreatedAt() {
		return this.createdAt_;
	}

	/**
	 * Updates the createdAt property
	 * @param createdAt String
	 */
	public void setCreatedAt(String createdAt) {
		this.createdAt_ = createdAt;
	}

	/**
	 * Returns the currentUserRetweet property
	 * @return TWIdentifiable
	 */
	public TWIdentifiable getCurrentUserRetweet() {
		return this.currentUserRetweet_;
	}

	/**
	 * Updates the currentUserRetweet property
	 * @param currentUserRetweet TWIdentifiable
	 */
	public void setCurrentUserRetweet(TWIdentifiable currentUserRetweet) {
		this.currentUserRetweet_ = currentUserRetweet;
	}

	/**
	 * Returns the entities property
	 * @return TWEntity
	 */
	public TWEntity getEntities() {
		return this.entities_;
	}

	/**
	 * Updates the entities property
	 * @param entities TWEntity
	 */
	public void setEntities(TWEntity entities) {
		this.entities_ = entities;
	}

	/**
	 * Returns the favoriteCount property
	 * @return Integer
	 */
	public Integer getFavoriteCount() {
		return this.favoriteCount_;
	}

	/**
	 * Updates the favoriteCount property
	 * @param favoriteCount Integer
	 */
	public void setFavoriteCount(Integer favoriteCount) {
		this.favoriteCount_ = favoriteCount;
	}

	/**
	 * Returns the favorited property
	 * @return Boolean
	 */
	public Boolean getFavorited() {
		return this.favorited_;
	}

	/**
	 * Updates the favorited property
	 * @param favorited Boolean
	 */
	public void setFavorited(Boolean favorited) {
		this.favorited_ = favorited;
	}

	/**
	 * Returns the filterLevel property
	 * @return String
	 */
	public String getFilterLevel() {
		return this.filterLevel_;
	}

	/**
	 * Updates the filterLevel property
	 * @param filterLevel String
	 */
	public void setFilterLevel(String filterLevel) {
		this.filterLevel_ = filterLevel;
	}

	/**
	 * Returns the inReplyToScreenName property
	 * @return String
	 */
	public String getInReplyToScreenName() {
		return this.inReplyToScreenName_;
	}

	/**
	 * Updates the inReplyToScreenName property
	 * @param inReplyToScreenName String
	 */
	public void setInReplyToScreenName(String inReplyToScreenName) {
		this.inReplyToScreenName_ = inReplyToScreenName;
	}

	/**
	 * Returns the inReplyToStatusId property
	 * @return Long
	 */
	public Long getInReplyToStatusId() {
		return this.inReplyToStatusId_;
	}

	/**
	 * Updates the inReplyToStatusId property
	 * @param inReplyToStatusId Long
	 */
	public void setInReplyToStatusId(Long inReplyToStatusId) {
		this.inReplyToStatusId_ = inReplyToStatusId;
	}

	/**
	 * Returns the inReplyToStatusIdStr property
	 * @return String
	 */
	public String getInReplyToStatusIdStr() {
		return this.inReplyToStatusIdStr_;
	}

	/**
	 * Updates the inReplyToStatusIdStr property
	 * @param inReplyToStatusIdStr String
	 */
	public void setInReplyToStatusIdStr(String inReplyToStatusIdStr) {
		this.inReplyToStatusIdStr_ = inReplyToStatusIdStr;
	}

	/**
	 * Returns the inReplyToUserId property
	 * @return Long
	 */
	public Long getInReplyToUserId() {
		return this.inReplyToUserId_;
	}

	/**
	 * Updates the inReplyToUserId property
	 * @param inReplyToUserId Long
	 */
	public void setInReplyToUserId(Long inReplyToUserId) {
		this.inReplyToUserId_ = inReplyToUserId;
	}

	/**
	 * Returns the inReplyToUserIdStr property
	 * @return String
	 */
	public String getInReplyToUserIdStr() {
		return this.inReplyToUserIdStr_;
	}

	/**
	 * Updates the inReplyToUserIdStr property
	 * @param inReplyToUserIdStr String
	 */
	public void setInReplyToUserIdStr(String inReplyToUserIdStr) {
		this.inReplyToUserIdStr_ = inReplyToUserIdStr;
	}

	/**
	 * Returns the lang property
	 * @return String
	 */
	public String getLang() {
		return this.lang_;
	}

	/**
	 * Updates the lang property
	 * @param lang String
	 */
	public void setLang(String lang) {
		this.lang_ = lang;
	}

	/**
	 * Returns the place property
	 * @return TWPlace
	 */
	public TWPlace getPlace() {
		return this.place_;
	}

	/**
	 * Updates the place property
	 * @param place TWPlace
	 */
	public void setPlace(TWPlace place) {
		this.place_ = place;
	}

	/**
	 * Returns the possiblySensitive property
	 * @return Boolean
	 */
	public Boolean getPossiblySensitive() {
		return this.possiblySensitive_;
	}

	/**
	 * Updates the possiblySensitive property
	 * @param possiblySensitive Boolean
	 */
	public void setPossiblySensitive(Boolean possiblySensitive) {
		this.possiblySensitive_ = possiblySensitive;
	}

	/**
	 * Returns the retweetCount property
	 * @return Integer
	 */
	public Integer getRetweetCount() {
		return this.retweetCount_;
	}

	/**
	 * Updates the retweetCount property
	 * @param retweetCount Integer
	 */
	public void setRetweetCount(Integer retweetCount) {
		this.retweetCount_ = retweetCount;
	}

	/**
	 * Returns the retweeted property
	 * @return Boolean
	 */
	public Boolean getRetweeted() {
		return this.retweeted_;
	}

	/**
	 * Updates the retweeted property
	 * @param retweeted Boolean
	 */
	public void setRetweeted(Boolean retweeted) {
		this.retweeted_ = retweeted;
	}

	/**
	 * Returns the retweetedStatus property
	 * @return TWTweet
	 */
	public TWTweet getRetweetedStatus() {
		return this.retweetedStatus_;
	}

	/**
	 * Updates the retweetedStatus property
	 * @param retweetedStatus TWTweet
	 */
	public void setRetweetedStatus(TWTweet retweetedStatus) {
		this.retweetedStatus_ = retweetedStatus;
	}

	/**
	 * Returns the source property
	 * @return String
	 */
	public String getSource() {
		return this.source_;
	}

	/**
	 * Updates the source property
	 * @param source String
	 */
	public void setSource(String source) {
		this.source_ = source;
	}

	/**
	 * Returns the text property
	 * @return String
	 */
	public String getText() {
		return this.text_;
	}

	/**
	 * Updates the text property
	 * @param text String
	 */
	public void setText(String text) {
		this.text_ = text;
	}

	/**
	 * Returns the truncated property
	 * @return Boolean
	 */
	public Boolean getTruncated() {
		return this.truncated_;
	}

	/**
	 * Updates the truncated property
	 * @param truncated Boolean
	 */
	public void setTruncated(Boolean truncated) {
		this.truncated_ = truncated;
	}

	/**
	 * Returns the user property
	 * @return TWUser
	 */
	public TWUser getUser() {
		return this.user_;
	}

	/**
	 * Updates the user property
	 * @param user TWUser
	 */
	public void setUser(TWUser user) {
		this.user_ = user;
	}

	/**
	 * Returns the withheldCopyright property
	 * @return Boolean
	 */
	public Boolean getWithheldCopyright() {
		return this.withheldCopyright_;
	}

	/**
	 * Updates the withheldCopyright property
	 * @param withheldCopyright Boolean
	 */
	public void setWithheldCopyright(Boolean withheldCopyright) {
		this.withheldCopyright_ = withheldCopyright;
	}

	/**
	 * Returns the withheldInCountries property
	 * @return List<String>
	 */
	public List<String> getWithheldInCountries() {
		return this.withheldInCountries_;
	}

	/**
	 * Updates the withheldInCountries property
	 * @param withheldInCountries List<String>
	 */
	public void setWithheldInCountries(List<String> withheldInCountries) {
		// Copies the argument. A null argument throws NullPointerException; use
		// removeAllWithheldInCountries to empty the list.
		this.withheldInCountries_ = new ArrayList<String>(withheldInCountries);
	}

	/**
	 * Checks if the withheldInCountries_ collection contains an withheldInCountrie_ object
	 * @param withheldInCountrie_ String
	 * @return boolean
	 */
	public boolean containsWithheldInCountrie(String withheldInCountrie_) {
		// An absent list counts as empty; the match is exact and case-sensitive String equality.
		return (this.withheldInCountries_ != null ? this.withheldInCountries_.contains(withheldInCountrie_) : false);
	}

	/**
	 * Adds an withheldInCountrie object to the withheldInCountries_ collection
	 * @param withheldInCountrie_ String
	 */
	public void addWithheldInCountrie(String withheldInCountrie_) {
		if (this.withheldInCountries_ == null) {
			// The list is created on first add, and the same string can be added twice.
			this.withheldInCountries_ = new ArrayList<String>();
		}
		this.withheldInCountries_.add(withheldInCountrie_);
	}

	/**
	 * Returns an withheldInCountrie object from the withheldInCountries_ collection
	 * @param index int
	 * @return String
	 */
	public String getWithheldInCountrie(int index) {
		// Null here means either no list or a stored null. With a list present, an out-of-range
		// index throws IndexOutOfBoundsException.
		return (this.withheldInCountries_ != null ? this.withheldInCountries_.get(index) : null);
	}

	/**
	 * Removes an withheldInCountrie object from the withheldInCountries_ collection
	 * @param withheldInCountrie_ String
	 */
	public void removeWithheldInCountrie(String withheldInCountrie_) {
		if (this.withheldInCountries_ != null) {
			// Removes by value, first occurrence only: with ["DE", "DE"], one call leaves ["DE"].
			this.withheldInCountries_.remove(withheldInCountrie_);
		}
	}

	/**
	 * Removes all objects from the withheldInCountries_ collection
	 */
	public void removeAllWithheldInCountries() {
		if (this.withheldInCountries_ != null) {
			// Leaves an empty list rather than null.
			this.withheldInCountries_.clear();
		}
	}

	/**
	 * Returns the withheldScope property
	 * @return String
	 */
	public String getWithheldScope() {
		return this.withheldScope_;
	}

	/**
	 * Updates the withheldScope property
	 * @param withheldScope String
	 */
	public void setWithheldScope(String withheldScope) {
		this.withheldScope_ = withheldScope;
	}
}
