package com.norbetec.pictawine.domains.classes.reporting;

/**
 * Types of abuse that can be reported.
 */
public enum ReportAbuseType {

    /**
     * POST abuse report.
     */
    POST_ABUSE,

    /**
     * WINE abuse report.
     */
    WINE_ABUSE,

    /**
     * VENUE abuse report.
     */
    VENUE_ABUSE,

    /**
     * USER abuse report.
     */
    USER_ABUSE

}
