/*
 * Holds one wine's id, title, picture stream, address, grape list, producer, appellation and price
 * as a mutable object on TokenData. The grape list has its own helpers that tolerate a missing
 * list: queries return false or null, and addGrape creates the list on first use. equals compares
 * every field plus the parent's state. The list can be shared or owned depending on the entry
 * point: the constructor keeps the caller's list, while setGrapes copies it.
 */
package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.addresses.Address;
import com.norbetec.pictawine.domains.classes.grapes.Grape;
import com.norbetec.pictawine.domains.classes.prices.Price;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WineData extends TokenData implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<WineData> CREATOR = getCreator(WineData.class);

    // Constructor
    public WineData()
    {
    }
    /**
     * The grapes list is stored by reference, so later changes made by the caller show up here,
     * unlike setGrapes, which copies.
     */
    public WineData(Integer id,
                    String title,
                    InputStream picture,
                    Address address,
                    List<Grape> grapes,
                    String productor,
                    String appellation,
                    Price price)
    {
        id_ = id;
        title_ = title;
        picture_ = picture;
        address_ = address;
        grapes_ = grapes;
        productor_ = productor;
        appellation_ = appellation;
        price_ = price;
    }

    @Override
    public String toString()
    {
        return String.format(Locale.US,
                "WineData [id_=%s, title_=%s, picture_=%s, address_=%s, grapes_=%s, productor_=%s, appellation_=%s, price_=%s, #parent=%s]",
                id_, title_, picture_, address_, grapes_, productor_, appellation_, price_, super.toString());
    }

    @Override
    public boolean equals(Object object)
    {
        boolean equals = (this == object);
        // Identity short-circuits first; otherwise the parent's equals and the type check must
        // both pass.
        if (!equals && super.equals(object) && object instanceof WineData)
        {
            WineData convObj = (WineData) object;
            equals = ((getId() != null) ? (getId().equals(convObj.getId())) : (getId() == convObj.getId()))
                    && ((getTitle() != null) ? (getTitle().equals(convObj.getTitle())) : (getTitle() == convObj.getTitle()))
                    && ((getPicture() != null) ? (getPicture().equals(convObj.getPicture())) : (getPicture() == convObj.getPicture()))
                    && ((getAddress() != null) ? (getAddress().equals(convObj.getAddress())) : (getAddress() == convObj.getAddress()))
                    && ((getGrapes() != null) ? (getGrapes().equals(convObj.getGrapes())) : (getGrapes() == convObj.getGrapes()))
                    && ((getProductor() != null) ? (getProductor().equals(convObj.getProductor())) : (getProductor() == convObj.getProductor()))
                    && ((getAppellation() != null) ? (getAppellation().equals(convObj.getAppellation())) : (getAppellation() == convObj.getAppellation()))
                    && ((getPrice() != null) ? (getPrice().equals(convObj.getPrice())) : (getPrice() == convObj.getPrice()));
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // The copy shares the grape list, stream, address and price with the original, so adding a
        // grape to one changes both.
        return super.clone();
    }

    // Getter / Setter
    public Integer getId()
    {
        return id_;
    }
    public void setId(Integer id)
    {
        id_ = id;
    }
    public String getTitle()
    {
        return title_;
    }
    public void setTitle(String title)
    {
        title_ = title;
    }
    public InputStream getPicture()
    {
        return picture_;
    }
    public void setPicture(InputStream picture)
    {
        picture_ = picture;
    }
    public Address getAddress()
    {
        return address_;
    }
    public void setAddress(Address address)
    {
        address_ = address;
    }
    public List<Grape> getGrapes()
    {
        // Returns the live list, not a copy; edits through it change this object.
        return grapes_;
    }
    public void setGrapes(List<Grape> grapes)
    {
        // The copy detaches this object from the caller's list; a null argument throws
        // NullPointerException from the ArrayList constructor.
        grapes_ = new ArrayList<>(grapes);
    }
    public boolean containsGrape(Grape grape)
    {
        // A missing list is treated as empty.
        return (grapes_ != null) ? (grapes_.contains(grape)) : (false);
    }
    public void addGrape(Grape grape)
    {
        // Lazy creation lets a default-constructed wine collect grapes without a setGrapes call
        // first.
        if (grapes_ == null)
        {
            grapes_ = new ArrayList<>();
        }
        grapes_.add(grape);
    }
    public Grape getGrape(int index)
    {
        // Returns null only when there is no list; an index out of range on an existing list still
        // throws.
        return (grapes_ != null) ? (grapes_.get(index)) : (null);
    }
    public void removeGrape(Grape grape)
    {
        if (grapes_ != null)
        {
            // Removes only the first equal element, and does nothing when the grape is absent.
            grapes_.remove(grape);
        }
    }
    public void removeAllGrapes()
    {
        if (grapes_ != null)
        {
            // Empties but keeps the list, so getGrapes then returns an empty list rather than
            // null.
            grapes_.clear();
        }
    }
    public String getProductor()
    {
        return productor_;
    }
    public void setProductor(String productor)
    {
        productor_ = productor;
    }
    public String getAppellation()
    {
        return appellation_;
    }
    public void setAppellation(String appellation)
    {
        appellation_ = appellation;
    }
    public Price getPrice()
    {
        return price_;
    }
    public void setPrice(Price price)
    {
        price_ = price;
    }
    // Fields
    private Integer id_;
    private String title_;
    private InputStream picture_;
    private Address address_;
    private List<Grape> grapes_;
    private String productor_;
    private String appellation_;
    private Price price_;
}
