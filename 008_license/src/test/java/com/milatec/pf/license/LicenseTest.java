/*
 * Checks that a license is refused, and its entries stay unreadable, when its files are missing,
 * when its signature does not match the key, or when its signature line is absent.
 */
package com.milatec.pf.license;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.Base64;

import junit.framework.TestCase;

public class LicenseTest extends TestCase
{
	public void testRefusedWithoutKeyOrLicenceFile()
	{
		License l = new License("no-such.key", "no-such.txt");
		assertEquals("no", l.check());
		assertNull(l.read("单位名称"));
		assertEquals("no", l.check("MAC号", ""));
	}

	public void testRefusedWhenSignatureDoesNotMatchKey() throws Exception
	{
		File dir = Files.createTempDirectory("license").toFile();
		File key = new File(dir, "License.key");
		File txt = new File(dir, "License.txt");
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		Files.write(key.toPath(), Base64.getEncoder().encode(g.generateKeyPair().getPublic().getEncoded()));
		// The signature is 128 zero bytes, the length of a 1024-bit RSA signature, which the fresh
		// key never signed.
		Files.write(txt.toPath(), ("单位名称=某单位\nsignature=" + Base64.getEncoder().encodeToString(new byte[128])).getBytes(StandardCharsets.UTF_8));
		License l = new License(key.getPath(), txt.getPath());
		assertEquals("no", l.check());
		assertNull(l.read("单位名称"));
		// Without a signature line, check refuses before the key file is read.
		Files.write(txt.toPath(), "单位名称=某单位\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("no", l.check());
	}
}
