/*
 * Holds an OAuth token and its secret as two mutable strings, either of which may be null, with
 * value equality over both fields. Since hashCode reads both fields, an instance stored as a hash
 * key or set element must not be changed through its setters while it is stored there.
 */
package com.zaltarix.libraries.network.classes.authorizations.oauth;

/**
 * An OAuth 1.0 token and its secret. OAuthTokenProxy maps the oauth_token and oauth_token_secret
 * response keys onto its setters.
 */
public class OAuthToken {

    private String token;
    private String tokenSecret;

    /**
     * Creates an empty token, filled through the setters.
     */
    public OAuthToken() {
        this(null);
    }

    /**
     * Creates a token without secret.
     *
     * @param token the token
     */
    public OAuthToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenSecret() {
        return this.tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field adds 0, so a token with both fields null hashes to 31 * (31 * 1 + 0) + 0 =
        // 961.
        result = prime * result + ((this.token == null) ? 0 : this.token.hashCode());
        result = prime * result + ((this.tokenSecret == null) ? 0 : this.tokenSecret.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a plain OAuthToken, which keeps equals symmetric.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        OAuthToken other = (OAuthToken) obj;
        if (this.token == null) {
            if (other.token != null) {
                return false;
            }
        } else if (!this.token.equals(other.token)) {
            return false;
        }
        if (this.tokenSecret == null) {
            if (other.tokenSecret != null) {
                return false;
            }
        } else if (!this.tokenSecret.equals(other.tokenSecret)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Null fields print as the word null through String.format.
        return String.format("%s [token=%s, tokenSecret=%s]", OAuthToken.class.getSimpleName(), this.token, this.tokenSecret);
    }
}
