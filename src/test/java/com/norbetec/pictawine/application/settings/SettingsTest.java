/*
 * Exercises the settings screen that opens from ann's profile. openSettings signs ann in, opens
 * tab 3, taps "Settings" and waits out the push animation. Each test then acts through the screen
 * and Robolectric shadows of dialogs, started activities, the content resolver and the location
 * manager. It checks ann's record on the stub server (through Onboarding.user) and what the screen
 * shows after edits, switches, the picture and location flows, the Facebook and Twitter links, the
 * password and contact forms, the outside links, the legal screens and logging out.
 */
package com.norbetec.pictawine.application.settings;

import static com.norbetec.pictawine.application.connection.Onboarding.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.aboutus.AboutUsFragment;
import com.norbetec.pictawine.application.connection.ConnectFragment;
import com.norbetec.pictawine.application.connection.Onboarding;
import com.norbetec.pictawine.application.contactus.ContactUsFragment;
import com.norbetec.pictawine.application.external.FacebookPageFragment;
import com.norbetec.pictawine.application.external.TlvWebsiteFragment;
import com.norbetec.pictawine.application.external.YoutubeChannelFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.application.terms.PolicyFragment;
import com.norbetec.pictawine.application.terms.TermsFragment;
import com.norbetec.pictawine.application.timeline.HomeRun;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.platforms.serialized.classes.users.UserSerializableManager;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.utils.FileUtils;
import com.zaltarix.libraries.social.interfaces.sessions.DGSessionState;
import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class SettingsTest extends AppTest {

    /** Lets a screen's push or pop animation end: the navigation takes no other action until then. */
    private static final java.time.Duration SETTLE = java.time.Duration.ofSeconds(1);

    @Test
    public void profileFieldsEditedInSettingsAreSavedOnTheServer() throws Exception {
        AppRun run = openSettings();
        // The record is read inside the waits, so the checks see the values the app saved while
        // the test polls.
        Map<String, Object> ann = user("ann@example.com");

        run.click(R.id.fragment_settings_lastname);
        HomeRun.type(run, R.id.fragment_text_text, "Martin");
        HomeRun.clickText(run, "OK");
        assertTrue(run.texts().toString(), run.waitFor(() -> "Martin".equals(ann.get("lastname")) && run.texts().contains("Martin")));

        run.click(R.id.fragment_settings_birthdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0, so month 4 is May, which gives "1980-05-17" on the server
        // and "17 May 1980" on screen.
        picker.getDatePicker().updateDate(1980, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(run.waitFor(() -> "1980-05-17".equals(ann.get("birthdate")) && run.texts().contains("17 May 1980")));

        run.click(R.id.fragment_settings_expertise);
        HomeRun.clickText(run, "Connoisseur");
        HomeRun.clickText(run, "OK");
        // "expertises" holds a list; its text form must contain the chosen level, as must the
        // screen.
        assertTrue(run.texts().toString(), run.waitFor(() -> ann.get("expertises").toString().contains("Connoisseur")
                && run.texts().contains("Connoisseur")));
        assertTrue(run.waitForText("Your profile has been saved."));
    }

    @Test
    public void preferenceSwitchesOfSettingsAreSavedOnTheServer() throws Exception {
        AppRun run = openSettings();
        Map<String, Object> ann = user("ann@example.com");

        ((CompoundButton) run.view(R.id.fragment_settings_visibility_switch)).setChecked(false);
        // Turning the visibility switch off must store 0 on the server.
        assertTrue(run.waitFor(() -> Integer.valueOf(0).equals(ann.get("visibility"))));

        run.click(R.id.fragment_settings_like_mobile_button);
        // likes by e-mail only (2): the boxes show what the server answered
        assertTrue(run.waitFor(() -> Integer.valueOf(2).equals(ann.get("notifications_like"))
                && !run.view(R.id.fragment_settings_like_mobile_button).isSelected()
                && run.view(R.id.fragment_settings_like_email_button).isSelected()));

        ((CompoundButton) run.view(R.id.fragment_settings_newsletter_switch)).setChecked(false);
        // Turning the newsletter switch off must store 1 for notifications_newsletter.
        assertTrue(run.waitFor(() -> Integer.valueOf(1).equals(ann.get("notifications_newsletter"))));
    }

    @Test
    public void aTakenUserNameShowsItsMessageAndIsKept() throws Exception {
        // bob is seeded before settings open, so the name "bob" is already taken when ann asks for
        // it.
        StubServer.start().addUser("bob@example.com", "bob");
        AppRun run = openSettings();
        run.click(R.id.fragment_settings_username);
        HomeRun.type(run, R.id.fragment_text_text, "bob");
        HomeRun.clickText(run, "OK");
        assertTrue(run.texts().toString(), run.waitForText("This username is already used."));
        // Both the server record and the settings row must still hold "ann" after the refusal.
        assertEquals("ann", user("ann@example.com").get("username"));
        assertEquals("ann", ((TextView) run.view(R.id.fragment_settings_username)).getText().toString());
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheProfilePicture() throws Exception {
        AppRun run = openSettings();
        run.click(R.id.fragment_settings_picture_layout);
        // Tapping the picture row starts a chooser for a result, which is answered below.
        Intent chooser = shadowOf(run.activity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/77");
        // The content resolver must return JPEG bytes for the picked uri before the result
        // arrives, because the app reads the image from there.
        shadowOf(run.activity().getContentResolver()).registerInputStream(picked, jpeg());
        shadowOf(run.activity()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(run.texts().toString(), run.waitFor(() -> user("ann@example.com").get("picture") != null));
    }

    @Test
    public void locationIsSentOnlyAfterConsent() throws Exception {
        AppRun run = openSettings();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(44.84);
        here.setLongitude(-0.58);
        // A GPS fix is set up front, so any address stored later can only come from a consented
        // request.
        shadowOf((LocationManager) run.activity().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        run.click(R.id.fragment_settings_location);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run.idle(java.time.Duration.ofMillis(500));
        assertNull(user("ann@example.com").get("address"));

        run.click(R.id.fragment_settings_location);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(run.waitFor(() -> user("ann@example.com").get("address") != null));
        // The stored address must carry the simulated latitude, 44.84.
        assertTrue(user("ann@example.com").get("address").toString().contains("44.84"));
    }

    @Test
    public void facebookSwitchLinksThenUnlinksTheAccount() throws Exception {
        AppRun run = openSettings();
        ((CompoundButton) run.view(R.id.fragment_settings_facebook_switch)).setChecked(true);
        run.idle(java.time.Duration.ofMillis(200));
        // Finishing the Facebook login with a token completes the link that the switch started.
        Onboarding.answerFacebookLogin(run, "fb-token-ann");

        Map<String, Object> ann = user("ann@example.com");
        assertTrue(run.waitFor(() -> "fb-token-ann".equals(ann.get("facebook_token")) && Boolean.TRUE.equals(ann.get("auto_follow_facebook"))));

        ((CompoundButton) run.view(R.id.fragment_settings_facebook_switch)).setChecked(false);
        assertTrue(run.waitFor(() -> Boolean.FALSE.equals(ann.get("auto_follow_facebook"))));
        // Unlinking also clears Facebook's current access token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void facebookSwitchTurnsBackOffWhenTheLogInIsCancelledOrFails() throws Exception {
        AppRun run = openSettings();
        CompoundButton facebook = run.view(R.id.fragment_settings_facebook_switch);
        facebook.setChecked(true);
        run.idle(java.time.Duration.ofMillis(200));
        // The login activity started by the switch is answered as cancelled with no data.
        ShadowActivity.IntentForResult login = shadowOf(run.activity()).getNextStartedActivityForResult();
        shadowOf(run.activity()).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(run.waitFor(() -> !facebook.isChecked()));

        // After the settle, the same switch is tried again, this time ending in a failed login
        // instead of a cancel.
        run.idle(SETTLE);
        facebook.setChecked(true);
        run.idle(java.time.Duration.ofMillis(200));
        Onboarding.failFacebookLogin(run);
        assertTrue(run.waitFor(() -> !facebook.isChecked()));
        assertNull(user("ann@example.com").get("facebook_token"));
    }

    @Test
    public void twitterSwitchLinksTheAccountThroughTwitterLogInThenUnlinksIt() throws Exception {
        AppRun run = openSettings();
        ((CompoundButton) run.view(R.id.fragment_settings_twitter_switch)).setChecked(true);

        Onboarding.authorizeTwitter(run);

        Map<String, Object> ann = user("ann@example.com");
        assertTrue(run.waitFor(() -> ann.get("twitter_token") != null && Boolean.TRUE.equals(ann.get("auto_follow_twitter"))));
        // The linked id must equal the id_str of the first Twitter user on the stub server.
        assertEquals(StubServer.start().list("twitterUsers").get(0).get("id_str"), ann.get("twitter_id"));
        assertTrue(((CompoundButton) run.view(R.id.fragment_settings_twitter_switch)).isChecked());

        ((CompoundButton) run.view(R.id.fragment_settings_twitter_switch)).setChecked(false);
        assertTrue(run.waitFor(() -> Boolean.FALSE.equals(ann.get("auto_follow_twitter"))));
        // Unlinking closes the shared Twitter session.
        assertEquals(DGSessionState.CLOSED, TWUserContextSession.getSharedInstance().getState());
    }

    @Test
    public void passwordChangeChecksEachFieldThenSendsTheNewPassword() throws Exception {
        AppRun run = openSettings();
        run.click(R.id.fragment_settings_change_password);
        // ann has no password yet on the stub server: any current one is taken, the new one is then kept
        String[][] cases = {
                {"", "", "", "Fill in all marked fields."},
                {"", "newpassword", "newpassword", "Enter your current password."},
                {"password", "", "", "Enter a new password."},
                {"password", "short", "short", "The new password is too short."},
                {"password", "newpassword", "", "Confirm the new password."},
                {"password", "newpassword", "otherpassword", "The passwords do not match."},
                {"password", "newpassword", "newpassword", "Your password has been changed."},
                {"wrong", "thirdpassword", "thirdpassword", "Wrong email or password."},
        };
        // Holds the password stored after the successful change; comparing it at the end shows
        // that the refused last row left it untouched.
        Object[] stored = new Object[1];
        for (String[] c : cases) {
            HomeRun.type(run, R.id.fragment_change_password_old_password, c[0]);
            HomeRun.type(run, R.id.fragment_change_password_new_password, c[1]);
            HomeRun.type(run, R.id.fragment_change_password_confirm_new_password, c[2]);
            HomeRun.clickText(run, "OK");
            // The expected and shown messages both go into the failure text, which is read from
            // the latest dialog.
            assertTrue(c[3] + " / " + messageInDialog(), run.waitFor(() -> c[3].equals(messageInDialog())));
            if (c[3].startsWith("Your password")) {
                stored[0] = user("ann@example.com").get("password");
                assertNotNull(stored[0]);
            }
        }
        assertEquals(stored[0], user("ann@example.com").get("password"));
    }

    @Test
    public void contactUsChecksItsFieldsThenSendsTheMessage() throws Exception {
        AppRun run = openSettings();
        run.click(R.id.fragment_settings_contact_us);
        assertTrue(run.waitFor(() -> run.shows(ContactUsFragment.class)));
        // Only the last row passes every check, so one message at most should reach the stub
        // server.
        String[][] cases = {
                {"", "", "", "Fill in all marked fields."},
                {"", "Hello", "A message", "Enter your email."},
                {"ann@", "Hello", "A message", "This email is not valid."},
                {"ann@example.com", "", "A message", "Enter a subject."},
                {"ann@example.com", "Hello", "", "Enter a message."},
                {"ann@example.com", "Hello", "A message", "Your message has been sent."},
        };
        for (String[] c : cases) {
            run.type(R.id.fragment_contact_us_email, c[0]);
            run.type(R.id.fragment_contact_us_subject, c[1]);
            run.type(R.id.fragment_contact_us_message, c[2]);
            run.click(R.id.fragment_contact_us_submit_button);
            assertTrue(c[3] + run.texts(), run.waitForText(c[3]));
        }
        List<Map<String, Object>> sent = StubServer.start().contactMessages();
        // Exactly one stored message shows that none of the refused rows were sent.
        assertEquals(1, sent.size());
        assertEquals("Hello", sent.get(0).get("subject"));
        assertEquals("A message", sent.get(0).get("message"));
        assertNull(sent.get(0).get("lastname"));
    }

    @Test
    public void rateTheAppOpensTheStoreListing() throws Exception {
        AppRun run = openSettings();
        run.click(R.id.fragment_settings_rate_app);
        Intent started = shadowOf(run.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The store link is the market details page for the app's own package name.
        assertEquals("market://details?id=" + run.activity().getPackageName(), started.getDataString());
    }

    @Test
    public void aboutUsOpensTheFacebookPageTheWebsiteAndTheYoutubeChannel() throws Exception {
        AppRun run = openSettings();
        run.click(R.id.fragment_settings_about_us);
        assertTrue(run.waitFor(() -> run.shows(AboutUsFragment.class)));
        // Each row gives the button, the screen it must open and the address that screen's web
        // view must have loaded.
        Object[][] pages = {
                {R.id.fragment_about_us_facebook, FacebookPageFragment.class, "https://www.facebook.com/example.page"},
                {R.id.fragment_about_us_website, TlvWebsiteFragment.class, "http://www.wine-site.example"},
                {R.id.fragment_about_us_youtube, YoutubeChannelFragment.class, "https://www.youtube.com/user/examplechannel"},
        };
        for (Object[] page : pages) {
            // The settle before the click and before going back lets each navigation end, since a
            // tap during an animation is ignored.
            run.idle(SETTLE);
            run.click((Integer) page[0]);
            assertTrue(run.fragments(), run.waitFor(() -> run.shows((Class<?>) page[1])));
            assertEquals(page[2], shadowOf((WebView) run.view(com.zaltarix.libraries.ui.webcomponent.R.id.webview)).getLastLoadedUrl());
            run.idle(SETTLE);
            run.activity().onBackPressed();
            assertTrue(run.fragments(), run.waitFor(() -> run.shows(AboutUsFragment.class)));
        }
    }

    @Test
    public void theLegalRowsOpenTheScreensTheyName() throws Exception {
        AppRun run = openSettings();
        // Each row pairs the text of a settings row with the screen it opens; after each one,
        // going back must return to settings.
        Object[][] rows = {{"Privacy policy", PolicyFragment.class}, {"Terms of use", TermsFragment.class}};
        for (Object[] row : rows) {
            run.clickText((String) row[0]);
            assertTrue(run.fragments(), run.waitFor(() -> run.shows((Class<?>) row[1])));
            run.idle(SETTLE);
            run.activity().onBackPressed();
            assertTrue(run.fragments(), run.waitFor(() -> run.shows(SettingsFragment.class)));
            run.idle(SETTLE);
        }
    }

    @Test
    public void logOutShowsTheConnectScreenAndForgetsTheUser() throws Exception {
        AppRun run = openSettings();
        // The token is read before logging out, because the connected user is gone afterwards.
        String token = DependencyInjectorHelper.inject(IUserManager.class).getConnectedUser().getToken();
        run.click(R.id.fragment_settings_disconnect_button);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(ConnectFragment.class)));
        assertTrue(run.waitFor(() -> {
            try {
                // Once the session is closed on the server, a profile request with the old token
                // answers with code 11. The lambda rethrows checked exceptions unchecked.
                return get("http://dev.webservice.example/profile/get?token=" + token).contains("\"code\":11");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        // Reading the saved user file again must find no connected user.
        assertNull(new UserSerializableManager(new File(FileUtils.getDocumentsDir(), UserSerializableManager.FILE_NAME)).getConnectedUser());
    }

    //----------------------------
    // helpers
    //----------------------------

    private static AppRun openSettings() throws Exception {
        // The settings entry sits on the profile in tab 3, so the profile must be showing before
        // "Settings" can be tapped.
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        run.tab(3);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(ProfileParallaxFragment.class)));
        run.clickText("Settings");
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(SettingsFragment.class)));
        run.idle(SETTLE);
        return run;
    }

    private static InputStream jpeg() throws Exception {
        // An 8 by 8 bitmap compressed as JPEG at quality 90 gives a small valid image for the
        // gallery result.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /** GET through the JVM's proxy (the stub server). */
    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Status codes of 400 and above are read from the error stream, so error bodies come back
        // as text too.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String messageInDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The message is found by id in the latest dialog's window, which is where both forms show
        // their validation and result texts.
        View box = d.getWindow().getDecorView().findViewById(R.id.fragment_message_box);
        return ((TextView) box).getText().toString();
    }
}
