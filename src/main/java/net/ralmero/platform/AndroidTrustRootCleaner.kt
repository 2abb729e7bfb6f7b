/*
 * Cleans a server certificate chain by passing it to X509TrustManagerExtensions.checkServerTrusted
 * and returning the chain that call gives back. Trust failures come out as
 * SSLPeerUnverifiedException. Equality and hashing use only the identity of the trust manager.
 */
package net.ralmero.platform

import android.net.http.X509TrustManagerExtensions
import java.security.cert.CertificateException
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.CertificateChainCleaner

class AndroidTrustRootCleaner(
    private val trustManager: X509TrustManager,
    private val trustManagerExtensions: X509TrustManagerExtensions
) : CertificateChainCleaner() {

    @Suppress("UNCHECKED_CAST")
    override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> {
        // Unchecked cast: every element is assumed to be an X509Certificate.
        val certificates = (chain as List<X509Certificate>).toTypedArray()
        return try {
            // The array returned by the check is the cleaned chain and becomes the result.
            trustManagerExtensions.checkServerTrusted(certificates, "RSA", hostname)
        } catch (e: CertificateException) {
            // Keeps the message and sets the CertificateException as cause.
            val exc = SSLPeerUnverifiedException(e.message)
            exc.initCause(e)
            throw exc
        }
    }

    override fun equals(other: Any?): Boolean {
        // Two cleaners are equal only when they share the very same trust manager instance; the
        // extensions object is ignored.
        return other is AndroidTrustRootCleaner && other.trustManager === trustManager
    }

    /**
     * Identity hash of the same trust manager, consistent with equals.
     */
    override fun hashCode(): Int = System.identityHashCode(this.trustManager)
}
