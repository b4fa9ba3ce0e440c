package com.zaltarix.libraries.foundation.interfaces.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.InputStream;

/**
 * The Interface IParser.
 */
public interface IParser {

  /**
   * Parses the.
   *
   * @param inputStream the input stream
   * @return the object
   * @throws Exception the exception
   */
  @Nullable
  Object parse(@NonNull InputStream inputStream) throws Exception;
}
