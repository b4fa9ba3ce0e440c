/*
 * Contract turning a string-keyed options map into an arbitrary provided object.
 */
package com.zaltarix.libraries.foundation.interfaces.dependencies;

import java.util.Map;

public interface IDependencyProvider {

    Object provide(Map<String, Object> options);
}
