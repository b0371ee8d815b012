package com.milatec.pf.control;

import java.awt.Color;

/**
 * The title color is set as a String but read back as a Color, so implementations must convert
 * between the two.
 */
public interface UIControl extends Control {
    /**
     * 获得本控件配置项的标题
     */
    String getTitle();

    /**
     * 设置本控件配置项的标题
     *
     * @param title
     */
    void setTitle(String title);

    /**
     * 本控件配置项的标题可见性
     */
    boolean isTitleVisible();

    /**
     * 设置本控件配置项的标题可见性
     *
     * @param titleVisible
     */
    void setTitleVisible(boolean titleVisible);

    /**
     * 得到本控件配置项的标题的颜色
     */
    Color getTitleColor();

    /**
     * 设置本控件项配置项标题的颜色
     *
     * @param titleColor
     */
    void setTitleColor(String titleColor);

    /**
     * 得到是否是必输项
     *
     */
    boolean is_must_input();

    /**
     * 设置本控件是否为必输项
     *
     * @param is_must_input
     */
    void setIs_must_input(boolean is_must_input);
}
