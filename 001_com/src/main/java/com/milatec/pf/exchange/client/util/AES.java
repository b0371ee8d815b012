package com.milatec.pf.exchange.client.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES coding of a whole stream. nb and nk are the block and key lengths in 32-bit words (4 and 4
 * for AES-128); the key text gives the 4 * nk key bytes.
 */
public class AES {

	public InputStream AES_Encrypt(InputStream in, String key, int nb, int nk) throws Exception {
		return crypt(Cipher.ENCRYPT_MODE, in, key, nb, nk);
	}

	public InputStream AES_DeEncrypt(InputStream in, String key, int nb, int nk) throws Exception {
		return crypt(Cipher.DECRYPT_MODE, in, key, nb, nk);
	}

	private InputStream crypt(int mode, InputStream in, String key, int nb, int nk) throws Exception {
		if (nb != 4) {
			throw new IllegalArgumentException("AES block size is 4 words, not " + nb);
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 4 * nk), "AES"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int n;
		while ((n = in.read(buffer)) != -1) {
			byte[] part = cipher.update(buffer, 0, n);
			if (part != null) {
				out.write(part);
			}
		}
		out.write(cipher.doFinal());
		return new ByteArrayInputStream(out.toByteArray());
	}
}
