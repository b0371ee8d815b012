/*
 * Client-side report operation contract built on ICore. It loads and saves local memory, fetches
 * the server report and a report service proxy, and serves report pages by index or through a
 * given service. It also carries query state: SQL with and without parameters, an outer SQL, a
 * parameter map and list, pagination, the local cache bean, and flags for first load, dummy
 * settings, design preview and search completion. Printing, export checks, query and position
 * panels, table data by page and a batch cache file are all reached through it.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.milatec.pf.reportcy.common.ifun.IExpansionReport;
import com.milatec.pf.reportcy.common.ifun.ui.IGetParameterComponentAble;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.data.TableData;
import com.fr.report.Report;
import com.fr.report.ReportPage;

import java.awt.print.PrinterException;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public abstract interface IClientReportOperation extends ICore {
    /**
     * Paired with saveCurrentLocalMemory. Neither method takes arguments, returns a value or
     * declares an exception.
     */
    public abstract void loadLocalMemory();

    public abstract ReportPage getFixReportPage(int paramInt);

    /**
     * Unlike getFixReportPage, this declares Exception, so callers must catch it or pass it on.
     */
    public abstract ReportPage getLineReportPage(int paramInt)
            throws Exception;

    /**
     * Overloads ICore.execute(Report), which takes and returns a Report and may throw. This form
     * takes nothing, returns nothing and declares no checked exception.
     */
    public abstract void execute();

    /**
     * Has the same signature as IGetReportAble.getServerReport, so one implementation can satisfy
     * both, though this interface does not extend that one.
     */
    public abstract Report getServerReport(boolean paramBoolean1, boolean paramBoolean2);

    public abstract IReportService getReportProxy()
            throws Exception;

    /**
     * Raw List with no element type, so callers must cast each element.
     */
    public abstract List getReportPageList();

    public abstract void print()
            throws PrinterException;

    public abstract JPanel getQueryPanel(boolean paramBoolean);

    public abstract TraceBackRuntimeBean getOtherPreviewReport();

    public abstract boolean needExportExcel();

    public abstract boolean isExportOnceByReportHeaderFotter();

    public abstract ReportParameterBean getReportParameterBean();

    public abstract JPanel getPositionPanel();

    /**
     * With ICore's getNowReport, this and getReportType match the three methods of
     * IGetReportAttrAble, which this interface does not extend.
     */
    public abstract String getReportId();

    public abstract void setParamMap(Map paramMap);

    public abstract String getReportType();

    public abstract Report reportPreviewOperator(IReportService paramIReportService, int paramInt)
            throws Exception;

    public abstract ReportPage getReportPage(IReportService paramIReportService, int paramInt, boolean paramBoolean)
            throws Exception;

    public abstract List getParameterList();

    public abstract IParameter[] getSystemParameterNotIncludeParams();

    /**
     * Declared as Object, so callers must cast the result to the type the implementation returns.
     */
    public abstract Object getPageTableData(boolean paramBoolean, int paramInt)
            throws Exception;

    public abstract TableData getTableData(int paramInt1, int paramInt2)
            throws Exception;

    public abstract Report getBakupReport();

    public abstract int getTotalPageCount();

    public abstract void setPareParameterList(List paramList);

    public abstract void setOuterSql(String paramString);

    public abstract void setFirstLoadData(boolean paramBoolean);

    public abstract boolean isFirstLoadData();

    public abstract void setAutoMatchParametersByHyperling(boolean paramBoolean);

    public abstract Map getParamMap();

    public abstract boolean isPreviewByDummyReportSettings();

    public abstract void setPreviewByDummyReportSettings(boolean paramBoolean);

    /**
     * Accessor with no arguments. ICore's getPaginationBean(int, boolean) is a separate overload
     * that may throw.
     */
    public abstract PaginationBean getPaginationBean();

    public abstract void setPaginationBean(PaginationBean paramPaginationBean);

    public abstract void saveCurrentLocalMemory();

    public abstract boolean isQueryOfLocalCatchSettingLoad();

    public abstract void setQueryOfLocalCatchSettingLoad(boolean paramBoolean);

    public abstract String getSqlString();

    public abstract void setSqlString(String paramString);

    public abstract String getSqlWithoutParam();

    public abstract void setSqlWithoutParam(String paramString);

    public abstract void loadServerReport();

    public abstract LocalCatchBean getLocalCatchBean();

    public abstract void setLocalCatchBean(LocalCatchBean paramLocalCatchBean);

    /**
     * Repeats ICore's setPreviewByDesign with the same signature, so it adds no new contract.
     */
    public abstract void setPreviewByDesign(boolean paramBoolean);

    /**
     * Returns the print contract from this package, which also gives page bytes and the report
     * service.
     */
    public abstract IClientReportPrintAble getReportPrintAble();

    public abstract IGetParameterComponentAble getParameterComponentAble();

    public abstract BatchTempFile getReportCache();

    public abstract IExpansionReport getExpansionReport();

    public abstract void setExpansionReport(IExpansionReport paramIExpansionReport);

    public abstract void setSearchOkFlag(boolean paramBoolean);
}
