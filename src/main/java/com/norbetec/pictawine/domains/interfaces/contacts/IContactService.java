/*
 * Declares a single operation that submits a ContactUsData payload and reports a CommonResult to
 * the supplied listener, since the method itself returns nothing.
 */
package com.norbetec.pictawine.domains.interfaces.contacts;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.data.ContactUsData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;

public interface IContactService extends ICancelableTask {

    void contactUs(ContactUsData contactUsData, ITaskResultListener<CommonResult> listener);
}
