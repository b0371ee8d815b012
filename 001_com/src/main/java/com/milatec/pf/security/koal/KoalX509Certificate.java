/*
 * Implements the javax.security.cert X509Certificate contract with no certificate data. Every
 * check (verify, checkValidity, getEncoded) throws an exception carrying one shared message. Every
 * data getter returns null, except getVersion, which returns 0. Callers must handle these
 * exceptions and nulls, and must not expect a usable key, name or date from it.
 */
package com.milatec.pf.security.koal;

import java.math.BigInteger;
import java.security.Principal;
import java.security.PublicKey;
import java.util.Date;

import javax.security.cert.CertificateEncodingException;
import javax.security.cert.CertificateException;
import javax.security.cert.CertificateExpiredException;
import javax.security.cert.X509Certificate;

import signx.SignX;

/**
 * The certificate selected in the local signing kit (SignX). The kit in this build hands out no
 * certificate, so this one has no content: it has no encoding or key, is never valid and verifies
 * nothing.
 */
public class KoalX509Certificate extends X509Certificate {

	/**
	 * Shared by every exception thrown here and by toString, so each failure reads the same.
	 */
	private static final String NO_CERT = "the signing kit has no certificate selected";

	/**
	 * Kept from construction; no method of this class reads it.
	 */
	private SignX signX;

	public KoalX509Certificate(SignX signX) {
		this.signX = signX;
	}

	public byte[] getEncoded() throws CertificateEncodingException {
		throw new CertificateEncodingException(NO_CERT);
	}

	public void verify(PublicKey key) throws CertificateException {
		throw new CertificateException(NO_CERT);
	}

	public void verify(PublicKey key, String sigProvider) throws CertificateException {
		throw new CertificateException(NO_CERT);
	}

	public String toString() {
		return "KoalX509Certificate[" + NO_CERT + "]";
	}

	public PublicKey getPublicKey() {
		return null;
	}

	public void checkValidity() throws CertificateExpiredException {
		// Throws the expired exception even though no dates exist, so callers see this certificate
		// as expired rather than not yet valid.
		throw new CertificateExpiredException(NO_CERT);
	}

	public void checkValidity(Date date) throws CertificateExpiredException {
		throw new CertificateExpiredException(NO_CERT);
	}

	/**
	 * Returns 0, outside the 1 to 3 that real X.509 versions report.
	 */
	public int getVersion() {
		return 0;
	}

	public BigInteger getSerialNumber() {
		return null;
	}

	public Principal getIssuerDN() {
		return null;
	}

	public Principal getSubjectDN() {
		return null;
	}

	public Date getNotBefore() {
		return null;
	}

	public Date getNotAfter() {
		return null;
	}

	public String getSigAlgName() {
		return null;
	}

	public String getSigAlgOID() {
		return null;
	}

	public byte[] getSigAlgParams() {
		return null;
	}
}
