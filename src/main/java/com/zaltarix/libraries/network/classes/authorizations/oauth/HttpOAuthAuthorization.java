/*
 * Produces an OAuth 1.0 `Authorization` header signed with HMAC-SHA1 for an `HttpRequest`. The
 * request's URL query parameters, its form-urlencoded body parameters (if any) and the oauth_*
 * protocol parameters are merged, sorted and joined into a signature base string. That base string
 * is signed with a key built from the consumer secret and the token secret. The token and realm
 * fields, set through their setters, change every header produced afterwards.
 */
package com.zaltarix.libraries.network.classes.authorizations.oauth;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.Base64Utils;
import com.zaltarix.libraries.foundation.classes.utils.CipherUtils;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.utils.StringUtils;
import com.zaltarix.libraries.network.interfaces.authorization.IAuthorization;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HttpOAuthAuthorization can be used to authenticate an {@link HttpRequest} with OAuth.
 * <p>
 * It supports hash algorithm HMAC-SHA1 and OAuth version 1.0.
 *
 */
public class HttpOAuthAuthorization implements IAuthorization {
    /**
     * OAuth signature method used
     */
    public static final String SIGNATURE_METHOD = "HMAC-SHA1";

    /**
     * OAuth version used
     */
    public static final String VERSION = "1.0";

    private String consumerKey;
    private String consumerSecret;
    private String realm;
    /**
     * When null, no `oauth_token` parameter is sent and the signing key's token-secret part is
     * empty.
     */
    private OAuthToken oauthToken;

    //----------------------------
    // Initialize
    //----------------------------

    /**
     * Creates an new OAuth authorization with the specified <tt>consumer key</tt> and <tt>consumer secret</tt>
     *
     * @param consumerKey    the OAuth consumer key
     * @param consumerSecret the OAuth consumer secret
     */
    public HttpOAuthAuthorization(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    //----------------------------
    // IAuthorization
    //----------------------------

    @Override
    public String getAuthorizationHeader(HttpRequest request) {
        Map<String, String> parameters = null;
        String contentType = request.getHttpHeader("Content-Type");
        // Only form-urlencoded bodies contribute parameters. The media type before any ';' is
        // compared case-insensitively, so "application/x-www-form-urlencoded; charset=UTF-8"
        // matches.
        if (contentType != null && "application/x-www-form-urlencoded".equalsIgnoreCase(contentType.split(";")[0].trim())
                && request.getHttpBody() != null) {
            try {
                // If decoding fails, the exception is logged and `parameters` stays null, so the
                // body is left out of the signature.
                parameters = StringUtils.hashTableFromQueryString(new String(request.getHttpBody(), "UTF-8"));
            } catch (UnsupportedEncodingException exception) {
                LogManager.e(exception);
            }
        }
        return this.generateAuthorizationHeader(request.getHttpMethod(), request.getURL(), parameters, this.oauthToken);
    }

    private String generateAuthorizationHeader(String method, URL url, Map<String, String> requestParameters, OAuthToken oauthToken) {
        // The timestamp is in seconds. The nonce is the timestamp followed by a random int, which
        // may be negative: timestamp 1000 and int -42 give "1000-42".
        String timestamp = Long.toString(System.currentTimeMillis() / 1000);
        SecureRandom rand = new SecureRandom();
        String nonce = timestamp + rand.nextInt();
        return this.generateAuthorizationHeader(method, url, requestParameters, nonce, timestamp, oauthToken);
    }

    private String generateAuthorizationHeader(String method, URL url, Map<String, String> requestParameters, String nonce,
                                               String timestamp, OAuthToken otoken) {
        // Values in this map go straight into the header, so each one is stored already
        // percent-encoded.
        Map<String, String> authorizationParameters = new HashMap<String, String>();
        authorizationParameters.put("oauth_nonce", StringUtils.RFC3986EncodeString(nonce));
        authorizationParameters.put("oauth_timestamp", timestamp);
        authorizationParameters.put("oauth_signature_method", SIGNATURE_METHOD);
        authorizationParameters.put("oauth_version", VERSION);
        authorizationParameters.put("oauth_consumer_key", StringUtils.RFC3986EncodeString(this.consumerKey));

        if (oauthToken != null) {
            authorizationParameters.put("oauth_token", StringUtils.RFC3986EncodeString(oauthToken.getToken()));
        }

        // The signature base set is the oauth parameters plus URL query parameters plus body
        // parameters. A later put overwrites an earlier entry with the same key.
        Map<String, String> signatureBaseParams = new HashMap<String, String>();
        signatureBaseParams.putAll(authorizationParameters);

        Map<String, String> additionalQueryParameters = StringUtils.hashTableFromQueryString(url.getQuery());
        if (additionalQueryParameters != null) {
            // Query parameters are added as returned by the parser, without encoding here, while
            // body values are encoded below.
            signatureBaseParams.putAll(additionalQueryParameters);
        }

        if (requestParameters != null) {
            for (String key : requestParameters.keySet()) {
                signatureBaseParams.put(key, StringUtils.RFC3986EncodeString(requestParameters.get(key)));
            }
        }

        // Base string layout: METHOD & encoded normalized URL & encoded sorted parameter string.
        // The method is used exactly as given.
        StringBuilder baseString = new StringBuilder(method);
        baseString.append('&');
        baseString.append(this.normalizeRequestURL(url));
        baseString.append('&');
        baseString.append(this.normalizeRequestParameters(signatureBaseParams));

        // The signature is computed before `realm` is added, so the realm is never part of the
        // signed base string.
        authorizationParameters.put("oauth_signature", StringUtils.RFC3986EncodeString(this.generateSignature(baseString.toString(), oauthToken)));

        if (this.realm != null) {
            authorizationParameters.put("realm", StringUtils.RFC3986EncodeString(realm));
        }

        List<String> keys = new ArrayList<String>(authorizationParameters.keySet());
        // Header keys follow HashMap iteration order, not sorted order. Each value is quoted and
        // entries are separated by commas, e.g. `OAuth oauth_version="1.0",oauth_nonce="..."`.
        return "OAuth " + this.concatParameters(authorizationParameters, keys, ",", true);
    }

    private String generateSignature(String string, OAuthToken oauthToken) {
        try {
            String oauthTokenSecret = (oauthToken != null && oauthToken.getTokenSecret() != null)
                    ? StringUtils.RFC3986EncodeString(oauthToken.getTokenSecret()) : "";
            // The key is encoded consumer secret, then '&', then encoded token secret. With no
            // token the key ends in '&', e.g. "cs&".
            String keyString = String.format("%s&%s", StringUtils.RFC3986EncodeString(this.consumerSecret), oauthTokenSecret);
            byte[] keyBytes = keyString.getBytes("UTF-8");
            byte[] sigBytes = string.getBytes("UTF-8");
            byte[] signature = CipherUtils.hmacData(sigBytes, keyBytes, "HmacSHA1");
            // The HMAC digest of the UTF-8 base string is Base64-encoded. Any exception is logged
            // and the method returns null.
            return Base64Utils.encodeBase64(signature);
        } catch (Exception exception) {
            LogManager.e(exception);
        }
        return null;
    }

    private String normalizeRequestParameters(Map<String, String> requestParameters) {
        List<String> sortedKeys = new ArrayList<String>(requestParameters.keySet());
        // Keys are sorted by `String` natural order. The joined "k=v&k=v" string is then encoded
        // again as a whole.
        Collections.sort(sortedKeys);
        return StringUtils.RFC3986EncodeString(this.concatParameters(requestParameters, sortedKeys));
    }

    private String concatParameters(Map<String, String> parameters, List<String> sortedKeys) {
        return this.concatParameters(parameters, sortedKeys, "&", false);
    }

    private String concatParameters(Map<String, String> parameters, List<String> sortedKeys, String separator, boolean surroundValueWithQuotes) {
        StringBuilder concat = new StringBuilder();
        // Quotes are used only for the header form. The signature base form joins with '&' and no
        // quotes.
        String quote = surroundValueWithQuotes ? "\"" : "";
        String key;
        for (int i = 0; i < sortedKeys.size(); i++) {
            key = sortedKeys.get(i);
            if (i > 0) {
                concat.append(separator);
            }
            // A null value is written as the text "null" by `String.format`.
            concat.append(String.format("%s=%s%s%s", key, quote, parameters.get(key), quote));
        }
        return concat.toString();
    }

    /**
     * Only the scheme, host, port and path are kept. The port is kept only when it is not the
     * scheme's default. The query is dropped (its parameters were merged earlier), as is the fragment.
     */
    private String normalizeRequestURL(URL url) {
        // `getPort` returns -1 when no port is given. https on 443 gives no port, while https on
        // 8443 gives ":8443".
        String port = (url.getPort() != -1 && url.getPort() != url.getDefaultPort()) ? ":" + url.getPort() : "";
        return StringUtils.RFC3986EncodeString(url.getProtocol() + "://" + url.getHost() + port + url.getPath());
    }

    //----------------------------
    // Getters/Setters
    //----------------------------

    public String getConsumerKey() {
        return this.consumerKey;
    }

    public String getConsumerSecret() {
        return this.consumerSecret;
    }

    public String getRealm() {
        return this.realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public OAuthToken getToken() {
        return this.oauthToken;
    }

    public void setToken(OAuthToken oauthToken) {
        // Affects every header generated afterwards, including the signing key's token secret.
        this.oauthToken = oauthToken;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Covers the same four fields as `equals`, so equal objects get equal hash codes.
        result = prime * result + ((this.consumerKey == null) ? 0 : this.consumerKey.hashCode());
        result = prime * result + ((this.consumerSecret == null) ? 0 : this.consumerSecret.hashCode());
        result = prime * result + ((this.oauthToken == null) ? 0 : this.oauthToken.hashCode());
        result = prime * result + ((this.realm == null) ? 0 : this.realm.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        HttpOAuthAuthorization other = (HttpOAuthAuthorization) obj;
        if (this.consumerKey == null) {
            if (other.consumerKey != null) {
                return false;
            }
        } else if (!this.consumerKey.equals(other.consumerKey)) {
            return false;
        }
        if (this.consumerSecret == null) {
            if (other.consumerSecret != null) {
                return false;
            }
        } else if (!this.consumerSecret.equals(other.consumerSecret)) {
            return false;
        }
        if (this.oauthToken == null) {
            if (other.oauthToken != null) {
                return false;
            }
        } else if (!this.oauthToken.equals(other.oauthToken)) {
            return false;
        }
        if (this.realm == null) {
            if (other.realm != null) {
                return false;
            }
        } else if (!this.realm.equals(other.realm)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("%s [consumerKey=%s, consumerSecret=%s, realm=%s, oauthToken=%s]", HttpOAuthAuthorization.class.getSimpleName(),
                this.consumerKey, this.consumerSecret, this.realm, this.oauthToken);
    }
}
