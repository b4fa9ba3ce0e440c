/*
 * Describes a prompt for the user: a title, detail text, a cancel button title, a validate button
 * title and a list of other button titles. Each text can be given as a string or as an Android
 * string resource id. The int overloads resolve the id at once through the shared application
 * context, so only resolved strings are stored, parceled or serialized.
 */
package com.zaltarix.libraries.ui.classes.userrequests;

import android.content.Context;
import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserRequest extends AbstractParcelable implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A Parcelable CREATOR built from this class by the base helper. Subclasses declare their own.
     */
    public static final Parcelable.Creator<UserRequest> CREATOR = getCreator(UserRequest.class);

    private String title;
    private String detail;
    private List<String> otherButtonTitles;
    private String cancelButtonTitle;
    private String validateButtonTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The resource id is resolved right away, so the stored title follows the configuration active
     * at this call, not at display time.
     */
    public void setTitle(int titleId) {
        this.setTitle(SharedApplicationContext.getSharedApplicationContext().getString(titleId));
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDetail(int detailId) {
        this.setDetail(SharedApplicationContext.getSharedApplicationContext().getString(detailId));
    }

    public List<String> getOtherButtonTitles() {
        return otherButtonTitles;
    }

    /**
     * A null array leaves the current list unchanged. Otherwise Arrays.asList wraps the array in a
     * fixed-size list backed by it, so adding to or removing from that list throws
     * UnsupportedOperationException.
     */
    public void setOtherButtonTitles(String... otherButtonTitles) {
        if (otherButtonTitles != null) {
            this.otherButtonTitles = Arrays.asList(otherButtonTitles);
        }
    }

    /**
     * The given list is stored as is, not copied, so later changes the caller makes to it show
     * through here. Null is ignored.
     */
    public void setOtherButtonTitles(List<String> validateButtonTitles) {
        if (validateButtonTitles != null) {
            this.otherButtonTitles = validateButtonTitles;
        }
    }

    /**
     * Each id is resolved in order, so two ids give a two-element list of their strings. An empty
     * array gives an empty list, and null keeps the current list.
     */
    public void setOtherButtonTitles(int... otherButtonTitleIds) {
        if (otherButtonTitleIds != null) {
            Context c = SharedApplicationContext.getSharedApplicationContext();
            List<String> validateButtonsTitles = new ArrayList<>();
            for (int i = 0; i < otherButtonTitleIds.length; i++) {
                validateButtonsTitles.add(c.getString(otherButtonTitleIds[i]));
            }
            this.otherButtonTitles = validateButtonsTitles;
        }
    }

    public String getCancelButtonTitle() {
        return cancelButtonTitle;
    }

    public void setCancelButtonTitle(String cancelButtonTitle) {
        this.cancelButtonTitle = cancelButtonTitle;
    }

    /**
     * Resolved through the shared application context, like the other id overloads.
     */
    public void setCancelButtonTitle(int cancelButtonTitleId) {
        this.setCancelButtonTitle(SharedApplicationContext.getSharedApplicationContext().getString(cancelButtonTitleId));
    }


    public String getValidateButtonTitle() {
        return validateButtonTitle;
    }

    public void setValidateButtonTitle(String validateButtonTitle) {
        this.validateButtonTitle = validateButtonTitle ;
    }

    public void setValidateButtonTitle(int validateButtonTitle)
    {
        this.setValidateButtonTitle(SharedApplicationContext.getSharedApplicationContext().getString(validateButtonTitle));
    }


    @Override
    public String toString() {
        // The base class toString is appended after the fields.
        return "UserRequest{" +
                "title='" + title + '\'' +
                ", detail='" + detail + '\'' +
                ", otherButtonTitles=" + otherButtonTitles +
                ", cancelButtonTitle='" + cancelButtonTitle + '\'' +
                ", validateButtonTitle='" + validateButtonTitle + '\'' +
                "} " + super.toString();
    }
}
