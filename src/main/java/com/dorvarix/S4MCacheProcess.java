package com.dorvarix;

import android.content.Context;
import android.content.Intent;

import com.dorvarix.model.S4MRequest;
import com.dorvarix.sevices.S4MAnalyticConstants;
import com.dorvarix.utils.Logr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.TreeMap;

/**
 * Queue of the S4M requests waiting to be sent. Each request is serialized in its own file,
 * "{timeId}.ser" in the "S4MCache" folder of the application's files dir, so the queue survives a
 * restart. Saving a request starts S4MService, which sends the queue and removes what was sent.
 */
public class S4MCacheProcess {

	/** Folder of the queue, under the application's files dir **/
	private static final String CACHE_DIR = "S4MCache";

	private static final String FILE_EXTENSION = ".ser";

	/** Every instance works on the same folder, so they share one lock **/
	private static final Object LOCK = new Object();

	private Context mContext;

	/** Track id given to requests saved without one **/
	private String mTrackId;

	/** Environment given to requests saved without one **/
	private S4MAnalyticConstants.LocalEnv mConfigEnv;

	public S4MCacheProcess(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setConfigEnv(S4MAnalyticConstants.LocalEnv configEnv) {
		mConfigEnv = configEnv;
	}

	public void setTrackId(String trackId) {
		mTrackId = trackId;
	}

	/**
	 * Queues a request and starts the service that sends it.
	 *
	 * @param request the request to send.
	 * @param timeId its id in the queue, the time it was made; the queue is sent in this order.
	 */
	public void SaveRequest(S4MRequest request, long timeId) {
		if (request.getTrackId() == null) {
			request.setTrackId(mTrackId);
		}
		if (request.getLocalEnv() == null) {
			request.setLocalEnv(mConfigEnv);
		}
		synchronized (LOCK) {
			File dir = getCacheDir();
			// Two requests made in the same millisecond get consecutive ids.
			while (new File(dir, timeId + FILE_EXTENSION).exists()) {
				timeId++;
			}
			// Written beside, then renamed, so the service never reads a half-written request.
			File tmpFile = new File(dir, timeId + ".tmp");
			ObjectOutputStream out = null;
			try {
				out = new ObjectOutputStream(new FileOutputStream(tmpFile));
				out.writeObject(request);
				out.close();
				out = null;
				if (!tmpFile.renameTo(new File(dir, timeId + FILE_EXTENSION))) {
					Logr.e("Request not saved: " + request);
					tmpFile.delete();
					return;
				}
				Logr.d("Request saved: " + request);
			} catch (IOException e) {
				Logr.e("Request not saved: " + e.toString());
				tmpFile.delete();
				return;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						// nothing more to do
					}
				}
			}
		}
		mContext.startService(new Intent(mContext, S4MService.class));
	}

	/**
	 * @return the queued requests by id, oldest first. A file that cannot be read back is
	 *         removed.
	 */
	public TreeMap<Long, S4MRequest> getRequests() {
		TreeMap<Long, S4MRequest> requests = new TreeMap<Long, S4MRequest>();
		synchronized (LOCK) {
			File[] files = getCacheDir().listFiles();
			if (files == null) {
				return requests;
			}
			for (File file : files) {
				String name = file.getName();
				if (!name.endsWith(FILE_EXTENSION)) {
					continue;
				}
				ObjectInputStream in = null;
				try {
					long timeId = Long.parseLong(name.substring(0, name.length() - FILE_EXTENSION.length()));
					in = new ObjectInputStream(new FileInputStream(file));
					requests.put(timeId, (S4MRequest) in.readObject());
				} catch (Exception e) {
					Logr.w("Unreadable request " + name + " removed: " + e.toString());
					file.delete();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							// nothing more to do
						}
					}
				}
			}
		}
		return requests;
	}

	/**
	 * Removes a request from the queue.
	 *
	 * @param timeId its id, as given by getRequests.
	 */
	public void removeRequest(long timeId) {
		synchronized (LOCK) {
			new File(getCacheDir(), timeId + FILE_EXTENSION).delete();
		}
	}

	private File getCacheDir() {
		File dir = new File(mContext.getFilesDir(), CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
