/*
 * Input control type codes, each given as an int, as a boxed Integer and, for all but 13, as the
 * decimal String of that Integer, such as "12". INPUT_TYPE holds the labels indexed by code: slots
 * 0 to 2 and 10 to 13 hold names and 3 to 9 are empty, so INPUT_TYPE[12] is the number label
 * matching INPUT_TYPE_12_NUMBER. The two TXT constants repeat the labels at index 0 and 1.
 */
package com.milatec.pf.reportcy.common.constants;

public class InputTypeConstants {
    /**
     * "单选"
     */
    public final static String INPUT_TYPE_TXT_SINGON_SEL = "单选";
    /**
     * 多选
     */
    public final static String INPUT_TYPE_TXT_MUILT_SEL = "多选";
    /**
     * 输入框类型名称
     */
    public static final String[] INPUT_TYPE = {"单选", "多选", "枚举", "", "", "", "", "", "", "", "文本框", "日期", "数字", "复选框"};

    /**
     * 输入框类型_单选
     */
    public final static int INPUT_TYPE_0_SINGON_SEL = 0;
    /**
     * Each String form below calls toString on its Integer, so the Integer must stay declared
     * above it: static fields initialize in text order, and because the qualified class name lets
     * a forward reference compile, a String placed first would read a null Integer and throw
     * during class initialization.
     */
    public final static Integer INPUT_TYPE_OBJ_0_SINGON_SEL = new Integer(InputTypeConstants.INPUT_TYPE_0_SINGON_SEL);
    /**
     * 输入框类型_单选(String)
     */
    public final static String INPUT_TYPE_0_SINGON_SEL_S = InputTypeConstants.INPUT_TYPE_OBJ_0_SINGON_SEL.toString();
    /**
     * 输入框类型_多选
     */
    public final static int INPUT_TYPE_1_MUILT_SEL = 1;
    /**
     * Boxed form of code 1; its String form below is "1".
     */
    public final static Integer INPUT_TYPE_OBJ_1_MUILT_SEL = new Integer(InputTypeConstants.INPUT_TYPE_1_MUILT_SEL);
    /**
     * 输入框类型_多选(String)
     */
    public final static String INPUT_TYPE_1_MUILT_SEL_S = InputTypeConstants.INPUT_TYPE_OBJ_1_MUILT_SEL.toString();

    /**
     * 输入框类型_枚举
     */
    public final static int INPUT_TYPE_2_ITERATER = 2;
    /**
     * The Integer and its String form both hold code 2, despite their differing name suffixes.
     */
    public final static Integer INPUT_TYPE_OBJ_2_ITERATER = new Integer(InputTypeConstants.INPUT_TYPE_2_ITERATER);
    /**
     * 输入框类型_枚举(String)
     */
    public final static String INPUT_TYPE_2_ENUMERATE_S = InputTypeConstants.INPUT_TYPE_OBJ_2_ITERATER.toString();


    /**
     * 输入框类型_文本框
     */
    public final static int INPUT_TYPE_10_TEXT = 10;
    /**
     * Code 10 is the first slot after the empty placeholders 3 to 9 in INPUT_TYPE; its String form
     * is "10".
     */
    public final static Integer INPUT_TYPE_OBJ_10_TEXT = new Integer(InputTypeConstants.INPUT_TYPE_10_TEXT);
    /**
     * 输入框类型_文本框(String)
     */
    public final static String INPUT_TYPE_10_TEXT_S = InputTypeConstants.INPUT_TYPE_OBJ_10_TEXT.toString();


    /**
     * 输入框类型_日期
     */
    public final static int INPUT_TYPE_11_DATE = 11;
    /**
     * The String form of this date code carries a TIME suffix in its name but holds "11".
     */
    public final static Integer INPUT_TYPE_OBJ_11_DATE = new Integer(InputTypeConstants.INPUT_TYPE_11_DATE);
    /**
     * 输入框类型_日期(String)
     */
    public final static String INPUT_TYPE_11_TIME_S = InputTypeConstants.INPUT_TYPE_OBJ_11_DATE.toString();

    /**
     * 输入框类型_数字
     */
    public final static int INPUT_TYPE_12_NUMBER = 12;
    /**
     * Boxed form of code 12; its String form below is "12".
     */
    public final static Integer INPUT_TYPE_OBJ_12_NUMBER = new Integer(InputTypeConstants.INPUT_TYPE_12_NUMBER);
    /**
     * 输入框类型_数字(String)
     */
    public final static String INPUT_TYPE_12_NUMBER_S = InputTypeConstants.INPUT_TYPE_OBJ_12_NUMBER.toString();
    /**
     * 输入框类型_复选框
     */
    public final static int INPUT_TYPE_13_BOX = 13;

    /**
     * Code 13 has only int and Integer forms; no String constant exists for it.
     */
    public final static Integer INPUT_TYPE_OBJ_13_BOX = new Integer(InputTypeConstants.INPUT_TYPE_13_BOX);

}
