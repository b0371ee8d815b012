/*
 * Works out the server's base folder, derives the report (cpt) and function folders under it, maps
 * report and template IDs to file names, resolves those names to files, and reads reports from
 * them. getServerBaseFile computes the base once and keeps it in serverBaseFilePath.
 * getNewVersionCptFolder and getFuncFolder append fixed subpaths to that base and keep their own
 * results. The file resolvers check that a name stays inside its folder, try the direct path, and
 * then search one level of subfolders. The readers hand the chosen File to ReportTools for
 * parsing.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.fr.report.Report;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ReportPathManager {

	/**
	 * 公共模块的资源文件名称
	 */
	public final static String PUBLIC_FILE_NAME = "public-context.xml";

	/**
	 * 返回默认的路径
	 */
	public final static String DEFAULT_ROOT_FOLDER = "c:/";

	public final static String WEB_INF = "WEB-INF";

	/**
	 * Built with File.separator because getServerBaseFile1 matches it against a java.io.File path,
	 * which uses the platform separator.
	 */
	private final static String WEB_INF_LIB = WEB_INF
			+ File.separator + "lib";

	private final static String WEB_INF_CLASSES = WEB_INF
			+ File.separator + "classes";

	private final static String BIN =  new StringBuffer("bin")
	.toString();


	/**
	 * 是否转移老版本的cpt文件到新年本的路径下
	 */
	private static boolean isMoveOldVersionCptFileToNewVersionFilePath = true;

	/**
	 * Calling getNewVersionCptFolder triggers the whole base-folder resolution and its debug
	 * logging.
	 */
	public static void main(String[] args) {
		getNewVersionCptFolder();
	}

	static {
		// The move runs at class load only when the flag is false, and its result then sets the
		// flag to true.
		if (!isMoveOldVersionCptFileToNewVersionFilePath) {
			isMoveOldVersionCptFileToNewVersionFilePath = moveOldVersiCptFilesToNewVersionFilePath();
		}
	}

	/**
	 * Moves two old locations into the base folder: "cptfile" relative to the working directory,
	 * then the fixed c:/cptfile. Each move handles its own errors, so the second runs even if the
	 * first fails.
	 */
	private static synchronized boolean moveOldVersiCptFilesToNewVersionFilePath() {
		// 面板报表存储路径
		File old = getOldCptSavePath();
		String newDirectory = getServerBaseFile();
		moveOldVersiCptFilesToNewVersionFilePath(old, newDirectory);
		// 双击打开的报表存储路径
		old = new File("c:/cptfile");
		moveOldVersiCptFilesToNewVersionFilePath(old, newDirectory);
		return true;
	}

	/**
	 * Failures from FileEx.move are logged with both paths and not rethrown, and the method
	 * returns true either way, so the real move result only shows in the debug log.
	 */
	private static boolean moveOldVersiCptFilesToNewVersionFilePath(File old,
			String newDirectory) {
		try {
			boolean is = false;
			is = FileEx.move(old, newDirectory);
			if (Log.isDebugEnabled()) {
				StringBuffer TXT = new StringBuffer();
				TXT.append("旧版本的cpt文件已经挪到新版本的文件夹下!").append(is).append("\n");
				TXT.append("旧版本路径:").append(old).append("\n");
				TXT.append("新版本路径:").append(getNewVersionCptFolder());
				Log.logger.debug(TXT);
			}
		} catch (Exception ex) {
			StringBuffer TXT = new StringBuffer();
			TXT.append("旧版本路径:").append(old).append("\n");
			TXT.append("新版本路径:").append(getNewVersionCptFolder());;
			Log.logger.error(TXT, ex);
		}
		return true;
	}

	/**
	 * 新版本存储cpt文件夹的路径
	 */
	private static String serverCptFolder = null;
	private static String serverFuncFolder = null;

	/**
	 * The result is computed once and reused. The base and "cptfile" are joined with no separator,
	 * so this relies on the base ending in one. getServerBaseFile1 and getServerBaseFile2 cut the
	 * path just before WEB-INF or bin, and the default is "c:/", which gives for example
	 * "c:/cptfile".
	 */
	public static String getNewVersionCptFolder() {
		if (null == serverCptFolder) {
			StringBuffer sb = new StringBuffer();
			sb.append(getServerBaseFile());
			sb.append("cptfile");
			serverCptFolder = sb.toString();
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append("getNewVersionCptFolder()=").append(serverCptFolder);
				Log.logger.debug(txt.toString());
			}
		}
		return serverCptFolder;
	}

	/**
	 * Same lazy scheme as getNewVersionCptFolder, cached separately in serverFuncFolder; the base
	 * "/app/" gives "/app/cptfile/func".
	 */
	public static String getFuncFolder() {
		if (null == serverFuncFolder) {
			StringBuffer sb = new StringBuffer();
			sb.append(getServerBaseFile());
			sb.append("cptfile/func");
			serverFuncFolder = sb.toString();
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append("getNewVersionCptFolder()=").append(serverFuncFolder);
				Log.logger.debug(txt.toString());
			}
		}
		return serverFuncFolder;
	}

	/**
	 * 获取Server端的cpt文件路径
	 * 
	 * @param reportID
	 * @return
	 * @throws IOException
	 */
	public static File getSeverCptFilePath(String reportID) throws IOException {
		// For example, ID "R01" becomes "R01.cpt", which is then resolved inside the cpt folder
		// and its first-level subfolders.
		String fileName = getCptFileName(reportID);// 获取cpt文件名称
		return getServerCptFilePathByFileName(fileName);
	}

	/**
	 * Lists the entry names of a folder given relative to the cpt folder. Returns null when the
	 * path leaves that folder, when it cannot be made canonical, or when it is not a directory.
	 * File.list can also return null on an I/O error.
	 */
	public static String[] getServerSummaryReportCptFileNames(
			String modelFilePath) {
		String[] fileList = null;
		StringBuffer sb = new StringBuffer();
		String serverCptFolder = getNewVersionCptFolder();
		sb.append(serverCptFolder);
		sb.append(File.separator);
		sb.append(modelFilePath);
		File file = new File(sb.toString());
		try {
			// Checked before listing so a modelFilePath such as "../.." cannot list folders
			// outside the cpt folder.
			if (!isInsideFolder(serverCptFolder, file)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		if (file.isDirectory()) { // 判断文件是否是目录
			fileList = file.list();
		}
		return fileList;
	}

	/**
	 * 由报表ID转化成cpt文件名字
	 * 
	 * @param reportID
	 *            报表ID
	 * @return
	 */
	public static String getCptFileName(String reportID) {
		StringBuffer sb = new StringBuffer();
		sb.append(reportID);
		sb.append(".").append("cpt");
		return sb.toString();
	}

	/**
	 * 从File中读取报表
	 * 
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static Report readSummaryReportByPath(File file) throws Exception {
		// Unlike readReportByPath, this always applies versionConversion and does not set a report
		// ID.
		if (null == file) {
			return null;
		}
		Report report = null;
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			report = ReportTools.readReprotByStream(fileInputStream);
			ReportTools.versionConversion(report);// 兼容新老版本format
		} catch (SAXParseException spe) {
			StringBuffer sb = new StringBuffer(spe.toString());
			sb.append("\n  Line number: " +
					spe.getLineNumber());
			sb.append("\nColumn number: " +
					spe.getColumnNumber());
			sb.append("\n Public ID: " +
					spe.getPublicId());
			sb.append("\n System ID: " +
					spe.getSystemId());
			sb.append("\n path: " + file
					+ "\n");
			Log.logger.error(sb.toString());
			throw spe;
		} catch (SAXException se) {
			throw se;
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Runs on success and on failure, so the stream is closed in both cases; an
			// IOException from close propagates to the caller.
			if (fileInputStream != null) {
				fileInputStream.close();
			}
			fileInputStream = null;
		}
		return report;
	}

	/**
	 * 得到cpt文件在Server端的路径
	 * 
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static File getServerCptFilePathByFileName(String fileName)
			throws IOException {
		// 多个文件夹 fileName=原文件名称
		if (isMultiPathName(fileName)) {
		}
		// Lookup order: the direct path under the cpt folder, then a case-insensitive name match
		// in each immediate subfolder, where the first match wins. If neither matches, the
		// non-existent direct path is returned, so callers must check exists() themselves.
		StringBuffer sb = new StringBuffer();
		// 到新版本目录下去查找
		String serverCptFolder = getNewVersionCptFolder();
		sb.append(serverCptFolder);
		sb.append(File.separator);
		sb.append(fileName);
		File file = new File(sb.toString()).getAbsoluteFile();
		// Canonical paths are compared before any existence check, so a name like "../x.cpt"
		// raises IOException instead of being looked up.
		if (!isInsideFolder(serverCptFolder, file)) {
			throw new IOException("文件路径不在cpt目录下: " + fileName);
		}
		boolean findFileFlag = false;
		// 判断文件是否存在
		if (file.exists()) {
			if (Log.isDebugEnabled()) {
				StringBuffer message = new StringBuffer();
				message.append("cpt保存的路径:").append(file.getAbsolutePath());
				Log.logger.debug(message.toString());
			}
			return file;
		}
		File summaryfile = null;
		// 获取汇总模型存储目录
		File cptFile = new File(serverCptFolder);
		if (cptFile.isDirectory()) { // 判断文件是否是目录
			String[] cptFileList = cptFile.list();
			// 汇总模型存储路径
			if (null != cptFileList && cptFileList.length > 0) {
				// Only one level deep is searched. File.list gives no guaranteed order, so if two
				// subfolders hold the same name, which one is returned depends on the listing.
				for (int i = 0; i < cptFileList.length; i++) {
					// 先将存储路径拼装完整
					File sumFile = new File(serverCptFolder + File.separator +
							cptFileList[i]);
					// 如果就拼好的路径是文件夹
					if (sumFile.isDirectory()) {
						// 继续解析拼好的路径下的文件/夹
						String[] sumFileList = sumFile.list();
						if (null != sumFileList && sumFileList.length > 0) {
							for (int j = 0; j < sumFileList.length; j++) {
								// Compared against the whole fileName. A name containing a
								// separator, such as "a/b.cpt", never equals a bare entry name, so
								// only the direct path can serve it.
								if (sumFileList[j].equalsIgnoreCase(fileName)) {
									summaryfile = new File(serverCptFolder +
													File.separator +
													cptFileList[i] +
													File.separator +
													sumFileList[j])
											.getAbsoluteFile();
									findFileFlag = true;
									if (Log.isDebugEnabled()) {
										StringBuffer message = new StringBuffer();
										message.append("cpt保存的路径:").append(
												summaryfile.getAbsolutePath());
										Log.logger.debug(message.toString());
									}
									break;
								}
							}
						}
						if (findFileFlag) {
							break;
						}
					}
				}
			}
		}

		// Returning the unresolved direct path keeps the result non-null even when nothing exists.
		if (summaryfile == null) {
			return file;
		}
		return summaryfile;
	}
	
	/**
	 * Same resolution as getServerCptFilePathByFileName, but rooted at getFuncFolder, with its own
	 * containment error message and no path in the debug branch.
	 */
	public static File getServerFuncFilePathByFileName(String fileName)
			throws IOException {
		// 多个文件夹 fileName=原文件名称
		if (isMultiPathName(fileName)) {
		}
		StringBuffer sb = new StringBuffer();
		// 到新版本目录下去查找
		String serverCptFolder = getFuncFolder();
		sb.append(serverCptFolder);
		sb.append(File.separator);
		sb.append(fileName);
		File file = new File(sb.toString()).getAbsoluteFile();
		if (!isInsideFolder(serverCptFolder, file)) {
			throw new IOException("文件路径不在func目录下: " + fileName);
		}
		boolean findFileFlag = false;
		// 判断文件是否存在
		if (file.exists()) {
			if (Log.isDebugEnabled()) {
			}
			return file;
		}
		File summaryfile = null;
		// 获取汇总模型存储目录
		File cptFile = new File(serverCptFolder);
		if (cptFile.isDirectory()) { // 判断文件是否是目录
			String[] cptFileList = cptFile.list();
			// 汇总模型存储路径
			if (null != cptFileList && cptFileList.length > 0) {
				for (int i = 0; i < cptFileList.length; i++) {
					// 先将存储路径拼装完整
					File sumFile = new File(serverCptFolder + File.separator +
							cptFileList[i]);
					// 如果就拼好的路径是文件夹
					if (sumFile.isDirectory()) {
						// 继续解析拼好的路径下的文件/夹
						String[] sumFileList = sumFile.list();
						if (null != sumFileList && sumFileList.length > 0) {
							for (int j = 0; j < sumFileList.length; j++) {
								if (sumFileList[j].equalsIgnoreCase(fileName)) {
									summaryfile = new File(serverCptFolder +
													File.separator +
													cptFileList[i] +
													File.separator +
													sumFileList[j])
											.getAbsoluteFile();
									findFileFlag = true;
									if (Log.isDebugEnabled()) {
										StringBuffer message = new StringBuffer();
										message.append("cpt保存的路径:").append(
												summaryfile.getAbsolutePath());
										Log.logger.debug(message.toString());
									}
									break;
								}
							}
						}
						if (findFileFlag) {
							break;
						}
					}
				}
			}
		}

		if (summaryfile == null) {
			return file;
		}
		return summaryfile;
	}

	/**
	 * 判断是否多路径文件名
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isMultiPathName(String fileName) {
		// Null gives false. Any backslash or forward slash gives true: "sub/a.cpt" and
		// "sub\\a.cpt" are true, and "a.cpt" is false.
		if (fileName != null) {
			// 文件路径中包含windows下的文件路径分隔符
			if (StringUtils.contains(fileName, '\\')) {
				return true;
			}
			// 文件路径中包含linux下的文件路径分隔符
			else if (StringUtils.contains(fileName, "/")) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 判断文件是否位于指定目录(含子目录)之内
	 */
	private static boolean isInsideFolder(String folder, File file)
			throws IOException {
		// Canonical paths resolve ".." and symbolic links, so "cptfile/../x" counts as outside.
		String base = new File(folder).getCanonicalPath();
		String target = file.getCanonicalPath();
		if (target.equals(base)) {
			return true;
		}
		// The trailing separator stops a sibling such as "/srv/cptfile2" from matching the base
		// "/srv/cptfile" by plain prefix; the folder itself is accepted by the equality test
		// above.
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.startsWith(prefix);
	}

	/**
	 * 根据文件路径,返回文件名称
	 * 
	 * @param multiFilePath
	 * @return
	 */
	public static String getFileNameByMultiFilePath(String multiFilePath) {
		if (isMultiPathName(multiFilePath)) {
		}
		return null;
	}

	/**
	 * 得到服务器端公共资源文件路径（jar in war）
	 * 
	 * @return
	 */
	public static String getServerBaseFile2() {
		// Locates public-context.xml through the ReportTools class.
		URL url = ClassLoaderUtil.getResource(PUBLIC_FILE_NAME,
				ReportTools.class);
		// Missing resource gives "c:/", which getServerBaseFile treats as a failed lookup.
		if (url == null) {
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append("url==null,返回默认值了.").append(DEFAULT_ROOT_FOLDER);
				Log.logger.debug(txt.toString());
			}
			return DEFAULT_ROOT_FOLDER;
		}

		String path = url.getPath();
		// 获取url前缀
		int prefixIndex = -1;
		// URL paths always use "/", so the marker is built with "/" rather than File.separator.
		// For example, "/app/WEB-INF/classes/public-context.xml" cuts to "/app/".
		String prefix = new StringBuffer("").append(WEB_INF).append("/")
				.append("classes").append("/").append(PUBLIC_FILE_NAME)
				.toString();
		prefixIndex = path.indexOf(prefix);
		// Falls back to a bin/ layout: "/proj/bin/public-context.xml" gives "/proj/".
		if (prefixIndex == -1) {
			String prefix1 = BIN + "/" +
					PUBLIC_FILE_NAME;
			prefixIndex = path.indexOf(prefix1);
		}

		if (prefixIndex == -1) {
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append("prefixIndex == -1,返回默认值了.").append(
						DEFAULT_ROOT_FOLDER);
				Log.logger.debug(txt.toString());
			}
			return DEFAULT_ROOT_FOLDER;
		}
		// Only "%20" is decoded, so other percent-escapes stay in the returned path.
		String tmp = path.substring(0, prefixIndex);

		// 转换可能存在的列入带空格的路径，这里目前只处理了空格情况，待扩充
		tmp = StringEx.replace(tmp, "%20", " ");
		if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
			txt.append("").append(tmp);
			Log.logger.debug(txt.toString());
		}
		return tmp;
	}

	/**
	 * 得到服务器端公共资源文件路径（jar in war）
	 * @return
	 */
	private static String getServerBaseFile1() {
		String resourceName = "reportcy.properties";
		
		// offapplication-context.xml
		if(IS.isOfflineApplication()){
			resourceName = "offapplication-context.xml";
		}else{
			resourceName = "application-context.xml";
		}
		// When the mode-specific context file is absent, public-context.xml is tried before giving
		// up.
		URL url = ClassLoaderUtil.getResource(resourceName,
				ReportPathManager.class);
		if (url == null) {
			resourceName = "public-context.xml";
			url = ClassLoaderUtil.getResource(resourceName,
					ReportPathManager.class);
		}
		if (url == null) {
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append("resourceName =").append(resourceName).append("url==null,返回默认值了.").append(DEFAULT_ROOT_FOLDER);
				Log.logger.debug(txt.toString());
			}
			return DEFAULT_ROOT_FOLDER;
		}
		// 拿出父目录
		File parentFile = FileEx.getParentFolder(url.getPath());
		if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
			txt.append("parentFile =").append(parentFile);
			Log.logger.debug(txt.toString());
			}
		if (parentFile == null) {
			return DEFAULT_ROOT_FOLDER;
		}
		String path = parentFile.getPath();
		if (path == null) {
			return DEFAULT_ROOT_FOLDER;
		}
		// 获取url前缀
		int prefixIndex = -1;

		if (prefixIndex == -1) {
			// The markers are tried in order: WEB-INF/lib, then WEB-INF/classes, then bin. The
			// first marker found decides where the path is cut.
			prefixIndex = path.indexOf(WEB_INF_LIB);
		}
		if (prefixIndex == -1) {
			prefixIndex = path.indexOf(WEB_INF_CLASSES);
		}
		if (prefixIndex == -1) {
			// A separator is appended so a trailing "bin" still matches as a whole path element.
			// For example, "/proj/bin" becomes "/proj/bin/", "/bin/" is found at index 5, and the
			// cut at 6 yields "/proj/".
			int binIndex = (path + File.separator).indexOf(File.separator + BIN
					+ File.separator);
			prefixIndex = binIndex == -1 ? -1 : binIndex + 1;
		}
		if (prefixIndex == -1) {
			return DEFAULT_ROOT_FOLDER;
		}
		String tmp = path.substring(0, prefixIndex);

		// 转换可能存在的列入带空格的路径，这里目前只处理了空格情况，待扩充
		tmp = FileEx.converPercent20ToABlank(tmp);
		return tmp;
	}


	/**
	 * 得到服务器端公共资源文件路径
	 * 
	 * @return
	 */
	public static String getServerBaseFile() {
		// Recomputed while the cache is null or empty. The session web path is used first;
		// otherwise the resource-based lookups run. The result is cached and is the root under
		// which the cpt and func folders are built.
		if(serverBaseFilePath==null||"".equalsIgnoreCase(serverBaseFilePath)){
			String tmp = SessionUtil.getWebPath();
			if (StringEx.isEmpty(tmp)) {
				tmp = getServerBaseFile1();
				if (Log.isDebugEnabled()) {
					StringBuffer txt = new StringBuffer();
					txt.append("getServerBaseFile1()解析jar方式 =").append(tmp);
					Log.logger.debug(txt.toString());
				}
				
				// "c:/" is the default that getServerBaseFile1 returns on failure, so an equal
				// value means the second lookup is tried.
				if (DEFAULT_ROOT_FOLDER.equals(tmp)) {
					tmp = getServerBaseFile2();
					if (Log.isDebugEnabled()) {
						StringBuffer txt = new StringBuffer();
						txt.append("getServerBaseFile2()原来的方式 =").append(tmp);
						Log.logger.debug(txt.toString());
					}
				}
				if (Log.isDebugEnabled()) {
					StringBuffer txt = new StringBuffer();
					txt.append("getServerBaseFile()=").append(tmp).append("\n");
					Log.logger.debug(txt.toString());
				}
			} else {
				// Keeps everything before WEB-INF, so "/app/WEB-INF/" becomes "/app/".
				int index = tmp.indexOf(WEB_INF);
				tmp = tmp.substring(0, index);
			}
			// 转换可能存在的列入带空格的路径，这里目前只处理了空格情况，待扩充
			tmp = StringEx.replace(tmp, "%20", " ");
			serverBaseFilePath=tmp;
		}
		return serverBaseFilePath;
	}
	
	private static String serverBaseFilePath=null;

	/**
	 * 获得老版本的报表存档路径
	 * 
	 * @return
	 */
	private static File getOldCptSavePath() {
		// A relative path, so it is resolved against the process working directory when made
		// absolute.
		StringBuffer sb = new StringBuffer();
		sb.append("cptfile");
		sb.append(File.separator);
		return new File(sb.toString()).getAbsoluteFile();
	}

	/**
	 * 读取报表
	 * 
	 * @param file
	 * @param isVersionConversion
	 * @return
	 * @throws Exception
	 */
	public static Report readReportByPath(File file,
			boolean isVersionConversion) throws Exception {
		// Null file gives null. The stream is closed in finally whether or not reading succeeds.
		if (null == file) {
			return null;
		}
		Report report = null;
		FileInputStream fileInputStream = null;

		try {
			fileInputStream = new FileInputStream(file);
			report = ReportTools.readReprotByStream(fileInputStream);

			// The report ID is parsed from the bare file name by ReportTools and written into the
			// report's basic attributes, except for reports of type "RSTATIC". This is done before
			// the optional version conversion.
			String fileName = FileEx.getFileName(file.getAbsolutePath());
			String reportID = ReportTools
					.parseReportIDByReprotFileName(fileName);
			IReportBasicAttr bean = ReportParameterTools.getReportBasicAttr(
					report, null);

			// 获取报表类型
			String reportType = new ReportTools().getReportType(report);
			// 获取报表ID
			if (!reportType.equals("RSTATIC")) {
				bean.setReportID(reportID);
			}

			if (isVersionConversion) {
				ReportTools.versionConversion(report);// 兼容新老版本format
			}
		} catch (SAXParseException spe) {
			// Same diagnostic logging and rethrow as readSummaryReportByPath.
			StringBuffer sb = new StringBuffer(spe.toString());
			sb.append("\n  Line number: " +
					spe.getLineNumber());
			sb.append("\nColumn number: " +
					spe.getColumnNumber());
			sb.append("\n Public ID: " +
					spe.getPublicId());
			sb.append("\n System ID: " +
					spe.getSystemId());
			sb.append("\n path: " + file
					+ "\n");
			Log.logger.error(sb.toString());
			throw spe;
		} catch (SAXException se) {
			throw se;
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (fileInputStream != null) {
				fileInputStream.close();
			}
			fileInputStream = null;
		}
		return report;
	}
	
	
	/**
	 * 
	 * 从模版库读取报表
	 * 
	 * @param reportTemplateID
	 * @return
	 */
	public static Report readReportTemplateByID(String reportTemplateID)
			throws Exception {
		// 得到模板库管理路径
		File path = getSeverReportTemplateFilePath(reportTemplateID);

		// Parsing is delegated to ReportTools.readReportByPath rather than this class's
		// readReportByPath.
		Report report = ReportTools.readReportByPath(path);// 读取模版
		return report;
	}

	/**
	 * 由报表模板ID转化成文件名字
	 * 
	 * @param reportTemplateID
	 *            报表模板ID
	 * @return
	 */
	public static String getReportTemplateFileName(String reportTemplateID) {
		StringBuffer sb = new StringBuffer();
		sb.append(reportTemplateID);
		// Appends REPORT_TEMPLATE_PREFIX as the extension: ID "T1" gives "T1.TEMPL".
		sb.append(".").append(ReportPathManager.REPORT_TEMPLATE_PREFIX);
		return sb.toString();
	}

	/**
	 * 得到Server端的报表模板文件路径
	 * 
	 * @return
	 * @throws IOException
	 */
	public static File getSeverReportTemplateFilePath(String reportID)
			throws IOException {

		// Template files are resolved exactly like cpt files, including the containment check and
		// the subfolder search.
		String fileName = getReportTemplateFileName(reportID);
		return getServerCptFilePathByFileName(fileName);
	}

	/**
	 * 报表模板前缀
	 */
	public static final String REPORT_TEMPLATE_PREFIX = "TEMPL";
}
