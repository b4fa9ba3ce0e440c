/*
 * Serializes a list of HttpParameter into a multipart body returned as one byte array, using the
 * BOUNDARY constant as separator. Each parameter becomes one part with Content-Disposition,
 * Content-Length and Content-Type headers followed by its bytes, and a closing boundary follows
 * the last part. The boundary and line-break bytes are built on the first transform call and kept
 * in fields. Input that is not a non-empty List yields null.
 */
package com.zaltarix.libraries.network.classes.transformers.parameters;

import android.annotation.SuppressLint;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.network.classes.parameters.HttpBodyParameter;
import com.zaltarix.libraries.network.classes.parameters.HttpFileParameter;
import com.zaltarix.libraries.network.classes.parameters.HttpParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * MultiPartParameterTransformer.
 *
 */
public class MultiPartParameterTransformer implements IObjectTransformer, ISingleton {

    /**
     * Every part starts with a line of two dashes plus this text, and the final line adds two more
     * dashes after it.
     */
    public static final String BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";

    private volatile byte[] boundary;
    private byte[] crlf;

    /**
     * Get the shared instance.
     *
     * @return the shared instance
     */
    public static MultiPartParameterTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(MultiPartParameterTransformer.class);
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    @SuppressLint("DefaultLocale")
    @Override
    public Object transform(Object value){
        // Both byte fields are set together on the first call, with the boundary field checked as
        // the sign that this has happened; getBytes here and for every header uses the platform
        // default charset.
        if (boundary == null) {
            crlf = "\r\n".getBytes();
            boundary = String.format("--%s", BOUNDARY).getBytes();
        }

        if (value instanceof List) {
            List<HttpParameter> parameters = (List<HttpParameter>) value;
            int count = parameters.size();

            if (count > 0) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int index = 0;
                for (int i = 0; i < count; i++) {

                    byte[] data = null;
                    String contentDisposition = null;
                    String contentType = null;
                    String fileName = null;

                    HttpParameter httpParameter = parameters.get(i);
                    boolean isHttpBodyParameter = httpParameter instanceof HttpBodyParameter;

                    // A string value wins over binary data and is sent without a file name. A
                    // parameter carrying only data that is not an HttpBodyParameter gets a
                    // generated name from a counter kept across the whole list, so the first such
                    // part is file_0 and the next file_1.
                    if (httpParameter.getValue() != null) {
                        data = httpParameter.getValue().getBytes();
                    } else {
                        data = httpParameter.getData();
                        if (!isHttpBodyParameter) {
                            fileName = String.format("file_%d", index++);
                        }
                    }

                    if (isHttpBodyParameter) {
                        contentDisposition = ((HttpBodyParameter) httpParameter).getContentDisposition();
                        contentType = ((HttpBodyParameter) httpParameter).getContentType();
                    }

                    // Parts with no stated type, generated file parts included, are labelled
                    // text/plain. Parts without a disposition default to inline, so a plain
                    // parameter named "id" gets Content-Disposition: inline; name="id".
                    if (contentType == null) {
                        contentType = "text/plain";
                    }

                    String contentTypeHeader = String.format("%s: %s", "Content-Type", contentType);

                    if (contentDisposition == null) {

                        contentDisposition = "inline";
                    }

                    contentDisposition = String.format("%s: %s; name=\"%s\"", "Content-Disposition", contentDisposition, httpParameter.getName());


                    // An HttpFileParameter's own file name replaces any generated one; when it has
                    // none, the next counter value is used.
                    if (httpParameter instanceof HttpFileParameter) {
                        fileName = ((HttpFileParameter) httpParameter).getFileName();

                        if (fileName == null) {
                            fileName = String.format("file_%d", index++);
                        }
                    }

                    if (fileName != null) {
                        contentDisposition += String.format("; filename=\"%s\"", fileName);
                    }

                    // Content-Length counts only this part's data bytes, not its headers.
                    String contentSize = String.format("%s: %d", "Content-Length", data.length);

                    try {
                        // Each part is written as a boundary line, then Content-Disposition,
                        // Content-Length and Content-Type, then an empty line ending the headers,
                        // then the data. After the last part the closing boundary line is written.
                        baos.write(boundary);
                        baos.write(crlf);
                        baos.write(contentDisposition.getBytes());
                        baos.write(crlf);
                        baos.write(contentSize.getBytes());
                        baos.write(crlf);
                        baos.write(contentTypeHeader.getBytes());
                        baos.write(crlf);
                        baos.write(crlf);
                        baos.write(data);
                        baos.write(crlf);
                        // The closing line, the boundary followed by "--", is written only after
                        // the final part.
                        if (i == count - 1) {
                            baos.write(boundary);
                            baos.write("--".getBytes());
                            baos.write(crlf);
                        }
                    } catch (IOException e) {
                        // A failed write moves on to the next parameter.
                        continue;
                    }
                }
                return baos.toByteArray();
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return String.format("MultiPartParameterTransformer [boundary=%s, crlf=%s]", Arrays.toString(boundary), Arrays.toString(crlf));
    }
}
