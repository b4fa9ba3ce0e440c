package com.norbetec.pictawine.application.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.expertises.SelectExpertiseFragment;
import com.norbetec.pictawine.application.timeline.TimelineParallaxFragment;
import com.zaltarix.libraries.network.classes.callbacks.CallbackWebViewDialogFragment;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import stubserver.StubServer;

public class TwitterLoginTest extends AppTest {

    @Test
    public void aNewTwitterUserSignsUpThroughOAuthAndTheSocialSignUp() throws Exception {
        AppRun run = AppRun.start();
        run.click(R.id.fragment_tw_button);
        authorizeInTheWebView(run);
        assertTrue(run.fragments() + run.texts(), run.waitFor(() -> run.shows(SocialSubscribeFragment.class)));
        run.idle(java.time.Duration.ofSeconds(1));
        assertTrue(run.texts().toString(), run.texts().contains("twitter_user1"));

        run.type(R.id.fragment_subscribe_mail, "tess@example.com");
        run.click(R.id.fragment_subscribe_validate_button);
        assertTrue(run.fragments() + run.texts(), run.waitFor(() -> run.shows(SelectExpertiseFragment.class)));
        Map<String, Object> user = Onboarding.user("tess@example.com");
        assertEquals("twitter_user1", user.get("username"));
        assertEquals("4000001", user.get("twitter_id"));
        assertNotNull(user.get("twitter_token"));
    }

    @Test
    public void aKnownTwitterUserIsLoggedIn() throws Exception {
        // The account that the Twitter stand-in gives out first after a reset.
        StubServer.start().addUser("tom@example.com", "tom").put("twitter_id", "4000001");
        AppRun run = AppRun.start();
        run.click(R.id.fragment_tw_button);
        authorizeInTheWebView(run);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(TimelineParallaxFragment.class)));
        assertNotNull(Onboarding.user("tom@example.com").get("twitter_token"));
        run.settle();
    }

    /**
     * Plays the browser of the authorize dialog: loads the page the app asked its web view for (the web view
     * loads nothing here), and hands the URL its redirect goes to to the web view client the app set.
     */
    private static void authorizeInTheWebView(AppRun run) throws Exception {
        assertTrue(run.fragments(), run.waitFor(() -> dialog(run.activity().getSupportFragmentManager()) != null));
        CallbackWebViewDialogFragment dialog = dialog(run.activity().getSupportFragmentManager());
        WebView webView = dialog.getWebView();
        String page = read(shadowOf(webView).getLastLoadedUrl());
        Matcher redirect = Pattern.compile("url=([^\"]+)\"").matcher(page);
        assertTrue(page, redirect.find());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect.group(1));
        run.idle(java.time.Duration.ofMillis(500));
    }


    private static CallbackWebViewDialogFragment dialog(FragmentManager fm) {
        if (fm == null || fm.getFragments() == null) {
            return null;
        }
        for (Fragment f : fm.getFragments()) {
            if (f instanceof CallbackWebViewDialogFragment && f.getView() != null) {
                return (CallbackWebViewDialogFragment) f;
            }
            CallbackWebViewDialogFragment found = f != null && f.isAdded() ? dialog(f.getChildFragmentManager()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
