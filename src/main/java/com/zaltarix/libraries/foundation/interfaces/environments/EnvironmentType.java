package com.zaltarix.libraries.foundation.interfaces.environments;

/**
 * Defines environment types used in framework
 */
public enum EnvironmentType {
    /**
     * Production environment.
     */
    PRODUCTION,

    /**
     * Debug environment.
     */
    DEBUG,

    /**
     * Test environment.
     */
    TEST
}
