/*
 * Apache SSLSocketFactory subclass whose two createSocket overloads take sockets from sslContext.
 * That context is initialized with a SystemTrustManager, with null key managers and a null random
 * source, so the provider supplies those defaults.
 */
package app.sonic;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Sockets come from a separate TLS context whose trust decisions go to SystemTrustManager, not from
 * the key store given to the superclass.
 */
public final class SystemTrustSocketFactory extends SSLSocketFactory {
    SSLContext sslContext;

    public SystemTrustSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {
        // The store given to super does not reach sslContext; only the trust manager built below
        // does.
        super(truststore);
        this.sslContext = SSLContext.getInstance("TLS");
        final SystemTrustManager tm = new SystemTrustManager(this);
        this.sslContext.init(null, new TrustManager[]{tm}, null);
    }

    /**
     * Both overloads are overridden so that every socket comes from sslContext.
     */
    @Override public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
