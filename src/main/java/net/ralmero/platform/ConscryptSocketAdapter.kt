package net.ralmero.platform

import http.Protocol
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import tls.ConscryptSupport
import tls.PlatformSupport

class ConscryptSocketAdapter : SocketAdapter {
    companion object {
        @JvmField
        val FACTORY: RemoteClient.SocketAdapterFactory = object : RemoteClient.SocketAdapterFactory() {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                // Short-circuits, so isConscrypt is only called when the helper reports Conscrypt
                // as available.
                return ConscryptSupport.Helper.isAvailable() && Conscrypt.isConscrypt(sslSocket)
            }

            override fun buildAdapter(sslSocket: SSLSocket): SocketAdapter {
                return ConscryptSocketAdapter()
            }
        }
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Returns null for sockets that are not Conscrypt sockets.
        return if (matchesSocket(sslSocket)) {
            Conscrypt.getApplicationProtocol(sslSocket)
        } else null
    }

    override fun isSupported(): Boolean {
        return ConscryptSupport.isSupported
    }

    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Other sockets are left unchanged; Conscrypt sockets get session tickets and the encoded
        // protocol list.
        if (matchesSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(
                sslSocket,
                PlatformSupport.encodeValues(protocols).toTypedArray()
            )
        }
    }
}
