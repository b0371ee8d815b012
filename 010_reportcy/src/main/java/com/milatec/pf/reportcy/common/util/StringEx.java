/*
 * Static text helpers for report code: substring replacement and splitting, conversions from text
 * to numbers and booleans that fall back to a default, HTML and quote escaping, width-aware length
 * and truncation, and regex scans over SQL text that carries "{?...?}", "[?field|...?]" and
 * "[#name|source#]" markers. The class keeps no mutable state, and occurence is its only
 * non-static method. The parse methods run input through sNullTrim before parsing. subString
 * measures with getLength, truncates with getStringWithByteArray, and falls back to
 * splitString(String,int) only on UnsupportedEncodingException. Markers built by
 * getTableCombinationID are read back by getHightQueryTableBeanList and turned into "1=1" by
 * hightQueryOperator.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.object.TableBean;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member except occurence is static, so callers use the class name and need no instance.
 */
public class StringEx {
    /** null */
    public static final String NULL = null;
    /** "" */
    public static final String sNull = "";
    /** 罗马字符集 */
    public static final String ISO8859_1 = "ISO8859-1";
    /** gbk */
    public static final String GBK = "GBK";
    /** 分割线 */
    public static final String FenGeLine = "|";
    /** '§'*/
    public static final String AP = String.valueOf('§');
    /** "§§"*/
    public static final String APAP = AP + AP;
    /** "?" 问号*/
    public static final String BD_WENHAO = "?";
    /** 双引号 \"\"*/
    public static final String BD_DOUBLE_SYH = "\"\"";
    /** 单个双引号 \"*/
    public static final String BD_ONE_SYH = "\"";
    /** "_"*/
    public static final String BD_UN_LINE = "_";
    /** ","*/
    public static final String BD_DOUHAO = ",";
    /** "'" 单引号 */
    public static final String BD_DANYINHAO = "\'";
    /** "\n"*/
    public static final String NEW_LINE_STRING = "\n";
    /** '‘'*/
    public static final String BD_DANYINHAO_GBK = "‘";
    /** '？'*/
    public static final String BD_WENHAO_GBK = "？";
    /** '='*/
    public static final String BD_DENGHAO = "=";
    /** '，'*/
    public static final String BD_DOUHAO_GBK = "，";
    /** "--------------------------------------------------"*/
    public static final String LINE = "--------------------------------------------------";
    /** "#"*/
    public static final String BD_JING = "#";
    /** "+"*/
    public static final String BD_JIA = "+";
    /** "["*/
    public static final String BD_FKH_Z = "[";
    /** "]"*/
    public static final String BD_FKH_Y = "]";
    /** "("*/
    public static final String BD_ZKH = "(";
    /** ")"*/
    public static final String BD_YKH = ")";
    /** ":"*/
    public static final String BD_MAOHAO = ":";
    /** ";"*/
    public static final String BD_FENHAO = ";";
    /** "/"*/
    public static final String LEFT_XIEXIAN = "/";
    /** "<"*/
    public static final String XML_LEFT_JH = "<";
    /** ">" */
    public static final String XML_RIGHT_JH = ">";
    /** "/>"*/
    public static final String XML_END = "/>";
    /** "<"*/
    public static final String XML_JH_LEFT = "<";
    /** ">" */
    public static final String XML_JH_RIGHT = ">";

    /**
     * 替换字符串
     */
    public static String replace(String str, String oldStr, String newStr) {
        // post holds the part not yet scanned, and str is reused to collect the output, so text
        // that newStr inserts is never searched again.
        String post = "";

        if (str == null)
            return "";
        // If oldStr is null, length() throws before post and str are reassigned, so after the
        // stack trace the original str comes back unchanged.
        try {
            int len = oldStr.length();
            post = str;
            str = "";
            /*用String的indexOf方法找出oldStr的下标*/
            int idx;
            // Each pass moves the text before the first match, plus newStr, into str. Trace for
            // replace("a-b-c", "-", "+"): str becomes "a+" with post "b-c", then "a+b+" with post
            // "c", and the method returns "a+b+c".
            while ((idx = post.indexOf(oldStr)) != -1) {
                String pre = post.substring(0, idx);
                post = post.substring(idx + len);
                str += pre + newStr; /*oldStr用newStr替换*/
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str + post;
    }

    /**
     * 功能:拆分字段。
     * @param str
     *            待拆分的原字符串
     * @param splitter
     *            各子串之间的分隔符
     * @return 原字符串拆分后的字串数组 说明：
     *                 例如：a,b,,c,,d,e
     *                 的拆分结果是{"a","b","","c","","d","e"}
     */
    public static String[] splitString(String str, String splitter) {
        // Null or "" gives null, not an empty array, so callers must check for null before reading
        // the length.
        if (isEmpty(str)) {
            return null;
        }
        int p = str.indexOf(splitter);
        if (p < 0) {
            return new String[] { str };
        }

        // A leading separator or two separators in a row produce an empty piece, e.g. ",a,,b"
        // gives {"", "a", "", "b"}.
        List found = new LinkedList();
        String s = null;
        int prev = 0;
        while (p >= 0) {
            // prev equals p only when a separator starts right where the last piece ended.
            // substring(prev, p) would also give "" here.
            if (prev == p) {
                s = "";
            } else {
                s = str.substring(prev,p);
            }
            found.add(s);
            // The next piece starts just past the whole separator. A trailing separator adds no
            // empty last piece: "a,b," gives {"a","b"}, while ",a" gives {"","a"}.
            prev = p + splitter.length();
            p = str.indexOf(splitter, prev);
        }

        // Text left after the last separator becomes the final piece. When prev has reached the
        // end of the string, nothing is added.
        if (prev < str.length()) {
            found.add(str.substring(prev, str.length()));
        }

        // At least one piece is always added in the loop, so the result is sized to the list and
        // the one-slot array passed in only sets the element type.
        return (String[]) found.toArray(new String[1]);
    }

    /**
     * Counts non-overlapping matches, because each search restarts past the whole previous match.
     * Trace for occurence("aaaa", "aa"): a match at 0, a match at 2, then no match from 4, so the
     * result is 2.
     */
    public int occurence(String str, String s) {
        int p = str.indexOf(s);
        if (p < 0) {
            return 0;
        }
        int cnt = 0;
        int len = s.length();
        int length = str.length();
        cnt++;
        // The first match is counted before the loop. Each pass jumps over the current match and
        // looks for the next one, and returns once none is left.
        while (p < length) {
            p += len;
            p = str.indexOf(s, p);
            if (p < 0) {
                return cnt;
            } else {
                cnt++;
            }
        }

        return cnt;
    }

    /**
     * A null array counts as containing nothing, so the result is false rather than an exception.
     */
    public static boolean contains(int[] array, int value) {
        if (array == null) {
            return false;
        }
        for (int i = 0; i < array.length; i++) {
            if (value == array[i])
                return true;
        }
        return false;
    }

    public static double parseDouble(String str) {
        double defaultValue = 0.00;
        return parseDouble(str, defaultValue);
    }

    /**
     * Text is trimmed first, so " 1.5 " parses as 1.5. A null or unparsable string returns
     * defaultValue.
     */
    public static double parseDouble(String str, double defaultValue) {
        if (str == null)
            return defaultValue;
        try {
            String tmp = sNullTrim(str);
            return Double.parseDouble(tmp);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 转换字符串为long型
     *            需要转换的字符串
     */
    public static long parseLong(String str) {
        long defaultValue = 0;
        return parseLong(str, defaultValue);
    }

    /**
     * Debug demo that logs only when Log reports that debug output is on.
     */
    public static void mainParse(String[] args) {
        double value = parseDouble("100000000000.00");
        if(Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(value).append("\n");
            Log.logger.debug(txt1.toString());
        }
        // Long.parseLong rejects a decimal point, so "111.0" falls back to the default and l is 1,
        // while Double.parseDouble reads the same text as 111.0.
        long l = parseLong("111.0", (long) 1);
        double d;
        try {
            d = Double.parseDouble("111.0");
            if(Log.isDebugEnabled()) {
                StringBuffer message = new StringBuffer();
                message.append("d=").append(d);
                Log.logger.debug(message.toString());
            }
        } catch (NumberFormatException ex) {
        }
        if(Log.isDebugEnabled()) {
            StringBuffer message = new StringBuffer();
            message.append("l=").append(l);
            Log.logger.debug(message.toString());
        }
    }

    /**
     * 转换字符串为long型
     *            需要转换的字符串
     * @param defaultValue
     *            转换错误时默认值
     */
    public static long parseLong(String str, long defaultValue) {
        // Any text that Long.parseLong refuses, such as "12.0" or a value past Long.MAX_VALUE,
        // returns defaultValue instead of throwing.
        if (str == null)
            return defaultValue;
        try {
            String tmp = sNullTrim(str);
            return Long.parseLong(tmp);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 转换字符串为布尔型
     */
    public static boolean parseBoolean(String str) {
        return parseBoolean(str, false);
    }

    /**
     * 转换字符串为布尔型
     *            需要转换的字符串
     * @param defaultValue
     *            转换错误时默认值
     */
    public static boolean parseBoolean(String str, boolean defaultValue) {
        if (str == null)
            return defaultValue;
        try {
            // Boolean.valueOf(String) returns TRUE only for "true" in any letter case and FALSE
            // for anything else, never null. For non-null input the default is therefore not used:
            // parseBoolean("yes", true) gives false.
            Boolean bl = Boolean.valueOf(sNullTrim(str));
            if (bl == null)
                return defaultValue;
            return bl.booleanValue();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 转换字符串为float型
     */
    public static float parseFloat(String str) {
        return parseFloat(str, 0);
    }

    /**
     * 转换字符串为float型
     *            需要转换的字符串
     * @param defaultValue
     *            转换错误时默认值
     */
    public static float parseFloat(String str, float defaultValue) {
        if (str == null)
            return defaultValue;
        try {
            // Float.parseFloat also accepts forms such as "1e3" and "NaN". Anything it refuses
            // gives defaultValue.
            return Float.parseFloat(sNullTrim(str));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 转换字符串为int型
     */
    public static int parseInt(String str) {

        return parseInt(str, 0);
    }

    /**
     * 转换字符串为int型
     *            需要转换的字符串
     * @param defaultVal
     *            转换错误时默认值
     */
    public static int parseInt(String str, int defaultVal) {
        if (str == null)
            return defaultVal;
        try {
            // Only whole numbers within int range parse. "12.0" or "2147483648" return defaultVal.
            return Integer.parseInt(sNullTrim(str));
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    /**
     * 有效处理异常、空对象，将对象转换为String格式
     *            需要转换的对象
     * @return 返回字符串，不会为null
     */
    public static String sNull(Object obj) {
        // Any non-null object is turned into text with its own toString(), so numbers and beans
        // come back in their usual text form.
        return ((obj != null) ? obj.toString() : "");
    }

    /** 对象转换为字符串，null时返回"" */
    public static String getString(Object obj) {
        return sNull(obj);
    }

    /**
     * 将对象转换为去掉首尾空白的字符串，null时返回""
     */
    public static String sNullTrim(Object obj) {
        return sNull(obj).trim();
    }

    /**
     * 有效处理异常、空对象，将对象转换为String格式
     *            需要转换的对象
     * @param isconvert
     *            是否转换为""
     * @return 返回字符串,当isconvert=true时,返回对象的字符串形式,如果对象为null,就返回"" 当isconvert=false时,返回对象的字符串形式,如果对象为null,就返回null
     */
    public static String sNull(Object obj, boolean isconvert) {
        if (isconvert) {
            return ((obj != null) ? obj.toString() : "");
        } else {
            return ((obj != null) ? obj.toString() : null);
        }
    }

    /**
     * &nbsp;
     */
    public static String sNullNbsp(Object sStr) {
        // A non-String object is turned into text with toString() and then trimmed.
        String SRetuen = "&nbsp;";
        // Only null or the String "" give "&nbsp;". Whitespace-only text trims to "".
        if (sStr == null || "".equals(sStr)) {
            SRetuen = "&nbsp;";
        } else {
            SRetuen = sStr.toString().trim();
        }
        return SRetuen;
    }

    /**
     * 有效处理异常、空对象，将对象转换为String格式
     *            需要转换的对象
     * @return 返回字符串,当传入对象为null，或者是值字符串为,"null"时返回空字""。
     */
    public static String sNull_LC(Object str) {
        String result = sNull(str);
        // The check ignores case, so "NULL" and "Null" also become "".
        if ("null".equalsIgnoreCase(result))
            return (sNull);
        return result;
    }

    /**
     * 将字符串转成GBK编码
     *            需要转换的字符串
     */
    public static String convGbk(String arg) {
        // If a charset is unsupported, the catch leaves s as null. A null arg is first made "", so
        // it comes back as "".
        String s = NULL;
        try {
            arg = sNull(arg);
            // Each char up to 0xFF becomes one byte, which is then read as GBK. Text whose GBK
            // bytes were once decoded as ISO8859-1 comes back as the matching characters.
            byte[] b = arg.getBytes(ISO8859_1);
            s = new String(b, GBK);
        } catch (Exception ex) {
        }
        return s;
    }

    /**
     * 将字符串转成ISO8859-1编码
     *            需要转换的字符串
     */
    public static String reverseGbk(String arg) {
        // Inverse of convGbk: the GBK bytes of arg are read one byte per char as ISO8859-1, and
        // the result is null only if a charset is unsupported.
        String s = NULL;
        try {
            arg = sNull(arg);
            byte[] b = arg.getBytes(GBK);
            s = new String(b, ISO8859_1);
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * 将字符串转成目标编码
     * @param arg 需要转换的字符串
     * @param source 字符串原来的编码
     * @param target 字符串转换的编码
     * @throws Exception
     */
    public static String convertCharSet(String arg, String source, String target) throws Exception {
        // Has no null or error handling. An unsupported charset name surfaces as
        // UnsupportedEncodingException, and a null arg throws.
        String s = null;
        byte[] bs = arg.getBytes(source);
        s = new String(bs, target);
        return s;
    }

    /**
     * 过滤不是正常的XML节字符
     */
    public static String replMark(String s) {
        // Angle brackets become square brackets, so "<a>" becomes "[a]". A null s throws.
        return s.replace('<', '[').replace('>', ']');
    }

    /**
     * 取参数值，值为字符串数组时取第一个
     */
    public static String getParm(Hashtable inputParms, String key) {
        // The value is looked up once for the type check and again on return. A missing key, or a
        // value of any other type, gives null.
        Object value = inputParms.get(key);
        if(value instanceof String) {
            return (String) inputParms.get(key);
        }else if(value instanceof String[]) {
            String[] values = (String[]) value;
            if(values != null) {
                // Only the first element of a String[] value is returned. An empty array throws
                // ArrayIndexOutOfBoundsException here.
                return values[0];
            }
        }
        return null;
    }

    /**
     * 同时含"3"和"4"时返回"1"，含"2"时返回"2"，否则返回""
     */
    public static String contralDR(String dataright) {
        try {
            // Digits are matched anywhere in the text, and the 3-and-4 test comes first. "34" and
            // "234" give "1", "23" gives "2", "3" alone gives "", and null counts as "".
            if ((sNull(dataright).indexOf("3") > -1) && (sNull(dataright).indexOf("4") > -1)) {
                return "1";
            } else {
                if (sNull(dataright).indexOf("2") > -1) {
                    return "2";
                } else
                    return "";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 返回文件后缀名
     *            文件名
     */
    public static String getWJGS(String fileName) {
        // The result keeps the dot: "a.b.txt" gives ".txt". A name with no dot, or whose only dot
        // is its first char such as ".cfg", gives "". A null name throws.
        String temp = "";
        if (fileName.length() > 0) {
            int length = fileName.length();
            int last = fileName.lastIndexOf(".");
            if (last > 0)
                temp = fileName.substring(last, length);
        }
        return temp.trim();
    }

    /**
     * true是，false否
     *            需要转换的值
     */
    public static String convertTrueOrFalse(boolean bool) {
        String s1 = "";
        if (bool)
            s1 = "是";
        else
            s1 = "否";
        return s1.trim();
    }

    /**
     * true是，false否
     *            需要转换的值
     */
    public static String convertTrueOrFalse(String strueorfalse) {
        String s1 = "";
        // Only exact "true" in any case maps to the yes text. Padded text such as " true " maps to
        // the no text, and a null argument throws.
        if (strueorfalse.toLowerCase().equals("true"))
            s1 = "是";
        else
            s1 = "否";
        return s1.trim();
    }

    /**
     * 将回车转换为<br>,将空格转换为&nbsp;
     * @throws Exception
     */
    public static String returnToBr(String sStr) throws Exception {
        // Null comes back as null and "" as "". Only the other branch builds new text.
        if (sStr == null || "".equals(sStr)) {
            return (sStr);
        } else {
            StringBuffer sTmp = new StringBuffer();
            // 长度
            int length = sStr.length();
            for (int i = 0; i <= length - 1; i++) {
                // Char codes 10 (LF) and 13 (CR) each become "<br>", so a "\r\n" pair gives two
                // breaks. Code 32 is the plain space only, and tabs pass through unchanged.
                if (sStr.charAt(i) == 10 || sStr.charAt(i) == 13) {
                    sTmp = sTmp.append("<br>");
                } else if (sStr.charAt(i) == 32) {
                    sTmp = sTmp.append("&nbsp;");
                } else
                    sTmp.append(sStr.substring(i, i + 1));
            }
            String S1 = sTmp.toString();
            return (S1);
        }
    }

    /**
     * 将"<"，">"标记符转化为html字符
     */
    public static String returnToHTML(String sStr) {
        // Only '<' and '>' are escaped. '&' and quotes are copied as they are, and null becomes
        // "".
        if (sStr == null || "".equals(sStr)) {
            return "";
        } else {
            StringBuffer sTmp1 = new StringBuffer();
            int length = sStr.length();
            for (int i = 0; i <= length - 1; i++) {
                if (sStr.charAt(i) == '<')
                    sTmp1 = sTmp1.append("&lt;");
                else if (sStr.charAt(i) == '>')
                    sTmp1 = sTmp1.append("&gt;");
                else
                    sTmp1.append(sStr.substring(i, i + 1));
            }
            String S2 = sTmp1.toString();
            return (S2);
        }
    }

    /**
     * //主要用于针对字符集合对象转成字符串进行打包处理
     * @param packagingChar
     *            打包标记：如单引号，双引号。
     * @param separ 分隔标记：如逗号
     */
    public static String getStringWithArray(Object[] array, String packagingChar,
            String separ) {
        // Each element is wrapped and followed by a separator, and the surplus tail is cut at the
        // end. A null element is appended as "null".
        if (null == array) {
            return null;
        }
        boolean isPackage = !isEmpty(packagingChar);
        StringBuffer sbf = new StringBuffer();
        if (isPackage) {
            sbf.append(packagingChar);
        }
        // Trace for {"a","b"} with packagingChar "'" and separ ",": the buffer becomes
        // "'a','b','", and cutting 1+1 chars leaves "'a','b'". Without packaging, "a,b," is cut to
        // "a,b".
        for (int i = 0; i < array.length; i++) {
            sbf.append(array[i]);
            if (isPackage) {
                sbf.append(packagingChar).append(separ).append(packagingChar);
            } else {
                sbf.append(separ);
            }
        }
        String value = sbf.toString();
        int length = sbf.length();
        int packLength = packagingChar == null ? 0 : packagingChar.length();
        int separLength = separ == null ? 0 : separ.length();
        int interceptionLength = packLength + separLength;
        // The empty-array case is tested first, so the substring, whose end would be negative
        // there, is never evaluated.
        return array.length == 0 ? "" : value.substring(0, (length - interceptionLength));
    }

    /**
     * 添加“"”标记,传入的字符串为null时，就将字符串置为""
     *            字符串
     */
    public static void appendSyhToBeginEnd(StringBuffer source, String str) {
        if (null == source) {
            return;
        }
        if (null == str) {
            source.append("\"\"");
            return;
        }
        source.append("\"").append(str).append("\"");
    }

    /**
     * 添加“"”标记
     *            字符串
     */
    public static String fillSyhToBeginEnd(String str) {
        if (null == str) {
            return "\"\"";
        }
        StringBuffer buf = new StringBuffer();
        buf.append("\"").append(str).append("\"");
        return buf.toString();
    }

    /**
     * 添加“"”标记,传入的字符串为null时，就将字符串置为""
     *            字符串
     */
    public static void appendSyhToBeginEnd(StringBuffer source, String key, Object value) {
        // A null key or a null source appends nothing at all, while a null value gives an empty
        // quoted value.
        if (null == key || null == source) {
            return;
        }
        String str = "";
        if (null == value) {
            str = "";
        } else {
            str = sNullTrim(value);
        }
        // Writes an attribute-style pair with a leading space: key "id" and value " 7 " append `
        // id="7"`, with the value trimmed.
        source.append(" ").append(key).append("=").append("\"").append(str).append("\"");
    }

    /**
     * 打印一个对象的属性值 说明：利用在调试时使用
     */
    public static void printClassValue(String scope, Object obj) {
        TypeUtil.printClassValue(scope, obj);
    }

    /**
     * 随机生成一个十六进制串
     */
    public static synchronized String generalHexString() {
        // A new Random is created on every call, and the method locks on the class object.
        Random ran = new Random();
        int i = ran.nextInt();
        // Negative ints come out as eight hex digits in two's complement, e.g. -1 gives
        // "FFFFFFFF". Positive ints have no leading zeros, so the result is one to eight
        // upper-case digits.
        String message = Integer.toHexString(i);
        message = sNull(message);
        return message.toUpperCase();
    }

    /**
     * 将数字组转换为一个List集合
     *            数字组
     * @return 返回一个新的List
     */
    public static List asList(int[] array) {
        if (array == null) {
            // Collections.EMPTY_LIST cannot be changed, so adding to the result throws for null
            // input but works for non-null input, which gets a new LinkedList.
            return Collections.EMPTY_LIST;
        }
        List list = new LinkedList();
        for (int i = 0; i < array.length; i++) {
            list.add(new Integer(array[i]));
        }
        return list;
    }

    /**
     * 将对象转换为一个List集合
     *            对象数组
     */
    public static List asList(Object[] array) {
        if (array == null) {
            return Collections.EMPTY_LIST;
        }
        // Arrays.asList gives a fixed-size list backed by the array, so set() writes through to
        // the array and add() throws.
        return Arrays.asList(array);
    }

    /**
     * 判断字符串是null或是""空字符串
     *            字符串
     */
    public static boolean isEmpty(String str) {
        // Only null and "" count as empty. A string of spaces does not.
        if ((null == str) || "".equalsIgnoreCase(str)) {
            return true;
        }
        return false;
    }

    /**
     * 将字符数组转换为一个List集合
     *            字符数组
     */
    public static List asList(double[] array) {
        if (array == null) {
            return Collections.EMPTY_LIST;
        }
        List list = new LinkedList();
        for (int i = 0; i < array.length; i++) {
            list.add(new Double(array[i]));
        }
        return list;
    }

    /**
     * 判断字符串是否由字母或数字组成
     * @param str
     *            字符串
     */
    public static boolean isLetterOrDigit(String str) {
        // Character.isLetterOrDigit accepts CJK and other non-Latin letters. An empty string
        // returns true because no char fails.
        if (str == null) {
            return false;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (!Character.isLetterOrDigit(ch))
                return false;
        }
        return true;
    }

    /**
     * 获得字符串的长度，中文字符算为2个字符
     * @param str
     *            字符串
     */
    public static int getLength(String str) {
        return StringEx.getStrLength(str);
    }

    /**
     * 获得字符串的长度，中文字符算为2个字符
     *            字符串
     */
    public static int getStrLength(String str) {
        // Every ASCII digit or letter counts 1, every other Character.isLetter char counts 2, and
        // everything else counts 1. Full-width punctuation such as '，' therefore counts 1.
        if (str != null && str.length() > 0) {
            int i = 0;
            int len = 0;
            for (i = str.length() - 1; i >= 0; i--) {
                char c = str.charAt(i);
                // 英文字符
                if (((c >= '0') && (c <= '9')) || ((c >= 'a') && (c <= 'z'))
                        || ((c >= 'A') && (c <= 'Z'))) {
                    len++;
                }
                // 中文字符
                else if (Character.isLetter(c)) {
                    // This covers Chinese characters and also letters from other scripts, such as
                    // Greek or accented Latin.
                    len += 2;
                }
                // 其他字符
                else {
                    len++;
                }
            }
            return len;
        } else
            return 0;
    }

    public static void main(String[] args) {
        String str = "这个文字包含了中文,12345abc";
        // For this text the result is 27: nine Chinese characters at 2 each, plus the comma and
        // eight ASCII chars at 1 each.
        System.out.println(str + "," + getLength(str) + "," + getStrLength(str));
    }

    /**
     * 生成几次特殊字符串
     * @return str 拼串后的字符串
     */
    public static StringBuffer appendAFewCharacter(int number, String character) {
        StringBuffer str = new StringBuffer();
        // The bound is inclusive, so character is appended number+1 times: 2 gives three copies, 0
        // gives one, and -1 gives none.
        for (int j = 0; j <= number; j++) {
            str.append(character);
        }
        return str;
    }

    /**
     * 生成几次特殊字符串
     * @return str 拼串后的字符串
     */
    public static StringBuffer appendAFewCharacter(StringBuffer str, int number,
            String character) {
        if (str == null)
            str = new StringBuffer();
        // The same inclusive count applies here. A null buffer is replaced by a new one and
        // returned.
        for (int j = 0; j <= number; j++) {
            str.append(character);
        }
        return str;
    }

    /**
     * 过长截取处理，最长字符数为maxlength（中文每个字符算2个字符）
     */
    public static String subString(String str, int maxlength) {
        if (StringEx.isEmpty(str))
            return "";
        // maxlength is compared with the weighted length from getLength, not with String.length().
        int length = getLength(str);
        if (length > maxlength) {
            String s = "";
            try {
                // Truncates by GBK bytes. Only an UnsupportedEncodingException switches to
                // splitString, which measures bytes in the platform default charset instead.
                s = getStringWithByteArray(str, maxlength);
            } catch (UnsupportedEncodingException ex) {
                s = StringEx.splitString(str, maxlength);
            }

            return s;
        } else
            return str;
    }

    /**
     * 取得指定长度的字符串
     *            原字符串
     * @param len
     *            截取的长度
     */
    public static String splitString(String str, int len) {
        if (str == null || str.equals("")) {
            return ("");
        }

        // The copy is safe only because len must not exceed the weighted length, which is checked
        // just below before any bytes are read.
        byte[] strByte = new byte[len];
        if (len > getLength(str))
            return (str);
        // str.getBytes() uses the platform default charset, so the byte count per character
        // depends on it.
        System.arraycopy(str.getBytes(), 0, strByte, 0, len);

        int count = 0;
        for (int i = 0; i < len; i++) {
            int value = (int) strByte[i];
            if (value < 0)
                count++;
        }
        // An odd number of bytes with the high bit set is taken to mean the last character was
        // cut, so one byte is dropped. With a GBK default, "a中" at len 2 gives one high byte, and
        // len drops to 1, giving "a".
        if (count % 2 != 0) {
            len = (len == 1) ? ++len : --len;
        }
        return (new String(strByte, 0, len));
    }

    /**
     * 处理中英文混合的情况,最大总长度为固定长度(中文每个字符算2字符处理)
     * @throws UnsupportedEncodingException
     */
    public static String getStringWithByteArray(String data, int length)
            throws UnsupportedEncodingException {
        String charset = GBK;
        // result always holds exactly length bytes, and the encoding is always GBK.
        byte[] result = new byte[length];
        byte[] content = null;
        if (data.length() > length) {
            // The first length chars are encoded as GBK, and only the first length bytes are kept.
            // A two-byte character cut in the middle is dropped.
            content = data.substring(0, length).getBytes(charset);
        } else {
            content = data.toString().getBytes(charset);
        }
        // Input whose GBK bytes are fewer than length throws: "ab" with length 5 throws
        // IndexOutOfBoundsException.
        if (content.length < length) {
            throw new IndexOutOfBoundsException();
        }
        System.arraycopy(content, 0, result, 0, length);
        int end = 0;
        // Walks whole characters: a lead byte 0x81–0xFE takes 2 bytes, and any other byte takes 1.
        // Trace for "中文ab" with length 3: the three bytes kept are the two of "中" and the lead of
        // "文", so end stops at 2 and "中" is returned.
        while (end < length) {
            int b = result[end] & 0xFF;
            int step = (b >= 0x81 && b <= 0xFE) ? 2 : 1;
            if (end + step > length) {
                break;
            }
            end += step;
        }
        return new String(result, 0, end, charset);
    }

    /**
     * 判断指定字段之前有没有等号的存在
     */
    public static boolean isBeforeEqual(String sql, String field) {
        boolean isBefore = false;
        // The pattern matches "[?" + field + "|" word "?]", then optional word chars and "=".
        // "where [?deptId|x?] = 1" with field "deptId" matches. field goes into the pattern
        // unquoted, so regex metacharacters in it act as pattern syntax.
        StringBuffer fieldSb = new StringBuffer(
                "\\w*\\s*\\[\\s*\\?\\s*"); //$NON-NLS-1$
        fieldSb.append(field).append("\\s*\\|\\s*\\w*\\?\\s*\\]\\s*\\w*\\s*="); //$NON-NLS-1$
        Pattern pattern = Pattern.compile(fieldSb.toString());
        Matcher matcher = pattern.matcher(sql);

        if (matcher.find()) {
            isBefore = true;
        }
        return isBefore;
    }

    /**
     * 得到子查询的SQL
     */
    public static List getSqlSubQuery(String sql) {
        String subSql = "";
        List subSqlList = new ArrayList();
        // Matches from "{?" to a "?}" with no '{' in between, and the greedy middle runs to the
        // last such "?}". One or more closing braces may follow.
        Pattern pattern = Pattern.compile("\\{\\?[^\\{]*\\?\\}+"); //$NON-NLS-1$
        Matcher matcher = pattern.matcher(sql);
        while (matcher.find()) {
            subSql = matcher.group();
            int before = subSql.indexOf("{?"); //$NON-NLS-1$
            int end = subSql.indexOf("?}"); //$NON-NLS-1$
            // end was measured before the two-char prefix was cut, so the later cut subtracts 2.
            // "{?a=1?}" gives end 5, "a=1?}" after the first cut, and then "a=1".
            if (before >= 0) {
                subSql = subSql.substring(before + 2);
            }
            if (end >= 0) {
                subSql = subSql.substring(0, end - 2);
            }
            if (subSql != null) {
                subSqlList.add(subSql);
            }
        }
        return subSqlList;
    }

    /**
     * 生成表的组合标识：[#表名|数据源#]
     */
    public static String getTableCombinationID(TableBean tableBean) {
        if (tableBean == null)
            return null;
        StringBuffer str = new StringBuffer();

        // Produces the marker that getHightQueryTableBeanList parses, e.g. name T_A with source
        // ds1 gives "[#T_A|ds1#]". A null name or source is written as "null".
        str.append("[#" + tableBean.getName())
            .append("|").append(tableBean.getDataSource()).append("#]");
        return str.toString();
    }

    public static String hightQueryOperator(String sql) {
        // Each "[#...|...#]" marker without whitespace is replaced by "1=1", an always-true
        // condition, and the rest of the SQL is copied unchanged.
        Pattern pattern = Pattern.compile("\\[#\\S+\\|\\S+#\\]"); //$NON-NLS-1$
        Matcher matcher = pattern.matcher(sql);
        StringBuffer buf = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(buf, "1=1");
        }
        matcher.appendTail(buf);
        return buf.toString();
    }

    public static List getHightQueryTableBeanList(String sql) {
        List tableList = new ArrayList();
        Pattern pattern = Pattern.compile("\\[#\\S+\\|\\S+#\\]"); //$NON-NLS-1$
        Matcher matcher = pattern.matcher(sql);
        while (matcher.find()) {
            String tableStr = matcher.group();
            // A marker is used only if it splits into exactly two parts, so a name or source
            // containing '|' is skipped.
            String[] tables = tableStr.split("\\|"); //$NON-NLS-1$
            if (tables != null && tables.length == 2) {
                TableBean tableBean = new TableBean();
                // substring(2) drops the leading "[#", and the source loses its trailing "#]", so
                // "[#T_A|ds1#]" yields name T_A and source ds1.
                tableBean.setName(tables[0].substring(2));
                tableBean.setDataSource(tables[1].substring(0, tables[1].length() - 2));
                tableList.add(tableBean);
            }
        }
        return tableList;
    }

    /**
     * 得到组织关键SQL的左右括号字符串\((1,到n)
     * @param sql
     * @param isLeft
     * @return
     */
    public static String[] getBracketString(String sql, boolean isLeft) {
        if (isLeft) {
            // sql is not read. Index n holds n brackets, index 0 holds four spaces, and a new
            // array is returned on each call.
            return new String[] { "    ", "(", "((", "(((" };
        } else {
            return new String[] { "    ", ")", "))", ")))" };
        }

    }

    /**
     * 除去字符串中的括号
     */
    public static String deleteBracketString(String sql) {
        if (sql == null || ("").equals(sql)) {
            return "";
        } else {
            // Every run of '(' or ')' is removed.
            Pattern pattern = Pattern.compile("\\(+|\\)+"); //$NON-NLS-1$
            Matcher matcher = pattern.matcher(sql);
            StringBuffer buf = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(buf, "");
            }
            matcher.appendTail(buf);
            // Only the first "to_date" gets its '(' back, and the matching ')' always goes at the
            // very end. "a and to_date(x,'f')" first becomes "a and to_datex,'f'" and then "a and
            // to_date(x,'f')".
            int index = buf.indexOf("to_date");
            if (index != -1) {
                buf.insert(index + 7, "(");
                buf.append(")");
            }
            return buf.toString();
        }
    }

    public static String replaceInvertedComma(String str) {
        if (isEmpty(str))
            return "";
        String value = "";
        // Each single quote is doubled for use inside an SQL string literal, so "O'k" becomes
        // "O''k". Null or "" gives "".
        value = str.replaceAll("\'", "\'\'");
        return value;
    }

    public static Object[] getNumberItem(int reportRow) {
        int[] tempArray = { 50, 100, 500 };
        return getNumberItem(reportRow, tempArray);
    }

    /**
     * Builds the list of row-count choices as strings. A reportRow of exactly 50, 100 or 500
     * always returns {"50","100","500"}, whatever itemValue holds.
     */
    public static Object[] getNumberItem(int reportRow, int[] itemValue) {
        if (itemValue == null)
            itemValue = new int[] { 50, 100, 500 };
        List tempList = new ArrayList();
        Object[] returnObject = null;
        // reportRow is placed before the first item larger than it, so an ascending itemValue
        // gives a sorted list. Trace for 200 with {50,100,500}: "50", "100", then "200" and "500".
        if (reportRow != 50 && reportRow != 100 && reportRow != 500) {
            for (int i = 0; i < itemValue.length; i++) {
                // Setting reportRow to -1 after inserting it keeps it from being added again,
                // because each later item is then larger than it. Zero and negative rows are never
                // added: 0 gives only 50, 100 and 500.
                if (reportRow < itemValue[i]) {
                    if (reportRow > 0) {
                        tempList.add(String.valueOf(reportRow));
                        reportRow = -1;
                    }
                    if (itemValue[i] > 0 && itemValue[i] <= 500) {
                        tempList.add(String.valueOf(itemValue[i]));
                    }
                } else if (reportRow > itemValue[i]) {
                    // Items are kept only in the range 1..500, while reportRow itself has no upper
                    // bound.
                    if (itemValue[i] > 0 && itemValue[i] <= 500) {
                        tempList.add(String.valueOf(itemValue[i]));
                    }
                    // A row larger than every item is appended last: 600 with the defaults gives
                    // 50, 100, 500, 600.
                    if (i == (itemValue.length - 1)) {
                        tempList.add(String.valueOf(reportRow));
                    }
                } else if (reportRow == itemValue[i]) {

                } else {
                    if (itemValue[i] > 0 && itemValue[i] <= 500) {
                        tempList.add(String.valueOf(reportRow));
                    }
                }
            }
            returnObject = tempList.toArray();
        } else
            returnObject = new Object[] { "50", "100", "500" };
        return returnObject;
    }

    /**
     * 判断字符串是否为数字
     * @param str
     *            要判断的字符串
     * @return 如果是数字返回true，其他返回false
     */
    public static boolean isNumber(String str) {
        // 如果str为null，则返回false
        if (str == null)
            return false;
        // 如果str为""，则返回false
        if ("".equals(str.trim()))
            return false;
        // 否则使用正规表达式进行判断
        Pattern pattern = Pattern.compile("\\d*(|\\.\\d*)");
        // The whole raw string must match, with digits optionally followed by '.' and more digits.
        // "12", "1.5", ".5", "3." and "." pass, while "-1", "1e3" and " 12" fail.
        Matcher matcher = pattern.matcher(str);
        // 如果满足是数字，则返回true
        if (matcher.matches())
            return true;
        else
            return false;
    }

    /**
     * 按指定小数位数对数字字符串做四舍五入
     */
    public static double roundUp(String doubleString, int scale) {
        // A scale below 1 gives the pattern "0", which rounds to a whole number: roundUp("2.5", 0)
        // gives 3.0.
        String formatString = doubleFormatString(scale);
        DecimalFormat nf = new DecimalFormat(formatString, new DecimalFormatSymbols(Locale.US));
        nf.setRoundingMode(RoundingMode.HALF_UP);
        // Text that is not a number throws NumberFormatException to the caller.
        double d = Double.parseDouble(doubleString);
        // Rounds HALF_UP with "." as the decimal separator, so "0.125" at scale 2 gives 0.13.
        String str = nf.format(d);
        return Double.parseDouble(str);
    }

    /**
     * 生成指定小数位数的格式串，如scale为2时返回"0.00"
     */
    public static String doubleFormatString(int scale) {
        // Zero or a negative scale gives "0", meaning no decimals.
        if (scale < 1)
            return "0";
        StringBuffer buf = new StringBuffer();
        buf.append("0.");
        for (int i = 0; i < scale; i++) {
            buf.append("0");
        }
        return buf.toString();
    }

    /**
     * 指定小数位数下的最小正数，如scale为2时返回0.01
     */
    public static double miniDouble(int scale) {
        if (scale < 1)
            return 0e0;
        StringBuffer buf = new StringBuffer();
        buf.append("0.");
        // Writes scale-1 zeros and then '1', so scale 3 gives "0.001". A scale below 1 returns 0.
        for (int i = 1; i < scale; i++) {
            buf.append("0");
        }
        buf.append("1");
        return Double.parseDouble(buf.toString());
    }

    public static Object[] getPageTitle() {
        // A new array is created on each call, so callers may change it.
        Object[] returnObject = { "1", "2", "4", "6", "8" };
        return returnObject;
    }

    /**
     * 将异常信息转换成字符串
     */
    public static String converExceptionText(Exception ex) {
        if(null == ex)
            return "";
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = null;
        try {
            // The full stack trace, including causes and line breaks, is written into the
            // StringWriter.
            printWriter = new PrintWriter(stringWriter);
            ex.printStackTrace(printWriter);
        } catch (Exception exx) {
        } finally {
            if (printWriter != null) {
                // Closing flushes the writer, so the buffer read below holds the whole trace.
                printWriter.close();
                printWriter = null;
            }
        }
        return stringWriter.getBuffer().toString();
    }
}
