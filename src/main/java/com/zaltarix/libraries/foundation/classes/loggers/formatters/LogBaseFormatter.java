/*
 * Formats a message by applying the arguments to the format with String.format under Locale.US,
 * ignoring class, method, line number and level. Equality is by class alone, so two instances of
 * one class are equal and share a hash code.
 */
package com.zaltarix.libraries.foundation.classes.loggers.formatters;

import com.zaltarix.libraries.foundation.interfaces.loggers.ILogFormatter;
import com.zaltarix.libraries.foundation.interfaces.loggers.LogLevel;

import java.util.Locale;

public class LogBaseFormatter implements ILogFormatter {

    /**
     * {@inheritDoc}
     */
    @Override
    public String format(String aClassName, String aMethodName, int aLineNumber, String aFormat, Object[] aArguments, LogLevel aLevel) {
        String message = aFormat;
        // With no arguments the format is returned untouched. Example: "x=%d" with [5] gives
        // "x=5", while "100%" with no arguments stays "100%" and does not throw. A null format
        // returns null, and Logger then writes nothing.
        if (message != null && aArguments != null && aArguments.length != 0) {
            message = String.format(Locale.US, message, aArguments);
        }
        return message;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Keeps a subclass instance unequal to a base instance.
        if (getClass() != obj.getClass()) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Matches equals: the same class always gives the same hash.
        return getClass().hashCode();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "LogBaseFormatter []";
    }

}
