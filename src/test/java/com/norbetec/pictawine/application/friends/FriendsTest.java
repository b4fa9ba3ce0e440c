/*
 * Exercises the Friends tab and its four sub-tabs (app users, Facebook, Twitter, phone contacts),
 * plus the friend-request list behind the top bar badge. Each test seeds the stub server with
 * users and social lists, signs ann in and drives the screens through the helpers below. It then
 * reads the server lists back: follows for direct follows, followRequests for requests, and
 * invitations for people outside the app. Rows are found by title among the children of the
 * android.R.id.list ListView. Users are looked up by username with user, which fails on an unknown
 * name.
 */
package com.norbetec.pictawine.application.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.internal.NativeProtocol;
import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.connection.Onboarding;
import com.norbetec.pictawine.application.timeline.HomeRun;
import com.norbetec.pictawine.application.timeline.HomeStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import stubserver.StubServer;

public class FriendsTest extends AppTest {

    @Test
    public void followSeveralAppUsersAtOnce() throws Exception {
        StubServer.start().addUser("bob@example.com", "bob");
        // dora has visibility 0 and carl is never selected. After sending, bob is followed
        // outright while dora only gets a request, which is why exactly one follow is expected.
        StubServer.start().addUser("dora@example.com", "dora").put("visibility", 0);
        StubServer.start().addUser("carl@example.com", "carl");
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        openFriends(run, 0);
        assertTrue(run.texts().toString(), run.waitForText("dora"));
        // With no pending requests for ann, the badge view is absent rather than showing zero.
        assertNull("no friend request badge", run.view(R.id.fragment_top_bar_menu_notif_count));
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
    @Config(qualifiers = "h800dp") // all four friends listed on one screen
    public void linkFacebookThenSearchFollowAndInviteFriends() throws Exception {
        // bob and dora are app users found through their facebook_id. Eve and Fay exist only in
        // the facebookUsers list, so they can be invited but not followed.
        StubServer.start().addUser("bob@example.com", "bob").put("facebook_id", "1001");
        StubServer.start().addUser("dora@example.com", "dora").put("facebook_id", "1002");
        StubServer.start().list("facebookUsers").add(HomeStub.entry("facebook_id", "2001", "name", "Eve"));
        StubServer.start().list("facebookUsers").add(HomeStub.entry("facebook_id", "2002", "name", "Fay"));
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        openFriends(run, 1);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(FacebookFriendsNotLoggedFragment.class)));

        // Facebook's answer to the log-in, as its activity gives it back
        Onboarding.logInWithFacebook(run, R.id.fragment_facebook_friends_not_logged_connect_button, "fb-token-ann");
        assertTrue(run.fragments() + run.texts(), run.waitForText("Fay"));
        assertEquals("fb-token-ann", user("ann").get("facebook_token"));
        searchNarrows(run, "ev", "Eve", "bob", "dora", "Fay");

        selectAndSend(run, R.id.fragment_facebook_friends_send_button, "bob", "dora", "Eve", "Fay");
        // Only the two non-members become invitations, stored under their facebook_id; bob and
        // dora were followed instead by selectAndSend.
        assertEquals(Arrays.asList("2001", "2002"), invitedIds());

        // The app-invite dialog, answered with two invited friends
        run.click(R.id.fragment_facebook_friends_logged_invite_friends_button);
        // The invite button starts an activity for result. The test takes that intent and answers
        // it with a protocol result bundle naming a request and two recipients under to[0] and
        // to[1].
        ShadowActivity.IntentForResult invite = shadowOf(run.activity()).getNextStartedActivityForResult();
        Bundle answer = new Bundle();
        answer.putString("request", "900");
        answer.putString("to[0]", "3001");
        answer.putString("to[1]", "3002");
        shadowOf(run.activity()).receiveResult(invite.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(invite.intent, answer, null));
        // Polled because the two dialog recipients are written after the result is handled; the
        // total of four is the two earlier invitations plus these two.
        assertTrue(run.waitFor(() -> StubServer.start().list("invitations").size() == 4));
        assertEquals(Arrays.asList("2001", "2002", "3001", "3002"), invitedIds());
    }

    @Test
    @Config(qualifiers = "h800dp") // all four friends listed on one screen
    public void linkTwitterThenSearchFollowAndInviteFriends() throws Exception {
        // Members are matched by twitter_id. Carol and Dan live only in twitterUsers and are
        // listed by their screen_name, which is why rows are addressed as carol_tw and dan_tw.
        StubServer.start().addUser("bob@example.com", "bob").put("twitter_id", "4000901");
        StubServer.start().addUser("dora@example.com", "dora").put("twitter_id", "4000903");
        StubServer.start().list("twitterUsers").add(HomeStub.entry("id_str", "4000902", "screen_name", "carol_tw", "name", "Carol"));
        StubServer.start().list("twitterUsers").add(HomeStub.entry("id_str", "4000904", "screen_name", "dan_tw", "name", "Dan"));
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        openFriends(run, 2);
        run.click(R.id.fragment_twitter_friends_not_logged_connect_button);

        Onboarding.authorizeTwitter(run);
        assertTrue(run.texts().toString(), run.waitForText("dan_tw"));
        assertNotNull(user("ann").get("twitter_token"));
        searchNarrows(run, "carol", "carol_tw", "bob", "dora", "dan_tw");

        selectAndSend(run, R.id.fragment_twitter_friends_send_button, "bob", "dora", "carol_tw", "dan_tw");
        // Invitations for Twitter non-members carry their id_str values as social_id.
        assertEquals(Arrays.asList("4000902", "4000904"), invitedIds());
    }

    @Test
    public void savePhoneNumberThenFollowContactsAndInviteOthersBySms() throws Exception {
        // bob's stored phone is in +1 form while Contacts gives the first contact as (415)
        // 555-0123; the list is still expected to show bob as a member.
        StubServer.start().addUser("bob@example.com", "bob").put("phone", "+14155550123");
        // Registers Contacts under the contacts authority so the app's address-book queries reach
        // it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        openFriends(run, 3);
        // The first submit leaves the number empty, so the message appears and nothing is saved;
        // the second saves the digits exactly as typed.
        run.click(R.id.fragment_phone_contact_friends_not_logged_submit_button);
        assertTrue(run.texts().toString(), run.waitForText("Enter a phone number"));
        assertNull(user("ann").get("phone"));

        run.type(R.id.fragment_phone_contact_friends_not_logged_phone_number, "4155550100");
        run.click(R.id.fragment_phone_contact_friends_not_logged_submit_button);
        assertTrue(run.texts().toString(), run.waitForText("Zoe"));
        assertEquals("4155550100", user("ann").get("phone"));
        assertTrue(run.texts().toString(), run.texts().contains("bob"));

        // Zoe is not an app user, so her invite button opens an SMS rather than selecting her; her
        // 415-555-0199 from Contacts is expected as smsto:+14155550199.
        clickInRow(run, "Zoe", R.id.cell_friend_invite_button);
        Intent sms = shadowOf(run.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+14155550199", sms.getDataString());

        // bob is a member, so his button selects him and the send button turns that selection into
        // a follow.
        clickInRow(run, "bob", R.id.cell_friend_invite_button);
        run.click(R.id.fragment_phone_contact_friends_logged_send_button);
        assertTrue(run.texts().toString(), run.waitForText("Request sent"));
        assertTrue(follows("ann", "bob"));
    }

    @Test
    public void answerFriendRequestsFromTheBadgedButton() throws Exception {
        // ann is private here, and bob and carl ask to follow her through HomeStub before the app
        // starts, so the badge counts two.
        StubServer.start().addUser("ann@example.com", "ann").put("visibility", 0);
        StubServer.start().addUser("bob@example.com", "bob");
        StubServer.start().addUser("carl@example.com", "carl");
        askToFollow("bob", "ann");
        askToFollow("carl", "ann");
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        run.tab(4);
        // Polled because the badge only appears once the pending requests are known; its parent
        // view is then clicked to open the request list.
        assertTrue(run.waitFor(() -> run.view(R.id.fragment_top_bar_menu_notif_count) != null));
        assertEquals("2", ((TextView) run.view(R.id.fragment_top_bar_menu_notif_count)).getText().toString());

        ((View) run.view(R.id.fragment_top_bar_menu_notif_count).getParent()).performClick();
        assertTrue(run.texts().toString(), run.waitForText("bob wants to be your friend on Pictawine"));
        assertTrue(run.texts().contains("Friend requests"));
        // Confirming bob's request turns it into a follow from bob to ann.
        clickInRow(run, R.id.cell_notification_text, "bob wants", R.id.cell_notification_confirm_button);
        assertTrue(run.waitFor(() -> follows("bob", "ann")));
        assertTrue(run.texts().toString(), run.waitFor(() -> !run.texts().contains("bob wants to be your friend on Pictawine")
                && run.texts().contains("carl wants to be your friend on Pictawine")));
        // Choosing later on carl's request removes the request without adding a follow, leaving
        // only bob's follow and no pending requests.
        clickInRow(run, R.id.cell_notification_text, "carl wants", R.id.cell_notification_later_button);
        assertTrue(run.waitFor(() -> StubServer.start().list("followRequests").isEmpty()));
        assertEquals(1, StubServer.start().list("follows").size());
    }

    @Test
    public void searchBarFiltersAppUsersAndIsClearedOnTabChange() throws Exception {
        StubServer.start().addUser("bob@example.com", "bob");
        StubServer.start().addUser("dora@example.com", "dora");
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        openFriends(run, 0);
        assertTrue(run.texts().toString(), run.waitForText("bob"));
        // Typing do hides bob and keeps dora; the sub-tab round trip below must then clear the
        // field and show both again.
        run.type(R.id.fragment_search_bar_search, "do");
        assertTrue(run.texts().toString(), run.waitFor(() -> !run.texts().contains("bob") && run.texts().contains("dora")));

        subTab(run, 1, FacebookFriendsFragment.class);
        subTab(run, 0, SelectedPictawineFriendsFragment.class);
        assertTrue(run.texts().toString(), run.waitFor(() -> run.texts().contains("bob") && run.texts().contains("dora")));
        assertEquals("", ((TextView) run.view(R.id.fragment_search_bar_search)).getText().toString());
    }

    @Test
    public void facebookLinkScreenWhenTheServerHasNoTokenOrTheLogInFails() throws Exception {
        StubServer.start().addUser("bob@example.com", "bob").put("facebook_id", "1001");
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        // A token on the device that the server does not hold: the list answers code 4
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-old", "1234567890", "2002",
                Arrays.asList("user_friends"), null, AccessTokenSource.WEB_VIEW, null, null));
        openFriends(run, 1);
        // Because the server holds no Facebook token for ann, the link screen shows and bob, a
        // Facebook member, is not listed.
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(FacebookFriendsNotLoggedFragment.class)));
        assertFalse(run.texts().contains("bob"));

        run.click(R.id.fragment_facebook_friends_not_logged_connect_button);
        Onboarding.failFacebookLogin(run);
        assertTrue(run.texts().toString(), run.waitForText("Facebook error."));
        assertTrue(run.shows(FacebookFriendsNotLoggedFragment.class));
        assertNull(user("ann").get("facebook_token"));
    }

    //----------------------------
    // helpers
    //----------------------------

    /** Opens the Friends tab, then its sub-tab (0 app users, 1 Facebook, 2 Twitter, 3 phone contacts). */
    private static void openFriends(AppRun run, int subTab) throws Exception {
        // Tab 4 is the Friends tab. The sub-tab is clicked through its tab view, and the run idles
        // 500 ms before the caller goes on.
        run.tab(4);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(FriendsFragment.class)));
        friends(run).getTabItem(subTab).getTabView().performClick();
        run.idle(Duration.ofMillis(500));
    }

    /** Types the search text: only the match stays listed; cleared, the others list again. */
    private static void searchNarrows(AppRun run, String search, String match, String... others) throws Exception {
        run.type(R.id.fragment_search_bar_search, search);
        // Waits until the match is listed and no name in others is. An empty search is typed
        // afterwards, so each call leaves the field cleared.
        assertTrue(run.texts().toString(), run.waitFor(() -> run.texts().contains(match)
                && Arrays.stream(others).noneMatch(run.texts()::contains)));
        run.type(R.id.fragment_search_bar_search, "");
        assertTrue(run.texts().toString(), run.waitFor(() -> run.texts().containsAll(Arrays.asList(others))));
    }

    /** Selects the members bob and dora and the two non-members, then sends: bob and dora are followed. */
    private static void selectAndSend(AppRun run, int sendId, String... titles) throws Exception {
        // Rows are clicked in the given order, each found by its title. The final check always
        // names ann, bob and dora, so callers must have seeded those users.
        for (String title : titles) {
            clickInRow(run, title, R.id.cell_friend_invite_button);
        }
        run.click(sendId);
        assertTrue(run.texts().toString(), run.waitForText("Request sent"));
        assertTrue(follows("ann", "bob") && follows("ann", "dora"));
    }

    private static List<Object> invitedIds() {
        // Sorted by string form so the assertions do not depend on the order in which invitations
        // were stored.
        return StubServer.start().list("invitations").stream().map(i -> i.get("social_id")).sorted(
                Comparator.comparing(Object::toString)).collect(Collectors.toList());
    }

    /** Taps a sub-tab of the Friends tab until its fragment shows (the tab bar ignores taps for 200 ms after one). */
    private static void subTab(AppRun run, int index, Class<?> shown) throws Exception {
        // The tap sits inside the polled condition, so every poll taps again until the wanted
        // fragment shows or waitFor gives up.
        assertTrue(run.fragments(), run.waitFor(() -> {
            friends(run).getTabItem(index).getTabView().performClick();
            return run.shows(shown);
        }));
    }

    private static FriendsFragment friends(AppRun run) {
        return HomeRun.fragment(run, FriendsFragment.class);
    }

    /** Clicks the view with the id in the shown list row whose title is the text. */
    private static void clickInRow(AppRun run, String title, int id) throws Exception {
        clickInRow(run, R.id.cell_friend_title, title, id);
    }

    /** Clicks the view with the id in the shown list row whose text view (textId) starts with the text. */
    private static void clickInRow(AppRun run, int textId, String text, int id) throws Exception {
        // Only the list's current children are searched, so a row scrolled off screen is not
        // found; this is why two tests ask for an 800dp tall screen. The first row whose text
        // starts with the given text wins, and a row without that text view is skipped.
        ListView list = run.view(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(textId);
            if (t != null && t.getText().toString().startsWith(text)) {
                row.findViewById(id).performClick();
                // Gives the app 200 ms after the click before the caller's next step.
                run.idle(Duration.ofMillis(200));
                return;
            }
        }
        // The message lists the screen's texts to show what was there instead.
        throw new AssertionError("no row " + text + " in " + run.texts());
    }

    /** A follow request from one user to a private one, made as their own app makes it. */
    private static void askToFollow(String from, String to) throws Exception {
        // Both users must already exist, because user throws on an unknown name.
        HomeStub.follow(user(from), user(to));
    }

    private static boolean follows(String follower, String followed) {
        // True only if some follows entry has the follower's id as follower and the followed
        // user's id as followed, so the direction matters.
        return StubServer.start().list("follows").stream().anyMatch(f -> user(follower).get("id").equals(f.get("follower"))
                && user(followed).get("id").equals(f.get("followed")));
    }

    private static Map<String, Object> user(String username) {
        // Returns the first user with that name and throws NoSuchElementException when none has
        // it.
        return StubServer.start().users().stream().filter(u -> Objects.equals(username, u.get("username")))
                .findFirst().orElseThrow();
    }
    /** The phone's address book: Bob, an app user, and Zoe, who is not one. */
    public static class Contacts extends ContentProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The contacts list gets both people, each flagged as having a phone. Every other uri
            // is treated as a phone lookup whose first selection argument is the contact id: id 1
            // gives the first contact's number, and any other id gives Zoe's.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                c.addRow(new Object[] {"1", "Bob Mobile", "1"});
                c.addRow(new Object[] {"2", "Zoe", "1"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.DATA1});
            c.addRow(new Object[] {"1".equals(args[0]) ? "(415) 555-0123" : "415-555-0199"});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: nothing is stored, inserts return null, and delete or update
         * report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
