/*
 * Integer status codes stored in User's status field; User's short constructors default to NONE,
 * and no constant here uses 1.
 */
package com.norbetec.pictawine.domains.classes.users;

//--------------------------------------------------------------------------------------------------
// DEFINITION
//--------------------------------------------------------------------------------------------------

@SuppressWarnings("JavaDoc")
public interface UserStatus {

    int NONE = 0;
    int INACTIVE = 2;
    int ACTIVE = 3;
}
