package com.norbetec.pictawine.domains.classes.prices;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Price class
 */
public class Price extends AbstractParcelable implements Serializable, Cloneable {

    /**
     * Static serial version uid
     */
    private static final long serialVersionUID = 1L;

    /**
     * Price creator
     */
    public static final Parcelable.Creator<Price> CREATOR = AbstractParcelable.getCreator(Price.class);

    /**
     * The value of the price
     */
    private Double value_;

    /**
     * The currency of the price
     */
    private Currency currency_;

    /**
     * Constructs an empty price object
     */
    public Price() {
        super();
    }

    /**
     * Constructs a price object corresponding to the given arguments
     * @param value The price value
     * @param currency The price currency
     */
    public Price(Double value, Currency currency) {
        super();
        // Both references are stored as given. The currency object is shared with the caller.
        this.value_ = value;
        this.currency_ = currency;
    }

    @Override
    public String toString() {
        // No #parent part here: Price extends AbstractParcelable, not Identifiable.
        return String.format(Locale.US, "Price [value_=%s, currency_=%s]",
                this.value_,
                this.currency_);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when value and currency both match, with null equal only to null. Double.equals
        // treats 0.0 and -0.0 as different and NaN as equal to NaN. Any Price subclass passes the
        // instanceof check.
        return this == obj || obj instanceof Price && (this.getValue() != null ?
                this.getValue().equals(((Price)obj).getValue()) : this.getValue() == ((Price)obj).getValue()) &&
                (this.getCurrency() != null ? this.getCurrency().equals(((Price)obj).getCurrency()) :
                        this.getCurrency() == ((Price)obj).getCurrency());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Whether the clone shares the currency object depends on the parent's clone.
        return super.clone();
    }

    /**
     * Obtains the price's value.
     * @return The price value
     */
    public Double getValue() {
        return this.value_;
    }

    /**
     * Sets the price's value.
     * @param value The price value to be set.
     */
    public void setValue(Double value) {
        this.value_ = value;
    }

    /**
     * Obtains the price's currency.
     * @return The price currency
     */
    public Currency getCurrency() {
        return this.currency_;
    }

    /**
     * Sets the price's currency.
     * @param currency The price currency to be set.
     */
    public void setCurrency(Currency currency) {
        this.currency_ = currency;
    }
}
