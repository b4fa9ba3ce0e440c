/*
 * Computes an MD5 digest through CipherUtils. Byte arrays are hashed directly, and every other
 * input is first turned into a String by CastUtils. The class is stateless and shared through
 * SingletonManager.
 */
package com.zaltarix.libraries.foundation.classes.transformers.ciphers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.classes.utils.CipherUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class Md5Transformer implements IObjectTransformer, ISingleton {

	public static Md5Transformer getSharedInstance() {
		return SingletonManager.getSharedInstance().getSingleton(Md5Transformer.class);
	}

	@Override
	public Object transform(Object anObject) {
		// A byte array goes to the byte overload, so its raw bytes are digested without first
		// being converted to a String.
		return anObject instanceof byte[] ? CipherUtils.md5((byte[]) anObject) : CipherUtils.md5(CastUtils.ensureString(anObject));
	}

	@Override
	public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

	}

	@Override
	public String toString() {
		return "Md5Transformer []";
	}

}
