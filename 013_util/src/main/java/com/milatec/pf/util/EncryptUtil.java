/*
 * Turns a string into a fixed-length uppercase hex digest, used wherever passwords are stored or
 * compared.
 */
package com.milatec.pf.util;

import java.security.MessageDigest;

/**
 * 口令加密：UTF-8 字节的 MD5 摘要，32位大写十六进制。保存和比较口令的各处都用它，结果一致。
 */
public class EncryptUtil {

	public static String EncryptString(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
				sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			return sb.toString().toUpperCase();
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
}
