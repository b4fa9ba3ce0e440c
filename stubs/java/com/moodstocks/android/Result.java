/*
 * Stand-in for the Moodstocks SDK's Result (com.moodstocks.android), which is not served.
 * Written from the app's calls: a search hit, read through getValue.
 */
package com.moodstocks.android;

/**
 * A recognised item: the value the recognition service holds for it.
 */
public class Result {

    private final String value;

    public Result(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
