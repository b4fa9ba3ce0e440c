/*
 * Loads a key store of a named type from a file or stream, using a password, and wraps it for
 * later use. The file overloads open the file and delegate to the stream overloads. The PKCS12
 * helpers fix the store type. Each factory passes the key store's lookup and load exceptions to
 * the caller unchanged.
 */
package com.zaltarix.libraries.network.classes.certificates;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

@SuppressWarnings("unused")
public class Certificate {

    private KeyStore keystore;

    public static Certificate newCertificate(File file, String password, String certificateKeyStore) throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException {
        // Try-with-resources closes the file stream after loading, whether or not the load throws.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            return Certificate.newCertificate(inputStream, password, certificateKeyStore);
        }
    }

    public static Certificate newCertificate(InputStream inputStream, String password, String certificateKeyStore) throws CertificateException, NoSuchAlgorithmException, IOException, KeyStoreException {
        Certificate certif = new Certificate();

        // KeyStore.getInstance throws KeyStoreException when no installed provider supports the
        // requested type name.
        KeyStore keystore = KeyStore.getInstance(certificateKeyStore);
        // The password must be non-null here, because toCharArray is called on it before the load.
        keystore.load(inputStream, password.toCharArray());
        certif.setKeystore(keystore);

        return certif;
    }

    public static Certificate newPKCS12Certificate(File file, String password) throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException {
        return newCertificate(file, password, "PKCS12");
    }

    public static Certificate newPKCS12Certificate(InputStream inputStream, String password) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        return newCertificate(inputStream, password, "PKCS12");
    }

    public KeyStore getKeystore() {
        return this.keystore;
    }

    public void setKeystore(KeyStore keystore) {
        this.keystore = keystore;
    }

    @Override
    public String toString() {
        return "Certificate{" +
                "keystore=" + keystore +
                '}';
    }
}
