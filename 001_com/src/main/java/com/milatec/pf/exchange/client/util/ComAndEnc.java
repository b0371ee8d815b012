package com.milatec.pf.exchange.client.util;

import java.io.InputStream;

/**
 * Compression and encryption of exchange files by the exchange centre's codes (the same table as
 * HTTPExchange.comAndEnc): compression "002" is gzip, encryption "001" is AES-128; "000" and the
 * other codes leave the stream as it is.
 */
public class ComAndEnc {

	private static final String AES_KEY = "PLACEHOLDER_KEY_";

	/**
	 * 压缩加密
	 */
	public static InputStream comAndEnc(InputStream fileStream, String comCode, String encCode) throws Exception {
		if (comCode.equals("002")) {
			fileStream = new ZipCute().zip(fileStream);
		}
		if (encCode.equals("001")) {
			fileStream = new AES().AES_Encrypt(fileStream, AES_KEY, 4, 4);
		}
		return fileStream;
	}

	/**
	 * 解密解压缩
	 */
	public static InputStream notComAndEnc(InputStream fileStream, String comCode, String encCode) throws Exception {
		if (encCode.equals("001")) {
			fileStream = new AES().AES_DeEncrypt(fileStream, AES_KEY, 4, 4);
		}
		if (comCode.equals("002")) {
			fileStream = new ZipCute().unzip(fileStream);
		}
		return fileStream;
	}
}
