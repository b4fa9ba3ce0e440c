package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.net.URL;
import java.util.Locale;

/**
 * A place extends AbstractParcelable directly rather than TWIdentifiable; its identity is the
 * String id_ alone.
 */
public class TWPlace extends AbstractParcelable implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	/**
	 * Android rebuilds parcels through this public static CREATOR field.
	 */
	public static final Parcelable.Creator<TWPlace> CREATOR = getCreator(TWPlace.class);

	private String id_;
	private TWBoundingBox boundingBox_;
	private String country_;
	private String countryCode_;
	private String fullName_;
	private String name_;
	private String placeType_;
	private URL url_;

	/**
	 * Creates a new instance of TWPlace
	 */
	public TWPlace() {
	}

	/**
	 * Creates a new instance of TWPlace
	 * @param id String
	 * @param boundingBox TWBoundingBox
	 * @param country String
	 * @param countryCode String
	 * @param fullName String
	 * @param name String
	 * @param placeType String
	 * @param url URL
	 */
	public TWPlace(String id, TWBoundingBox boundingBox, String country, String countryCode, String fullName, String name, String placeType, URL url) {
		this.id_ = id;
		this.boundingBox_ = boundingBox;
		this.country_ = country;
		this.countryCode_ = countryCode;
		this.fullName_ = fullName;
		this.name_ = name;
		this.placeType_ = placeType;
		this.url_ = url;
	}

	@Override
	public String toString() {
		// Unlike TWMedia and TWTweet, no super.toString part is appended.
		return String.format(Locale.US, "Place [id_=%s, boundingBox_=%s, country_=%s, countryCode_=%s, fullName_=%s, name_=%s, placeType_=%s, url_=%s]", id_, boundingBox_, country_, countryCode_, fullName_, name_, placeType_, url_);
	}

	@Override
	public boolean equals(Object obj) {
		// Places are equal when their ids are equal; every other field is ignored, so two places
		// with the same id but different names compare equal.
		boolean result = true;
		if (this != obj) {
			if (obj instanceof TWPlace) {
				TWPlace convObj = (TWPlace)obj;
				if (this.getId() != null) {
					result = this.getId().equals(convObj.getId());
				} else if (this.getId() != convObj.getId()) {
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		return (this.getId() == null) ? 0 : this.getId().hashCode();
	}

	@Override
    public Object clone() throws CloneNotSupportedException {
        // boundingBox_ is shared with the clone, not copied here.
        return super.clone();
    }

	/**
	 * Returns the id property
	 * @return String
	 */
	public String getId() {
		return this.id_;
	}

	/**
	 * Updates the id property
	 * @param id String
	 */
	public void setId(String id) {
		this.id_ = id;
	}

	/**
	 * Returns the boundingBox property
	 * @return TWBoundingBox
	 */
	public TWBoundingBox getBoundingBox() {
		return this.boundingBox_;
	}

	/**
	 * Updates the boundingBox property
	 * @param boundingBox TWBoundingBox
	 */
	public void setBoundingBox(TWBoundingBox boundingBox) {
		this.boundingBox_ = boundingBox;
	}

	/**
	 * Returns the country property
	 * @return String
	 */
	public String getCountry() {
		return this.country_;
	}

	/**
	 * Updates the country property
	 * @param country String
	 */
	public void setCountry(String country) {
		this.country_ = country;
	}

	/**
	 * Returns the countryCode property
	 * @return String
	 */
	public String getCountryCode() {
		return this.countryCode_;
	}

	/**
	 * Updates the countryCode property
	 * @param countryCode String
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode_ = countryCode;
	}

	/**
	 * Returns the fullName property
	 * @return String
	 */
	public String getFullName() {
		return this.fullName_;
	}

	/**
	 * Updates the fullName property
	 * @param fullName String
	 */
	public void setFullName(String fullName) {
		this.fullName_ = fullName;
	}

	/**
	 * Returns the name property
	 * @return String
	 */
	public String getName() {
		return this.name_;
	}

	/**
	 * Updates the name property
	 * @param name String
	 */
	public void setName(String name) {
		this.name_ = name;
	}

	/**
	 * Returns the placeType property
	 * @return String
	 */
	public String getPlaceType() {
		return this.placeType_;
	}

	/**
	 * Updates the placeType property
	 * @param placeType String
	 */
	public void setPlaceType(String placeType) {
		this.placeType_ = placeType;
	}

	/**
	 * Returns the url property
	 * @return URL
	 */
	public URL getUrl() {
		return this.url_;
	}

	/**
	 * Updates the url property
	 * @param url URL
	 */
	public void setUrl(URL url) {
		this.url_ = url;
	}
}
