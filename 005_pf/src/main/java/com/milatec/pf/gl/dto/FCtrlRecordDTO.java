/*
 * Wraps one balance row in an XMLData keyed by lowercase column names. copy and setEn_id fill it,
 * and the getters read values back as strings.
 */
package com.milatec.pf.gl.dto;

import com.milatec.pf.util.XMLData;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * 控制记录(余额表的一条记录及其 gl_ccids 要素信息)。
 * 字段(小写)与值都保存在记录中，toXMLData 返回其副本。
 */
public class FCtrlRecordDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final XMLData data = new XMLData();

    public FCtrlRecordDTO() {
    }

    /**
     * 复制一行余额数据，键转为小写
     */
    public void copy(Map row) {
        if (row == null) {
            return;
        }
        Iterator it = row.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // String.valueOf turns a null key into "null". Keys that differ only in case, such as
            // "SUM_ID" and "sum_id", collapse into one entry, and the one iterated later wins.
            data.put(String.valueOf(entry.getKey()).toLowerCase(), entry.getValue());
        }
    }

    public XMLData toXMLData() {
        XMLData copy = new XMLData();
        copy.putAll(data);
        return copy;
    }

    public String getSum_id() {
        return value("sum_id");
    }

    public String getCcid() {
        return value("ccid");
    }

    public String getRcid() {
        return value("rcid");
    }

    private String value(String key) {
        Object value = data.get(key);
        // Non-string values come back through toString, so a numeric ccid of 42 is returned as
        // "42"; an absent key gives null.
        return value == null ? null : value.toString();
    }

    public void setEn_id(String en_id) {
        data.put("en_id", en_id);
    }
}
