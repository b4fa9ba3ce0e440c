package com.zaltarix.libraries.foundation.interfaces.loggers;

import android.support.annotation.NonNull;

/**
 * The Interface ILogFilter.
 */
public interface ILogFilter {

  /**
   * Allows level.
   *
   * @param level the level
   * @return true, if successful
   */
  boolean allowsLevel(@NonNull LogLevel level);

  /**
   * Allows message.
   *
   * @param message the message
   * @param level the level
   * @return true, if successful
   */
  boolean allowsMessage(@NonNull String message, @NonNull LogLevel level);
}
