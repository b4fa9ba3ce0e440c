package com.norbetec.pictawine;

import android.net.SSLCertificateSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Android's SSLCertificateSocketFactory casts the sockets it makes to the platform's own TLS socket class,
 * which the JVM under Robolectric does not make; the Parse SDK sets it as the default factory of every
 * HTTPS connection. This shadow makes its sockets with the JVM's TLS (its trust store holds the stub
 * server's certificate), so that the app's HTTPS calls (Twitter's API) reach the stub server.
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {

    private static SSLSocketFactory jvm() throws IOException {
        try {
            return SSLContext.getDefault().getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    @Implementation
    protected Socket createSocket(Socket k, String host, int port, boolean close) throws IOException {
        return jvm().createSocket(k, host, port, close);
    }

    @Implementation
    protected Socket createSocket() throws IOException {
        return jvm().createSocket();
    }

    @Implementation
    protected Socket createSocket(String host, int port) throws IOException {
        return jvm().createSocket(host, port);
    }

    @Implementation
    protected Socket createSocket(String host, int port, InetAddress localAddr, int localPort) throws IOException {
        return jvm().createSocket(host, port, localAddr, localPort);
    }

    @Implementation
    protected Socket createSocket(InetAddress addr, int port) throws IOException {
        return jvm().createSocket(addr, port);
    }

    @Implementation
    protected Socket createSocket(InetAddress addr, int port, InetAddress localAddr, int localPort) throws IOException {
        return jvm().createSocket(addr, port, localAddr, localPort);
    }

    @Implementation
    protected String[] getDefaultCipherSuites() throws IOException {
        return jvm().getDefaultCipherSuites();
    }

    @Implementation
    protected String[] getSupportedCipherSuites() throws IOException {
        return jvm().getSupportedCipherSuites();
    }
}
