/*
 * Holds one wine's data: owner, image URLs, title, address, grape and color lists, producer,
 * appellation, vintage, two prices, liked flag, harmony text and rate, plus Identifiable's
 * identity state. Scalar fields are plain get/set pairs. The two lists also get add, remove,
 * contains, indexed get and clear helpers that treat a null list as empty and create an ArrayList
 * on the first add. The constructor keeps the caller's lists themselves, while setGrapes and
 * setColors store copies.
 */
package com.norbetec.pictawine.domains.classes.wines;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.addresses.Address;
import com.norbetec.pictawine.domains.classes.common.Identifiable;
import com.norbetec.pictawine.domains.classes.grapes.Grape;
import com.norbetec.pictawine.domains.classes.prices.Price;
import com.norbetec.pictawine.domains.classes.users.User;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Wine extends Identifiable implements Serializable, Cloneable {

    /**
     * Changing this version number breaks deserialization of Wine objects written under the old
     * value.
     */
    private static final long       serialVersionUID    = 1L;
    /**
     * Android's public static CREATOR, obtained from the inherited getCreator helper bound to
     * Wine.
     */
    public static final Parcelable.Creator<Wine>  CREATOR          = getCreator(Wine.class);

    /**
     * Not a constructor parameter; it is set only through setOwner.
     */
    private User                owner_;
    private URL                 picture_;
    private URL                 cover_;
    private URL                 roundPicture_;
    private String              title_;
    private Address             address_;
    /**
     * May stay null until setGrapes or addGrape runs; the grape helpers below treat null as an
     * empty list.
     */
    private List<Grape>         grapes_;
    private List<WineColor>     colors_;
    private String              productor_;
    private String              appellation_;
    private String              vintage_;
    private Price               price_;
    private Price               avgPrice_;
    private Boolean             liked_;
    private String              harmony_;
    /**
     * Boxed Integer, so null means no rate, and unboxing it directly would throw.
     */
    private Integer             rate_;

    public Wine() { super(); }

    /**
     * grapes and colors are stored as the caller's own list objects, so later addGrape or
     * removeColor calls change those lists, and fail on an unmodifiable one.
     */
    public Wine(URL picture, URL cover, URL roundPicture, String title,
                Address address, List<Grape> grapes, List<WineColor> colors,
                String productor, String appellation, String vintage,
                Price price, Price avgPrice, Boolean liked, String harmony, Integer rate) {
        super();
        this.picture_ = picture;
        this.cover_ = cover;
        this.roundPicture_ = roundPicture;
        this.title_ = title;
        this.address_ = address;
        this.grapes_ = grapes;
        this.colors_ = colors;
        this.productor_ = productor;
        this.appellation_ = appellation;
        this.vintage_ = vintage;
        this.price_ = price;
        this.avgPrice_ = avgPrice;
        this.liked_ = liked;
        this.harmony_ = harmony;
        this.rate_ = rate;
    }

    @Override
    public String toString() {
        // Locale.US keeps the format independent of the device locale.
        return String.format(Locale.US,
                "Wine [picture_=%s, cover_=%s, roundPicture_=%s, title_=%s, address_=%s, grapes_=%s, "
                        + "colors_=%s, productor_=%s, appellation_=%s, vintage_=%s, price_=%s, avgPrice_=%s, "
                        + "liked_=%s, harmony_=%s, rate_=%s, #parent=%s]",
                this.picture_, this.cover_, this.roundPicture_, this.title_, this.address_, this.grapes_,
                this.colors_, this.productor_, this.appellation_, this.vintage_, this.price_, this.avgPrice_,
                this.liked_, this.harmony_, this.rate_, super.toString());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public URL getPicture() {
        return this.picture_;
    }
    public void setPicture(URL picture) {
        this.picture_ = picture;
    }

    public URL getCover() {
        return this.cover_;
    }
    public void setCover(URL cover) {
        this.cover_ = cover;
    }

    public URL getRoundPicture() {
        return this.roundPicture_;
    }
    public void setRoundPicture(URL roundPicture) {
        this.roundPicture_ = roundPicture;
    }

    public String getTitle() {
        return this.title_;
    }
    public void setTitle(String title) {
        this.title_ = title;
    }

    public Address getAddress() {
        return this.address_;
    }
    public void setAddress(Address address) {
        this.address_ = address;
    }

    /**
     * Returns the internal list itself, or null, so changes a caller makes to it change this wine.
     */
    public List<Grape> getGrapes() {
        return this.grapes_;
    }
    public void setGrapes(List<Grape> grapes) {
        // Copies into a new ArrayList so that later changes to the caller's list do not reach this
        // wine; a null argument makes the ArrayList constructor throw NullPointerException.
        this.grapes_ = new ArrayList<>(grapes);
    }
    public boolean containsGrape(Grape grape) {
        // Matches by equals; with no list yet the answer is false rather than an exception.
        return this.grapes_ != null ? this.grapes_.contains(grape) : false;
    }
    public void addGrape(Grape grape) {
        // Created on first use, so a wine built with the no-argument constructor can take grapes
        // without calling setGrapes first.
        if (this.grapes_ == null) {
            this.grapes_ = new ArrayList<>();
        }
        this.grapes_.add(grape);
    }
    public Grape getGrape(int index) {
        // A null list gives null, but an existing list still throws for a bad index: getGrape(2)
        // on a two-grape list throws IndexOutOfBoundsException.
        return this.grapes_ != null ? this.grapes_.get(index) : null;
    }
    public void removeGrape(Grape grape) {
        if (this.grapes_ != null) {
            // The argument is an object, so this is List.remove(Object): only the first equal
            // element is removed and a missing grape is ignored.
            this.grapes_.remove(grape);
        }
    }
    public void removeAllGrapes() {
        if (this.grapes_ != null) {
            // Empties the list but keeps it, so getGrapes then returns an empty list rather than
            // null.
            this.grapes_.clear();
        }
    }

    public List<WineColor> getColors() {
        return this.colors_;
    }
    public void setColors(List<WineColor> colors) {
        // Same copying rule as setGrapes: the caller's list is not kept, and null throws.
        this.colors_ = new ArrayList<>(colors);
    }
    public boolean containsColor(WineColor color) {
        return this.colors_ != null ? this.colors_.contains(color) : false;
    }
    public void addColor(WineColor color) {
        if (this.colors_ == null) {
            // Created lazily on the first color added, as for grapes.
            this.colors_ = new ArrayList<>();
        }
        this.colors_.add(color);
    }
    public WineColor getColor(int index) {
        // Null for a missing list, IndexOutOfBoundsException for a bad index on an existing one.
        return this.colors_ != null ? this.colors_.get(index) : null;
    }
    public void removeColor(WineColor color) {
        if (this.colors_ != null) {
            // Removes only the first occurrence, so a color added twice needs two calls.
            this.colors_.remove(color);
        }
    }
    public void removeAllColors() {
        if (this.colors_ != null) {
            this.colors_.clear();
        }
    }

    public String getProductor() {
        return this.productor_;
    }
    public void setProductor(String productor) {
        this.productor_ = productor;
    }

    public String getAppellation() {
        return this.appellation_;
    }
    public void setAppellation(String appellation) {
        this.appellation_ = appellation;
    }

    public String getVintage() {
        return this.vintage_;
    }
    public void setVintage(String vintage) {
        this.vintage_ = vintage;
    }

    public Price getPrice() {
        return this.price_;
    }
    public void setPrice(Price price) {
        this.price_ = price;
    }

    public Price getAvgPrice() {
        return this.avgPrice_;
    }
    public void setAvgPrice(Price avgPrice) {
        this.avgPrice_ = avgPrice;
    }

    public Boolean getLiked() {
        return this.liked_;
    }
    public void setLiked(Boolean liked) {
        this.liked_ = liked;
    }

    public String getHarmony() {
        return this.harmony_;
    }
    public void setHarmony(String harmony) {
        this.harmony_ = harmony;
    }

    public Integer getRate() {
        return this.rate_;
    }
    public void setRate(Integer rate) {
        this.rate_ = rate;
    }

    public User getOwner() {
        return this.owner_;
    }
    public void setOwner(User owner) {
        // The only way to attach an owner, since neither constructor takes one.
        this.owner_ = owner;
    }
}
