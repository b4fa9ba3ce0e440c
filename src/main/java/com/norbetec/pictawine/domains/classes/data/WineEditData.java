/*
 * Extends wine details with a PostData reference. It inherits all of WineData's fields and equals,
 * so the post is ignored in comparisons.
 */
package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

public class WineEditData extends WineData
{
    /**
     * Needed so unparceling builds WineEditData rather than plain WineData.
     */
    public static final Parcelable.Creator<WineEditData> CREATOR = getCreator(WineEditData.class);

    @Override
    public String toString()
    {
        // Prints only the post, not the inherited wine fields.
        return "WineEditData{" +
                "postData_=" + postData_ +
                '}';
    }

    public PostData getPostData()
    {
        return postData_;
    }
    public void setPostData(PostData postData)
    {
        postData_ = postData;
    }
    // Fields
    private PostData postData_;
}
