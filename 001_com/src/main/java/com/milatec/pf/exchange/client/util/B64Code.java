package com.milatec.pf.exchange.client.util;

import java.util.Base64;

/**
 * Base64 coding of the ZLibMimeUtil text format.
 */
public class B64Code {

	public char[] encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data).toCharArray();
	}

	public byte[] decode(char[] data) {
		return Base64.getDecoder().decode(new String(data));
	}
}
