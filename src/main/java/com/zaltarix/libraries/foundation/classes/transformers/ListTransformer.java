/*
 * Turns any non-null value into a List: a List is returned as it is, anything else is wrapped, and
 * null stays null. The class holds no state, and callers get one shared instance from
 * SingletonManager.
 */
package com.zaltarix.libraries.foundation.classes.transformers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.ArrayList;
import java.util.List;

public class ListTransformer implements IObjectTransformer, ISingleton {

	public static ListTransformer getSharedInstance() {
		return SingletonManager.getSharedInstance().getSingleton(ListTransformer.class);
	}

	@Override
	public Object transform(Object anObject) {
		// For example, "abc" becomes a new ArrayList holding only "abc". An existing List, even an
		// empty one, is returned as the same instance.
		if (anObject != null) {
			if (!(anObject instanceof List)) {
				List<Object> tList = new ArrayList<>();
				tList.add(anObject);
				anObject = tList;
			}
		} else {
			anObject = null;
		}
		return anObject;
	}

	@Override
	public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

	}

	@Override
	public String toString() {
		return "ListTransformer []";
	}

}
