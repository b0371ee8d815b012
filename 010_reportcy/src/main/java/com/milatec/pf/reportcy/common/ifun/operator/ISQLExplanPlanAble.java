/*
 * Declares four plan-related queries. One takes SQL text and returns a String, and two look up by
 * a String ID, returning an ExpandPlanObj or a raw List. The last returns an array of top
 * statement IDs. All four throw ReportException.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.uibean.ExpandPlanObj;

import java.util.List;

public abstract interface ISQLExplanPlanAble {
    public abstract String explandPlanSQL(String paramString)
            throws ReportException;

    public abstract ExpandPlanObj queryExplanPlanByID(String paramString)
            throws ReportException;

    public abstract List qyeryListByID(String paramString)
            throws ReportException;

    public abstract String[] queryTopStatementID()
            throws ReportException;
}
