/*
 * Drives ALPN on Bouncy Castle JSSE sockets. It sets the protocol list before the handshake and
 * reads the negotiated protocol afterwards. The companion FACTORY lets LazySocketAdapter check a
 * socket and build an adapter only when the Bouncy Castle platform is supported.
 */
package net.ralmero.platform

import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform

class BouncyCastleSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return sslSocket is BCSSLSocket
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // No match check here: the caller must pass a socket that matchesSocket accepted, or the
        // cast throws ClassCastException.
        val applicationProtocol = (sslSocket as BCSSLSocket).applicationProtocol
        // Null and empty both map to null.
        return if (applicationProtocol != null && !applicationProtocol.isEmpty()) applicationProtocol else null
    }

    override fun isSupported(): Boolean {
        return BouncyCastlePlatform.isSupported
    }

    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Sockets of any other type are left unchanged.
        if (matchesSocket(sslSocket)) {
            val bcSslSocket = sslSocket as BCSSLSocket
            // Parameters are read, given the ALPN names, and written back with setParameters.
            val parameters = bcSslSocket.parameters
            parameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
            bcSslSocket.setParameters(parameters)
        }
    }

    companion object {
        val FACTORY: LazySocketAdapter.SocketAdapterFactory = object : LazySocketAdapter.SocketAdapterFactory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                // Requires both platform support and a BCSSLSocket.
                return BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket
            }

            override fun buildAdapter(sslSocket: SSLSocket): SocketAdapter {
                // Returns a new stateless adapter on every call.
                return BouncyCastleSocketAdapter()
            }
        }
    }
}
