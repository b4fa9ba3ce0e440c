/*
 * Builds a new HashMap from a source map, running every key through one transformer and every
 * value through another. When a transformer is null, that side of each entry is copied unchanged.
 */
package com.zaltarix.libraries.foundation.classes.transformers;

import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.HashMap;
import java.util.Map;

public class MapTransformer implements IObjectTransformer {

	private IObjectTransformer keytransformer;
	private IObjectTransformer valuetransformer;

	public MapTransformer(IObjectTransformer aKeyTransformer, IObjectTransformer aValueTransformer) {
		this.keytransformer = aKeyTransformer;
		this.valuetransformer = aValueTransformer;
	}

	@Override
	public Object transform(Object anObject) {
		Map<Object, Object> tMap = null;
		// Any input that is not a Map, including null, gives null rather than an empty map.
		if (anObject instanceof Map<?, ?>) {
			tMap = new HashMap<Object, Object>();
			for (Object tKey : ((Map<?, ?>) anObject).keySet()) {
				Object tTKey;
				if (this.keytransformer != null) {
					tTKey = this.keytransformer.transform(tKey);
				} else {
					tTKey = tKey;
				}

				Object tValue;
				if (this.valuetransformer != null) {
					tValue = this.valuetransformer.transform(((Map<?, ?>) anObject).get(tKey));
				} else {
					tValue = ((Map<?, ?>) anObject).get(tKey);
				}

				// If two keys transform to equal results, the later one in the source map's
				// iteration order overwrites the earlier entry. The result can therefore have
				// fewer entries than the source.
				tMap.put(tTKey, tValue);

			}
		}
		return tMap;
	}

}
