package com.zaltarix.libraries.network.classes.parameters;

/**
 * This class is a specification of the {@link HttpBodyParameter} class for a file sent in a
 * multipart body.
 * <p>
 * The file name goes into the part's Content-Disposition header.
 *
 */
public class HttpFileParameter extends HttpBodyParameter {

    private String fileName;

    /**
     * The constructor of the {@link HttpFileParameter} class.
     *
     * @param aName the name of the body parameter.
     * @param aFileName the file name, or null for a generated one.
     * @param aBinaryData the content of the file.
     */
    public HttpFileParameter(String aName, String aFileName, byte[] aBinaryData) {
        super(aName, aBinaryData);
        fileName = aFileName;
    }

    /**
     * Gets the file name of this parameter.
     *
     * @return the file name.
     */
    public String getFileName() {
        return fileName;
    }

}
