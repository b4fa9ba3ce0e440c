/*
 * Declares one read-only accessor for the current int value, with no mutator.
 */
package com.zaltarix.libraries.foundation.interfaces.counters;

public interface ICounter {

    int getCurrentValue();
}
