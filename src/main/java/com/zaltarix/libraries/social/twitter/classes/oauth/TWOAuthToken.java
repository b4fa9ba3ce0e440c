package com.zaltarix.libraries.social.twitter.classes.oauth;

import com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthToken;

/**
 * Twitter OAuth token: the access token reply also names the user, under the user_id and
 * screen_name keys.
 *
 * @see com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthToken
 */
public class TWOAuthToken extends OAuthToken {

    private String userId;
    private String screenName;

    /**
     * Create an empty Twitter OAuth token, filled through the setters
     */
    public TWOAuthToken() {
        super();
    }

    /**
     * Get the Twitter user id
     *
     * @return the user id
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * Set the Twitter user id
     *
     * @param aUserId the user id
     */
    public void setUserId(String aUserId) {
        this.userId = aUserId;
    }

    /**
     * Get the Twitter screen name
     *
     * @return the screen name
     */
    public String getScreenName() {
        return this.screenName;
    }

    /**
     * Set the Twitter screen name
     *
     * @param aScreenName the screen name
     */
    public void setScreenName(String aScreenName) {
        this.screenName = aScreenName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.userId == null) ? 0 : this.userId.hashCode());
        result = prime * result + ((this.screenName == null) ? 0 : this.screenName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // The parent compares the exact classes, then the token and its secret.
        if (!super.equals(obj)) {
            return false;
        }
        TWOAuthToken other = (TWOAuthToken) obj;
        if (this.userId == null) {
            if (other.userId != null) {
                return false;
            }
        } else if (!this.userId.equals(other.userId)) {
            return false;
        }
        if (this.screenName == null) {
            return other.screenName == null;
        }
        return this.screenName.equals(other.screenName);
    }

    @Override
    public String toString() {
        return String.format("TWOAuthToken [userId=%s, screenName=%s, #parent=%s]", this.userId, this.screenName, super.toString());
    }
}
