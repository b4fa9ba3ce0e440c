/*
 * Checked exception thrown when a connection provider is created for a driver whose module has not
 * been registered yet; each constructor passes its arguments straight to Exception.
 */
package com.zaltarix.libraries.sql.classes.exceptions;

public class SQLModuleRegistrationException extends Exception {

    private static final long serialVersionUID = 1L;
    
    public SQLModuleRegistrationException(String message) {
        super(message);
    }

    public SQLModuleRegistrationException(Throwable cause) {
        super(cause);
    }

    public SQLModuleRegistrationException(String message, Throwable cause) {
        super(message, cause);
    }

}
