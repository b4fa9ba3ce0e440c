package com.zaltarix.libraries.foundation.classes.loggers;

import com.zaltarix.libraries.foundation.interfaces.loggers.ILogFilter;
import com.zaltarix.libraries.foundation.interfaces.loggers.ILogFormatter;
import com.zaltarix.libraries.foundation.interfaces.loggers.ILogWriter;
import com.zaltarix.libraries.foundation.interfaces.loggers.LogLevel;

/**
 * Each message goes through four steps in order: level filter, formatter, message filter, writer.
 * A null filter allows everything. A null formatter, or a null formatted message, means nothing is
 * written. A null writer drops the message.
 */
public abstract class Logger {

    /**
     * Filter of the logger
     */
    private ILogFilter filter;

    /**
     * Formatter of the logger
     */
    private ILogFormatter formatter;

    /**
     * Writer of the logger
     */
    private ILogWriter writer;

    /**
     * Logger constructor. Build a new Logger with given writer, formatter and filter
     *
     * @param aWriter
     *            The writer to use
     * @param aFormatter
     *            The formatter to use
     * @param aFilter
     *            The filter to use
     */
    public Logger(ILogWriter aWriter, ILogFormatter aFormatter, ILogFilter aFilter) {
        // Any of the three parts may be null. See log for what each null means.
        this.setWriter(aWriter);
        this.setFormatter(aFormatter);
        this.setFilter(aFilter);
    }

    /**
     * Returns the writer.
     *
     * @return ILogWriter
     */
    public ILogWriter getWriter() {
        return writer;
    }

    /**
     * Sets the writer.
     *
     * @param writer
     *            the writer
     */
    public void setWriter(ILogWriter writer) {
        this.writer = writer;
    }

    /**
     * Returns the formatter.
     *
     * @return ILogFormatter
     */
    public ILogFormatter getFormatter() {
        return formatter;
    }

    /**
     * Sets the formatter.
     *
     * @param formatter
     *            the formatter
     */
    public void setFormatter(ILogFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Returns the filter.
     *
     * @return ILogFilter
     */
    public ILogFilter getFilter() {
        return filter;
    }

    /**
     * Sets the filter.
     *
     * @param filter
     *            the filter
     */
    public void setFilter(ILogFilter filter) {
        this.filter = filter;
    }

    /**
     * Logs a message
     *
     * @param aLevel
     *            - The level of the message
     * @param aClassName
     *            - The name of the caller class
     * @param aMethodName
     *            - The name of the caller method
     * @param aLineNumber
     *            - The line number of the caller method
     * @param aFormat
     *            - The format of the message
     * @param aArguments
     *            - The arguments of the message
     */
    public void log(LogLevel aLevel, String aClassName, String aMethodName, int aLineNumber, String aFormat, Object[] aArguments) {
        // Only Exception is caught. An Error raised by a filter, formatter or writer still reaches
        // the caller.
        try {
            // The level is checked before formatting, so messages at rejected levels never pay the
            // formatting cost.
            if (this.getFilter() == null || this.getFilter().allowsLevel(aLevel)) {
                String message = null;
                if (this.getFormatter() != null) {
                    message = this.getFormatter().format(aClassName, aMethodName, aLineNumber, aFormat, aArguments, aLevel);
                }

                if (message != null) {
                    // The second filter pass sees the final formatted text, so a filter can reject
                    // a message by its content.
                    if (this.getFilter() == null || this.getFilter().allowsMessage(message, aLevel)) {
                        if (this.getWriter() != null) {
                            this.getWriter().logMessage(message, aLevel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Formatting or writing failed, print the stack trace instead of crashing
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;

        // Uses the same three fields as equals, which keeps hashCode consistent with it.
        result = prime * result + ((filter == null) ? 0 : filter.hashCode());
        result = prime * result + ((formatter == null) ? 0 : formatter.hashCode());
        result = prime * result + ((writer == null) ? 0 : writer.hashCode());

        return result;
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
        // Uses getClass rather than instanceof, so two Logger subclasses with identical parts are
        // never equal.
        if (getClass() != obj.getClass()) {
            return false;
        }

        Logger other = (Logger) obj;
        if (filter == null) {
            if (other.filter != null) {
                return false;
            }
        } else if (!filter.equals(other.filter)) {
            return false;
        }

        if (formatter == null) {
            if (other.formatter != null) {
                return false;
            }
        } else if (!formatter.equals(other.formatter)) {
            return false;
        }

        if (writer == null) {
            if (other.writer != null) {
                return false;
            }
        } else if (!writer.equals(other.writer)) {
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
        return String.format("Logger [writer=%s, formatter=%s, filter=%s]", writer, formatter, filter);
    }

}
