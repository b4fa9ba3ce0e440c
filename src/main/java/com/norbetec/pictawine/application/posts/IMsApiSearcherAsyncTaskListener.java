/*
 * Receives MsApiSearcherAsyncTask's search result, which may be null.
 */
package com.norbetec.pictawine.application.posts;

import com.moodstocks.android.Result;

public interface IMsApiSearcherAsyncTaskListener {

    public void onMsResultRetrieved(Result result);

}
