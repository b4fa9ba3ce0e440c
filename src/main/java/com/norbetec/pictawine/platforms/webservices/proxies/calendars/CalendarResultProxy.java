/*
 * Fills a CalendarResult: the result key is bound to the setter name setDateEvents and is
 * converted with a ModelTransformer over a new CalendarProxy, so each event in the result has its
 * date handled by that proxy's yyyy-MM-dd rule. Other keys fall back to CommonResultProxy, and
 * unknown ones return null.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.calendars;

import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.results.CalendarResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class CalendarResultProxy extends CommonResultProxy {

    public CalendarResultProxy() {
        this(CalendarResult.class);
    }

    public CalendarResultProxy(Class<?> modelClass) {
        super(modelClass);
        setSetter("result", "setDateEvents");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer transformer = super.getObjectTransformer(aKey);
		if (transformer == null) {
            if (aKey.equals("result")) {
                transformer = new ModelTransformer(new CalendarProxy());
            }
            if (transformer != null) {
                setObjectTransformer(aKey, transformer);
            }
		}
		return transformer;
    }
}
