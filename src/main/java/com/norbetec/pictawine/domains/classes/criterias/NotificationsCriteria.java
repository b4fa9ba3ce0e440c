/*
 * Pairs the inherited range criteria with an integer type, and both must match for two instances
 * to be equal.
 */
package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

public class NotificationsCriteria extends RangeCriteria implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<NotificationsCriteria> CREATOR = getCreator(NotificationsCriteria.class);

    private Integer type_;

    /**
     * Without an argument the type starts at 1; passing null through the other constructor leaves
     * it unset.
     */
    public NotificationsCriteria() {
        type_ = 1;
    }

    public NotificationsCriteria(Integer type_) {
        this.type_ = type_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "NotificationsCriteria [type_=%s, #parent=%s]", type_, super.toString());
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof NotificationsCriteria) {
                NotificationsCriteria convObj = (NotificationsCriteria)obj;
                if (getType() == null ? convObj.getType() != null : !getType().equals(convObj.getType())) {
                    equals = false;
                }
            } else {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        NotificationsCriteria cloneObj = (NotificationsCriteria)super.clone();
        return cloneObj;
    }

    /**
     * May return null when built with a null type or after setType(null).
     */
    public Integer getType() {
        return type_;
    }

    public void setType(Integer v) {
        type_ = v;
    }

}
