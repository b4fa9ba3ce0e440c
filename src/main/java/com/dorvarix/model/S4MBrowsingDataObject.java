package com.dorvarix.model;

/**
 * S4M Browsing data object
 */
public class S4MBrowsingDataObject extends S4MDataObject {

    private String viewTitle;

    private String viewURI;

    public String getViewTitle() {
        return viewTitle;
    }

    /**
     * Sets the title of the browsed view
     *
     * @param viewTitle
     */
    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }

    public String getViewURI() {
        return viewURI;
    }

    /**
     * Sets the uri of the browsed view
     *
     * @param viewURI
     */
    public void setViewURI(String viewURI) {
        this.viewURI = viewURI;
    }

}
