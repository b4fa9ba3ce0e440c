/*
 * Holds a username and a password in two mutable fields and compares accounts by value. equals and
 * hashCode are built from the same two fields and treat null as a value of its own, so accounts
 * that are equal always hash alike. The setters can change both fields, so an account used as a
 * HashMap key or HashSet element must not be changed while stored, or lookups miss it.
 */
package com.zaltarix.libraries.foundation.classes.accounts;

/**
 * A username and password pair, as used in URL user info, HTTP basic authorization and database
 * connections. Either part may be null.
 */
public class Account {

    private String username;

    private String password;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public Account() {

    }

    public Account(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With both fields null the hash is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((this.username == null) ? 0 : this.username.hashCode());
        result = prime * result + ((this.password == null) ? 0 : this.password.hashCode());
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
        // An exact class match, so an instance of a subclass never equals an Account, even with
        // the same fields, and equals stays symmetric.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        Account other = (Account) obj;
        // A null username matches only another null username.
        if (this.username == null) {
            if (other.username != null) {
                return false;
            }
        } else if (!this.username.equals(other.username)) {
            return false;
        }
        if (this.password == null) {
            if (other.password != null) {
                return false;
            }
        } else if (!this.password.equals(other.password)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The password is not written out.
        return String.format("Account [username=%s]", this.username);
    }
}
