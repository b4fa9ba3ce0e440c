/*
 * Holds a list of countries beside the inherited result code, and is parcelled through a CREATOR
 * obtained from the parent's factory. The no-argument constructor gives code 0 and a null list.
 * equals runs the parent's code comparison first, then compares the lists element by element. Read
 * and remove helpers treat a null list as empty, while add creates it on demand.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.addresses.Country;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Result holding a list of countries.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class CountriesResult extends CommonResult implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** CountriesResult creator.*/
    public static final Parcelable.Creator<CountriesResult> CREATOR = getCreator(CountriesResult.class);

    private List<Country> countrys_;

    public CountriesResult() { }

    public CountriesResult(List<Country> countrys_) {
        // Shares the passed list with the caller; no copy is made here.
        this.countrys_ = countrys_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "CountriesResult [countrys_=%s, #parent=%s]", countrys_, super.toString());
    }

    @Override
    @SuppressWarnings({"EqualsReplaceableByObjectsCall", "EqualsWhichDoesntCheckParameterClass"})
    public boolean equals(Object obj) {
        boolean defaultValue = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof CountriesResult) {
                CountriesResult convObj = (CountriesResult) obj;
                // The list comparison runs only after the codes matched in super.equals, so
                // differing codes give false even with identical lists.
                if (getCountrys() != null) {
                    defaultValue = getCountrys().equals(convObj.getCountrys());
                } else if (getCountrys() == convObj.getCountrys()) {
                    // nullable check that permit to have same null value
                } else {
                    defaultValue = false;
                }
            } else {
                defaultValue = false;
            }
        }
        return defaultValue;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public List<Country> getCountrys() {
        return countrys_;
    }

    public void setCountrys(List<Country> v) {
        // Copies the argument into a new ArrayList; null is rejected by that constructor with
        // NullPointerException.
        countrys_ = new ArrayList<>(v);
    }

    public boolean containsCountry(Country country) {
        // Reports false for a null list; otherwise contains compares using Country.equals.
        return countrys_ != null ? countrys_.contains(country) : false;
    }

    public void addCountry(Country country) {
        if (countrys_ == null) {
            // Creates the list on the first add, so a result built empty can still collect
            // entries.
            countrys_ = new ArrayList<>();
        }
        countrys_.add(country);
    }

    public Country getCountry(int index) {
        return countrys_ != null ? countrys_.get(index) : null;
    }

    public void removeCountry(Country country) {
        if (countrys_ != null) {
            countrys_.remove(country);
        }
    }

    public void removeAllCountrys() {
        if (countrys_ != null) {
            countrys_.clear();
        }
    }
}
