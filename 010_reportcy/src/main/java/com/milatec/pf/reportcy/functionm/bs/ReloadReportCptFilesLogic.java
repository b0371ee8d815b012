/*
 * Loads the server's report files into the database and, where configured, rewrites them with
 * generated cell IDs. reloadCptFile scans the report root and its first-level subfolders. For each
 * file it picks the reports to load and saves them through ReportManagerLogic under every
 * data-source key. At the end it may delete database rows for reports whose file has gone. Before
 * any report is saved, the function records of the first data-source key are rebuilt once from the
 * .func files, guarded by isInser. The session attribute "loadCpt" is FALSE while a reload runs
 * and is set back to TRUE in a finally block.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.service.ibs.IOperationServerReport;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportPathManager;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ibs.IReloadReportCptFiles;
import com.milatec.pf.reportcy.functionm.ibs.IReportManager;
import com.milatec.pf.reportcy.functionm.op.FunctionManager;
import com.milatec.pf.reportcy.functionm.ui.FunctionConfig;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.fr.base.KeyValuePair;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.io.File;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReloadReportCptFilesLogic implements
		IReloadReportCptFiles {
	/**
	 * 系统启动时,是否自动加载.cpt/.bgy文件.
	 */
	private boolean willReLoadCptFiles = false;

	private IOperationServerReport[] operationServerReportArray;

	/**
	 * 系统启动时,是否自动加载.cpt/.bgy文件.
	 */
	public boolean isWillReLoadCptFiles() {
		return willReLoadCptFiles;
	}

	/**
	 * 系统启动时,是否自动加载.cpt/.bgy文件.
	 */
	public void setWillReLoadCptFiles(boolean isReLoadCptFiles) {
		this.willReLoadCptFiles = isReLoadCptFiles;
	}

	/**
	 * Entry point for startup; runs the full reload only when the flag is set, otherwise returns
	 * false without touching files or the database.
	 */
	public boolean autoReloadCptFiles() throws Exception {
		if (willReLoadCptFiles) {
			return reloadCptFile();
		}
		return false;
	}

	/**
	 * 将文件名称数组加入到列表中.
	 */
	private void addNameForList(List nameList, String[] addName) {
		for (int i = 0; i < addName.length; i++) {
			nameList.add(addName[i]);
		}

	}
	/**
	 * Starts false and is set true after reloadCptFile handles its first non-null folder; it is
	 * never reset, so the function rebuild runs at most once per instance.
	 */
	private boolean isInser=false;
	
	/**
	 * Deletes the report-extend rows for the given year key; a FunctionMException is printed and
	 * reported as false instead of being thrown.
	 */
	public boolean deleteReportExtend(String set_year){
		try {
			getFunctionDAO().deleteReportExtendByAll(set_year);
			return true;
		} catch (FunctionMException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	
	/**
	 * Walks the folders from getCptFileFolderNew, where index 0 is the root and null slots stand
	 * for plain files. The result is true unless an exception escapes.
	 */
	public boolean reloadCptFile() throws Exception {
				
		File[] dirs = getCptFileFolderNew();
		List fileNames = new ArrayList();

		// 获得所有的cpt文件.
		try {
		for(int dirIndex=0;dirIndex<dirs.length;dirIndex++){
			File dir =dirs[dirIndex];
		if(dir!=null){
		// A missing folder is created so that listing its report files yields an empty set instead
		// of failing.
		if (!dir.exists()) {
			FileEx.makeDirs(dir);
		}

		String[] fileName = FileEx.getCptFileNames(dir);
		// fileNames grows across folders, so the removal check after the loop sees the files of
		// every folder, not just this one.
		addNameForList(fileNames, fileName);
		// The data sources are fetched again for every folder; their keys act as the year keys
		// passed to the save calls.
		Map dataSources = getFunctionDAO().getDataSources();
		Set set = dataSources.keySet();
		Iterator it = set.iterator();
		boolean isFirst = true;
		SessionUtil.getUserInfoContext().setAttribute("loadCpt", Boolean.FALSE);
		// Selection and saving are driven by the first key only; an empty map means no report of
		// this folder is loaded.
		if(it.hasNext()){
			String set_year = it.next().toString();
			List willBeReloadReportFileName = getWillBeReloadReportFileName(fileName, set_year);
			boolean isUpdate = true;
			int size=willBeReloadReportFileName.size() ; 
			for (int fileIndex=0;fileIndex<size;fileIndex++) {
				// Everything runs for the first data-source key only; a fresh iterator past that key
				// is handed on for each file, and the remaining keys are read inside reloadACptFile.
				KeyValuePair kv = (KeyValuePair)willBeReloadReportFileName.get(fileIndex);
				// reloadACptFile drains the iterator it receives, so each file needs a fresh one
				// that starts just after the first key.
				Iterator restIt = set.iterator();
				restIt.next();
				reloadACptFile(kv, isUpdate, set_year, isFirst, restIt,dirIndex,fileIndex);
				// Collects garbage only for large batches, every 200th file. For example, 450
				// files trigger it at indexes 200 and 400.
				if(size>200){
				if(fileIndex%200==0&&fileIndex>0){
					ReportTools.GC();
				}
				}

			}
			isFirst = false;
		}
		// Set even when the folder had no data sources, so a later folder never reruns the
		// function rebuild.
		isInser=true;
		}
		}
		//根据配置文件中的设置,可能将所有的数据删除
		weatherRemoveExitsCptFileDbDatas(fileNames);
		} finally {
		// Runs in finally so that a failed reload still restores the flag for the session.
		SessionUtil.getUserInfoContext().setAttribute("loadCpt", Boolean.TRUE);
		}
		ReportTools.GC();
		return true;
	}
	/**
	 * 根据配置文件中的设置,删除没有cpt文件的报表的db数据.
	 * @return 不需要删除时返回True,否则返回删除的结果.
	 */
	private boolean weatherRemoveExitsCptFileDbDatas(List fileNames) {
		// Defaults to false; it matters only when the resave property is off.
		boolean isRemoveDbData = PropertiesManager.getBoolean("server.reload.remove_all_db_data_when_cpt_not_exit",false);
		String[] fileName = new String[fileNames.size()];
		for(int i=0;i<fileNames.size();i++){
				fileName[i] = fileNames.get(i).toString();
		}
		// When the resave property is on (the default), rows without a file are always removed.
		// Otherwise they are removed only if the remove property is true, and true is returned
		// without any deletion.
		boolean isSaveCpt = isReSavedReport();
		if(isSaveCpt){
			return removeExitsCptFileDbDatas1(fileName);
		}else{//不需要更新报表,移除没有文件的数据
			if(isRemoveDbData){
				return removeExitsCptFileDbDatas1(fileName);
			}else{
				return true;
			}
		}
		
	}

	private boolean isReSavedReport() {
		return PropertiesManager.getBoolean("server.reload.resave_cpt_genernal_cell_id",true);
	}


	/**
	 * Turns file names into report IDs. A null array is passed on as null rather than as an empty
	 * array.
	 */
	private boolean removeExitsCptFileDbDatas1(String[] fileName) {
		String[] exitReportIDs = null;
		if(fileName!=null){
			exitReportIDs = new String[fileName.length];
			for(int i=0;i<fileName.length;i++){
				exitReportIDs[i] =  ReportTools.parseReportIDByReprotFileName(fileName[i]);
			}
		}
		return isRemoveExitsCptFileDbDatas(exitReportIDs);
	}
	

	
	/**
	 * A SQLException is logged at debug level and counted as success, so the reload still reports
	 * true.
	 */
	private boolean isRemoveExitsCptFileDbDatas(String[] exitReportIDs) {
		try {
			return this.getReportManagerImpl()
					.deleteReportWhenCptNotExists(exitReportIDs);
		} catch (SQLException ex) {
			Log.logger.debug("", ex);
		}
		return true;
	}
	/**
	 * Single-year variant: saves the attributes without a year key and, if resave is on, writes
	 * cell IDs back into the file. Any Throwable is only logged at debug level.
	 */
	private void reloadACptFile(KeyValuePair kv, boolean isUpdate) throws Exception{
		Report report = null;
		File loadCptFile = null;
		try {
			loadCptFile = ReportPathManager
					.getServerCptFilePathByFileName(StringEx.sNull(kv.getValue()));
			report = ReportTools.readReportByPath(loadCptFile);
			String fileReportID = StringEx.sNull(kv.getKey());
			IReportBasicAttr reportBasicAttr = ReportParameterTools.getReportBasicAttr(report,
					fileReportID);
			reportBasicAttr.setReportID(fileReportID);
			this.getReportManagerImpl().saveReportFileNotReload(reportBasicAttr,
					isUpdate, null);
			if (this.isReSavedReport()) {
				// 生成cellID
				CellElementTools.generateCellID(report);
				ReportTools.writeReport(report, loadCptFile,false);
			}
		} catch (Throwable e) {

			Log.logger.debug("自动加载服务器报表出错." + "路径是:"
					+ loadCptFile, e);
	
		} finally {

			// 释放资源.
			if (report != null) {
				try {
					report.clearAllTableData();
					report.removeAllCellElements();
					report = null;
					// Also triggers a collection after each file, which the multi-year variant
					// does not.
					ReportTools.GC();
				} catch (Exception e) {
					Log.logger.error("", e);
				}
			}

		}
	}
	/**
	 * Saves one report under set_year and then under every key left in the iterator. Any Throwable
	 * is logged and swallowed, so one broken file does not stop the surrounding loop.
	 */
	private void reloadACptFile(KeyValuePair kv, boolean isUpdate,
			String set_year, boolean isFirst, Iterator it,int dirIndex,int fileIndex) throws Exception {
		Report report = null;
		File loadCptFile = null;
		try {
			loadCptFile = ReportPathManager
					.getServerCptFilePathByFileName(StringEx.sNull(kv
							.getValue()));

			//是否是编辑状态下保存的空白报表
			boolean isEmpty = false;

			String fileReportID = StringEx.sNull(kv.getKey());
			report = ReportTools.readReportByPath(loadCptFile);
		
			// Only a GroupReport can be flagged empty. Such a report is still written back later
			// even when cell IDs are not regenerated.
			if (report instanceof GroupReport) {
				GroupReport groupReport = (GroupReport) report;
				if(groupReport.isEmpty){
					isEmpty = true;
				}
			}

			// 得到报表基本属性
			IReportBasicAttr reportBasicAttr = ReportParameterTools
					.getReportBasicAttr(report, fileReportID);
			reportBasicAttr.setReportID(fileReportID);
			if (reportBasicAttr instanceof ReportParameterBean) {
				((ReportParameterBean) reportBasicAttr).setFillIndex(true);
			}
			// The cast requires the manager to be a ReportManagerLogic. With any other injected
			// implementation this throws, and the error lands in the catch below.
			ReportManagerLogic temp = ((ReportManagerLogic) this
					.getReportManagerImpl());
			// Only FUNC_FILL reports have their whole serialized content stored; every other type
			// is saved with null content.
			if(ReportTools.getReportType(report).equalsIgnoreCase("FUNC_FILL")){
				temp.saveReportFileNotReload(
						reportBasicAttr, isUpdate, IoUtil.writeReportToByteArray(report),
						set_year);
			}else{
				temp.saveReportFileNotReload(
						reportBasicAttr, isUpdate, null,
						set_year);
			}
			// deleteTemp runs only for the very first file of the root folder, after its save
			// under each year key.
			if(dirIndex==0&&fileIndex==0){
				temp.deleteTemp();
			}
			
			while (it.hasNext()) {
				String set_yearNew = it.next().toString();
				if(ReportTools.getReportType(report).equalsIgnoreCase("FUNC_FILL")){
					temp.saveReportFileNotReload(reportBasicAttr, isUpdate, IoUtil.writeReportToByteArray(report), set_yearNew);
				}else{
					temp.saveReportFileNotReload(reportBasicAttr, isUpdate, null, set_yearNew);
				}
				
				if(dirIndex==0&&fileIndex==0){
					temp.deleteTemp();
				}
			}
			// With resave on, cell IDs are generated and the file is overwritten; with it off,
			// only an empty report is rewritten, unchanged.
			if (this.isReSavedReport()) {
				// 生成cellID
				CellElementTools.generateCellID(report);
				ReportTools.writeReport(report, loadCptFile, false);
			}else {
				if (isEmpty) {
					// 这里不生成报表的cellID.
					ReportTools.writeReport(report, loadCptFile, false);
				}
			}
		} catch (Throwable e) {
		
			Log.logger.error("自动加载服务器报表出错." + "路径是:"
					+ loadCptFile, e);
		} finally {

			// 释放资源.
			if (report != null) {
				try {
					// Clears tables and cells in finally so that a large report is dropped even
					// after a failure.
					report.clearAllTableData();
					report.removeAllCellElements();
					report = null;
				} catch (Exception e) {
					Log.logger.error("", e);
				}
			}

		}
	}
	/**
	 * Stores the bean as the report's XML attribute, writes the report under the path for
	 * savedReportID along with a description file, then renames the source file to the diff-format
	 * name in its own folder.
	 */
	private void saveToNewFile(Report report, IReportBasicAttr bean,
			String savedReportID, File loadCptFile) throws Exception {
		report.setXMLable(bean);

		File newFilePath = ReportTools.getSeverCptFilePath(savedReportID);

		boolean isMakeADescriptionFile = true;
		ReportTools.writeReport(report, newFilePath, isMakeADescriptionFile);
		// 原cpt文件重名为同一路径下, idDiff文件
		String diffFilePath = ReportTools.diffFileFormat.format(new Object[] { loadCptFile
				.getAbsolutePath() });
		File remeNameFilepath = new File(diffFilePath);
		loadCptFile.renameTo(remeNameFilepath);
	}





	/**
	 * Year-less selection: compares the file names against every report ID in the database,
	 * honouring the reload-all property.
	 */
	private List getWillBeReloadReportFileName(String[] fileName)
			throws Exception {

		List dbReportIDList = getReportManagerImpl().findAllReportIDs();
		boolean isRealodAll = PropertiesManager.getBoolean("server.reload.reload_all_cpt_files",
				false);
		List willBeReloadReportName = willBeReloadReportFileName(fileName,
				dbReportIDList, isRealodAll);

		return willBeReloadReportName;
	}
	/**
	 * Copies a parsed function config into a new bean with a freshly generated ID, adding path,
	 * SQL and parameters. A null parameter array becomes an empty list.
	 */
	public static FunctionBean cloneBean(FunctionConfig funcCon){
		 FunctionBean funcBean=new FunctionBean();
		  funcBean.setFuncID(UUIDRandom.generate());
		  funcBean.setFuncName(funcCon.getFuncName());
		  funcBean.setFuncEName(funcCon.getFuncEName());
		  funcBean.setFuncClassify(funcCon.getFuncClassify());
		  funcBean.setFuncRemark(funcCon.getFuncRemark());
		  funcBean.setFuncType(funcCon.getFuncType());
		  funcBean.setSysId(funcCon.getSysId());
		  funcBean.setTempletID(funcCon.getTempletId());
		  funcBean.setNativeFunctionList(funcCon.getNativeFunctionList());
		  funcBean.setIsFuncOrTemplet(funcCon.getIsFuncOrTemplet());
		  funcBean.setPath(funcCon.getPath());
		  funcBean.setSQL(funcCon.getSQL());
		  IParameter[] para = funcCon.getParameters();
		 List paraList = new ArrayList();
         if(para!=null){
         for(int k = 0;k<para.length;k++){
        	 paraList.add(para[k]);
         }
         }
		  funcBean.setParameters(paraList);
		  return funcBean;
		  
	}
	/**
	 * Unlike cloneBean, this keeps the config's own ID and copies no path, SQL or parameters.
	 */
	private FunctionBean cloneNativeBean(FunctionConfig funcCon){
		 FunctionBean funcBean=new FunctionBean();
		  funcBean.setFuncID(funcCon.getFuncId());
		  funcBean.setFuncName(funcCon.getFuncName());
		  funcBean.setFuncEName(funcCon.getFuncEName());
		  funcBean.setFuncClassify(funcCon.getFuncClassify());
		  funcBean.setFuncRemark(funcCon.getFuncRemark());
		  funcBean.setFuncType(funcCon.getFuncType());
		  funcBean.setSysId(funcCon.getSysId());
		  funcBean.setTempletID(funcCon.getTempletId());
		  funcBean.setNativeFunctionList(funcCon.getNativeFunctionList());
		  funcBean.setIsFuncOrTemplet(funcCon.getIsFuncOrTemplet());
		  return funcBean;
		  
	}
	/**
	 * The database IDs are read before any deletion. On the first call only, the year's function
	 * data and report extends are cleared and rebuilt from the .func files.
	 */
	private List getWillBeReloadReportFileName(String[] fileName,String set_year)
			throws Exception {
		ReportManagerLogic temp = ((ReportManagerLogic) this
				.getReportManagerImpl());
		List dbReportIDList = temp.findAllReportIDs(set_year);
		if(!isInser){
			
		temp.deleteAllDataFromFunctionManager(set_year);
		deleteReportExtend(set_year);
		File[] functionFilse=getFuncFileFolder();
		
		StringBuffer sb= new StringBuffer();
			List enames = new ArrayList();
		if(functionFilse!=null){
		for(int  i=0;i<functionFilse.length;i++){
		if (functionFilse[i] != null) {
		      FunctionManager funcmanager = new FunctionManager();
		      // Each .func file is parsed and then deleted, so it is consumed even if the insert
		      // below fails.
		      Object obj = funcmanager.getFactoryBean(functionFilse[i]);
		      functionFilse[i].delete();
		      FunctionBean bean=cloneBean((FunctionConfig) obj);
		      
		      String ename=bean.getFuncEName();
		      boolean isSame=false;
		      // Names are unique across the whole rebuild: a second function whose English name is
		      // already in enames is skipped and its ID is noted in sb. For example, two files
		      // both named A give one insert and one logged ID.
		      for(int j=0;j<enames.size();j++){
		    	  if(enames.get(j)!=null){
		    		  if(enames.get(j).toString().equals(ename)){
		    			  isSame=true;
		    		  }
		    	  }
		      }
		      if(!isSame){
		      FunctionManager serverManaer=new FunctionManager();
		      try{
		      // A function is inserted only when its file was created; a failure is logged and
		      // continue skips its native functions as well.
		      boolean flag=serverManaer.createFuncFileByModel(bean);
		      if(flag){
		    	  enames.add(ename);
		    	  temp.insertDataToFunctionManager(set_year,bean);
		      }
		      }catch(Exception e){
		    	  Log.logger.error("" + functionFilse[i], e);
		    	  continue;
		      }
		      }else{
		    	  sb.append(" "+bean.getFuncID());
		      }
		      isSame=false;
		      List nativeFuncList = bean.getNativeFunctionList();
		      Iterator it=nativeFuncList.iterator();
		      FunctionConfig tempFuncconfig=null;
		      FunctionBean tempBean=null;
		      while(it.hasNext()){
		    	  tempFuncconfig=(FunctionConfig)it.next();		    	
		    	  tempBean=cloneNativeBean(tempFuncconfig);
		    		  // A native function whose sysId or funcType is null or empty inherits it
		    		  // from the parent function.
		    		  if(tempBean.getSysId()==null||tempBean.getSysId().equals("")){
		    			  tempBean.setSysId(bean.getSysId());
		    		  }
		    		  if(tempBean.getFuncType()==null||tempBean.getFuncType().equals("")){
		    			  tempBean.setFuncType(bean.getFuncType());
		    		  }
		    		  ename=tempBean.getFuncEName();
		    		  isSame=false;
		    	      for(int j=0;j<enames.size();j++){
		    	    	  if(enames.get(j)!=null){
		    	    		  if(enames.get(j).toString().equals(ename)){
		    	    			  isSame=true;
		    	    		  }
		    	    	  }
		    	      }
		    	      // Native functions go through the same name check but are only inserted,
		    	      // with no file created.
		    	      if(!isSame){
		    	    	  enames.add(ename);
		    	       temp.insertDataToFunctionManager(set_year,tempBean);
		    	      }else{
		    	    	  sb.append(" "+tempBean.getFuncID());
		    	      }
		    	      
		      }
		      
		}
		
		}
	}
			// Lists the IDs of functions skipped for duplicate names, and only when debug logging
			// is on.
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("由于库中存有相同的ename,以" +
						"下函数没有导入成功" +
						sb.toString());
				Log.logger.debug(txt1
						.toString());
			}
		}
		// Defaults to false, so normally only reports missing from this year's database list are
		// reloaded.
		boolean isRealodAll = PropertiesManager.getBoolean("server.reload.reload_all_cpt_files",
				false);
		List willBeReloadReportName = willBeReloadReportFileName(fileName,
				dbReportIDList, isRealodAll);

		return willBeReloadReportName;
	}

	/**
	 * Returns the root report folder on its own, without its subfolders.
	 */
	private File getCptFileFolder() {
		String cptFilePath = ReportPathManager.getNewVersionCptFolder();
		return new File(cptFilePath);
	}
	private File[] getCptFileFolderNew(){
		String cptFilePath = ReportPathManager.getNewVersionCptFolder();
		File dir = new File(cptFilePath);
		File[] files=dir.listFiles();
		// 目录还不存在时只返回根目录
		if(files==null){
			files=new File[0];
		}
		File[] files_return=new File[files.length+1];
		
		files_return[0]=dir;
		for(int i=0;i<files.length;i++){
			// Plain files leave their slot null; only subdirectories fill slots 1 to n.
			if(files[i].isFile()){
				String str=files[i].getAbsolutePath();
			}else{
				String str=files[i].getPath();
				files_return[i+1]=new File(str);
			}
		}
		return files_return;
	}
	private static String funcFile="func";
	/**
	 * Returns null when the func folder cannot be listed. Entries that are not .func files leave
	 * null slots, which the caller skips.
	 */
	private File[] getFuncFileFolder(){
		String cptFilePath = ReportPathManager.getNewVersionCptFolder();
		File dir = new File(cptFilePath+File.separator+funcFile);
		
		File[] files=dir.listFiles();
		File[] files_return=null;
		if(files!=null){
			files_return=new File[files.length];
		for(int i=0;i<files.length;i++){
			if(files[i].isFile()){
				String str=files[i].getAbsolutePath();
				if(str.endsWith(".func")){
				files_return[i]=new File(str);	
				}
			}
		}}
		return files_return;
	}
	/**
	 * Each pair holds the parsed report ID as key and the file name as value. A null argument
	 * yields an immutable empty list. A file is kept if reload-all is set, or if its ID is not in
	 * dbReportsIdList.
	 */
	private List willBeReloadReportFileName(String[] fileNames,
			List dbReportsIdList, boolean isRealodAll) {
		if (fileNames == null || dbReportsIdList == null) {
			return Collections.EMPTY_LIST;
		}
		List list = new LinkedList();
		for (int i = 0; i < fileNames.length; i++) {
			String reportID = ReportTools
					.parseReportIDByReprotFileName(fileNames[i]);
			KeyValuePair kv = new KeyValuePair();
			kv.setKey(reportID);
			kv.setValue(fileNames[i]);
			// 重新加载所有cpt文件,或只加载数据库中没有的报表.
			if (isRealodAll) {
				list.add(kv);
			} else if (!dbReportsIdList.contains(reportID)) {
				list.add(kv);
			}
		}
		return list;
	}

	/**
	 * Formats sample messages with MessageFormat, including the ID-mismatch text and the
	 * description-file format, and logs them only when debug logging is enabled.
	 */
	public static void main(String[] args) {
			// 变量声明
			int fileCount = 1273;
			String diskName = "MyDisk";
	
			// args is an array of two objects.
			Object[] testArgs = { new Long(fileCount), diskName };
	
			if(Log.isDebugEnabled()){
				
			MessageFormat form = new MessageFormat(
					"The disk \"{1}\" contains {0} file(s).");
			Log.logger.debug(form.format(testArgs));
			String txt = "由于cpt中定义的报表id\"{0}\"和这个cpt文件名称中解析出来的id\"{1}\"不一致,所以这里采用cpt文件中定义的报表id\"{2}\"来保存cpt文件.新保存的cpt文件的名称是\"{3}\".原文件\"{4}\"仍然存在,更名为\"{5}\".";
			testArgs = new Object[] { "fileID", "reportID", "reportID",
					"reportID.cpt", "fileID.cpt", "fileID.cpt.id.diff" };
			form = new MessageFormat(txt);
			Log.logger.debug(form.format(testArgs));
			Log.logger.debug(
					ReportTools.descriptionFileFormat.format(new Object[] {
							"reportID","财务报表" }));
			}
		}

	/** 报表接口. */
	private IReportManager reportManagerImpl = null;

	private FunctionDAO functionDAO;
	/**
	 * Falls back to a new ReportManagerLogic when nothing was injected, and logs that fallback at
	 * debug level.
	 */
	public IReportManager getReportManagerImpl() {
		if (reportManagerImpl == null) {
			reportManagerImpl = new ReportManagerLogic();
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("reportServiceImpl==null,注入有问题.");
				Log.logger.debug(txt1
						.toString());
			}
		}
		return reportManagerImpl;
	}

	/** 报表接口. */
	public void setReportManagerImpl(IReportManager reportManagerImpl) {
		this.reportManagerImpl = reportManagerImpl;
	}

	public IOperationServerReport[] getOperationServerReportArray() {
		return operationServerReportArray;
	}

	public void setOperationServerReportArray(
			IOperationServerReport[] operationServerReportArray) {
		this.operationServerReportArray = operationServerReportArray;
	}

	/**
	 * Created lazily on first use when no DAO has been set.
	 */
	public FunctionDAO getFunctionDAO() {
		if(null==functionDAO){
			functionDAO= new FunctionDAO();
		}
		return functionDAO;
	}

	

}
