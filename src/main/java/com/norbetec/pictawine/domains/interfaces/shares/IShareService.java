/*
 * Declares six share actions, pairing three subjects (users, posts and venues) with two social
 * networks. Each takes a subject-specific identifiable data object and reports a CommonResult
 * through its listener.
 */
package com.norbetec.pictawine.domains.interfaces.shares;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.data.SharePostIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.ShareUserIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.ShareVenueIdentifiableData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;

public interface IShareService extends ICancelableTask {

    /**
     * Both user methods take the same ShareUserIdentifiableData type, so one object can be passed
     * to either network's method.
     */
    void shareUserViaFacebook(ShareUserIdentifiableData shareUserIdentifiableData, ITaskResultListener<CommonResult> listener);

    void shareUserViaTwitter(ShareUserIdentifiableData shareUserIdentifiableData, ITaskResultListener<CommonResult> listener);

    /**
     * The post pair lists the Twitter variant before Facebook, the reverse of the user and venue
     * pairs; declaration order has no effect on behavior.
     */
    void sharePostViaTwitter(SharePostIdentifiableData sharePostIdentifiableData, ITaskResultListener<CommonResult> listener);

    void sharePostViaFacebook(SharePostIdentifiableData sharePostIdentifiableData, ITaskResultListener<CommonResult> listener);

    void shareVenueViaTwitter(ShareVenueIdentifiableData shareVenueIdentifiableData, ITaskResultListener<CommonResult> listener);

    void shareVenueViaFacebook(ShareVenueIdentifiableData shareVenueIdentifiableData, ITaskResultListener<CommonResult> listener);
}
