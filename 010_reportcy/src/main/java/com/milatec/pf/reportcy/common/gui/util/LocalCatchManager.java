/*
 * Keeps per-report local settings in XML files and in a static cache of LocalCatchBean objects
 * keyed by file name. load finds the file, falling back to a user-ID name, and reads it, and
 * readXML stores each parsed bean in the cache. getLocalCatchBean returns the cached bean and
 * calls load on a miss. save merges the report into the stored bean and writes it back. Import
 * copies a file in and drops its cache entry, and export writes the loaded bean to another path.
 * Most operations set the inherited report ID first, because readXML and writeXML throw without
 * it.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.gui.util.local.AbstractXMLFileManager;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.base.XMLable;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.io.File;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * <p>
 * 本地记录每个工作簿的文件属性（列宽，行高等等）
 * </p>
 */
public class LocalCatchManager extends AbstractXMLFileManager implements
		ILocalCatchManagerInterface {
	/**
	 * <p>
	 * 没有reportID和reportType时使用的默认构造器
	 * </p>
	 */
	public LocalCatchManager() {
		//---初始化父类
		super(null, null);
	}

	/**
	 * Set only by save(report, 1) and reset in its finally block; while it is true, save skips
	 * parseDataByReport.
	 */
	private boolean isImport=false;

	/**
	 * Non-null only while load(reportID, reportType) runs readXMLFile, so readXML keys the bean by
	 * the type being loaded.
	 */
	private String readingReportType;
	/**
	 * <p>
	 * 传递参数的时候使用该构造器
	 * </p>
	 * @param reportID
	 * @param reportType
	 */
	public LocalCatchManager(String reportID, String reportType) {
		//---初始化父类
		super(reportID, reportType);
	}
	
	/**
	 * Static, so every manager shares it; keys are getFileName results, so one report ID and type
	 * pair maps to one bean.
	 */
	private static final Map localCatchBeanMap = new HashMap();
	


	/**
	 * 得到文件名字
	 */
	public String getFileName(String reportID,String reportType) {		
		// The same name serves both as the file name on disk and as the cache key.
		StringBuffer buffer = new StringBuffer();
		buffer.append(ReportTools.getLocalCatchFileName(reportID,reportType));
		buffer.append(".xml");
		return buffer.toString();
	}

	public static void main1(String[] args) {


			Report report=new GroupReport();
			report.setColumnWidth(1,100.0);
			ILocalCatchManagerInterface local = new LocalCatchManager("id", "type");
			local.save(report);
			
		}
	/**
	 * Reads a bean for one ID, applies it to a fresh report, saves under a second ID, and reads
	 * that ID back to compare.
	 */
	public static void main(String[] args) {
		//读取文件
		ILocalCatchManagerInterface	manager=new LocalCatchManager("id", "type");
		
		
		String reportID = "9B1F27";
		LocalCatchBean bean = manager.getLocalCatchBean(reportID);
		StringEx.printClassValue("read1:",bean);
		
		//模拟另存为修改
		//修改一下reportID
		String reportID2=reportID+"_B";
		GroupReport report=new GroupReport();
		bean.update(report);
		ReportTools.getReportParameterBean(report,reportID2);
		manager.save(report);	

		//--------验证----------//
		LocalCatchBean bean2 = manager.getLocalCatchBean(reportID2);
		StringEx.printClassValue("read2:",bean2);
		
	}
	public static void main2(String[] args) {
		ILocalCatchManagerInterface local = new LocalCatchManager("id", "type");
		
		Report report = new GroupReport();
		ReportParameterBean bean1 = new ReportParameterBean();
		bean1.setReportID("E7ED11AE");
		report.setXMLable(bean1);
		local.load(report);		
		LocalCatchBean bean = local.getLocalCatchBean(bean1.getReportID());
		
		if(Log.isDebugEnabled()) {
			StringBuffer message = new StringBuffer();
			message.append("report").append(report).append("\n");
			message.append("column=").append(
					StringEx.asList(bean.getReportColumnWidth())).append("\n");
			message.append("row=").append(
					StringEx.asList(bean.getReportRowHeight())).append("\n");
			Log.logger.debug(message.toString());
			Log.logger.debug(bean);
		}
	}
	
	
	/**
	 * 读取本地文件，并应用到工作簿
	 */
	public void load(Report report) {
		if (report == null) {
			return;
		}
		// ID and type come from the report's parameter bean; the loaded bean then writes its
		// stored settings into the report.
		ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(report);
		String reportID = reportParameterBean.getReportID();
		String reportType = reportParameterBean.getReportType();

		LocalCatchBean localCatchBean = load(reportID, reportType);
		localCatchBean.update(report);
	}


	
	private void write(String reportID,String reportType) {
		//往文件里边写属性
		String path = getFilePath(getFileName(reportID,reportType));
		File file = getReportPropFile(path);
		// writeXML throws when the report ID is empty, so the ID must be set before writing.
		setReportID(reportID);
		writeXMLFile(file);		
	}
	public void write(String reportID,String reportType,XMLable xmalable) {
		//往文件里边写属性
		String path = getFilePath(getFileName(reportID,reportType));
		File file = getReportPropFile(path);
		setReportID(reportID);
		writeXMLFile(file,xmalable);		
	}

	/**
	 * The type comes from the manager's own type, not from a report.
	 */
	public LocalCatchBean load(String reportID) {
		if (StringEx.isEmpty(reportID))
			return null;
		this.setReportID(reportID);
		String reportType = getReportType();
		return load(reportID, reportType);
	}

	/**
	 * <p>
	 * 读取本地文件属性；文件不存在时改用“用户ID_报表ID”的文件名
	 * </p>
	 */
	public LocalCatchBean load(String reportID, String reportType) {
		if (StringEx.isEmpty(reportID))
			return null;
		this.setReportID(reportID);
		//往文件里边读属性
		String fileName=getFileName(reportID,reportType);
		String filePath = getFilePath(fileName);
		File file=null;
		file = new File(filePath);
		// With user ID u1 and report ID A1, a missing typed file falls back to u1_A1.xml. When
		// that is missing too, the typed path is used through getReportPropFile.
		if (!file.exists()) {//存在，直接用，不存在，用...
			String fileName2=getFileName_UserIDReportID(reportID);
			String filePath2 = getFilePath(fileName2+".xml");
			file = new File(filePath2);
			if (!file.exists()) {
				file=null;
			}
		}
		if(file==null){			
			file = getReportPropFile(filePath);
		}		
		readingReportType = reportType;
		readXMLFile(file);
		readingReportType = null;
		// The result comes from the cache, so if nothing was stored during the read, whatever bean
		// was already cached is returned, such as the empty placeholder from getLocalCatchBean.
		return getLocalCatchBean(reportID, reportType);
	}




	
	public void readXML(Element element) {		
		String reportID=getReportID();
		if (StringEx.isEmpty(reportID)) {
			throw new NullPointerException("reportID不能为null.");
		}
		LocalCatchBean bean = new LocalCatchBean();
		bean.readXML(element);
		// Uses the type being loaded, or the manager's reportType field otherwise.
		String fileName = getFileName(reportID,readingReportType != null ? readingReportType : reportType);	
		localCatchBeanMap.put(fileName, bean);
	}

	public void writeXML(PrintWriter writer) {	
		//---reportID
		String reportID=getReportID();
		if (StringEx.isEmpty(reportID)) {
			throw new NullPointerException("reportID不能为null.");
		}
		// Writes the cached bean for the manager's current ID and type; getLocalCatchBean loads it
		// from disk first when it is not cached.
		getLocalCatchBean(reportID,getReportType()).writeXML(writer);
	}
	
	
	

	public void save(Report report) {
		if (report == null) {
			return;
		}
		ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(report);
		String reportID = reportParameterBean.getReportID();
		String reportType = reportParameterBean.getReportType();
		// Loads the stored bean first so settings the report does not supply are kept. During
		// save(report, 1), isImport is true, and that save writes the stored bean without
		// parsing the report.
		LocalCatchBean bean = load(reportID, reportType);
		if(!isImport)
			bean.parseDataByReport(report); 
		write(reportID,reportType,bean);
	}
	
	public void saveNoReportData(Report report) {
		if (report == null) {
			return;
		}
		ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(report);
		String reportID = reportParameterBean.getReportID();
		String reportType = reportParameterBean.getReportType();
		// Writes the bean already cached for this ID without reading any data from the report.
		write(reportID,reportType);
	}




	/**
	 * <p>
	 * 导出某一个工作簿的属性
	 * </p>
	 * <p>
	 * 得到该工作簿之前要加载一下当前的数据
	 * </p>
	 */
	public boolean exportReportLocalSetting(String targetPath, Report report) {
		// 读取到内存中
		load(report);
		// Writes the just-loaded bean to the target file; the result is true whenever no exception
		// is thrown.
		File file = getReportPropFile(targetPath);
		writeXMLFile(file);
		// 导出到目标文件
		return true;
	}

	/**
	 * <p>
	 * 导出某一个工作簿的属性
	 * </p>
	 */
	public boolean exportReportLocalSetting(String targetPath, String reportID) {
		// 读取到内存中
		load(reportID);
		File file = getReportPropFile(targetPath);
		writeXMLFile(file);
		return true;
	}
	
	/**
	 * 导入工作簿的属性
	 */
	public boolean importLocalSetting(File fileSrc, Report report)
			throws Exception {
		String reportID = ReportTools.getReportID(report);
		return importLocalSetting(fileSrc, reportID);
	}
	
	/**
	 * 导入工作簿的属性
	 */
	public boolean importLocalSetting(File fileSrc, String reportID)
			throws Exception {
		if (StringEx.isEmpty(reportID))
			return false;
		//准备拷贝的文件路径
		String fileName = getFileName(reportID, reportType);
		String path = getFilePath(fileName);
		File fileTarget = getReportPropFile(path);
		//拷贝过去(会覆盖原先的)
		FileEx.copy(fileSrc,fileTarget);
		// Drops the cached bean so that the next getLocalCatchBean reads the copied file instead
		// of the old values.
		localCatchBeanMap.remove(fileName);
		return true;
	}

	public LocalCatchBean getLocalCatchBean(String reportID) {
		return getLocalCatchBean(reportID, getReportType());
	}

	public LocalCatchBean getLocalCatchBean(String reportID, String reportType) {
		if (StringEx.isEmpty(reportID))
			return null;
		String fileName = getFileName(reportID,reportType);
		LocalCatchBean bean = (LocalCatchBean) localCatchBeanMap.get(fileName);
		// The empty placeholder is stored before load because load ends by calling this method,
		// and finding the entry stops the recursion. Trace: a miss stores the empty bean, load
		// reads the file, the inner call hits the map, and the outer call returns whatever readXML
		// stored or else the placeholder.
		if (null == bean) {
			bean = new LocalCatchBean();
			localCatchBeanMap.put(fileName, bean);
			//并读取文件到内存
			load(reportID, reportType);
			bean = (LocalCatchBean) localCatchBeanMap.get(fileName);
		}
		return bean;
	}

	/**
	 * <p>
	 * regDefault 未使用，直接保存。
	 * </p>
	 */
	public void save(Report report, boolean regDefault) {
		save(report);
	}
	
	public void save(Report report, int index) {
		// Only index 1 turns on import mode; any other value acts like save(report).
		if(index==1)
			isImport=true;
		try {
			save(report);
		} finally {
			isImport=false;
		}
	}

	public LocalCatchBean load() {
		return load(this.getReportID());
	}

	public void save(LocalCatchBean localCatchBean) {
		//往文件里边写属性
		String path = getFilePath(getFileName(reportID,reportType));
		File file = getReportPropFile(path);
		setReportID(reportID);
		writeXMLFile(file,localCatchBean);	
	}
	
	/**
	 * 得到文件名字
	 */
	private String getFileName_UserIDReportID(String reportID) {				
		//---获取用户ID
		String userID =ReportTools.getUserID(); 
		StringBuffer buffer = new StringBuffer();
		buffer.append(userID);
		buffer.append("_");
		buffer.append(reportID);
		return buffer.toString();
	}

}
