/*
 * Holds one calendar day for a Swing table cell, filled from a map row. Its text shown in the cell
 * is the day, and it records its row, column and table.
 */
package com.milatec.pf.framework.systemmanager.workday;

import java.util.Map;

import javax.swing.JTable;

public class MyCellObject implements java.io.Serializable {
    public String year = null;

    public String month = null;

    public String day = null;

    public String week = null;

    public String holiday = null;

    public int row;

    public int col;

    /**
     * Marked transient, so the table is not serialized and is null after deserialization.
     */
    public transient JTable table;


    /**
     * 说明: 缺省的构造方法
     */
    public MyCellObject() {
    }

    /**
     * 说明: 带参数的构造方法
     *
     * @param map
     */
    public MyCellObject(Map map) {
        // A missing key leaves the field null, and a non-String value throws ClassCastException.
        year = (String) map.get("set_year");
        month = (String) map.get("date_month");
        day = (String) map.get("date_day");
        week = (String) map.get("week");
        holiday = (String) map.get("date_type");
    }

    /**
     * 说明: 获取对象的显示方式，用于显示日期是几号
     */
    @Override
    public String toString() {
        // A null day renders as an empty cell.
        if (day != null) {
            return day;
        }
        return "";
    }

}
