package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.favorites.FavoriteState;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Class representing a request data for a favorite.
 * </p>
 * 
 */
@SuppressWarnings("all")
public class FavoriteData extends TokenData implements Serializable, Cloneable {
	
    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Defines a creator in order to create a FavoriteData given a parcel.
     */
    public static final Parcelable.Creator<FavoriteData> CREATOR = getCreator(FavoriteData.class);
    
    /**
     * Contains the favorite state.
     */
    private FavoriteState state_;

    /**
     * <p>
     * Class default constructor.
     * </p>
     */
    public FavoriteData() {
        super();
        // Defaults to ADD. Subclasses built through their no-arg or ID-only constructors therefore
        // request an add unless setState is called.
        state_ = FavoriteState.ADD;
    }

    /**
     * <p>
     * Specific constructor: Initializes object state.
     * </p>
     *
     * @param _state
     *          The favorite state to set
     */
    public FavoriteData(final FavoriteState _state) {
        super();
        // A null state is kept as given. equals still works, because it compares with ==.
        state_ = _state;
    }

    @Override
    public String toString() {
    	final String str_ = String.format(Locale.US, "FavoriteData [state_=%s, #parent=%s]", state_, super.toString());
    	return str_;
    }

    @Override
    public boolean equals(final Object _object) {
    	boolean isEqual_ = _object == this;
    	
    	if(!isEqual_) {
    		isEqual_ = super.equals(_object) && _object instanceof FavoriteData;
    		
    		if(isEqual_) {
    			final FavoriteData convObj_ = (FavoriteData) _object;
    			// Enum constants are single instances, so == is enough here, and it also handles
    			// null on either side.
    			isEqual_ = getState() == convObj_.getState();
    		}
    	}
    	
        return isEqual_;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The enum state is shared with the copy, which is fine because constants are singletons.
        return super.clone();
    }

    /**
     * @return the favorite state.
     */
    public FavoriteState getState() {
        return state_;
    }
    
    /**
     * <p>
     * Changes the favorite state with a new value.
     * </p>
     * 
     * @param _state
     *            The new favorite state to set
     */
    public void setState(final FavoriteState _state) {
        state_ = _state;
    }
}
