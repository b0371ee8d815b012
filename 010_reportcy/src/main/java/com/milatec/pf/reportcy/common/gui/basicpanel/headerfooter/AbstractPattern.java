/*
 * Holds a list of header/footer elements and compares another list with it position by position.
 * Two lists match only when they have the same size and each pair of elements has exactly the same
 * runtime class. Text elements must also have equal text. The list starts empty and is returned as
 * is by getPatternList.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter;

import com.fr.report.core.headerfooter.DateHFElement;
import com.fr.report.core.headerfooter.NumberOfPageHFElement;
import com.fr.report.core.headerfooter.PageNumberHFElement;
import com.fr.report.core.headerfooter.ParameterHFElement;
import com.fr.report.core.headerfooter.TextHFElement;
import com.fr.report.core.headerfooter.TimeHFElement;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPattern {

    protected List patternList = new ArrayList();

    /**
     * This overloads Object.equals rather than overriding it, so it is chosen only when the
     * argument's static type is List. A null compareList throws NullPointerException at size().
     */
    public boolean equals(List compareList) {
        //类型和个数要一样
        //对象是否一样取决于具体的实现

        int items2 = compareList.size();
        int items1 = patternList.size();
        if (items2 != items1) {
            return false;
        }
        for (int index = 0; index < items2; index++) {
            if (!equalsClass(patternList.get(index), compareList.get(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pairs of any same class other than TextHFElement count as equal whatever their content; for
     * example, two TextHFElement objects holding "A" and "B" fall through to the final false. A
     * null element throws NullPointerException at getClass().
     */
    protected boolean equalsClass(Object st1, Object st2) {
        Class st1Class = st1.getClass();
        Class st2Class = st2.getClass();

        if (st1Class.equals(st2Class)) {
            if (st1 instanceof NumberOfPageHFElement) {
                return true;
            } else if (st1 instanceof PageNumberHFElement) {
                return true;
            } else if (st1 instanceof TimeHFElement) {
                return true;
            } else if (st1 instanceof DateHFElement) {
                return true;
            } else if (st1 instanceof ParameterHFElement) {
                return true;
            } else if (st1 instanceof TextHFElement) {
                TextHFElement st1Text = (TextHFElement) st1;
                TextHFElement st2Text = (TextHFElement) st2;
                if (st1Text.getText().equals(st2Text.getText())) {
                    return true;
                }
            } else {
                return true;
            }
        }

        return false;
    }

    public List getPatternList() {
        return patternList;
    }

}
