/*
 * Creates a single LogInstance on first use; it holds the "com.milatec" log4j logger and
 * configures log4j from log4j_cy_report.properties, or from built-in defaults when that resource
 * cannot be loaded. Configuration picks a level, either the root category or the first com.milatec
 * logger entry, and then rewrites the R appender's File value. On a server that value is the
 * configured name or a timestamped debug name. On a client it becomes a path inside a log folder
 * under the client home. getLog hands out the shared logger after configuration.
 */
package com.milatec.pf.reportcy.common.util.log;

import com.milatec.pf.reportcy.common.util.ClassLoaderUtil;
import com.milatec.pf.reportcy.common.util.DateEx;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.util.Global;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * 
 * Log 的 单态模式.<br/>
 * Log 的配置见 log4j 的配置文件<callLog> log4j_cy_report.properties
 * </callLog>. <br/>
 * 
 */
public class LogInstance {
	private static LogInstance Instance; // 单态模式
	
	/**
	 * Static, so configuration runs only while this is still null, even if more instances are
	 * built.
	 */
	private static Logger logger = null;

	//用于多级别的文件日志,DEBUG及INFO级别用多个文件
	/**
	 * 是否在INFO级别使用多个日志文件,用于调试,正式发行版本应关闭这个属性
	 * 
	 * <b>开启这个属性后,每次配置日志都会在log文件夹下新建一个以时间命名的文件日志,
	 * 所以开启这个属性必会造成log文件夹的文件很多</b>
	 * 
	 */
	public static final String KEY_IS_MULTI_LOGFILE_ON_INFO_LEVEL="IS_MULTI_LOGFILE_ON_INFO_LEVEL";
	private final static String KEY_LOG_FILE_PATH="log4j.appender.R.File";
	private final static String KEY_LOG_ROOT_CATEGORY="log4j.rootCategory";
	private final static String KEY_LOG_LOGGER="log4j.logger.com.milatec";
	public final static String PATH_NAME="log";
	private final static String LOG_FILE_NAME="logInfoMessage.log";
	// 构造函数
	protected LogInstance() {
		if (logger == null) {
			try {
				// If getLogger throws, the root logger is used instead and configuration still
				// goes ahead.
				logger = Logger.getLogger("com.milatec");
			} catch (Exception e) {
				e.printStackTrace();
				logger = Logger.getRootLogger();
			}
			
			configuratorLog();
		}
	}
	
	/**
	 * Built-in defaults are used only when the resource is missing or loading throws IOException.
	 */
	private Properties getLogProp(){
		Properties properties=null;
		InputStream in=null;
		try{
			properties =  new Properties();
			in=ClassLoaderUtil.getResourceAsStream("log4j_cy_report.properties",LogInstance.class.getClass());
			if(in==null){
				throw new IOException("log4j_cy_report.properties not found");
			}
			// When loading fails, the defaults replace the whole set, so no partly loaded entries
			// are kept.
			properties.load(in);
		}catch(IOException ex){
			properties=getDefaultLogProperty();
		}finally{
			if(in!=null){
				try{
					in.close();
				}catch(IOException e){
				}
			}
		}
		return properties;
	}

	/**
	 * 配置日志参数,配置中未指定文件时默认将日志文件输出到 logInfoMessage.log 文件
	 */
	private void configuratorLog() {
		Properties properties=getLogProp();
		
		String path=null;
		String fileName=properties.getProperty(KEY_LOG_FILE_PATH);
		if(StringEx.isEmpty(fileName)){
			fileName=LOG_FILE_NAME;
		}
		// The level value is a full log4j entry such as "INFO, stdout, R"; later code only tests
		// whether it contains INFO or DEBUG.
		String level=properties.getProperty(KEY_LOG_ROOT_CATEGORY);
		// The first key starting with log4j.logger.com.milatec overrides the root-category
		// level. Keys are lower-cased first, so case does not matter. Properties iteration order
		// is unspecified, so with several such keys the winner is not fixed.
		Iterator it=properties.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry en=(Map.Entry)it.next();
			String key=StringEx.sNull(en.getKey()).toLowerCase();
			if(key.startsWith(KEY_LOG_LOGGER)){
				level=StringEx.sNull(en.getValue());
				break ;
			}
		}
		// On a server the File value stays a bare or timestamped name, while a client always gets
		// a full path under its own home.
		if(IS.isRunInServer()){
			String name=getDebugFileName(level);
			// For example, with level "DEBUG, stdout" and the multi-file switch on, a name of the
			// form yyyy_MM_dd_HH_mm_ss.log replaces the configured file name.
			properties.setProperty(KEY_LOG_FILE_PATH,StringEx.isEmpty(name)?fileName:name);
		}else{
			// 对于客户端环境而言
			path=getClientLogPath(fileName, level);
			System.out.println("客户端的日志的路径是:"+path);
			properties.setProperty(KEY_LOG_FILE_PATH,path);
		}
		// Applies the properties to the global log4j configuration, which affects every logger in
		// the process and not only this one.
		PropertyConfigurator.configure(properties);
	}


	/**
	 * 得到客户端日志路径.<br/>
	 * 客户端的日志全部存放于 客户端目录下的 log 子目录下.
	 * 
	 * @param fileName
	 *            日志文件名
	 * @param level
	 *            日志级别
	 * @return 客户端日志文件路径
	 */
	private String getClientLogPath(String fileName,String level) {
		// The log folder is created before the file name is appended, so the directory exists
		// before log4j opens the file; for example, this yields
		// <clientHome>/log/logInfoMessage.log when no debug name applies.
		StringBuffer str=new StringBuffer();
		str.append(ReportTools.getClientHome()).append(File.separator)
				.append(PATH_NAME);
		String path = str.toString();
		FileEx.makeDirs(path);
		//获取多级别debug文件名
		String debugName=getDebugFileName(level);
		str.append(File.separator);
		if(StringEx.isEmpty(debugName)){
			str.append(fileName);
		}else{
			str.append(debugName);
		}
		return str.toString();
	}
	
	
	/**
	 * Returns null unless the level is non-empty, the switch is true (it defaults to false), and
	 * the upper-cased level contains INFO or DEBUG. For example, "warn, R" gives null, while
	 * "info, stdout" gives a name stamped to the second, so two configurations within one second
	 * share a file.
	 */
	protected String getDebugFileName(String level){
		StringBuffer str=null;
		if(!StringEx.isEmpty(level) && PropertiesManager.getBoolean(KEY_IS_MULTI_LOGFILE_ON_INFO_LEVEL,false)){
			
			level=level.toUpperCase();
			if(StringUtils.contains(level,"INFO") || StringUtils.contains(level,"DEBUG")){
				str=new StringBuffer();
				// 以当前时间命名日志文件
				str.append(DateEx.getDateStringByFormat("yyyy_MM_dd_HH_mm_ss")).append(".log");
				return str.toString();
			}
		}
		return null;
	}

	/**
	 * Configures log4j directly from the resource URL after printing environment flags. On any
	 * exception it falls back to the defaults and prints every default property.
	 */
	private void configuratorLogBak() {
		URL resource=ClassLoaderUtil.getResource("log4j_cy_report.properties", getClass());
		try {
			if(IS.isOnlyRunInPF()){
				System.out.println(IS.isOnlyRunInPF());
			}
			if(IS.isRunInServer()){
				System.out.println(IS.isRunInServer());
			}
			System.out.println("Global.getWebPath()"+Global.getWebPath());
			System.out.println("Global.getWebPath()"+Global.getServerUrl());
			PropertyConfigurator.configure(resource);
			System.out.println("已经从 配置文件中读取,配置了 log4j 日志.");
		} catch (Exception e) {
			// 如果发生异常,直接通过默认的方式获取日志的定义...
			e.printStackTrace();
			
			Properties properties=getDefaultLogProperty();
			PropertyConfigurator.configure(properties);

			System.out.println("系统读取配置表的log信息出错，直接调用系统的默认数据了:\n如下:");
			Enumeration em = properties.propertyNames();
			while (em.hasMoreElements()) {
				String propName = (String)em.nextElement();
				String propValue = (String)properties.get(propName);
				System.out.println(propName + " = " + propValue);
			}
		}
	}
	
	/**
	 * The defaults send INFO and above to the console and to a rolling logInfoMessage.log file,
	 * capped at 10000KB per file with up to 100 backups.
	 */
	private Properties getDefaultLogProperty(){
		Properties properties = new Properties();
		properties.put("log4j.appender.stdout",
				"org.apache.log4j.ConsoleAppender");
		properties.put("log4j.appender.R.File",
				LOG_FILE_NAME);
		properties.put("log4j.appender.R.MaxFileSize", "10000KB");

		properties.put("log4j.category.your.category.name", "WARN");
		properties.put("log4j.appender.R.layout",
				"org.apache.log4j.PatternLayout");
		properties.put("log4j.appender.R.MaxBackupIndex", "100");
		properties.put("log4j.appender.R.layout.ConversionPattern",
				"[%-5p] %d{yyyy-MM-dd HH:mm:ss,SSS} method:%l%n%m%n");

		properties.put("log4j.appender.stdout.layout.ConversionPattern",
				"%5p [%t] (%F:%L) - %m%n");
		properties.put("log4j.appender.stdout.layout",
				"org.apache.log4j.PatternLayout");
		properties.put("log4j.appender.R",
				"org.apache.log4j.RollingFileAppender");
		properties.put("log4j.rootCategory", "INFO, stdout, R");
		
		return properties;
	}

	public Logger getLog() {
		return logger;
	}

	/**
	 * If the constructor throws, the exception is printed and null is returned, and the next call
	 * tries again.
	 */
	public static LogInstance getInstance() {
		try {
			if (Instance == null) {
				Instance = new LogInstance();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return Instance;
	}
}
