package com.zaltarix.libraries.foundation.classes.models;

import com.zaltarix.libraries.foundation.classes.keypairs.KeyPair;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.foundation.interfaces.models.IConditionalModelProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The Class KeyValueConditionalModelProxy.
 */
public class KeyValueConditionalModelProxy implements IConditionalModelProxy {

	/** The model proxies. */
	private Map<KeyPair, ModelProxy> modelProxies;

	/** The default model proxy. */
	private ModelProxy defaultModelProxy;

	/**
	 * Instantiates a new key value conditional model proxy.
	 *
	 * @param defaultModelProxy
	 *            the default model proxy
	 */
	public KeyValueConditionalModelProxy(ModelProxy defaultModelProxy) {
		this.defaultModelProxy = defaultModelProxy;
	}

	/**
	 * Returns the proxy of the first condition that matches the map, or else the default proxy.
	 * Conditions are kept in a HashMap, so when several match, the winner does not follow
	 * registration order.
	 */
	@Override
	public ModelProxy getModelProxy(Map<String, Object> map) {
		if (this.modelProxies != null) {
			Set<KeyPair> conditions = this.modelProxies.keySet();

			for (KeyPair condition : conditions) {
				String keyPath = condition.getKey();

				// True only when every segment of the path is present.
				boolean keyExist = false;

				if (keyPath != null) {
					String[] path = StringUtils.split(keyPath, ".");
					Object current = map;

					for (String key : path) {
						// A non-map value before the path ends means the full key is missing.
						if (!(current instanceof Map)) {
							current = null;
							keyExist = false;
							break;
						}

						keyExist = ((Map<?, ?>) current).containsKey(key);

						current = ((Map<?, ?>) current).get(key);
					}

					if (keyExist) {
						// A string condition value is compared with the found value converted by
						// CastUtils.ensureString, so non-string map values can still match.
						if (condition.getValue() instanceof String) {
							current = CastUtils.ensureString(current);
						}

						// A null condition value matches on the key's presence alone.
						if (condition.getValue() == null || condition.getValue().equals(current)) {
							return this.modelProxies.get(condition);
						}
					}
				}
			}
		}

		return this.getDefaultModelProxy();
	}

	/**
	 * Gets the default model proxy.
	 *
	 * @return the default model proxy
	 */
	public ModelProxy getDefaultModelProxy() {
		return this.defaultModelProxy;
	}

	/**
	 * Sets the default model proxy.
	 *
	 * @param defaultModelProxy
	 *            the new default model proxy
	 */
	public void setDefaultModelProxy(ModelProxy defaultModelProxy) {
		this.defaultModelProxy = defaultModelProxy;
	}

	/**
	 * Sets the model proxy.
	 *
	 * @param keyPath
	 *            the key path
	 * @param mp
	 *            the mp
	 */
	public void setModelProxy(String keyPath, ModelProxy mp) {
		this.setModelProxy(keyPath, null, mp);
	}

	/**
	 * Sets the model proxy.
	 *
	 * @param keyPath
	 *            the key path
	 * @param value
	 *            the value
	 * @param mp
	 *            the mp
	 */
	public void setModelProxy(String keyPath, Object value, ModelProxy mp) {
		// A null proxy is not registered. A condition equal to an existing KeyPair replaces that
		// pair's proxy.
		if (mp != null) {
			if (this.modelProxies == null) {
				this.modelProxies = new HashMap<KeyPair, ModelProxy>();
			}
			this.modelProxies.put(new KeyPair(keyPath, value), mp);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		result = prime * result + ((this.defaultModelProxy == null) ? 0 : this.defaultModelProxy.hashCode());
		result = prime * result + ((this.modelProxies != null) ? this.modelProxies.hashCode() : 0);

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = true;

		if (this != obj) {
			if (obj == null) {
				result = false;
			} else if (this.getClass() != obj.getClass()) {
				result = false;
			} else {
				KeyValueConditionalModelProxy other = (KeyValueConditionalModelProxy) obj;

				if (this.defaultModelProxy == null) {
					if (other.defaultModelProxy != null) {
						return false;
					}
				} else if (!this.defaultModelProxy.equals(other.defaultModelProxy)) {
					return false;
				}

				if (this.modelProxies == null) {
					if (other.modelProxies != null) {
						result = false;
					}
				} else if (!this.modelProxies.equals(other.modelProxies)) {
					result = false;
				}
			}

		}

		return result;
	}

	@Override
	public String toString() {
		return String.format("KeyValueConditionalModelProxy [modelProxies=%s, defaultModelProxy=%s]", this.modelProxies,
				this.defaultModelProxy);
	}

}
