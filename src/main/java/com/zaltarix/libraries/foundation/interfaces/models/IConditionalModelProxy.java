package com.zaltarix.libraries.foundation.interfaces.models;

import android.support.annotation.NonNull;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;

import java.util.Map;

/**
 * The Interface IConditionalModelProxy.
 */
public interface IConditionalModelProxy {

  /**
   * Gets the model proxy.
   *
   * @param objectDictionary the object dictionary
   * @return the model proxy
   */
  @NonNull
  ModelProxy getModelProxy(@NonNull Map<String, Object> objectDictionary);
}
