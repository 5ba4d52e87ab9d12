/*
 * Groups CA certificates by subject name and, for a given certificate, returns the CA whose public
 * key verifies its signature. The constructor collects CAs that share a subject into
 * insertion-ordered sets. clean looks up the certificate's issuer name in that map and tries each
 * candidate in turn. Equality and hash code depend only on the map.
 */
package app.security

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal

internal class TrustedIssuers(vararg caCerts: X509Certificate) : CertificateChainCleaner {
    /**
     * One subject can map to several CAs, and clean tries all of them.
     */
    private val certsByIssuer: LinkedHashMap<X500Principal, MutableSet<X509Certificate>>

    init {
        this.certsByIssuer = LinkedHashMap()
        for (caCert in caCerts) {
            val subject = caCert.getSubjectX500Principal()
            var subjectCerts: MutableSet<X509Certificate>? = this.certsByIssuer.get(subject)
            if (subjectCerts == null) {
                subjectCerts = LinkedHashSet()
                this.certsByIssuer.put(subject, subjectCerts)
            }
            subjectCerts.add(caCert)
        }
    }

    // Returns the CA certificate whose public key verifies the signature of cert, or null.
    override fun clean(cert: X509Certificate): X509Certificate? {
        val issuer = cert.getIssuerX500Principal()
        // An issuer name not in the map returns null at once, without any signature check.
        val candidates: MutableIterator<*> = (this.certsByIssuer.get(issuer) ?: return null).iterator()

        while (candidates.hasNext()) {
            val ca = candidates.next() as X509Certificate
            try {
                cert.verify(ca.getPublicKey())
                // The first CA in constructor order whose key verifies is returned. A verify
                // failure of any kind moves on to the next candidate, and null means none matched.
                return ca
            } catch (ignored: Exception) {
            }
        }

        return null
    }

    override fun equals(other: Any?): Boolean {
        return other === this || other is TrustedIssuers && (other as TrustedIssuers).certsByIssuer == this.certsByIssuer
    }

    override fun hashCode(): Int {
        return this.certsByIssuer.hashCode()
    }
}
