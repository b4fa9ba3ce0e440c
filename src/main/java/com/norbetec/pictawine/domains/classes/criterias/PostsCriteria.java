/*
 * Collects the filters for a post search on top of the inherited range criteria: a user id, a
 * coordinate search, venue, user and tag lists, a rate, a minimum and maximum price, a wine color
 * and a city-grouping flag. Scalar filters are plain setters; each list has helpers that create it
 * on first add, copy it on set, and read a missing list as empty or null. Equality compares every
 * filter after the parent's check, and the clone copies the three lists while sharing the other
 * objects.
 */
package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.calendars.CoordinateSearch;
import com.norbetec.pictawine.domains.classes.prices.Price;
import com.norbetec.pictawine.domains.classes.tags.Tag;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.classes.wines.WineColor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PostsCriteria extends RangeCriteria implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<PostsCriteria> CREATOR = getCreator(PostsCriteria.class);

    private Integer userId_;
    private CoordinateSearch coordinateSearch_;
    private List<Venue> venues_;
    private List<User> users_;
    private Integer rate_;
    private Price maxPrice_;
    private Price minPrice_;
    private WineColor color_;
    private List<Tag> tags_;
    private Boolean groupCities_;

    /**
     * Starts the color at WineColor.NONE rather than null, so a default-built criteria and one
     * built with a null color are not equal.
     */
    public PostsCriteria() {
        color_ = WineColor.NONE;
    }

    /**
     * Stores every argument as given, lists included, without copying, and allows a null color,
     * unlike the no-argument constructor.
     */
    public PostsCriteria(Integer userId_, CoordinateSearch coordinateSearch_, List<Venue> venues_, List<User> users_, Integer rate_, Price maxPrice_, Price minPrice_, WineColor color_, List<Tag> tags_, Boolean groupCities_) {
        this.userId_ = userId_;
        this.coordinateSearch_ = coordinateSearch_;
        this.venues_ = venues_;
        this.users_ = users_;
        this.rate_ = rate_;
        this.maxPrice_ = maxPrice_;
        this.minPrice_ = minPrice_;
        this.color_ = color_;
        this.tags_ = tags_;
        this.groupCities_ = groupCities_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "PostsCriteria [userId_=%s, coordinateSearch_=%s, venues_=%s, users_=%s, rate_=%s, maxPrice_=%s, minPrice_=%s, color_=%s, tags_=%s, groupCities_=%s, #parent=%s]", userId_, coordinateSearch_, venues_, users_, rate_, maxPrice_, minPrice_, color_, tags_, groupCities_, super.toString());
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof PostsCriteria) {
                PostsCriteria convObj = (PostsCriteria)obj;
                if ((getUserId() != null) ? !getUserId().equals(convObj.getUserId()) : getUserId() != convObj.getUserId()) {
                    equals = false;
                } else if ((getCoordinateSearch() != null) ? !getCoordinateSearch().equals(convObj.getCoordinateSearch()) : getCoordinateSearch() != convObj.getCoordinateSearch()) {
                    equals = false;
                } else if ((getVenues() != null) ? !getVenues().equals(convObj.getVenues()) : getVenues() != convObj.getVenues()) {
                    equals = false;
                } else if ((getUsers() != null) ? !getUsers().equals(convObj.getUsers()) : getUsers() != convObj.getUsers()) {
                    equals = false;
                } else if ((getRate() != null) ? !getRate().equals(convObj.getRate()) : getRate() != convObj.getRate()) {
                    equals = false;
                } else if ((getMaxPrice() != null) ? !getMaxPrice().equals(convObj.getMaxPrice()) : getMaxPrice() != convObj.getMaxPrice()) {
                    equals = false;
                } else if ((getMinPrice() != null) ? !getMinPrice().equals(convObj.getMinPrice()) : getMinPrice() != convObj.getMinPrice()) {
                    equals = false;
                } else if (getColor() != convObj.getColor()) {
                    equals = false;
                } else if ((getTags() != null) ? !getTags().equals(convObj.getTags()) : getTags() != convObj.getTags()) {
                    equals = false;
                } else if ((getGroupCities() != null) ? !getGroupCities().equals(convObj.getGroupCities()) : getGroupCities() != convObj.getGroupCities()) {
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
        // The lists are copied, so addVenue on one does not show in the other. Prices and
        // coordinate search are still shared with the original.
        PostsCriteria cloneObj = (PostsCriteria)super.clone();
        // A null list stays null in the clone instead of becoming an empty list, so equals still
        // matches the original.
        cloneObj.venues_ = (venues_ != null) ? new ArrayList<>(venues_) : null;
        cloneObj.users_ = (users_ != null) ? new ArrayList<>(users_) : null;
        cloneObj.tags_ = (tags_ != null) ? new ArrayList<>(tags_) : null;
        return cloneObj;
    }

    public Integer getUserId() {
        return userId_;
    }

    public void setUserId(Integer v) {
        userId_ = v;
    }

    public CoordinateSearch getCoordinateSearch() {
        return coordinateSearch_;
    }

    public void setCoordinateSearch(CoordinateSearch v) {
        coordinateSearch_ = v;
    }

    public List<Venue> getVenues() {
        return venues_;
    }

    public void setVenues(List<Venue> v) {
        // Copies the argument; passing null throws NullPointerException from the ArrayList
        // constructor, while removeAllVenues empties an existing list.
        venues_ = new ArrayList<>(v);
    }

    public boolean containsVenue(Venue venue) {
        return (venues_ != null) ? venues_.contains(venue) : false;
    }

    /**
     * Creates the list on first use and allows the same venue to be added twice.
     */
    public void addVenue(Venue venue) {
        if (venues_ == null) {
            venues_ = new ArrayList<>();
        }
        venues_.add(venue);
    }

    /**
     * Returns null when no venue list exists; an index outside an existing list throws
     * IndexOutOfBoundsException.
     */
    public Venue getVenue(int index) {
        return (venues_ != null) ? venues_.get(index) : null;
    }

    /**
     * Removes only the first entry equal to the argument and does nothing when the list is
     * missing.
     */
    public void removeVenue(Venue venue) {
        if (venues_ != null) {
            venues_.remove(venue);
        }
    }

    public void removeAllVenues() {
        // Leaves an empty list rather than null, so after this a criteria no longer equals one
        // whose venue list was never created.
        if (venues_ != null) {
            venues_.clear();
        }
    }

    public List<User> getUsers() {
        return users_;
    }

    /**
     * Like setVenues, copies the list and rejects null with NullPointerException.
     */
    public void setUsers(List<User> v) {
        users_ = new ArrayList<>(v);
    }

    public boolean containsUser(User user) {
        return (users_ != null) ? users_.contains(user) : false;
    }

    /**
     * Duplicates are kept, so a user added twice needs two removeUser calls to drop out.
     */
    public void addUser(User user) {
        if (users_ == null) {
            users_ = new ArrayList<>();
        }
        users_.add(user);
    }

    public User getUser(int index) {
        return (users_ != null) ? users_.get(index) : null;
    }

    public void removeUser(User user) {
        if (users_ != null) {
            users_.remove(user);
        }
    }

    /**
     * Clears in place, leaving an empty list that differs from null in equals.
     */
    public void removeAllUsers() {
        if (users_ != null) {
            users_.clear();
        }
    }

    public Integer getRate() {
        return rate_;
    }

    public void setRate(Integer v) {
        rate_ = v;
    }

    public Price getMaxPrice() {
        return maxPrice_;
    }

    public void setMaxPrice(Price v) {
        maxPrice_ = v;
    }

    public Price getMinPrice() {
        return minPrice_;
    }

    public void setMinPrice(Price v) {
        minPrice_ = v;
    }

    public WineColor getColor() {
        return color_;
    }

    public void setColor(WineColor v) {
        color_ = v;
    }

    public List<Tag> getTags() {
        return tags_;
    }

    public void setTags(List<Tag> v) {
        // Copies the tags, so the caller can keep editing its own list without changing this
        // filter; null is rejected with NullPointerException.
        tags_ = new ArrayList<>(v);
    }

    public boolean containsTag(Tag tag) {
        return (tags_ != null) ? tags_.contains(tag) : false;
    }

    public void addTag(Tag tag) {
        if (tags_ == null) {
            tags_ = new ArrayList<>();
        }
        tags_.add(tag);
    }

    public Tag getTag(int index) {
        return (tags_ != null) ? tags_.get(index) : null;
    }

    public void removeTag(Tag tag) {
        if (tags_ != null) {
            tags_.remove(tag);
        }
    }

    public void removeAllTags() {
        if (tags_ != null) {
            tags_.clear();
        }
    }

    /**
     * Boxed, so null is a third state next to true and false, and equals matches null only with
     * null.
     */
    public Boolean getGroupCities() {
        return groupCities_;
    }

    public void setGroupCities(Boolean v) {
        groupCities_ = v;
    }

}
