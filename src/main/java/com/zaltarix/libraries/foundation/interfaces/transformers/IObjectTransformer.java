package com.zaltarix.libraries.foundation.interfaces.transformers;

import android.support.annotation.Nullable;

/**
 * The Interface IObjectTransformer.
 */
public interface IObjectTransformer {

  /**
   * Transform.
   *
   * @param inputObject the input object
   * @return the object
   */
  @Nullable
  Object transform(@Nullable Object inputObject);
}
