/*
 * Declares four friend searches that all reply with a UsersResult through the given listener; they
 * differ by the source named in each method.
 */
package com.norbetec.pictawine.domains.interfaces.searchfriends;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.PhonesCriteria;
import com.norbetec.pictawine.domains.classes.criterias.SearchFriendsCriteria;
import com.norbetec.pictawine.domains.classes.results.UsersResult;

public interface ISearchFriendsService extends ICancelableTask {

    /**
     * The cellphone search is the only one taking a PhonesCriteria; the other three share
     * SearchFriendsCriteria as their input type.
     */
    void searchFriendsCellphone(PhonesCriteria phonesCriteria, ITaskResultListener<UsersResult> listener);

    void searchFriendsTwitter(SearchFriendsCriteria searchFriendsCriteria, ITaskResultListener<UsersResult> listener);

    void searchFriendsFacebook(SearchFriendsCriteria searchFriendsCriteria, ITaskResultListener<UsersResult> listener);

    void searchFriendsPictawine(SearchFriendsCriteria searchFriendsCriteria, ITaskResultListener<UsersResult> listener);
}
