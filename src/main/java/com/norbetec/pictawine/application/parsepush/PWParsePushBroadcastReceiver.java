/*
 * Reacts to Parse push events by opening PhoneMainActivity with the push's extras plus two keys
 * naming the target screen and the event kind. A received push goes through the library receiver
 * first and then opens the activity only while the app is not in the background. Opening a
 * notification always opens the activity and records the open in Parse analytics.
 */
package com.norbetec.pictawine.application.parsepush;

import android.content.Context;
import android.content.Intent;

import com.zaltarix.libraries.bootstrap.classes.applications.AbstractApplication;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;
import com.norbetec.pictawine.application.activities.PhoneMainActivity;

public class PWParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {

    /**
     * The push action key
     */
    public static String PUSH_ACTION_KEY = "PUSH_ACTION";

    /**
     * The fragment to load key
     */
    public static String FRAGMENT_TO_LOAD_KEY = "FRAGMENT_TO_LOAD";

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        super.onPushReceive(context, intent);
        if (!AbstractApplication.getSharedApplication().isInBackground()) {
            handlePush(context, intent, "notifications", "receive");
        }

    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        handlePush(context, intent, "notifications", "open");
    }

    /**
     * Handle the push reception
     * @param context The context
     * @param intent The intent
     * @param fragmentToLoad The fragment to load
     * @param pushActionType The push action type
     */
    private void handlePush(Context context, Intent intent, String fragmentToLoad, String pushActionType) {
        if ("open".equals(pushActionType)) {
            ParseAnalytics.trackAppOpenedInBackground(intent);
        }
        Intent i;
        i = new Intent(context, PhoneMainActivity.class);
        // The keys are written into the incoming intent before its extras are copied, so getExtras
        // returns a bundle holding them along with the push payload.
        intent.putExtra(PUSH_ACTION_KEY, pushActionType);
        intent.putExtra(FRAGMENT_TO_LOAD_KEY, fragmentToLoad);
        i.putExtras(intent.getExtras());
        // The new-task flag is required to start an activity from a receiver's context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
