package com.zaltarix.libraries.network.classes.authorizations.oauth2;

import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.interfaces.authorization.IAuthorization;

import lombok.Getter;
import lombok.Setter;

/**
 * OAuth2 http authorization
 */
public class HttpOAuth2Authorization implements IAuthorization {

    /**
     * The access token
     */
    @Getter
    @Setter
    private OAuth2Token token;

    /**
     * Base constructor
     *
     * @param token The oauth2 token
     */
    public HttpOAuth2Authorization(OAuth2Token token) {
        this.token = token;
    }

    /**
     * {@inheritDoc}
     *
     * @param request the request
     */
    @Override
    public String getAuthorizationHeader(HttpRequest request) {
        // Builds "<type> <access token>", e.g. type "Bearer" and token "abc" give "Bearer abc".
        // With no token the result is null. The request argument is not used.
        return (this.token != null) ? this.token.getType() + " " + this.token.getAccessToken() : null;
    }

    /**
     * {@inheritDoc}
     *
     * @return the hash code value
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends only on the token, as equals does, so a null token always hashes to 31
        // (31 * 1 + 0).
        result = prime * result + ((this.token == null) ? 0 : this.token.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @param obj the reference object with which to compare.
     * @return true if this object is the same as the obj argument, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires the exact class, so a subclass instance is never equal to this one and equals
        // stays symmetric.
        if (this.getClass() != obj.getClass()) return false;
        HttpOAuth2Authorization other = (HttpOAuth2Authorization) obj;
        if (this.token == null) {
            return other.token == null;
        } else {
            return this.token.equals(other.token);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @return A string representation of the object.
     */
    @Override
    public String toString() {
        return String.format("HttpOAuth2Authorization [oauthToken=%s]", this.token);
    }

}
