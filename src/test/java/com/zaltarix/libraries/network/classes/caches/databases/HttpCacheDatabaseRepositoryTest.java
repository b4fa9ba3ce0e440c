/*
 * Exercises the HTTP cache through the shared HttpCacheManager. Entries built by the entry helper
 * are added, looked up with an HttpCacheCriteria of URL and secure flag, listed and purged.
 * Lookups and listing answer through listeners, so find and getAll go through await. Each test
 * expects the cache to hold only its own entries, as the read of the first database row and the
 * comparison of the full list show. The secure test also opens the SQLite file itself to see what
 * is written to disk.
 */
package com.zaltarix.libraries.network.classes.caches.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norbetec.pictawine.AppTest;
import com.zaltarix.libraries.foundation.classes.utils.FileUtils;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.network.classes.caches.HttpCache;
import com.zaltarix.libraries.network.classes.caches.HttpCacheCriteria;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.managers.HttpCacheManager;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The light HTTP cache as the network layer reaches it after the app started: HttpCacheManager, its
 * HttpCacheDatabaseRepository and the SQLite database of the cache directory.
 */
public class HttpCacheDatabaseRepositoryTest extends AppTest {

    /**
     * The token is part of the key: the same path with another token is a different entry.
     */
    private static final String URL = "http://dev.webservice.example/grape/list?token=abc";

    @Test
    public void storesAResponseAndReadsItBackByItsUrl() throws Exception {
        HttpCacheManager cache = HttpCacheManager.getSharedInstance();
        // A lifetime of 3600 s keeps the entry valid for an hour.
        HttpCache entry = entry(URL, "{\"code\":0,\"result\":[]}", 3600, false);
        cache.add(entry);

        HttpCache found = find(cache, URL, false);
        assertNotNull(found);
        assertEquals("{\"code\":0,\"result\":[]}", text(found));
        // Dates are stored to the second, and HttpConnection serves the entry while the date is ahead.
        assertEquals(entry.getInfo().getCacheLimitDate().getTime() / 1000, found.getInfo().getCacheLimitDate().getTime() / 1000);
        // Only the token differs, so the lookup must match the whole URL.
        assertNull(find(cache, "http://dev.webservice.example/grape/list?token=other", false));
    }

    @Test
    public void secureEntryIsStoredEncryptedAndFoundOnlyAsSecure() throws Exception {
        HttpCacheManager cache = HttpCacheManager.getSharedInstance();
        cache.add(entry(URL, "{\"code\":0}", 3600, true));

        // The file is opened read-only beside the manager, so the row is seen as stored, not as
        // the repository returns it.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(FileUtils.getCacheDir(), "httpcachemanager.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor row = db.rawQuery("SELECT url, response, secure FROM HttpCache", null)) {
            assertTrue(row.moveToFirst());
            // Neither the URL nor the response of a secure entry is stored as plain text.
            assertNotEquals(URL, row.getString(0));
            assertNotEquals("{\"code\":0}", new String(row.getBlob(1), StandardCharsets.UTF_8));
            // The secure flag is stored as the integer 1.
            assertEquals(1, row.getInt(2));
        }

        HttpCache found = find(cache, URL, true);
        // When it is found as secure, the entry comes back with its plain URL and response.
        assertEquals(URL, found.getUrl());
        assertEquals("{\"code\":0}", text(found));
        assertTrue(found.getInfo().isSecure());
        // A criteria without the secure flag does not find the secure entry.
        assertNull(find(cache, URL, false));
    }

    @Test
    public void removeOutOfDateDropsOnlyTheExpiredEntries() throws Exception {
        HttpCacheManager cache = HttpCacheManager.getSharedInstance();
        cache.add(entry(URL, "fresh", 3600, false));
        // A lifetime of -60 s puts the limit date a minute in the past.
        cache.add(entry("http://dev.webservice.example/currency/list", "stale", -60, false));

        cache.removeOutOfDate();

        List<String> urls = new ArrayList<>();
        for (HttpCache left : await(cache::getAll)) {
            urls.add(left.getUrl());
        }
        // Comparing the whole list also checks that no other entry is left.
        assertEquals(List.of(URL), urls);
    }

    private static HttpCache entry(String url, String response, int seconds, boolean secure) {
        // The seconds set the entry's lifetime from now; a negative count gives an entry that is
        // already out of date.
        HttpCacheInfo info = HttpCacheInfo.newCacheInfo(seconds);
        info.setSecure(secure);
        HttpCache entry = new HttpCache();
        entry.setUrl(url);
        entry.setResponse(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)));
        entry.setInfo(info);
        return entry;
    }

    /**
     * Builds the criteria from the URL and the secure flag; the answer is null when no entry
     * matches.
     */
    private static HttpCache find(HttpCacheManager cache, String url, boolean secure) throws Exception {
        HttpCacheCriteria criteria = new HttpCacheCriteria();
        criteria.setURL(new URL(url));
        criteria.setSecure(secure);
        return await(listener -> cache.find(criteria, listener));
    }

    /**
     * Reads the whole response stream as UTF-8 text.
     */
    private static String text(HttpCache found) throws Exception {
        return new String(StreamUtils.read(found.getResponse()), StandardCharsets.UTF_8);
    }
}
