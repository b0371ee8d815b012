/*
 * Serves a grouped report to a client one page at a time, along with its page count and pagination
 * flags. execute deserializes the client's report bytes and starts a worker thread that runs
 * initPageIterator. That call resolves SQL and parameters in setReportInformation, picks a
 * generation path by report type in reportExecute, and stores the resulting page iterator. Later
 * requests pull pages lazily through getIndexAndReportPage, count them in reportPageSize, and
 * serialize them to bytes; with supportCatch set, the pages are also saved in a BatchTempFile. The
 * page total comes from the GroupIterator or from SimpleDetailService and is cached in totalPage.
 * runningReport, reportPageIterator, reportPageSize, reportExecuteState and the cancel flag are
 * shared between request calls and worker threads, and release or releaseServerData resets them.
 */
package com.milatec.pf.reportcy.report.bs;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.service.bs.OperationCellIDServerReportImpl;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.bs.FunctionNameSpaceServer;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.data.FZEmbeddedTableDataExporter;
import com.milatec.pf.reportcy.report.ibs.IReportTableDataAble;
import com.milatec.pf.reportcy.report.op.ReportExecuteState;
import com.milatec.pf.reportcy.report.utils.GroupGIterator;
import com.milatec.pf.reportcy.report.utils.ReportPageUtil;
import com.milatec.pf.reportcy.report.utils.ReportParameterOP;
import com.milatec.pf.reportcy.report.utils.ReportQueryOP;
import com.milatec.pf.reportcy.report.utils.ReportSettingsOP;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.GroupIterator;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.PaintElement;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.NameSpace;
import com.fr.web.core.IndexAndReportPage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支持表间关联报表的服务
 */
public class GroupReport_6_ReportService extends ReportService implements IReportTableDataAble {

    /**
     * 是否支持缓存；默认不支持缓存
     */
    protected boolean supportCatch = false;

    /**
     * 报表ID
     */
	protected String reportId;

	/**
	 * 运行中的报表（待生成ReportPage的）
	 */
	protected Report runningReport;

	/**
	 * 备份报表
	 */
	protected Report bakupReport;

	/**
	 * 用于分页
	 */
	protected Iterator reportPageIterator = null;

	/**
	 * 已生成的Page数量。
	 */
	protected int reportPageSize;

	/**
	 * Recreated empty by each initPageIterator run and filled by ReportQueryOP.parseReportSql in
	 * updateReprotQuerySql. getServerReportSql builds one lazily when it is null, and release sets
	 * it back to null.
	 */
	protected RuntimeSqlBean runtimeSqlBean;

	/**
	 * Set by execute for GROUP_REPORT_BOTH reports when any group page entry equals 2. While it is
	 * true, getTotalPage skips the GroupIterator count and falls back to SimpleDetailService.
	 * release does not reset it.
	 */
	protected boolean groupPageFlag = false;

	/**
	 * Stores the type string that execute compares against GROUP_REPORT_BOTH. The same string
	 * chooses the generation path when reportExecute and getPaginationBean read the report type.
	 */
	public GroupReport_6_ReportService(String reportType) {
		if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
			txt.append("_________初始化了...").append("");
			Log.logger.info(txt.toString());
		}
		this.reportType = reportType;

	}

	/**
	 * Holds the query taken from ITableData.getNewQuery() in setReportInformation. getTotalPage
	 * passes it to SimpleDetailService and recomputes it when it is empty. release sets it to
	 * null.
	 */
	protected String executeSQL = null;

	/**
	 * 根据服务端的信息更新报表的信息
	 */
	protected void setReportInformation(Report report) throws Exception {
		// Cancellation is checked before any SQL or parameter work, so a cancelled run releases
		// the iterator and changes nothing in the report.
		if (isCancel()) {
			// 已取消,释放分页迭代器
			releasePageIterator();
			return;
		}
		if (report == null) {
			if (Log.isDebugEnabled()) {
				Log.logger.debug("报表对象为空");
			}
			throw new RuntimeException("程序内部问题,报表对象report==null,(hashCode="
                    + hashCode() + ")");
        }

        // 处理报表中的查询语句及公式中的参数
        updateReprotQuerySql(report);
        ReportParameterOP reportParameterOP = new ReportParameterOP();
        reportParameterOP.updateReportFormulaParameters(report);

        if (report instanceof GroupReport) {
            // The cast requires a GroupReport's table data to implement ITableData; any other
            // table data type raises ClassCastException here.
            ITableData table = (ITableData)((GroupReport) report).getTableData();
            // Whether or not the type is RSTATIC, the table's declared parameters get their values
            // from the report's parameter list through updateTableParameterValue.
            if(ReportTools.getReportType(report).equalsIgnoreCase("RSTATIC"))
            {
            	Parameter[] paramArray = table.getParameters();
            	List paramList = ReportTools.getReportParameterList(report);
            	ReportParameterOP.updateTableParameterValue(paramArray, paramList);
            }
            else
            {
            	Parameter[] paramArray = table.getParameters();
                List paramList = ReportTools.getReportParameterList(report);
                ReportParameterOP.updateTableParameterValue(paramArray, paramList);	
            }
        }

        if (report != null) {
            report.getParameters();
        }

        // 定义执行的sql
        TableData tableData = ((GroupReport) report).getTableData();
        if (tableData instanceof ITableData) {
            // When the table data is not an ITableData, executeSQL keeps whatever value an earlier
            // call left in it.
            executeSQL = ((ITableData) tableData).getNewQuery();
        }

        if (isCancel()) {
            // 已取消,释放分页迭代器
            releasePageIterator();
        }

        if (Log.isDebugEnabled()) {
            Log.logger.debug("服务端报表参数、报表相关信息处理结束，准备计算");
        }
    }

    /**
     * 得到服务器端报表
     * 
     * @param sysUserBean
     * @param isUseReport
     *            如果是false,表示不使用内存中运行的报表
     * @return 二进制的服务器端报表
     */
    public Object loadServerReport(SysUserBean sysUserBean, boolean isUseReport,
            boolean isFirst) throws Exception {
        // reportId must be set before getReport runs, because getReport finds the server file from
        // it.
        reportId = sysUserBean.getReportId();
        // Both reports are loaded only once per service life until release clears them.
        // bakupReport is either runningReport.clone() or, when nothing could be loaded, a second
        // read of the file.
        if (runningReport == null) {
            runningReport = getReport();
        }
        if (bakupReport == null) {
            bakupReport = runningReport == null ? getReport()
                    : (Report) runningReport.clone();
        }

        byte[] reportByte;
        // There are three sources. With isUseReport the in-memory running report is used; on a
        // first preview the file is read again; otherwise the backup is used. Each one is
        // converted to client-side table data before it is serialized, and null is returned when
        // the chosen report is missing.
        if (isUseReport) {
            if (runningReport == null) {
                return null;
            }
            ReportTools.converToRunInClientTableDataForGroupReport(runningReport);
            reportByte = IoUtil.writeReportToByteArray(runningReport);
        } else {
            if (isFirst) {
                // 第一次预览,需要重新读取服务端报表文件
                Report report = getReport();
                // 转换为客户端运算的数据
                ReportTools.converToRunInClientTableDataForGroupReport(report);
                reportByte = IoUtil.writeReportToByteArray(report);
            } else {
                if (bakupReport == null) {
                    return null;
                }
                // 转换为客户端运算的数据
                ReportTools.converToRunInClientTableDataForGroupReport(bakupReport);
                reportByte = IoUtil.writeReportToByteArray(bakupReport);
            }
        }

        return reportByte;
    }

    /**
     * 初始化报表对象并生成分页迭代器
     */
    protected void initPageIterator(boolean previewByDummyReportSettings,
            boolean fromFix, Report report) throws Exception {

    	// With caching on, page files left by an earlier run are released, so getPageReport does
    	// not mix in pages from the old run.
    	if (supportCatch) {
    		getBatchCatchFile().release();
    	}

		// 初始化相关的参数
		reportPageIterator = null;
		runtimeSqlBean = new RuntimeSqlBean();

		reportPageSize = 0;

		// The state becomes 3 (with a total page count) or 1 (without) at the start, then 3 or 5
		// after success, and 99 after any throwable.
		if (hasTotalPage) {
			setReportExecuteState(3);
		} else {
			setReportExecuteState(1);
		}
		setCancel(false);
		long begin = 0;
		if (Log.isDebugEnabled()) {
			begin = System.currentTimeMillis();
		}

		try {
			Report tempReport = report;

			// SQL and parameters are resolved on the report as passed in, before any
			// dummy-settings copy is made. When dummy settings are requested, the copy from
			// getDummyReport then replaces runningReport.
			setReportInformation(report);

			// 虚拟页面设置
			if (previewByDummyReportSettings) {
				tempReport = ReportSettingsOP.getDummyReport(report);
				runningReport = tempReport;
				if (Log.isDebugEnabled()) {
					StringBuffer txt = new StringBuffer();
					txt.append(
                            ReportTools.getLoggingTime("加载虚拟页面设置完成.",
                                    begin));
					Log.logger.debug(txt.toString());
				}
            } else {
                tempReport = report;
            }

            // Formulas are copied to notes on the report as passed in, not on the dummy copy.
            CellElementTools.copyCellElementFormulaToNote(report);

            if (reportPageIterator == null) {
                reportExecute(tempReport, fromFix);
            }
            if (hasTotalPage) {
				setReportExecuteState(3);
			} else {
				setReportExecuteState(5);
			}
		} catch (Throwable ex) {
			setReportExecuteState(99);
			this.throwableException = ex;
			Log.logger.error("reportid=" + reportId + "; sysUserBean="
                    + sysUserBean, ex);
			throw new Exception(ex);
		} finally {
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append("initPageIterator()").append(")结束. ");
				Log.logger.debug(ReportTools.getLoggingTime(txt.toString(),
						begin));
			}
			// The finally block runs after failure as well. A cancelled run releases its iterator,
			// and when no total page count was requested the first-page listener starts even if
			// generation failed.
			if (isCancel()) {
				releasePageIterator();
			}
			if(!hasTotalPage){
				//监听第一页是否已经计算完毕
				startGetFirstPageListener(); 
			}
    	}
	}

	/** 运算报表 */
	protected void reportExecute(Report inputReport, boolean fromFix)
			throws Exception {
		long begin = 0;
		if (Log.isDebugEnabled()) {
			begin = System.currentTimeMillis();
		}

		// A cancel before dispatch leaves reportPageIterator null, so page requests get a wrapper
		// with a null page.
		if (isCancel()) {
			return;
		}

		String reportType = getReportType();
		// FIX_PRINT or fromFix goes to the grouped path in print mode. SIMPLE_DETAIL_QUERY and any
		// unknown type leave the iterator null. For example, with a null iterator and pageIndex 0,
		// getIndexAndReportPage returns a wrapper for index -1 holding a null page.
		if ("FIX_PRINT".equalsIgnoreCase(reportType)
				|| fromFix) {
			// 固定打印，
			GroupReport gReport = (GroupReport) inputReport;
			execute_GroupReportType(gReport, fromFix);
		} else if ("SIMPLE_DETAIL_QUERY"
				.equalsIgnoreCase(reportType)) {
			// 简单明细账，

		} else if ("EMPTY_REPORT"
				.equalsIgnoreCase(reportType)) {
			// 利用空报表,生成根据设置格式化的页面，
			reportPageIterator = runningReport.generateReportPageIterator();
		} else if ("GROUP_REPORT_BOTH"
				.equalsIgnoreCase(reportType)
				|| "RSTATIC"
						.equalsIgnoreCase(reportType)) {
			execute_GroupReportType((GroupReport) inputReport, fromFix);
		}

		if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
			txt.append(ReportTools.getLoggingTime(
					"报表运算(reportExecute)结束时间: ", begin));
			Log.logger.debug(txt.toString());
		}
	}

	/**
	 * 处理分组报表类型: 支持打印时动态分组
	 * 
	 * @param inputReport
	 * @param fromFix
	 * @throws Exception
	 */
	protected void execute_GroupReportType(GroupReport inputReport, boolean fromFix)
			throws Exception {
		GroupReport gReport = inputReport;
		// Group column indexes come from the report's parameter bean. A null bean or null indexes
		// means no grouping in print mode.
		ReportParameterBean reportParameterBean = ReportTools
				.getReportParameterBean(gReport);
		int[] groupIndex = null;
		if (reportParameterBean != null) {
			groupIndex = reportParameterBean.getGroupColumnIndex();
		}
		// In print mode, a report without group columns gets the plain framework iterator and one
		// with group columns gets a GroupGIterator. The display types register hidden hyperlinks
		// first and then always use the plain iterator.
		if ("FIX_PRINT".equalsIgnoreCase(getReportType())
				|| fromFix) {
			if (groupIndex == null) {
				// 打印模式，无分组列
				groupIndex = new int[0];
				sumGroupReport(gReport);
			} else {
				// 打印模式，分组也合计
				sumGroupReport1Total(gReport, groupIndex);
			}
		} else if ("GROUP_REPORT_BOTH"
				.equalsIgnoreCase(getReportType())
				|| "RSTATIC"
						.equalsIgnoreCase(getReportType())) {
			// 回调函数预处理,为隐藏表达式支持实时回调处理函数计算
			ReportTools.regHiddenHyperlinkBeforGenerate(gReport);

            // 分组有合计，模式
            sumGroupReport(gReport);
        }

    }

    /**
     * 生成报表的分页迭代器
     * 
     * @param inputReport
     *            报表对象。
     */
    protected void sumGroupReport(GroupReport inputReport) throws Exception {
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append("sumGroupReport():开始generateReportPageIterator");
            Log.logger.debug(txt.toString());
        }
        if (isCancel()) {
            return;
        }
        try {
            // The namespace is registered before the iterator is generated, so that function names
            // in formulas can be resolved while pages are computed.
            ReportTools.regNameSpace(inputReport);
            
            reportPageIterator = inputReport.generateReportPageIterator();
        } catch (Exception ex) {
            Log.logger.error(
                    "报表对象运算出错,reportid="+reportId,ex);
            // Any other exception propagates. A NullPointerException is only logged, so the method
            // returns normally and reportPageIterator keeps its earlier value, which is null after
            // the reset in initPageIterator.
            if(!(ex instanceof NullPointerException))
            {
        	throw ex;
            }

        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append(ReportTools.getLoggingTime(
                    "sumGroupReport中,对GroupIterator的初始化完成.", begin));
            Log.logger.debug(txt.toString());
        }
        // Cancellation during generation releases the iterator that was just built.
        if (isCancel()) {
            releasePageIterator();
        }
    }

    /**
     * 分组合计汇总
     * 
     * @param inputReport
     *            报表对象
     */
    protected void sumGroupReport1Total(GroupReport inputReport, int[] groupIndex)
            throws Exception {
        try {
            if (Log.isDebugEnabled()) {
                Log.logger.debug("GroupGIterator");
            }
            // The single hasNext() call below makes a failure in the first advance land in the
            // catch block.
            reportPageIterator = new GroupGIterator(inputReport, groupIndex);
            if (isCancel()) {
                return;
            }
            reportPageIterator.hasNext();
        } catch (Exception e) {
            // On failure, when both reports are loaded, the report settings are replaced with a
            // clone of the backup's settings and the iterator is rebuilt once. hasNext() is not
            // called again here, and an exception from this second constructor propagates.
            Log.logger.error("分组汇总错误,取服务端最原始的设置", e);
            if (bakupReport != null && runningReport != null) {
                ReportSettings reportSetting = bakupReport.getReportSettings();
                if (reportSetting != null && inputReport != null) {
                    ReportSettings reportSetingsClone = ((ReportSettings) reportSetting
                            .clone());
                    inputReport.setReportSettings(reportSetingsClone);
                }
            }
            reportPageIterator = new GroupGIterator(inputReport, groupIndex);

        }
    }

    /**
     * 按页查询明细数据。
     */
    public TableData getPageTableData(Object byteReport,
            SysUserBean sysUserBean, boolean isQuery, int pageIndex)
            throws Exception {
        // With isQuery the report is deserialized again and its SQL resolved; otherwise the
        // current runningReport is queried as it is. SimpleDetailService then fetches the detail
        // rows for pageIndex.
        if (isQuery) {
            runningReport = ReportTools.getClientReport(byteReport);
            setReportInformation(runningReport);
        }
        SimpleDetailService simpleDetailService = new SimpleDetailService(
                runningReport);
        return simpleDetailService
                .simpleDetailQuery(pageIndex);
    }

	/**
	 * 得到嵌入表数据
	 * 
	 * @param beforeIndex
	 * @param rowIndex
	 * @return
	 * @throws Exception
	 */
	public TableData getTableData(Object byteReport,
			SysUserBean sysUserBean, int beforeIndex, int rowIndex)
			throws Exception {
		// Replaces runningReport with the client's report, so later page and count calls work on
		// this report.
		runningReport = ReportTools.getClientReport(byteReport);
		FZEmbeddedTableDataExporter fZEmbeddedTableDataExporter = new FZEmbeddedTableDataExporter(
				runningReport);
		return fZEmbeddedTableDataExporter.getFZEmbeddedTableData(beforeIndex,
				rowIndex);
	}

    protected IndexAndReportPage getIndexAndReportPage(int pageIndex,
            boolean previewByDummyReportSettings) throws Exception {
        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
            StringBuffer txt = new StringBuffer();
            txt.append("getIndexAndReportPage(index=").append(pageIndex).append(
                    ")开始");
            Log.logger.debug(txt.toString()) ;
		}

		// 做初始化动作。

		if (reportPageIterator == null) {
			// Initialization runs synchronously in the calling thread, without fromFix and on the
			// current runningReport.
			initPageIterator(previewByDummyReportSettings, false, runningReport);
		}
		IndexAndReportPage indexAndReportPage = null;

		// 循环计算，直到计算到请求的页
		while (pageIndex >= reportPageSize) {
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer(
                        "getIndexAndReportPage():this.reportPageIterator.hasNext()开始:pageIndex=");
                txt.append(pageIndex);
                Log.logger.debug(txt.toString()) ;
            }
            if (isCancel()) {
                releasePageIterator();
                // Breaking on cancel returns whatever wrapper the loop has built so far, which may
                // be null.
                break;
            }
            if (reportPageIterator != null && reportPageIterator.hasNext()) {
                indexAndReportPage = new IndexAndReportPage(pageIndex,
                        (ReportPage) reportPageIterator.next());
                reportPageSize++;
            } else {
				// 超过合计的页数,此时reportPage应该为null
				pageIndex = reportPageSize - 1;
				indexAndReportPage = new IndexAndReportPage(pageIndex,
                        null);
            }
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append("getIndexAndReportPage(index=").append(pageIndex)
                    .append(")结束. ");
            Log.logger.debug(ReportTools.getLoggingTime(txt
                    .toString(), now));
        }

		if (isCancel()) {
			releasePageIterator();
		}
		return indexAndReportPage;

	}

    public Object getReportPage(Object byteReport,
            SysUserBean sysUserBean, int pageIndex, boolean isFirst,
            boolean previewByDummyReportSettings) throws Exception {
        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
            StringBuffer txt = new StringBuffer();
            txt.append("服务端请求第").append(pageIndex).append("页");
            Log.logger.debug(txt.toString()) ;
        }
        IndexAndReportPage indexAndReportPage = null;
		byte[] byteArrays = null;
		Object result = null;
		ReportPage reportPage = null;
		try {
			// Dropping the iterator forces getIndexAndReportPage to run initPageIterator again,
			// which also resets reportPageSize on the newly deserialized report.
			if (isFirst || runningReport == null) {
				reportPageIterator = null;
				runningReport = ReportTools.getClientReport(byteReport);
			}

			indexAndReportPage = getIndexAndReportPage(pageIndex,
					previewByDummyReportSettings);

			// Cancellation, an index already passed, and an exhausted iterator all reach the
			// caller as the same null result.
			if (indexAndReportPage == null) {
				if (isCancel()) {
					releasePageIterator();
				}
				return null;
			}
			reportPage = indexAndReportPage.getReportPage();
			if (reportPage == null) {
				return null;
			}
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append("").append("得到reportPage了,开始二进制");
				Log.logger.debug(txt.toString());
			}
            // 转二进制
			byteArrays = writeObjectToByteArray(reportPage);
			reportPage = null;
		} catch (Exception e) {
			throw e;
		}

		if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
            txt.append("getReportPage(index=").append(pageIndex).append(
                    ")结束 ");
            Log.logger.debug(ReportTools.getLoggingTime(txt
                    .toString(), now));
        }

        if (isCancel()) {
            releasePageIterator();
        }
        return byteArrays;
    }

    /*
     * 确定进行复合查询的的SQL,并用构造的查询条件来获得复合查询的SQL
     */
    protected void updateReprotQuerySql(Report inputReport)
            throws Exception {

        if (inputReport == null) {
            return;
        }
        ReportQueryOP reportQueryOP = new ReportQueryOP();
        // The query operation needs the current user bean, so sysUserBean must be set before SQL
        // is parsed.
        reportQueryOP.setSysUserBean(sysUserBean);

        // A GroupReport is parsed once. Any other report is parsed once per DBTableData dataset,
        // and each call receives the whole report rather than the dataset.
        if (inputReport instanceof GroupReport) {
            reportQueryOP.parseReportSql(inputReport, runtimeSqlBean);
        } else {
			Iterator tableDataNameIterator = inputReport.getTableDataNameIterator();
			while (tableDataNameIterator.hasNext()) {
				String tableDataName = (String) tableDataNameIterator.next();
				TableData tableData = inputReport.getTableData(tableDataName);
				if (tableData instanceof DBTableData) {
					reportQueryOP.parseReportSql(inputReport, runtimeSqlBean);
				}

			}
        }
    }

    /**
     * 服务端从硬盘中读取报表.
     * 
     * @return
     * @throws Exception
     */
    protected Report getReport() throws Exception {
        // 读取本地的(保存在服务端的)此报表文件
        Report loadReport = null;
        File file = null;
        try {

            // 得到本地文件
            file = ReportTools.getSeverCptFilePath(reportId);

            if (Log.isDebugEnabled()) {
                StringBuffer message = new StringBuffer();
                message.append("getReport()").append("filePath: ").append(
                        file.getAbsolutePath());
                Log.logger.debug(message.toString()) ;
            }

            // A missing file fails with the report id and the cpt extension in the message.
            if (!file.exists()) {
                throw new Exception("服务器端的报表文件不存在."
                        + "文件名为(" + reportId + "." + "cpt" + ").");
			}

			loadReport = ReportTools.readReportByPath(file);
			// The loaded report is converted to server-side table data and its cell notes are
			// processed before it is returned.
			ReportTools.converToRunInServerTableDataForGroupReport(loadReport);
			
			clearReportNote(loadReport);

            return loadReport;
        } catch (Exception e) {
            // Read failures are logged with the path and rethrown unchanged.
            Log.logger.error("读取报表的时候出错,path=" + file, e);
            throw e;
        }
    }
	/**
	 * Only ReportException is logged and swallowed; any other exception propagates to getReport.
	 */
	protected void clearReportNote(Report report) {
        OperationCellIDServerReportImpl op = new OperationCellIDServerReportImpl();
        
        try {
                op.operation(report);
        } catch (ReportException ex) {
            Log.logger.error("",
                    ex);
        }
    }

    /**
     * Caches the page count once per run; later getTotalPage calls return it until release sets it
     * back to null.
     */
    protected Integer totalPage = null;

	protected Integer getTotalPage() throws Exception {
		// The guards run in order: cancel returns -1, state 9 returns null, no report returns -1,
		// and a cached count is returned as is.
		if (isCancel()) {
			return new Integer(-1);
		}
		if (9 == reportExecuteState) {
			return null;
		}
		if (null == runningReport) {
			return new Integer(-1);
		}
		if (totalPage != null) {
			return this.totalPage;
		}
		// 开始状态
		int state = 0;
		// Single-page display turns off the total count for this call only, because this local
		// hides the field.
		boolean hasTotalPage = ReportParameterTools
				.isSinglePageDisplay(runningReport) ? false : this.hasTotalPage;
		// While counting, the state is 7 (total requested) or 8. The finally block below sets it
		// to 7 or 6 when counting ends.
		state = hasTotalPage ? 7
				: 8;

		setReportExecuteState(state);

		Integer totalPageTmp = null;

		// This fast path reads the count from the GroupIterator once isEnableGet() allows it, and
		// only when no group page entry triggered groupPageFlag.
		if (hasTotalPage && null != reportPageIterator
				&& reportPageIterator instanceof GroupIterator
				&& (!groupPageFlag)) {
			GroupIterator gi = (GroupIterator) reportPageIterator;
			if (gi.isEnableGet()) {
				totalPageTmp = new Integer(gi.getTotalPage());
			}
		}

		// 本地无法做的,或者是简单查询.
		if (null == totalPageTmp) {
			SimpleDetailService simpleDetailService = null;
			try {
				// setReportInformation is rerun only when no query has been resolved yet, so
				// SimpleDetailService receives a query.
				if (StringEx.isEmpty(executeSQL)) {
					setReportInformation(runningReport);
				}

				simpleDetailService = new SimpleDetailService(runningReport,
						executeSQL);

				// A plain count of -1 falls back to a group-aware count that uses the group column
				// indexes, group counts and group pages. Only that branch updates resultCount.
				if (simpleDetailService.getTotalPageSize().intValue() != -1) {
					totalPageTmp = simpleDetailService.getTotalPageSize();
				} else {
					if(null!=reportPageIterator){
					}
					if (runningReport instanceof GroupReport) {
						int inner[] = ((GroupReport) runningReport)
								.getGroupColumnIndexs();
						int innerPageCount[] = ((GroupReport) runningReport)
								.getGroupCounts();
						int innerPage[] = ((GroupReport) runningReport)
								.getGroupPages();

						totalPageTmp = simpleDetailService.getTotalPageSize(
								inner, innerPageCount, innerPage);
						resultCount = simpleDetailService.getResultCount();
					}

				}
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (simpleDetailService != null) {
					simpleDetailService.release();
				}
				state = hasTotalPage ? 7
						: 6;
				setReportExecuteState(state);
			}

		}
		// An unresolved count becomes -1 and is cached like any other value, so later calls return
		// -1 without counting again until release.
		if (null == totalPageTmp) {
			totalPageTmp = new Integer(-1);
		}
		totalPage = totalPageTmp;

		return totalPage;
	}

    /**
     * The count is recomputed on every call, using the report's own query rather than executeSQL.
     * The page count found here is not returned; only the resultCount field is, and it changes
     * only on the group-aware branch (-1 after release otherwise).
     */
    public int getResultCount() throws Exception {
        Integer totalPageTmp = null;

        // 本地无法做的,或者是简单查询.
        if (null == totalPageTmp) {
            SimpleDetailService simpleDetailService = null;
            try {

                simpleDetailService = new SimpleDetailService(runningReport);

                if (simpleDetailService.getTotalPageSize().intValue() != -1) {
                    totalPageTmp = simpleDetailService.getTotalPageSize();
                } else {
                    if(null!=reportPageIterator){
                    }
                    if (runningReport instanceof GroupReport) {
                        int inner[] = ((GroupReport) runningReport)
                                .getGroupColumnIndexs();
                        int innerPageCount[] = ((GroupReport) runningReport)
                                .getGroupCounts();
                        int innerPage[] = ((GroupReport) runningReport)
                                .getGroupPages();

                        totalPageTmp = simpleDetailService.getTotalPageSize(
                                inner, innerPageCount, innerPage);
                        resultCount = simpleDetailService.getResultCount();
                    }

                }
            } catch (Exception ex) {
                throw ex;
            } finally {
                if (simpleDetailService != null) {
                    simpleDetailService.release();
                }
            }

        }

        return resultCount;
    }

	public PaginationBean getPaginationBean(SysUserBean sysUserBean, int index)
			throws Exception {
		PaginationBean paginationBean = new PaginationBean();
		// Cancellation or state 9 returns null before any counting starts.
		if (isCancel()) {
			return null;
		}
		if (9 == reportExecuteState) {
			return null;
		}

		long begin = 0;
		if (Log.isDebugEnabled()) {
			begin = System.currentTimeMillis();
		}

		String reportType = getReportType();
		// getTotalPage may count synchronously here when no worker has cached a total yet.
		Integer totalPage = getTotalPage();

		boolean hasPre = false;
		boolean hasNext = false;

		// A cancel during counting returns a bean whose flags and counts were never set.
		if (isCancel()) {
			// 如果已经取消
			releasePageIterator();
			return paginationBean;
		}

		// Navigation flags are computed only for EMPTY_REPORT and GROUP_REPORT_BOTH; every other
		// type reports no previous and no next page.
		if ("EMPTY_REPORT".equalsIgnoreCase(reportType)
				|| "GROUP_REPORT_BOTH"
						.equalsIgnoreCase(reportType)) {

			// For example, with reportPageSize 3 and index 2, hasPre is true. Since 2 equals 3 -
			// 1, hasNext depends on the total: a total of 5 gives true, while -1 or null gives
			// false. Index 0 in the same state gives hasNext true without looking at the total.
			if (index > 0 && index <= reportPageSize) {
				hasPre = true;
			}

			if (index == reportPageSize - 1) {
				// 分组报表的,到当前页计算完成了才判断！
				hasNext = reportPageIterator == null ? false
						: (totalPage == null ? false : index < (totalPage
								.intValue() - 1));
			} else if (index < reportPageSize - 1) {
				hasNext = true;
			}
		}

		paginationBean.setResultCount(resultCount);
		paginationBean.setHasPrevious(hasPre);
		paginationBean.setHasNext(hasNext);
		if (totalPage == null) {
			paginationBean.setTotalPageCount(-1);
		} else {
			paginationBean.setTotalPageCount(totalPage.intValue());
		}

		if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
			txt.append(
                    ReportTools.getLoggingTime("判断是否有下一页结束," + "共"
                            + paginationBean.getTotalPageCount(), begin))
                    ;
            Log.logger.debug(txt.toString()) ;
        }
        if (isCancel()) {
            releasePageIterator();
        }
        return paginationBean;
    }

    // 该方法不是线程安全的
    public RuntimeSqlBean getServerReportSql(
            SysUserBean sysUserBean) throws Exception {
        // An existing bean, filled by parseReportSql during initPageIterator, is returned as is.
        // Otherwise a new bean carries only the defined SQL from ITableData.getQuery().
        if (runtimeSqlBean == null) {
            runtimeSqlBean = new RuntimeSqlBean();

            if (runningReport != null
                    && runningReport instanceof GroupReport) {
                GroupReport groupReport = (GroupReport) runningReport;
                TableData tableData = groupReport.getTableData();
                if (tableData instanceof ITableData) {
                    ITableData td = (ITableData) tableData;
                    String defSQL = td.getQuery();
                    runtimeSqlBean.setDefineSQL(defSQL);

                }
            }

        }
        return runtimeSqlBean;

    }

	public void release() {
		long begin = 0;
		if (Log.isDebugEnabled()) {						
			begin = System.currentTimeMillis();
		}
		// clearReportPages sets state 9 and releases the iterator, or closes the data source when
		// there is no iterator.
		clearReportPages();
		this.executeSQL = null;
		this.runtimeSqlBean = null;
		
		if(this.batchCatchFile!=null){
			this.batchCatchFile.release();
		}
		
		
		if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
			txt.append("").append(
					ReportTools.getLoggingTime("release.clearReportPages",
							begin));
			Log.logger.error(txt.toString());
		}
		// Resetting the cached counts makes the next run count its pages again.
		this.resultCount = -1;
		this.totalPage = null;

		begin = 0;
		if (Log.isDebugEnabled()) {						
			begin = System.currentTimeMillis();
		}
		
		ReportTools.printSystemMemory();
		
		// The data source of a grouped running report is closed before both reports are dropped.
		// After that, loadServerReport reads the reports again from the file.
		if ((this.runningReport != null)
				&& (this.runningReport instanceof GroupReport)) {
			// 关闭数据源
			GroupReport gr = (GroupReport) this.runningReport;
			ReportTools.closeTableData(gr.getTableData());
		}

		if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
			txt
					.append("")
					.append(
							ReportTools.getLoggingTime(
									"release.ReportTools.printSystemMemory()",
									begin));
			Log.logger.debug(txt.toString());
		}

		if (this.runningReport != null) {
			this.runningReport.clearAllTableData();
			this.runningReport = null;
		}

		if (this.bakupReport != null) {
			this.bakupReport.clearAllTableData();
			this.bakupReport = null;
		}
	}

	public boolean releaseServerData(SysUserBean sysUserBean) {
		long begin = 0;
		if (Log.isDebugEnabled()) {						
			begin = System.currentTimeMillis();
		}

		// 最首先执行的释放资源的操作.
		setReportExecuteState(9);
		setCancel(true);

		release();
		if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
			txt.append("").append(
					ReportTools.getLoggingTime("releaseServerData", begin));
			Log.logger.debug(txt.toString());
		}

		return true;
	}

    /**
     * 释放服务端用于分页的pageIterator
     */
    public synchronized void clearReportPages() {
        releasePageIterator();
        releasePageIterator();
    }

    /**
     * Setting state 9 here is why getTotalPage, getPaginationBean and executeReportTotalPage
     * return null after any release. With no iterator, a grouped report's data source is closed
     * directly; otherwise the call only logs.
     */
    private void releasePageIterator() {
		// 如果当前为null(如 预览后，直接导出。).
		setReportExecuteState(9);
		if (reportPageIterator != null) {
			ReportTools.releasePageIterator(reportPageIterator);
		} else if (runningReport != null) {
			if (runningReport instanceof GroupReport) {
				GroupReport gr = (GroupReport) runningReport;
				TableData tableData = gr.getTableData();
				ReportTools.closeTableData(tableData);
				if (Log.isDebugEnabled()) {
					StringBuffer txt = new StringBuffer();
					txt.append(
                            "pageIterator ==null了,关闭数据源. "
                                    + "tableData==null" + (tableData == null))
                            ;
                    Log.logger.debug(txt.toString()) ;
                }
            } else {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt = new StringBuffer();
                    txt.append(
                            "pageIterator ==null 了"
                                    + runningReport.getClass().getName())
                            ;
                    Log.logger.debug(txt.toString()) ;
                }
            }
        } else {
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("pageIterator ==null 了" + " this.report ==null");
                Log.logger.debug(txt.toString()) ;

            }
        }
    }

    /**
     * 判断报表服务器端并发请求是否超过最大数，当前不做限制。
     */
    public boolean isOverMaxOnlineUsers() {
        // Always returns false.
        return false;
    }

    public Object execute(SysUserBean sysUserBean,
            byte[] reportBytes, boolean hasTotalPage) throws Exception {

        // The earlier run is released first; that sets cancel, so cancel is cleared and the state
        // set to 1 before the new worker starts.
        releaseServerData(sysUserBean);
        this.hasTotalPage = hasTotalPage;
        setCancel(false);
        setReportExecuteState(1);
		boolean previewByDummyReportSettings = true;
		boolean fromFix = false;
		runningReport = ReportTools.getClientReport(reportBytes);
		// groupPageFlag is recalculated only for GROUP_REPORT_BOTH reports with non-null group
		// pages; otherwise it keeps its previous value.
		if ("GROUP_REPORT_BOTH"
				.equalsIgnoreCase(reportType)) {
			if (runningReport instanceof GroupReport) {
				int[] groupPages = ((GroupReport) runningReport)
						.getGroupPages();
				if (groupPages != null) {
					this.groupPageFlag = isRepageFlag(groupPages);
				}
			}
		}
		
		this.reportId = ReportTools.getReportID(this.runningReport);
		
        // The set year is read in the request thread and applied inside the worker, so
        // initPageIterator runs with the same value.
        final String set_year = SessionUtil.getUserInfoContext().getSetYear();
        Thread thread1 = new Thread() {
            public void run() {
                SessionUtil.getUserInfoContext().setSetYear(set_year);
                try {
                    // Generation uses dummy page settings and the non-print path. An exception is
                    // stored with state 99 instead of reaching the caller, who gets null at once
                    // and must poll getReportExecuteState.
                    initPageIterator(true, false, runningReport);
                } catch (Exception ex) {
                    Log.logger.error("", ex);
                    setReportExecuteState(99);
                    throwableException = ex;
                }
            }

        };
        thread1.start();
        return null;
    }

	/**
	 * Returns true as soon as any entry equals 2. For example, {0, 2, 1} gives true, while null or
	 * an empty array gives false.
	 */
	public boolean isRepageFlag(int[] innerPage) {
		
		boolean flag = false; 
		if(innerPage!=null){ 
			for(int i=0;innerPage!=null && i<innerPage.length;i++)
			{
			     if(		     
			    		 innerPage[i] == 2){    
				    flag = true;
			    	return flag;
			    }    
			}
			return flag;
		}
		return flag;
	}
	
    /**
     * Set by execute. It chooses between the state values 3/7 and 1, 5, 6, 8, and decides whether
     * initPageIterator starts the first-page listener.
     */
    protected boolean hasTotalPage = false;

    public ReportStateAndErrorBean getReportExecuteState(
            SysUserBean sysUserBean) throws Exception {

        ReportStateAndErrorBean errorBean = new ReportStateAndErrorBean(
                reportExecuteState);
        // For exception states, the stored throwable is attached and returned without the
        // page-progress check below.
        if (ReportExecuteState.isHasException(reportExecuteState)) {
            errorBean.setThrowable(throwableException);

            return errorBean;
        }

        // While pages are being generated (state 2 or 3) with a total count requested, a
        // GroupIterator whose isEnableGet() is true moves the state to 6 in both the service and
        // the returned bean.
        boolean isGenerPageIng = reportExecuteState == 2
                || reportExecuteState == 3;

        if (hasTotalPage && isGenerPageIng && reportPageIterator != null
                && reportPageIterator instanceof GroupIterator) {
            GroupIterator gi = (GroupIterator) reportPageIterator;
            boolean isEndOfGetData = gi.isEnableGet();
            if (isEndOfGetData) {
                setReportExecuteState(6);
                errorBean
                        .setState(6);
            }
        }

        return errorBean;
    }

    public boolean releaseTableData(SysUserBean sysUserBean) {
        // Always returns false without releasing anything.
        return false;
    }

    public Object executeReportTotalPage(
            SysUserBean sysUserBean) throws Exception {
        // The guards match getTotalPage's. The count then runs in a worker thread and is cached in
        // totalPage, so getPaginationBean can read it later; the method itself returns null.
        if (isCancel()) {
            return null;
        }

        if (9 == reportExecuteState) {

            return null;
        }

        final String set_year = SessionUtil.getUserInfoContext().getSetYear();
        Thread thread1 = new Thread() {
            public void run() {
                // As in execute, the caller's set year is applied inside the worker; any throwable
                // is stored with state 99.
                SessionUtil.getUserInfoContext().setSetYear(set_year);
                try {
                    getTotalPage();
                } catch (Throwable ex) {
                    setReportExecuteState(99);
                    throwableException = ex;
                    Log.logger.error("", ex);
                }
            }

        };
        thread1.start();
        return null;
    }

    public TableData getCurrentRuntimeTableData()
            throws ReportException {

        Report tmpReport = runningReport;
        if (tmpReport == null) {
            return null;
        }

        TableData tableData = null;
        // Only a grouped report exposes one table data; any other report type yields null.
        if (tmpReport instanceof GroupReport) {

            GroupReport gr = (GroupReport) tmpReport;
            tableData = gr.getTableData();
        }
        return tableData;
    }

    /**
     * 注册服务端的函数命名空间
     * 
     * @param result
     */
    protected void regNameSpace(GroupReport result) {

        // A null report is ignored; otherwise the server function namespace replaces the report's
        // namespace.
        if (result == null) {
            return;
        }
        NameSpace nameSpace = new FunctionNameSpaceServer();
        result.setNameSpace(nameSpace);
    }

    public Object[] getResultByteByIndexs(SysUserBean sysUserBean,
            int[] indexScope, boolean converToReport) throws Exception {
        // A null scope, or a state that isToGetReportPage rejects, returns null without touching
        // the iterator.
        if (indexScope == null) {
            return null;
        }
        if (!ReportExecuteState.isToGetReportPage(reportExecuteState)) {
            // 查询状态不正确
            if (Log.isInfoEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("").append("查询状态不正确,").append(
                        StringEx.asList(indexScope));
                Log.logger.info(txt.toString());
            }
            return null;
        }

        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
        }
        // The result has one entry per requested index, in order. When converting to a report, a
        // missing page becomes a null entry.
        List result = new ArrayList(indexScope.length);
        try {
            for (int i = 0; i < indexScope.length; i++) {
				byte[] byteArrays = null;
				ReportPage onePage = getPageReport(indexScope[i]);

				if (converToReport) {
					if (onePage == null) {
						byteArrays = null;
					} else {
						// 转为Report
						Report report = ReportPageUtil
								.createReportFromReportPage(onePage);
						onePage = null;// help GC
						// 转二进制
						byteArrays = writeObjectToByteArray(report);
						report = null;// help GC
					}
				} else {
					// 转ReportPage
					byteArrays = writeObjectToByteArray(onePage);
					onePage = null;// help GC
				}

				result.add(byteArrays);
			}
        } catch (Exception e) {
            throw e;
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append("getResultByteByIndexs(index=").append(
                    StringEx.asList(indexScope)).append(")结束 ");

            Log.logger.debug(ReportTools.getLoggingTime(txt
                    .toString(), now));
        }

        if (isCancel()) {
            releasePageIterator();
        }
        Object[] objArray = new Object[result.size()];
        result.toArray(objArray);
        result = null;// help GC

        if (Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append("getResultByteByIndexs(index=").append(
                    StringEx.asList(indexScope)).append(")toArray. ");

            Log.logger.debug(ReportTools.getLoggingTime(txt
                    .toString(), now));
        }
        return objArray;
    }

    /**
     * convert object to byte[]
     * 
     * @param object
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    protected byte[] writeObjectToByteArray(Object object)
            throws IOException, ClassNotFoundException {
        byte[] byteArrays = null;
		// Serialization is delegated to the converter returned by getConverAble().
		byteArrays = getConverAble().writeObjectToByteArray(object);
		return byteArrays;
	}

    private ReportPage getPageReport(int index)
            throws ReportPrintException {
        ReportPage reportPage = null;
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }
        int pageLength = 0;
		try {
			// With caching, a negative index is clamped to 0. Pages between the cached file count
			// and the index are pulled from the iterator and saved under the next file number. For
			// example, with 2 files and index 4, pages 2, 3 and 4 are saved and page 4 is
			// returned. A null page or a cancel stops early; index 1 is read from its file.
			if (supportCatch) {
				pageLength = getBatchCatchFile().getFileCount();
				if (index < 0) {
					index = 0;
				}

				int pageIndex = index;
				if (index >= pageLength) {
					for (int i = pageLength; i <= index; i++) {
						ReportPage tmpReportPage = getReportPageFromIterator(i);
						if (tmpReportPage == null) {
							break;
						}
						pageIndex = getBatchCatchFile().getFileCount();
						getBatchCatchFile().save(pageIndex, tmpReportPage);
						if (this.isCancel()) {
							break;
						}
						if (i == index) {
							reportPage = tmpReportPage;
						} else {
							// 帮助GC
							tmpReportPage = null;
						}
					}
				} else {
					reportPage = ((ReportPage) getBatchCatchFile().read(index));
				}
			} else {
				// Without caching, a negative index is not clamped. The loop in
				// getIndexAndReportPage is skipped, so index -1 returns null.
				reportPage = getReportPageFromIterator(index);
			}
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append("getPageReport(index=").append(index).append(")结束. ");
				Log.logger.debug(ReportTools.getLoggingTime(txt.toString(),
						begin));
			}

			// Only cells in rows above the page header's last row index are checked, and a result
			// counts only when its trimmed text is exactly 1/1 or 第1页/共1页.
			if (this.runningReport instanceof GroupReport) {
				int lastIndex = ((GroupReport) this.runningReport)
						.getPageHeaderLastRowIndex();

				if (reportPage != null) {
					int paintElementCount = reportPage.getPaintElementCount();
					// 页眉中只有一页时清除页码公式的结果
					for (int j = 0; j < paintElementCount; j++) {

						PaintElement paintElement = reportPage.getPaintElement(j);
						if (paintElement instanceof CellPaintElement) {
							CellPaintElement cellPaintElement = (CellPaintElement) paintElement;
							if (cellPaintElement.getRow() < lastIndex) {
								if (cellPaintElement.getValue() instanceof Formula) {
									Formula formula = (Formula) cellPaintElement
											.getValue();
									Object result = formula.getResult();
									String res = result == null ? "" : result.toString().trim();

									if (res.equals("1/1") || res.equals("第1页/共1页")) {
										formula.setResult((Object) null);
									}
								}
							}
						}
					}
				}
			}
			return reportPage;

        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new
                    ReportPrintException(ex);
        }
    }

    private ReportPage getReportPageFromIterator(int index)
            throws ReportPrintException {
        IndexAndReportPage indexAndReportPage = null;
        ReportPage reportPage = null;
        try {
            // Cancellation, exhaustion and an index already passed all reach the caller as a null
            // page.
            indexAndReportPage = getIndexAndReportPage(index);
            if (indexAndReportPage == null) {
                if (isCancel()) {
                    releasePageIterator();
                }
                return null;
            }

            reportPage = indexAndReportPage.getReportPage();
            if (reportPage != null) {
                return reportPage;
            } else {
                return null;
            }
        } catch (Exception e) {
            throw new
                    ReportPrintException(e);
        }
    }

    /**
     * Works like the two-argument variant but never runs initPageIterator. With a null iterator
     * and pageIndex 0, it returns a wrapper for index -1 holding a null page.
     */
    protected IndexAndReportPage getIndexAndReportPage(int pageIndex)
            throws Exception {
        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
            StringBuffer txt = new StringBuffer();
            txt.append("getIndexAndReportPage(index=").append(pageIndex).append(
                    ")开始");
            Log.logger.debug(txt.toString()) ;
        }

        IndexAndReportPage indexAndReportPage = null;

        while (pageIndex >= reportPageSize) {
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer(
                        "getIndexAndReportPage():this.reportPageIterator.hasNext()开始:pageIndex=");
                txt.append(pageIndex);
                Log.logger.debug(txt.toString()) ;
            }
            if (isCancel()) {
                releasePageIterator();
                break;
            }

            boolean b = (reportPageIterator != null ? true : false);
            if (reportPageIterator != null && reportPageIterator.hasNext()) {
                indexAndReportPage = new IndexAndReportPage(pageIndex,
                        (ReportPage) reportPageIterator.next());
                reportPageSize++;
            } else {
                pageIndex = reportPageSize - 1;
                indexAndReportPage = new IndexAndReportPage(pageIndex,
                        null);
            }
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append("getIndexAndReportPage(index=").append(pageIndex).append(
                    ")结束. ");
            Log.logger.debug(ReportTools.getLoggingTime(txt
                    .toString(), now));
        }

        if (isCancel()) {
            releasePageIterator();
        }
        return indexAndReportPage;

    }

    /**
     * Stays -1 until a group-aware count sets it; getPaginationBean passes it to the client, and
     * release resets it.
     */
    protected int resultCount = -1 ;
    
    /**
     * Created lazily under the report id from sysUserBean, so sysUserBean must be set first; it
     * uses its own folder rather than the system temp folder.
     */
    public BatchTempFile getBatchCatchFile(){
		if (batchCatchFile == null) {
			boolean userSystemTempFolder = false;
			batchCatchFile = new BatchTempFile(sysUserBean.getReportId(),
					userSystemTempFolder);
			batchCatchFile.setUseThread(true);

		}
        return batchCatchFile;
    }
    private BatchTempFile batchCatchFile;

    /**
     * Cancellation stops the listener before its thread starts.
     */
    protected void startGetFirstPageListener(){
        if (isCancel()) {
            return;
        }
        Thread thread1 = new Thread() {
            public void run() {
                try {
                    if(reportPageIterator!=null)
                    {
                	    // hasNext() is called on the shared iterator in this thread, and the state
                	    // is updated only after it returns.
                	    boolean hasNext=reportPageIterator.hasNext();
                        if (Log.isDebugEnabled()) {
                            StringBuffer txt = new StringBuffer();
                            txt.append("--------------------------------hasNext=").append(hasNext);
                            Log.logger.debug(txt.toString()) ;
                        }
                    }
                    if (Log.isDebugEnabled()) {
                        StringBuffer txt = new StringBuffer();
                        txt.append("更新前的状态是:").append(ReportExecuteState.toString(reportExecuteState));
                        Log.logger.debug(txt.toString()) ;
                    }
                    // States 1 and 5 become 12; any other value is raised by 10, so for example 3
                    // becomes 13 and 9 becomes 19.
                    switch (reportExecuteState) {
                    case 1:
                    case 5:
                        setReportExecuteState(12);
                        break;
                    default:
                        setReportExecuteState(reportExecuteState+10);
                        break;
                    }
                } catch (Exception ex) {
                	Log.logger.error("",ex);
                    // A failure while waiting is stored with state 99, where getReportExecuteState
                    // returns it to the client.
                    setReportExecuteState(99);
                    throwableException = ex;
                }

            };
        };
        thread1.start();
    }
    
    /**
	 * 构造GroupReport类报表种的报表列表
	 * 
	 * @param report
	 * @return
	 * @throws Exception
	 */

	public Object getReportPageList(Object report, SysUserBean sysUserBean) throws Exception {
		// Page list building is handed to a temporary FIX_PRINT service that uses the same user
		// bean; that service is released as soon as the list is returned.
		FixPrint_1_ReportService Fix1_Service = new FixPrint_1_ReportService("FIX_PRINT");
		Fix1_Service.setSysUserBean(sysUserBean);
		Object pageList = Fix1_Service.getReportPageList(report,sysUserBean);
		Fix1_Service.release();
		Fix1_Service = null;// 帮助GC
		return pageList;
	}

}
