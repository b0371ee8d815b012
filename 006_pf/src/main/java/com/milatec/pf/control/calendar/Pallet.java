package com.milatec.pf.control.calendar;

import java.awt.Color;

/**
 * 日期选择面板的颜色
 */
public class Pallet {

    /** 日期表格的底色 */
    public static Color palletTableColor = Color.white;
}
