package com.zaltarix.libraries.foundation.classes.models;

import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class ModelProxy.
 */
public class ModelProxy {

	/** The setters. */
	private Map<String, String> setters;

	/** The bridged properties. */
	private Map<String, BridgedProperty> bridgedProperties;

	/** The ignored keys. */
	private List<String> ignoredKeys;

	/** The object transformers. */
	private Map<String, IObjectTransformer> objectTransformers;

	/** The model class. */
	private Class<?> modelClass;

	/**
	 * Instantiates a new model proxy.
	 */
	public ModelProxy() {

	}

	/**
	 * Instantiates a new model proxy.
	 * 
	 * @param modelClass
	 *            the model class
	 */
	public ModelProxy(Class<?> modelClass) {
		this.modelClass = modelClass;
	}

	/**
	 * Gets the model class.
	 * 
	 * @return the model class
	 */
	public Class<?> getModelClass() {
		return this.modelClass;
	}

	/**
	 * Gets the setters.
	 *
	 * @return the setters
	 */
	public Map<String, String> getSetters() {
		// Every collection here is created on first insertion, so this getter and the other
		// collection getters return null until then. They return the internal collection itself,
		// so changes made through it alter this proxy.
		return this.setters;
	}

	/**
	 * Gets the setter.
	 *
	 * @param aKey
	 *            the key
	 * @return the setter
	 */
	public String getSetter(String aKey) {
		return this.setters != null ? this.setters.get(aKey) : null;
	}

	/**
	 * Sets the setter.
	 *
	 * @param aKey
	 *            the key
	 * @param aSetter
	 *            the setter
	 */
	public void setSetter(String aKey, String aSetter) {
		// A null setter is ignored rather than stored; use removeSetter to drop a mapping. A later
		// setter for the same key replaces the earlier one.
		if (aSetter != null) {
			if (this.setters == null) {
				this.setters = new HashMap<String, String>();
			}
			this.setters.put(aKey, aSetter);
		}
	}

	/**
	 * Removes the setter.
	 *
	 * @param aKey
	 *            the key
	 */
	public void removeSetter(String aKey) {
		if (this.setters != null) {
			this.setters.remove(aKey);
		}
	}

	/**
	 * Removes the all setters.
	 */
	public void removeAllSetters() {
		// Clearing keeps the empty map. equals treats an empty map and a null one as different, so
		// a cleared proxy does not equal a fresh one.
		if (this.setters != null) {
			this.setters.clear();
		}
	}

	/**
	 * Gets the bridged properties.
	 *
	 * @return the bridged properties
	 */
	public Map<String, BridgedProperty> getBridgedProperties() {
		return this.bridgedProperties;
	}

	/**
	 * Gets the bridged property.
	 *
	 * @param aKey
	 *            the key
	 * @return the bridged property
	 */
	public BridgedProperty getBridgedProperty(String aKey) {
		return this.bridgedProperties != null ? this.bridgedProperties.get(aKey) : null;
	}

	/**
	 * Sets the bridged property.
	 *
	 * @param aKey
	 *            the key
	 * @param aBridgedProperty
	 *            the bridged property
	 */
	public void setBridgedProperty(String aKey, BridgedProperty aBridgedProperty) {
		// A null bridged property is not stored; a later one for the same key replaces the earlier
		// one.
		if (aBridgedProperty != null) {
			if (this.bridgedProperties == null) {
				this.bridgedProperties = new HashMap<String, BridgedProperty>();
			}
			this.bridgedProperties.put(aKey, aBridgedProperty);
		}
	}

	/**
	 * Removes the bridged property.
	 *
	 * @param aKey
	 *            the key
	 */
	public void removeBridgedProperty(String aKey) {
		if (this.bridgedProperties != null) {
			this.bridgedProperties.remove(aKey);
		}
	}

	/**
	 * Removes the all bridged properties.
	 */
	public void removeAllBridgedProperties() {
		if (this.bridgedProperties != null) {
			this.bridgedProperties.clear();
		}
	}

	/**
	 * Gets the object transformers.
	 *
	 * @return the object transformers
	 */
	public Map<String, IObjectTransformer> getObjectTransformers() {
		return this.objectTransformers;
	}

	/**
	 * Gets the object transformer.
	 *
	 * @param aKey
	 *            the key
	 * @return the object transformer
	 */
	public IObjectTransformer getObjectTransformer(String aKey) {
		return this.objectTransformers != null ? this.objectTransformers.get(aKey) : null;
	}

	/**
	 * Sets the object transformer.
	 *
	 * @param aKey
	 *            the key
	 * @param anObjectTransformer
	 *            the object transformer
	 */
	public void setObjectTransformer(String aKey, IObjectTransformer anObjectTransformer) {
		if (anObjectTransformer != null) {
			if (this.objectTransformers == null) {
				this.objectTransformers = new HashMap<String, IObjectTransformer>();
			}
			this.objectTransformers.put(aKey, anObjectTransformer);
		}
	}

	/**
	 * Removes the object transformer.
	 *
	 * @param aKey
	 *            the key
	 */
	public void removeObjectTransformer(String aKey) {
		if (this.objectTransformers != null) {
			this.objectTransformers.remove(aKey);
		}
	}

	/**
	 * Removes the all object transformers.
	 */
	public void removeAllObjectTransformers() {
		if (this.objectTransformers != null) {
			this.objectTransformers.clear();
		}
	}

	/**
	 * Gets the ignored keys.
	 *
	 * @return the ignored keys
	 */
	public List<String> getIgnoredKeys() {
		return this.ignoredKeys;
	}

	/**
	 * Checks if is ignored key.
	 *
	 * @param aKey
	 *            the key
	 * @return true, if is ignored key
	 */
	public boolean isIgnoredKey(String aKey) {
		// Returns false while no key has been ignored yet.
		return this.ignoredKeys != null ? this.ignoredKeys.contains(aKey) : false;
	}

	/**
	 * Sets the ignored key.
	 *
	 * @param aKey
	 *            the key
	 */
	public void setIgnoredKey(String aKey) {
		// ignoredKeys is a list, so adding a key twice stores it twice, and removeIgnoredKey then
		// removes only one occurrence.
		if (aKey != null) {
			if (this.ignoredKeys == null) {
				this.ignoredKeys = new ArrayList<String>();
			}
			this.ignoredKeys.add(aKey);
		}
	}

	/**
	 * Removes the ignored key.
	 *
	 * @param aKey
	 *            the key
	 */
	public void removeIgnoredKey(String aKey) {
		if (this.ignoredKeys != null) {
			this.ignoredKeys.remove(aKey);
		}
	}

	/**
	 * Removes the all ignored keys.
	 */
	public void removeAllIgnoredKeys() {
		if (this.ignoredKeys != null) {
			this.ignoredKeys.clear();
		}
	}

	/**
	 * Uses instanceof, so a subclass instance can equal a ModelProxy. All five fields are
	 * compared, matching hashCode.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result;

		if (this == o) {
			result = true;
		} else if (!(o instanceof ModelProxy)) {
			result = false;
		} else {
			ModelProxy that = (ModelProxy) o;

			if ((this.modelClass != null ? !this.modelClass.equals(that.modelClass) : that.modelClass != null)) {
				result = false;
			} else if ((this.setters != null ? !this.setters.equals(that.setters) : that.setters != null)) {
				result = false;
			} else if ((this.bridgedProperties != null ? !this.bridgedProperties.equals(that.bridgedProperties)
					: that.bridgedProperties != null)) {
				result = false;
			} else if ((this.objectTransformers != null ? !this.objectTransformers.equals(that.objectTransformers)
					: that.objectTransformers != null)) {
				result = false;
			} else if ((this.ignoredKeys != null ? !this.ignoredKeys.equals(that.ignoredKeys) : that.ignoredKeys != null)) {
				result = false;
			} else {
				result = true;
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal proxies hash alike.
		int result = this.modelClass != null ? this.modelClass.hashCode() : 0;
		result = 31 * result + (this.setters != null ? this.setters.hashCode() : 0);
		result = 31 * result + (this.bridgedProperties != null ? this.bridgedProperties.hashCode() : 0);
		result = 31 * result + (this.objectTransformers != null ? this.objectTransformers.hashCode() : 0);
		result = 31 * result + (this.ignoredKeys != null ? this.ignoredKeys.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ModelProxy{" +
				"modelClass=" + this.modelClass +
				", setters=" + this.setters +
				", bridgedProperties=" + this.bridgedProperties +
				", objectTransformers=" + this.objectTransformers +
				", ignoredKeys=" + this.ignoredKeys +
				'}';
	}

}
