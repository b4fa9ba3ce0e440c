/*
 * Builds a logger whose output reaches the Android log through LogCatWriter, which splits the tag
 * markers written by LogTagFormatter back into a tag and text; the environment filter is passed to
 * the superclass as well.
 */
package com.zaltarix.libraries.foundation.classes.loggers.impls;

import com.zaltarix.libraries.foundation.classes.loggers.Logger;
import com.zaltarix.libraries.foundation.classes.loggers.filters.LogEnvironmentFilter;
import com.zaltarix.libraries.foundation.classes.loggers.formatters.LogTagFormatter;
import com.zaltarix.libraries.foundation.classes.loggers.writters.LogCatWriter;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

public class NativeLogger extends Logger implements ISingleton {

	/**
	 * Gets the shared instance.
	 *
	 * @return the shared instance
	 */
	public static NativeLogger getSharedInstance() {
		// Callers get the instance that SingletonManager holds for this class instead of
		// constructing their own.
		return SingletonManager.getSharedInstance().getSingleton(NativeLogger.class);
	}

	/**
	 * Instantiates a new native logger.
	 */
	public NativeLogger() {
		// The writer and filter are shared instances, but each NativeLogger gets its own
		// formatter.
		super(LogCatWriter.getSharedInstance(), new LogTagFormatter(), LogEnvironmentFilter.getSharedInstance());
	}

	@Override
	public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

	}

	@Override
	public String toString() {
		return String.format("NativeLogger [#parent=%s]", super.toString());
	}

}
