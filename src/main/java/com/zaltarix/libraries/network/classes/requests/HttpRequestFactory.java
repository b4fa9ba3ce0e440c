package com.zaltarix.libraries.network.classes.requests;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.network.classes.builders.URLBuilder;
import com.zaltarix.libraries.network.classes.restful.RestfulResult;
import com.zaltarix.libraries.network.classes.utils.RestfulUtils;
import com.zaltarix.libraries.network.interfaces.authorization.IAuthorization;

import java.net.URL;
import java.util.Map;

/**
 * The {@link HttpRequestFactory} is the main factory class of the Network Module.
 * <p>
 * It help you to build the good {@link com.zaltarix.libraries.network.classes.requests.HttpRequest} type based on provided MimeType.
 *
 */
public class HttpRequestFactory {

    /**
     * Created lazily by getDefaultInstance and then shared; it carries no authorization unless one
     * is set on it.
     */
    private static HttpRequestFactory defaultInstance = null;
    private IAuthorization authorization;

    /**
     * Gets the default instance of the current {@link HttpRequestFactory}.
     *
     * @return the default instance of the current {@link HttpRequestFactory}.
     */
    public static synchronized HttpRequestFactory getDefaultInstance() {
        // The method lock ensures the lazy creation happens only once across threads.
        if ( defaultInstance == null ) {
            defaultInstance = new HttpRequestFactory();
        }
        return defaultInstance;
    }

    /**
     * Creates a new instance configured with the specified authorization protocol.
     *
     * @param anAuthoization the {@link IAuthorization} to use with this factory and generated
     *                       requests.
     *
     * @return the new instance of this factory.
     */
    public static HttpRequestFactory newInstance(IAuthorization anAuthoization) {
        // Not cached, so every call builds an independent factory.
        HttpRequestFactory factory = new HttpRequestFactory();
        factory.setAuthorization(anAuthoization);
        return factory;
    }

    /**
     * Create a new {@link HttpRequest}, based on the provided URL, like: "http://api.example/users/1234/published-articles";
     * parameters are bind to the URL as query parameters and GET method if the HTTPRequest allows it (else all parameters are sent as HTTPBody parameter and the default mime type).
     * 
     * @param anHttpMethod the {@link String} HTTP method of the wanted request as a {@link String} object.
     * @param anURL the {@link URL} to request.
     * @param aParameters the {@link java.util.HashMap<String, Object>} that represent parameters of the {@link URL}.
     * 
     * @return the generated {@link HttpRequest}.
     */
    public HttpRequest getRequest(String anHttpMethod, URL anURL, Map<String, Object> aParameters) {
        return getRequest(anHttpMethod, anURL, aParameters, null);
    }

    /**
     * Create a new {@link HttpRequest}, based on the provided URL, like: "http://api.example/users/1234/published-articles";
     * parameters are bind to the URL as query parameters and GET method if the HTTPRequest allows it (else all parameters are sent as HTTPBody parameter and the mime type passed as parameter or the default mime type).
     * 
     * @param anHttpMethod the {@link String} HTTP method of the wanted request as a {@link String} object.
     * @param anURL the {@link URL} to request.
     * @param aParameters the {@link java.util.HashMap<String, Object>} that represent parameters of the {@link URL}.
     * @param aMimeType the mime type used to build the {@link HttpRequest}.
     * 
     * @return the generated {@link HttpRequest}.
     */
    public HttpRequest getRequest(String anHttpMethod, URL anURL, Map<String, Object> aParameters, String aMimeType) {
        // URL binding runs first, so the method branch below works on the URL and parameters the
        // binding returns.
        RestfulResult result = RestfulUtils.bindRestfulParameters(anURL, aParameters);
        HttpRequest request;
        // Method names are compared exactly and case-sensitively, so "get" takes the body branch.
        // GET, HEAD and DELETE carry their parameters in the query string.
        if ( anHttpMethod.equals("GET") || anHttpMethod.equals("HEAD") || anHttpMethod.equals("DELETE") ) {
            request = nonBodyRequest(anHttpMethod, result.getUrl(), result.getParameters());
        } else {
            request = bodyRequest(anHttpMethod, result.getUrl(), result.getParameters(), aMimeType);
        }
        // The factory's authorization is applied to each new request, including when it is null.
        if ( request != null ) {
            request.setAuthorization(getAuthorization());
        }
        return request;
    }

    /**
     * Private method use to get a non-HTTPBody {@link HttpRequest} with the URL an parameters.
     * 
     * @param aHttpMethod an HTTP method as String object.
     * @param anUrl the {@link URL} to request.
     * @param aParameters parameters as {@link java.util.HashMap<String, Object>} of the {@link URL}.
     * 
     * @return the generated {@link HttpRequest}.
     */
    private HttpRequest nonBodyRequest(String aHttpMethod, URL anUrl, Map<String, Object> aParameters) {
        URLBuilder builder = new URLBuilder(anUrl);
        builder.setQueryParameters(aParameters);
        return new HttpRequest(aHttpMethod, builder.buildURL());
    }

    /**
     * Private method use to get a HTTPBody {@link HttpRequest} with the URL an parameters.
     * 
     * @param aHttpMethod an HTTP method as String object.
     * @param anUrl the {@link URL} to request.
     * @param aParameters parameters as {@link java.util.HashMap<String, Object>} of the {@link URL}.
     * @param aMimeType the mime type used to build the {@link HttpRequest}.
     * 
     * @return the generated {@link HttpRequest}.
     */
    private HttpRequest bodyRequest(String aHttpMethod, URL anUrl, Map<String, Object> aParameters, String aMimeType) {
        // A null or unknown mime type resolves to plain HttpRequest, which has no body
        // transformer, so its setHttpBody leaves no body.
        Class<?> classImpl = HttpRequestMimeTypeManager.getSharedInstance().getRequest(aMimeType);
        HttpRequest request = null;
        try {
            // A class registered for a mime type needs a public (String, URL) constructor;
            // otherwise reflection throws and null is returned.
            request = (HttpRequest) classImpl.getConstructor(String.class, URL.class).newInstance(aHttpMethod, anUrl);
            request.setHttpBody(aParameters);
        } catch ( Exception e ) {
            // Any failure is only logged, and the caller receives null.
            LogManager.e(e);
            request = null;
        }
        return request;
    }

    /**
     * Gets the default authorization protocol set to this factory.
     *
     * @return the default {@link IAuthorization} of this factory
     */
    public IAuthorization getAuthorization() {
        return authorization;
    }

    /**
     * Sets the default authorization protocl for the factory.
     *
     * @param anAuthoization to {@link IAuthorization} object to set for the factory.
     */
    public void setAuthorization(IAuthorization anAuthoization) {
        this.authorization = anAuthoization;
    }

}
