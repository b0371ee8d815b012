/*
 * Serves as a composite key of three strings that compares and hashes part by part, so keys built
 * from equal parts are equal, and a null is allowed in any position.
 */
package com.milatec.pf.gl.configure;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 由若干字符串组成的缓存键(如 科目编码方案ID、年度、区划)，各部分都相等时两个键相等
 */
public class CommonKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String[] parts;

    public CommonKey(String key1, String key2, String key3) {
        this.parts = new String[]{key1, key2, key3};
    }

    public boolean equals(Object obj) {
        // Arrays.equals treats two null parts as equal, so keys ("a", null, "b") built twice
        // compare equal and hash alike.
        return obj instanceof CommonKey && Arrays.equals(parts, ((CommonKey) obj).parts);
    }

    public int hashCode() {
        return Arrays.hashCode(parts);
    }

    public String toString() {
        return Arrays.asList(parts).toString();
    }
}
