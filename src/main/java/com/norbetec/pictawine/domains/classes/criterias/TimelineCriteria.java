package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.prices.Price;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Paged timeline filter. The constructor keeps the caller's own list and date objects, while the
 * list setters copy. Later changes to lists passed at construction show through here.
 */
public class TimelineCriteria extends RangeCriteria implements Serializable, Cloneable {

    /**
     * The class's serial version unique identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The class's creator for Parcelable
     */
    public static final Parcelable.Creator<TimelineCriteria> CREATOR = getCreator(TimelineCriteria.class);

    /**
     * The identifier of the user related to the timeline
     */
    private Integer userId_;

    /**
     * The date from which the posts timeline will be displayed
     */
    private Date startDate_;

    /**
     * The date to which the posts timeline will be presented
     */
    private Date endDate_;

    /**
     * The array of the requested venues to sort results
     */
    private List<Integer> venues_;

    /**
     * The array of the requested users to sort results
     */
    private List<Integer> users_;

    /**
     * The rate of wine to search
     */
    private Integer rate_;

    /**
     * The requested price to sort results
     */
    private Price price_;

    /**
     * The array of the requested tags to sort results
     */
    private List<Integer> tags_;

    /**
     * Constructs TimelineCriteria with null variables
     */
    public TimelineCriteria() {}

    /**
     * Constructs TimelineCriteria with the specified parameters
     * @param userId    The identifier of the user related to the timeline
     * @param startDate The date from which the posts timeline will be displayed
     * @param endDate   The date to which the posts timeline will be presented
     * @param venues    The array of the requested venues to sort results
     * @param users     The array of the requested users to sort results
     * @param rate      The rate of wine to search
     * @param price     The requested price to sort results
     * @param tags      The array of the requested tags to sort results
     */
    public TimelineCriteria(Integer userId, Date startDate, Date endDate, List<Integer> venues, List<Integer> users, Integer rate, Price price, List<Integer> tags) {
        // Every argument is stored as given, and null is allowed for each.
        userId_ = userId;
        startDate_ = startDate;
        endDate_ = endDate;
        venues_ = venues;
        users_ = users;
        rate_ = rate;
        price_ = price;
        tags_ = tags;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "TimelineCriteria [userId_=%s, startDate_=%s, endDate_=%s, venues_=%s, users_=%s, rate_=%s, price_=%s, tags_=%s, #parent=%s]", userId_, startDate_, endDate_, venues_, users_, rate_, price_, tags_, super.toString());
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = (this == o);
        if (!equals && super.equals(o)&& (o instanceof TimelineCriteria)) {
            TimelineCriteria convObj = (TimelineCriteria) o;
            // Each field uses the same pattern: null equals only null, otherwise equals() decides.
            // Lists compare element by element in order, so [1, 2] and [2, 1] differ, and an empty
            // list differs from null.
            equals = ((getUserId() != null) ? getUserId().equals(convObj.getUserId()) : getUserId() == convObj.getUserId())
                && ((getStartDate() != null) ? getStartDate().equals(convObj.getStartDate()) : getStartDate() == convObj.getStartDate())
                && ((getEndDate() != null) ? getEndDate().equals(convObj.getEndDate()) : getEndDate() == convObj.getEndDate())
                && ((getVenues() != null) ? getVenues().equals(convObj.getVenues()) : getVenues() == convObj.getVenues())
                && ((getUsers() != null) ? getUsers().equals(convObj.getUsers()) : getUsers() == convObj.getUsers())
                && ((getRate() != null) ? getRate().equals(convObj.getRate()) : getRate() == convObj.getRate())
                && ((getPrice() != null) ? getPrice().equals(convObj.getPrice()) : getPrice() == convObj.getPrice())
                && ((getTags() != null) ? getTags().equals(convObj.getTags()) : getTags() == convObj.getTags());
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        TimelineCriteria clone = (TimelineCriteria) super.clone();
        clone.venues_ = (venues_ != null) ? new ArrayList<>(venues_) : null;
        clone.users_ = (users_ != null) ? new ArrayList<>(users_) : null;
        clone.tags_ = (tags_ != null) ? new ArrayList<>(tags_) : null;
        return clone;
    }

    /**
     * Returns the identifier of the user related to the timeline
     * @return  The identifier of the user related to the timeline
     */
    public Integer getUserId() {
        return this.userId_;
    }

    /**
     * Changes the identifier of the user related to the timeline
     * @param v The new identifier of the user related to the timeline
     */
    public void setUserId(Integer v) {
        userId_ = v;
    }

    /**
     * Returns the date from which the posts timeline will be displayed
     * @return  The date from which the posts timeline will be displayed
     */
    public Date getStartDate() {
        return this.startDate_;
    }

    /**
     * Changes the date from which the posts timeline will be displayed
     * @param v The new date from which the posts timeline will be displayed
     */
    public void setStartDate(Date v) {
        startDate_ = v;
    }

    /**
     * Returns the date to which the posts timeline will be presented
     * @return  The date to which the posts timeline will be presented
     */
    public Date getEndDate() {
        return this.endDate_;
    }

    /**
     * Changes the date to which the posts timeline will be presented
     * @param v The new date to which the posts timeline will be presented
     */
    public void setEndDate(Date v) {
        endDate_ = v;
    }

    /**
     * Returns the array of the requested venues to sort results
     * @return  The array of the requested venues to sort results
     */
    public List<Integer> getVenues() {
        // Returns the internal list, not a copy, so changes made through it alter this criteria.
        // It stays null until a list is set or a venue is added.
        return this.venues_;
    }

    /**
     * Changes the array of the requested venues to sort results
     * @param v The new array of the requested venues to sort results
     */
    public void setVenues(List<Integer> v) {
        // The list is copied, so later changes to v do not reach this object. A null v throws
        // NullPointerException.
        venues_ = new ArrayList<>(v);
    }

    /**
     * Returns whether a specific venue belongs or not to the array of the requested venues to sort results
     * @param venue The venue to search inside the array of the requested venues to sort results
     * @return  <code>true</code> if the venue exists, <code>false</code> otherwise
     */
    public boolean containsVenue(Integer venue) {
        // Reports false while no list exists.
        return (venues_ != null) ? venues_.contains(venue) : false;
    }

    /**
     * Adds a specific venue to the array of the requested venues to sort results
     * @param venue The venue to add to the array of the requested venues to sort results
     */
    public void addVenue(Integer venue) {
        // The list is created on the first add. Duplicates are kept, so adding 5 twice stores it
        // twice.
        if (venues_ == null)
            venues_ = new ArrayList<>();
        venues_.add(venue);
    }

    /**
     * Returns the venue from the index to the array of the requested venues to sort results
     * @param index     The index of the venue to return from the array of the requested venues to sort results
     * @return  The venue at the index in the array of the requested venues to sort results if it exists, <code>null</code> otherwise
     */
    public Integer getVenue(int index) {
        // Returns null only when no list exists. With a list, an out-of-range index throws
        // IndexOutOfBoundsException.
        return (venues_ != null) ? venues_.get(index) : null;
    }

    /**
     * Removes a specific venue from the array of the requested venues to sort results
     * @param venue The venue to remove from the array of the requested venues to sort results
     */
    public void removeVenue(Integer venue) {
        // The Integer argument selects List.remove(Object), so this removes by value, not
        // position. removeVenue(2) drops the first element equal to 2, and only that one.
        if (venues_ != null)
            venues_.remove(venue);
    }

    /**
     * Removes all the venues from the array of the requested venues to sort results
     */
    public void removeAllVenues() {
        // Empties the list but keeps it. The field is no longer null, so equals now treats this as
        // different from a criteria that never had a list.
        if (venues_ != null)
            venues_.clear();
    }

    /**
     * Returns the array of the requested users to sort results
     * @return  The array of the requested users to sort results
     */
    public List<Integer> getUsers() {
        // As with venues, this is the internal list, null until set or added to.
        return this.users_;
    }

    /**
     * Changes the array of the requested users to sort results
     * @param v The new array of the requested users to sort results
     */
    public void setUsers(List<Integer> v) {
        // Copies v; a null v throws NullPointerException.
        users_ = new ArrayList<>(v);
    }

    /**
     * Returns whether a specific user belongs or not to the array of the requested users to sort results
     * @param user The user to search inside the array of the requested users to sort results
     * @return  <code>true</code> if the user exists, <code>false</code> otherwise
     */
    public boolean containsUser(Integer user) {
        return (users_ != null) ? users_.contains(user) : false;
    }

    /**
     * Adds a specific user to the array of the requested users to sort results
     * @param user  The user to add to the array of the requested users to sort results
     */
    public void addUser(Integer user) {
        // Created lazily; duplicates are kept.
        if (users_ == null)
            users_ = new ArrayList<>();
        users_.add(user);
    }

    /**
     * Returns the user from the index to the array of the requested users to sort results
     * @param index     The index of the user to return from the array of the requested users to sort results
     * @return  The user at the index in the array of the requested users to sort results if it exists, <code>null</code> otherwise
     */
    public Integer getUser(int index) {
        // Null only when no list exists; an out-of-range index throws.
        return (users_ != null) ? users_.get(index) : null;
    }

    /**
     * Removes a specific user from the array of the requested users to sort results
     * @param user  The user to remove from the array of the requested users to sort results
     */
    public void removeUser(Integer user) {
        // Removes by value through List.remove(Object), first match only.
        if (users_ != null)
            users_.remove(user);
    }

    /**
     * Removes all the users from the array of the requested users to sort results
     */
    public void removeAllUsers() {
        // Leaves an empty list in place, which equals distinguishes from null.
        if (users_ != null)
            users_.clear();
    }

    /**
     * Returns the rate of wine to search
     * @return  The rate of wine to search
     */
    public Integer getRate() {
        return this.rate_;
    }

    /**
     * Changes the rate of wine to search
     * @param v The new rate of wine to search
     */
    public void setRate(Integer v) {
        rate_ = v;
    }

    /**
     * Returns the requested price to sort results
     * @return  The requested price to sort results
     */
    public Price getPrice() {
        return this.price_;
    }

    /**
     * Changes the requested price to sort results
     * @param v The new requested price to sort results
     */
    public void setPrice(Price v) {
        price_ = v;
    }

    /**
     * Returns the array of the requested tags to sort results
     * @return  The array of the requested tags to sort results
     */
    public List<Integer> getTags() {
        // The internal list, null until set or added to.
        return this.tags_;
    }

    /**
     * Changes the array of the requested tags to sort results
     * @param v The new array of the requested tags to sort results
     */
    public void setTags(List<Integer> v) {
        // Copies v; a null v throws NullPointerException.
        this.tags_ = new ArrayList<>(v);
    }

    /**
     * Returns whether a specific tag belongs or not to the array of the requested tags to sort results
     * @param tag   The tag to search inside the array of the requested tags to sort results
     * @return  <code>true</code> if the tag exists, <code>false</code> otherwise
     */
    public boolean containsTag(Integer tag) {
        return (tags_ != null) ? tags_.contains(tag) : false;
    }

    /**
     * Adds a specific tag to the array of the requested tags to sort results
     * @param tag   The tag to add to the array of the requested tags to sort results
     */
    public void addTag(Integer tag) {
        // Created lazily; duplicates are kept.
        if (tags_ == null)
            tags_ = new ArrayList<>();
        tags_.add(tag);
    }

    /**
     * Returns the tag from the index to the array of the requested tags to sort results
     * @param index     The index of the tag to return from the array of the requested tags to sort results
     * @return  The tag at the index in the array of the requested tags to sort results if it exists, <code>null</code> otherwise
     */
    public Integer getTag(int index) {
        // Null only when no list exists; an out-of-range index throws.
        return (tags_ != null) ? tags_.get(index) : null;
    }

    /**
     * Removes a specific tag from the array of the requested tags to sort results
     * @param tag   The tag to remove from the array of the requested tags to sort results
     */
    public void removeTag(Integer tag) {
        // Removes by value through List.remove(Object), first match only.
        if (tags_ != null)
            tags_.remove(tag);
    }

    /**
     * Removes all the tags from the array of the requested tags to sort results
     */
    public void removeAllTags() {
        // Leaves an empty list in place, which equals distinguishes from null.
        if (tags_ != null)
            tags_.clear();
    }
}
