package com.zaltarix.libraries.foundation.classes.models;

import com.zaltarix.libraries.foundation.classes.allocators.DefaultAllocator;
import com.zaltarix.libraries.foundation.classes.introspections.IntrospectionManager;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.foundation.interfaces.allocators.IAllocator;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The Class BridgedProperty.
 */
public class BridgedProperty {

	/** The path. */
	private String path;

	/** The accessors. */
	private String[] accessors;

	/** The allocator. */
	private IAllocator allocator;

	/**
	 * Instantiates a new bridged property.
	 * 
	 * @param path
	 *            the path
	 */
	public BridgedProperty(String path) {
		// Intermediate objects are created with the shared DefaultAllocator.
		this(path, DefaultAllocator.getSharedInstance());
	}

	/**
	 * Instantiates a new bridged property.
	 *
	 * @param path
	 *            the path
	 * @param allocator
	 *            the allocator
	 */
	public BridgedProperty(String path, IAllocator allocator) {
		this.path = path;
		// There is one accessor per dot-separated segment; for example, "address.city" gives two
		// accessors and a depth of 2.
		this.accessors = StringUtils.split(path, "\\.");
		this.allocator = allocator;
	}

	/**
	 * Gets the path.
	 * 
	 * @return the path
	 */
	public String getPath() {
		return this.path;
	}

	/**
	 * Gets the bridged object.
	 *
	 * @param model
	 *            the model
	 * @return the bridged object
	 */
	public Object getBridgedObject(Object model) {
		return this.getBridgedObject(model, false);
	}

	/**
	 * Gets the bridged object.
	 *
	 * @param model
	 *            the model
	 * @param createIntermediates
	 *            the create intermediates
	 * @return the bridged object
	 */
	public Object getBridgedObject(Object model, boolean createIntermediates) {
		// Follows the accessors from model, calling one getter per segment, and returns the last
		// value. It returns null as soon as any level resolves to null or no getter can be called.
		Object depthModel = model;
		IntrospectionManager introspectionManager = IntrospectionManager.getSharedInstance();

		Object savedModel = depthModel;

		for (int i = 0; i < this.getDepth() && savedModel != null; i++) {
			String propertyName = this.getPropertyName(i);
			Object nextModel = null;

			// The second getter form is tried only when calling the first one threw. A first
			// getter that returned null counts as found.
			String getter = IntrospectionManager.getGetterMethodForName(propertyName, 2);

			boolean getterFound = false;
			try {
				nextModel = introspectionManager.exec(savedModel, getter);
				getterFound = true;
			} catch (Exception e) {
			}

			if (nextModel == null && !getterFound) {
				getter = IntrospectionManager.getGetterMethodForName(propertyName, 10);

				try {
					nextModel = introspectionManager.exec(savedModel, getter);
					getterFound = true;
				} catch (Exception e) {
				}
			}

			// Intermediates are only created for properties whose getter exists, so unknown
			// segments still end the walk with null.
			if (nextModel == null && createIntermediates && getterFound) {
				String setter = IntrospectionManager.getSetterMethodForName(propertyName, 2);
				// The return type of the first method found for the getter decides which class is
				// allocated.
				List<Method> methods = introspectionManager.getMethodsForClass(savedModel.getClass(), getter);

				if (methods != null && methods.size() > 0) {
					Object createdModel = this.getAllocator().newInstance(methods.get(0).getReturnType());

					try {
						introspectionManager.exec(savedModel, setter, createdModel);
						nextModel = createdModel;
					} catch (Exception e) {
						// The created object is used for the remaining segments even when the
						// setter call fails; in that case it is not attached to savedModel.
						nextModel = createdModel;
					}
				}
			}

			savedModel = nextModel;
		}

		return savedModel;
	}

	/**
	 * Gets the allocator.
	 *
	 * @return the allocator
	 */
	private IAllocator getAllocator() {
		return this.allocator;
	}

	/**
	 * Gets the depth.
	 * 
	 * @return the depth
	 */
	public int getDepth() {
		return this.accessors != null ? this.accessors.length : 0;
	}

	/**
	 * Gets the property name.
	 * 
	 * @param depth
	 *            the depth
	 * @return the property name
	 */
	public String getPropertyName(int depth) {
		// depth must be below getDepth(), since there is no bounds check.
		return this.accessors != null ? this.accessors[depth] : null;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		// accessors is derived from path, so only allocator and path take part in hashCode and
		// equals.
		result = prime * result + ((this.allocator == null) ? 0 : this.allocator.hashCode());
		result = prime * result + ((this.path != null) ? this.path.hashCode() : 0);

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
				BridgedProperty other = (BridgedProperty) obj;

				if (this.allocator == null) {
					if (other.allocator != null) {
						return false;
					}
				} else if (!this.allocator.equals(other.allocator)) {
					return false;
				}

				if (this.path == null) {
					if (other.path != null) {
						result = false;
					}
				} else if (!this.path.equals(other.path)) {
					result = false;
				}
			}

		}

		return result;
	}

	@Override
	public String toString() {
		return String.format("BridgedProperty [path=%s]", this.path);
	}

}
