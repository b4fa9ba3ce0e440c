package com.zaltarix.libraries.foundation.classes.loggers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.loggers.LogLevel;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared singleton that sends each message to every registered Logger. The static shortcuts record
 * the location of the code that called them, not of this class.
 */
public class LogManager implements ISingleton {

    /**
     * List of loggers
     */
    private List<Logger> loggers;

    /**
     * Get the shared singleton instance
     *
     * @return the shared instance
     */
    public static synchronized LogManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(LogManager.class);
    }

    /**
     * Log a debug message
     *
     * @param fmt
     *            - The format of the message
     * @param args
     *            - The arguments
     */
    public static void d(String fmt, Object... args) {
        // Depth 2 skips frame 0 (the private log) and frame 1 (this method), so the reported
        // class, method and line are those of the caller of d.
        LogManager.getSharedInstance().log(LogLevel.DEBUG, 2, fmt, args);
    }

    /**
     * Log a debug object
     *
     * @param o
     *            - The object to log
     */
    public static void d(Object o) {
        // The object goes through "%s", so a null object is logged as "null".
        LogManager.getSharedInstance().log(LogLevel.DEBUG, 2, "%s", o);
    }

    /**
     * Log an information message
     *
     * @param fmt
     *            - The format of the message
     * @param args
     *            - The arguments
     */
    public static void i(String fmt, Object... args) {
        LogManager.getSharedInstance().log(LogLevel.INFO, 2, fmt, args);
    }

    /**
     * Log an information object
     *
     * @param o
     *            - The object to log
     */
    public static void i(Object o) {
        LogManager.getSharedInstance().log(LogLevel.INFO, 2, "%s", o);
    }

    /**
     * Log a warning message
     *
     * @param fmt
     *            - The format of the message
     * @param args
     *            - The arguments
     */
    public static void w(String fmt, Object... args) {
        LogManager.getSharedInstance().log(LogLevel.WARNING, 2, fmt, args);
    }

    /**
     * Log a warning object
     *
     * @param o
     *            - The object to log
     */
    public static void w(Object o) {
        LogManager.getSharedInstance().log(LogLevel.WARNING, 2, "%s", o);
    }

    /**
     * Log an error message
     *
     * @param fmt
     *            - The format of the message
     * @param args
     *            - The arguments
     */
    public static void e(String fmt, Object... args) {
        LogManager.getSharedInstance().log(LogLevel.ERROR, 2, fmt, args);
    }

    /**
     * Log an error object
     *
     * @param o
     *            - The object to log
     */
    public static void e(Object o) {
        LogManager.getSharedInstance().log(LogLevel.ERROR, 2, "%s", o);
    }

    /**
     * Log a throwable with its stack trace and its causes, at warning level
     *
     * @param t
     *            - The throwable to log
     */
    public static void e(Throwable t) {
        if (t != null) {
            LogManager lm = LogManager.getSharedInstance();
            // Throwables are logged at WARNING level even though this is an e method. The text is
            // passed with no arguments, so LogBaseFormatter does not run String.format on it, and
            // a '%' inside an exception message cannot break formatting.
            lm.log(LogLevel.WARNING, 2, t.toString());
            StackTraceElement[] elements = t.getStackTrace();
            for (int i = 0; i < elements.length; i++) {
                lm.log(LogLevel.WARNING, 2, "at " + elements[i].toString());
            }
            // Follows the cause chain. Each cause is logged as a "Caused by" line followed by its
            // own frames.
            while ((t = t.getCause()) != null) {
                elements = t.getStackTrace();
                lm.log(LogLevel.WARNING, 2, "Caused by " + t.toString());
                for (int i = 0; i < elements.length; i++) {
                    lm.log(LogLevel.WARNING, 2, "at " + elements[i].toString());
                }
            }
        }
    }

    /**
     * Log a fatal message
     *
     * @param fmt
     *            - The format of the message
     * @param args
     *            - The arguments
     */
    public static void f(String fmt, Object... args) {
        LogManager.getSharedInstance().log(LogLevel.FATAL, 2, fmt, args);
    }

    /**
     * Log a fatal object
     *
     * @param o
     *            - The object to log
     */
    public static void f(Object o) {
        LogManager.getSharedInstance().log(LogLevel.FATAL, 2, "%s", o);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    /**
     * Gets all the loggers
     *
     * @return List<Logger>
     */
    public List<Logger> getLoggers() {
        // Returns the live list, not a copy. It is null until the first addLogger.
        return loggers;
    }

    /**
     * Add a logger
     */
    public void addLogger(Logger logger) {
        // Null loggers are ignored. The same logger can be added twice, and it will then write
        // every message twice.
        if (logger != null) {
            if (loggers == null) {
                loggers = new ArrayList<Logger>();
            }
            loggers.add(logger);
        }
    }

    /**
     * Remove a certain logger
     */
    public void removeLogger(Logger logger) {
        if (loggers != null) {
            // Removes the first entry equal to the argument. Loggers with equal writer, formatter
            // and filter compare equal, so this may remove another instance.
            loggers.remove(logger);
        }
    }

    /**
     * Remove all loggers
     */
    public void removeAllLoggers() {
        if (loggers != null) {
            loggers.clear();
        }
    }

    /**
     * Depth 2 points past the private log and this method, to the code that called this one.
     */
    public void log(LogLevel lvl, String fmt, Object... args) {
        this.log(lvl, 2, fmt, args);
    }

    private void log(LogLevel lvl, int stackDepth, String fmt, Object... args) {
        // Returns before capturing the stack, so logging costs almost nothing when no logger is
        // registered.
        if (loggers == null) {
            return;
        }

        try {
            Exception e = new Exception();
            // If the stack is shorter than stackDepth, the index exception is caught below and
            // nothing is logged.
            StackTraceElement ste = e.getStackTrace()[stackDepth];

            String className = ste.getClassName();
            String methodName = ste.getMethodName();
            int lineNumber = ste.getLineNumber();

            for (Logger logger : loggers) {
                logger.log(lvl, className, methodName, lineNumber, fmt, args);
            }

        } catch (Exception e) {
            // Logging must never crash the caller, print the stack trace instead
            e.printStackTrace();
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((loggers == null) ? 0 : loggers.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return String.format("LogManager [loggers=%s]", loggers);
    }
}
