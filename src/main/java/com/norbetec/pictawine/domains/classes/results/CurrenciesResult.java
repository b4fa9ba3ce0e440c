/*
 * Wraps a list of currencies and the inherited result code, and is parcelled through the CREATOR
 * built for this class by the parent's factory. The list starts null unless a constructor argument
 * supplies it, and the code starts at 0. Equality combines the parent's code check with a list
 * comparison, and hashCode stays the parent's code-only hash.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.prices.Currency;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Result holding a list of currencies.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class CurrenciesResult extends CommonResult implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** CurrenciesResult creator.*/
    public static final Parcelable.Creator<CurrenciesResult> CREATOR = getCreator(CurrenciesResult.class);

    private List<Currency> currencys_;

    public CurrenciesResult() { }

    public CurrenciesResult(List<Currency> currencys_) {
        // Stores the reference as given, so caller and result see the same list.
        this.currencys_ = currencys_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "CurrenciesResult [currencys_=%s, #parent=%s]", currencys_, super.toString());
    }

    @Override
    @SuppressWarnings({"EqualsReplaceableByObjectsCall", "EqualsWhichDoesntCheckParameterClass"})
    public boolean equals(Object obj) {
        boolean defaultValue = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof CurrenciesResult) {
                CurrenciesResult convObj = (CurrenciesResult) obj;
                // Example: two results with code 0 whose lists both hold the same single currency
                // compare true. Reversing the order of two currencies in one list makes them
                // unequal, because List.equals is order-sensitive.
                if (getCurrencys() != null) {
                    defaultValue = getCurrencys().equals(convObj.getCurrencys());
                } else if (getCurrencys() == convObj.getCurrencys()) {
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

    public List<Currency> getCurrencys() {
        return currencys_;
    }

    public void setCurrencys(List<Currency> v) {
        // Copies the given list; a null argument throws NullPointerException from the ArrayList
        // constructor.
        currencys_ = new ArrayList<>(v);
    }

    public boolean containsCurrency(Currency currency) {
        return currencys_ != null ? currencys_.contains(currency) : false;
    }

    public void addCurrency(Currency currency) {
        if (currencys_ == null) {
            currencys_ = new ArrayList<>();
        }
        currencys_.add(currency);
    }

    public Currency getCurrency(int index) {
        // Null for a missing list; with a list present, an index outside 0 to size minus 1 throws.
        return currencys_ != null ? currencys_.get(index) : null;
    }

    public void removeCurrency(Currency currency) {
        if (currencys_ != null) {
            currencys_.remove(currency);
        }
    }

    public void removeAllCurrencys() {
        // Empties the existing list but keeps it allocated, so the field stays non-null
        // afterwards.
        if (currencys_ != null) {
            currencys_.clear();
        }
    }
}
