/*
 * Builds an HTTP Basic `Authorization` header value from an account's username and password. The
 * header is computed when the object is created and again whenever `setAccount` is called, then
 * returned unchanged for every request. `setHeader` can replace the computed value until the next
 * `setAccount`.
 */
package com.zaltarix.libraries.network.classes.authorizations.basic;

import java.nio.charset.StandardCharsets;

import com.zaltarix.libraries.foundation.classes.accounts.Account;
import com.zaltarix.libraries.foundation.classes.utils.Base64Utils;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.interfaces.authorization.IAuthorization;

/**
 * The HttpBasicAuthorization can be used to authenticate a {@link com.zaltarix.libraries.network.classes.requests.HttpRequest} with HTTP basic authorization.
 *
 */
public class HttpBasicAuthorization implements IAuthorization {

    private Account account;
    /**
     * Cached header value derived from `account`. It is null when the username or password is
     * null.
     */
    private String header;

    /**
     * Creates an HTTP Basic authorization for the passed account.
     *
     * @param account the account
     */
    public HttpBasicAuthorization(Account account) {
        this.account = account;
        // The header is computed once here. Later changes to the account's username or password
        // are not picked up unless `setAccount` is called.
        this.header = this.encodeBasicAuthentication();
    }

    /**
     * Returns null if the username or the password is null. For "user" and "pw" the result is
     * "Basic " followed by the Base64 of "user:pw". The bytes use the UTF-8 charset.
     */
    private String encodeBasicAuthentication() {
        if (account.getUsername() != null && account.getPassword() != null) {
            String authentication = String.format("%s:%s", account.getUsername(), account.getPassword());
            return String.format("Basic %s", Base64Utils.encodeBase64(authentication.getBytes(StandardCharsets.UTF_8)));
        }
        return null;
    }

    @Override
    public String getAuthorizationHeader(HttpRequest request) {
        // The request is ignored, so every request gets the same cached value, which may be null.
        return this.header;
    }

    public Account getAccount() {
        return this.account;
    }

    public void setAccount(Account account) {
        this.account = account;
        // Replacing the account recomputes the header and discards any value set through
        // `setHeader`.
        this.header = this.encodeBasicAuthentication();
    }

    public String getHeader() {
        return this.header;
    }

    public void setHeader(String header) {
        // Overrides the derived value directly. It is not checked against the account.
        this.header = header;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same two fields that `equals` compares, so equal objects get equal hash
        // codes.
        result = prime * result + ((this.account == null) ? 0 : this.account.hashCode());
        result = prime * result + ((this.header == null) ? 0 : this.header.hashCode());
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
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        HttpBasicAuthorization other = (HttpBasicAuthorization) obj;
        if (this.account == null) {
            if (other.account != null) {
                return false;
            }
        } else if (!this.account.equals(other.account)) {
            return false;
        }
        if (this.header == null) {
            if (other.header != null) {
                return false;
            }
        } else if (!this.header.equals(other.header)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("%s [account=%s, header=%s]", HttpBasicAuthorization.class.getSimpleName(), this.account, this.header);
    }

}
