package com.zaltarix.libraries.bootstrap.classes.backworkers;

import android.content.Context;

import com.zaltarix.libraries.bootstrap.interfaces.backworkers.IBackWorker;

/**
 * Simple back worker implementation with authorized back attribute (base value {@code true})
 */
public class SimpleBackWorker implements IBackWorker {

    private boolean authorizeBack;

    /**
     * Back is allowed by default until setAuthorizeBack(false) is called.
     */
    public SimpleBackWorker() {
        super();
        this.setAuthorizeBack(true);
    }

    /**
     * Returns if the back is authorized
     *
     * @return if the back is authorized
     */
    public boolean isAuthorizeBack() {
        return this.authorizeBack;
    }

    /**
     * Set the back authorization state
     *
     * @param authorizeBack The back authorization state
     */
    public void setAuthorizeBack(boolean authorizeBack) {
        this.authorizeBack = authorizeBack;
    }

    @Override
    public boolean allowsBack(Context context) {
        // The context is ignored here; only the flag decides.
        return this.isAuthorizeBack();
    }
}
