/*
 * Converts between stored date strings and the text shown to the user through two Format objects:
 * format for the stored value and showFormat for display. setFormatStr replaces both and records
 * the display pattern that getMaskFormatter turns into an input mask. setFormat and direct changes
 * to showFormat leave the mask on the previous pattern.
 */
package com.milatec.pf.control;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

/**
 * 日期的参照模型。值是按 format（缺省 yyyy-MM-dd）写的字符串，显示文字按 showFormat
 * （缺省 yyyy年MM月dd日）。
 */
public class DateRefModel implements RefModel {

    private Format format = FormatManager.getDateFormat();

    public Format showFormat = new SimpleDateFormat("yyyy年MM月dd日");

    private String showPattern = "yyyy年MM月dd日";

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public Format getShowFormat() {
        return showFormat;
    }

    /**
     * 按值的格式串（如 yyyy-MM）设置值的格式，显示格式取其中的年、月、日部分
     */
    public void setFormatStr(String formatStr) {
        format = new SimpleDateFormat(formatStr);
        StringBuffer show = new StringBuffer();
        // Display parts are chosen by which letters are present and always come in year, month,
        // day order; e.g. yyyy-MM gives yyyy年MM月, and MM/dd gives MM月dd日.
        if (formatStr.indexOf('y') >= 0)
            show.append("yyyy年");
        if (formatStr.indexOf('M') >= 0)
            show.append("MM月");
        if (formatStr.indexOf('d') >= 0)
            show.append("dd日");
        showPattern = show.toString();
        showFormat = new SimpleDateFormat(showPattern);
    }

    /**
     * 显示格式对应的输入掩码，未填的位置显示为 _
     */
    public JFormattedTextField.AbstractFormatter getMaskFormatter() {
        try {
            // Each pattern letter becomes a digit slot, e.g. yyyy年MM月 becomes ####年##月, shown as
            // ____年__月 until digits are typed.
            MaskFormatter mask = new MaskFormatter(showPattern.replaceAll("[yMd]", "#"));
            mask.setPlaceholderCharacter('_');
            return mask;
        } catch (ParseException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * 值（日期或按值格式写的字符串）的显示文字；解析不了的字符串原样返回
     */
    public String getNameByValue(Object value) {
        if (value == null)
            return "";
        if (value instanceof Date)
            return showFormat.format(value);
        try {
            // A string is parsed with the value format and re-rendered for display, e.g. with
            // yyyy-MM-dd the value 2026-03-05 shows as 2026年03月05日.
            return showFormat.format(format.parseObject(value.toString()));
        } catch (ParseException e) {
            return value.toString();
        }
    }

    /**
     * 显示文字对应的值（按值格式写的字符串）放在数组的第一项；文字不是完整的日期时第一项为null
     */
    public Object[] getValueByName(String name) {
        try {
            // The reverse path: 2026年03月05日 becomes 2026-03-05 under a yyyy-MM-dd value format;
            // the array always has exactly one element.
            return new Object[] { format.format(showFormat.parseObject(name)) };
        } catch (ParseException e) {
            return new Object[] { null };
        }
    }
}
