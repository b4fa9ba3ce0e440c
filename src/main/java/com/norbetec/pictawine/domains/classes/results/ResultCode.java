package com.norbetec.pictawine.domains.classes.results;

/**
 * Result code constants.
 */
public interface ResultCode {

    /**
     * No error.
     */
    int OK = 0;

    /**
     * Unknown error.
     */
    int UNKNOWN_ERROR = 1;

    /**
     * The email address is malformed.
     */
    int MALFORMATED_EMAIL = 2;

    /**
     * The email address is unknown.
     */
    int UNKNOWN_EMAIL = 3;

    /**
     * The facebook access token is invalid.
     */
    int FB_TOKEN_INVALID = 4;

    /**
     * The twitter access token is invalid.
     */
    int TW_TOKEN_INVALID = 5;

    /**
     * The email/password combination is wrong.
     */
    int WRONG_EMAIL_OR_PASSWORD = 6;

    /**
     * Access is denied.
     */
    int FORBIDDEN_ACCESS = 7;

    /**
     * User name is already used.
     */
    int USERNAME_NOT_AVAILABLE = 8;

    /**
     * No result found for this filter.
     */
    int NO_FILTER_RESULT = 9;

    /**
     * An input error.
     */
    int INPUT_ERROR = 10;

    /**
     * Token invalid.
     */
    int TOKEN_INVALID = 11;

    /**
     * Email already used.
     */
    int EMAIL_NOT_AVAILABLE = 12;

    /**
     * Facebook account already exists.
     */
    int FB_ACCOUNT_ALREADY_EXIST = 13;

    /**
     * Twitter account already exists.
     */
    int TW_ACCOUNT_ALREADY_EXIST = 14;

    /**
     * Account not found.
     */
    int ACCOUNT_NOT_FOUND = 20;

}
