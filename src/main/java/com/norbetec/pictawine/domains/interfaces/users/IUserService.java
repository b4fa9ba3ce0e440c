/*
 * Declares the asynchronous account operations backed by a remote user service: signing up,
 * connecting with credentials or a Twitter-derived UserData, logging out with a token, recovering
 * or changing a password, and searching expertises. Every method returns void and hands its
 * outcome to the given ITaskResultListener, typed by result. Extending ICancelableTask lets a
 * caller cancel work in progress through the same object.
 */
package com.norbetec.pictawine.domains.interfaces.users;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.classes.data.EditPasswordData;
import com.norbetec.pictawine.domains.classes.data.EmailData;
import com.norbetec.pictawine.domains.classes.data.TokenData;
import com.norbetec.pictawine.domains.classes.data.UserConnectionData;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ExpertisesResult;
import com.norbetec.pictawine.domains.classes.results.UserResult;

public interface IUserService extends ICancelableTask {

    /**
     * The three ways to obtain an account (subscribe, connection, twitterConnect) all report a
     * UserResult. Logout and the password operations report only a CommonResult.
     */
    void subscribe(UserData aUserData, ITaskResultListener<UserResult> aListener);
    void connection(UserConnectionData aUserConnectionData, ITaskResultListener<UserResult> aListener);
    void twitterConnect(UserData aUserData, ITaskResultListener<UserResult> aListener);
    void logout(TokenData data, ITaskResultListener<CommonResult> aListener);
    void lostPassword(EmailData email, ITaskResultListener<CommonResult> aListener);
    void editPassword(EditPasswordData editPassword, ITaskResultListener<CommonResult> aListener);
    void expertises(SearchCriteria aSearchCriteria, ITaskResultListener<ExpertisesResult> aListener);
}
