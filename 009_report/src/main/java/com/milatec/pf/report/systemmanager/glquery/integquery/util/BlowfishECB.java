package com.milatec.pf.report.systemmanager.glquery.integquery.util;

import java.math.BigInteger;

/**
 * Blowfish in ECB mode, in place on whole 8-byte blocks (big-endian, as the cipher is
 * specified). The initial P-array and S-boxes are the hexadecimal digits of pi's fraction,
 * computed once.
 */
public class BlowfishECB {

	private static final int[] PI_WORDS = piFractionWords(18 + 4 * 256);

	private int[] p = new int[18];

	private int[][] s = new int[4][256];

	public BlowfishECB(byte[] key) {
		System.arraycopy(PI_WORDS, 0, p, 0, 18);
		for (int i = 0; i < 4; i++) {
			System.arraycopy(PI_WORDS, 18 + i * 256, s[i], 0, 256);
		}
		int k = 0;
		for (int i = 0; i < 18; i++) {
			int word = 0;
			for (int j = 0; j < 4; j++) {
				word = (word << 8) | (key[k] & 0xff);
				k = (k + 1) % key.length;
			}
			p[i] ^= word;
		}
		int[] block = new int[2];
		for (int i = 0; i < 18; i += 2) {
			encipher(block);
			p[i] = block[0];
			p[i + 1] = block[1];
		}
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 256; j += 2) {
				encipher(block);
				s[i][j] = block[0];
				s[i][j + 1] = block[1];
			}
		}
	}

	/**
	 * A key is weak when some S-box holds the same entry twice.
	 */
	public boolean weakKeyCheck() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 255; j++) {
				for (int m = j + 1; m < 256; m++) {
					if (s[i][j] == s[i][m]) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Encrypts buf in place; its length must be a multiple of 8.
	 */
	public void encrypt(byte[] buf) {
		crypt(buf, true);
	}

	/**
	 * Decrypts buf in place; its length must be a multiple of 8.
	 */
	public void decrypt(byte[] buf) {
		crypt(buf, false);
	}

	private void crypt(byte[] buf, boolean encrypt) {
		int[] block = new int[2];
		for (int off = 0; off + 8 <= buf.length; off += 8) {
			block[0] = getInt(buf, off);
			block[1] = getInt(buf, off + 4);
			if (encrypt) {
				encipher(block);
			} else {
				decipher(block);
			}
			putInt(buf, off, block[0]);
			putInt(buf, off + 4, block[1]);
		}
	}

	private int f(int x) {
		return ((s[0][x >>> 24] + s[1][(x >>> 16) & 0xff]) ^ s[2][(x >>> 8) & 0xff]) + s[3][x & 0xff];
	}

	private void encipher(int[] block) {
		int l = block[0], r = block[1];
		for (int i = 0; i < 16; i++) {
			l ^= p[i];
			r ^= f(l);
			int t = l;
			l = r;
			r = t;
		}
		block[0] = r ^ p[17];
		block[1] = l ^ p[16];
	}

	private void decipher(int[] block) {
		int l = block[0], r = block[1];
		for (int i = 17; i > 1; i--) {
			l ^= p[i];
			r ^= f(l);
			int t = l;
			l = r;
			r = t;
		}
		block[0] = r ^ p[0];
		block[1] = l ^ p[1];
	}

	private static int getInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	private static void putInt(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}

	/**
	 * The first count 32-bit words of pi's fraction, from pi = 16 atan(1/5) - 4 atan(1/239) in
	 * fixed point with 64 guard bits.
	 */
	private static int[] piFractionWords(int count) {
		int bits = count * 32 + 64;
		BigInteger one = BigInteger.ONE.shiftLeft(bits);
		BigInteger pi = atanInverse(5, one).shiftLeft(4).subtract(atanInverse(239, one).shiftLeft(2));
		BigInteger fraction = pi.subtract(BigInteger.valueOf(3).shiftLeft(bits)).shiftRight(64);
		int[] words = new int[count];
		for (int i = count - 1; i >= 0; i--) {
			words[i] = fraction.intValue();
			fraction = fraction.shiftRight(32);
		}
		return words;
	}

	private static BigInteger atanInverse(int x, BigInteger one) {
		BigInteger xx = BigInteger.valueOf((long) x * x);
		BigInteger term = one.divide(BigInteger.valueOf(x));
		BigInteger sum = term;
		boolean subtract = true;
		for (int n = 3; term.signum() != 0; n += 2) {
			term = term.divide(xx);
			BigInteger t = term.divide(BigInteger.valueOf(n));
			sum = subtract ? sum.subtract(t) : sum.add(t);
			subtract = !subtract;
		}
		return sum;
	}
}
