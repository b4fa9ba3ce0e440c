/*
 * Cancelable task that checks for an available update and delivers an Update to a task result
 * listener.
 */
package com.zaltarix.libraries.ui.interfaces.updaters;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.ui.classes.updaters.Update;

public interface IUpdateService extends ICancelableTask {

    void checkForUpdate(ITaskResultListener<Update> listener);

}
