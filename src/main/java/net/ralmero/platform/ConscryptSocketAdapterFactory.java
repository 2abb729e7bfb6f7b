/*
 * Recognises sockets whose class lies under a fixed package prefix. For such a socket it builds a
 * SocketClassAdapter on the nearest class in the socket's hierarchy that is named
 * OpenSSLSocketImpl.
 */
package net.ralmero.platform;

import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ConscryptSocketAdapterFactory implements LazySocketAdapter.SocketAdapterFactory {
    public final String packagePrefix = "com.google.android.gms.org.conscrypt";

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        // The trailing dot limits the match to the package itself and its subpackages, and the
        // comparison is case-sensitive.
        return StringsKt.startsWith(sslSocket.getClass().getName(), Intrinsics.stringPlus(packagePrefix, "."), false);
    }

    @Override
    public SocketAdapter buildAdapter(SSLSocket sslSocket) {
        Class<?> cls = sslSocket.getClass();
        // The walk starts at the socket's own class. If it reaches a null superclass without a
        // match, it throws AssertionError.
        while (!Intrinsics.areEqual(cls.getSimpleName(), "OpenSSLSocketImpl")) {
            cls = cls.getSuperclass();
            if (cls == null) {
                throw new AssertionError(Intrinsics.stringPlus("No OpenSSLSocketImpl superclass of socket of type ", sslSocket.getClass()));
            }
        }
        return new SocketClassAdapter(cls);
    }
}
