package com.zaltarix.libraries.foundation.interfaces.singletons;

/**
 * The Enum ApplicationEvent.
 */
public enum ApplicationEvent {
    
    /** The will resign active. */
    WILL_RESIGN_ACTIVE,
    
    /** The did become active. */
    DID_BECOME_ACTIVE
}
