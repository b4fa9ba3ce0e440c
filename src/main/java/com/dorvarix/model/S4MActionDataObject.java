package com.dorvarix.model;

/**
 * S4M Action data object
 */
public class S4MActionDataObject extends S4MDataObject {

    private String actionLabel;

    private String uri;

    public String getActionLabel() {
        return actionLabel;
    }

    /**
     * Sets the label of action
     *
     * @param actionLabel
     */
    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Sets the uri of action
     *
     * @param uri
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

}
