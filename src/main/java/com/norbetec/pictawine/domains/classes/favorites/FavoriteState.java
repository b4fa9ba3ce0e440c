/*
 * Names the two favorite changes, adding and removing.
 */
package com.norbetec.pictawine.domains.classes.favorites;

public enum FavoriteState
{
    ADD, REMOVE;
}
