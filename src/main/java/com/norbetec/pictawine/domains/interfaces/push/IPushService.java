/*
 * Declares one operation that sends a RegisterPushData for device registration and reports a
 * CommonResult through the listener, because the method returns void.
 */
package com.norbetec.pictawine.domains.interfaces.push;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.data.RegisterPushData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;

public interface IPushService extends ICancelableTask {

    void registerDevice(RegisterPushData registerPushData, ITaskResultListener<CommonResult> listener);
}
