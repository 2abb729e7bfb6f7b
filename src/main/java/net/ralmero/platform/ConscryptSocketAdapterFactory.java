package net.ralmero.platform;

import javax.net.ssl.SSLSocket;

public final class ConscryptSocketAdapterFactory implements LazySocketAdapter.SocketAdapterFactory {
    public final String packagePrefix = "com.google.android.gms.org.conscrypt";

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        // The match depends only on the socket's runtime class name and packagePrefix.
        return p4.i_2.c0(sslSocket.getClass().getName(), j4.i_2.l(".", packagePrefix), false);
    }

    @Override
    public SocketAdapter buildAdapter(SSLSocket sslSocket) {
        Class<?> cls = sslSocket.getClass();
        // Walks up the superclass chain until the check against OpenSSLSocketImpl passes; running
        // past Object throws AssertionError.
        while (!j4.i_2.a(cls.getSimpleName(), "OpenSSLSocketImpl")) {
            cls = cls.getSuperclass();
            if (cls == null) {
                throw new AssertionError(j4.i_2.l(sslSocket.getClass(), "No OpenSSLSocketImpl superclass of socket of type "));
            }
        }
        return new SocketClassAdapter(cls);
    }
}
