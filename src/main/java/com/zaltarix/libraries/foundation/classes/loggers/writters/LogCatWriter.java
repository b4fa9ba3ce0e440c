package com.zaltarix.libraries.foundation.classes.loggers.writters;

import android.util.Log;

import com.zaltarix.libraries.foundation.classes.loggers.formatters.LogTagFormatter;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.loggers.ILogWriter;
import com.zaltarix.libraries.foundation.interfaces.loggers.LogLevel;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

/**
 * The Class LogCatWriter. This is a concrete class that is
 * used by the default NativeLogger impl. It needs to be
 * used in conjunction with the LogTagFormatter because writing a log message to the
 * LogCat console requires that the message will contain tag and message information.
 * The string is then unwrapped by this class and displayed to the console.
 * Typically, you would not ever need to use this class directly.
 */
public class LogCatWriter implements ILogWriter, ISingleton {

	/**
	 * Gets the shared instance.
	 *
	 * @return the shared instance
	 */
	public static LogCatWriter getSharedInstance() {
		return SingletonManager.getSharedInstance().getSingleton(LogCatWriter.class);
	}

	/**
	 * Splits a formatted message into a tag and up to two texts, and writes each text to LogCat
	 * under that tag. Without text markers, the whole message is written under an empty tag.
	 */
	@Override
	public void logMessage(String msg, LogLevel lvl) {
		try {
			int indexOfBeginTag = msg.indexOf(LogTagFormatter.BEGIN_TAG);
			// Each end marker is searched from its begin marker, so an end marker placed before
			// the begin marker is not matched.
			int indexOfEndTag = msg.indexOf(LogTagFormatter.END_TAG, indexOfBeginTag);
			int indexOfBeginTxt = msg.indexOf(LogTagFormatter.BEGIN_TXT);
			int indexOfEndTxt = msg.indexOf(LogTagFormatter.END_TXT, indexOfBeginTxt);

			String tag = "";
			String optTxt = null;
			String txt;

			if (indexOfBeginTag >= 0 && indexOfEndTag >= 0) {
				tag = msg.substring(indexOfBeginTag + LogTagFormatter.BEGIN_TAG.length(), indexOfEndTag);
			}
			if (indexOfBeginTxt >= 0 && indexOfEndTxt >= 0) {
				txt = msg.substring(indexOfBeginTxt + LogTagFormatter.BEGIN_TXT.length(), indexOfEndTxt);

				// A second text block after the first one is written as a separate LogCat entry,
				// with the same tag and level.
				int indexOfBeginOptTxt = msg.indexOf(LogTagFormatter.BEGIN_TXT, indexOfEndTxt);
				int indexOfEndOptTxt = msg.indexOf(LogTagFormatter.END_TXT, indexOfBeginOptTxt);

				if (indexOfBeginOptTxt >= 0 && indexOfEndOptTxt >= 0) {
					optTxt = msg.substring(indexOfBeginOptTxt + LogTagFormatter.BEGIN_TXT.length(), indexOfEndOptTxt);
				}
			} else {
				txt = msg;
			}

			if (txt != null) {
				this.writeMessage(tag, txt, lvl);
			}

			if (optTxt != null) {
				this.writeMessage(tag, optTxt, lvl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Write message.
	 *
	 * @param tag the tag
	 * @param txt the text
	 * @param lvl the lvl
	 */
	public void writeMessage(String tag, String txt, LogLevel lvl) {
		// A null level throws here; logMessage catches that, but direct callers do not. FATAL goes
		// to Log.wtf.
		switch (lvl) {
			case DEBUG:
				Log.d(tag, txt);
				break;
			case INFO:
				Log.i(tag, txt);
				break;
			case WARNING:
				Log.w(tag, txt);
				break;
			case ERROR:
				Log.e(tag, txt);
				break;
			case FATAL:
				Log.wtf(tag, txt);
				break;
		}
	}

	@Override
	public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {
	}

	/**
	 * Instances carry no state, so any two objects of exactly this class are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		if (this != obj) {
			if (obj == null) {
				result = false;
			} else if (this.getClass() != obj.getClass()) {
				result = false;
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		return getClass().hashCode();
	}

	@Override
	public String toString() {
		return "LogCatWriter []";
	}

}
