/*
 * Serves report management on the server: it runs reports sent as serialized objects or XML bytes,
 * saves templates to the database and to template files on the server, renames or moves those
 * files, and passes metadata, SQL and tree queries on to FunctionDAO. The DAO, the function
 * namespace and the server-property reader are created on first use for each instance, unless a
 * setter has already injected them. The reload logic and its done flag are static, so every
 * instance shares them. The report list and tree queries first call reloadReportCptFiles, so the
 * database is synchronized with the template files before anything is listed. Saving runs from the
 * bytes to a parsed Report, its attribute bean, the database row, the server template file and, if
 * configured, a workspace copy. Enumeration and XML-data queries can wrap their SQL in a user
 * permission filter when an en_id column is involved.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.service.ReportDataRightBO;
import com.milatec.pf.reportcy.common.util.AuthorityFilterOp;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.ReportPathManager;
import com.milatec.pf.reportcy.common.util.ReportSessionUtil;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.summary.action.SummaryTableOperation;
import com.milatec.pf.reportcy.design.summary.ui.enumsource.EnumSourceTools;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ibs.IReadServerProptertyFile;
import com.milatec.pf.reportcy.functionm.ibs.IReloadReportCptFiles;
import com.milatec.pf.reportcy.functionm.ibs.IReportManager;
import com.milatec.pf.reportcy.functionm.op.FunctionNameSpaceClient;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.DBReportDetails;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.LogExceptionBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.QueryResultMetaData;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.TableBean;
import com.milatec.pf.reportcy.report.utils.ReportQueryOP;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.KeyValuePair;
import com.fr.base.XMLable;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.report.Report;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * Description: 报表的管理类，
 * </p>
 */
public class ReportManagerLogic implements IReportManager, Serializable {
	// 序列化ID
	private static final long serialVersionUID = -4833237613452380762L;

	/**
	 * 获取登录账套信息的工具类（报表配置的数据源老版本可定义的，当前版本配置的是本地的，所以自动获取加载数据源不需要）
	 */
	private IReadServerProptertyFile readServerProptertyLogic;

	/**
	 * 函数管理器，可以自定义函数等功能
	 */
	private FunctionNameSpace functionNameSpace;

	/**
	 * 报表的管理实体做数据操作的类
	 */
	private FunctionDAO functionDAO;

	// /////////////////////////////const execute building report function 构建报表的数据内容///////////////////////////////////////////////////
	/**
	 * 根据传入的报表对象来构建一个报表
	 * 
	 * @param reportSource
	 *            : 传入的报表对象的byte[]内容
	 * @return byte[]: 返回生成后的报表对象的byte[]内容
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public byte[] executeReportByReportObj(byte[] reportSource)
			throws IOException, ClassNotFoundException {
		// 为了兼容以前的通过流
		// 直接传送报表对象进行生成报表内容

		Object objSource = IoUtil.readObjectFromByteArray(reportSource);
		// A byte array that deserializes to null or to any non-Report object gives a null result
		// rather than an exception, so callers must check for null.
		if (objSource == null || !(objSource instanceof Report)) {
			return null;
		}
		Report report = (Report) objSource;

		// The server namespace is attached before execute so that custom functions can be resolved
		// while the report computes.
		report.setNameSpace(this.getFunctionNameSpace());

		Report reportResult = report.execute();

		// Before serialization the executed result gets a new FunctionNameSpaceClient, so the
		// returned bytes carry the client-side namespace and not the server instance held in this
		// object.
		FunctionNameSpaceClient nameClient = new FunctionNameSpaceClient();
		reportResult.setNameSpace(nameClient);
		return IoUtil.writeObjectToByteArray(reportResult);
	}

	/**
	 * 此函数还未完全实现，轻调用
	 * 
	 * @return 始终返回null
	 */
	public byte[] getWorkSheet() {
		return null;
	}

	/**
	 * 函数管理器，可以自定义函数等功能
	 * 
	 * @return : NameSpace的对象
	 */
	public FunctionNameSpace getFunctionNameSpace() {
		// The server namespace is created on the first call only when no instance was injected
		// through setFunctionNameSpace. Later calls return that same object, so state put into it,
		// such as the function name list, persists across executions.
		if (this.functionNameSpace == null) {
			if (Log.isDebugEnabled()) {
				StringBuffer TXT = new StringBuffer();
				TXT.append("functionNameSpace==null,").append(
						"这里进行 实例化进行操作.");
				Log.logger.debug(TXT);
			}
			functionNameSpace = new FunctionNameSpaceServer();
		}
		return functionNameSpace;
	}

	/**
	 * 函数管理器，可以自定义函数等功能
	 * 
	 * @param functionNameSpace
	 */
	public void setFunctionNameSpace(FunctionNameSpace functionNameSpace) {
		// Passing null here makes the next getFunctionNameSpace call create a fresh
		// FunctionNameSpaceServer.
		this.functionNameSpace = functionNameSpace;
	}

	/**
	 * <p>
	 * Description: 根据传递的报表流来进执行生成报表内容，返回的结果是byte[]类
	 * </p>
	 * 
	 * @param byteArray
	 *            : 传入的XML流
	 * @return byte[]: 返回的内容是byte[]类,如果报表流为空则返回一个空对象
	 * @throws Exception
	 */
	public byte[] executeReportByXMLStream(byte[] byteArray) throws Exception {
		byte[] byteResult = null;

		// //////////////////////////以下记录进行根据报表XML构建报表的日志内容///////////////////////////////////////
		// 将传递进来的报表流记录在日志中方便以后排查问题
		String data = new String(byteArray, "UTF-8");
		if (Log.isDebugEnabled()) {
			String message = "进行写入clob:"
					+ data;
			Log.logger.debug(message);
		}
		// ///////////////////////////进行通过传进来的流来构建报表的内容///////////////////////////////////////////
		Report report = IoUtil.readReportFromByteArray(byteArray);
		// Bytes that do not parse as a report return null, and no function lookup or execution
		// takes place.
		if (report == null) {
			return null;
		}
		// 提前把函数添加到报表中
		List listFunNames = this.getFunctionDAO().findAllFunctionNames();
		FunctionNameSpace nameSpace = this.getFunctionNameSpace();
		nameSpace.setFunctionNameList(listFunNames);
		report.setNameSpace(nameSpace);

		if (Log.isDebugEnabled()) {
			String message = "开始report.execute():";
			Log.logger.debug(message);
		}
		// 执行的报表的内容
		Report reportResult = report.execute();
		// The executed result goes through IoUtil.expFile before it is converted back to XML bytes
		// for the caller.
		IoUtil.expFile(reportResult);
		// 将执行的报表再次转换成XML内容给前台
		byteResult = IoUtil.writeReportToByteArray(reportResult);
		return byteResult;
	}

	/**
	 * 函数管理的数据库访问操作类
	 * 
	 * @return : 返回对数据库进行操作的对象
	 */
	public FunctionDAO getFunctionDAO() {
		// Created on first use unless setFunctionDAO has injected one; every delegating method in
		// this class goes through this getter.
		if (null == functionDAO) {
			functionDAO = new FunctionDAO();
		}
		return this.functionDAO;
	}

	/**
	 * 函数管理的数据库访问操作类
	 * 
	 * @param functionDAO
	 */
	public void setFunctionDAO(FunctionDAO functionDAO) {
		this.functionDAO = functionDAO;
	}

	// //////////////////////////const function to tables and columns
	// ///////////////////////////////
	/**
	 * 查询所有的表
	 * 
	 * @param dbUser
	 *            : 传入用户账套的那个用户名
	 * @return List: 返回查询到的用户的所有表
	 * @throws Exception
	 */
	public List findAllTables(String dbUser) throws Exception {
		// 查找到服务器端配置的数据用户名
		String user = getReadServerProptertyLogic()
				.getUserNameAtServerDbConnection();
		// 对该用户用户进行表查询
		return this.getFunctionDAO().findAllTables(user);
	}

	/**
	 * 查找表字段信息
	 * 
	 * @param dbUser
	 *            : 传入用户名
	 * @param tableName
	 *            : 传入表名
	 * @return List: 返回查询到的表的所有字段
	 * @throws Exception
	 */
	public List findColumnsByTableName(String dbUser, String tableName)
			throws Exception {
		// 查找到服务器端配置的数据用户名
		String user = getReadServerProptertyLogic()
				.getUserNameAtServerDbConnection();

		// The schema user comes from the server configuration; the dbUser argument plays no part
		// in the lookup.
		List list = this.getFunctionDAO().findColumnsByTableName(user,
				tableName);

		// The fallback runs only for an empty list, not for null. For example, if table T1 yields
		// no dictionary rows, the field names of "select * from T1" are read and turned into
		// column beans through findColumnsByFields. A null list is returned unchanged.
		if (list != null && list.isEmpty()) {
			String sql = "select * from " + tableName;
			String[] fields = this.getFunctionDAO().getSqlFieldsB(sql);
			// If the field names cannot be obtained, the empty list from the first lookup is
			// returned.
			if (fields != null) {
				list = this.getFunctionDAO().findColumnsByFields(fields);
			}
		}
		return list;
	}

	// //////////////////////////const save report to server
	// ///////////////////////////////
	/**
	 * 保存报表(系统不能自动重新加载变化的报表)
	 * 
	 * @param reportBasicAttr:
	 *            传入报表基本信息的对象
	 * @param isUpdate
	 *            : 如果为ture，则是更新，而false则是插入，更新则是根据reportId进行更新对应的内容
	 * 
	 * @param bytes
	 *            : 传入报表的内容
	 * @return boolean: 返回保存是否成功
	 */
	public boolean saveReportFileNotReload(
			IReportBasicAttr reportBasicAttr, boolean isUpdate, byte[] bytes)
			throws Exception {
		boolean is = false;
		// A null attribute bean skips the length check and is passed as is to the DAO.
		if (reportBasicAttr != null) {
			String reportID = reportBasicAttr.getReportID();
			int reportNameHasChLength = StringEx.getLength(reportID);
			// The ID length, as measured by StringEx.getLength, is checked before any database
			// write. An ID measuring 40 throws here and nothing is saved.
			if (reportNameHasChLength > 38) {
				throw new Exception("对不起,"
						+ "报表的reportID(" + reportID + ")"
						+ "的长度(" + reportNameHasChLength +
								")" + "大于库中的存储长度(" +
								19
						+ ")");
			}
		}
		is = getFunctionDAO().saveReportFileNotReload(reportBasicAttr,
				isUpdate, bytes);
		return is;
	}
	/**
	 * 保存报表(系统不能自动重新加载变化的报表)
	 * 
	 * @param reportBasicAttr:
	 *            传入报表基本信息的对象
	 * @param isUpdate
	 *            : 如果为ture，则是更新，而false则是插入，更新则是根据reportId进行更新对应的内容
	 * 
	 * @param bytes
	 *            : 传入报表的内容
	 * @param set_year
	 *            : 年度
	 * @return boolean: 返回保存是否成功
	 */
	public boolean saveReportFileNotReload(
			IReportBasicAttr reportBasicAttr, boolean isUpdate, byte[] bytes,String set_year)
			throws Exception {
		boolean is = false;
		// This check is the same as in the overload without a year; the year only changes which
		// DAO save is called.
		if (reportBasicAttr != null) {
			String reportID = reportBasicAttr.getReportID();
			int reportNameHasChLength = StringEx.getLength(reportID);
			if (reportNameHasChLength > 38) {
				throw new Exception("对不起,"
						+ "报表的reportID(" + reportID + ")"
						+ "的长度(" + reportNameHasChLength +
								")" + "大于库中的存储长度(" +
								19
						+ ")");
			}
		}
		is = getFunctionDAO().saveReportFileNotReload(reportBasicAttr,
				isUpdate, bytes,set_year);
		return is;
	}

	/**
	 * 保存报表(系统能自动重新加载变化的报表)
	 * 
	 * @param reportBasicAttr
	 *            : 传入报表基本信息的对象
	 * @param isUpdate
	 *            : 更新还是插入
	 * @param byteArray
	 *            : 报表的内容bytes[]
	 * @return IReportBasicAttr:返回更新后报表的内容
	 * @throws Exception
	 */
	public IReportBasicAttr saveReportFile(IReportBasicAttr reportBasicAttr,
			boolean isUpdate, byte[] byteArray) throws Exception {
		// Which branch runs depends on whether the bytes parse as a Report. If they do not, the
		// raw bytes go to the database and the server file is rebuilt from the template stored
		// under the old ID. If they do, the parsed report itself supplies the attributes, and the
		// file is written from it.
		IReportBasicAttr saveEndBean = null;
		try {
			// Any exception from here to the end is caught below, logged and rethrown unchanged.
			Report report = IoUtil.readReportFromByteArray(byteArray);
			// 用于给前台函数的参数赋值，目前把报表参数的内容赋值为当前登陆的用户账套号
			String ztId = ReportSessionUtil.getUserInfoContext()
					.getSetID();
			// 标识是否需要生成描述类的文件到服务器的配置下
			boolean isMakeADescriptionFile = true;
			// 保存报表之前，需要把原ID对应的描述文件给删除掉,这样子在系统启动的时候会自动生成对应的描述文件
			ReportTools.deleteDescriptionTxtFile(reportBasicAttr.getReportID());

			// report为null，代表是本地生成的报表
			File path = null;
			// In this branch the database row is written before any file work, so a later file
			// failure leaves the row already saved.
			if (null == report) {
				saveEndBean = saveReportToDB(reportBasicAttr, isUpdate,
						byteArray);
				// 处理统一化管理报表时，默认是V1的汇总表的ID
				if (reportBasicAttr.getReportType().equalsIgnoreCase(
						"RSTATIC")) {
					// RSTATIC templates are placed in a folder named after the ID prefix. For
					// example, "ABC_01" gives folder "ABC" and path "ABC/ABC_01", and "ABC" with
					// no underscore gives "ABC/ABC". An underscore at index 0 also falls back to
					// the whole ID.
					String reportID = reportBasicAttr.getReportID();
					if (reportID != null && !reportID.equalsIgnoreCase("")) {
						int index = reportID.indexOf("_");
						String summaryReportFilePath = "";
						if (index > 0) {
							summaryReportFilePath = reportID.substring(0,
									index);
						} else {
							summaryReportFilePath = reportID;
						}
						// An empty or null RSTATIC ID leaves path null, and the write at the end
						// then receives a File built from an empty string.
						path = ReportTools
								.getSeverCptFilePath(summaryReportFilePath +
										File.separator + reportID);
					}
				} else {
					// Report types other than RSTATIC use the report ID itself as the template
					// path.
					path = ReportTools.getSeverCptFilePath(reportBasicAttr
							.getReportID());
				}

				// 根据原报表ID重新加载服务器上的报表
				File oldIDPath = ReportTools.getSeverCptFilePath(reportBasicAttr
						.getOldReportID());
				// The template is read from the file under the old ID. This must happen before
				// bakAndRenameCptFile, which may rename that file.
				report = ReportTools.readReportByPath(oldIDPath);
				// 如果是公式的话，我们需要将当前登陆的账套号赋值到报表的参数中
				if (reportBasicAttr.getReportType().equalsIgnoreCase(
						"FUNC_FILL")) {
					// 使用这种方式给参数赋值
					if (reportBasicAttr instanceof ReportParameterBean) {
						// Every ParameterBean in the extended attributes gets the current user's
						// set ID as both its value and its default. Other entries and null entries
						// are skipped.
						List parameterBeans = ((ReportParameterBean) reportBasicAttr)
								.getExtendReportAttrsList();
						if (parameterBeans != null) {
							for (int i = 0; i < parameterBeans.size(); i++) {
								Object obj = parameterBeans.get(i);
								if (obj != null && obj instanceof ParameterBean) {
									ParameterBean parameterBean = (ParameterBean) obj;
									parameterBean.setValue(ztId);
									parameterBean.setParamDefaultvalue(ztId);
								}
							}
						}
					}
					// 重新设置重新赋值为新的后的表的属性
					report.setXMLable(reportBasicAttr);
					// FUNC_FILL reports are saved a second time with the same bytes and update
					// flag, now carrying the parameter values assigned above. The bean returned by
					// this save replaces the earlier one.
					saveEndBean = saveReportToDB(reportBasicAttr, isUpdate,
							byteArray);
				}
				// 处理统一化管理的报表，需要对报表进行额外的初步清理，把新报表作为一个普通的报表处理即可
				if (reportBasicAttr.getReportType().equalsIgnoreCase(
						"RSTATIC")) {
					String reportID = reportBasicAttr.getReportID();
					if (reportID != null && !reportID.equalsIgnoreCase("")) {
						int index = reportID.indexOf("_");
						if (index > 0) {
							// The cast assumes the template's XMLable implements
							// IReportQuerySource. Any other type throws a ClassCastException,
							// which is logged and rethrown by the handler below.
							XMLable xmlAble = report.getXMLable();
							if (xmlAble != null) {
								IReportQuerySource iReportQuerySource = (IReportQuerySource) xmlAble;
								// Clearing the data source and enum source managers and resetting
								// dataChanged makes the copied RSTATIC template behave as an
								// ordinary report, as the comment above says.
								iReportQuerySource.setDataSourceManager(null);
								iReportQuerySource.setEnumSourceManager(null);
								if (iReportQuerySource.getReportBasicAttr() != null) {
									iReportQuerySource.getReportBasicAttr()
											.setDataChanged(false);
								}
								report.setXMLable(xmlAble);
							}
						}
					}
				}

				// 根据报表解析出真实的报表基本信息的对象，方便以后写报表的描述文件描述类
				reportBasicAttr = ReportTools.getReportParameterBean(report);
				// 切换报表的名称
				bakAndRenameCptFile(reportBasicAttr);
			} else {
				// 根据报表解析出真实的报表基本信息的对象，方便以后写报表的描述文件描述类
				reportBasicAttr = ReportTools.getReportParameterBean(report);

				// 如果是公式的话，我们需要将当前登陆的账套号赋值到报表的参数中
				if (reportBasicAttr.getReportType().equalsIgnoreCase(
						"FUNC_FILL")) {
					// 使用这种方式给参数赋值
					if (reportBasicAttr instanceof ReportParameterBean) {
						List parameterBeans = ((ReportParameterBean) reportBasicAttr)
								.getExtendReportAttrsList();
						if (parameterBeans != null) {
							for (int i = 0; i < parameterBeans.size(); i++) {
								Object obj = parameterBeans.get(i);
								if (obj != null && obj instanceof ParameterBean) {
									ParameterBean parameterBean = (ParameterBean) obj;
									parameterBean.setValue(ztId);
									parameterBean.setParamDefaultvalue(ztId);
								}
							}
						}
					}
					// 重新设置重新赋值为新的后的表的属性
					report.setXMLable(reportBasicAttr);
				}
				// In this branch the database save comes after the parameters are assigned, so one
				// save is enough for FUNC_FILL.
				saveEndBean = saveReportToDB(reportBasicAttr, isUpdate,
						byteArray);
				// 处理统一化管理报表时，如果是二次保存时，进行取V1的汇总表的基准数据
				if (reportBasicAttr.getReportType().equalsIgnoreCase(
						"RSTATIC")) {
					String reportID = reportBasicAttr.getReportID();
					if (reportID != null && !reportID.equalsIgnoreCase("")) {
						// The prefix rule is the same as in the other branch, but here the
						// managers are cleared only when the ID contains an underscore after its
						// first character.
						int index = reportID.indexOf("_");
						String summaryReportFilePath = "";
						if (index > 0) {
							summaryReportFilePath = reportID.substring(0,
									index);
							XMLable xmlAble = report.getXMLable();
							if (xmlAble != null) {
								IReportQuerySource iReportQuerySource = (IReportQuerySource) xmlAble;
								iReportQuerySource.setDataSourceManager(null);
								iReportQuerySource.setEnumSourceManager(null);
								if (iReportQuerySource.getReportBasicAttr() != null) {
									iReportQuerySource.getReportBasicAttr()
											.setDataChanged(false);
								}
								report.setXMLable(xmlAble);
							}
						} else {
							summaryReportFilePath = reportID;
						}
						path = ReportTools
								.getSeverCptFilePath(summaryReportFilePath +
										File.separator + reportID);
					}
				} else {
					path = ReportTools.getSeverCptFilePath(reportBasicAttr
							.getReportID());
				}
				// The rename runs after the database save. Because the local flag is reset only
				// further down, bakAndRenameCptFile still skips reports that were opened from a
				// local file.
				bakAndRenameCptFile(reportBasicAttr);
			}
			// The bean returned by the database is merged into the attributes parsed from the
			// report, so values set by the DAO end up in the written template.
			reportBasicAttr.updateFromBean(saveEndBean);
			// The local-source flag is cleared so that the template written below records that it
			// came from the server.
			if (reportBasicAttr.isOpenFilesFromTheLocal()) {
				reportBasicAttr.setOpenFilesFromTheLocal(false);
			}
			// 如果是带有统一化管理的接口的实例，这里给动态赋值到report中
			if (report != null) {
				// Query-source reports take the attributes through setReportBasicAttr and keep
				// their own XMLable; any other report has its XMLable replaced by the attribute
				// bean.
				XMLable xmlable = report.getXMLable();
				// 如果是带有统一化管理的接口的实例则作为IReportQuerySource，否则直接设置报表基本信息
				if (xmlable instanceof IReportQuerySource) {
					// 转换成 IReportQuerySource对象,统一化管理的接口
					IReportQuerySource rqs = (IReportQuerySource) xmlable;
					rqs.setReportBasicAttr(reportBasicAttr);
				} else {
					report.setXMLable(reportBasicAttr);
				}
			}
			// When path is still null, filePath stays empty and the template is written to a File
			// built from an empty string.
			String filePath = "";
			if (path != null) {
				filePath = path.getAbsolutePath();
			}
			// The description file is always requested here. The old one for this ID was deleted
			// at the start, so the file written now replaces it.
			ReportTools.writeReport(report, new File(filePath),
					isMakeADescriptionFile);

			// /////////////////////以下是给开发时进行调试动态生成报表的业务///////////////////////////////////////////////
			if (!IS.isLocalDebug() && IS.isSaveBakFileToWorkspace()) {
				saveCptFileToWorkSpaceFolder(report, reportBasicAttr
						.getReportID());
			}
			// /////////////////////以上是给开发时进行调试动态生成报表的业务///////////////////////////////////////////////
		} catch (Exception e) {
			// The exception is rethrown as is, so callers see the original type and message.
			Log.logger.error("保存报表", e);
			throw e;
		}

		// The return value is the bean from the database save, not the attribute bean parsed from
		// the report.
		return saveEndBean;
	}

	/**
	 * 把重新编译好的报表内容，同时保存到开发工作空间的文件夹当中，方便自己进行打开调试
	 * 
	 * @param report
	 * @param reportID
	 */
	private void saveCptFileToWorkSpaceFolder(Report report, String reportID) {
		// A null report or an empty ID skips the copy silently.
		if (null == report) {
			return;
		}
		if (StringEx.isEmpty(reportID)) {
			return;
		}
		try {
			// 目前只是用作开发时同时保存报表到指定的工作空间的方法
			String fileFolder = PropertiesManager
					.getString("WorkspaceCptFileFolder", "");
			// The copy also needs WorkspaceCptFileFolder to be set in the properties; an empty
			// value turns it off.
			if (StringEx.isEmpty(fileFolder)) {
				return;
			}
			// For example, folder "D:/ws" and an ID give "D:/ws" + separator + the file name that
			// ReportPathManager builds for that ID.
			String path = fileFolder +
					File.separator +
					ReportPathManager.getCptFileName(reportID);
			// No description file is written for the workspace copy.
			ReportTools.writeReport(report, new File(path), false);
		} catch (Exception ex) {
			// Failures are logged only at debug level and never reach the caller, so a failed copy
			// does not fail the save.
			Log.logger.debug("同时保存到开发文件夹中", ex);
		}
	}

	/**
	 * 如果报表ID与原报表ID不同，则把原ID对应的报表文件重命名
	 * 
	 * @param reportBasicAttr
	 *            传入报表基本信息的bean
	 * @throws Exception
	 */
	public void bakAndRenameCptFile(IReportBasicAttr reportBasicAttr)
			throws Exception {
		// With a null bean or a locally opened report, nothing happens, not even deleting the old
		// description file.
		if (null == reportBasicAttr) {
			return;
		}
		if (reportBasicAttr.isOpenFilesFromTheLocal()) {
			return;
		}
		String reportID = reportBasicAttr.getReportID();

		String oldReportID = reportBasicAttr.getOldReportID();

		// The old ID's description file is deleted even when the ID has not changed.
		File oldIDPath = ReportTools.getSeverCptFilePath(oldReportID);
		// 删除旧得内容
		ReportTools.deleteDescriptionTxtFile(oldReportID);

		if (oldIDPath.exists()) {
			// The comparison trims the new ID, treats null as blank and ignores case, while the
			// old ID is used untrimmed. For example, "R1" and "r1" count as the same and no rename
			// happens.
			if (!StringEx.sNullTrim(reportID).equalsIgnoreCase(oldReportID)) {
				// 表示不相同,把之前的文件重命名
				File diffFilePath = ReportTools
						.getServerCptFilePathByFileName(ReportTools.reNameFileFormat
								.format(new Object[] { reportID, oldReportID }));
				// The boolean from renameTo is ignored; if the rename fails, the old file stays
				// under its original name.
				oldIDPath.renameTo(diffFilePath);
			}
		}
	}

	/**
	 * 保存报表到报表的基本信息表和内容表当中
	 * 
	 * @param reportBasicAttr
	 *            : 传入报表基本信息的对象
	 * @param isUpdate
	 *            : 要进行操作的类型,true:表示更新，而false则表示是插入
	 * @param bytes
	 *            : 存放了要存放到后台表中的数据库内容
	 * @return IReportBasicAttr:返回当前保存到数据库当中的报表的bean
	 */
	public IReportBasicAttr saveReportToDB(IReportBasicAttr reportBasicAttr,
			boolean isUpdate, byte[] bytes) throws Exception {
		IReportBasicAttr saveEndBean = null;
		// This is the same length rule as in saveReportFileNotReload, enforced here because both
		// save paths in saveReportFile come through this method.
		if (reportBasicAttr != null) {
			String reportID = reportBasicAttr.getReportID();
			int reportNameHasChLength = StringEx.getLength(reportID);
			if (reportNameHasChLength > 38) {
				throw new Exception("对不起,"
						+ "报表的reportID(" + reportID + ")"
						+ "的长度(" + reportNameHasChLength +
								")" + "大于库中的存储长度(" +
								19
						+ ")");
			}
		}
		// The DAO returns the bean as it was stored, which saveReportFile later merges back into
		// the template attributes.
		saveEndBean = getFunctionDAO().saveReportFile(reportBasicAttr,
				isUpdate, bytes);

		return saveEndBean;
	}

	/**
	 * 根据传递进来的报表id查询报表的所有信息
	 * 
	 * @param reportID
	 *            :即要查询的报表的ID
	 * @return DBReportDetails : 返回查询内容的所有信息
	 * @throws Exception
	 */
	public DBReportDetails getReportData(String reportID) throws Exception {
		DBReportDetails details = new DBReportDetails();
		// The attributes come from the database, but the content comes from the template file on
		// the server, so the two can differ if the file changed after the last save.
		IReportBasicAttr reportBasicAttr = getReportBaseAttr(reportID);
		byte[] dataBlob = getReportDataByCptFile(reportID);
		details.setReportByteArrays(dataBlob);
		details.setReportBasicAttr(reportBasicAttr);

		return details;
	}

	/**
	 * 获取报表的内容
	 * 
	 * @param reportID
	 *            : 传递要获取的报表id
	 * @return byte[]: 返回要报表的byte[]的内容
	 * @throws Exception
	 */
	public byte[] getReportDataByCptFile(String reportID) throws Exception {
		File file = ReportTools.getSeverCptFilePath(reportID);
		// The file is parsed and serialized again, so the bytes returned are re-written report XML
		// rather than the raw file contents.
		Report report = ReportTools.readReportByPath(file);
		return IoUtil.writeReportToByteArray(report);
	}

	/**
	 * 获取报表的基本信息(报表管理器的报表对象当中)
	 * 
	 * @param reportID
	 *            : 要获取报表的ID
	 * @return IReportBasicAttr:返回报表基本信息的bean
	 */
	public IReportBasicAttr getReportBaseAttr(String reportID) throws Exception {
		return getFunctionDAO().getReportDetail(reportID);
	}

	/**
	 * 获取所有的报表列表
	 * 
	 * @return List : 返回所有报表的列表
	 */
	public List findAllReportBeans() throws Exception {
		// The one-time template reload runs first, so the list reflects the template files on the
		// first call.
		reloadReportCptFiles();
		return getFunctionDAO().findAllReportBeans();
	}

	/**
	 * 获取报表的所有的类型
	 * 
	 * @return String[]: 返回从db里面查询到的所有报表的类型
	 */
	public String[] findAllReportTypes() throws Exception {
		return getFunctionDAO().findAllReportTypes();
	}

	/**
	 * 获取报表的所有分类目录
	 * 
	 * @return String[]: 返回从db里面查询到的所有报表的项目
	 */
	public String[] findAllReportSorts() throws Exception {
		return getFunctionDAO().findAllReportSorts();
	}

	/**
	 * 根据传入的type类型来获取后台的表或者是视图，为了方便产生报表sql
	 * 
	 * @param dbUser
	 *            : 因为不同的系统有一个单独的用户，用户名是ztid,所以这里要把该用户名传进来
	 * @param type
	 *            : 查询的类型，主要有表或者是视图
	 * @return List:返回查询到的表或者是视图
	 * @throws FunctionMException
	 */
	public List findTablesByTableType(String dbUser, Integer type)
			throws FunctionMException {
		String user = "";
		try {
			// A failure to read the configured user is logged and wrapped in FunctionMException;
			// the dbUser argument is not used.
			user = getReadServerProptertyLogic()
					.getUserNameAtServerDbConnection();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new FunctionMException(ex);
		}
		return getFunctionDAO().findTablesByTableType(user, type);
	}

	/**
	 * 根据报表的大类别和小类别来获取报表的列表
	 * 
	 * @param sort
	 *            : 参数一,大类别 型如:pm,fm,am.....
	 * @param type
	 *            : 参数二,小类别型如:function,filder,checkSheet....
	 * @return ist:返回查询到的符合条件的Reports报表
	 * @throws Exception
	 */
	public List findReportBeansByTypeSort(String sort, String type)
			throws Exception {
		return this.getFunctionDAO().findReportBeansByTypeSort(sort, type);
	}

	/**
	 * 根据传递的reportID来进行删除对应的行内容
	 * 
	 * @param reportID
	 *            : 传递要删除内容的报表ID
	 * @return boolean: 返回删除是否成功
	 * @throws Exception
	 */
	public boolean deleteReportByReportID(String reportID) throws Exception {
		// Files are touched only after the database delete reports success; a false result leaves
		// the template file in place.
		boolean result = this.getFunctionDAO().deleteReportByReportID(reportID);
		// 如果删除成功,放到服务器端指定的目录当中
		if (result) {

			// 删除旧得内容
			ReportTools.deleteDescriptionTxtFile(reportID);
			// 要rename的源路径
			File oldIDPath = ReportTools.getSeverCptFilePath(reportID);
			// If there is no template file, only the description file is removed.
			if (oldIDPath.exists()) {
				// 文件移动后所在的目录的全路径
				File diffFilePath = ReportTools
						.getServerCptFilePathByFileName(ReportTools
								.deleteFileFormat.format(new Object[] { reportID }));
				FileEx.makeDirs(diffFilePath.getParentFile());
				// 执行rename的操作
				boolean isOK = oldIDPath.renameTo(diffFilePath);
				StringBuffer txt1 = new StringBuffer();
				txt1.append("rename is OK=").append(isOK);
				Log.logger.error(txt1.toString());
				if (!isOK) {
					isOK = oldIDPath.delete();
					txt1 = new StringBuffer();
					txt1.append("delete is OK=").append(isOK);
					Log.logger.error(txt1.toString());
				}
				// 将相关的移动的相关的log日志进行重新记录
				LogExceptionBean logBean = null;
				// The original and target paths are recorded in a log bean tagged with the report
				// ID, so the move can be traced later.
				logBean = ReportTools.generateLogExceptionBean();
				logBean.setThrowable(null);
				logBean.setReportID(reportID);
				StringBuffer message=new StringBuffer();
				message.append("注意:进行删除报表的操作,这里增加了一个记录功能:原Path=")
				.append(oldIDPath.getAbsolutePath()).append(",\t删除后移动的文件是:")
				.append(diffFilePath.getAbsolutePath());
				logBean.setMessage(message.toString());
				Log.logger.error(logBean);
			}
		}
		// The result reflects only the database delete; file move or delete failures do not change
		// it.
		return result;
	}

	/**
	 * 根据报表的所有大类进行分类查询
	 * 
	 * @return MapList: 返回查询到的报表的列表
	 * @throws Exception
	 */
	public MapList findReportTree() throws Exception {
		return getFunctionDAO().findReportTree();
	}

	/**
	 * 根据报表的所有大类进行分类查询
	 * 
	 * @return Map: 返回查询到的报表的列表
	 * @throws Exception
	 */
	public Map findReportTrees() throws Exception {
		// Runs the one-time template reload before building the tree, as findAllReportBeans does.
		reloadReportCptFiles();
		return getFunctionDAO().findReportTrees();
	}

	/**
	 * Static, so one reload implementation is shared by every instance of this class, including
	 * one installed through the setter.
	 */
	private static IReloadReportCptFiles reloadReportCptFiles = null;

	/**
	 * 重新加载报表模板的内容（主要查看每个报表ID对应的报表模板是否发生了变化，有变化的话则进行分析变化，自动更新到数据库中，保证前后台的数据及模板达到一致）
	 * 
	 * @return IReloadReportCptFiles : 重新加载报表模板的内容
	 */
	public IReloadReportCptFiles getReloadReportCptFiles() {
		if (null == reloadReportCptFiles) {
			// The reload logic is wired back to the instance that first calls this getter, and
			// that instance then serves every later reload.
			ReloadReportCptFilesLogic logic = new ReloadReportCptFilesLogic();
			// 是否进行加载重新的CPT文件的内容,
			boolean isReLoadCptFiles = true;
			logic.setWillReLoadCptFiles(isReLoadCptFiles);
			logic.setReportManagerImpl(this);
			reloadReportCptFiles = logic;
		}
		return reloadReportCptFiles;
	}

	/**
	 * <p>
	 * Description: 设置重新加载报表模板的实现
	 * </p>
	 * 
	 * @param reloadReportCptFiles
	 *            : 重新加载报表模板的实现
	 */
	public void setReloadReportCptFiles(
			IReloadReportCptFiles reloadReportCptFiles) {
		// This writes the static field, so it replaces the reload logic for every instance, not
		// only this one.
		ReportManagerLogic.reloadReportCptFiles = reloadReportCptFiles;
	}

	// 标识报表模板是否已经加载过，只加载一次
	private static boolean isReloadReportCptFiles = false;
	
	/**
	 * 重新加载报表模板的 内容
	 * 
	 */
	public synchronized void reloadReportCptFiles() {
		// The flag is set after the first attempt even if autoReloadCptFiles throws, so a failed
		// reload is not retried by later calls.
		if (!isReloadReportCptFiles) {
			if (getReloadReportCptFiles() != null) {
				try {
					getReloadReportCptFiles().autoReloadCptFiles();
				} catch (Exception ex) {
					// Reload failures are logged only at debug level and do not stop the listing
					// that triggered them.
					Log.logger.debug("自动加载服务器报表.", ex);
				}
			}
			isReloadReportCptFiles = true;
		}
	}

	/**
	 * 删除临时表
	 */
	public synchronized void deleteTemp() {
		// The getter creates the reload logic when none is set, so this condition holds and the
		// temporary-table cleanup runs on every call. Its errors are only debug-logged.
		if (getReloadReportCptFiles() != null) {
			try {
				getFunctionDAO().deleteTemp();
			} catch (Exception ex) {
				Log.logger.debug("自动删除临时表.", ex);
			}
		}
	}

	/**
	 * 根据传递的字段内容查询该字段内容所有在的表
	 * 
	 * @param fields
	 *            : 要查询的表的包含的字段的数值
	 * @return List : 返回查询到的相关表的信息
	 * @throws Exception
	 */
	public List findColumnsByFields(String[] fields) throws Exception {
		return this.getFunctionDAO().findColumnsByFields(fields);
	}

	public Map findTablesOrColumnsCHFromOwer(int findType) throws Exception{
		// Passes the lookup type to the DAO unchanged; which value selects tables and which
		// selects columns is decided there.
		return this.getFunctionDAO().findTablesOrColumnsCHFromOwer(findType);
	}
	
	/**
	 * 根据表名来查询该表内容
	 * 
	 * @param tableName
	 *            : 要查询的表名
	 * @return SQLColumn[]返回查询后的结果集的排序数组
	 * @throws Exception
	 */
	public SQLColumn[] findSQLColumnByTableName(String tableName)
			throws Exception {
		String user = getReadServerProptertyLogic()
				.getUserNameAtServerDbConnection();
		// Only a null result starts the fallback; an empty array is returned as is, unlike
		// findColumnsByTableName, which falls back on an empty list.
		SQLColumn[] column = getFunctionDAO().findSQLColumnByTableName(user,
				tableName);
		if (column == null) {
			// 如果表没有 the table/view is not exists.
			String sql = "select * from "
					+ tableName;
			String[] fields = this.getFunctionDAO().getSqlFieldsB(sql);
			if (fields != null) {
				List list = this.getFunctionDAO().findColumnsByFields(fields);
				if (list != null) {
					int size = list.size();
					// Each ColumnBean becomes one SQLColumn with its name, display name and the
					// requested table name. For example, three beans give an array of length 3.
					// The cast assumes every element is a ColumnBean.
					column = new SQLColumn[size];
					for (int i = 0; i < size; i++) {
						ColumnBean bean = (ColumnBean) list.get(i);
						column[i] = new SQLColumn(bean.getName());
						column[i].setDisplayName(bean.getDisplayName());
						column[i].setSQLTableName(tableName);
					}
				}
			}
		}
		return column;
	}

	/**
	 * 根据传递sql内容查询该sql的字段
	 * 
	 * @param sql
	 *            :传递要执行的sql内容
	 * @return ColumnBean[]:返回该sql语句执行后的列的描述信息
	 * @throws Exception
	 */
	public ColumnBean[] findSQLColumnBySQL(String sql) throws Exception {
		ReportQueryOP op = new ReportQueryOP();
		boolean needAutoMatch = true;
		// The SQL is rewritten by ReportQueryOP with automatic matching before the field lookup;
		// the original and rewritten text are both logged at debug level.
		String noAllSql = op.getParameterAllSql(sql, needAutoMatch);
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("oldSQL=").append(sql).append("\n").append(
					"affterParseSQL=").append(noAllSql);
			Log.logger.debug(txt1.toString());
		}
		ColumnBean[] columnBeans = getFunctionDAO().getSqlFields(noAllSql);
		// Field descriptions from the rewritten SQL are enriched through findColumnsByFields; a
		// null result is returned without that step.
		if (columnBeans != null) {
			columnBeans = getFunctionDAO().findColumnsByFields(columnBeans);
		}
		return columnBeans;
	}

	/**
	 * 获取报表的一个唯一标识号码
	 * 
	 * @return String： 返回报表的唯一标识
	 */
	public String generalReportID() {
		return StringEx.generalHexString();
	}

	/**
	 * 该工具类主要是用户获在配置文件中的配置的数据库的用户名，
	 * 
	 * @return IReadServerProptertyFile : 返回该实例类
	 */
	public IReadServerProptertyFile getReadServerProptertyLogic() {
		if (readServerProptertyLogic == null) {
			readServerProptertyLogic = new ReadServerProptertyLogic();
		}
		return readServerProptertyLogic;
	}

	/**
	 * 该工具类主要是用户获在配置文件中的配置的数据库的用户名，
	 * 
	 * @param readServerProptertyFile
	 *            : IReadServerProptertyFile实例类
	 */
	public void setReadServerProptertyLogic(
			IReadServerProptertyFile readServerProptertyFile) {
		this.readServerProptertyLogic = readServerProptertyFile;
	}

	/**
	 * 查询功能维护所有的功能
	 * 
	 * @return KeyValuePair[] : 返回查询的结果的的键值对
	 */
	public KeyValuePair[] findSysAppArray() throws Exception {
		return this.getFunctionDAO().findSysAppArray();
	}

	/**
	 * 查询功能维护所有的年份
	 * 
	 * @return KeyValuePair[] : 返回查询的结果的的键值对
	 */
	public KeyValuePair[] findSysYear() throws Exception {
		return this.getFunctionDAO().findSysYear();
	}

	public List findAllReportIDs(String set_year) throws Exception {
		return this.getFunctionDAO().findAllReportIDs(set_year);
	}

	public List deleteAllDataFromFunctionManager(String set_year)
			throws Exception {
		return this.getFunctionDAO().deleteAllDataFromFunctionManager(set_year);
	}

	public List insertDataToFunctionManager(String set_year,
			FunctionBean reportFunc) throws Exception {
		return this.getFunctionDAO().insertDataToFunctionManager(set_year,
				reportFunc);
	}

	public List findAllReportIDs() throws Exception {
		return this.getFunctionDAO().findAllReportIDs();
	}

	/**
	 * 获取所有的数据表名称
	 * 
	 * @return SQLTable[] : 返回所有的数据表名称
	 * @throws Exception
	 */
	public SQLTable[] findAllSQLTableArray() throws Exception {
		return getFunctionDAO().findAllSQLTableArray();
	}

	/**
	 * 获取所有的存储过程列表
	 * 
	 * @param user
	 *            : 用户 参数为null或者是“ “,则查询所有的
	 * @return List : 返回查询到的存储过程的集和
	 * @throws SQLException
	 */

	public List getDbProcedureList(String user) throws SQLException {
		return getFunctionDAO().getDbProcedureList(user);
	}

	// /////////////////////////for Summary
	// SQL////////////////////////////////////////////////////
	/**
	 * 根据sql语句返回LIST结构的数据
	 * 
	 * @param sql
	 * @param maxRowNum
	 * @return
	 * @throws Exception
	 */
	public List queryForList(String sql, int maxRowNum) throws Exception {
		return this.getFunctionDAO().queryForList(sql, maxRowNum);
	}

	/**
	 * 获取数据库中所有属于同应该维护功能下的报表ID，然后根据传入的报表ID去进行比对，将多的报表从
	 * 数据库中删除掉
	 * 
	 * @param exitsReportIDs
	 *            真实存在的报表ID
	 * @return boolean 删除成功 失败
	 * @throws SQLException
	 */
	public boolean deleteReportWhenCptNotExists(String[] exitsReportIDs)
			throws SQLException {

		return this.getFunctionDAO().deleteReportWhenCptNotExists(exitsReportIDs);
	}

	/**
	 * 查询系统中所有的基础表的仓库，使用该接口进行中间件远程调用
	 * 
	 * @return Map : 以基础表名称+字段名称做KEY
	 * @throws Exception
	 */
	public Map findAllSysElement() throws Exception {
		return getFunctionDAO().findAllSysElement();
	}

	/**
	 * <p>
	 * Description: 根据sql的内容来找到对应的枚举数据
	 * </p<p>
	 * 注意如果传的code和name都是用的别名：Value和Name
	 * </p>
	 * 
	 * @param sql
	 *            : SQL的查询内容
	 * @param code
	 *            : SQL对应的KAY值的字段内容，现在一般用的是别名Value
	 * @param name
	 *            : SQL对应的VALUE值的字段内容，现在一般用的是别名Name
	 * @return String
	 */
	public String getParamEnumerate(String sql, String code, String name)
			throws Exception {
		String[] fields = FunctionDAO.getSqlFieldsB(sql);
		// Only the first field named en_id, in any case, matters: the SQL is wrapped with the
		// permission filter once and the loop stops.
		for (int i = 0; i < fields.length; i++) {
			String tempStr = fields[i].toLowerCase();
			if (tempStr.equalsIgnoreCase("en_id")) {
				sql = getPepodemSql(sql);
				break;
			}
		}
		return this.getFunctionDAO().getParamEnumerate(sql, code, name);
	}

	/**
	 * 获取权限过滤后的SQL：把原sql包装成temp_user_table，并拼接当前用户的业务权限条件，
	 * 拼接后的sql不正确则返回原sql
	 * 
	 * @param sql
	 *            权限取得的SQL
	 * @return String 将sql转换成权限过滤后的sql语句返回
	 */
	private String getPepodemSql(String sql) {
		// In local debug mode there is no user session to filter by, and the SQL is returned
		// untouched.
		if (IS.isLocalDebug()) {
			return sql;
		}
		// 拼接后的sql不正确时返回原sql
		String backSql = sql;
		// 获取当前用户user_id
		String userId = ReportSessionUtil.getUserInfoContext().getUserID();
		// 拼接SQL
		StringBuffer sqlSb = new StringBuffer();
		// For example, "select en_id, name from t" becomes "select * from (select en_id, name from
		// t) temp_user_table  where 1=1 " followed by the user's filter fragment. The fragment is
		// appended directly, so it must be text that can follow "where 1=1".
		sqlSb.append("select * from (").append(sql).append(") ");
		sqlSb.append("temp_user_table ").append(" where 1=1 ");

		// 权限工具类
		ReportDataRightBO reportDataRightBO = new ReportDataRightBO();
		// 获取权限过滤sql并拼接在where后
		try {
			String pepodemSql = reportDataRightBO.getSqlBusiRightByUserNoCCID(
					userId, "temp_user_table");
			sqlSb.append(pepodemSql);
		} catch (Exception e) {
			// If the filter lookup throws, the error is logged and the wrapped SQL is checked with
			// only "where 1=1" in it.
			Log.logger.error("", e);
		}

		// 拼接完检验sql正确性，有错误则返回原sql
		boolean rightSql = FunctionDAO.isRightSql(sqlSb
				.toString());
		// The wrapped text is returned only if FunctionDAO.isRightSql accepts it; otherwise the
		// caller gets the SQL it passed in.
		if (rightSql) {
			return sqlSb.toString();
		}
		return backSql;
	}

	/**
	 * 针对更多参数的表控件，更新字段的状态
	 * 
	 * @param inputListObject
	 * @return
	 * @throws Exception
	 */
	public Object getHightQueryTableValue(Object inputListObject)
			throws Exception {
		List tableBeanList = null;
		// A non-List input is returned unchanged. For a List, each TableBean is updated in place
		// through FunctionDAO.updateTableBean, other elements are skipped, and the same list
		// instance is returned.
		if (inputListObject instanceof List) {
			tableBeanList = (List) inputListObject;
			Iterator tableIterator = tableBeanList.iterator();
			while (tableIterator.hasNext()) {
				Object tableObject = tableIterator.next();
				if (tableObject instanceof TableBean) {
					TableBean tableBean = (TableBean) tableObject;
					FunctionDAO.updateTableBean(tableBean);
				}
			}
			return tableBeanList;
		} else
			return inputListObject;
	}

	/**
	 * 根据sql查询数据，必要时先进行权限过滤
	 * 
	 * @param sql
	 * @param args
	 * @return
	 */
	public List findXMLDataListBySql(String sql, String[] args)
			throws Exception {
		String sqlTmp = StringEx.sNull(sql);
		if (StringEx.isEmpty(sqlTmp)) {
			// A null or empty SQL string gives the shared immutable empty list without touching
			// the database.
			return Collections.EMPTY_LIST;
		}

		try {
			// 只要是在sql中含有temp_use_table的表明其肯定是已经是被过滤过权限的了,则不做权限过滤,直接执行该sql
			boolean hasQX = StringUtils.contains(sql, "temp_use_table");
			if (!hasQX) {

				// The en_id text test is a lowercase substring match, so any occurrence, even
				// inside a longer name or a where clause, triggers the filter without a field
				// lookup.
				boolean hasEn_id = StringUtils.contains(sqlTmp.toLowerCase(),
						"en_id");
				// sql文本中没有en_id,则检查sql的字段中是否有en_id
				if (!hasEn_id) {
					// Without en_id in the text, the result fields are read and the filter is
					// applied if any of them is named en_id, the same rule getParamEnumerate uses.
					String[] fields = FunctionDAO.getSqlFieldsB(sql);
					for (int i = 0; i < fields.length; i++) {
						String tempStr = fields[i];
						if (tempStr.equalsIgnoreCase("en_id")) {
							sql = getPepodemSql(sql);
							break;
						}
					}
				} else {
					sql = getPepodemSql(sql);
				}
			}

		} catch (Exception e) {
			// A failure while checking fields is logged, and the SQL as it stands at that point,
			// possibly still unwrapped, is run anyway.
			Log.logger.error("枚举权限过滤错误", e);
		}
		return this.getFunctionDAO().findXMLDataListBySql(sql, args);
	}

	/**
	 * 查询服务器当前的时间
	 * 
	 * @return long 返回服务器当前的时间，使用毫秒数作为返回值
	 */
	public long getServerCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * 根据报表的所有大类进行分类查询
	 * 
	 * @return Map: 返回查询到的报表的列表
	 */

	public Map findReportTreesByType(String[] reportTypes) throws Exception {
		// The one-time template reload runs before the type-filtered tree is built.
		reloadReportCptFiles();
		return getFunctionDAO().findReportTreesByType(reportTypes);
	}

	public Map findReportTreesBySearchCriteria(String[] reportTypes,
			String[] reportSorts, String[] reportIds, String sysId)
			throws Exception {
		// The template reload runs first here too; all four criteria go to the DAO unchanged.
		reloadReportCptFiles();
		return getFunctionDAO().findReportTreesBySearchCriteria(reportTypes,
				reportSorts, reportIds, sysId);
	}

	/**
	 * 判断一个存储过程是否存在Paramter参数 返回替换IN参数的sql
	 * 
	 * @param procName
	 *            ：存储过程的名称
	 * @return sql
	 * @throws ReportException
	 */
	public String generalCallProcSQL(String procName) throws ReportException {
		return getFunctionDAO().generalCallProcSQL(procName);
	}

	/**
	 * 将调用存储过程，将执行的返回结构的等的SQL，包含了本地执行存储过程的代码
	 * 
	 * @param callProcSQL
	 * @param maxRowNum
	 * @return
	 * @throws ReportException
	 */
	public QueryResultMetaData queryForListByProc(String callProcSQL,
			int maxRowNum) throws ReportException {
		return getFunctionDAO().queryForListByProc(callProcSQL, maxRowNum);
	}

	/**
	 * 命名：getAuthoritySQL() 功能说明：获取权限控制的sql语句（权限控制管理定义好的sql+page
	 * parame配置的对应的sql，并根据策略->根据null和有值的条件来确定如果null在对应的数据库中
	 * 的含义（行过滤策略，系统这样定义的，进行统一控制）<br>
	 * 
	 * 注意：这个控制只是对页面的查询按钮触发，表格编号CheckSheet的查询有效
	 */
	public String getAuthoritySQL(String userid, String roleid,
			String defineSql, String fillParameSql, int authorityFilterType,
			boolean isAuthByHasCcid) throws Exception {
		// All arguments, including the filter type and the CCID switch, go unchanged to
		// AuthorityFilterOp, which builds the combined SQL.
		return AuthorityFilterOp.getDataAuthoritySql(userid, roleid,
				defineSql, fillParameSql, authorityFilterType, isAuthByHasCcid);
	}
	
	public Map getTableColMap(String sql) throws SummaryException {
		Map colNameMap = null;
		// Column names are resolved by SummaryTableOperation; a SummaryException from it
		// propagates to the caller.
		colNameMap = SummaryTableOperation.getTableColMap(sql);
		return colNameMap;
	}

	public IXMLAble getServerFile(String label) throws Exception {
		IXMLAble xmlable = null;
		// The base folder is found by resolving a dummy name "file" through the server template
		// path and cutting the path after "cptfile" plus one more character. For example,
		// "/srv/cptfile/file" keeps "/srv/cptfile/" and the label is appended. If "cptfile" is
		// absent, indexOf gives -1 and only the first seven characters are kept.
		String file = ReportTools
				.getServerCptFilePathByFileName("file").getPath();
		int filepath = file.indexOf("cptfile");
		File path = new File(file.substring(0, filepath + 8) + label);
		// The file path uses the raw label, while the reader receives the value that
		// EnumSourceTools.getLabel derives from it.
		xmlable = ReportIO.reportXMLAble(path, EnumSourceTools
				.getLabel(label));
		return xmlable;
	}

	public void saveSeverFile(String label, IXMLAble xmlAble) throws Exception {

		String file = ReportTools
				.getServerCptFilePathByFileName("file").getPath();
		int filepath = file.indexOf("cptfile");
		// This path is derived the same way as in getServerFile, so a save writes to the file that
		// a later getServerFile call with the same label reads.
		File path = new File(file.substring(0, filepath + 8) + label);

		ReportIO.writeReport(xmlAble, path, EnumSourceTools
				.getLabel(label));
		
	}

	public List findAllReportIDsForAttrs(String attrName, String[] attrValues)
			throws Exception {
		// The attribute name and value list go to the DAO unchanged; matching is done there.
		return getFunctionDAO().findAllReportIDsForAttrs(attrName, attrValues);
	}
	
}
