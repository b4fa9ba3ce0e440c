/*
 * Cancelable user service whose verifyCredentials call takes a map of parameters and reports the
 * resulting TWUser to the listener instead of returning it.
 */
package com.zaltarix.libraries.social.twitter.interfaces.api;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWUser;

import java.util.Map;

public interface ITWUserService extends ICancelableTask {

    void verifyCredentials(Map<String, Object> someParameters, ITaskResultListener<TWUser> aResultListener);
}
