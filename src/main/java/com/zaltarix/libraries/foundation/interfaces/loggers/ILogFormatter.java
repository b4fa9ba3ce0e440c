package com.zaltarix.libraries.foundation.interfaces.loggers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The Interface ILogFormatter.
 */
public interface ILogFormatter {

  /**
   * Format.
   *
   * @param formatString the format string
   * @param methodName the method name
   * @param lineNumber the line number
   * @param category the category
   * @param arguments the arguments
   * @param level the level
   * @return the string
   */
  String format(@NonNull String formatString,
                String methodName,
                int lineNumber,
                @NonNull String category,
                @Nullable Object[] arguments,
                @NonNull LogLevel level);
}
