package com.zaltarix.libraries.foundation.interfaces.environments;

/**
 * Define environment available device format
 */
public enum EnvironmentDeviceFormat {
    /**
     * Fallback for devices that match none of the other formats.
     */
    OTHER,
    PHONE,
    TABLET,
    COMPUTER
}
