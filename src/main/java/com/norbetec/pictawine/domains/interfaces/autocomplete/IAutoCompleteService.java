/*
 * Declares two suggestion lookups, one for tags and one for users, each driven by a
 * SearchCriteria, and also carries the ICancelableTask contract.
 */
package com.norbetec.pictawine.domains.interfaces.autocomplete;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.classes.results.TagsResult;
import com.norbetec.pictawine.domains.classes.results.UsersResult;

public interface IAutoCompleteService extends ICancelableTask {
    /**
     * Results arrive through the listener as a TagsResult; the user variant below uses the same
     * criteria type but reports a UsersResult.
     */
    void tagsAutoComplete(SearchCriteria criteria, ITaskResultListener<TagsResult> listener);
    void usersAutoComplete(SearchCriteria criteria, ITaskResultListener<UsersResult> listener);
}
