package com.norbetec.pictawine.application.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.internal.NativeProtocol;
import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.zaltarix.libraries.network.classes.callbacks.CallbackWebViewDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubserver.StubServer;

public class FriendsTest extends AppTest {

    /** The host has no Google Play services: the Facebook SDK's bind to the advertising id service fails. */
    @Before
    public void noAdvertisingIdService() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @Test
    public void followSeveralAppUsersAtOnce() throws Exception {
        StubServer.start().addUser("bob@example.com", "bob");
        StubServer.start().addUser("dora@example.com", "dora").put("visibility", 0);
        StubServer.start().addUser("carl@example.com", "carl");
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        openFriends(run, 0);
        assertTrue(run.texts().toString(), run.waitForText("dora"));
        clickInRow(run, "bob", R.id.cell_friend_invite_button);
        clickInRow(run, "dora", R.id.cell_friend_invite_button);
        run.click(R.id.fragment_selected_pictawine_friends_send_button);
        assertTrue(run.texts().toString(), run.waitForText("Request sent"));
        assertTrue(follows("ann", "bob"));
        assertEquals(1, StubServer.start().list("follows").size());
        assertTrue(StubServer.start().list("followRequests").stream().anyMatch(f -> user("ann").get("id").equals(f.get("from"))
                && user("dora").get("id").equals(f.get("to"))));
    }

    @Test
    public void linkFacebookThenFollowFriendsAndInviteThroughTheDialog() throws Exception {
        StubServer.start().addUser("bob@example.com", "bob").put("facebook_id", "1001");
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        openFriends(run, 1);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(FacebookFriendsNotLoggedFragment.class)));

        // Facebook's answer to the log-in, as its activity gives it back
        run.click(R.id.fragment_facebook_friends_not_logged_connect_button);
        ShadowActivity.IntentForResult login = shadowOf(run.activity()).getNextStartedActivityForResult();
        AccessToken token = new AccessToken("fb-token-ann", "1234567890", "2002", Arrays.asList("public_profile",
                "email", "user_friends"), null, AccessTokenSource.WEB_VIEW, null, null);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", Class.forName("com.facebook.login.LoginClient$Request"), AccessToken.class);
        tokenResult.setAccessible(true);
        Parcelable result = (Parcelable) tokenResult.invoke(null, login.intent.getParcelableExtra("request"), token);
        shadowOf(run.activity()).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", result));
        assertTrue(run.texts().toString(), run.waitForText("bob"));
        assertEquals("fb-token-ann", user("ann").get("facebook_token"));

        clickInRow(run, "bob", R.id.cell_friend_invite_button);
        run.click(R.id.fragment_facebook_friends_send_button);
        assertTrue(run.texts().toString(), run.waitForText("Request sent"));
        assertTrue(follows("ann", "bob"));

        // The app-invite dialog, answered with two invited friends
        run.click(R.id.fragment_facebook_friends_logged_invite_friends_button);
        ShadowActivity.IntentForResult invite = shadowOf(run.activity()).getNextStartedActivityForResult();
        Bundle answer = new Bundle();
        answer.putString("request", "900");
        answer.putString("to[0]", "3001");
        answer.putString("to[1]", "3002");
        shadowOf(run.activity()).receiveResult(invite.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(invite.intent, answer, null));
        assertTrue(run.waitFor(() -> StubServer.start().list("invitations").size() == 2));
        assertEquals(Arrays.asList("3001", "3002"), StubServer.start().list("invitations").stream()
                .map(i -> i.get("social_id")).sorted().collect(Collectors.toList()));
    }

    @Test
    public void linkTwitterThenFollowAndInviteFriends() throws Exception {
        StubServer.start().addUser("bob@example.com", "bob").put("twitter_id", "4000901");
        Map<String, Object> carol = new HashMap<>();
        carol.put("id_str", "4000902");
        carol.put("screen_name", "carol_tw");
        carol.put("name", "Carol");
        StubServer.start().list("twitterUsers").add(carol);
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        openFriends(run, 2);
        run.click(R.id.fragment_twitter_friends_not_logged_connect_button);

        // The authorize page that the dialog's web view loads sends it on to the app's callback URL
        assertTrue(run.waitFor(() -> find(run.activity().getSupportFragmentManager().getFragments(),
                CallbackWebViewDialogFragment.class) != null));
        WebView webView = ((CallbackWebViewDialogFragment) find(run.activity().getSupportFragmentManager().getFragments(),
                CallbackWebViewDialogFragment.class)).getWebView();
        String page;
        try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher allow = Pattern.compile("id=\"allow\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, allow.find());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, allow.group(1));
        assertTrue(run.texts().toString(), run.waitForText("carol_tw"));
        assertTrue(run.texts().toString(), run.texts().contains("bob"));
        assertNotNull(user("ann").get("twitter_token"));

        clickInRow(run, "bob", R.id.cell_friend_invite_button);
        clickInRow(run, "carol_tw", R.id.cell_friend_invite_button);
        run.click(R.id.fragment_twitter_friends_send_button);
        assertTrue(run.texts().toString(), run.waitForText("Request sent"));
        assertTrue(follows("ann", "bob"));
        assertEquals("4000902", StubServer.start().list("invitations").get(0).get("social_id"));
    }

    //----------------------------
    // helpers
    //----------------------------

    /** Opens the Friends tab, then its sub-tab (0 app users, 1 Facebook, 2 Twitter, 3 phone contacts). */
    private static void openFriends(AppRun run, int subTab) throws Exception {
        run.tab(4);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(FriendsFragment.class)));
        friends(run).getTabItem(subTab).getTabView().performClick();
        run.idle(Duration.ofMillis(500));
    }

    private static FriendsFragment friends(AppRun run) {
        return (FriendsFragment) find(run.activity().getSupportFragmentManager().getFragments(), FriendsFragment.class);
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (f == null) {
                continue;
            }
            if (f.getClass() == type) {
                return f;
            }
            Fragment inner = f.getChildFragmentManager().getFragments() == null ? null
                    : find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Clicks the view with the id in the shown list row whose title is the text. */
    private static void clickInRow(AppRun run, String title, int id) throws Exception {
        ListView list = run.view(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(R.id.cell_friend_title);
            if (t != null && title.equals(t.getText().toString())) {
                row.findViewById(id).performClick();
                run.idle(Duration.ofMillis(200));
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + run.texts());
    }

    private static boolean follows(String follower, String followed) {
        return StubServer.start().list("follows").stream().anyMatch(f -> user(follower).get("id").equals(f.get("follower"))
                && user(followed).get("id").equals(f.get("followed")));
    }

    private static Map<String, Object> user(String username) {
        return StubServer.start().users().stream().filter(u -> Objects.equals(username, u.get("username")))
                .findFirst().orElseThrow();
    }
}
