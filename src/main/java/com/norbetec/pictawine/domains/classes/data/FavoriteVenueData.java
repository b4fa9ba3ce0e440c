package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Class representing a request data for a venue's favorite.
 * </p>
 * 
 */
@SuppressWarnings("all")
public class FavoriteVenueData extends FavoriteData implements Serializable, Cloneable {
	
    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Defines a creator in order to create a FavoriteVenueData given a parcel.
     */
    public static final Parcelable.Creator<FavoriteVenueData> CREATOR = getCreator(FavoriteVenueData.class);
    
    /**
     * Contains the ID of the venue to favorite.
     */
    private Integer venueId_;
    
    /**
     * Contains the foursquare ID of the venue to update.
     */
    private String foursquareId_;
    
    /**
     * <p>
     * Class default constructor.
     * </p>
     */
    public FavoriteVenueData() {
        // The state is ADD from the parent, and both IDs stay null.
        super();
    }
    
    /**
     * <p>
     * Specific constructor: Initializes object state.
     * </p>
     * 
     * @param _venueId
     *            Contains the ID of the venue to favorite
     * @param _foursquareId
     *            Contains the foursquare ID of the venue to update
     */
    public FavoriteVenueData(final Integer _venueId, final String _foursquareId) {
        // super() has already set the state to ADD. Only the two IDs come from the arguments.
        super();
        venueId_ = _venueId;
        // Both IDs are kept as given. Nothing here requires either one to be non-null or the two
        // to agree.
        foursquareId_ = _foursquareId;
    }

    @Override
    public String toString() {
    	final String str_ = String.format(Locale.US, "FavoriteVenueData [venueId_=%s, foursquareId_=%s, #parent=%s]", venueId_, foursquareId_, super.toString());
    	return str_;
    }

    @Override
    public boolean equals(final Object _object) {
    	boolean isEqual_ = _object == this;
    	
    	if(!isEqual_) {
    		// FavoriteData.equals runs first, so the favorite state must match before either ID is
    		// compared.
    		isEqual_ = super.equals(_object) && _object instanceof FavoriteVenueData;
    		
    		if(isEqual_) {
    			final FavoriteVenueData convObj_ = (FavoriteVenueData) _object;
    			// Both IDs must match. A venue with the same venueId but a different foursquareId
    			// is not equal. Uses equals, not ==, so boxed IDs above 127 still compare by
    			// value.
    			isEqual_ = (getVenueId() != null ? getVenueId().equals(convObj_.getVenueId()) : getVenueId() == convObj_.getVenueId()) && (getFoursquareId() != null ? getFoursquareId().equals(convObj_.getFoursquareId()) : getFoursquareId() == convObj_.getFoursquareId());
    		}
    	}
    	
        return isEqual_;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Integer and String fields can't change, so the copy may share them.
        return super.clone();
    }

    /**
     * @return the ID of the venue to favorite.
     */
    public Integer getVenueId() {
        return venueId_;
    }
    
    /**
     * <p>
     * Changes the ID of the venue to favorite with a new value.
     * </p>
     * 
     * @param _venueId
     *            The new ID of the venue to favorite to set
     */
    public void setVenueId(final Integer _venueId) {
        venueId_ = _venueId;
    }
    
    /**
     * @return the foursquare ID of the venue to update.
     */
    public String getFoursquareId() {
        return foursquareId_;
    }
    
    /**
     * <p>
     * Changes the foursquare ID of the venue to update with a new value.
     * </p>
     * 
     * @param _foursquareId
     *            The new foursquare ID of the venue to update to set
     */
    public void setFoursquareId(final String _foursquareId) {
        // Stored as given, with no check against the venue ID.
        foursquareId_ = _foursquareId;
    }
}
