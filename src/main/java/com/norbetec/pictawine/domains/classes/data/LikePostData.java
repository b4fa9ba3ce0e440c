package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.likes.LikeState;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Class representing a request data for a post's like.
 * </p>
 * 
 */
@SuppressWarnings("all")
public class LikePostData extends PostIdentifiableData implements Serializable, Cloneable {
	
    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Defines a creator in order to create a LikePostData given a parcel.
     */
    public static final Parcelable.Creator<LikePostData> CREATOR = getCreator(LikePostData.class);
    
    /**
     * Contains the like state.
     */
    private LikeState state_;

    /**
     * <p>
     * Class default constructor.
     * </p>
     */
    public LikePostData() {
        super();
        // Defaults to DISLIKE, unlike FavoriteData, which defaults to ADD. A like request must set
        // its state explicitly.
        state_ = LikeState.DISLIKE;
    }

    /**
     * <p>
     * Specific constructor: Initializes object state.
     * </p>
     *
     * @param _state
     *          The like state to set
     */
    public LikePostData(final LikeState _state) {
        super();
        // A null state is kept as given. equals still works, because it compares with ==.
        state_ = _state;
    }
    
    @Override
    public String toString() {
    	final String str_ = String.format(Locale.US, "LikePostData [state_=%s, #parent=%s]", state_, super.toString());
    	return str_;
    }

    @Override
    public boolean equals(final Object _object) {
    	boolean isEqual_ = _object == this;
    	
    	if(!isEqual_) {
    		// The parent's fields are compared first. The instanceof test guards the cast below.
    		isEqual_ = super.equals(_object) && _object instanceof LikePostData;
    		
    		if(isEqual_) {
    			final LikePostData convObj_ = (LikePostData) _object;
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
     * @return the like state.
     */
    public LikeState getState() {
        return state_;
    }
    
    /**
     * <p>
     * Changes the like state with a new value.
     * </p>
     * 
     * @param _state
     *            The new like state to set
     */
    public void setState(final LikeState _state) {
        state_ = _state;
    }
}
