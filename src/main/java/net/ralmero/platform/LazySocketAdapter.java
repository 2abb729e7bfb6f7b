/*
 * Waits until the factory matches a socket before it builds a real SocketAdapter, then forwards
 * protocol selection and TLS setup to that single delegate. The delegate is created at most once,
 * under this object's lock. matchesSocket only asks the factory and builds nothing.
 */
package net.ralmero.platform;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public final class LazySocketAdapter implements SocketAdapter {
    public SocketAdapter delegate;
    public final SocketAdapterFactory factory;

    public LazySocketAdapter(SocketAdapterFactory socketAdapterFactory) {
        this.factory = socketAdapterFactory;
    }

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        return factory.matchesSocket(sslSocket);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        SocketAdapter socketAdapter;
        synchronized (this) {
            // The factory is consulted only while no delegate exists. After that, the delegate is
            // used for every socket passed in, whether or not it matches.
            if (this.delegate == null && factory.matchesSocket(sslSocket)) {
                this.delegate = factory.buildAdapter(sslSocket);
            }
            socketAdapter = this.delegate;
        }
        // If no matching socket has been seen yet, there is no delegate and null is returned.
        if (socketAdapter == null) {
            return null;
        }
        return socketAdapter.getSelectedProtocol(sslSocket);
    }

    @Override
    public boolean isSupported() {
        // Always reports support. A socket the factory does not match falls through to the
        // null-delegate paths instead.
        return true;
    }

    @Override
    public void configureTls(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(protocols, "protocols");
        SocketAdapter socketAdapter;
        synchronized (this) {
            if (this.delegate == null && factory.matchesSocket(sslSocket)) {
                this.delegate = factory.buildAdapter(sslSocket);
            }
            // The delegate is copied to a local inside the lock, so the forwarded call runs
            // without holding the lock.
            socketAdapter = this.delegate;
        }
        if (socketAdapter == null) {
            return;
        }
        socketAdapter.configureTls(sslSocket, hostname, protocols);
    }

    public interface SocketAdapterFactory {
        boolean matchesSocket(SSLSocket sslSocket);

        SocketAdapter buildAdapter(SSLSocket sslSocket);
    }
}
