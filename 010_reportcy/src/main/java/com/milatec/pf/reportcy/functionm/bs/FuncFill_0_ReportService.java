/*
 * Runs a report that contains custom fill functions in two passes and returns the rendered pages
 * as serialized byte arrays. execute first evaluates a clone of the client report with a
 * FunctionParseNameSpace that knows the function names found in its formula cells, then lets the
 * shared FunctionContext run its batch step, then renders the original report with a
 * FunctionNameSpace over that same context. loadServerReport sends report bytes to the client,
 * taken from a fresh load of the server .cpt file or from two report objects kept between calls.
 * The paging, table-data and state methods of the base service return null or false here.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.functionm.core.FunctionContext;
import com.milatec.pf.reportcy.functionm.core.FunctionParseNameSpace;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.bs.ReportService;
import com.fr.data.TableData;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.script.NameSpace;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description: 自定义函数填充专用的ReportService
 **/
public class FuncFill_0_ReportService extends ReportService
{

	protected String reportId;

	/**
	 * Loaded on the first loadServerReport call and reused afterwards; report serves the
	 * isUseReport path and bakupReport the later non-first queries. They come from separate
	 * getReport calls, so they are distinct instances.
	 */
	protected Report report;
	protected Report bakupReport;

	@Override
	public Object execute(SysUserBean sysUserBean, byte[] report, boolean isUserReport) throws Exception
	{
		String TXT = "服务段开始进行自定义填充函数报表运算";
		Log.logger.info(TXT);
		long iBegin = System.currentTimeMillis();
		long iEnd = iBegin;

		Report tmpRep = ReportTools.getClientReport(report);
		// The clone is executed in the parse pass; tmpRep stays unexecuted so it can be rendered
		// later with the final namespace.
		Report cloneReport = (Report) tmpRep.clone();

		// 设置服务器端参数上下文并进行报表样式的填充和解析,注意的是服务器端的参数上下文需要在调用Report的execute前进行设置。
		FunctionContext fc = new FunctionContext(cloneReport);
		fc.setReportParams(tmpRep.getParameters());

		// 检验是组件报表还是填报报表
		List functionNameList = new ArrayList();
		// Only WorkSheet reports are scanned; for any other report type the name list stays empty.
		if (cloneReport instanceof WorkSheet)
		{
			int row = ((WorkSheet) cloneReport).getRowCount();
			for (int r = 0; r < row; r++)
			{
				// 得到每一行所有的单元格元素
				CellElement[] cellEls = ((WorkSheet) cloneReport).getRow(r);
				for (int c = 0; c < cellEls.length; c++)
				{
					CellElement cellEl = cellEls[c];
					// 判断公式单元格
					Object obj = cellEl.getValue();
					if (obj instanceof Formula)
					{
						String content = ((Formula) obj).getContent();
						// For a formula such as =MYFUNC(A1,B2), the text between the first '=' and
						// the first '(' is trimmed, giving MYFUNC. A formula lacking either
						// character adds nothing.
						int token = content.indexOf("(");
						int equal = content.indexOf("=");
						if (token != -1 && equal != -1)
						{
							String temp = content.substring(equal + 1,
									content.indexOf("(")).trim();
							// A blank name, as from =(A1), is dropped; duplicates are kept, one
							// entry per cell.
							if (temp != null && !temp.equals(""))
								functionNameList.add(temp);
						}
					}
				}
			}
		}
		FunctionParseNameSpace functionParseNameSpace = new FunctionParseNameSpace(
				fc, functionNameList);
		// 将服务器端函数域设置到报表中(用于报表解析格式时用)
		cloneReport.setNameSpace(functionParseNameSpace);

		// The clone's own output is not returned; only the state this pass leaves in fc, reached
		// through functionParseNameSpace, carries forward.
		cloneReport.execute();
		TXT = "填充函数解析，耗时：" + (System.currentTimeMillis() - iEnd);
		Log.logger.info(TXT);
		
		iEnd = System.currentTimeMillis();
		// 执行批处理
		fc.executeStrategy();
		TXT = "填充函数批处理，耗时：" + (System.currentTimeMillis() - iEnd);
		Log.logger.info(TXT);
		
		iEnd = System.currentTimeMillis();
		// 解析完成，重新设置Report的函数域
		NameSpace fns = new com.milatec.pf.reportcy.functionm.core.FunctionNameSpace(fc);
		// The original report, not the clone, is rendered, with a namespace over the same fc.
		tmpRep.setNameSpace(fns);

		Iterator pageIt = tmpRep.generateReportPageIterator();
		// The total is logged before the iterator is consumed, so it excludes page generation and
		// serialization.
		TXT = "服务段结束自定义填充函数报表运算，耗时：" + (System.currentTimeMillis() - iBegin);
		Log.logger.info(TXT);

		List reportPageList = new ArrayList();
		while (pageIt.hasNext())
		{
			ReportPage rePage = (ReportPage) pageIt.next();

			// Each page is serialized on its own; the result holds one byte[] per page in iterator
			// order, and is an empty list when there are no pages.
			final byte[] reportByte = IoUtil.writeObjectToByteArray(rePage);
			reportPageList.add(reportByte);
		}

		return reportPageList;
	}

	@Override
	public Object loadServerReport(SysUserBean sysUserBean, boolean isUseReport, boolean isFirstQuery) throws Exception
	{
		// Must be set before any getReport call, because getReport resolves the file path from
		// reportId.
		reportId = sysUserBean.getReportId();
		if (this.report == null)
		{
			this.report = getReport();
		}

		if (bakupReport == null)
		{
			bakupReport = getReport();
		}

		byte[] reportBuff = null;
		// 需要使用动态加载的报表
		if (isUseReport == true)
		{
			// 使用动态加载的报表,如果为空,则说明使用者设置一个的报表id出错了
			if (this.report == null)
			{
				return null;
			}
			// Each branch converts the report's table data to run on the client before
			// serializing; getReport had converted it to run on the server when loading.
			ReportTools.converToRunInClientTableDataForGroupReport(this.report);
			reportBuff = IoUtil.writeReportToByteArray(this.report);
		}
		else
		{
			// 需要重新加载报表
			if (isFirstQuery == true)
			{
				// A first query reloads the file every time, so the current .cpt on the server is
				// used; the cached report and bakupReport are not refreshed by this.
				Report report_tmp = getReport();
				ReportTools.converToRunInClientTableDataForGroupReport(report_tmp);
				reportBuff = IoUtil.writeReportToByteArray(report_tmp);

			}
			else
			//不需要重新加载报表
			{
				if (this.bakupReport == null)
				{
					return null;
				}
				// Later queries reuse bakupReport instead of reading the file again.
				ReportTools.converToRunInClientTableDataForGroupReport(this.bakupReport);
				reportBuff = IoUtil.writeReportToByteArray(this.bakupReport);
			}
		}

		return reportBuff;
	}

	@Override
	public Object getReportPageList(Object reportBytes, SysUserBean sysUserBean) throws Exception
	{
		return null;
	}

	@Override
	public Object getReportPage(Object reportBytes, SysUserBean sysUserBean, int pageIndex, boolean isPageFirst, boolean isPreserver) throws Exception
	{
		return null;
	}

	@Override
	public boolean isOverMaxOnlineUsers()
	{
		return false;
	}

	/**
	 * 从服务器端读取报表文件并加载报表
	 * @return 加载的报表
	 * @throws Exception
	 */
	protected Report getReport() throws Exception
	{

		File filePath = null;
		Report loadReport = null;

		try
		{
			// The path comes from reportId; when the file is missing, an exception naming
			// reportId.cpt is thrown.
			filePath = ReportTools.getSeverCptFilePath(reportId);
			if (Log.isDebugEnabled())
			{
				StringBuffer TXT = new StringBuffer();
				TXT.append("getReport()")
				.append("filePath: ").append(filePath.getAbsolutePath());
				Log.logger.debug(TXT.toString());
			}

			if (filePath.exists())
			{
				loadReport = ReportTools.readReportByPath(filePath);
				// Loaded reports are switched to server-side table data; loadServerReport switches
				// them back to client-side before sending.
				ReportTools.converToRunInServerTableDataForGroupReport(loadReport);
			}
			else
			{
				throw new Exception("服务器端的报表文件不存在."
				+ "文件名为("
				+ reportId
				+ "."
				+ "cpt"
				+ ").");
			}
		}
		catch (Exception e)
		{
			// Every failure, the missing-file case included, is logged with the path and rethrown
			// unchanged to the caller.
			Log.logger.error("读取报表的时候出错,path="
					+ filePath, e);
			throw e;
		}

		return loadReport;
	}

	@Override
	public void release()
	{
		 
	}

	@Override
	public Object[] getResultByteByIndexs(SysUserBean sysUserBean, int[] pageIndexs, boolean isFirst) throws Exception
	{
		return null;
	}

	@Override
	public ReportStateAndErrorBean getReportExecuteState(SysUserBean sysUserBean) throws Exception
	{
		return null;
	}

	@Override
	public void setReportExecuteState(int executeState)
	{

	}

	@Override
	public boolean releaseServerData(SysUserBean sysUserBean)
	{
		return false;
	}

	public boolean releaseTableData(SysUserBean sysUserBean)
	{
		return false;
	}

	@Override
	public Object executeReportTotalPage(SysUserBean sysUserBean) throws Exception
	{
		return null;
	}

	@Override
	public PaginationBean getPaginationBean(SysUserBean sysUserBean, int pageIndex) throws Exception
	{
		return null;
	}

	@Override
	public TableData getTableData(Object reportBytes, SysUserBean sysUserBean, int startIndex, int endIndex) throws Exception
	{
		return null;
	}

	@Override
	public RuntimeSqlBean getServerReportSql(SysUserBean sysUserBean) throws Exception
	{
		return null;
	}

	@Override
	public TableData getPageTableData(Object reportBytes, SysUserBean sysUserBean, boolean onlyCurrentPage, int pageIndex) throws Exception
	{
		return null;
	}
}
