/*
 * Stand-in for the Moodstocks SDK's advanced.ApiSearcher (com.moodstocks.android.advanced), which
 * is not served; its recognition service is gone. Written from the app's calls: search sends the
 * photo as PNG bytes to the recognition service's stand-in (POST http://recognition.example/search)
 * and reads back {"value": "..."} for a match or {} for none.
 */
package com.moodstocks.android.advanced;

import android.graphics.Bitmap;

import com.moodstocks.android.MoodstocksError;
import com.moodstocks.android.Result;
import com.moodstocks.android.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Online search of one photo at a time. The call blocks, so it runs off the main thread.
 */
public class ApiSearcher {

    private static final String SEARCH_URL = "http://recognition.example/search";

    private volatile HttpURLConnection connection;

    private volatile boolean cancelled;

    /**
     * @param scanner the opened scanner; the online search needs nothing from it
     */
    public ApiSearcher(Scanner scanner) {
    }

    /**
     * Sends the photo and returns the match, or null when nothing matches or the search was
     * cancelled.
     */
    public Result search(Image image) throws MoodstocksError {
        Bitmap bitmap = image.getBitmap();
        if (bitmap == null) {
            throw new MoodstocksError("The image was released");
        }

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] body = png.toByteArray();

        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(SEARCH_URL).openConnection();
            this.connection = c;
            if (this.cancelled) {
                return null;
            }
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "image/png");
            c.setFixedLengthStreamingMode(body.length);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();

            int status = c.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new MoodstocksError("Search failed with HTTP status " + status);
            }

            ByteArrayOutputStream response = new ByteArrayOutputStream();
            InputStream in = c.getInputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                response.write(buffer, 0, n);
            }
            in.close();

            JSONObject json = new JSONObject(response.toString("UTF-8"));
            if (!json.has("value") || json.isNull("value")) {
                return null;
            }
            return new Result(json.getString("value"));
        } catch (IOException e) {
            if (this.cancelled) {
                return null;
            }
            throw new MoodstocksError("Search failed", e);
        } catch (JSONException e) {
            throw new MoodstocksError("Unreadable search answer", e);
        } finally {
            if (c != null) {
                c.disconnect();
            }
            this.connection = null;
        }
    }

    /**
     * Stops a search in progress; it then returns null.
     */
    public void cancel() {
        this.cancelled = true;
        HttpURLConnection c = this.connection;
        if (c != null) {
            c.disconnect();
        }
    }
}
