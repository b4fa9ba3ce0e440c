/*
 * Wraps the base-formatted message in a location header and a text block, marked with TAG and TXT
 * pseudo-tags. The header carries the simple class name, method name and line number that the
 * caller supplies. For ERROR and FATAL, a second TXT block adds a stack-trace-style location line.
 */
package com.zaltarix.libraries.foundation.classes.loggers.formatters;

import com.zaltarix.libraries.foundation.interfaces.loggers.LogLevel;

import java.util.Locale;

public class LogTagFormatter extends LogBaseFormatter {

    public static final String TAG = "TAG";
    public static final String TXT = "TXT";

    public static final String OPENING_TAG_FORMAT = "<%s>";
    public static final String CLOSING_TAG_FORMAT = "</%s>";

    /**
     * These evaluate to "<TAG>", "</TAG>", "<TXT>" and "</TXT>".
     */
    public static final String BEGIN_TAG = String.format(OPENING_TAG_FORMAT, TAG);
    public static final String END_TAG = String.format(CLOSING_TAG_FORMAT, TAG);

    public static final String BEGIN_TXT = String.format(OPENING_TAG_FORMAT, TXT);
    public static final String END_TXT = String.format(CLOSING_TAG_FORMAT, TXT);

    /**
     * {@inheritDoc} The message is tagged as follow:
     *
     * <PRE>
     * <TAG>[<class name>][<method name>:<line number>]</TAG>
     * <TXT><message></TXT>
     * </PRE>
     *
     * Error and fatal messages get an extra TXT block with the caller location.
     */

    @Override
    public String format(String aClassName, String aMethodName, int aLineNumber, String aFormat, Object[] aArguments, LogLevel aLevel) {
        // The location arguments are passed as null and 0 because the base formatter reads only
        // the format and arguments.
        String message = super.format(null, null, 0, aFormat, aArguments, aLevel);

        String shortClassName = aClassName;
        StringBuilder sb = new StringBuilder();
        sb.append(BEGIN_TAG);
        // aClassName must be non-null, or lastIndexOf throws; Logger catches and prints that
        // exception. Example: "com.a.Foo" gives index 5 and short name "Foo", while a name without
        // dots stays whole.
        int indexOfLastPackage = aClassName.lastIndexOf('.');
        if (indexOfLastPackage != -1) {
            shortClassName = aClassName.substring(indexOfLastPackage + 1);
        }
        sb.append(String.format(Locale.US, "[%s]", shortClassName));
        sb.append(String.format(Locale.US, "[%s:%d]", aMethodName, aLineNumber));

        sb.append(END_TAG);

        sb.append(BEGIN_TXT);
        // A null message from a null format is appended as the text "null".
        sb.append(message);
        sb.append(END_TXT);

        if (aLevel == LogLevel.ERROR || aLevel == LogLevel.FATAL) {
            sb.append(BEGIN_TXT).append(String.format(Locale.US, "at %s.%s(%s.java:%d)", aClassName, aMethodName, shortClassName, aLineNumber)).append(END_TXT);
        }

        return sb.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zaltarix.libraries.foundation.classes.loggers.formatters.LogBaseFormatter#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // super.equals returns false for null and for a different class.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.format("LogTagFormatter [#parent=%s]", super.toString());
    }

}
