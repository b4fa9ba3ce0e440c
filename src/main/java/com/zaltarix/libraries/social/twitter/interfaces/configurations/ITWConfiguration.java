/*
 * Declares a version string and two ways to turn a service path into a URL.
 */
package com.zaltarix.libraries.social.twitter.interfaces.configurations;

import java.net.URL;

public interface ITWConfiguration {

    String getVersion();

    URL getVersionedUrlForServicePath(String servicePath);

    URL getUrlForServicePath(String servicePath);
}
