package com.zaltarix.libraries.network.classes.authorizations.oauth2;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * OAuth2 token, mapped from the token end point reply by OAuth2TokenProxy.
 */
public class OAuth2Token {

    /**
     * The access token (key access_token)
     */
    @Getter
    @Setter
    private String accessToken;
    /**
     * The token type (key token_type), e.g. "Bearer"
     */
    @Getter
    @Setter
    private String type;
    /**
     * The refresh token (key refresh_token)
     */
    @Getter
    @Setter
    private String refreshToken;
    /**
     * The expiration date, computed from the expires_in seconds when the reply is mapped
     */
    @Getter
    @Setter
    private Date expirationDate;

    /**
     * Base constructor, the token is filled through the setters.
     */
    public OAuth2Token() {
        super();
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
        result = prime * result + ((this.accessToken == null) ? 0 : this.accessToken.hashCode());
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        result = prime * result + ((this.refreshToken == null) ? 0 : this.refreshToken.hashCode());
        result = prime * result + ((this.expirationDate == null) ? 0 : this.expirationDate.hashCode());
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
        if (this.getClass() != obj.getClass()) return false;
        OAuth2Token other = (OAuth2Token) obj;
        if (this.accessToken == null ? other.accessToken != null : !this.accessToken.equals(other.accessToken)) return false;
        if (this.type == null ? other.type != null : !this.type.equals(other.type)) return false;
        if (this.refreshToken == null ? other.refreshToken != null : !this.refreshToken.equals(other.refreshToken)) return false;
        if (this.expirationDate == null) {
            return other.expirationDate == null;
        } else {
            return this.expirationDate.equals(other.expirationDate);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @return A string representation of the object.
     */
    @Override
    public String toString() {
        return String.format("OAuth2Token [accessToken=%s, type=%s, refreshToken=%s, expirationDate=%s]",
                this.accessToken, this.type, this.refreshToken, this.expirationDate);
    }
}
