/*
 * Carries the parameters of one outgoing request: track id, HTTPS flag, target environment,
 * request kind, event type, timestamp and header parameters. The constructor sets all of them and
 * setters can change each one. Implementing Serializable lets an instance be written out and read
 * back with these fields.
 */
package com.dorvarix.model;

import com.dorvarix.sevices.S4MAnalyticConstants.Events;
import com.dorvarix.sevices.S4MAnalyticConstants.LocalEnv;
import com.dorvarix.sevices.S4MAnalyticConstants.RequestType;

import java.io.Serializable;
import java.util.HashMap;

public class S4MRequest implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable after changes to the class as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String trackId;

    private boolean enableHttps;

    private LocalEnv localEnv;
    private RequestType requestType;

    private Events type;
    private long timeStamp;
    /**
     * The constructor and the setter store the caller's map itself, and the getter hands that same
     * map back, so a change made through any holder shows up in this request.
     */
    private HashMap<String, String> headersParams;

    public S4MRequest(String trackId, boolean enableHttps, LocalEnv localEnv, RequestType requestType, Events type,
            long timeStamp, HashMap<String, String> headersParams) {
        this.trackId = trackId;
        this.enableHttps = enableHttps;
        this.localEnv = localEnv;
        this.requestType = requestType;
        this.type = type;
        this.timeStamp = timeStamp;
        this.headersParams = headersParams;
    }

    public Events getType() {
        return type;
    }

    public void setType(Events type) {
        this.type = type;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public HashMap<String, String> getHeadersParams() {
        return headersParams;
    }

    public void setHeadersParams(HashMap<String, String> headersParams) {
        this.headersParams = headersParams;
    }

    @Override
    public String toString() {
        // Only the event type, timestamp and headers appear; track id, HTTPS flag, environment and
        // request type are left out.
        return "Request [type=" + type + ", timeStamp=" + timeStamp + ", headersParams=" + headersParams + "]";
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public boolean isEnableHttps() {
        return enableHttps;
    }

    public void setEnableHttps(boolean enableHttps) {
        this.enableHttps = enableHttps;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public LocalEnv getLocalEnv() {
        return localEnv;
    }

    public void setLocalEnv(LocalEnv localEnv) {
        this.localEnv = localEnv;
    }

}
