/*
 * Static helpers that add XML fragments to a StringBuffer. Attribute writers first add a newline
 * when NEWLINE is on, then write ` key="value"`, and string values are encoded by xmlAttrEncode.
 * The array writers build one element with a length attribute and one child element for each
 * entry. A null buffer makes every method return null or do nothing. NEWLINE is a mutable static,
 * so changing it affects every caller.
 */
package com.milatec.pf.reportcy.summary.util;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.core.BaseXMLUtils;

/**
 * XML文本拼接工具
 * 
 */
public class AsXMLUtil {

	/**
	 * 每行的内容是否换行(用于XML内容的美观,调试时可打开) 默认为true,换行
	 */
	public static boolean NEWLINE = true;
	/**
	 * The leading blank keeps each attribute apart from the tag name or the attribute before it.
	 */
	public static final String BLANK = " ";

	public static StringBuffer append(StringBuffer buf, String string) {
		// Writes only a quoted, encoded value with no key in front, for example "a&lt;b".
		return appendWithSYH(buf, string, true);
	}

	/**
	 * Writes the key and the encoded value as an attribute, e.g. key "id" and value "a<b" give a
	 * newline (when NEWLINE is on) then id="a&lt;b". The key itself is not encoded.
	 */
	public static StringBuffer append(StringBuffer buf, String key, String value) {
		if (buf == null) return null;
		newLine(buf);
		buf.append(BLANK).append(key).append("=").append("\"").append(
				xmlAttrEncode(value)).append("\"");
		return buf;
	}

	private static void newLine(StringBuffer buf) {
		if (buf == null) return;// 如果为空,就不用再追加空格啊
		// The newline comes before the attribute, inside the open tag, where XML allows
		// whitespace.
		if (AsXMLUtil.NEWLINE) {
			buf.append("\n");
		}
	}

	/**
	 * @param buf
	 * @param clazzName
	 */
	public static StringBuffer appendClass(StringBuffer buf, String clazzName) {
		if (buf == null) return null;// 如果为空,就不用再追加空格啊
		// A null class name skips the attribute and returns null, not the buffer.
		if (clazzName == null) return null;// 如果为空,就不用再追加空格啊
		return append(buf, "class", clazzName);
	}

	public static StringBuffer append(StringBuffer buf, String key, long value) {
		if (buf == null) return null;
		newLine(buf);
		// Numbers are written without encoding because digits and a minus sign need no escaping.
		buf.append(BLANK).append(key).append("=").append("\"").append(value)
				.append("\"");
		return buf;
	}

	public static StringBuffer append(StringBuffer buf, int value) {
		if (buf == null) return null;
		newLine(buf);
		// Writes only the quoted number, with no key and no leading blank.
		buf.append("\"").append(value).append("\"");
		return buf;
	}

	public static StringBuffer appendWithSYH(StringBuffer buf, String value,
			boolean isAppendSYH) {
		if (buf == null) return null;
		newLine(buf);
		// When isAppendSYH is false the encoded value is written without quotes.
		if (isAppendSYH) {
			buf.append("\"");
		}
		buf.append(xmlAttrEncode(value));
		if (isAppendSYH) {
			buf.append("\"");
		}
		return buf;
	}

	public static StringBuffer appendCDATA(StringBuffer buf, String sql) {
		if (buf == null) return null;
		newLine(buf);
		String tmp = sql;
		// The text goes into the CDATA section as it is, without the encoding the attribute
		// writers use; a null sql adds the text "null".
		buf.append("<![CDATA[").append(tmp).append("]]>");
		return buf;
	}

	public static String xmlAttrEncode(String value) {
		// Null handling goes through StringEx.sNull, and the escaping is done by BaseXMLUtils.
		return BaseXMLUtils.xmlAttrEncode(StringEx.sNull(value));
	}

	/**
	 * @param buf
	 * @param key
	 * @param value
	 * @return
	 */
	public static StringBuffer append(StringBuffer buf, String key,
			boolean value) {
		if (buf == null) return null;// 如果为空,就不用再追加空格啊
		newLine(buf);
		buf.append(BLANK).append(key).append("=").append("\"").append(value)
				.append("\"");
		return buf;
	}

	/**
	 * @param buf
	 * @param tag
	 * @param attributeName
	 * @param indexArrays
	 */
	public static void writeIntArrays(StringBuffer buf, String tag,
			String attributeName, int[] indexArrays) {
		if (buf == null) return;
		if (StringEx.isEmpty(tag)) return;
		if (StringEx.isEmpty(attributeName)) return;
		// A null or empty array writes nothing at all, not even an empty element.
		if (null != indexArrays && indexArrays.length > 0) {
			buf.append("<").append(tag);
			// The int length widens to the long overload. For tag "cols", name "c" and {4,7} with
			// NEWLINE on, the output is `<cols` newline ` length="2">`, then `<c` newline `
			// index="0"` newline ` value="4"/>` and the same for 7, then `</cols>`.
			append(buf, "length", indexArrays.length);
			buf.append(">");
			for (int i = 0; i < indexArrays.length; i++) {
				buf.append("<").append(attributeName);
				append(buf, "index", i);
				append(buf, "value", indexArrays[i]);
				buf.append("/>");
			}
			buf.append("</").append(tag).append(">");
		}
	}

	/**
	 * @param buf
	 * @param tag
	 * @param attributeName
	 * @param indexArrays
	 */
	public static void writeArrays(StringBuffer buf, String tag,
			String attributeName, String[] indexArrays) {
		if (buf == null) return;
		if (StringEx.isEmpty(tag)) return;
		if (StringEx.isEmpty(attributeName)) return;
		if (null != indexArrays && indexArrays.length > 0) {
			buf.append("<").append(tag);
			append(buf, "length", indexArrays.length);
			buf.append(">");
			for (int i = 0; i < indexArrays.length; i++) {
				buf.append("<").append(attributeName);
				append(buf, "index", i);
				// This picks the String overload, so every value is attribute-encoded.
				append(buf, "value", indexArrays[i]);
				buf.append("/>");
			}
			buf.append("</").append(tag).append(">");
		}
	}

	public static void writeStringArrays(StringBuffer buf, String tag,
			String attributeName, String[] key, Object[] indexArrays) {
		if (buf == null) return;
		if (StringEx.isEmpty(tag)) return;
		if (StringEx.isEmpty(attributeName)) return;
		if (null != indexArrays && indexArrays.length > 0) {
			// This writer encodes the tag name and uses TextXML.appendSyhToBeginEnd for its
			// attributes, unlike the writers above.
			buf.append("<").append(xmlAttrEncode(tag));
			TextXML.appendSyhToBeginEnd(buf, "length", indexArrays.length + "");
			buf.append(">");
			for (int i = 0; i < indexArrays.length; i++) {
				buf.append("<").append(BaseXMLUtils.xmlAttrEncode(attributeName));
				TextXML.appendSyhToBeginEnd(buf, "index", i + "");
				// key must have at least as many entries as indexArrays or this throws
				// ArrayIndexOutOfBoundsException; a null key is written as "null".
				TextXML.appendSyhToBeginEnd(buf, "key", key[i] + "");
				TextXML.appendSyhToBeginEnd(buf, "value", indexArrays[i] + "");
				buf.append("/>");
			}
			buf.append("<").append("/").append(xmlAttrEncode(tag)).append(">");
		}
	}

	/**
	 * @return StringBuffer
	 */
	public static StringBuffer createStringBuffer() {
		// 1024 is only the starting capacity; the buffer grows when more text is added.
		return createStringBuffer(1024);
	}

	/**
	 * @param length
	 * @return StringBuffer
	 */
	public static StringBuffer createStringBuffer(int length) {
		return new StringBuffer(length);
	}

}
