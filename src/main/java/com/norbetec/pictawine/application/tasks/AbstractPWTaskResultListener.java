/*
 * Base task-result listener that logs the current user out when a task's result is a CommonResult
 * whose code is ResultCode.TOKEN_INVALID. A null response, a null result or any other result type
 * is ignored. Subclasses that override onResult must call super, or the check does not run.
 */
package com.norbetec.pictawine.application.tasks;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

public abstract class AbstractPWTaskResultListener<T> implements ITaskResultListener<T> {

    /**
     * @inheritDoc
     */
    @Override
    public void onResult(TaskResponse<T> response) {
        // Result code 11 disconnects the current user
        if(response != null && response.getResult() != null && response.getResult() instanceof CommonResult &&
                ((CommonResult)response.getResult()).getCode() == ResultCode.TOKEN_INVALID) {
            // The user manager is fetched from the injector each time this case happens, not held
            // in a field.
            IUserManager userManager = DependencyInjectorHelper.inject(IUserManager.class);
            userManager.disconnectUser();
        }
    }
}
