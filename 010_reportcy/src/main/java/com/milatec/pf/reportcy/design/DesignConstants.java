/*
 * Holds static design-time constants: dialog result codes, design and print mode codes, and the
 * home path. It also holds an image loaded once when the class initializes, a paper size table,
 * line style and alignment code lists, SQL parameter markers and design type codes. HOME stays
 * null until setHome is called.
 */
package com.milatec.pf.reportcy.design;

import com.fr.base.BaseUtils;
import com.fr.report.PaperSize;
import com.fr.util.Utils;

import java.awt.Image;

public class DesignConstants {

    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;
    public static String HOME = null;
    public static Image IMAGE;
    public static final int DESIGN_MODEL = 0; // 设计模式
    public static final int PRINT_DEMOL = 1; // 打印模式

    static {
        // Runs on first use of the class. If loading fails, the stack trace is printed and IMAGE
        // stays null.
        try {
            IMAGE = BaseUtils.readImage("/images/report/image.png");
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * When replacement is off, the path is stored unchanged. When it is on, null stays null and a
     * path without a space is kept. A spaced path goes through replaceAllString, so "C:\Program
     * Files\app" becomes "C:\Progra~1\app".
     */
    public static void setHome(String home, boolean isReplaceWhiteSpace) {
        // 路径中含空格时，把Program Files目录替换为短名Progra~1

        if (!isReplaceWhiteSpace) {
            HOME = home;
        } else {
            if (home == null) {
                HOME = null;
            } else if (home.indexOf(" ") < 0) {// 不含空格则直接使用
                HOME = home;
            } else {
                HOME = Utils.replaceAllString(home, "Program Files", "Progra~1");
            }
        }
    }

    /**
     * Each row pairs a display name with its PaperSize constant, in the order they are listed.
     */
    public static final Object[][] PaperSizeNameSizeArray = new Object[][]{
            {"Letter", PaperSize.PAPERSIZE_LETTER},
            {"Note", PaperSize.PAPERSIZE_NOTE},
            {"Legal", PaperSize.PAPERSIZE_LEGAL},
            {"A0", PaperSize.PAPERSIZE_A0},
            {"A1", PaperSize.PAPERSIZE_A1},
            {"A2", PaperSize.PAPERSIZE_A2},
            {"A3", PaperSize.PAPERSIZE_A3},
            {"A4", PaperSize.PAPERSIZE_A4},
            {"A5", PaperSize.PAPERSIZE_A5},
            {"A6", PaperSize.PAPERSIZE_A6},
            {"A7", PaperSize.PAPERSIZE_A7},
            {"A8", PaperSize.PAPERSIZE_A8},
            {"B0", PaperSize.PAPERSIZE_B0},
            {"B1", PaperSize.PAPERSIZE_B1},
            {"B2", PaperSize.PAPERSIZE_B2},
            {"B3", PaperSize.PAPERSIZE_B3},
            {"B4", PaperSize.PAPERSIZE_B4},
            {"B5", PaperSize.PAPERSIZE_B5},
            {"Tabloid", PaperSize.PAPERSIZE_TABLOID},
            {"Ledger", PaperSize.PAPERSIZE_LEDGER},
            {"Halfletter", PaperSize.PAPERSIZE_HALFLETTER}};

    // 线型编号
    public static int[] UnderlineStyleArray = new int[]{
            0, 1, 2,
            3, 4, 14,
            5, 6,
            7, 8,
            9, 10,
            11, 12, 13
    };
    /**
     * Holds the same codes as UnderlineStyleArray, in the same order, except that 6 is left out.
     */
    public static int[] StrikeLineStyleArray = new int[]{
            0, 1, 2,
            3,
            4,
            14,
            5,
            7, 8,
            9, 10,
            11, 12, 13
    };

    // 对齐方式编号
    public static final int[] HorizontalAlignmentArray = new int[]{
            5, 2, 0,
            4, 6
    };
    /**
     * Vertical counterpart of HorizontalAlignmentArray: three alignment codes in display order.
     */
    public static final int[] VerticalAlignmentArray = new int[]{
            1, 0, 3
    };

    /**
     * Opening and closing markers used as a pair around a parameter in SQL text.
     */
    public static final String SQL_PARAM_TAG_1 = "[?";
    public static final String SQL_PARAM_TAG_2 = "?]";

    public static final String CROSS_TOTAL_S = "_..T_";
    /**
     * Design type codes kept as strings, not ints.
     */
    public static final String DESIGN_TYPE_0_ALL = "0";
    public static final String DESIGN_TYPE_1_FUNC_FILL = "1";

}
