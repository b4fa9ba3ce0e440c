package com.norbetec.pictawine.domains.classes.prices;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.common.Identifiable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Currency class
 */
public class Currency extends Identifiable implements Serializable, Cloneable {

    /**
     * Static serial version uid
     */
    private static final long serialVersionUID = 1L;

    /**
     * Currency creator
     */
    public static final Parcelable.Creator<Currency> CREATOR = getCreator(Currency.class);

    /**
     * The code of the currency
     */
    private String code_;

    /**
     * Constructs an empty currency object
     */
    public Currency() {
        // Leaves the code null.
        super();
    }

    /**
     * Constructs a currency object corresponding to the given arguments
     * @param code The currency code
     */
    public Currency(String code) {
        super();
        this.code_ = code;
    }

    /**
     * Currency defines no equals here. Price.equals compares currencies with the inherited equals,
     * so two currencies with the same code are not necessarily equal.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "Currency [code_=%s, #parent=%s]",
                this.code_,
                super.toString());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The code is a String, so sharing it with the clone has no side effects.
        return super.clone();
    }

    /**
     * Obtains the currency's code.
     * @return The currency code
     */
    public String getCode() {
        return this.code_;
    }

    /**
     * Sets the currency's code.
     * @param code The currency code to be set.
     */
    public void setCode(String code) {
        this.code_ = code;
    }
}
