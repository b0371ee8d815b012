/*
 * Numeric reference model. It converts between a number and its display text through an optional
 * Format, and it also holds a current Double value that the two conversions neither read nor
 * change.
 */
package com.milatec.pf.control;

import java.text.Format;
import java.text.ParseException;

/**
 * 数值的参照模型：按格式在数值与显示文字间转换，并保存当前值
 */
public class NumberRefModel implements RefModel {

    private Format format;

    private Double value;

    public NumberRefModel(Format format) {
        this.format = format;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    /**
     * 数值按格式显示的文字；null 为空串
     */
    public String getNameByValue(Object value) {
        // Null gives "". Without a format the value's toString() is used, so 1234.5 shows as
        // "1234.5".
        if (value == null)
            return "";
        if (format == null)
            return value.toString();
        return format.format(value);
    }

    /**
     * 按格式解析显示文字，得到的数（整数为 Long）放在数组的第一项；解析不了时第一项为null
     */
    public Object[] getValueByName(String name) {
        // Without a format the text is read with Double.valueOf, so "12" yields 12.0.
        if (format == null) {
            try {
                return new Object[] { Double.valueOf(name) };
            } catch (NumberFormatException e) {
                return new Object[] { null };
            }
        }
        try {
            // A DecimalFormat returns a Long for whole numbers and a Double otherwise. With
            // "#,##0", "1,234" yields Long 1234, while "1,234.5" yields Double 1234.5.
            return new Object[] { format.parseObject(name) };
        } catch (ParseException e) {
            return new Object[] { null };
        }
    }
}
