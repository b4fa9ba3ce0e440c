package com.dorvarix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvarix.api.S4MAnalyticApi;
import com.dorvarix.model.S4MRequest;
import com.dorvarix.sevices.S4MAnalyticConstants;
import com.dorvarix.utils.Logr;
import com.dorvarix.utils.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Service sending the S4M requests queued in S4MCacheProcess.
 *
 * Each start checks the service status when a check is due, then sends the queue on a worker
 * thread, oldest first, and stops the service once no later start is waiting. A request the
 * server answered (2xx, or 4xx when it rejects it) leaves the queue; when the network or the
 * server fails, sending stops and the rest waits for the next start.
 */
public class S4MService extends Service {

	/** Runs the starts one after the other **/
	private ExecutorService mExecutor;

	@Override
	public void onCreate() {
		super.onCreate();
		mExecutor = Executors.newSingleThreadExecutor();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					sendCachedRequests();
				} finally {
					// Ignored when a later start is waiting: its own run stops the service.
					stopSelf(startId);
				}
			}
		});
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		mExecutor.shutdown();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Check the service status, then send the queue.
	 */
	private void sendCachedRequests() {
		S4MAnalytic s4mAnalytic = S4MAnalytic.getInstance(getApplicationContext());
		s4mAnalytic.checkNextDate();
		if (!Utils.isInternetOn(this)) {
			Logr.e("Requests kept: " + S4MAnalyticConstants.CNX_NOT_AVAILABLE);
			return;
		}
		if (!s4mAnalytic.checKAliveServiceStatus()) {
			Logr.i("Requests kept: S4M service is not alive");
			return;
		}
		S4MCacheProcess cache = new S4MCacheProcess(this);
		S4MAnalyticApi api = new S4MAnalyticApi();
		for (Map.Entry<Long, S4MRequest> entry : cache.getRequests().entrySet()) {
			try {
				int code = api.sendRequest(entry.getValue());
				if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE) {
					Logr.i("Request sent: " + entry.getValue());
				} else if (code >= HttpURLConnection.HTTP_BAD_REQUEST && code < HttpURLConnection.HTTP_INTERNAL_ERROR) {
					Logr.w("Request rejected with HTTP " + code + ": " + entry.getValue());
				} else {
					Logr.w("Requests kept: S4M answered HTTP " + code);
					return;
				}
				cache.removeRequest(entry.getKey());
			} catch (IOException e) {
				Logr.w("Requests kept: " + e.toString());
				return;
			}
		}
	}
}
