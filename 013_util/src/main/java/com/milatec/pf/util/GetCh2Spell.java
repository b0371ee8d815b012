/*
 * Turns a string into lowercase pinyin initials: each non-ASCII character is encoded as GB2312 and
 * its two-byte code is looked up in ascending ranges. ASCII characters, characters with no
 * two-byte form and codes outside every range are kept as they are.
 */
package com.milatec.pf.util;

/**
 * 汉字转拼音首字母（按GB2312一级汉字的拼音顺序），其它字符原样保留
 */
public class GetCh2Spell {

	// GB2312 中各拼音首字母第一个汉字的区位码，最后一项为一级汉字的结束
	private static final int[] BOUNDS = { 45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324,
			49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290 };
	/**
	 * The 23 letters pair with the 23 ranges between consecutive BOUNDS entries, so BOUNDS[i + 1]
	 * never runs past the table.
	 */
	private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

	public static String String2Alpha(String source) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < source.length(); i++)
			sb.append(char2Alpha(source.charAt(i)));
		return sb.toString();
	}

	private static char char2Alpha(char ch) {
		if (ch < 128)
			return ch;
		try {
			byte[] b = String.valueOf(ch).getBytes("GB2312");
			if (b.length < 2)
				return ch;
			// The first byte is the high byte; masking with 0xff stops negative bytes from
			// sign-extending.
			int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
			for (int i = 0; i < LETTERS.length; i++)
				if (code >= BOUNDS[i] && code < BOUNDS[i + 1])
					return LETTERS[i];
		} catch (java.io.UnsupportedEncodingException e) {
		}
		return ch;
	}
}
