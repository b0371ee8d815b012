/*
 * Report formula function that returns one character from a number's digits, optionally preceded
 * by a prefix value. run pops up to three stack values into the content, param and index fields
 * and rounds a numeric param to a two-place BigDecimal. getStringAt then joins content with those
 * digits, decimal point removed, and indexes the result. A String param starting with SumOf yields
 * a placeholder text instead.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.report.script.AbstractFunction;
import com.fr.util.Utils;

import java.math.BigDecimal;
import java.util.Stack;

public class CharAt extends AbstractFunction {
    private static final long serialVersionUID = -2910148427820056336L;

    /**
     * content, param and index live on the instance and getStringAt reads them. run overwrites
     * only the fields it pops, so a call with fewer than three values keeps the earlier ones.
     */
    Object content;

    Object param;

    int index = 0;

    public Object run(Stack stack) {
        int i = 0;
        BigDecimal ldTemp = null;
        while (!stack.isEmpty()) {
            if (0 == i) {
                content = stack.pop();
            } else if (1 == i) {
                param = stack.pop();
            } else if (2 == i) {
                Object indexObject = stack.pop();
                try {
                    index = Integer.parseInt(indexObject.toString());
                } catch (Exception e) {
                    // A non-numeric index becomes 0, and getStringAt then returns an empty string.
                    index = 0;
                }
            }
            i++;
        }
        if (param instanceof BigDecimal) {
            try {
                ldTemp = (BigDecimal) param;
                // Half-down rounding to two places: 1.235 becomes 1.23 and 1.236 becomes 1.24.
                ldTemp = ldTemp.setScale(2, BigDecimal.ROUND_HALF_DOWN);
            } catch (Exception ex1) {
            }
        } else if (param instanceof Double) {
            try {
                ldTemp = new BigDecimal(((Double) param).doubleValue());
                ldTemp = ldTemp.setScale(2, BigDecimal.ROUND_HALF_DOWN);
            } catch (Exception ex1) {
            }
        } else if (param instanceof Number) {
            try {
                ldTemp = new BigDecimal(Double.valueOf(param.toString()).doubleValue());
                ldTemp = ldTemp.setScale(2, BigDecimal.ROUND_HALF_DOWN);
            } catch (Exception ex1) {
            }
        } else if (param instanceof String) {
            if (("" + param).startsWith("SumOf")) {
                if (null == content) {
                    // Example: param SumOfA, index 3 and no content give SumOfA_charat_3.
                    return "" + param + "_charat_" + index;
                } else {
                    return "" + param + "_charat_" + content + "#" + index;
                }
            }
        }
        return getStringAt(ldTemp);
    }

    private String getStringAt(BigDecimal ldTemp) {
        int pointIndex;
        StringBuffer strSb = new StringBuffer();
        if (null != content) {
            strSb.append(content.toString());
        }
        if (null != ldTemp) {
            String strTemp = Utils.objectToString(ldTemp);
            pointIndex = strTemp.indexOf(".");
            // If ldTemp renders as 123.46, the digits 12346 follow any content, and index 2
            // selects 4.
            strSb.append(strTemp.substring(0, pointIndex));
            strSb.append(strTemp.substring(pointIndex + 1, strTemp.length()));
        }
        int length = strSb.length();
        String indexStr = "";
        // index counts from the right end of the combined digits
        if (index <= length && index > 0)
            indexStr = strSb.substring(length - index, length - index + 1);
        return indexStr;
    }
}
