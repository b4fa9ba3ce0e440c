package com.dorvarix.model;

/**
 * S4M base data object
 *
 * Carries the optional tracking attribute of an event, a JSON text sent as is under "uz".
 */
public class S4MDataObject {

    private String jsonData;

    public S4MDataObject() {
    }

    public String getJsonData() {
        return jsonData;
    }

    /**
     * Sets the tracking attribute of the event
     *
     * @param jsonData
     *            JSON text, e.g. {"userId":"42"}
     */
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

}
