/*
 * Runs a runtime static report on the client. It loads or receives a report, prepares its
 * parameters, local cache and pagination, then builds a preview either locally or by sending
 * report bytes to a report service. Both execute methods call getReportInformation before
 * reportPreviewOperator, and execute() also calls updateReprotParameter before both. Inherited
 * state links these steps, chiefly nowReport, bakupReport, parameterList, localCatchManager and
 * paginationBean. Printing reaches back into this object through an anonymous IGetReportAble, so
 * the print operation sees the same report and service.
 */
package com.milatec.pf.reportcy.summary.rstatic.op;

import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.basicpanel.report.clientsetting.HideDisplaySettingsImpl;
import com.milatec.pf.reportcy.common.gui.queryresult.QueryConditionResultDisplayOP;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetReportAble;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.TableDataTools;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.LogExceptionBean;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.QueryResult;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.report.op.GroupReport_6_ReportCore;
import com.milatec.pf.reportcy.report.op.ParameterDisplayOP;
import com.milatec.pf.reportcy.report.utils.ReportPageUtil;
import com.milatec.pf.reportcy.report.utils.ReportParameterOP;
import com.milatec.pf.reportcy.report.utils.ReportSettingsOP;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.object.reportflexbie.ExpandCellsAtrbutte;
import com.milatec.pf.reportcy.summary.rstatic.op.print.ClientRuntimeStaticPrintOp;
import com.milatec.pf.util.Global;
import com.fr.data.TableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Adds the RSTATIC query flow on top of the group report core. Most fields used here are
 * inherited.
 */
public class RuntimeStaticReportCore extends GroupReport_6_ReportCore implements IClientReportOperation{

	public RuntimeStaticReportCore(Report report) {
		super(report);
	}
	/**
	 * Setting a report here makes execute() skip the load by report id.
	 */
	public void setNowReport(Report nowReport){
		this.nowReport = nowReport;
	}
	public RuntimeStaticReportCore(String reportId, String reportType,
			Map paramMap) {
		super(reportId, reportType, paramMap);
	}

	public void execute(){
        try{
			// The report is loaded by id only when no report was supplied beforehand.
			if(nowReport == null){
				byte[] byteArray = CommonOpFactory.getOP().readReportByteByID(getReportId());
				nowReport = IoUtil.readReportFromByteArray(byteArray);
			}
			// This second check catches a byte array that could not be turned into a report.
			if(nowReport == null){
				throw new RuntimeException("对不起,无法得到服务器端的报表对象,请检查服务器端报表文件.\reportID为"+sysUserBean.getReportId()+".");
			}
			String reportId = getReportId();
			String reportType = getReportType();
			// The cache manager must be set before getReportInformation, which only loads and
			// saves the cache when this is non-null.
			localCatchManager = LocalCacheUtil.getLocalCatch(reportId,reportType);
			updateReprotParameter(nowReport);
			getReportInformation(getReportProxy());
			reportPreviewOperator(getReportProxy(), 0);
        }catch(Exception ex){
            // Exceptions are shown to the user and not rethrown, so execute() returns normally
            // after any failure. The connection-limit case gets a fixed message; any other error
            // gets an error dialog.
            if (ex instanceof MaxNumOfOnlineUsersConnectException){
                MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
            }else{
            	MessageBox.showErrorMessge(ex);
            }
        }        
	}
	
	public Report execute(Report inputReport) throws Exception{
		//报表扩展
		ExpandCellsAtrbutte expandCell = new ExpandCellsAtrbutte();
		// Cell expansion uses the configured year. When too many columns result, only a message is
		// shown and processing still continues.
		expandCell.modifyCellsSite((GroupReport)inputReport, Global.getSetYear(),false,this);
		boolean bool = expandCell.isExpandColIsTooMuch();//原始表期间列扩展后若太多表就不支持扩展了
		if(bool){
			String string = "设置的扩展的单元格扩展后列过多,不支持扩展";
			MessageBox.showMessageDialog(string);
		}
		nowReport = inputReport;
		// The cast assumes the report's XMLable is an IReportQuerySource; any other type throws
		// ClassCastException.
		IReportQuerySource reportQuerySource = (IReportQuerySource)nowReport.getXMLable();
		IParameter[] parameters = reportQuerySource.getParameterArray();
		if(parameters != null && parameters.length > 0){
			for(int i=0;i<parameters.length;i++){
				IParameter parameter =  parameters[i];
				if(parameter != null && parameter.getValue() != null){
					// Every single quote is stripped from the value's string form, so 'A01'
					// becomes A01; null parameters and null values are skipped.
					parameter.setValue(parameter.getValue().toString().replaceAll("'", ""));
				}
			}
		}
		IReportService iReportProx = getReportProxy();
		getReportInformation(iReportProx);
		return reportPreviewOperator(iReportProx, 0);
	}
	/**
	 * 准备报表的参数列表、备份和分页信息.
	 *
	 * @param irs
	 * @throws Exception
	 */
	public void getReportInformation(IReportService irs) throws Exception{
		String type = getReportType();
		// The local cache is used only for RSTATIC reports outside design preview and only when a
		// cache manager exists. Update refreshes the cached settings from the current report.
		if(("RSTATIC".equalsIgnoreCase(type)) && (!this.isPreviewByDesign) && (localCatchManager != null)){
			localCatchBean = localCatchManager.load();
			localCatchBean.update(nowReport);// 如果修改了自定义列，那么更新本地配置信息
		}
		if (nowReport == null) {
			return;
		}
		// 为目标组面保存一份备份
		if ((bakupReport == null)) {
			bakupReport = (Report) nowReport.clone();
		}
		// 从目标组面获取参数列表
		ReportParameterOP reportParameterOP = new ReportParameterOP();
		parameterList = ReportTools.getReportParameterList(nowReport);
		// The flag records whether the report had no parameters of its own before any outside
		// values are merged.
		boolean parameterIsNull = false;
		if(parameterList.size() <= 0){
			parameterIsNull = true;
		}
		// 如果从别的报表、处理过程或回调接口输入参数
		if (paramMapByClientInto != null) {
			// Values passed in by map are merged first, then the callback list is applied to that
			// merged result.
			parameterList = reportParameterOP.getReportParametersByMap(
					paramMapByClientInto, parameterList);
		}
		// 如果回调接口存在
		if (retroParameterList != null) {
			parameterList = reportParameterOP.getPareParameterList(
					parameterList, retroParameterList);
		}
		// The merged list is written back into the report only when the report started with none
		// and merging produced some.
		if(parameterIsNull && parameterList != null && parameterList.size() > 0){
			reportParameterOP.setReportParameterList(nowReport, parameterList);
		}
		// A fresh pagination bean is made on each call, which resets paging state.
		paginationBean = new PaginationBean();
		if(("RSTATIC".equalsIgnoreCase(type)) && (!this.isPreviewByDesign) && localCatchManager != null){
			// The cache is reloaded and then saved with the report's current parameter beans, so
			// it holds the latest query conditions.
			localCatchBean = localCatchManager.load();//如果重新刷新报表参数，那么把最新的查询条件保存到路径里.
			localCatchBean.setCustomizingQueryConditions(ReportTools.getReprtParameterBeans(nowReport));
			localCatchManager.save(localCatchBean);
		}
		
	}
	
	   public QueryResult getDefaultResult() throws Exception {
			// The result is built lazily and kept in defaultResult, so later calls return the same
			// object.
			if (defaultResult == null) {
				GroupReport gReport = null;
				if (nowReport instanceof GroupReport) {
					// Work is done on a clone so nowReport is left unchanged. A missing table data
					// is replaced by an empty client table data before the dummy report is built.
					gReport = (GroupReport) nowReport.clone();
					TableData tableData = gReport.getTableData();
					if (tableData == null) {
						tableData = new FZClientTableData();
						gReport.setTableData(tableData);
					}
					Report tempReport = ReportSettingsOP.getDummyReport(gReport);
					if (tempReport != null) {
						gReport = (GroupReport) tempReport;
					} else {
						// Returning null here leaves defaultResult unset, so the next call tries
						// again.
						return null;
					}
				} else {
					throw new ReportException("nowReport不存在");
				}
				ReportParameterOP op = new ReportParameterOP();
				op.updateReportFormulaParameters(gReport);
				gReport.getParameters();
				gReport.setAutoRecalculate(true);
				Report onePageReport = ReportPageUtil
						.createFirstEmptyDetailReport(gReport);
				// The first empty detail page is cached under page index 0. The QueryResult is
				// still built when this page is null.
				if (onePageReport != null) {
					// 保存到缓存中
					getReportCache().save(0, onePageReport);
				}
				defaultResult = new QueryResult(onePageReport);
			}
			return defaultResult;
	}
	/**
	 * 执行分组报表的查询操作
	 *
	 * @param irs
	 * @param index
	 * @throws Exception
	 */
	public Report reportPreviewOperator(IReportService irs, int index)
			throws Exception {
		long startTime = 0;
		// The start time is only taken in debug mode; the elapsed time below is logged under the
		// same condition.
		if (Log.isDebugEnabled()) {
			startTime = System.currentTimeMillis();
			StringBuffer txt1 = new StringBuffer();
			txt1.append("客户端请求: 分组报表的运算.");
			Log.logger.debug(txt1.toString());
		}
		// 能否取消操作线程
		if (isCancel()) {
			return null;
		}
		// 更新预览的参数
		List parameterList2 = updateReprotParameter(nowReport);
		
		// For RSTATIC reports each parameter's display value is set to its raw value.
		if ((ReportTools.getReportType(nowReport).equalsIgnoreCase("RSTATIC"))
				&& (parameterList2 != null)) {
			for (int i = 0; i < parameterList2.size(); i++) {
				IParameter parameter = (IParameter) parameterList2.get(i);
				parameter.setDispValue(parameter.getValue());
			}
		}
		// 增加查询区域
		QueryConditionResultDisplayOP queryOP = new QueryConditionResultDisplayOP();
			// 超级表、分组表类型才能增加查询显示区
			if (nowReport instanceof GroupReport) {
				//查询结果页面
				queryOP.addQueryResultAreaInGroupReport((GroupReport) nowReport,
						parameterList2);
				
				ReportParameterBean rpb = ReportTools.getReportParameterBean(this.nowReport);
				SimpleDetialRuntimeBean runtimeBean = ReportTools.getSimpleDetialRuntimeBean(rpb);//如果是隐藏显示的报表，那么重新换查询条件之后，
				// When a hide/display runtime bean exists, both hidden-column and hidden-row
				// sources get the new query area. The column cache is read, given a clone of the
				// parameter bean, saved to a new file and recorded. Only after that is the old
				// file deleted.
				if (runtimeBean != null) {
					//做列隐藏的缓存文件.
					File cacheFile = runtimeBean.getCacheFile_ColumnLevelTree();
					Report cacheReport = HideDisplaySettingsImpl.getReadReportFromCatch(cacheFile);
					if (cacheReport != null && cacheReport instanceof GroupReport) {
						GroupReport cacheGroupReport = (GroupReport) cacheReport;
						cacheGroupReport.setXMLable((ReportParameterBean)rpb.clone());
						queryOP.addQueryResultAreaInGroupReportForHideFile(cacheGroupReport,parameterList2);
						File newCacheFile =  HideDisplaySettingsImpl.saveFileToDisk(cacheGroupReport);
						runtimeBean.setCacheFile_ColumnLevelTree(newCacheFile);
						cacheFile.delete();
					}
					//做行隐藏的缓存文件.
					Report sourceReportForHideDisplay = runtimeBean.getSourceReport();
					// The row-hide source report is updated in memory only; no file is written for
					// it.
					if(sourceReportForHideDisplay != null && sourceReportForHideDisplay instanceof GroupReport){
						sourceReportForHideDisplay.setXMLable((ReportParameterBean)rpb.clone());
						queryOP.addQueryResultAreaInGroupReportForHideFile((GroupReport) sourceReportForHideDisplay,parameterList2);
					}
				}
			}
		long endTime = 0;
		if (Log.isDebugEnabled()) {
			endTime = System.currentTimeMillis();
			StringBuffer txt1 = new StringBuffer();
			txt1.append("查询显示区生成花费时间："
							+ (endTime - startTime) + "毫秒");
			Log.logger.debug(txt1.toString());
		}

		// Mode 0 builds the first page locally with a locally made header; any other mode runs the
		// query on the server.
		switch (getQueryMode()) {
		case 0: // 运用报表对象查询
			isCreateReportHeaderByLocal = true;
			return groupReportFirstOP();
		default:
			boolean hasTotalPage = CellElementTools.hasTotalPageOfReport(nowReport);
			//如果没有设置totalPage，但是报表用户存储过程，进行自动为totalplage赋值
			if (nowReport instanceof GroupReport) {
				GroupReport gr = (GroupReport) nowReport;
				boolean isSupProc = TableDataTools.isSupperProc(gr);
				// A stored-procedure report without a total-page cell gets a hidden total-page
				// column. A return of -1 means none was added, so hasTotalPage stays false.
				if(isSupProc && !hasTotalPage){
			        int column = CellElementTools.addHiddenColumnForTotalPage(gr);
			        if (column != -1){
			            hasTotalPage = true;
			        }
				}
			}
			this.hasTotalPage = hasTotalPage;
			// The locally prepared report is sent as bytes to the server. The requested page index
			// is then fetched with isFirst set to false.
			byte[] reportByte = getReportByte(); // 用本地地生成的报表来查询,
			
			
			executeReportByServer(irs, reportByte, hasTotalPage);
			boolean isFirst = false;
			return getReportByIndex(irs, index, isFirst, hasTotalPage);
		}
	}

	public IClientReportPrintAble getReportPrintAble() {
		// The print operation is created once and reused on later calls.
		if (this.reportPrintAble == null) {
			ClientRuntimeStaticPrintOp reportPrintAble = new ClientRuntimeStaticPrintOp();
			reportPrintAble.setSysUserBean(sysUserBean);
			reportPrintAble.setGetReportAble(new IGetReportAble() {

				/* (non-Javadoc)
				 * @see com.milatec.pf.reportcy.common.ifun.operator.IGetReportAble#getReportId()
				 */
				public String getReportId() {
					return RuntimeStaticReportCore.this.getReportId();
				}

				/* (non-Javadoc)
				 * @see com.milatec.pf.reportcy.common.ifun.operator.IGetReportAble#getNowReport()
				 */
				public Report getNowReport() {
					boolean isUseReport = true;
					boolean loadFirst = false;
					// The print side prefers the server report and falls back to this core's
					// nowReport when that is null.
					Report nowReport = getServerReport(isUseReport, loadFirst); 
					if(nowReport==null){
						nowReport = RuntimeStaticReportCore.this.getNowReport();
					}
					return nowReport;
				}

				/* (non-Javadoc)
				 * @see com.milatec.pf.reportcy.common.ifun.operator.IGetReportAble#getServerReport(boolean, boolean)
				 */
				public Report getServerReport(boolean isUseReport, boolean loadFirst) {
					return RuntimeStaticReportCore.this.getServerReport(isUseReport, loadFirst);
				}

				/* (non-Javadoc)
				 * @see com.milatec.pf.reportcy.common.ifun.operator.IGetReportAble#getReportType()
				 */
				public String getReportType() {
					return RuntimeStaticReportCore.this.getReportType();
				}});
			
			this.reportPrintAble = reportPrintAble;
			// A failure to set the report service is only logged, so the print operation is still
			// returned without a service.
			try {
				this.reportPrintAble.setReportService(getReportProxy());
			} catch (Exception e) {
				Log.logger.error("离线端时为打印设置查询服务报错，"+e);
			}
		}
		return this.reportPrintAble;
	}
	/**
	 *  从服务器端取Report对象
	 * @return Report
	 */
	public Report getServerReport(boolean isUseReport, boolean loadFirst) {
		Report serverReport = null;
		try {
			// A report already held is returned without contacting the server.
			if (nowReport != null) {
				return nowReport;
			} else {
				if (this.isPreviewByDesign) { // 在设计器中，直接取编辑的表
					return this.nowReport;
				} else if (IS.isLocalDebug()) { // 在开发中，也运用编辑的表
					serverReport = ReportTools.readReportByID(sysUserBean
							.getReportId());
					return serverReport;
				}
				byte[] tempByte = null;
				// Otherwise the report bytes come from the service for the current user and are
				// then deserialized.
				tempByte = (byte[]) getReportProxy().loadServerReport(sysUserBean, isUseReport, false);
				serverReport = IoUtil.readReportFromByteArray(tempByte);
				return serverReport;
			}
		} catch (Exception ex) {
			// A connection-limit failure shows a message and falls through to return null. Any
			// other failure is logged with the report id and rethrown as a RuntimeException.
			if (ex instanceof MaxNumOfOnlineUsersConnectException){
				MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
			}else{
				LogExceptionBean logBean = null;
				logBean = ReportTools.generateLogExceptionBean();
				logBean.setThrowable(ex);
				logBean.setReportID(sysUserBean.getReportId());
				StringBuffer message = new StringBuffer();
				logBean.setMessage(message.toString());
				Log.logger.error(logBean);
				throw new RuntimeException(ex);
			}
		}
		return serverReport;
	}
	/**
	 * 更新参数列表到设计器 获得当前的参数列表
	 * 
	 * @param report
	 * @return List
	 */
	protected List updateReprotParameter(Report report) {
    	// Returns null for a null report; otherwise it always returns the inherited parameter
    	// list.
    	if(report == null){
    		return null;
    	}
		ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
		SimpleDetialRuntimeBean sdr = ReportTools.getSimpleDetialRuntimeBean(rpb);
		List list = getParameterList();
		// System parameters are refreshed only when the report has a runtime bean. The array
		// derived from the list gets its values from the platform time service. Those values are
		// then copied into the report parameters' defaults and stored on the runtime bean.
		if(sdr != null){
			sdr.setAutoMatchParameters(isAutoMatchParametersByHyperling); // 是否自动匹配参数
			IParameter[] systemParameterBean = SystemParameterOp.getNotIncludeSystemParameterBeans(list);
	        ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
			ParameterDisplayOP.updateValueFromPlatform(systemParameterBean, timeServiceAble);
			IParameter[] parameterList = ReportTools.getParameterArray(report);
			ParameterDisplayOP.updateSysParamterToReportDefaultValue(parameterList, systemParameterBean);
			sdr.setSystemParameterBeans(systemParameterBean);
		}
		return list;
	}
}
