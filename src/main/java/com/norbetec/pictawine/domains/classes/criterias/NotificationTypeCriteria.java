/*
 * Extends the inherited token criteria with an integer type, compared in equals after the parent's
 * own check.
 */
package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

public class NotificationTypeCriteria extends TokenCriteria implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<NotificationTypeCriteria> CREATOR = getCreator(NotificationTypeCriteria.class);

    private Integer type_;

    /**
     * Defaults the type to 1, while the one-argument constructor stores whatever it gets, null
     * included.
     */
    public NotificationTypeCriteria() {
        type_ = 1;
    }

    public NotificationTypeCriteria(Integer type_) {
        this.type_ = type_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "NotificationTypeCriteria [type_=%s, #parent=%s]", type_, super.toString());
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof NotificationTypeCriteria) {
                NotificationTypeCriteria convObj = (NotificationTypeCriteria)obj;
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
        NotificationTypeCriteria cloneObj = (NotificationTypeCriteria)super.clone();
        return cloneObj;
    }

    public Integer getType() {
        return type_;
    }

    /**
     * Accepts null, which equals then treats as its own value that only another null matches.
     */
    public void setType(Integer v) {
        type_ = v;
    }

}
