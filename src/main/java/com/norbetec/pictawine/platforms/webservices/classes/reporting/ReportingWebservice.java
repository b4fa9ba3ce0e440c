/*
 * Sends abuse reports to the server through one HTTP web service that is created on first use and
 * kept for later calls. reportAbuse lazily builds the service and a reverse factory based on
 * ReportAbuseDataReverseProxy, maps the report into a key/value body, and posts it as JSON to the
 * URL stored under the report-abuse key. The parsed CommonResult is handed to the caller's
 * listener. cancel and isStarted act only on that service, so they do nothing and return false
 * until a report has been sent.
 */
package com.norbetec.pictawine.platforms.webservices.classes.reporting;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.data.ReportAbuseData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.interfaces.reporting.IReportingService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.reports.ReportAbuseDataReverseProxy;

import java.util.Map;

public class ReportingWebservice implements IReportingService {

	/**
	 * Null until the first reportAbuse call; cancel and isStarted rely on that null check.
	 */
	private IHttpWebService<CommonResult> reportAbuseWebService;
	
	private ReverseModelFactory reportAbuseReverseModelFactory;

	@Override
	public void cancel() {
		if (this.reportAbuseWebService != null) {
			this.reportAbuseWebService.cancel();
		}
	}

	@Override
	public boolean isStarted() {
		return this.reportAbuseWebService != null && this.reportAbuseWebService.isStarted();
	}

	@Override
	public void reportAbuse(ReportAbuseData aReportAbuseData, ITaskResultListener<CommonResult> aResultListener) {
		if (this.reportAbuseWebService == null) {
			PWHttpWebService<CommonResult> reportAbuseWebService = new PWHttpWebService<CommonResult>();
			reportAbuseWebService.setParser(new JsonParser());
			// Replies are parsed as JSON and mapped to a CommonResult by CommonResultProxy.
			reportAbuseWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
			this.reportAbuseWebService = reportAbuseWebService;
		}
		if (this.reportAbuseReverseModelFactory == null) {
			// Uses the report-specific reverse proxy, so the report's fields become the body map
			// by that proxy's mapping.
			this.reportAbuseReverseModelFactory = new ReverseMappingModelFactory(new ReportAbuseDataReverseProxy());
		}
		Map<String, Object> data = this.reportAbuseReverseModelFactory.newMap(aReportAbuseData);
		// The body map is posted as JSON to the URL looked up by key in the shared URL manager.
		HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("REPORTING_REPORT_ABUSE_KEY"), data, "application/json");
		// Because the service instance is shared across calls, a report still running is cancelled
		// before its request is swapped and the service restarted, so the newest report takes
		// over.
		this.reportAbuseWebService.cancel();
		this.reportAbuseWebService.setRequest(request);
		this.reportAbuseWebService.start(aResultListener);
	}
}
