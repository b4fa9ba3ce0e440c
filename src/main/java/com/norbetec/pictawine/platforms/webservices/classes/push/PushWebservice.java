/*
 * Registers a device for push through one HTTP web service that is built on first use and reused
 * by later calls. registerDevice lazily creates the service and a reverse factory, turns the
 * registration data into a map, and posts it as a form-encoded body to the URL stored under the
 * push registration key. The parsed CommonResult goes to the caller's listener. cancel and
 * isStarted only look at that one service, so before the first registerDevice call they do nothing
 * and report false.
 */
package com.norbetec.pictawine.platforms.webservices.classes.push;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.data.RegisterPushData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.interfaces.push.IPushService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

import java.util.Map;

public class PushWebservice implements IPushService {

	/**
	 * Stays null until the first registerDevice call, which is why cancel and isStarted check it
	 * before use.
	 */
	private IHttpWebService<CommonResult> registerDeviceWebService;

	private ReverseModelFactory registerDeviceReverseModelFactory;

	@Override
	public void cancel() {
		if (this.registerDeviceWebService != null) {
			this.registerDeviceWebService.cancel();
		}
	}

	@Override
	public boolean isStarted() {
		return this.registerDeviceWebService != null && this.registerDeviceWebService.isStarted();
	}

	@Override
	public void registerDevice(RegisterPushData aRegisterPushData, ITaskResultListener<CommonResult> aResultListener) {
		if (this.registerDeviceWebService == null) {
			PWHttpWebService<CommonResult> registerDeviceWebService = new PWHttpWebService<CommonResult>();
			registerDeviceWebService.setParser(new JsonParser());
			// Responses are read as JSON and mapped into a CommonResult through CommonResultProxy.
			registerDeviceWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
			this.registerDeviceWebService = registerDeviceWebService;
		}
		if (this.registerDeviceReverseModelFactory == null) {
			this.registerDeviceReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
		}
		// The request body is this map, built from aRegisterPushData by the generic
		// ReverseModelProxy factory.
		Map<String, Object> data = this.registerDeviceReverseModelFactory.newMap(aRegisterPushData);
		// This is the only service in these classes that posts form-encoded data rather than JSON.
		HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("PUSH_REGISTER_DEVICE_KEY"), data, "application/x-www-form-urlencoded");
		// Every call reuses the same service, so any earlier run is cancelled before its request
		// is replaced and the service restarted. A new registration therefore takes over from one
		// still in progress.
		this.registerDeviceWebService.cancel();
		this.registerDeviceWebService.setRequest(request);
		this.registerDeviceWebService.start(aResultListener);
	}
}
