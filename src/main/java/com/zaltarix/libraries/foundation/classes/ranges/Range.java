package com.zaltarix.libraries.foundation.classes.ranges;

/**
 * A page of items: length items from the zero-based start index. Start 2 and length 3 cover
 * items 2, 3 and 4.
 */
public class Range {

    private int start;

    private int length;

    public Range(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public int getStart() {
        return this.start;
    }

    public int getLength() {
        return this.length;
    }

    @Override
    public String toString() {
        return String.format("Range [start=%s, length=%s]", this.start, this.length);
    }
}
