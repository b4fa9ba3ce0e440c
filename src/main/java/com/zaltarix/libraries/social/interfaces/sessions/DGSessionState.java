package com.zaltarix.libraries.social.interfaces.sessions;

/**
 * State of a social session: OPEN once a token is held, CLOSED after it is dropped.
 */
public enum DGSessionState {
    OPEN,
    CLOSED
}
