package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Class representing a request data for a wine's favorite.
 * </p>
 * 
 */
@SuppressWarnings("all")
public class FavoriteWineData extends FavoriteData implements Serializable, Cloneable {
	
    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Defines a creator in order to create a FavoriteWineData given a parcel.
     */
    public static final Parcelable.Creator<FavoriteWineData> CREATOR = getCreator(FavoriteWineData.class);
    
    /**
     * Contains the ID of the wine to favorite.
     */
    private Integer wineId_;
    
    /**
     * <p>
     * Class default constructor.
     * </p>
     */
    public FavoriteWineData() {
        // The state is ADD from the parent, and the wine ID stays null.
        super();
    }
    
    /**
     * <p>
     * Specific constructor: Initializes object state.
     * </p>
     * 
     * @param _wineId
     *            Contains the ID of the wine to favorite
     */
    public FavoriteWineData(final Integer _wineId) {
        // super() has already set the state to ADD. Only the wine ID comes from the argument.
        super();
        wineId_ = _wineId;
    }

    @Override
    public String toString() {
    	final String str_ = String.format(Locale.US, "FavoriteWineData [wineId_=%s, #parent=%s]", wineId_, super.toString());
    	return str_;
    }

    @Override
    public boolean equals(final Object _object) {
    	boolean isEqual_ = _object == this;
    	
    	if(!isEqual_) {
    		// FavoriteData.equals runs first, so the favorite state must match before the wine ID
    		// is compared.
    		isEqual_ = super.equals(_object) && _object instanceof FavoriteWineData;
    		
    		if(isEqual_) {
    			final FavoriteWineData convObj_ = (FavoriteWineData) _object;
    			// Uses equals, not ==, because two boxed IDs above 127 can be distinct objects.
    			isEqual_ = getWineId() != null ? getWineId().equals(convObj_.getWineId()) : getWineId() == convObj_.getWineId();
    		}
    	}
    	
        return isEqual_;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The Integer ID can't change, so the copy may share it.
        return super.clone();
    }

    /**
     * @return the ID of the wine to favorite.
     */
    public Integer getWineId() {
        return wineId_;
    }
    
    /**
     * <p>
     * Changes the ID of the wine to favorite with a new value.
     * </p>
     * 
     * @param _wineId
     *            The new ID of the wine to favorite to set
     */
    public void setWineId(final Integer _wineId) {
        wineId_ = _wineId;
    }
}
