package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Root of the criteria hierarchy. Every subclass's equals reaches the token check here through its
 * chain of super.equals calls.
 */
public class TokenCriteria extends AbstractParcelable implements Serializable, Cloneable {

    /**
     * The class's serial version unique identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The class's creator for Parcelable
     */
    public static final Parcelable.Creator<TokenCriteria> CREATOR = AbstractParcelable.getCreator(TokenCriteria.class);

    /**
     * The user token identifier
     */
    private String token_;

    /**
     * Constructs TokenCriteria with a null variable
     */
    public TokenCriteria() {}

    /**
     * Constructs TokenCriteria with the specified parameter
     * @param token The user token identifier
     */
    public TokenCriteria(String token) {
        token_ = token;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "TokenCriteria [token_=%s]", token_);
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = (this == o);
        // Only the token is compared here, and any TokenCriteria subtype passes the instanceof
        // test.
        if (!equals && (o instanceof TokenCriteria)) {
            TokenCriteria convObj = (TokenCriteria) o;
            // Case-sensitive; a null token matches only another null token.
            equals = (getToken() != null) ? getToken().equals(convObj.getToken()) : getToken() == convObj.getToken();
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Each subclass's clone delegates up to this call.
        return super.clone();
    }

    /**
     * Returns the user token identifier
     * @return  The user token identifier
     */
    public String getToken() {
        return this.token_;
    }

    /**
     * Changes the user token identifier
     * @param v The new user token identifier
     */
    public void setToken(String v) {
        token_ = v;
    }
}
