/*
 * Declares one lookup that takes a SearchCriteria and hands a CurrenciesResult to the given
 * listener; because it returns void, callers read the outcome from that listener.
 */
package com.norbetec.pictawine.domains.interfaces.currencies;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.classes.results.CurrenciesResult;

public interface ICurrencyService extends ICancelableTask {

    void currencies(SearchCriteria searchCriteria, ITaskResultListener<CurrenciesResult> listener);
}
