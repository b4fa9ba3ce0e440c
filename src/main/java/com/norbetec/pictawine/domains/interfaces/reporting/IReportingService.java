/*
 * Declares one operation that submits a ReportAbuseData and delivers a CommonResult to the
 * supplied listener, as the method itself returns nothing.
 */
package com.norbetec.pictawine.domains.interfaces.reporting;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.data.ReportAbuseData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;

public interface IReportingService extends ICancelableTask {

    void reportAbuse(ReportAbuseData reportAbuseData, ITaskResultListener<CommonResult> listener);
}
