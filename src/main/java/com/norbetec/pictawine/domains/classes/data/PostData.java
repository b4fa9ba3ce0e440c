package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.addresses.Address;
import com.norbetec.pictawine.domains.classes.comments.Comment;
import com.norbetec.pictawine.domains.classes.prices.Price;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.classes.wines.Wine;
import com.norbetec.pictawine.domains.classes.wines.WineColor;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Post payload sent with the token data of the parent. Two instances are equal only if the parent
 * part and every field here match.
 */
public class PostData extends TokenData implements Serializable, Cloneable
{
	/**
	 * Keep this value while serialized instances must still load; changing it makes Java
	 * serialization reject them.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Android rebuilds a Parcelable through the public static CREATOR of the exact class, so this
	 * class declares its own rather than using the parent's.
	 */
	public static final Parcelable.Creator<PostData> CREATOR = getCreator(PostData.class);

	private Integer		   id_;											
	private Date		   date_;										
	private Integer		   ownerId_;									
	private String		   harmony_;									
	private List<Integer>  tags_;										
	private List<User>	   taggedUsers_;								
	private Integer		   rate_;										
	private Boolean		   rated_;										
	private Wine		   wine_;										
	private Venue		   venue_;										
	private Price		   price_;										
	private transient InputStream	   picture_;
	private List<Integer>  likers_;
	private Address		   address_;									
	private Comment		   details_;									
	/**
	 * Starts as NONE rather than null, but the full constructor and setColor can still set null.
	 */
	private WineColor	   color_ = WineColor.NONE;						
	private Integer		   vintage_;

	// Empty constructor
	public PostData()
	{
	}

	// Constructor with initialization
	public PostData(Integer id,
					Date date,
					Integer ownerId,
					String harmony,
					List<Integer> tags,
					List<User> taggedUsers,
					Integer rate,
					Boolean rated,
					Wine wine,
					Venue venue,
					Price price,
					InputStream picture,
					List<Integer> likers,
					Address address,
					Comment details,
					WineColor color,
					Integer vintage)
	{
		// Lists are stored as given, not copied, so later changes the caller makes to them show up
		// here. The setters copy instead. Any argument may be null.
		this.id_ = id;
		this.date_ = date;
		this.ownerId_ = ownerId;
		this.harmony_ = harmony;
		this.tags_ = tags;
		this.taggedUsers_ = taggedUsers;
		this.rate_ = rate;
		this.rated_ = rated;
		this.wine_ = wine;
		this.venue_ = venue;
		this.price_ = price;
		this.picture_ = picture;
		this.likers_ = likers;
		this.address_ = address;
		this.details_ = details;
		this.color_ = color;
		this.vintage_ = vintage;
	}

	// Object override - toString
	@Override
	public String toString()
	{
		// Locale.US keeps the output independent of the device locale. The parent text is appended
		// as #parent.
		return String.format(Locale.US, "PostData [id_=%s, date_=%s, ownerId_=%s, harmony_=%s, tags_=%s" +
											   	  ", taggedUsers_=%s, rate_=%s, rated_=%s, wine_=%s, venue_=%s" +
											   	  ", price_=%s, picture_=%s, likers_=%s, address_=%s, details_=%s" +
											   	  ", color_=%s, vintage_=%s, #parent=%s]",
											   id_, date_, ownerId_, harmony_, tags_,
											   taggedUsers_, rate_, rated_, wine_, venue_,
											   price_, picture_, likers_, address_, details_,
											   color_, vintage_, super.toString());
	}

	// Object override - equals
	@Override
	public boolean equals(Object obj)
	{
		// The same reference is equal at once. Otherwise the parent must agree and obj must be a
		// PostData before any field is compared.
		boolean isEqual = (this == obj);
		
		if ((!isEqual) && (super.equals(obj)) && (obj instanceof PostData))
		{
			final PostData convObj = (PostData)obj;
			// Each field is null-safe: two nulls match, and a null against a value does not.
			// Otherwise equals decides. Color is compared by reference with != instead. Lists
			// match only with the same elements in the same order.
			isEqual = !((getId()					!= null ? !getId().equals(convObj.getId()) 						: getId()				   != convObj.getId()) ||
					   (getDate()				!= null ? !getDate().equals(convObj.getDate()) 					: getDate()				   != convObj.getDate()) ||
					   (getOwnerId()			!= null ? !getOwnerId().equals(convObj.getOwnerId()) 			: getOwnerId()			   != convObj.getOwnerId()) ||
					   (getHarmony()			!= null ? !getHarmony().equals(convObj.getHarmony()) 			: getHarmony()			   != convObj.getHarmony()) ||
					   (getTags()				!= null ? !getTags().equals(convObj.getTags())					: getTags()				   != convObj.getTags()) ||
					   (getTaggedUsers()		!= null ? !getTaggedUsers().equals(convObj.getTaggedUsers()) 	: getTaggedUsers()		   != convObj.getTaggedUsers()) ||
					   (getRate()				!= null ? !getRate().equals(convObj.getRate()) 					: getRate()				   != convObj.getRate()) ||
					   (getRated()				!= null ? !getRated().equals(convObj.getRated()) 				: getRated()			   != convObj.getRated()) ||
					   (getWine()				!= null ? !getWine().equals(convObj.getWine()) 					: getWine()				   != convObj.getWine()) ||
					   (getVenue()				!= null ? !getVenue().equals(convObj.getVenue()) 				: getVenue()			   != convObj.getVenue()) ||
					   (getPrice()				!= null ? !getPrice().equals(convObj.getPrice()) 				: getPrice()			   != convObj.getPrice()) ||
					   (getPicture()			!= null ? !getPicture().equals(convObj.getPicture()) 			: getPicture()			   != convObj.getPicture()) ||
					   (getLikers()				!= null ? !getLikers().equals(convObj.getLikers())				: getLikers()			   != convObj.getLikers())	||
					   (getAddress()			!= null ? !getAddress().equals(convObj.getAddress()) 			: getAddress()			   != convObj.getAddress()) ||
					   (getDetails()			!= null ? !getDetails().equals(convObj.getDetails()) 			: getDetails()			   != convObj.getDetails())	||
					   (getColor()				!= convObj.getColor())																									|| 
					   (getVintage()			!= null ? !getVintage().equals(convObj.getVintage()) 			: getVintage()			   != convObj.getVintage()));
		}
		
		return isEqual;
	}

	// Object override - clone
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Returns what the parent clone builds. No field of this class is copied here.
		return super.clone();
	}

	/**
	 * 	Properties accessors.
	 * 	=====================
	 */

	/**
	 * Get post ID.
	 * 
	 * @return Post ID, or null if the property isn't set.
	 */
	public Integer getId()
	{
		return this.id_;
	}

	/**
	 * Set post ID.
	 * 
	 * @param v Post identifier
	 */
	public void setId(Integer v)
	{
		this.id_ = v;
	}

	/**
	 * Get post creation date.
	 * 
	 * @return Date of post
	 */
	public Date getDate()
	{
		return this.date_;
	}

	/**
	 * Set post creation date.
	 * 
	 * @param v Date of post
	 */
	public void setDate(Date v)
	{
		this.date_ = v;
	}

	/**
	 * Get post owner ID.
	 * 
	 * @return Post owner user ID
	 */
	public Integer getOwnerId()
	{
		return this.ownerId_;
	}

	/**
	 * Set post owner ID.
	 * 
	 * @param v Post owner user ID
	 */
	public void setOwnerId(Integer v)
	{
		this.ownerId_ = v;
	}

	/**
	 * Get post harmony text.
	 * 
	 * @return Harmony text
	 */
	public String getHarmony()
	{
		return this.harmony_;
	}

	/**
	 * Set post harmony text.
	 * 
	 * @param v Harmony text
	 */
	public void setHarmony(String v)
	{
		this.harmony_ = v;
	}

	/**
	 * Get post tags.
	 * 
	 * @return Post tags list
	 */
	public List<Integer> getTags()
	{
		return this.tags_;
	}
	
	/**
	 * Set post tags.
	 * 
	 * @param v Post tags list
	 */
	public void setTags(List<Integer> v)
	{
		// Stores a copy, so later changes to v do not reach this post. v must not be null, or
		// ArrayList throws NullPointerException.
		this.tags_ = new ArrayList<Integer>(v);
	}
	
	/**
	 * Checks if tag exists.
	 *  
	 * @param tag Tag to check
	 * @return TRUE if tag exists, otherwise FALSE
	 */
	public boolean containsTag(Integer tag)
	{
		// A missing list counts as no tags rather than as an error.
		return (this.tags_ != null ? this.tags_.contains(tag) : false);
	}
	
	/**
	 * Add specific tag.
	 * 
	 * @param tag Tag to add
	 */
	public void addTag(Integer tag)
	{
		// The list is created on the first add, so a post built empty can take tags. Duplicates
		// are kept.
		if (this.tags_ == null)
		{
			this.tags_ = new ArrayList<Integer>();
		}
		
		this.tags_.add(tag);
	}
	
	/**
	 * Get specific tag.
	 * 
	 * @param index Index of tag
	 * @return Tag, or NULL if there is no tags list
	 */
	public Integer getTag(int index)
	{
		// Returns null only when there is no list. With a list, an index outside 0..size-1 throws
		// IndexOutOfBoundsException.
		return (this.tags_ != null ? this.tags_.get(index) : null);
	}
	
	/**
	 * Remove specific tag.
	 * 
	 * @param tag Tag to remove
	 */
	public void removeTag(Integer tag)
	{
		if (this.tags_ != null)
		{
			// tag is an Integer, so List.remove(Object) runs and drops the first equal value, not
			// the element at that index. With tags [5, 0], removeTag(0) leaves [5].
			this.tags_.remove(tag);
		}
	}
	
	/**
	 * Clear all tags.
	 */
	public void removeAllTags()
	{
		if (this.tags_ != null)
		{
			// Empties the list but keeps it, so the post then holds an empty list rather than
			// null, and equals treats the two as different.
			this.tags_.clear();
		}
	}
	
	/**
	 * Get tagged users list.
	 * 
	 * @return Tagged users list
	 */
	public List<User> getTaggedUsers()
	{
		return this.taggedUsers_;
	}
	
	/**
	 * Set tagged users.
	 * 
	 * @param v Tagged users list
	 */
	public void setTaggedUsers(List<User> v)
	{
		// Copies v like setTags does. A null v throws NullPointerException.
		this.taggedUsers_ = new ArrayList<User>(v);
	}
	
	/**
	 * Checks if tagged user exists.
	 * 
	 * @param taggedUser Tagged user to check
	 * @return TRUE if tagged user exists, otherwise FALSE
	 */
	public boolean containsTaggedUser(User taggedUser)
	{
		return (this.taggedUsers_ != null ? this.taggedUsers_.contains(taggedUser) : false);
	}
	
	/**
	 * Add specific tagged user.
	 * 
	 * @param taggedUser Tagged user to add
	 */
	public void addTaggedUser(User taggedUser)
	{
		if (this.taggedUsers_ == null)
		{
			this.taggedUsers_ = new ArrayList<User>();
		}
		
		this.taggedUsers_.add(taggedUser);
	}
	
	/**
	 * Get specific tagged user.
	 * 
	 * @param index Index of tagged user
	 * @return Tagged user, or NULL if there is no tagged users list
	 */
	public User getTaggedUser(int index)
	{
		return (this.taggedUsers_ != null ? this.taggedUsers_.get(index) : null);
	}
	
	/**
	 * Remove specific tagged user.
	 * 
	 * @param taggedUser Tagged user to remove
	 */
	public void removeTaggedUser(User taggedUser)
	{
		if (this.taggedUsers_ != null)
		{
			// Removes the first entry equal to taggedUser, so matching depends on User.equals.
			this.taggedUsers_.remove(taggedUser);
		}
	}
	
	/**
	 * Clear all tagged users.
	 */
	public void removeAllTaggedUsers()
	{
		if (this.taggedUsers_ != null)
		{
			this.taggedUsers_.clear();
		}
	}
	
	/**
	 * Get post rate.
	 * 
	 * @return Post rate
	 */
	public Integer getRate()
	{
		return this.rate_;
	}
	
	/**
	 * Set post rate.
	 * 
	 * @param v Post rate
	 */
	public void setRate(Integer v)
	{
		this.rate_ = v;
	}
	
	/**
	 * Get rated flag.
	 * 
	 * @return Is post rated
	 */
	public Boolean getRated()
	{
		return this.rated_;
	}
	
	/**
	 * Set rated flag.
	 * 
	 * @param v Is post rated
	 */
	public void setRated(Boolean v)
	{
		this.rated_ = v;
	}
	
	/**
	 * Get post wine details.
	 * 
	 * @return Post wine details
	 */
	public Wine getWine()
	{
		return this.wine_;
	}
	
	/**
	 * Set post wine details.
	 * 
	 * @param v Post wine details
	 */
	public void setWine(Wine v)
	{
		this.wine_ = v;
	}
	
	/**
	 * Get post venue details.
	 * 
	 * @return Post venue details
	 */
	public Venue getVenue()
	{
		return this.venue_;
	}
	
	/**
	 * Set post venue details.
	 * 
	 * @param v Post venue details
	 */
	public void setVenue(Venue v)
	{
		this.venue_ = v;
	}
	
	/**
	 * Get post price.
	 * 
	 * @return Post price
	 */
	public Price getPrice()
	{
		return this.price_;
	}
	
	/**
	 * Set post price.
	 * 
	 * @param v Post price
	 */
	public void setPrice(Price v)
	{
		this.price_ = v;
	}
	
	/**
	 * Get post picture.
	 * 
	 * @return Post image
	 */
	public InputStream getPicture()
	{
		return this.picture_;
	}
	
	/**
	 * Set post picture.
	 * 
	 * @param v Post image stream
	 */
	public void setPicture(InputStream v)
	{
		this.picture_ = v;
	}
	
	/**
	 * Get post likers list.
	 * 
	 * @return Post likers list
	 */
	public List<Integer> getLikers()
	{
		return this.likers_;
	}
	
	/**
	 * Set likers list.
	 * 
	 * @param v Likers list
	 */
	public void setLikers(List<Integer> v)
	{
		// Copies v. A null v throws NullPointerException.
		this.likers_ = new ArrayList<Integer>(v);
	}
	
	/**
	 * Checks if liker exists.
	 * 
	 * @param liker Liker to check
	 * @return TRUE if liker exists, otherwise FALSE
	 */
	public boolean containsLiker(Integer liker)
	{
		return (this.likers_ != null ? this.likers_.contains(liker) : false);
	}
	
	/**
	 * Add specific liker.
	 * 
	 * @param liker Liker to add
	 */
	public void addLiker(Integer liker)
	{
		if (this.likers_ == null)
		{
			// Created on the first add. Adding the same ID twice stores it twice.
			this.likers_ = new ArrayList<Integer>();
		}
		
		this.likers_.add(liker);
	}
	
	/**
	 * Get specific liker.
	 * 
	 * @param index Index of liker
	 * @return Liker, or NULL if there is no likers list
	 */
	public Integer getLiker(int index)
	{
		// Same rule as getTag: null without a list, and an exception for a bad index.
		return (this.likers_ != null ? this.likers_.get(index) : null);
	}
	
	/**
	 * Remove specific liker.
	 * 
	 * @param liker Liker to remove
	 */
	public void removeLiker(Integer liker)
	{
		if (this.likers_ != null)
		{
			// liker is an Integer, so the value is removed, not an index. With likers [3, 1],
			// removeLiker(1) leaves [3].
			this.likers_.remove(liker);
		}
	}
	
	/**
	 * Clear all likers.
	 */
	public void removeAllLikers()
	{
		if (this.likers_ != null)
		{
			this.likers_.clear();
		}
	}
	
	/**
	 * Get post address details.
	 * 
	 * @return Post address details
	 */
	public Address getAddress()
	{
		return this.address_;
	}
	
	/**
	 * Set post address details.
	 * 
	 * @param v Post address details
	 */
	public void setAddress(Address v)
	{
		this.address_ = v;
	}
	
	/**
	 * Get post detailed comment.
	 * 
	 * @return Post detailed comment
	 */
	public Comment getDetails()
	{
		return this.details_;
	}
	
	/**
	 * Set post detailed comment.
	 * 
	 * @param v Post detailed comment
	 */
	public void setDetails(Comment v)
	{
		this.details_ = v;
	}
	
	/**
	 * Get post color.
	 * 
	 * @return Post color
	 */
	public WineColor getColor()
	{
		return this.color_;
	}
	
	/**
	 * Set post color.
	 * 
	 * @param v Post color
	 */
	public void setColor(WineColor v)
	{
		this.color_ = v;
	}
	
	/**
	 * Get post vintage.
	 * 
	 * @return Post vintage
	 */
	public Integer getVintage()
	{
		return this.vintage_;
	}
	
	/**
	 * Set post vintage.
	 * 
	 * @param v Post vintage
	 */
	public void setVintage(Integer v)
	{
		this.vintage_ = v;
	}
}
