package com.zaltarix.libraries.social.twitter.classes.oauth;

import com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthToken;

/**
 * Twitter OAuth token: the access token reply also names the user, under the user_id key.
 *
 * @see com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthToken
 */
public class TWOAuthToken extends OAuthToken {

    private String userId;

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

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.userId == null) ? 0 : this.userId.hashCode());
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
            return other.userId == null;
        }
        return this.userId.equals(other.userId);
    }

    @Override
    public String toString() {
        return String.format("TWOAuthToken [userId=%s, #parent=%s]", this.userId, super.toString());
    }
}
