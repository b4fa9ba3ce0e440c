package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Model of one media entry. Identity comes from TWIdentifiable, and the class is both Parcelable
 * and Serializable, so any field change affects both stored forms.
 */
public class TWMedia extends TWIdentifiable implements Serializable, Cloneable {

	/**
	 * Fixed at 1 so previously serialized instances still read back; changing it makes those
	 * stored forms unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Android rebuilds parcels through a public static field named CREATOR; getCreator is keyed by
	 * this class literal, so a copied line needs its own class.
	 */
	public static final Parcelable.Creator<TWMedia> CREATOR = getCreator(TWMedia.class);

	private URL url_;
	private URL displayUrl_;
	private URL expandedUrl_;
	private List<Integer> indices_;
	private URL mediaUrl_;
	private URL mediaUrlHttps_;
	private TWSizeInfo sizes_;
	/**
	 * The Long id and its String form are set independently; nothing here keeps the two
	 * consistent.
	 */
	private Long sourceStatusId_;
	private String sourceStatusIdStr_;
	private String type_;

	/**
	 * Creates a new instance of TWMedia
	 */
	public TWMedia() {
	}

	/**
	 * Creates a new instance of TWMedia
	 * @param url URL
	 * @param displayUrl URL
	 * @param expandedUrl URL
	 * @param indices List<Integer>
	 * @param mediaUrl URL
	 * @param mediaUrlHttps URL
	 * @param sizes TWSizeInfo
	 * @param sourceStatusId Long
	 * @param sourceStatusIdStr String
	 * @param type String
	 */
	public TWMedia(URL url, URL displayUrl, URL expandedUrl, List<Integer> indices, URL mediaUrl, URL mediaUrlHttps, TWSizeInfo sizes, Long sourceStatusId, String sourceStatusIdStr, String type) {
		this.url_ = url;
		this.displayUrl_ = displayUrl;
		this.expandedUrl_ = expandedUrl;
		// The constructor keeps the caller's list itself, so later edits to that list show up
		// here; setIndices copies instead.
		this.indices_ = indices;
		this.mediaUrl_ = mediaUrl;
		this.mediaUrlHttps_ = mediaUrlHttps;
		this.sizes_ = sizes;
		this.sourceStatusId_ = sourceStatusId;
		this.sourceStatusIdStr_ = sourceStatusIdStr;
		this.type_ = type;
	}

	@Override
	public String toString() {
		// super.toString is appended as #parent so inherited fields appear too; Locale.US keeps
		// the text the same on every device locale.
		return String.format(Locale.US, "Media [url_=%s, displayUrl_=%s, expandedUrl_=%s, indices_=%s, mediaUrl_=%s, mediaUrlHttps_=%s, sizes_=%s, sourceStatusId_=%s, sourceStatusIdStr_=%s, type_=%s, #parent=%s]", url_, displayUrl_, expandedUrl_, indices_, mediaUrl_, mediaUrlHttps_, sizes_, sourceStatusId_, sourceStatusIdStr_, type_, super.toString());
	}

	@Override
    public Object clone() throws CloneNotSupportedException {
        // indices_ is copied; sizes_ is shared with the clone, not copied here.
        TWMedia copy = (TWMedia) super.clone();
        if (this.indices_ != null) {
            copy.indices_ = new ArrayList<>(this.indices_);
        }
        return copy;
    }

	/**
	 * Returns the URL property
	 * @return URL
	 */
	public URL getUrl() {
		return this.url_;
	}

	/**
	 * Updates the URL property
	 * @param url URL
	 */
	public void setUrl(URL url) {
		this.url_ = url;
	}

	/**
	 * Returns the displayUrl property
	 * @return URL
	 */
	public URL getDisplayUrl() {
		return this.displayUrl_;
	}

	/**
	 * Updates the displayUrl property
	 * @param displayUrl URL
	 */
	public void setDisplayUrl(URL displayUrl) {
		this.displayUrl_ = displayUrl;
	}

	/**
	 * Returns the expandedUrl property
	 * @return URL
	 */
	public URL getExpandedUrl() {
		return this.expandedUrl_;
	}

	/**
	 * Updates the expandedUrl property
	 * @param expandedUrl URL
	 */
	public void setExpandedUrl(URL expandedUrl) {
		this.expandedUrl_ = expandedUrl;
	}

	/**
	 * Returns the indices property
	 * @return List<Integer>
	 */
	public List<Integer> getIndices() {
		return this.indices_;
	}

	/**
	 * Updates the indices property
	 * @param indices List<Integer>
	 */
	public void setIndices(List<Integer> indices) {
		// Copies the argument so the caller's list stays independent. A null argument throws
		// NullPointerException from the ArrayList constructor; use removeAllIndices to empty the
		// list instead.
		this.indices_ = new ArrayList<Integer>(indices);
	}

	/**
	 * Checks if the indices_ collection contains an indice_ object
	 * @param indice_ Integer
	 * @return boolean
	 */
	public boolean containsIndice(Integer indice_) {
		// An absent list counts as empty.
		return (this.indices_ != null ? this.indices_.contains(indice_) : false);
	}

	/**
	 * Adds an indice object to the indices_ collection
	 * @param indice_ Integer
	 */
	public void addIndice(Integer indice_) {
		// The list is created on first add; duplicates and nulls are kept.
		if (this.indices_ == null) {
			this.indices_ = new ArrayList<Integer>();
		}
		this.indices_.add(indice_);
	}

	/**
	 * Returns an indice object from the indices_ collection
	 * @param index int
	 * @return Integer
	 */
	public Integer getIndice(int index) {
		// Null here means either no list or a stored null. With a list present, an out-of-range
		// index throws IndexOutOfBoundsException.
		return (this.indices_ != null ? this.indices_.get(index) : null);
	}

	/**
	 * Removes an indice object from the indices_ collection
	 * @param indice_ Integer
	 */
	public void removeIndice(Integer indice_) {
		if (this.indices_ != null) {
			// The Integer parameter selects List.remove(Object), so this removes by value, not by
			// position: with [5, 10], removeIndice(10) leaves [5]. Only the first match is
			// removed.
			this.indices_.remove(indice_);
		}
	}

	/**
	 * Removes all objects from the indices_ collection
	 */
	public void removeAllIndices() {
		if (this.indices_ != null) {
			// Leaves an empty list rather than null, so getIndice(0) then throws instead of
			// returning null.
			this.indices_.clear();
		}
	}

	/**
	 * Returns the mediaUrl property
	 * @return URL
	 */
	public URL getMediaUrl() {
		return this.mediaUrl_;
	}

	/**
	 * Updates the mediaUrl property
	 * @param mediaUrl URL
	 */
	public void setMediaUrl(URL mediaUrl) {
		this.mediaUrl_ = mediaUrl;
	}

	/**
	 * Returns the mediaUrlHttps property
	 * @return URL
	 */
	public URL getMediaUrlHttps() {
		return this.mediaUrlHttps_;
	}

	/**
	 * Updates the mediaUrlHttps property
	 * @param mediaUrlHttps URL
	 */
	public void setMediaUrlHttps(URL mediaUrlHttps) {
		this.mediaUrlHttps_ = mediaUrlHttps;
	}

	/**
	 * Returns the sizes property
	 * @return TWSizeInfo
	 */
	public TWSizeInfo getSizes() {
		return this.sizes_;
	}

	/**
	 * Updates the sizes property
	 * @param sizes TWSizeInfo
	 */
	public void setSizes(TWSizeInfo sizes) {
		this.sizes_ = sizes;
	}

	/**
	 * Returns the sourceStatusId property
	 * @return Long
	 */
	public Long getSourceStatusId() {
		return this.sourceStatusId_;
	}

	/**
	 * Updates the sourceStatusId property
	 * @param sourceStatusId Long
	 */
	public void setSourceStatusId(Long sourceStatusId) {
		this.sourceStatusId_ = sourceStatusId;
	}

	/**
	 * Returns the sourceStatusIdStr property
	 * @return String
	 */
	public String getSourceStatusIdStr() {
		return this.sourceStatusIdStr_;
	}

	/**
	 * Updates the sourceStatusIdStr property
	 * @param sourceStatusIdStr String
	 */
	public void setSourceStatusIdStr(String sourceStatusIdStr) {
		this.sourceStatusIdStr_ = sourceStatusIdStr;
	}

	/**
	 * Returns the type property
	 * @return String
	 */
	public String getType() {
		return this.type_;
	}

	/**
	 * Updates the type property
	 * @param type String
	 */
	public void setType(String type) {
		this.type_ = type;
	}
}
