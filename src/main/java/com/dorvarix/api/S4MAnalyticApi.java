package com.dorvarix.api;

import com.dorvarix.model.S4MRequest;
import com.dorvarix.model.ServiceStatus;
import com.dorvarix.sevices.S4MAnalyticConstants;
import com.dorvarix.sevices.S4MAnalyticConstants.LocalEnv;
import com.dorvarix.utils.Logr;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP client of the S4M tracking service. Blocking calls: run them off the main thread.
 *
 * The environment picks the host, "{env}.s4m.example" with {env} its CONFIG_ENV_* value, over
 * http or https:
 * <ul>
 * <li>GET /status?tid={trackId} answers the service status as JSON (see ServiceStatus);</li>
 * <li>POST /event sends an event, POST /user a user update, both as a form of the request's
 * parameters plus "tid", and "event" for an event.</li>
 * </ul>
 */
public class S4MAnalyticApi {

    private static final String HOST_SUFFIX = ".s4m.example";

    private static final String STATUS_PATH = "/status";
    private static final String EVENT_PATH = "/event";
    private static final String USER_PATH = "/user";

    /** Keys of the status reply **/
    private static final String STATUS_KEY = "status";

    private static final String CHARSET = "UTF-8";

    public S4MAnalyticApi() {
    }

    /**
     * Asks the service whether it accepts events, and when to ask again.
     *
     * @param enableHttps
     * @param trackId
     * @param env
     * @return the status; not a success unless the reply is HTTP 200 with status "OK"
     * @throws IOException
     * @throws JSONException
     *             when the reply is not the expected JSON
     */
    public ServiceStatus getServiceStatus(boolean enableHttps, String trackId, LocalEnv env)
            throws IOException, JSONException {
        StringBuilder url = new StringBuilder(getBaseUrl(enableHttps, env)).append(STATUS_PATH);
        if (trackId != null) {
            url.append('?').append(S4MAnalyticConstants.TID).append('=').append(URLEncoder.encode(trackId, CHARSET));
        }
        Logr.d("GET " + url);
        HttpURLConnection connection = openConnection(url.toString());
        try {
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Logr.w("S4M status answered HTTP " + code);
                return new ServiceStatus(false, false, null);
            }
            JSONObject json = new JSONObject(readBody(connection.getInputStream()));
            boolean success = S4MAnalyticConstants.SUCCESS.equals(json.optString(STATUS_KEY));
            if (!success) {
                return new ServiceStatus(false, false, null);
            }
            String nextDate = json.isNull(S4MAnalyticConstants.SERVICE_NEXT_DATE_VALUE) ? null
                    : json.getString(S4MAnalyticConstants.SERVICE_NEXT_DATE_VALUE);
            return new ServiceStatus(true, json.getBoolean(S4MAnalyticConstants.SERVICE_STATUS), nextDate);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Sends a queued request.
     *
     * @param request
     * @return the HTTP status code of the reply
     * @throws IOException
     *             when the service cannot be reached
     */
    public int sendRequest(S4MRequest request) throws IOException {
        boolean isUserUpdate = request.getRequestType() == S4MAnalyticConstants.RequestType.USER_UPDATE;
        String url = getBaseUrl(request.isEnableHttps(), request.getLocalEnv()) + (isUserUpdate ? USER_PATH : EVENT_PATH);

        StringBuilder body = new StringBuilder();
        appendParam(body, S4MAnalyticConstants.TID, request.getTrackId());
        if (!isUserUpdate && request.getType() != null) {
            appendParam(body, S4MAnalyticConstants.EVENT, request.getType().toString());
        }
        if (request.getHeadersParams() != null) {
            for (Map.Entry<String, String> param : request.getHeadersParams().entrySet()) {
                appendParam(body, param.getKey(), param.getValue());
            }
        }
        byte[] bytes = body.toString().getBytes(CHARSET);

        Logr.d("POST " + url + " " + body);
        HttpURLConnection connection = openConnection(url);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Null keys and values are left out.
     */
    private static void appendParam(StringBuilder body, String key, String value) throws IOException {
        if (key == null || value == null) {
            return;
        }
        if (body.length() > 0) {
            body.append(S4MAnalyticConstants.and);
        }
        body.append(URLEncoder.encode(key, CHARSET)).append(S4MAnalyticConstants.equal)
                .append(URLEncoder.encode(value, CHARSET));
    }

    private static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(S4MAnalyticConstants.TIME_OUT);
        connection.setReadTimeout(S4MAnalyticConstants.TIME_OUT);
        connection.setUseCaches(false);
        return connection;
    }

    private static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            return body.toString(CHARSET);
        } finally {
            in.close();
        }
    }

    /**
     * @return e.g. "http://eu.s4m.example"; a null environment is taken as EU
     */
    private static String getBaseUrl(boolean enableHttps, LocalEnv env) {
        S4MAnalyticConstants.Protocol protocol = enableHttps ? S4MAnalyticConstants.Protocol.HTTPS
                : S4MAnalyticConstants.Protocol.HTTP;
        return protocol + "://" + getEnvName(env) + HOST_SUFFIX;
    }

    /**
     * LocalEnv has no mapping to the CONFIG_ENV_* strings, so it is made here.
     */
    private static String getEnvName(LocalEnv env) {
        if (env == null) {
            return S4MAnalyticConstants.CONFIG_ENV_EU;
        }
        switch (env) {
        case US:
            return S4MAnalyticConstants.CONFIG_ENV_US;
        case DEV:
            return S4MAnalyticConstants.CONFIG_ENV_DEV;
        case BR:
            return S4MAnalyticConstants.CONFIG_ENV_BR;
        case SG:
            return S4MAnalyticConstants.CONFIG_ENV_SG;
        case EU:
        default:
            return S4MAnalyticConstants.CONFIG_ENV_EU;
        }
    }

}
