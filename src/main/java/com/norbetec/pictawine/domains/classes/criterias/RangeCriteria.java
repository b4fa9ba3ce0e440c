package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Base of the paged criteria. Offset and limit are stored as given, may be null, and are not
 * range-checked. Each subclass declares its own CREATOR because Android reads that static field
 * from the concrete class when unparceling.
 */
public class RangeCriteria extends TokenCriteria implements Serializable, Cloneable {

    /**
     * The class's serial version unique identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The class's creator for Parcelable
     */
    public static final Parcelable.Creator<RangeCriteria> CREATOR = getCreator(RangeCriteria.class);

    /**
     * The range start of elements to request
     */
    private Integer offset_;

    /**
     * The range end of elements to request
     */
    private Integer limit_;

    /**
     * Constructs RangeCriteria with null variables
     */
    public RangeCriteria() {}

    /**
     * Constructs RangeCriteria with the specified parameters
     * @param offset    The range start of elements to request
     * @param limit     The range end of elements to request
     */
    public RangeCriteria(Integer offset, Integer limit) {
        offset_ = offset;
        limit_ = limit;
    }

    @Override
    public String toString() {
        // The parent's text is nested after "#parent", e.g. "RangeCriteria [offset_=0, limit_=20,
        // #parent=TokenCriteria [token_=null]]".
        return String.format(Locale.US, "RangeCriteria [offset_=%s, limit_=%s, #parent=%s]", offset_, limit_, super.toString());
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = (this == o);
        // The token is checked first through super.equals. A null offset or limit matches only
        // another null, so null and 0 differ.
        if (!equals && super.equals(o) && (o instanceof RangeCriteria)) {
            RangeCriteria convObj = (RangeCriteria) o;
            equals = ((getOffset() != null) ? getOffset().equals(convObj.getOffset()) : getOffset() == convObj.getOffset())
                && ((getLimit() != null) ? getLimit().equals(convObj.getLimit()) : getLimit() == convObj.getLimit());
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the range start of elements to request
     * @return  The range start of elements to request
     */
    public Integer getOffset() {
        return this.offset_;
    }

    /**
     * Changes the range start of elements to request
     * @param v The new range start of elements to request
     */
    public void setOffset(Integer v) {
        offset_ = v;
    }

    /**
     * Returns the range end of elements to request
     * @return  The range end of elements to request
     */
    public Integer getLimit() {
        return this.limit_;
    }

    /**
     * Changes the range end of elements to request
     * @param v The new range end of elements to request
     */
    public void setLimit(Integer v) {
        limit_ = v;
    }
}
