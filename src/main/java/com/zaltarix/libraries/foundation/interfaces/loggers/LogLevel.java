package com.zaltarix.libraries.foundation.interfaces.loggers;

/**
 * The Enum LogLevel.
 */
public enum LogLevel {

  /** The debug. */
  DEBUG,

  /** The info. */
  INFO,

  /** The warning. */
  WARNING,

  /** The error. */
  ERROR,

  /** The fatal. */
  FATAL
}
