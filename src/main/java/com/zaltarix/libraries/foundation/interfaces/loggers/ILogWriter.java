package com.zaltarix.libraries.foundation.interfaces.loggers;

import android.support.annotation.NonNull;

/**
 * The Interface ILogWriter.
 */
public interface ILogWriter {

  /**
   * Log message.
   *
   * @param message the message
   * @param level the level
   */
  void logMessage(@NonNull String message, @NonNull LogLevel level);
}
