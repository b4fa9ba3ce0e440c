/*
 * Extends the library's model-transforming HTTP service so that, just before a request is sent,
 * the device's language, country, density class, name, OS and OS version, device format, app
 * version and Android ID are appended to the URL as query parameters. The grape, notification and
 * post services all build their HTTP services from this class, so every request they make carries
 * these parameters.
 */
package com.norbetec.pictawine.platforms.webservices.classes.httpwebservices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.resolutions.Resolution;
import com.zaltarix.libraries.network.classes.builders.URLBuilder;
import com.zaltarix.libraries.network.classes.parameters.HttpParameter;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.webservices.HttpModelTransformerWebService;

import java.util.Locale;

public class PWHttpWebService<T> extends HttpModelTransformerWebService<T> {

    @Override
    protected void prepareRequest(HttpRequest aRequest) {
        // The base preparation runs first, so the URL read below is the one it leaves on the
        // request.
        super.prepareRequest(aRequest);

        Context context = SharedApplicationContext.getSharedApplicationContext();

        URLBuilder urlBuilder = new URLBuilder(aRequest.getURL());

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String density = Resolution.getDensityClassification(metrics.densityDpi);

        // Joined with single spaces, so manufacturer X, model Y and device Z give "X Y Z".
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE;

        Locale locale = context.getResources().getConfiguration().locale;
        urlBuilder.setQueryParameter(new HttpParameter("_lg", locale.getLanguage()));
        urlBuilder.setQueryParameter(new HttpParameter("_c", locale.getCountry()));
        urlBuilder.setQueryParameter(new HttpParameter("_gdr", density));
        urlBuilder.setQueryParameter(new HttpParameter("_d", deviceName));

        urlBuilder.setQueryParameter(new HttpParameter("_os", "android"));
        urlBuilder.setQueryParameter(new HttpParameter("_vos", Build.VERSION.RELEASE));

        // Sends the enum ordinal as text, so reordering the device-format constants changes the
        // number the server receives.
        urlBuilder.setQueryParameter(new HttpParameter("_df", "" + EnvironmentManager.getSharedInstance().getDeviceFormat().ordinal()));

        // If the app's own package cannot be found, _vapp is simply left out and the other
        // parameters are still sent.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            urlBuilder.setQueryParameter(new HttpParameter("_vapp", version));
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }

        String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        urlBuilder.setQueryParameter(new HttpParameter("_udid", udid));

        // None of the added parameters reach the request until the rebuilt URL is written back
        // here.
        aRequest.setURL(urlBuilder.buildURL());
    }
}
