package com.dorvarix.model;

/**
 * S4M Search data object
 */
public class S4MSearchDataObject extends S4MDataObject {

    private String searchQuery;

    public String getSearchQuery() {
        return searchQuery;
    }

    /**
     * Sets the query of search
     *
     * @param searchQuery
     */
    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

}
