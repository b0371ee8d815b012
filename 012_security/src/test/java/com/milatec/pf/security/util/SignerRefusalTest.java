/*
 * Checks that the signers configured in security.properties refuse everything when no device or
 * signing server is present. No certificate is selected, remote verification gives anything but 1,
 * and certVerify is unconfigured, so its getter returns null.
 */
package com.milatec.pf.security.util;

import com.milatec.pf.security.local.ILocalSigner;
import com.milatec.pf.security.remote.IRemoteSigner;

import junit.framework.TestCase;

/**
 * security.properties 配置的签名对象: 没有签名设备与签名服务器时, 不选中证书、不认可任何签名。
 */
public class SignerRefusalTest extends TestCase {

	public void testConfiguredSignersAcceptNothing() throws Exception {
		ObjectFactory factory = new ObjectFactory();
		ILocalSigner local = factory.getLoclSignerObj();
		assertEquals(0, local.selectCertificate(0));
		IRemoteSigner remote = factory.getRemoteSigner();
		int verified;
		try {
			verified = remote.verifyMessage("原文数据".getBytes(), "签名信息".getBytes(), "证书DN");
		} catch (Exception e) {
			// An exception counts as a refusal, like any result other than 1.
			verified = -1;
		}
		assertTrue(verified != 1);
		assertNull(factory.getCertVerifyObj());
	}
}
