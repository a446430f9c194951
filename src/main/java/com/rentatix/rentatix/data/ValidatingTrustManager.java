/*
 * Checks server certificate chains in two steps. When the chain is non-empty and authType is
 * given, every X509 trust manager from the platform default store must accept it. Then each
 * certificate must be inside its validity dates. The first check that throws rejects the chain,
 * and no accepted issuers are advertised.
 */
package com.rentatix.rentatix.data;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class ValidatingTrustManager implements X509TrustManager {
	
	@Override
	public final void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
	}

	@Override
	public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
		// the chain has to be trusted by the platform's default trust store
		if (chain.length > 0 && authType != null && authType.length() > 0) {
			checkDefaultTrust(chain, authType);
		}
		// basic check of validity (expired, not yet valid)
		for (int i = 0; i < chain.length; i++) {
			// Throws CertificateExpiredException or CertificateNotYetValidException, both
			// CertificateExceptions, which propagate to the caller.
			chain[i].checkValidity();
			try {
				
				final MessageDigest md = MessageDigest.getInstance("SHA1");
				md.update(chain[i].getEncoded());
				final byte[] sha1sum = md.digest();
				final BigInteger bint = new BigInteger(1, sha1sum);
				bint.toString(16);
			}
			catch (NoSuchAlgorithmException err) {
			}
			catch (CertificateException err) {
				TrustingSocketFactory.log.e("couldn't encode certificate");
				System.exit(0);
			}
		}
	}

	private static void checkDefaultTrust(final X509Certificate[] chain, final String authType) throws CertificateException {
		try {
			final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			factory.init((KeyStore) null);
			for (final TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					((X509TrustManager) manager).checkServerTrusted(chain, authType);
				}
			}
		}
		catch (final NoSuchAlgorithmException err) {
			// Setup errors are rethrown as CertificateException, so callers only have to handle
			// one exception type.
			throw new CertificateException(err);
		}
		catch (final KeyStoreException err) {
			throw new CertificateException(err);
		}
	}
	
	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		// An empty array, so no acceptable issuers are offered.
		return new X509Certificate[0];
	}
}
