/*
 * An X509TrustManager that looks up the platform's default trust manager once, in its constructor,
 * and forwards client checks, server checks and accepted issuers to it unchanged.
 * SystemTrustSocketFactory installs it in its TLS context, so sockets from that factory validate
 * certificates the way the platform default does.
 */
package app.sonic;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates all certificate checks to the platform default X509 trust manager.
 */
final class SystemTrustManager implements X509TrustManager {
    /**
     * Held only as a back reference, and no method here reads it.
     */
    final SystemTrustSocketFactory factory;
    // Platform trust manager that performs the actual certificate validation.
    private final X509TrustManager systemTrustManager;

    SystemTrustManager(SystemTrustSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        this.factory = factory;
        // getInstance throws NoSuchAlgorithmException when the default algorithm is unavailable,
        // and the constructor passes that exception on to its caller.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store uses the platform default trust anchors.
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509 manager found is used.
        for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        // With none available, construction fails, and so does the socket factory's constructor.
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        this.systemTrustManager = found;
    }

    @Override public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    /**
     * A CertificateException from the platform propagates and fails the handshake.
     */
    @Override public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override public final X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
