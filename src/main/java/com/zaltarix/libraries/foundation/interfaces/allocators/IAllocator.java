/*
 * Declares one generic method returning an instance of the requested class.
 */
package com.zaltarix.libraries.foundation.interfaces.allocators;

public interface IAllocator {

    <T> T newInstance(Class<T> type);
}
