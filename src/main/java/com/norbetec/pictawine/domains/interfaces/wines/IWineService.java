/*
 * Declares the asynchronous wine operations: add, edit, fetch one, fetch many. Each delivers its
 * typed result to a listener. ICancelableTask supplies cancellation.
 */
package com.norbetec.pictawine.domains.interfaces.wines;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.WineCriteria;
import com.norbetec.pictawine.domains.classes.criterias.WinesCriteria;
import com.norbetec.pictawine.domains.classes.data.WineData;
import com.norbetec.pictawine.domains.classes.data.WineEditData;
import com.norbetec.pictawine.domains.classes.results.WineResult;
import com.norbetec.pictawine.domains.classes.results.WinesResult;

public interface IWineService extends ICancelableTask {

    void addWine(WineData wine, ITaskResultListener<WineResult> aListener);
    /**
     * Editing takes a WineEditData rather than a WineData, but both report the same WineResult as
     * adding.
     */
    void editWine(WineEditData wine, ITaskResultListener<WineResult> aListener);
    void wine(WineCriteria infoIdCriteria, ITaskResultListener<WineResult> aListener);
    void wines(WinesCriteria winesCriteria, ITaskResultListener<WinesResult> aListener);

}
