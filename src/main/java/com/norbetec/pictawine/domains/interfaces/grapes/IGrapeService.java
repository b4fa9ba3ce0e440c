/*
 * Declares one lookup that takes a SearchCriteria and passes a GrapesResult to the supplied
 * listener, because the method itself returns void.
 */
package com.norbetec.pictawine.domains.interfaces.grapes;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.classes.results.GrapesResult;

public interface IGrapeService extends ICancelableTask {

    void grapes(SearchCriteria searchCriteria, ITaskResultListener<GrapesResult> listener);

}
