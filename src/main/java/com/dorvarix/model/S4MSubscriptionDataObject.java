package com.dorvarix.model;

/**
 * S4M Subscription data object
 */
public class S4MSubscriptionDataObject extends S4MDataObject {

    private String label;

    public S4MSubscriptionDataObject() {
    }

    public String getLabel() {
        return label;
    }

    /**
     * Sets the label of subscription
     *
     * @param label
     */
    public void setLabel(String label) {
        this.label = label;
    }

}
