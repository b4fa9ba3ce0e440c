package com.zaltarix.libraries.network.classes.requests;

import com.zaltarix.libraries.network.classes.parameters.HttpParameter;
import com.zaltarix.libraries.network.classes.transformers.parameters.ListParameterTransformer;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is a specification of the {@link com.zaltarix.libraries.network.classes.requests.HttpRequest} class.
 * <p>
 * It's a request that have multiple {@link com.zaltarix.libraries.network.classes.parameters.HttpParameter} to send with the provided {@link java.net.URL}.
 *
 */
public class HttpParametrizedRequest extends HttpRequest {

    /**
     * Null until the first parameter is set; prepare only writes a body when this is non-null.
     */
    private List<HttpParameter> parameters;

    /**
     * The constructor of the {@link com.zaltarix.libraries.network.classes.requests.HttpParametrizedRequest} class.
     * <p>
     * Build a complete HTTP request based on the provided URL and with a GET HTTP method.
     *
     * @param anURL the URL to send.
     */
    public HttpParametrizedRequest(URL anURL) {
        super(anURL);
    }

    /**
     * The constructor of the {@link com.zaltarix.libraries.network.classes.requests.HttpParametrizedRequest} class.
     * <p>
     * Build a complete HTTP request based on the provided HTTP method and URL.
     *
     * @param anHttpMethod the HTTP method for the request.
     * @param anURL the URL to send.
     */
    public HttpParametrizedRequest(String anHttpMethod, URL anURL) {
        super(anHttpMethod, anURL);
    }

    /**
     * Sets a parameter with the provided name and value as a String.
     *
     * @param aName a String representing the name of the parameter to add.
     * @param aValue a String representing the value of the parameter to add.
     */
    public void setParameter(String aName, String aValue) {
        setParameter(new HttpParameter(aName, aValue));
    }

    /**
     * Sets a parameter with the provided name and value as binary data.
     *
     * @param aName a String representing the name of the parameter to add.
     * @param aBinaryValue the value of the parameter to add as binary data.
     */
    public void setParameter(String aName, byte[] aBinaryValue) {
        setParameter(new HttpParameter(aName, aBinaryValue));
    }

    /**
     * Sets a parameter as {@link com.zaltarix.libraries.network.classes.parameters.HttpParameter} instance.
     * <p>
     * If the parameter already exists, it is replaced at its current position, else it is added to the end of the list.
     *
     * @param aParameter the {@link com.zaltarix.libraries.network.classes.parameters.HttpParameter} to add or replace.
     */
    public void setParameter(HttpParameter aParameter) {
        if ( parameters == null ) {
            parameters = new ArrayList<>();
        }

        // Names match exactly and case-sensitively; a replaced parameter keeps its position, so
        // the body follows first-insertion order.
        int index = indexOfParameter(aParameter.getName());
        if ( index != -1 ) {
            parameters.set(index, aParameter);
        } else {
            parameters.add(aParameter);
        }
    }

    /**
     * Sets a list of {@link com.zaltarix.libraries.network.classes.parameters.HttpParameter} to send with this request.
     *
     * @param aList the list of {@link com.zaltarix.libraries.network.classes.parameters.HttpParameter} to send with this request.
     */
    public void setParameters(List<HttpParameter> aList) {
        // The list is copied, so later changes to aList don't reach this request; a null list
        // throws NullPointerException.
        parameters = new ArrayList<>(aList);
    }

    /**
     * Sets a list of {@link com.zaltarix.libraries.network.classes.parameters.HttpParameter} to send with this request.
     *
     * @param aMap the map that contains the parameter name as a key and the parameter value as a value.
     */
    @SuppressWarnings("unchecked")
    public void setParameters(Map<String, ?> aMap) {
        // Replaces every earlier parameter with the transformer's result; the unchecked cast
        // assumes that result is a list of HttpParameter.
        parameters = (List<HttpParameter>) ListParameterTransformer.getSharedInstance().transform(aMap);
    }

    /**
     * Gets the {@link com.zaltarix.libraries.network.classes.parameters.HttpParameter} that match the name provided.
     *
     * @param aName a String representing the name of the wanted {@link com.zaltarix.libraries.network.classes.parameters.HttpParameter}.
     *
     * @return the found {@link com.zaltarix.libraries.network.classes.parameters.HttpParameter}, or null if the parameter don't exists.
     */
    public HttpParameter getParameter(String aName) {
        int index = indexOfParameter(aName);
        // The list is non-null here, because a found index implies it exists.
        return index != -1 ? parameters.get(index) : null;
    }

    /**
     * Find the index of the parameter based on the provided name.
     *
     * @param aName the name of the parameter to match.
     *
     * @return the {@link java.util.List} index of the parameter if exists, or -1.
     */
    private int indexOfParameter(String aName) {
        if ( parameters == null ) {
            return -1;
        }
        // A linear scan that returns the first match; setParameter keeps names unique, but a list
        // given to setParameters may hold duplicates.
        for ( int i = 0; i < parameters.size(); i++ ) {
            HttpParameter parameter = parameters.get(i);
            if ( parameter.getName().equals(aName) ) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void prepare() {
        // The body is rebuilt from the list on every call, before the parent step; a body set
        // directly stays untouched when no parameter was ever set.
        if ( parameters != null ) {
            setHttpBody(parameters);
        }
        super.prepare();
    }

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("unchecked")
    public void setHttpBody(Object anObject) {
        // A Map only replaces the parameter list, and the bytes are written later by prepare. Any
        // other object, including the list passed by prepare, goes to the body transformer right
        // away.
        if (anObject instanceof Map) {
            setParameters((Map<String, ?>) anObject);
        } else {
            super.setHttpBody(anObject);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the parameter list takes part; inherited request fields are neither hashed nor
        // compared here.
        result = prime * result + ((parameters == null) ? 0 : parameters.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject == null) {
            return false;
        }
        if (getClass() != anObject.getClass()) {
            return false;
        }
        HttpParametrizedRequest other = (HttpParametrizedRequest) anObject;
        if (parameters == null) {
            if (other.parameters != null) {
                return false;
            }
        } else if (!parameters.equals(other.parameters)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("HttpParametrizedRequest [parameters=%s, #parent=%s]", parameters, super.toString());
    }

}
