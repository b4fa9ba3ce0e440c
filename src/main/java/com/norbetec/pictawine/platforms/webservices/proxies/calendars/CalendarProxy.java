/*
 * Maps a DateEvent's fields: the date key is parsed with a DateTransformer using the
 * year-month-day pattern yyyy-MM-dd, with no time part. Code and any already registered key are
 * handled first by CommonResultProxy. CalendarResultProxy uses a default instance of this class
 * for each entry of its result.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.calendars;

import com.zaltarix.libraries.foundation.classes.transformers.dates.DateTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.calendars.DateEvent;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class CalendarProxy extends CommonResultProxy {

    public CalendarProxy() {
        this(DateEvent.class);
    }

    public CalendarProxy(Class<?> modelClass) {
        super(modelClass);
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer transformer = super.getObjectTransformer(aKey);
		if (transformer == null) {
			if (aKey.equals("date")) {
				transformer = new DateTransformer("yyyy-MM-dd");
			}
            if (transformer != null) {
                setObjectTransformer(aKey, transformer);
            }
		}
		return transformer;
    }
}
