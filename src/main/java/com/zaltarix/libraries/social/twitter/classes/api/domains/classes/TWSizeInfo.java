package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Groups the thumb, large, medium and small TWSize variants of one media item.
 */
public class TWSizeInfo extends AbstractParcelable implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<TWSizeInfo> CREATOR = getCreator(TWSizeInfo.class);

	private TWSize thumb_;
	private TWSize large_;
	private TWSize medium_;
	private TWSize small_;

	/**
	 * Creates a new instance of TWSizeInfo
	 */
	public TWSizeInfo() {
	}

	/**
	 * Creates a new instance of TWSizeInfo
	 * @param thumb TWSize
	 * @param large TWSize
	 * @param medium TWSize
	 * @param small TWSize
	 */
	public TWSizeInfo(TWSize thumb, TWSize large, TWSize medium, TWSize small) {
		this.thumb_ = thumb;
		this.large_ = large;
		this.medium_ = medium;
		this.small_ = small;
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "SizeInfo [thumb_=%s, large_=%s, medium_=%s, small_=%s]", thumb_, large_, medium_, small_);
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		if (this != obj) {
			if (obj instanceof TWSizeInfo) {
				TWSizeInfo convObj = (TWSizeInfo)obj;
				// Each variant is compared with TWSize.equals, so equality goes down to width,
				// height and resize values. A missing variant equals only a missing variant, so
				// two instances with all four null are equal.
				result &= (this.getThumb() != null ? this.getThumb().equals(convObj.getThumb()) : this.getThumb() == convObj.getThumb());
				result &= (this.getLarge() != null ? this.getLarge().equals(convObj.getLarge()) : this.getLarge() == convObj.getLarge());
				result &= (this.getMedium() != null ? this.getMedium().equals(convObj.getMedium()) : this.getMedium() == convObj.getMedium());
				result &= (this.getSmall() != null ? this.getSmall().equals(convObj.getSmall()) : this.getSmall() == convObj.getSmall());
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (this.getThumb() != null ? this.getThumb().hashCode() : 0);
		result = 31 * result + (this.getLarge() != null ? this.getLarge().hashCode() : 0);
		result = 31 * result + (this.getMedium() != null ? this.getMedium().hashCode() : 0);
		result = 31 * result + (this.getSmall() != null ? this.getSmall().hashCode() : 0);
		return result;
	}

	@Override
    public Object clone() throws CloneNotSupportedException {
        // The four TWSize objects are shared with the clone, not copied here.
        return super.clone();
    }

	/**
	 * Returns the thumb property
	 * @return TWSize
	 */
	public TWSize getThumb() {
		return this.thumb_;
	}

	/**
	 * Updates the thumb property
	 * @param thumb TWSize
	 */
	public void setThumb(TWSize thumb) {
		this.thumb_ = thumb;
	}

	/**
	 * Returns the large property
	 * @return TWSize
	 */
	public TWSize getLarge() {
		return this.large_;
	}

	/**
	 * Updates the large property
	 * @param large TWSize
	 */
	public void setLarge(TWSize large) {
		this.large_ = large;
	}

	/**
	 * Returns the medium property
	 * @return TWSize
	 */
	public TWSize getMedium() {
		return this.medium_;
	}

	/**
	 * Updates the medium property
	 * @param medium TWSize
	 */
	public void setMedium(TWSize medium) {
		this.medium_ = medium;
	}

	/**
	 * Returns the small property
	 * @return TWSize
	 */
	public TWSize getSmall() {
		return this.small_;
	}

	/**
	 * Updates the small property
	 * @param small TWSize
	 */
	public void setSmall(TWSize small) {
		this.small_ = small;
	}
}
