/*
 * Holds a postal address: street, city, country, province, zip and a coordinate. It can be sent as
 * a Parcelable through the creator from AbstractParcelable, and it is also Serializable and
 * Cloneable. equals compares all six fields, treating null safely, while hashCode uses only
 * street, city and zip, so equal addresses still hash alike.
 */
package com.norbetec.pictawine.domains.classes.addresses;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;
import com.norbetec.pictawine.domains.classes.coordinates.Coordinate;

import java.io.Serializable;
import java.util.Locale;

public class Address extends AbstractParcelable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Android reads this static CREATOR to rebuild an Address from a Parcel.
     */
    public static final Parcelable.Creator<Address> CREATOR = AbstractParcelable.getCreator(Address.class);

    private String street_;

    private String city_;

    private Country country_;

    private Province province_;

    private String zip_;

    private Coordinate coordinate_;

    public Address() {
        super();
    }

    public Address(String street, String city, Country country, Province province, String zip, Coordinate coordinate) {
        this.street_ = street;
        this.city_ = city;
        this.country_ = country;
        this.province_ = province;
        this.zip_ = zip;
        this.coordinate_ = coordinate;
    }

    @Override
    public String toString() {
        // Locale.US keeps the text the same whatever the device locale is, and nested objects
        // appear through their own toString.
        return String.format(Locale.US, "Address [street_=%s, city_=%s, country_=%s, province_=%s, zip_=%s, coordinate_=%s]",
                street_, city_, country_, province_, zip_, coordinate_);
    }

    @Override
    public boolean equals(Object object) {
        boolean result = true;
        if(object != this) {
            if (object instanceof Address) {
                Address convObj = (Address) object;
                // A field matches when both sides are null or when this side's equals accepts the
                // other. For example, this street "A" against a null street gives
                // "A".equals(null), which is false, so the whole result is false.
                if ((this.getStreet() != null ? !this.getStreet().equals(convObj.getStreet()) : this.getStreet() != convObj.getStreet()) ||
                (this.getCity() != null ? !this.getCity().equals(convObj.getCity()) : this.getCity() != convObj.getCity()) ||
                (this.getCountry() != null ? !this.getCountry().equals(convObj.getCountry()) : this.getCountry() != convObj.getCountry()) ||
                (this.getProvince() != null ? !this.getProvince().equals(convObj.getProvince()) : this.getProvince() != convObj.getProvince()) ||
                (this.getZip() != null ? !this.getZip().equals(convObj.getZip()) : this.getZip() != convObj.getZip()) ||
                (this.getCoordinate() != null ? !this.getCoordinate().equals(convObj.getCoordinate()) : this.getCoordinate() != convObj.getCoordinate())) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Hashes the fields whose own hashCode agrees with their equals; country, province and
     * coordinate compare by value without such a hashCode, so they are left out.
     */
    @Override
    public int hashCode() {
        // Standard 17/31 accumulation. With street, city and zip all null, the result is
        // 17·31·31·31 = 506447.
        int result = 17;
        result = 31 * result + (this.getStreet() != null ? this.getStreet().hashCode() : 0);
        result = 31 * result + (this.getCity() != null ? this.getCity().hashCode() : 0);
        result = 31 * result + (this.getZip() != null ? this.getZip().hashCode() : 0);
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to the superclass clone; no field is copied here.
        return super.clone();
    }

    public String getStreet() {
        return this.street_;
    }

    public void setStreet(String value) {
        this.street_ = value;
    }

    public String getCity() {
        return this.city_;
    }

    public void setCity(String value) {
        this.city_ = value;
    }

    public Country getCountry() {
        return this.country_;
    }

    public void setCountry(Country value) {
        this.country_ = value;
    }

    public Province getProvince() {
        return this.province_;
    }

    public void setProvince(Province value) {
        this.province_ = value;
    }

    public String getZip() {
        return this.zip_;
    }

    public void setZip(String value) {
        this.zip_ = value;
    }

    public Coordinate getCoordinate() {
        return this.coordinate_;
    }

    public void setCoordinate(Coordinate value) {
        this.coordinate_ = value;
    }
}
