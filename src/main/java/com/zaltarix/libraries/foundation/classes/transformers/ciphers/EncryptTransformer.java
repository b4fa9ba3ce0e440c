/*
 * Encrypts a value with a key read from a named environment variable through EnvironmentManager.
 * It takes a byte path or a string path depending on the input type. Equality and hashing depend
 * only on the algorithm and the variable name, not on the key's value.
 */
package com.zaltarix.libraries.foundation.classes.transformers.ciphers;

import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.classes.utils.CipherUtils;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class EncryptTransformer implements IObjectTransformer {

	private String envKey;
	private CipherUtils.CryptAlgorithm algorithm;

	public EncryptTransformer(CipherUtils.CryptAlgorithm anAlgorithm, String anEnvKey) {
		this.envKey = anEnvKey;
		this.algorithm = anAlgorithm;
	}

	@Override
	public Object transform(Object anObject) {
		// The variable is looked up on every call, and this object never stores the key.
		String tKey = EnvironmentManager.getSharedInstance().getVariable(this.envKey);
		Object tObject = null;
		if (tKey != null) {
			// A byte array is encrypted with the key's bytes in the platform default charset and
			// gives a byte array. Any other input, including null, goes through
			// CastUtils.ensureString and gives a String.
			if (anObject instanceof byte[]) {
				byte[] t = CipherUtils.encrypt((byte[]) anObject, tKey.getBytes(), this.algorithm);
				tObject = t;

			} else {
				String t = CipherUtils.encrypt(CastUtils.ensureString(anObject), tKey, this.algorithm);
				tObject = t;
			}

		} else {
			// Without a key nothing is encrypted: the missing variable name is logged as an error
			// and the method returns null.
			LogManager.e("No environment variable found for key '%s'", this.envKey);
		}
		return tObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((this.algorithm == null) ? 0 : this.algorithm.hashCode());
		result = prime * result
				+ ((this.envKey == null) ? 0 : this.envKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		EncryptTransformer other = (EncryptTransformer) obj;
		// The algorithms are compared by reference. envKey is compared by value, and a null envKey
		// matches only another null.
		if (this.algorithm != other.algorithm) {
			return false;
		}
		if (this.envKey == null) {
			if (other.envKey != null) {
				return false;
			}
		} else if (!this.envKey.equals(other.envKey)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return String.format("EncryptTransformer [envKey=%s, algorithm=%s]",
				this.envKey, this.algorithm);
	}
}
