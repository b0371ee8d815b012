/*
 * Wraps one lazily created SignX component that every signing and verification call shares. The
 * signing methods set the code type, pass the data as a Variant string, call SignX, and then read
 * the result back from the same instance as bytes. selectCertificate swaps in a fresh SignX, so a
 * certificate chosen there only applies to signing calls made after it. Methods report 1 for
 * success and 0 for failure.
 */
package com.milatec.pf.security.koal.local;

import com.milatec.pf.security.koal.KoalX509Certificate;
import com.milatec.pf.security.local.ILocalSigner;
import com.jacob.com.Variant;

import javax.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import signx.SignX;

public class KoalLocalSigner implements ILocalSigner {

	public X509Certificate getCurrentCert() {
		return new KoalX509Certificate(signX);
	}

	/**
	 * Returns 1 only when setSelectCertDialogMode and then selectCert both return 0. Any nonzero
	 * code from either call gives 0, and selectCert is skipped if the mode call fails.
	 */
	public int selectCertificate(int selectModel) {
		/** 设置有效证书弹出模式 */
		// Replaces the held SignX, so later signing and getCurrentCert use this new instance.
		setSignX(new SignX());
		if (0 == getSignX().setSelectCertDialogMode(selectModel)) {
			if (getSignX().selectCert() == 0) {
				return 1;
			}
		}
		return 0;
	}

	private SignX signX = null;

	public int setCertificateByDN(String dn) {
		return 0;
	}

	/**
	 * Creates the SignX on first use, so calling methods in any order before selectCertificate
	 * still works on an instance.
	 */
	public SignX getSignX() {
		if (null == signX) {
			signX = new SignX();
		}
		return signX;
	}

	public void setSignX(SignX signX) {
		this.signX = signX;
	}

	public int setCertificateBySn(String sn) {
		if (null == sn) {
			return 0;
		}
		// Only -1 from setCertBySN counts as failure. Every other return value, including 0, is
		// reported as 1.
		if (-1 == getSignX().setCertBySN(sn)) {
			return 0;
		}
		return 1;
	}

	public byte[] signFile(String signFile, int iAlgorithm) throws Exception {
		// A null or empty path returns null without touching SignX.
		if ((null != signFile) && (!"".equals(signFile))) {
			/** 文件签名 */
			getSignX().signFile(signFile, iAlgorithm);
			return getSignX().getSignResult().getBytes();
		} else {
			return null;
		}
	}

	public byte[] signMessage(byte[] data, int iAlgorithm) throws Exception {
		if (null == data) {
			return null;
		}
		// The code type is set to 1 before each sign. The bytes become a String using the platform
		// default charset.
		getSignX().setCodeType(1);
		Variant varData = new Variant();
		varData.putString(new String(data));
		/** 文本签名 */
		getSignX().sign(varData, iAlgorithm);
		System.out.println("security message--sign message is over!");
		System.out.println("security message--sign data length is "+data.length+";");
		
		logger.info("security message--sign message is over!");
		// The result is read from the same instance that just signed, so replacing signX between
		// these calls would return another instance's result.
		return getSignX().getSignResult().getBytes();
	}

	public byte[] signPKCS7(byte[] data, int iAlgorithm) throws Exception {
		if (null == data) {
			return null;
		}
		getSignX().setCodeType(1);
		Variant varData = new Variant();
		varData.putString(new String(data));
		/** PKCS7签名 */
		getSignX().signPKCS7(varData, iAlgorithm);
		logger.info("security message--sign message is over!");
		return getSignX().getSignResult().getBytes();
	}

	public int verifyPKCS7(byte[] p7data) throws Exception {
		if (null == p7data) {
			return 0;
		}
		Variant varData = new Variant();
		varData.putString(new String(p7data));
		// Maps the codes as follows: -1 is logged and gives 0, 0 gives 1, and any other value
		// gives 0 without a log entry.
		int result = getSignX().verifyPKCS7Sign(varData);
		if (-1 == result) {
			logger.error("security message--It is false That data verify!");
			return 0;
		} else if (0 == result) {
			return 1;
		}
		return 0;
	}

	public int verifyMessage(byte[] data, byte[] signData, X509Certificate cert)
			throws Exception {
		return 0;
	}
	public int verifyMessage(String signFile, byte[] signData, X509Certificate cert)
	throws Exception {
	return 0;
	}

	public void setcodetype(int type) throws Exception {
		getSignX().setCodeType(type);
	}

	private static final Log logger = LogFactory.getLog(KoalLocalSigner.class);
}
