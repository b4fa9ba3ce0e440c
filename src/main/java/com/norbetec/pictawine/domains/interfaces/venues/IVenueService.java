/*
 * Declares the asynchronous venue operations: creating a venue, fetching one or many by criteria,
 * and listing venue types within a range. Each call delivers its typed result to a listener
 * instead of returning it. Extending ICancelableTask lets callers cancel requests in flight.
 */
package com.norbetec.pictawine.domains.interfaces.venues;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.RangeCriteria;
import com.norbetec.pictawine.domains.classes.criterias.VenueCriteria;
import com.norbetec.pictawine.domains.classes.criterias.VenuesCriteria;
import com.norbetec.pictawine.domains.classes.data.VenueData;
import com.norbetec.pictawine.domains.classes.results.VenueResult;
import com.norbetec.pictawine.domains.classes.results.VenueTypesResult;
import com.norbetec.pictawine.domains.classes.results.VenuesResult;

public interface IVenueService extends ICancelableTask {

    void addVenue(VenueData venue, ITaskResultListener<VenueResult> aListener);
    /**
     * A single lookup takes a VenueCriteria and yields a VenueResult. The list variant takes a
     * VenuesCriteria and yields a VenuesResult.
     */
    void venue(VenueCriteria criteria, ITaskResultListener<VenueResult> aListener);
    void venues(VenuesCriteria criteria, ITaskResultListener<VenuesResult> aListener);
    void venueTypes(RangeCriteria criteria, ITaskResultListener<VenueTypesResult> aListener);

}
