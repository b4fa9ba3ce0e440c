/*
 * Holds the parts of a URL in separate fields so each can be read or changed, then joined back
 * into a java.net.URL. setURL splits an existing URL into scheme, account, host, port, path, query
 * parameters and fragment. buildURL appends them in that order and reparses the text. Query
 * parameters are kept as a list of HttpParameter: setQuery and setQueryParameters replace the
 * whole list, while setQueryParameter and removeQueryParameter edit it by name. Parse failures are
 * logged through LogManager, not thrown.
 */
package com.zaltarix.libraries.network.classes.builders;

import com.zaltarix.libraries.foundation.classes.accounts.Account;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.network.classes.parameters.HttpParameter;
import com.zaltarix.libraries.network.classes.transformers.parameters.ListParameterTransformer;
import com.zaltarix.libraries.network.classes.transformers.parameters.QueryParameterTransformer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class URLBuilder {

    private String scheme;
    private Account account;
    private String host;
    /**
     * A port of -1 (what URL.getPort returns when none is given) or 0 (the default here) is left
     * out by buildURL.
     */
    private int port;
    private String path;
    /**
     * Null until a query is set. setQuery and setQueryParameters assign a new list, so a list
     * taken earlier from getQueryParameters no longer reflects later replacements.
     */
    private List<HttpParameter> queryParameters;
    private String fragment;

    public URLBuilder() {
    }

    /**
     * When the string does not parse, the error is logged and every field keeps its default: nulls
     * and port 0.
     */
    public URLBuilder(String url) {
        try {
            this.setURL(new URL(url));
        } catch (MalformedURLException e) {
            LogManager.e(e);
        }
    }

    public URLBuilder(URL url) {
        this.setURL(url);
    }

    /**
     * A null url is ignored and leaves the current fields as they were. User info is split at the
     * first colon only, so "bob:pa:ss" gives username "bob" and password "pa:ss", while "bob"
     * alone gives a username with no password.
     */
    public void setURL(URL url) {
        if (url != null) {
            this.setScheme(url.getProtocol());
            String userInfo = url.getUserInfo();
            if (userInfo == null) {
                this.setAccount(null);
            } else {
                Account account = new Account();
                int separator = userInfo.indexOf(':');
                if (separator != -1) {
                    account.setUsername(userInfo.substring(0, separator));
                    account.setPassword(userInfo.substring(separator + 1, userInfo.length()));
                } else {
                    account.setUsername(userInfo);
                }
                this.setAccount(account);
            }
            this.setHost(url.getHost());
            this.setPort(url.getPort());
            this.setPath(url.getPath());
            // Replaces any existing query parameters with those parsed from the raw query, which
            // URL.getQuery gives as null when the URL has none.
            this.setQuery(url.getQuery());
            this.setFragment(url.getRef());
        }
    }

    public URL buildURL() {
        String host = this.getHost();
        if (host != null) {
            StringBuilder builder = new StringBuilder();
            String scheme = this.getScheme();
            // With no scheme the text starts at the host, which the URL constructor rejects for
            // lacking a protocol, so the result is null.
            if (scheme != null && scheme.length() > 0) {
                builder.append(String.format(Locale.US, "%s://", scheme));
            }
            Account account = this.getAccount();
            if (account != null) {
                String username = account.getUsername();
                if (username != null) {
                    builder.append(username);
                    String password = account.getPassword();
                    if (password != null) {
                        builder.append(String.format(Locale.US, ":%s", password));
                    }
                }
                builder.append("@");
            }
            builder.append(host);
            int port = this.getPort();
            if (port > 0) {
                builder.append(String.format(Locale.US, ":%d", port));
            }
            String path = this.getPath();
            if (path != null) {
                builder.append(path);
            }
            // Uses the same transformer as setQuery, here fed the parameter list, which may be
            // null. An empty or null result adds no question mark.
            String query = (String) QueryParameterTransformer.getSharedInstance().transform(this.queryParameters);
            if (query != null && query.length() > 0) {
                builder.append('?');
                builder.append(query);
            }
            String fragment = this.getFragment();
            if (fragment != null) {
                builder.append(String.format(Locale.US, "#%s", fragment));
            }
            try {
                return new URL(builder.toString());
            } catch (MalformedURLException e) {
                LogManager.e(e);
            }
        }
        return null;
    }

    public String getScheme() {
        return this.scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public Account getAccount() {
        return this.account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<HttpParameter> getQueryParameters() {
        return this.queryParameters;
    }

    /**
     * Replaces the current list with the result of ListParameterTransformer applied to the
     * field-to-value map.
     */
    public void setQueryParameters(Map<String, Object> parameters) {
        this.queryParameters = (List<HttpParameter>) ListParameterTransformer.getSharedInstance().transform(parameters);
    }

    /**
     * Empties the existing list in place, so a list obtained earlier from getQueryParameters is
     * cleared as well.
     */
    public void removeAllQueryParameters() {
        if (this.queryParameters != null) {
            this.queryParameters.clear();
        }
    }

    /**
     * Returns the first parameter whose name equals field, or null when none matches or no list
     * exists.
     */
    public HttpParameter getQueryParameter(String field) {
        int pos = this.getQueryParameterPos(field);
        return pos != -1 ? this.queryParameters.get(pos) : null;
    }

    /**
     * Linear scan from the front. A null field never matches, since equals(null) is false.
     */
    private int getQueryParameterPos(String field) {
        if (this.queryParameters != null) {
            HttpParameter parameter;
            for (int i = 0; i < this.queryParameters.size(); i++) {
                parameter = this.queryParameters.get(i);
                if (parameter.getName().equals(field)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Removes only the first parameter with that name; later duplicates stay.
     */
    public void removeQueryParameter(String field) {
        int pos = this.getQueryParameterPos(field);
        if (pos != -1) {
            this.queryParameters.remove(pos);
        }
    }

    public void setQuery(String query) {
        this.queryParameters = (List<HttpParameter>) QueryParameterTransformer.getSharedInstance().transform(query);
    }

    /**
     * Creates the list on first use. It then overwrites the first parameter with the same name, or
     * appends at the end, so order is kept. A null parameter is ignored.
     */
    public void setQueryParameter(HttpParameter parameter) {
        if (parameter != null) {
            if (this.queryParameters == null) {
                this.queryParameters = new ArrayList<>();
            }
            int index = this.indexOfParameter(parameter.getName());
            if (index != -1) {
                this.queryParameters.set(index, parameter);
            } else {
                this.queryParameters.add(parameter);
            }
        }
    }

    private int indexOfParameter(String field) {
        if (this.queryParameters != null) {
            HttpParameter parameter;
            for (int i = 0; i < this.queryParameters.size(); i++) {
                parameter = this.queryParameters.get(i);
                if (parameter.getName().equals(field)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A null field or value is ignored; no parameter is created.
     */
    public void setQueryParameter(String field, String value) {
        if (field != null && value != null) {
            this.setQueryParameter(new HttpParameter(field, value));
        }
    }

    public String getFragment() {
        return this.fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    @Override
    public String toString() {
        return String.format("URLBuilder [scheme=%s, account=%s, host=%s, port=%s, path=%s, queryParameters=%s, fragment=%s]", this.scheme, this.account, this.host, this.port, this.path, this.queryParameters, this.fragment);
    }
}
