/*
 * Handles the install-referrer broadcast by URL-decoding the "referrer" extra, splitting it into
 * name=value pairs and saving the value of the S4M_REFERRER parameter to private shared
 * preferences. It then reads the meta-data of its own manifest entry, creates each receiver class
 * named there and passes it the same context and intent. Other install receivers therefore still
 * get the broadcast. Any Exception is caught and logged, so a failure at any step quietly ends the
 * handling.
 */
package com.dorvarix.referrer;

import static com.dorvarix.sevices.S4MAnalyticConstants.REFERRER_ID;
import static com.dorvarix.sevices.S4MAnalyticConstants.S4M_REFERRER;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dorvarix.utils.Logr;

import java.net.URLDecoder;
import java.util.Observable;

/**
 * Dorvarix referrere receiver to get referrer id when install apk
 */

public class S4MReferrerReceiver extends BroadcastReceiver {

    // install referrer intent action
    private static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
    /**
     * Private preferences file where the decoded referrer id is stored under REFERRER_ID.
     */
    private static final String PREFS_NAME = "S4M_Shared_Prefs";

    /**
     * Observable for S4MReferrerReceiver
     */
    protected static class ObservableChanged extends Observable {
        /**
         * Reporting a change every time lets notifyObservers reach observers without a prior
         * setChanged call.
         */
        @Override
        public boolean hasChanged() {
            return true;
        }

    }

    /**
     * Instantiates a new s4 m referrer receiver.
     */
    public S4MReferrerReceiver() {
        Logr.d("ReferrerReceiver.ReferrerReceiver()");
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, final Intent intent) {
        try {
            // Anything thrown from here on, including the call on a broadcast with no action,
            // lands in the catch at the end, which also skips forwarding to the other receivers.
            if ((intent != null) && intent.getAction().equals(INSTALL_REFERRER)) {
                // get intent referrer string
                String rawReferrer = intent.getStringExtra("referrer");
                if (rawReferrer != null) {
                    // decode referrer string
                    String referrer = URLDecoder.decode(rawReferrer, "UTF-8");
                    Logr.d("ReferrerReceiver.onReceive(Context, Intent)" + "\nRaw referrer: " + rawReferrer
                            + "\nReferrer: " + referrer);
                    if (referrer != null) {
                        // separates parameters of the string
                        String[] refParams = referrer.split("&");
                        // separates and prints each parameter
                        for (String subValue : refParams) {
                            // split into name and value
                            String[] pair = subValue.split("=");
                            if (pair == null || pair.length < 2) {
                                continue;
                            }
                            Logr.d("Referrer : " + pair[0] + " := " + pair[1]);
                            // get S4M_CLICKTOAPP value
                            String prams = pair[0];
                            String value = pair[1];
                            if (prams != null && value != null) {
                                // The key match ignores case; if the key appears more than once,
                                // each match overwrites the stored id, so the last one is kept.
                                if (prams.equalsIgnoreCase(S4M_REFERRER)) {
                                    String refferrerId = value;
                                    if (refferrerId != null) {
                                        SharedPreferences s4mPreference = getSharedPreferences(context);
                                        if (s4mPreference == null) {
                                            // A null context ends the whole method here, so the
                                            // meta-data forwarding below does not run either.
                                            return;
                                        }
                                        Editor editor = s4mPreference.edit();
                                        editor.putString(REFERRER_ID, refferrerId);
                                        // commit writes synchronously before the broadcast
                                        // handling continues.
                                        editor.commit();
                                        Logr.i("Saved referrerId: " + refferrerId);
                                    }
                                }
                            }
                        }
                    }
                }
                // Forward the intent to every receiver class listed in this receiver's meta-data
                PackageManager pkgManager = context.getPackageManager();
                // The class name must match this receiver's manifest entry, whose meta-data lists
                // the receivers to forward to.
                ComponentName cmpName = new ComponentName(context, "com.dorvarix.referrer.S4MReferrerReceiver");

                int flags = PackageManager.GET_META_DATA;
                // Throws NameNotFoundException when the component is not declared, and metaData is
                // null when the entry has no meta-data; both end in the catch, so nothing is
                // forwarded.
                ActivityInfo actInfo = pkgManager.getReceiverInfo(cmpName, flags);
                Bundle bundle = actInfo.metaData;
                for (String key : bundle.keySet()) {
                    String receiver = bundle.getString(key);
                    // Each meta-data value must name a BroadcastReceiver subclass with a public
                    // no-argument constructor. A failure on one entry stops the loop, so receivers
                    // later in the bundle's key order are not called.
                    BroadcastReceiver object = (BroadcastReceiver) Class.forName(receiver).newInstance();
                    if (object != null) {
                        object.onReceive(context, intent);
                    }

                }
            }
        } catch (Exception e) {
            Logr.d(e.toString());
        }

    }

    /**
     * Returns null when context is null, which the caller checks before editing.
     */
    private static SharedPreferences getSharedPreferences(Context context) {

        SharedPreferences settings = null;

        if (context != null) {
            settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        return settings;

    }

}
