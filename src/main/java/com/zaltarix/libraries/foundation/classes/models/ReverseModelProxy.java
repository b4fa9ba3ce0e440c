package com.zaltarix.libraries.foundation.classes.models;

import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class ReverseModelProxy.
 */
public class ReverseModelProxy {

	/** The keys. */
	private Map<String, String> keys;

	/** The bridged properties. */
	private Map<String, BridgedProperty> bridgedProperties;

	/** The ignored fields. */
	private List<String> ignoredFields;

	/** The object transformers. */
	private Map<String, IObjectTransformer> objectTransformers;

	/**
	 * Instantiates a new reverse model proxy.
	 */
	public ReverseModelProxy() {

	}

	/**
	 * Gets the keys.
	 *
	 * @return the keys
	 */
	public Map<String, String> getKeys() {
		// Every collection here is created on first insertion, so the getters return null until
		// then. They hand out the internal collections themselves, so changes made through them
		// alter this proxy.
		return this.keys;
	}

	/**
	 * Gets the key.
	 *
	 * @param fieldName
	 *            the field name
	 * @return the key
	 */
	public String getKey(String fieldName) {
		// Returns null when no key is mapped for the field, or when no key has been mapped at all.
		return this.keys != null ? this.keys.get(fieldName) : null;
	}

	/**
	 * Sets the key.
	 *
	 * @param aFieldName
	 *            the field name
	 * @param aKey
	 *            the key
	 */
	public void setKey(String aFieldName, String aKey) {
		// A null key is ignored rather than stored; use removeKey to drop a mapping. A later key
		// for the same field replaces the earlier one.
		if (aKey != null) {
			if (this.keys == null) {
				this.keys = new HashMap<String, String>();
			}
			this.keys.put(aFieldName, aKey);
		}
	}

	/**
	 * Removes the key.
	 *
	 * @param FieldName
	 *            the field name
	 */
	public void removeKey(String FieldName) {
		if (this.keys != null) {
			this.keys.remove(FieldName);
		}
	}

	/**
	 * Removes the all keys.
	 */
	public void removeAllKeys() {
		if (this.keys != null) {
			this.keys.clear();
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
	 * @param aFieldName
	 *            the field name
	 * @return the bridged property
	 */
	public BridgedProperty getBridgedProperty(String aFieldName) {
		return this.bridgedProperties != null ? this.bridgedProperties.get(aFieldName) : null;
	}

	/**
	 * Sets the bridged property.
	 *
	 * @param aFieldName
	 *            the field name
	 * @param aBridgedProperty
	 *            the bridged property
	 */
	public void setBridgedProperty(String aFieldName, BridgedProperty aBridgedProperty) {
		// A null bridged property is not stored; a later one for the same field replaces the
		// earlier one.
		if (aBridgedProperty != null) {
			if (this.bridgedProperties == null) {
				this.bridgedProperties = new HashMap<String, BridgedProperty>();
			}
			this.bridgedProperties.put(aFieldName, aBridgedProperty);
		}
	}

	/**
	 * Removes the bridged property.
	 *
	 * @param aFieldName
	 *            the field name
	 */
	public void removeBridgedProperty(String aFieldName) {
		if (this.bridgedProperties != null) {
			this.bridgedProperties.remove(aFieldName);
		}
	}

	/**
	 * Removes the all bridged propertiess.
	 */
	public void removeAllBridgedPropertiess() {
		// Clearing keeps an empty map. equals does not treat an empty map like a null one, so a
		// cleared proxy differs from a fresh one.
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
	 * @param aFieldName
	 *            the field name
	 * @return the object transformer
	 */
	public IObjectTransformer getObjectTransformer(String aFieldName) {
		return this.objectTransformers != null ? this.objectTransformers.get(aFieldName) : null;
	}

	/**
	 * Sets the object transformer.
	 *
	 * @param aFieldName
	 *            the field name
	 * @param anObjectTransformer
	 *            the object transformer
	 */
	public void setObjectTransformer(String aFieldName, IObjectTransformer anObjectTransformer) {
		if (anObjectTransformer != null) {
			if (this.objectTransformers == null) {
				this.objectTransformers = new HashMap<String, IObjectTransformer>();
			}
			this.objectTransformers.put(aFieldName, anObjectTransformer);
		}
	}

	/**
	 * Removes the object transformer.
	 *
	 * @param aFieldName
	 *            the field name
	 */
	public void removeObjectTransformer(String aFieldName) {
		if (this.objectTransformers != null) {
			this.objectTransformers.remove(aFieldName);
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
	 * Gets the ignored fields.
	 *
	 * @return the ignored fields
	 */
	public List<String> getIgnoredFields() {
		return this.ignoredFields;
	}

	/**
	 * Checks if is ignored field.
	 *
	 * @param aFieldName
	 *            the field name
	 * @return true, if is ignored field
	 */
	public boolean isIgnoredField(String aFieldName) {
		// Returns false while no field has been ignored yet.
		return this.ignoredFields != null ? this.ignoredFields.contains(aFieldName) : false;
	}

	/**
	 * Sets the ignored field.
	 *
	 * @param aFieldName
	 *            the field name
	 */
	public void setIgnoredField(String aFieldName) {
		// ignoredFields is a list, so a field added twice is stored twice, and removeIgnoredField
		// then removes only one occurrence.
		if (aFieldName != null) {
			if (this.ignoredFields == null) {
				this.ignoredFields = new ArrayList<String>();
			}

			this.ignoredFields.add(aFieldName);
		}
	}

	/**
	 * Removes the ignored field.
	 *
	 * @param aFieldName
	 *            the field name
	 */
	public void removeIgnoredField(String aFieldName) {
		if (this.ignoredFields != null) {
			this.ignoredFields.remove(aFieldName);
		}
	}

	/**
	 * Removes the all ignored fields.
	 */
	public void removeAllIgnoredFields() {
		if (this.ignoredFields != null) {
			this.ignoredFields.clear();
		}
	}

	/**
	 * Covers the same four fields as equals, so equal proxies hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		result = prime * result + ((this.bridgedProperties == null) ? 0 : this.bridgedProperties.hashCode());
		result = prime * result + ((this.ignoredFields == null) ? 0 : this.ignoredFields.hashCode());
		result = prime * result + ((this.keys == null) ? 0 : this.keys.hashCode());
		result = prime * result + ((this.objectTransformers != null) ? this.objectTransformers.hashCode() : 0);

		return result;
	}

	/**
	 * Uses getClass, so unlike ModelProxy, a subclass instance never equals a ReverseModelProxy.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = true;

		if (this != obj) {
			if (obj == null) {
				result = false;
			} else if (this.getClass() != obj.getClass()) {
				result = false;
			} else {
				ReverseModelProxy other = (ReverseModelProxy) obj;

				if (this.bridgedProperties == null) {
					if (other.bridgedProperties != null) {
						return false;
					}
				} else if (!this.bridgedProperties.equals(other.bridgedProperties)) {
					return false;
				}

				if (this.ignoredFields == null) {
					if (other.ignoredFields != null) {
						return false;
					}
				} else if (!this.ignoredFields.equals(other.ignoredFields)) {
					return false;
				}

				if (this.keys == null) {
					if (other.keys != null) {
						return false;
					}
				} else if (!this.keys.equals(other.keys)) {
					return false;
				}

				if (this.objectTransformers == null) {
					if (other.objectTransformers != null) {
						result = false;
					}
				} else if (!this.objectTransformers.equals(other.objectTransformers)) {
					result = false;
				}
			}

		}

		return result;
	}

	@Override
	public String toString() {
		return String
				.format(
						"ReverseModelProxy [keys=%s, objectTransformers=%s, bridgedProperties=%s, ignoredFields=%s]",
						this.keys, this.objectTransformers, this.bridgedProperties, this.ignoredFields);
	}
}
