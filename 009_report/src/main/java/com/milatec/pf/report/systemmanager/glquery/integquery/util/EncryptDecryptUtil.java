/*
 * Blowfish ECB encryption of strings. Text is encoded as GBK, zero-padded to a multiple of 8
 * bytes, encrypted in place and returned as Base64; decrypt reverses those steps.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util;

public class EncryptDecryptUtil {
	static BlowfishECB blowFish = null;

	static {
		try {
			// A fixed 32-byte key is built once at class load and shared by every call.
			byte[] keyByteArray = new byte[32];
			byte j = 0;
			for (int i = 0; i < keyByteArray.length; i++) {
				keyByteArray[i] = j++;
			}

			blowFish = new BlowfishECB(keyByteArray);

			if (blowFish.weakKeyCheck()) {
				System.out.println("Blowfish key is weak!");
			}
		} catch (Exception e) {
			// If setup fails, only a message is printed and blowFish stays null.
			System.err.println("EncyptData :error in initalize()");
		}
	}

	public static String encrypt(String s) throws Exception {
		byte[] byteBuf = s.getBytes("GBK");
		int nLen = byteBuf.length;
		// Padding always adds 1 to 8 bytes: 5 bytes become 8, and 8 bytes become 16.
		int nSize = nLen - nLen % 8 + 8;
		byte[] msgBuf = new byte[nSize];
		System.arraycopy(byteBuf, 0, msgBuf, 0, nLen);

		for (int i = nLen; i < nSize; i++) {
			msgBuf[i] = 0x00;
		}

		blowFish.encrypt(msgBuf);
		return Base64.encode(msgBuf);
	}

	public static String decrypt(String s) throws Exception {
		byte[] byteCrypt = Base64.decode(s);
		blowFish.decrypt(byteCrypt);

		// The padding bytes are decoded along with the text.
		return new String(byteCrypt, "GBK");
	}
}
