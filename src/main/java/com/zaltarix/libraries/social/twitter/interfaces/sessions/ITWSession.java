/*
 * Marker subtype of the generic session contract that adds no members.
 */
package com.zaltarix.libraries.social.twitter.interfaces.sessions;

import com.zaltarix.libraries.social.interfaces.sessions.ISession;

public interface ITWSession extends ISession {
}
