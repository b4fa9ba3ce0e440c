package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * One size variant of a media item: width, height and resize mode.
 */
public class TWSize extends AbstractParcelable implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<TWSize> CREATOR = getCreator(TWSize.class);

	private Integer w_;
	private Integer h_;
	private String resize_;

	/**
	 * Creates a new instance of TWSize
	 */
	public TWSize() {
	}

	/**
	 * Creates a new instance of TWSize
	 * @param w Integer
	 * @param h Integer
	 * @param resize String
	 */
	public TWSize(Integer w, Integer h, String resize) {
		this.w_ = w;
		this.h_ = h;
		this.resize_ = resize;
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "Size [w_=%s, h_=%s, resize_=%s]", w_, h_, resize_);
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		if (this != obj) {
			if (obj instanceof TWSize) {
				TWSize convObj = (TWSize)obj;
				// Every field must match. A null field on this side matches only null on the
				// other. Integer.equals compares values, so (600, 400, "fit") equals a separately
				// built (600, 400, "fit") but not (600, null, "fit").
				result &= (this.getW() != null ? this.getW().equals(convObj.getW()) : this.getW() == convObj.getW());
				result &= (this.getH() != null ? this.getH().equals(convObj.getH()) : this.getH() == convObj.getH());
				result &= (this.getResize() != null ? this.getResize().equals(convObj.getResize()) : this.getResize() == convObj.getResize());
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (this.getW() != null ? this.getW().hashCode() : 0);
		result = 31 * result + (this.getH() != null ? this.getH().hashCode() : 0);
		result = 31 * result + (this.getResize() != null ? this.getResize().hashCode() : 0);
		return result;
	}

	@Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

	/**
	 * Returns the w property
	 * @return Integer
	 */
	public Integer getW() {
		return this.w_;
	}

	/**
	 * Updates the w property
	 * @param w Integer
	 */
	public void setW(Integer w) {
		this.w_ = w;
	}

	/**
	 * Returns the h property
	 * @return Integer
	 */
	public Integer getH() {
		return this.h_;
	}

	/**
	 * Updates the h property
	 * @param h Integer
	 */
	public void setH(Integer h) {
		this.h_ = h;
	}

	/**
	 * Returns the resize property
	 * @return String
	 */
	public String getResize() {
		return this.resize_;
	}

	/**
	 * Updates the resize property
	 * @param resize String
	 */
	public void setResize(String resize) {
		this.resize_ = resize;
	}
}
