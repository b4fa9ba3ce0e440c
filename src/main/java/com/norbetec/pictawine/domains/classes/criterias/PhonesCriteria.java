/*
 * Carries a list of phone strings on top of the inherited token criteria, with helpers that create
 * the list on first add and treat a null list as empty. Its clone copies the list, so phones can
 * be added to a copy without touching the original.
 */
package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhonesCriteria extends TokenCriteria implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<PhonesCriteria> CREATOR = getCreator(PhonesCriteria.class);

    private List<String> phones_;

    public PhonesCriteria() {

    }

    /**
     * Keeps the caller's list itself, so edits made to it afterwards change this criteria too.
     */
    public PhonesCriteria(List<String> phones_) {
        this.phones_ = phones_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "PhonesCriteria [phones_=%s, #parent=%s]", phones_, super.toString());
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof PhonesCriteria) {
                PhonesCriteria convObj = (PhonesCriteria)obj;
                if (getPhones() != null) {
                    equals = getPhones().equals(convObj.getPhones());
                } else if (getPhones() != convObj.getPhones()) {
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
        PhonesCriteria cloneObj = (PhonesCriteria)super.clone();
        if (phones_ != null) {
            cloneObj.phones_ = new ArrayList<>(phones_);
        }
        return cloneObj;
    }

    public List<String> getPhones() {
        return phones_;
    }

    public void setPhones(List<String> v) {
        phones_ = new ArrayList<>(v);
    }

    public boolean containsPhone(String phone) {
        return (phones_ != null) ? phones_.contains(phone) : false;
    }

    public void addPhone(String phone) {
        if (phones_ == null) {
            phones_ = new ArrayList<>();
        }
        phones_.add(phone);
    }

    /**
     * Null before any phone list exists; on an existing list a bad index throws
     * IndexOutOfBoundsException.
     */
    public String getPhone(int index) {
        return (phones_ != null) ? phones_.get(index) : null;
    }

    public void removePhone(String phone) {
        if (phones_ != null) {
            phones_.remove(phone);
        }
    }

    public void removeAllPhones() {
        if (phones_ != null) {
            phones_.clear();
        }
    }

}
