/*
 * Gives the CellColumnBean array of a report as it stands after running.
 */
package com.milatec.pf.reportcy.report.ibs;

import com.milatec.pf.reportcy.object.CellColumnBean;

/**
 * 定义了报表[运行后]明细报表对象; <br>
 * 
 */

public interface IReportCellColumnBeanArray {

    public CellColumnBean[] getCurrentRuntimeCellColumnBeanArray() throws Exception;
}
