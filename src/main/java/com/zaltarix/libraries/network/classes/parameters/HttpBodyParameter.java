package com.zaltarix.libraries.network.classes.parameters;

/**
 * This class is a specification of the {@link HttpParameter} class. It's made to contains more
 * information about the body parameter.
 * <p>
 * This class contains a content disposition value and a content type value.
 *
 */
public class HttpBodyParameter extends HttpParameter {

    /**
     * Both stay null until their setters run; neither constructor sets them.
     */
    private String contentDisposition;
    private String contentType;

    /**
     * The constructor of the {@link HttpBodyParameter} class.
     * <p>
     * Build a complete HTTP body parameter from name and value as Strings.
     *
     * @param aName the name of the body parameter.
     * @param aValue the value of the body parameter.
     */
    public HttpBodyParameter(String aName, String aValue) {
        super(aName, aValue);
    }

    /**
     * The constructor of the {@link HttpBodyParameter} class.
     * <p>
     * Build a complete HTTP body parameter from a name as String and value as data.
     *
     * @param aName the name of the body parameter.
     * @param aBinaryData the value as binary data of the body parameter.
     */
    public HttpBodyParameter(String aName, byte[] aBinaryData) {
        super(aName, aBinaryData);
    }

    /**
     * Gets the content disposition of this body parameter.
     *
     * @return the content disposition of this body parameter as a String.
     */
    public String getContentDisposition() {
        return contentDisposition;
    }

    /**
     * Sets the content disposition of this body parameter.
     *
     * @param aContentDisposition the content disposition of this body parameter.
     */
    public void setContentDisposition(String aContentDisposition) {
        contentDisposition = aContentDisposition;
    }

    /**
     * Gets the content type of this body parameter.
     *
     * @return the content type of this body parameter as a String.
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Sets the content type of this body parameter.
     *
     * @param aContentType the content type of this body parameter.
     */
    public void setContentType(String aContentType) {
        contentType = aContentType;
    }

    @Override
    public int hashCode() {
        // With both extra fields null the result is 961 times the parent hash (31 * 31), which
        // keeps it consistent with equals below.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((contentDisposition == null) ? 0 : contentDisposition.hashCode());
        result = prime * result + ((contentType == null) ? 0 : contentType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        // Parent equality is checked first, so name and value must match before the class and the
        // two extra fields are compared.
        if (!super.equals(anObject)) {
            return false;
        }
        // The runtime classes must match exactly, so a plain HttpParameter never equals an
        // HttpBodyParameter from this side.
        if (getClass() != anObject.getClass()) {
            return false;
        }
        HttpBodyParameter other = (HttpBodyParameter) anObject;
        if (contentDisposition == null) {
            if (other.contentDisposition != null) {
                return false;
            }
        } else if (!contentDisposition.equals(other.contentDisposition)) {
            return false;
        }
        if (contentType == null) {
            if (other.contentType != null) {
                return false;
            }
        } else if (!contentType.equals(other.contentType)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The parent's text is nested under "#parent" instead of being repeated field by field.
        return String.format("HttpBodyParameter [contentDisposition=%s, contentType=%s, #parent=%s]", contentDisposition, contentType, super.toString());
    }

}
