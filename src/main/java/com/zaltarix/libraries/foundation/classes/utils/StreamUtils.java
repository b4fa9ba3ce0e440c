/*
 * Copies an InputStream into an OutputStream, or into a byte array via read, which collects
 * write's output in memory. write wraps each side in a buffered stream unless it already is one,
 * copies until read returns -1, flushes, and tries to rewind the input before and after. Neither
 * stream is closed; close is a separate null-tolerant helper.
 */
package com.zaltarix.libraries.foundation.classes.utils;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying through a buffer of BUFFER_SIZE bytes allocated per call.
 */
public class StreamUtils {

    public static final int BUFFER_SIZE = 1024;

    private static byte[] buffer = new byte[BUFFER_SIZE];

    private StreamUtils() {

    }

    /**
     * Closes the stream when there is one. A failure to close is logged.
     */
    public static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                LogManager.e(e);
            }
        }
    }

    public static byte[] read(InputStream is) throws IOException {
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        write(is, response);
        byte[] result = response.toByteArray();
        response.close();
        return result;
    }

    public static void write(InputStream is, OutputStream os) throws IOException {
        try {
            // Rewinds to the mark only on streams that support it; others throw IOException, which
            // is ignored, so copying starts from the current position.
            is.reset();
        } catch (IOException e) {
            // not supported
        }
        InputStream inStream;
        OutputStream outStream;
        if (is instanceof BufferedInputStream) {
            inStream = is;
        } else {
            inStream = new BufferedInputStream(is);
        }
        if (os instanceof BufferedOutputStream) {
            outStream = os;
        } else {
            outStream = new BufferedOutputStream(os);
        }
        byte[] copyBuffer = new byte[BUFFER_SIZE];
        int bytesRead;
        while ((bytesRead = inStream.read(copyBuffer)) > 0) {
            outStream.write(copyBuffer, 0, bytesRead);
        }
        // The flush is required because the BufferedOutputStream wrapper is never closed; without
        // it, bytes could stay in the wrapper and never reach os.
        outStream.flush();
        try {
            // Rewinding again lets a markable input be read once more by the caller.
            is.reset();
        } catch (IOException e) {
            // not supported
        }
    }
}
