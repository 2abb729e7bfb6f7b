/*
 * Declares the per-socket TLS operations: a support check, a socket match, TLS configuration with
 * hostname and protocols, and reading the selected protocol name.
 */
package net.ralmero.platform;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public interface SocketAdapter {
    boolean isSupported();

    boolean matchesSocket(SSLSocket sslSocket);

    void configureTls(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols);

    String getSelectedProtocol(SSLSocket sslSocket);
}
