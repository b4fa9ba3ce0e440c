package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Class representing a request data for a post's favorite.
 * </p>
 * 
 */
@SuppressWarnings("all")
public class FavoritePostData extends FavoriteData implements Serializable, Cloneable {
	
    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Defines a creator in order to create a FavoritePostData given a parcel.
     */
    public static final Parcelable.Creator<FavoritePostData> CREATOR = getCreator(FavoritePostData.class);
    
    /**
     * Contains the ID of the post to favorite.
     */
    private Integer postId_;
    
    /**
     * <p>
     * Class default constructor.
     * </p>
     */
    public FavoritePostData() {
        // The state is ADD from the parent, and the post ID stays null.
        super();
    }
    
    /**
     * <p>
     * Specific constructor: Initializes object state.
     * </p>
     * 
     * @param _postId
     *            Contains the ID of the post to favorite
     */
    public FavoritePostData(final Integer _postId) {
        // super() has already set the state to ADD. Only the post ID comes from the argument.
        super();
        postId_ = _postId;
    }

    @Override
    public String toString() {
    	final String str_ = String.format(Locale.US, "FavoritePostData [postId_=%s, #parent=%s]", postId_, super.toString());
    	return str_;
    }

    @Override
    public boolean equals(final Object _object) {
    	boolean isEqual_ = _object == this;
    	
    	if(!isEqual_) {
    		// FavoriteData.equals runs first, so the favorite state must match before the post ID
    		// is compared.
    		isEqual_ = super.equals(_object) && _object instanceof FavoritePostData;
    		
    		if(isEqual_) {
    			final FavoritePostData convObj_ = (FavoritePostData) _object;
    			// Uses equals, not ==, because two boxed IDs above 127 can be distinct objects.
    			isEqual_ = getPostId() != null ? getPostId().equals(convObj_.getPostId()) : getPostId() == convObj_.getPostId();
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
     * @return the ID of the post to favorite.
     */
    public Integer getPostId() {
        return postId_;
    }
    
    /**
     * <p>
     * Changes the ID of the post to favorite with a new value.
     * </p>
     * 
     * @param _postId
     *            The new ID of the post to favorite to set
     */
    public void setPostId(final Integer _postId) {
        postId_ = _postId;
    }
}
