package app.cert;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import okhttp3.internal.tls.TrustRootIndex;

/**
 * Maps each CA subject name to the CA certificates carrying it, in the order given. Several keys
 * may share one subject name.
 */
public final class IssuerCertIndex implements TrustRootIndex {

    public final LinkedHashMap<X500Principal, Set<X509Certificate>> issuerIndex;

    /**
     * An empty argument list gives an empty index, so findByIssuerAndSignature then always returns
     * null. Equal certificates passed twice are kept once by the set.
     */
    public IssuerCertIndex(X509Certificate... caCerts) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (X509Certificate caCert : caCerts) {
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            Object certSet = linkedHashMap.get(subjectX500Principal);
            if (certSet == null) {
                certSet = new LinkedHashSet();
                linkedHashMap.put(subjectX500Principal, certSet);
            }
            ((Set) certSet).add(caCert);
        }
        this.issuerIndex = linkedHashMap;
    }

    // Returns the indexed CA certificate whose key verifies the given certificate, or null.
    @Override
    public final X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        // Lookup is by the certificate's issuer name. Candidates under that name are tried in
        // insertion order, and the first whose key verifies wins.
        Set<X509Certificate> set = this.issuerIndex.get(cert.getIssuerX500Principal());
        Object found = null;
        if (set == null) {
            return null;
        }
        for (Object candidate : set) {
            X509Certificate x509Certificate = (X509Certificate) candidate;
            boolean verified = false;
            try {
                cert.verify(x509Certificate.getPublicKey());
                verified = true;
            } catch (Exception e) {
                // the signature does not match this candidate
            }
            if (verified) {
                found = candidate;
                break;
            }
        }
        return (X509Certificate) found;
    }

    @Override
    public final boolean equals(Object other) {
        return other == this || ((other instanceof IssuerCertIndex) && Objects.equals(((IssuerCertIndex) other).issuerIndex, this.issuerIndex));
    }

    @Override
    public final int hashCode() {
        return this.issuerIndex.hashCode();
    }
}
