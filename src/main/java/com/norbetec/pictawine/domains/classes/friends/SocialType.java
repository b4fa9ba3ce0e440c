/*
 * Lists friend sources, including none and suggested.
 */
package com.norbetec.pictawine.domains.classes.friends;

public enum SocialType
{
    NONE, SUGGESTED,
    FACEBOOK, TWITTER,
    CELLPHONE;
}
