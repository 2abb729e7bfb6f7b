/*
 * Handles TLS sockets that android.net.ssl.SSLSockets recognises. Before the handshake it enables
 * session tickets and sets the ALPN protocol list. Afterwards it reports the negotiated
 * application protocol.
 */
package net.ralmero.platform

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import okhttp3.Protocol
import okhttp3.internal.platform.Android10Platform
import okhttp3.internal.platform.Platform
import java.io.IOException
import javax.net.ssl.SSLSocket

/**
 * A SocketAdapter for sockets supported by android.net.ssl.SSLSockets.
 */
@SuppressLint("NewApi")
class Android29SocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(sslSocket)

    @SuppressLint("NewApi")
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
        sslSocket.applicationProtocol?.takeIf { it.isNotEmpty() }

    /**
     * Support follows Android10Platform rather than a check of its own.
     */
    override fun isSupported(): Boolean = Android10Platform.isSupported

    @SuppressLint("NewApi")
    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)
            // Parameters are read, given the ALPN names, and written back through the setter.
            val sslParameters = sslSocket.sslParameters
            sslParameters.applicationProtocols =
                Platform.alpnProtocolNames(protocols).toTypedArray()
            sslSocket.sslParameters = sslParameters
        } catch (e: IllegalArgumentException) {
            // The platform's IllegalArgumentException becomes an IOException that keeps the
            // original as cause.
            throw IOException("Android internal error", e)
        }
    }
}
