/*
 * Opens the terms of use and the privacy policy from the login screen and checks the page each one
 * loads into its web view. Robolectric's shadow reads the last loaded URL and plays the page's
 * start and finish.
 */
package com.norbetec.pictawine.application.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.connection.Onboarding;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;

import org.junit.Test;

public class TermsTest extends AppTest {

    @Test
    public void termsOfUseAndPrivacyPolicyLoadTheirPages() throws Exception {
        AppRun run = AppRun.start();
        // The terms links sit on the login screen, reached from the connect screen.
        Onboarding.open(run, R.id.fragment_connect_login_layout);

        Onboarding.open(run, R.id.fragment_login_terms_bottom_terms);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(TermsFragment.class)));
        WebView page = run.view(R.id.webview);
        // The expected URL carries the English language parameter.
        assertEquals("http://content-host.example/content/good_usage_terms.html?_lg=en", shadowOf(page).getLastLoadedUrl());
        // The page's load, as the web view reports it, covers the page with the loader until it ends.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(LoadingFragment.class)));
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(run.fragments(), run.waitFor(() -> !run.shows(LoadingFragment.class)));

        // Back returns to the login screen, and the idle lets that transition end before the
        // policy link is opened.
        run.activity().onBackPressed();
        run.idle(java.time.Duration.ofSeconds(1));
        Onboarding.open(run, R.id.fragment_login_terms_bottom_policy);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(PolicyFragment.class)));
        assertEquals("http://content-host.example/content/terms_of_use.html?_lg=en",
                shadowOf((WebView) run.view(R.id.webview)).getLastLoadedUrl());
    }
}
