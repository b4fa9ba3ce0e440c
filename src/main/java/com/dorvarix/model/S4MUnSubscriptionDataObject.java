package com.dorvarix.model;

/**
 * S4M Unsubscription data object
 */
public class S4MUnSubscriptionDataObject extends S4MDataObject {

    private String label;

    public String getLabel() {
        return label;
    }

    /**
     * Sets the label of unsubscription
     *
     * @param label
     */
    public void setLabel(String label) {
        this.label = label;
    }

}
