/*
 * Drives TLS options on Conscrypt sockets: session tickets and the ALPN protocol list before the
 * handshake, and the negotiated protocol afterwards. The companion FACTORY, exposed to Java as a
 * static field, lets LazySocketAdapter match a socket and build an adapter only when the Conscrypt
 * platform is supported.
 */
package net.ralmero.platform

import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform

class ConscryptSocketAdapter : SocketAdapter {
    companion object {
        @JvmField
        val FACTORY: LazySocketAdapter.SocketAdapterFactory = object : LazySocketAdapter.SocketAdapterFactory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                // Matches only when ConscryptPlatform is supported and the socket is a Conscrypt
                // socket.
                return ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)
            }

            override fun buildAdapter(sslSocket: SSLSocket): SocketAdapter {
                // Returns a new stateless adapter on every call.
                return ConscryptSocketAdapter()
            }
        }
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Non-Conscrypt sockets return null rather than throwing.
        return if (matchesSocket(sslSocket)) {
            Conscrypt.getApplicationProtocol(sslSocket)
        } else null
    }

    override fun isSupported(): Boolean {
        return ConscryptPlatform.isSupported
    }

    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Both settings apply only to Conscrypt sockets; others are left unchanged.
        if (matchesSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(
                sslSocket,
                Platform.alpnProtocolNames(protocols).toTypedArray()
            )
        }
    }
}
