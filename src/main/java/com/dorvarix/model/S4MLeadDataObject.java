package com.dorvarix.model;

/**
 * S4M Lead data object
 */
public class S4MLeadDataObject extends S4MDataObject {

    private String leadLabel;

    private String leadUri;

    public String getLeadLabel() {
        return leadLabel;
    }

    /**
     * Sets the label of lead
     *
     * @param leadLabel
     */
    public void setLeadLabel(String leadLabel) {
        this.leadLabel = leadLabel;
    }

    public String getLeadUri() {
        return leadUri;
    }

    /**
     * Sets the uri of lead
     *
     * @param leadUri
     */
    public void setLeadUri(String leadUri) {
        this.leadUri = leadUri;
    }

}
