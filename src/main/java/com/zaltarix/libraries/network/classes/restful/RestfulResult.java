package com.zaltarix.libraries.network.classes.restful;

import java.net.URL;
import java.util.Map;

/**
 * RestfulResult.
 *
 */
public class RestfulResult {

    /**
     * Both fields are mutable and may be null; equals and hashCode treat a null field as equal
     * only to another null.
     */
    private URL url;
    private Map<String, Object> parameters;

    /**
     * Default constructor.
     *
     * @param url the restful endpoint
     * @param parameters the parameters of the restful endpoint
     */
    public RestfulResult(URL url, Map<String, Object> parameters) {
        this.url = url;
        // The map is stored as passed, not copied, so later changes by the caller show through
        // getParameters, equals and hashCode.
        this.parameters = parameters;
    }

    /**
     * Get the restful url
     *
     * @return the restful url
     */
    public URL getUrl() {
        return url;
    }

    /**
     * Update the restful endpoint
     *
     * @param url the restful endpoint
     */
    public void setUrl(URL url) {
        this.url = url;
    }

    /**
     * Get the restful parameters
     *
     * @return the restful parameters
     */
    public Map<String, Object> getParameters() {
        return parameters;
    }

    /**
     * Update the restful parameters
     * @param parameters the restful parameters
     */
    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "RestfulResult{" +
                "url=" + url +
                ", parameters=" + parameters +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check is also false for null, and it lets a subclass instance compare
        // equal to a RestfulResult.
        if (!(o instanceof RestfulResult)) return false;

        RestfulResult that = (RestfulResult) o;

        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return !(parameters != null ? !parameters.equals(that.parameters) : that.parameters != null);
    }

    @Override
    public int hashCode() {
        // A null field counts as 0, so equal instances always produce the same hash.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (parameters != null ? parameters.hashCode() : 0);
        return result;
    }
}
