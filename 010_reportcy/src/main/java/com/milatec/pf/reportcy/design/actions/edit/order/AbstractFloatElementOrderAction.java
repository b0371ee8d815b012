/*
 * Shared enable rule for the four floating-element ordering actions: the common report check runs
 * first, then the action needs a pane and a selected floating element.
 */
package com.milatec.pf.reportcy.design.actions.edit.order;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;

/**
 * 浮动元素排序的抽象类
 */
public abstract class AbstractFloatElementOrderAction extends UndoableAction {


    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);

        // Only narrows the shared check. An action already disabled stays disabled, and an enabled
        // one is turned off when the pane is missing or nothing floating is selected.
        if (isEnabled()) {
            ReportPane reportPane = getReportPane();
            if (reportPane == null) {
                setEnabled(false);
                return;
            }
            FloatElement floatElement = reportPane.getSelectedFloatElement();
            if (floatElement == null) {
                setEnabled(false);
                return;
            }
        }
    }


}
