package com.zaltarix.libraries.foundation.interfaces;

/**
 * Constant interfaces for Foundation project.
 * By implemented this interface and use instances constants directly in client code.
 */
public interface FoundationConst {

    /**
     * Shared string version of framework
     */
    String VERSION_STRING = "1.0";

    /**
     * Shared number version of framework
     */
    double VERSION_NUMBER = 1000;

    /**
     * Shared date format
     */
    String DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * Locale given as language and country joined by an underscore.
     */
    String DEFAULT_LOCALE = "en_US";

}
