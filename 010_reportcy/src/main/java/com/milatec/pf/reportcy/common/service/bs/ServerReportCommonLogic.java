/*
 * Serves report templates to callers as byte arrays and gathers helpers for server time,
 * data-authority SQL and SQL execution plans. Every template read passes through clearReportNote,
 * which runs the cell-ID and empty-note cleanup before IoUtil serialises the report. Summary
 * reports live in a directory named after their model template. An individual summary report is
 * given the model's data source, enum source and parameter definitions before it is returned.
 * Authority SQL is delegated to AuthorityFilterOp, and plan queries go to an ISQLExplanPlanAble
 * created on first use.
 */
package com.milatec.pf.reportcy.common.service.bs;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.uibean.ExpandPlanObj;
import com.milatec.pf.reportcy.common.ifun.ISQLAble;
import com.milatec.pf.reportcy.common.ifun.operator.ISQLExplanPlanAble;
import com.milatec.pf.reportcy.common.service.dao.SQLExplainPlanDAO;
import com.milatec.pf.reportcy.common.service.ibs.IReportCommonLogic;
import com.milatec.pf.reportcy.common.util.AuthorityFilterOp;
import com.milatec.pf.reportcy.common.util.DateEx;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.KeyValueBean;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.fr.base.XMLable;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：服务器端 报表公共方法处理实现
 */
public class ServerReportCommonLogic implements IReportCommonLogic{

    private GeneralDAO generalDAO;//快速执行sql操作

    /**
     * This field is protected and filled lazily by getSqlExplanPlanAble, so a subclass can set it
     * beforehand to supply another implementation.
     */
    protected ISQLExplanPlanAble sqlExplanPlanAble; //数据库管理操作，查询执行计划信息


    public ServerReportCommonLogic(){

    }

 	/**
 	 * 描述:获取服务器端系统时钟时间long类型
 	 * @return long
 	 */
	public long getServerCurrentTimeMillis(){
		return System.currentTimeMillis();//获取服务器端当前时间的毫秒数
	}

 	/**
 	 * 描述:获取服务器端系统时钟时间 字符串格式类型
 	 * @return String
 	 */
	public String getServerFullDateTimeStyle(){
		long serverTime = getServerCurrentTimeMillis();
        return DateEx.GetDateTime(serverTime);
    }

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}


	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}


	/**
	 * Cleanup runs before serialisation so that the bytes carry the cell names and no empty notes.
	 */
	public byte[] readReportByteByID(String reportID) throws Exception {
		//读报表模版文件
		Report report = ReportTools.readReportByID(reportID);
		//处理单元格标识及空批注
		clearReportNote(report);
        //转换报表模版文件为二进制byte
		return IoUtil.writeReportToByteArray(report);
	}

	public byte[] readSummaryReportByteByID(String reportID) throws Exception {
		byte[] reportByte = null;//返回的二进制报表文件

		String summaryReportFilePath = "";
		boolean isModel = true;
		IReportQuerySource iReportQuerySourceModel = null;
		Report reportModel = null;

		// A null or empty ID skips all work, and the method returns null.
		if(reportID != null && !reportID.equalsIgnoreCase("")){
			// An underscore after the first character marks an individual summary report inside
			// the model's directory. For example, "ABC_01" reads "ABC/ABC_01" and takes its
			// sources from "ABC/ABC", while "ABC" is read directly as the model "ABC/ABC".
			int index = reportID.indexOf("_");
			if(index > 0){
				summaryReportFilePath = reportID.substring(0 , index);
				isModel = false;
			}else{
				summaryReportFilePath = reportID;
				isModel = true;
			}
			//如果等于true 直接使用模版，false则取出模版及相应的报表，再做处理
			if(isModel){
				//读取汇总报表模版
				reportModel = getSummaryReportByID(summaryReportFilePath + File.separator + reportID);
				// The model itself is returned without any source merge.
				reportByte = IoUtil.writeReportToByteArray(reportModel);

			}else{
				//读取汇总报表模版
				reportModel = getSummaryReportByID(summaryReportFilePath + File.separator + summaryReportFilePath);
				//得到具体的单个汇总报表内容
				Report summaryReport = getSummaryReportByID(summaryReportFilePath + File.separator + reportID);

				// If the model carries no query source, updateSummaryReport receives null and
				// leaves the summary report as it was read.
				XMLable xmlAbleModel = reportModel.getXMLable();
				if(xmlAbleModel != null){
					iReportQuerySourceModel = (IReportQuerySource)xmlAbleModel;
				}
				//更新具体的单个汇总报表的IReportQuerySource为汇总报表模版中的IReportQuerySource
				updateSummaryReport(iReportQuerySourceModel,summaryReport);

				reportByte = IoUtil.writeReportToByteArray(summaryReport);

			}
		}

		return reportByte;
	}


	public Map readAllSummaryReportByteByID(String reportID) throws Exception {
		// A LinkedHashMap keeps insertion order, so for a model ID the model's own bytes come
		// first, followed by the other reports in listing order. A null or empty ID yields an
		// empty map.
		Map summaryReportMap = new LinkedHashMap();
		String summaryReportFilePath = "";
		boolean isModel = true;

		IReportQuerySource iReportQuerySourceModel = null;
		Report reportModel = null;

		if(reportID != null && !reportID.equalsIgnoreCase("")){
			// The ID is split the same way as in readSummaryReportByteByID.
			int index = reportID.indexOf("_");
			if(index > 0){
				summaryReportFilePath = reportID.substring(0 , index);
				isModel = false;
			}else{
				summaryReportFilePath = reportID;
				isModel = true;
			}
			//如果等于true 直接使用模版，false则取出模版及相应的报表，再做处理
			if(isModel){
				//读取汇总报表模版
				reportModel = getSummaryReportByID(summaryReportFilePath + File.separator + reportID);

				XMLable xmlAbleModel = reportModel.getXMLable();
				if(xmlAbleModel != null){
					iReportQuerySourceModel = (IReportQuerySource)xmlAbleModel;
				}

				byte[] reportByte = IoUtil.writeReportToByteArray(reportModel);
				summaryReportMap.put(reportID , reportByte);

				// Every listed name except the model's own is loaded. The name before ".cpt"
				// serves as both the read ID and the map key, and it is compared with reportID
				// ignoring case.
				String []fileList = ReportTools.getServerSummaryReportCptFileNames(summaryReportFilePath);
				String fileName = "";
				if(fileList != null){
					for(int i = 0 ; i < fileList.length; i++){
						fileName = fileList[i];
			    		if(fileName.indexOf(".cpt") > 0){
			    			fileName = fileName.substring(0, fileName.indexOf(".cpt"));
				        }
			    		if(!fileName.equalsIgnoreCase(reportID)){
							//得到具体的单个汇总报表内容
							Report summaryReport = getSummaryReportByID(summaryReportFilePath + File.separator + fileName);

							//更新具体的单个汇总报表的IReportQuerySource为汇总报表模版中的IReportQuerySource
							updateSummaryReport(iReportQuerySourceModel, summaryReport);

							byte[] summaryReportByte = IoUtil.writeReportToByteArray(summaryReport);
							summaryReportMap.put(fileName , summaryReportByte);
			    		}
					}
				}

			}else{
				//读取汇总报表模版
				reportModel = getSummaryReportByID(summaryReportFilePath + File.separator + summaryReportFilePath);
				//得到具体的单个汇总报表内容
				Report summaryReport = getSummaryReportByID(summaryReportFilePath + File.separator + reportID);

				XMLable xmlAbleModel = reportModel.getXMLable();
				if(xmlAbleModel != null){
					iReportQuerySourceModel = (IReportQuerySource)xmlAbleModel;
				}
				//更新具体的单个汇总报表的IReportQuerySource为汇总报表模版中的IReportQuerySource
				updateSummaryReport(iReportQuerySourceModel, summaryReport);

				// For an individual-report ID, the map holds just that one entry.
				byte[] reportByte = IoUtil.writeReportToByteArray(summaryReport);
				summaryReportMap.put(reportID , reportByte);
			}
		}

		return summaryReportMap;
	}

	/**
	 * 描述:复制参数
	 * @param iParameters
	 * @return IParameter[]
	 */
	private IParameter[] getIParametersClone(IParameter[] iParameters) throws Exception{

		// The copy has the same length and keeps null slots in the same positions. Each non-null
		// entry must be a Parameter for the cast before clone to succeed.
		IParameter[] iParametersClone = null;
		if(iParameters != null){
			iParametersClone = new IParameter[iParameters.length];
			for(int m = 0; m < iParameters.length ; m++){
				if(iParameters[m] != null){
					IParameter iParameter = (IParameter)((Parameter)iParameters[m]).clone();
					iParametersClone[m] =iParameter ;
				}
			}
		}

		return iParametersClone;
	}

	/**
	 * 描述:简单的根据参数name从 iParameters中取出相应的 参数
	 * @param iParameters
	 * @param name
	 * @return IParameter
	 */
	private IParameter getIParameter(IParameter[] iParameters,String name){
		IParameter iParameter  = null;
		if(iParameters != null){

			// Returns the first entry whose name matches ignoring case, or null when the array is
			// null or nothing matches.
			for(int m = 0; m < iParameters.length; m++){
				IParameter iParameterTemp = iParameters[m];
				if(iParameterTemp != null){
					if(iParameterTemp.getName().equalsIgnoreCase(name)){
						iParameter = iParameterTemp;
						break;
					}
				}
			}
		}
		return iParameter;
	}

	/**
	 * 描述:将具体单个汇总报表的源数据更新为汇总报表模版中的源数据信息
	 * @param iReportQuerySourceModel 汇总报表模版的源数据
	 * @param summaryReport  具体单个汇总报表内容
	 */
	private void updateSummaryReport(IReportQuerySource iReportQuerySourceModel,Report summaryReport) throws Exception{
		XMLable xmlAble =  summaryReport.getXMLable();
        // If either the summary report or the model has no query source, nothing is changed.
        if(xmlAble != null && iReportQuerySourceModel != null){
            IReportQuerySource iReportQuerySource = (IReportQuerySource)xmlAble;
            iReportQuerySource.setDataSourceManager(iReportQuerySourceModel.getDataSourceManager());
            iReportQuerySource.setEnumSourceManager(iReportQuerySourceModel.getEnumSourceManager());

            IParameter[] iParametersModel = iReportQuerySourceModel.getParameterArray();
            IParameter[] iParametersLocal = iReportQuerySource.getParameterArray();
            IParameter[] iParametersClone = null;

            // The result follows the model's parameter list. Each model parameter is cloned, then
            // replaced by the report's own parameter of the same name if one exists. For example,
            // a model [A, B] and a report [b, C] give [clone of A, b]; C is dropped because the
            // model has no such name.
            iParametersClone = getIParametersClone(iParametersModel);
            // A report with no parameters of its own simply takes all the clones.
            if(iParametersLocal == null){
            	iParametersLocal=iParametersClone;
            }else{
                String parName = "";
            	IParameter iParameter = null;
            	if(iParametersClone != null){
	            	for(int j = 0; j < iParametersClone.length ; j++){
	            		if(iParametersClone[j] != null){
	            			parName = iParametersClone[j].getName();
	            			iParameter = getIParameter(iParametersLocal,parName);
	            			if(iParameter != null){
	            				iParametersClone[j] = iParameter;
	            			}
	            		}
	            	}
            	}
            	iParametersLocal = iParametersClone;
            }

            iReportQuerySource.setParameterArray(iParametersLocal);
            // The same query-source object, now updated, is set back on the report.
            summaryReport.setXMLable(xmlAble);
		}
	}

	private Report getSummaryReportByID(String reportID) throws Exception{
		Report report  = null;
		//读取汇总报表
		report = ReportTools.readReportByID(reportID);
		//处理单元格标识及空批注
		clearReportNote(report);
		return report;
	}

	 /**
		 * 描述:处理报表中的单元格标识及空批注
		 * @param report
		 */
    protected void clearReportNote(Report report){
		// A fresh cleanup operator is created for each call. A ReportException from it is only
		// logged, so the report is still returned and serialised.
		OperationCellIDServerReportImpl op = new OperationCellIDServerReportImpl();
		try {
			op.operation(report);
		} catch (ReportException e) {
			Log.logger.error("",e);
		}
	}


	public String getDataAuthoritySQLByExternal(String userid, String roleid, String defineSql,
			String fillParameSql, int authorityFilterType, boolean isAuthByHasCcid) throws Exception {
		return AuthorityFilterOp.getDataAuthoritySql(userid, roleid, defineSql,fillParameSql, authorityFilterType, isAuthByHasCcid);
	}


	public KeyValueBean getDataAuthoritySQL(String userID, String roleID, ISQLAble sqlAble) {
		//根据权限要求，获取对外真实查询SQL
		return AuthorityFilterOp.getSQLWithDataAuthoritySql(userID, roleID,
				sqlAble);
	}


	public String explandPlanSQL(String querySQL) throws ReportException {
		return getSqlExplanPlanAble().explandPlanSQL(querySQL);
	}


	public ExpandPlanObj queryExplanPlanByID(String statementID) throws ReportException {
		return getSqlExplanPlanAble().queryExplanPlanByID(statementID);
	}


	public ISQLExplanPlanAble getSqlExplanPlanAble() {
		// The DAO is created on the first plan-related call and then reused by all four plan
		// methods.
		if(sqlExplanPlanAble == null){
			sqlExplanPlanAble = new SQLExplainPlanDAO();
		}
		return sqlExplanPlanAble;
	}


	public List qyeryListByID(String statementID) throws ReportException {
		return getSqlExplanPlanAble().qyeryListByID(statementID);
	}


	public String[] queryTopStatementID() throws ReportException {
		return getSqlExplanPlanAble().queryTopStatementID();
	}


}
