package com.dorvarix.model;

/**
 * S4M service status, as answered by the status endpoint
 *
 * The reply is a JSON object: "status" is "OK" or "NOK", "service_status" tells whether the
 * service accepts events, and "next_date_value" is the date of the next status check in the
 * format of Utils.getDatetime.
 */
public class ServiceStatus {

    /**
     * True only for an HTTP 200 reply whose status is "OK".
     */
    private boolean success;

    private boolean alive;

    private String nextStatusCheckingDate;

    public ServiceStatus(boolean success, boolean alive, String nextStatusCheckingDate) {
        this.success = success;
        this.alive = alive;
        this.nextStatusCheckingDate = nextStatusCheckingDate;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isAlive() {
        return alive;
    }

    /**
     * @return the date of the next status check, or null when the reply had none
     */
    public String getNextStausCheckingDate() {
        return nextStatusCheckingDate;
    }

    @Override
    public String toString() {
        return "ServiceStatus [success=" + success + ", alive=" + alive + ", nextStatusCheckingDate="
                + nextStatusCheckingDate + "]";
    }

}
