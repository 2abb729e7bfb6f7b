/*
 * Builds a SocketClassAdapter from the socket class alone. The factory class and the extra
 * parameter are accepted but never stored or used.
 */
package net.ralmero.platform;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SocketAdapterVariant extends SocketClassAdapter {
    public SocketAdapterVariant(Class<? super SSLSocket> sslSocketClass, Class<? super SSLSocketFactory> sslSocketFactoryClass, Class<?> paramClass) {
        super(sslSocketClass);
    }
}
