/*
 * Cancelable task type for help calls; it declares no methods.
 */
package com.zaltarix.libraries.social.twitter.interfaces.api;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;

public interface ITWHelpService extends ICancelableTask {
}
