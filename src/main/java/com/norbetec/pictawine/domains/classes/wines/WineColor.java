/*
 * Six wine color values, NONE among them, which Wine keeps in a list.
 */
package com.norbetec.pictawine.domains.classes.wines;

public enum WineColor {
    NONE,
    WHITE,
    ROSE,
    RED,
    SWEET,
    SPARKLING
}
