/*
 * Feeds a value through a fixed sequence of transformers, each stage receiving the previous
 * stage's output. Equality, hashing and the string form all depend on that sequence, element by
 * element and in order.
 */
package com.zaltarix.libraries.foundation.classes.transformers;

import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.Arrays;

public class ChainableObjectTransformer implements IObjectTransformer {

	private IObjectTransformer[] objectTransformers;

	public ChainableObjectTransformer(IObjectTransformer... aObjectTransformers) {
		// The varargs array is stored as given, so the order of the arguments is the order in
		// which the stages run.
		this.objectTransformers = aObjectTransformers;
	}

	@Override
	public Object transform(Object anObject) {
		// The null check runs only once, before the loop. A null input or a null array returns the
		// input unchanged, but a stage that returns null still passes null to the later stages.
		if (anObject != null && this.objectTransformers != null) {
			for (IObjectTransformer tObjectTransformer : this.objectTransformers) {
				anObject = tObjectTransformer.transform(anObject);
			}
		}
		return anObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(objectTransformers);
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
		ChainableObjectTransformer other = (ChainableObjectTransformer) obj;
		// Arrays.equals compares element by element, so two chains built from equal transformers
		// in the same order are equal.
		if (!Arrays.equals(objectTransformers, other.objectTransformers)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return String.format("ChainableObjectTransformer [objectTransformers=%s]", Arrays.toString(objectTransformers));
	}

}
