/*
 * Groups favorites operations into two kinds: three reads keyed by a UserCriteria that deliver
 * venue, post or wine lists, and three writes that each take a type-specific data object and
 * report a CommonResult. Every method returns void, so results reach the caller through the
 * ITaskResultListener passed in. The interface also inherits the members of ICancelableTask.
 */
package com.norbetec.pictawine.domains.interfaces.favorites;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.UserCriteria;
import com.norbetec.pictawine.domains.classes.data.FavoritePostData;
import com.norbetec.pictawine.domains.classes.data.FavoriteVenueData;
import com.norbetec.pictawine.domains.classes.data.FavoriteWineData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.PostsResult;
import com.norbetec.pictawine.domains.classes.results.VenuesResult;
import com.norbetec.pictawine.domains.classes.results.WinesResult;

public interface IFavoriteService extends ICancelableTask {

    void favoritesVenues(UserCriteria userCriteria, ITaskResultListener<VenuesResult> listener);

    void favoritesPosts(UserCriteria userCriteria, ITaskResultListener<PostsResult> listener);

    void favoritesWines(UserCriteria userCriteria, ITaskResultListener<WinesResult> listener);

    /**
     * The write methods share CommonResult as their reply type, unlike the reads above, which each
     * reply with a typed list result.
     */
    void favoriteWine(FavoriteWineData favoriteWineData, ITaskResultListener<CommonResult> listener);

    void favoriteVenue(FavoriteVenueData favoriteVenueData, ITaskResultListener<CommonResult> listener);

    void favoritePost(FavoritePostData favoritePostData, ITaskResultListener<CommonResult> listener);
}
