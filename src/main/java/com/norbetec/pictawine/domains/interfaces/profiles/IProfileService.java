/*
 * Declares profile and social-graph operations: reading a profile by UserIdentifiableCriteria,
 * listing followers and followed users by UserCriteria, editing the profile, and sending invites
 * and follow changes. Reads and edits reply with UserResult or UsersResult, while each invite and
 * follow action replies with a CommonResult. All results go through the ITaskResultListener
 * argument, since the methods return void.
 */
package com.norbetec.pictawine.domains.interfaces.profiles;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.UserCriteria;
import com.norbetec.pictawine.domains.classes.criterias.UserIdentifiableCriteria;
import com.norbetec.pictawine.domains.classes.data.SocialUserIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.SocialUsersIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.data.UserIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.UserIdentifiableFollowDecisionData;
import com.norbetec.pictawine.domains.classes.data.UsersIdentifiableData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.classes.results.UsersResult;

public interface IProfileService extends ICancelableTask {

    void profile(UserIdentifiableCriteria userIdentifiableCriteria, ITaskResultListener<UserResult> listener);

    void followers(UserCriteria userCriteria, ITaskResultListener<UsersResult> listener);

    void followed(UserCriteria userCriteria, ITaskResultListener<UsersResult> listener);

    void editProfile(UserData userData, ITaskResultListener<UserResult> listener);

    /**
     * invites and invite differ in taking a plural or a singular social-user data object; both
     * report a CommonResult.
     */
    void invites(SocialUsersIdentifiableData socialUsersIdentifiableData, ITaskResultListener<CommonResult> listener);

    void invite(SocialUserIdentifiableData socialUserIdentifiableData, ITaskResultListener<CommonResult> listener);

    /**
     * follows takes a UsersIdentifiableData covering several users at once, while follow and
     * unfollow below each take a single UserIdentifiableData.
     */
    void follows(UsersIdentifiableData usersIdentifiableData, ITaskResultListener<CommonResult> listener);

    void follow(UserIdentifiableData userIdentifiableData, ITaskResultListener<CommonResult> listener);

    void unfollow(UserIdentifiableData userIdentifiableData, ITaskResultListener<CommonResult> listener);

    /**
     * Carries a decision alongside the user identity in its data object and reports a
     * CommonResult.
     */
    void followDecision(UserIdentifiableFollowDecisionData userIdentifiableFollowDecisionData, ITaskResultListener<CommonResult> listener);
}
