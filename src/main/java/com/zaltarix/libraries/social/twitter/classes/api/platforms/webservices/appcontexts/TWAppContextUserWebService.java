package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.appcontexts;

import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWUser;
import com.zaltarix.libraries.social.twitter.classes.sessions.appcontexts.TWAppContextSession;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWUserService;

import java.util.Map;

/**
 * TWAppContextUserWebService
 */
public class TWAppContextUserWebService implements ITWUserService {

    /**
     * Default constructor
     *
     * @param aSession twitter app context session
     */
    public TWAppContextUserWebService(TWAppContextSession aSession) {

    }

    /**
     * Classical cancellable way to know if service is still running
     *
     * @return true if service is running
     */
    @Override
    public boolean isStarted() {
        // Always false. The constructor keeps no session and verifyCredentials starts no task, so
        // nothing can be running and cancel has nothing to stop. A listener passed to
        // verifyCredentials is never called.
        return false;
    }

    /**
     * Classical cancellable way to stop execution of asynchronous process
     */
    @Override
    public void cancel() {

    }

    /**
     * Classical method to verify user credentials
     *
     * @param aParameters     map that containing parameters for data consultation
     * @param aResultListener result listener that it to be notified by result on UI Thread
     */
    @Override
    public void verifyCredentials(Map<String, Object> aParameters, ITaskResultListener<TWUser> aResultListener) {

    }
}
