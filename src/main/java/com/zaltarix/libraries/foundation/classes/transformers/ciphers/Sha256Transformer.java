/*
 * Computes a SHA-256 digest through CipherUtils from the String form of the input, which CastUtils
 * produces. The class is stateless and shared through SingletonManager.
 */
package com.zaltarix.libraries.foundation.classes.transformers.ciphers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.classes.utils.CipherUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class Sha256Transformer implements IObjectTransformer, ISingleton {

	public static Sha256Transformer getSharedInstance() {
		return SingletonManager.getSharedInstance().getSingleton(Sha256Transformer.class);
	}

	@Override
	public Object transform(Object anObject) {
		// There is no byte-array branch here, so byte arrays also pass through ensureString before
		// they are hashed.
		return CipherUtils.sha256(CastUtils.ensureString(anObject));
	}

	@Override
	public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

	}

	@Override
	public String toString() {
		return "Sha256Transformer []";
	}

}
