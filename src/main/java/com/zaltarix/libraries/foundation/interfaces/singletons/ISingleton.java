package com.zaltarix.libraries.foundation.interfaces.singletons;

import android.support.annotation.NonNull;

/**
 * The Interface ISingleton.
 */
public interface ISingleton {
    
    /**
     * Handle application event.
     *
     * @param event the event
     */
    void handleApplicationEvent(@NonNull ApplicationEvent event);
}
