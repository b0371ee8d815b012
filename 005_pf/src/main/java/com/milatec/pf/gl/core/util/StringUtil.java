/*
 * String helpers built on commons-lang StringUtils: a mixed string hash used for ids,
 * number-to-string shortcuts, matching a string against an array, and MD5 hex digests through one
 * shared MD5 object.
 */
package com.milatec.pf.gl.core.util;

import com.milatec.pf.gl.core.MD5;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

public class StringUtil extends StringUtils {
    public static final String ZERO = "0";
    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String BOOL_TRUE = "true";
    public static final String BOOL_FALSE = "false";

    protected static Random random = new Random();
    public static MD5 md5 = new MD5();

    protected static MessageDigest digest = null;

    static {
        try {
            // If MD5 is unavailable, the stack trace is printed and digest stays null.
            digest = java.security.MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static long stringHash(String beHashed) {
        // Null or empty input gives 0. The loop is the String.hashCode polynomial in int
        // arithmetic, wrapping on overflow, and shifts and XORs then mix the bits. The int is
        // widened to long, so results stay in int range and can be negative.
        if (isEmpty(beHashed)) return 0;
        int hash = 0;
        char[] strValue = beHashed.toCharArray();
        int len = strValue.length;
        for (int i = 0; i < len; i++) {
            // For "ab" this gives 31 * 97 + 98 = 3105 before mixing.
            hash = 31 * hash + strValue[i];
        }
        // spread the bits of the plain string hash
        hash += (hash << 9) ^ 0xffffffff;
        hash ^= hash >>> 14;
        hash += hash << 4;
        hash ^= hash >>> 10;
        return hash;
    }

    public static String toStr(int intValue) {
        return String.valueOf(intValue);
    }

    public static String toStr(double d) {
        return String.valueOf(d);
    }

    public static String toStr(long d) {
        return String.valueOf(d);
    }


    public static boolean equals(String str, String[] arg) {
        // True when str equals any element. A null str or array gives false, and null elements
        // never match.
        if ((str == null) || (arg == null)) {
            return false;
        } else {
            for (int i = 0; i < arg.length; i++) {
                if (str.equals(arg[i])) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean equalsIgnoreCase(String str, String[] arg) {
        // Same rules as equals above, but ignoring case.
        if ((str == null) || (arg == null)) {
            return false;
        } else {
            for (int i = 0; i < arg.length; i++) {
                if (str.equalsIgnoreCase(arg[i])) {
                    return true;
                }
            }
            return false;
        }
    }

    public static void main(String[] args) {
        System.out.println(Integer.toString(18, 9));
        System.out.println(new BigDecimal("111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111222222233333333333344444444"));
        System.out.println(0X02);
        System.out.println(stringHash("hr3k4jrhk3j4lr-kj3jkrh3kjrl"));
        System.out.println(stringHash("hr3k4jrhk3j4lr"));
        System.out.println(stringHash("kj3jkrh3kjrl"));
        System.out.println("hr3k4jrhk3j4lr".hashCode());
        System.out.println("kj3jkrh3kjrl".hashCode());
        System.out.println(stringHash("hr3k4jrhk3j4lr") ^ stringHash("kj3jkrh3kjrl"));
        System.out.println("0-42L".hashCode());
        System.out.println("0-43-".hashCode());
    }

   public static synchronized String genMD5(String originMsg) {
        // The class lock stops threads from interleaving the Init, Update and asHex calls on the
        // single shared md5 object.
        md5.Init();
        md5.Update(originMsg);
        return md5.asHex();
    }
}
