package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Class representing a request data for a comment's deletion.
 * </p>
 * 
 */
@SuppressWarnings("all")
public class DeleteCommentData extends TokenData implements Serializable, Cloneable {
	
    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Defines a creator in order to create a DeleteCommentData given a parcel.
     */
    public static final Parcelable.Creator<DeleteCommentData> CREATOR = getCreator(DeleteCommentData.class);
    
    /**
     * Contains the ID of the comment to delete.
     */
    private Integer commentId_;
    
    /**
     * <p>
     * Class default constructor.
     * </p>
     */
    public DeleteCommentData() {
        // The comment ID stays null until set.
        super();
    }
    
    /**
     * <p>
     * Specific constructor: Initializes object state.
     * </p>
     * 
     * @param _commentId
     *            Contains the ID of the comment to delete
     */
    public DeleteCommentData(final Integer _commentId) {
        super();
        commentId_ = _commentId;
    }

    @Override
    public String toString() {
    	final String str_ = String.format(Locale.US, "DeleteCommentData [commentId_=%s, #parent=%s]", commentId_, super.toString());
    	return str_;
    }

    @Override
    public boolean equals(final Object _object) {
    	boolean isEqual_ = _object == this;
    	
    	if(!isEqual_) {
    		isEqual_ = super.equals(_object) && _object instanceof DeleteCommentData;
    		
    		if(isEqual_) {
    			final DeleteCommentData convObj_ = (DeleteCommentData) _object;
    			// Uses equals rather than == on the boxed IDs. Values in -128..127 are usually
    			// cached, but two boxed 1000s can be different objects, so == would only appear to
    			// work for small IDs.
    			isEqual_ = getCommentId() != null ? getCommentId().equals(convObj_.getCommentId()) : getCommentId() == convObj_.getCommentId();
    		}
    	}
    	
        return isEqual_;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Integer values can't change, so the original and the copy may share the same ID object.
        return super.clone();
    }

    /**
     * @return the ID of the comment to delete.
     */
    public Integer getCommentId() {
        return commentId_;
    }
    
    /**
     * <p>
     * Changes the ID of the comment to delete with a new value.
     * </p>
     * 
     * @param _commentId
     *            The new ID of the comment to delete to set
     */
    public void setCommentId(final Integer _commentId) {
        // A null ID is accepted, and equals treats it as matching only another null.
        commentId_ = _commentId;
    }
}
