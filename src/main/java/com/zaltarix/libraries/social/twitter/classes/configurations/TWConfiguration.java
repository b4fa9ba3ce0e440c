package com.zaltarix.libraries.social.twitter.classes.configurations;

import com.zaltarix.libraries.network.classes.builders.URLBuilder;
import com.zaltarix.libraries.social.twitter.interfaces.configurations.ITWConfiguration;

import java.net.URL;

/**
 * Base configuration for Twitter WebService
 *
 * @see ITWConfiguration
 */
public class TWConfiguration implements ITWConfiguration {

    private String version;

    /**
     * Use Twitter API Version
     *
     * @param aVersion the version to use
     */
    public TWConfiguration(String aVersion) {
        this.version = aVersion;
    }

    /**
     * {@inheritDoc}
     *
     * @return current Twitter Version
     */
    @Override
    public String getVersion() {
        return this.version;
    }

    /**
     * {@inheritDoc}
     *
     * @return base URL with a service path
     */
    @Override
    public URL getUrlForServicePath(String aServicePath) {
        // A new builder and URL are made on every call; nothing is cached here.
        URLBuilder builder = new URLBuilder("https://api.twitter.com/");
        builder.setPath(aServicePath);
        return builder.buildURL();
    }

    /**
     * {@inheritDoc}
     *
     * @return versioned URL with a service path
     */
    @Override
    public URL getVersionedUrlForServicePath(String aServicePath) {
        // Appends the version as a leading path segment. For example, version "1.1" and path
        // "/statuses/show.json" give the path "/1.1/statuses/show.json". aServicePath should start
        // with "/", or it runs into the version.
        return this.getUrlForServicePath("/" + this.version + aServicePath);
    }
}
