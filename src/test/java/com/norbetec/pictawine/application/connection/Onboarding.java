package com.norbetec.pictawine.application.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.expertises.SelectExpertiseFragment;
import com.norbetec.pictawine.application.profile.DatePickerDialogFragment;
import com.norbetec.pictawine.application.timeline.HomeRun;
import com.zaltarix.libraries.network.classes.callbacks.CallbackWebViewDialogFragment;

import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import stubserver.StubServer;

/** Steps of the onboarding screens that several tests take, each as its user takes it. */
public final class Onboarding {

    private Onboarding() {
    }

    /** Signs up with the e-mail form (no photo, no birth date) and waits for the expertise choice. */
    public static AppRun subscribe(String email, String username) throws Exception {
        AppRun run = AppRun.start();
        open(run, R.id.fragment_connect_subscribe_button);
        run.type(R.id.fragment_subscribe_mail, email);
        run.type(R.id.fragment_subscribe_password, "password1");
        run.type(R.id.fragment_subscribe_username, username);
        run.click(R.id.fragment_subscribe_validate_button);
        assertTrue(run.fragments() + run.texts(), run.waitFor(() -> run.shows(SelectExpertiseFragment.class)));
        run.idle(Duration.ofSeconds(1));
        return run;
    }

    /** Clicks a view that pushes a screen, then lets the push's animation end. */
    public static void open(AppRun run, int id) throws InterruptedException {
        run.click(id);
        run.idle(Duration.ofSeconds(1));
    }

    /** Opens the date picker of the field, sets the day on it and presses its OK button. */
    public static void pickDate(AppRun run, int fieldId, int year, int month, int day) throws InterruptedException {
        run.click(fieldId);
        DatePickerDialogFragment picker = (DatePickerDialogFragment) run.activity().getSupportFragmentManager()
                .findFragmentByTag(SubscribeFragment.DIALOG_TAG);
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.getDatePicker().updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.idle(Duration.ofMillis(500));
    }

    /** Answers the picture chooser the app started as the gallery does, with a photo made here. */
    public static void answerPictureChooser(AppRun run) throws Exception {
        ShadowActivity activity = shadowOf(run.activity());
        ShadowActivity.IntentForResult chooser = activity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0x803050);
        ImageIO.write(image, "jpg", photo);
        activity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        run.idle(Duration.ofMillis(500));
    }

    /**
     * Clicks the Facebook button, then answers the log-in that the SDK starts as Facebook does (see
     * answerFacebookLogin).
     */
    public static void logInWithFacebook(AppRun run, int buttonId, String accessToken) throws Exception {
        run.click(buttonId);
        answerFacebookLogin(run, accessToken);
    }

    /**
     * Answers the Facebook log-in that the app started (FacebookActivity) as Facebook's log-in screen does
     * when the user signs in: a successful result for the SDK's own request, with an access token.
     */
    public static void answerFacebookLogin(AppRun run, String accessToken) throws Exception {
        ShadowActivity activity = shadowOf(run.activity());
        ShadowActivity.IntentForResult login = activity.getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        Object request = login.intent.getParcelableExtra("request");
        @SuppressWarnings("unchecked")
        Method getPermissions = request.getClass().getDeclaredMethod("getPermissions");
        getPermissions.setAccessible(true);
        Set<String> permissions = (Set<String>) getPermissions.invoke(request);
        AccessToken token = new AccessToken(accessToken, FacebookSdk.getApplicationId(), "100200300", permissions, null,
                AccessTokenSource.WEB_VIEW, null, null);
        Class<?> resultClass = Class.forName("com.facebook.login.LoginClient$Result");
        Method createTokenResult = resultClass.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        createTokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (android.os.Parcelable) createTokenResult.invoke(null, request, token));
        activity.receiveResult(login.intent, Activity.RESULT_OK, data);
        run.idle(Duration.ofMillis(500));
    }

    /** Answers the Facebook log-in that the app started as Facebook does when it fails (the user denied it). */
    public static void failFacebookLogin(AppRun run) throws Exception {
        ShadowActivity.IntentForResult login = shadowOf(run.activity()).getNextStartedActivityForResult();
        Method errorResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createErrorResult",
                Class.forName("com.facebook.login.LoginClient$Request"), String.class, String.class);
        errorResult.setAccessible(true);
        Parcelable result = (Parcelable) errorResult.invoke(null, login.intent.getParcelableExtra("request"), "denied", null);
        shadowOf(run.activity()).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", result));
    }

    /**
     * Plays the browser of Twitter's authorize dialog: loads the page the app asked its web view for, and hands
     * the URL its redirect goes to to the web view client the app set. Its waits are bounded (HomeRun's), so it
     * also serves while the home header pans.
     */
    public static void authorizeTwitter(AppRun run) throws Exception {
        assertTrue(run.fragments(), HomeRun.waitFor(() -> twitterDialog(run) != null));
        WebView webView = twitterDialog(run).getWebView();
        String page = read(shadowOf(webView).getLastLoadedUrl());
        Matcher redirect = Pattern.compile("url=([^\"]+)\"").matcher(page);
        assertTrue(page, redirect.find());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect.group(1));
        HomeRun.idle(Duration.ofMillis(500));
    }

    private static CallbackWebViewDialogFragment twitterDialog(AppRun run) {
        CallbackWebViewDialogFragment dialog = HomeRun.fragment(run, CallbackWebViewDialogFragment.class);
        return dialog != null && dialog.getView() != null && shadowOf(dialog.getWebView()).getLastLoadedUrl() != null ? dialog : null;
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

    /** The stub server's user with the e-mail, or null. */
    public static Map<String, Object> user(String email) {
        return StubServer.start().users().stream().filter(u -> email.equals(u.get("email"))).findFirst().orElse(null);
    }
}
