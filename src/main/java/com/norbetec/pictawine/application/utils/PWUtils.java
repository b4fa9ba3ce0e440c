/*
 * Normalizes a username by trimming it, replacing each space with a dot and lowercasing it; for
 * example " A B " becomes "a.b", and null stays null.
 */
package com.norbetec.pictawine.application.utils;

public class PWUtils {

    public static String usernamize(String username) {
        return username != null ? username.trim().replace(" ", ".").toLowerCase() : null;
    }

}
