package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.users.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * Class representing a request data for a comment.
 * </p>
 * 
 */
@SuppressWarnings("all")
public class CommentData extends PostIdentifiableData implements Serializable, Cloneable {
	/**
	 * Serial version ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Defines a creator in order to create a CommentData given a parcel.
	 */
	public static final Parcelable.Creator<CommentData> CREATOR = getCreator(CommentData.class);

	/**
	 * Contains the content of the comment.
	 */
	private String content_;
	/**
	 * Contains the users to tag in the comment.
	 */
	private List<User> taggedUsers_;

	/**
	 * <p>
	 * Class default constructor.
	 * </p>
	 */
	public CommentData() {
		// Content and the tagged list both start null. addTaggedUser creates the list on first
		// use.
		super();
	}

	/**
	 * <p>
	 * Specific constructor: Initializes object state.
	 * </p>
	 * 
	 * @param _content
	 *            Contains the content of the comment
	 * @param _taggedUsers
	 *            Contains the users to tag in the comment.
	 */
	public CommentData(final String _content, final List<User> _taggedUsers) {
		super();
		content_ = _content;
		// Keeps the caller's list itself, not a copy, so addTaggedUser and the remove methods also
		// change that list. An unmodifiable list makes them throw UnsupportedOperationException.
		taggedUsers_ = _taggedUsers;
	}

	@Override
	public String toString() {
		final String str_ =
				String.format(Locale.US, "CommentData [content_=%s, taggedUsers_=%s, #parent=%s]", content_, taggedUsers_, super.toString());
		return str_;
	}

	/**
	 * Equal only when the parent's fields, the content and the tagged users all match. A null
	 * field matches only null, so a null list and an empty list differ. List equality follows
	 * order, so [a, b] and [b, a] differ.
	 */
	@Override
	public boolean equals(final Object _object) {
		boolean isEqual_ = _object == this;

		if(!isEqual_) {
			isEqual_ = super.equals(_object) && _object instanceof CommentData;

			if(isEqual_) {
				final CommentData convObj_ = (CommentData) _object;
				isEqual_ = (getContent() != null ? getContent().equals(convObj_.getContent()) : getContent() == convObj_.getContent()) && (getTaggedUsers() != null ? getTaggedUsers().equals(convObj_.getTaggedUsers()) : getTaggedUsers() == convObj_.getTaggedUsers());
			}
		}

		return isEqual_;
	}

	/**
	 * Copies none of this class's fields itself. Whether the tagged list ends up shared with the
	 * copy depends on the parent's clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * @return the content of the comment.
	 */
	public String getContent() {
		return content_;
	}

	/**
	 * <p>
	 * Changes the content of the comment with a new value.
	 * </p>
	 * 
	 * @param _content
	 *            The new content of the comment to set
	 */
	public void setContent(final String _content) {
		content_ = _content;
	}

	/**
	 * @return the users to tag in the comment.
	 */
	public List<User> getTaggedUsers() {
		// Returns the stored list, not a copy, so changes made through it change this comment.
		return taggedUsers_;
	}

	/**
	 * <p>
	 * Changes the users to tag in the comment with a new value.
	 * </p>
	 * 
	 * @param _taggedUsers
	 *            The new users to tag in the comment to set
	 */
	public void setTaggedUsers(final List<User> _taggedUsers) {
		// Copies the argument so later changes to the caller's list don't reach this comment. A
		// null argument throws NullPointerException rather than clearing the tags.
		taggedUsers_ = new ArrayList<>(_taggedUsers);
	}

	/**
	 * <p>
	 * Returns true if at least of the taggedUsers_'s User instances is equal to the given _taggedUser.
	 * </p>
	 * 
	 * @param _taggedUser
	 *            The User to check with
	 * @return True if at least of the taggedUsers_'s User instances is equal to the given _taggedUser.
	 */
	public boolean containsTaggedUser(final User _taggedUser) {
		// With no list yet nobody is tagged, so this gives false instead of throwing.
		return taggedUsers_ != null ? taggedUsers_.contains(_taggedUser) : false;
	}

	/**
	 * <p>
	 * Adds an User to the comment.
	 * </p>
	 * 
	 * @param _taggedUser
	 *            The User to add to the comment
	 */
	public void addTaggedUser(final User _taggedUser) {
		if(taggedUsers_ == null) {
			// Created lazily so comments built with the default constructor can still take tags.
			// Duplicates aren't checked, so the same user can be added twice.
			taggedUsers_ = new ArrayList<>();
		}
		taggedUsers_.add(_taggedUser);
	}

	/**
	 * <p>
	 * Returns the _index'th User of the comment.
	 * </p>
	 * 
	 * @param _index
	 *            The index of the User to return
	 * @return The _index'th User of the comment
	 */
	public User getTaggedUser(final int _index) {
		// Null only when no list exists. On an existing list, an index outside 0..size-1 throws
		// IndexOutOfBoundsException.
		return taggedUsers_ != null ? taggedUsers_.get(_index) : null;
	}

	/**
	 * <p>
	 * Removes an User from the comment.
	 * </p>
	 * 
	 * @param _taggedUser
	 *            The User to remove from the comment
	 */
	public void removeTaggedUser(final User _taggedUser) {
		if(taggedUsers_ != null) {
			// Removes only the first equal entry, so a user added twice stays tagged once.
			taggedUsers_.remove(_taggedUser);
		}
	}

	/**
	 * <p>
	 * Removes all the Users from the comment.
	 * </p>
	 */
	public void removeAllTaggedUsers() {
		if(taggedUsers_ != null) {
			// Empties the list but keeps it. getTaggedUsers then returns an empty list, not null,
			// and equals treats that as different from a comment that never had tags.
			taggedUsers_.clear();
		}
	}
}
