/*
 * Declares a country lookup driven by a SearchCriteria, and also carries the ICancelableTask
 * contract.
 */
package com.norbetec.pictawine.domains.interfaces.addresses;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.classes.results.CountriesResult;

public interface IAddressService extends ICancelableTask {
    /**
     * The outcome arrives as a CountriesResult passed to the listener, not as a return value.
     */
    void countries(SearchCriteria criteria, ITaskResultListener<CountriesResult> listener);
}
