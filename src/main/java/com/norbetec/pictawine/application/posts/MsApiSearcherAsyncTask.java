/*
 * Runs a Moodstocks API search for a match to one bitmap in the background and hands the result to
 * a listener. onPreExecute checks device compatibility and opens the scanner with a database under
 * the app's files directory and a key and secret read from the environment. doInBackground wraps
 * bitmaps[0] as an Image and, when compatible, searches it with an ApiSearcher built on that
 * scanner. onPostExecute delivers the result, possibly null, then closes and destroys the scanner
 * and releases the image. onCancelled does the same cleanup and also cancels a search in progress.
 */
package com.norbetec.pictawine.application.posts;

import android.graphics.Bitmap;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.AsyncTask;
import com.moodstocks.android.MoodstocksError;
import com.moodstocks.android.Scanner;
import com.moodstocks.android.advanced.ApiSearcher;
import com.moodstocks.android.advanced.Image;

public class MsApiSearcherAsyncTask extends AsyncTask<Bitmap, Void, com.moodstocks.android.Result> {

    public static int MIN_DIMENSION = 480;
    public static int MAX_DIMENSION = 480;

    private Scanner scanner;

    private ApiSearcher searcher;

    private Image image;

    /**
     * Set once in onPreExecute; the later steps check it so that no scanner work is done on an
     * unsupported device.
     */
    private boolean compatible;

    private IMsApiSearcherAsyncTaskListener listener;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.compatible = Scanner.isCompatible();

        if (this.compatible) {
            try {
                // An error while opening is logged only; the search below may then fail and be
                // logged in turn.
                this.scanner = Scanner.get();
                this.scanner.open(
                        Scanner.pathFromFilesDir(SharedApplicationContext.getSharedApplicationContext(), "scanner.db"),
                        EnvironmentManager.getSharedInstance().getVariable("ms_api_key"),
                        EnvironmentManager.getSharedInstance().getVariable("ms_api_secret"));
            } catch (MoodstocksError e) {
                LogManager.e(e);
            }
        }
    }

    @Override
    protected com.moodstocks.android.Result doInBackground(Bitmap... bitmaps) {
        // Stays null when the bitmap is missing, the image cannot be built, the device is
        // incompatible or the search fails, and the listener receives null in each of these cases.
        com.moodstocks.android.Result r = null;

        if(bitmaps != null && bitmaps[0] != null) {
            try {
                // Construction errors are logged and leave image null, which skips the search
                // below.
                this.image = new Image(bitmaps[0]);
            } catch (IllegalArgumentException e) {
                LogManager.e(e);
            } catch (MoodstocksError e) {
                LogManager.e(e);
            }
        }

        if (this.compatible && this.image != null) {
            try {
                // A new searcher over the opened scanner, kept in a field so that onCancelled can
                // cancel it.
                this.searcher = new ApiSearcher(this.scanner);
                r = this.searcher.search(this.image);
            } catch (MoodstocksError e) {
                LogManager.e(e);
            }

        }

        return r;
    }

    @Override
    protected void onPostExecute(com.moodstocks.android.Result r) {
        super.onPostExecute(r);

        // The result is delivered before the cleanup below; null is a normal value here.
        if(this.listener != null) {
            this.listener.onMsResultRetrieved(r);
        } else {
            LogManager.w("No Listener for MsSearchWineAsyncTask, no result returned");
        }

        if(this.compatible && this.scanner != null) {
            try {
                // The scanner is closed, then destroyed, then the reference is dropped, so each
                // run opens a fresh scanner in onPreExecute.
                this.scanner.close();
                this.scanner.destroy();
                this.scanner = null;
            } catch (MoodstocksError e) {
                LogManager.e(e);
            }
        }

        this.searcher = null;

        if(this.image != null) {
            // The native image data is freed here, after the listener has received the result.
            this.image.release();
        }

        this.image = null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if(this.compatible) {
            try {
                this.scanner.close();
                this.scanner.destroy();
                this.scanner = null;
            } catch (MoodstocksError e) {
                LogManager.e(e);
            }
        }

        // The searcher only exists once a search has been started
        if(this.searcher != null) {
            this.searcher.cancel();
        }
        // Both the searcher and the image are dropped after cancellation, so the task keeps no
        // references once it ends.
        this.searcher = null;

        if(this.image != null) {
            this.image.release();
        }

        this.image = null;
    }

    //<editor-fold desc="Getters/Setters">
    public IMsApiSearcherAsyncTaskListener getListener() {
        return listener;
    }

    public void setListener(IMsApiSearcherAsyncTaskListener listener) {
        this.listener = listener;
    }
    //</editor-fold>
}
