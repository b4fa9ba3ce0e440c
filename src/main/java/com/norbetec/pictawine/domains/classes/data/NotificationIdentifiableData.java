package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Class representing a request data for a notification's identifier.
 * </p>
 * 
 */
@SuppressWarnings("all")
public class NotificationIdentifiableData extends TokenData implements Serializable, Cloneable {
	
    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Defines a creator in order to create a NotificationIdentifiableData given a parcel.
     */
    public static final Parcelable.Creator<NotificationIdentifiableData> CREATOR = getCreator(NotificationIdentifiableData.class);
    
    /**
     * Contains the ID of the notification to identify.
     */
    private Integer notificationId_;
    
    /**
     * <p>
     * Class default constructor.
     * </p>
     */
    public NotificationIdentifiableData() {
        // The notification ID stays null until set.
        super();
    }
    
    /**
     * <p>
     * Specific constructor: Initializes object state.
     * </p>
     * 
     * @param _notificationId
     *            Contains the ID of the notification to identify
     */
    public NotificationIdentifiableData(final Integer _notificationId) {
        super();
        notificationId_ = _notificationId;
    }

    @Override
    public String toString() {
    	// An unset ID prints as "null". Locale.US keeps the output independent of the device
    	// locale.
    	final String str_ = String.format(Locale.US, "NotificationIdentifiableData [notificationId_=%s, #parent=%s]", notificationId_, super.toString());
    	return str_;
    }

    @Override
    public boolean equals(final Object _object) {
    	boolean isEqual_ = _object == this;
    	
    	if(!isEqual_) {
    		// The parent's fields are compared first. The instanceof test guards the cast below.
    		isEqual_ = super.equals(_object) && _object instanceof NotificationIdentifiableData;
    		
    		if(isEqual_) {
    			final NotificationIdentifiableData convObj_ = (NotificationIdentifiableData) _object;
    			// Uses equals, not ==: two boxed 1000s can be distinct objects, while small values
    			// are usually cached, so == would only appear to work for low IDs. A null ID
    			// matches only null.
    			isEqual_ = getNotificationId() != null ? getNotificationId().equals(convObj_.getNotificationId()) : getNotificationId() == convObj_.getNotificationId();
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
     * @return the ID of the notification to identify.
     */
    public Integer getNotificationId() {
        return notificationId_;
    }
    
    /**
     * <p>
     * Changes the ID of the notification to identify with a new value.
     * </p>
     * 
     * @param _notificationId
     *            The new ID of the notification to identify to set
     */
    public void setNotificationId(final Integer _notificationId) {
        // A null ID is accepted, and equals treats it as matching only another null.
        notificationId_ = _notificationId;
    }
}
