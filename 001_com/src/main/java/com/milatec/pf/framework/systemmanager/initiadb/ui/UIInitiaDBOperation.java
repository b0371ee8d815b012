/*
 * Drives a one-click rollover of the database to a new year by running Oracle command-line tools
 * and a remote service bean in a fixed order. Optionally, the current schema is exported with exp
 * and a new user is created and checked; the dump is then imported into it with imp. After that
 * the data source is reconfigured, the cleanup and year-update SQL scripts are downloaded and run
 * through sqlplus, and year and workday values are updated. The DTO, progress observer and log
 * text area are shared state that callers must set before startInitiaDB. A stop flag set from
 * outside is checked only between stages.
 */
package com.milatec.pf.framework.systemmanager.initiadb.ui;

import com.milatec.pf.framework.SysYearOpStatus;
import com.milatec.pf.framework.interfaces.ISysYearOpStatus;
import com.milatec.pf.framework.service.initiadb.InitiaDBTool;
import com.milatec.pf.framework.systemmanager.initiadb.ibs.IInitiaDB;
import com.milatec.pf.reportcy.common.util.ReportBeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.InitiaDBException;
import com.milatec.pf.util.sec.InitiaDBDTO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JTextArea;

import org.springframework.beans.factory.BeanFactory;

/**
 * <p/>
 * 功能: 一键初始化程序执行的核心操作类,主要功能有<br/>
 * 1.dmp文件的导出<br/>
 * 2.数据源连接池的修改<br/>
 * 3.dmp文件的导入<br/>
 * 4.sql脚本的执行<br/>
 * </p>
 */
public class UIInitiaDBOperation {

	/**
	 * Classpath Spring config and bean name that the constructor uses to look up the remote
	 * IInitiaDB service.
	 */
	private final String XML_PATH = "com/milatec/pf/framework/systemmanager/initiadb/conf/initiaDB.xml";

	private final String XML_BEAN = "client.initiaDB";

	private IInitiaDB iInitiaDBService;

	private InitiaDBDTO initiaDBDTO;

	private IIntiaDBProgressObserver intiaDBObserver;

	/**
	 * Set through setStopInitiaDB; a stage that is already running is not interrupted, only the
	 * following stages are skipped.
	 */
	private boolean stopInitiaDB = false;

	public static final String ROOT_PATH = "c:";

	/**
	 * Marker that must appear in the export path, after its first character, before deleteTempFile
	 * removes anything.
	 */
	public static final String INITIA_PATH = "initdb";

	/**
	 * Log file name kept by deleteTempFile and rewritten by writerInitiaLog in the export
	 * directory.
	 */
	public static final String LOG_FILE = "initdb.log";

	private JTextArea logJTA;

	public UIInitiaDBOperation() {
		this.initiaIInitiaDBService();
	}

	/**
	 * Clears the way for the target user before starting. It returns true at once if the user does
	 * not exist or no export/import is requested. Otherwise the service's pool/data-source code
	 * decides: 0 drops the user, 1 deletes the data source and then drops the user, 2 refuses
	 * because another year owns it, and any other code proceeds. Service failures show a dialog
	 * and return false.
	 */
	public boolean validateInitiaDB() throws InitiaDBException {
		try {
			String dbUser = this.initiaDBDTO.getDbNewUser();
			boolean isExist = this.isDBUserExist(dbUser);
			if (!isExist || !this.initiaDBDTO.isExImportdb()) {
				return true;
			}
			switch (this.iInitiaDBService
					.getConnectionPoolAndDataSourceInformation(this.initiaDBDTO)) {
				case 0:
					this.notifyAllChange("正在删除数据库用户:" + dbUser);
					this.dropDBUser(dbUser);
					return true;
				case 1:
					this.notifyAllChange("正在删除数据库用户:" + dbUser);
					if (this.iInitiaDBService
							.deleteServerDataSource(this.initiaDBDTO)) {
						this.dropDBUser(dbUser);
						return true;
					}
					UIIntiaDBTool.showErrorMessage(null, "删除该用户的数据源和连接池失败，请重新检查配置!");
					return false;
				case 2:
					UIIntiaDBTool.showErrorMessage(null,
							"该用户的数据库配置已经被其他年度占用，请返回重新填写用户名!");
					return false;
				default:
					return true;
			}
		} catch (InitiaDBException e) {
			e.printStackTrace();
			UIIntiaDBTool.showErrorMessage(null, "删除用户失败,请检查相关配置之后再使用一键初始化功能!");
		}
		return false;
	}

	/**
	 * Requires initiaDBDTO, the observer and logJTA to be set. On export failure the temp files
	 * are deleted before rethrowing; on import failure they are kept.
	 */
	public void startInitiaDB() throws InitiaDBException {
		//初始化更新之前初始化系统年度操作状态表
		ISysYearOpStatus iSysYearOPStatus = new SysYearOpStatus();
		if (this.initiaDBDTO.isExImportdb()) {
			if (!this.stopInitiaDB) {
				this.notifyAllChange("正在导出当前年度数据库:");
				try {
					this.executeExpImpCommand(this.getExpDBCommand());
					this.writerInitiaLog(false);
				} catch (Exception e) {
					this.deleteTempFile();
					throw new InitiaDBException("INITIA_000010", "导出当前年度数据库失败!",
							e);
				}
			}

			if (!this.stopInitiaDB) {
				this.notifyAllChange("正在创建新年度数据库用户:");
				// The new user is created only after export succeeds, because imp below loads
				// exp.dmp into this user.
				this.iInitiaDBService.createNewDBUser(this.initiaDBDTO);
				this.iInitiaDBService.checkNewDBConnection(initiaDBDTO);
			}

			if (!this.stopInitiaDB) {
				this.notifyAllChange("正在将当前年度数据库导入新年度数据库:");
				try {
					this.executeExpImpCommand(this.getImpDBCommand());
					this.writerInitiaLog(false);
					// 修改系统操作状态表状态
					iSysYearOPStatus.saveSysYearOpStatusByOpId(1, 1);
				} catch (Exception e) {
					throw new InitiaDBException("INITIA_000011",
							"将当前年度的数据库导入新年度用户失败!", e);
				}
			}
		}

		if (!this.stopInitiaDB) {
			this.notifyAllChange("正在配置新年度数据库连接池和数据源:");
			this.iInitiaDBService.modifyServerDataSource(this.initiaDBDTO);
		}

		if (!this.stopInitiaDB) {
			this.notifyAllChange("正在执行清库脚本:");
			// Flag 0 selects the cleanup scripts and flag 1 the year-update scripts. Each batch is
			// downloaded to numbered local files that replace the array entries, then executed in
			// array order.
			String[] sqlFileList = this.iInitiaDBService.getSqlFileList(0);
			if (null != sqlFileList) {
				this.downloadSqlFile(sqlFileList, 0);
				this.executeSqlFile(sqlFileList);
			}
			this.notifyAllChange("正在执行年度更新脚本:");
			sqlFileList = this.iInitiaDBService.getSqlFileList(1);
			if (null != sqlFileList) {
				this.downloadSqlFile(sqlFileList, 1);
				this.executeSqlFile(sqlFileList);
			}

			//修改系统操作状态表状态
			iSysYearOPStatus.saveSysYearOpStatusByOpId(1, 2);

			this.notifyAllChange("正在执行数据库年度和工作日的更新:");
			// Both years are parsed with Integer.parseInt, so non-numeric DTO values throw
			// NumberFormatException here.
			this.iInitiaDBService.update_Year(Integer
					.parseInt(this.initiaDBDTO.getDbYear()), Integer
					.parseInt(this.initiaDBDTO.getDbNewYear()));
			this.iInitiaDBService.update_WorkDay(Integer
					.parseInt(this.initiaDBDTO.getDbNewYear()));
		}

		// Without export/import the existing log is kept and the text area is appended. Otherwise
		// the log is truncated and rewritten with the whole text area, which already holds the
		// earlier stages.
		if (!this.getInitiaDBDTO().isExImportdb()) {
			this.writerInitiaLog(true);
		} else {
			this.writerInitiaLog(false);
		}

		this.deleteTempFile();

	}

	/**
	 * For each name, fetches bytes from the service and writes them to the export directory as
	 * index + ".sql". For example, two scripts become "0.sql" and "1.sql", and the next batch
	 * overwrites the same names. A trailing "exit;" makes sqlplus end after the script instead of
	 * waiting for input.
	 */
	private void downloadSqlFile(String[] sqlFileList, int sqlFlag)
			throws InitiaDBException {
		byte[] fileByte = null;
		String filePath = InitiaDBTool.makeupFileDirectory(this.initiaDBDTO
				.getExpPath(), "");
		String tempPath = "";
		FileOutputStream fos = null;
		BufferedWriter bw = null;
		for (int i = 0; i < sqlFileList.length; i++) {
			String fileName = sqlFileList[i];
			tempPath = filePath + i +
					".sql";
			fileByte = this.iInitiaDBService
					.downloadSqlFile(fileName, sqlFlag);
			try {
				fos = new FileOutputStream(tempPath);
				fos.write(fileByte);
				fos.close();
				bw = new BufferedWriter(new FileWriter(tempPath, true));
				bw.newLine();
				bw.write("exit;");
				bw.close();
			} catch (Exception e) {
				throw new InitiaDBException("INITIA_000014", "写本地文件:" + filePath + "失败!", e);
			}
			// Overwrites the caller's array in place, so executeSqlFile receives local paths
			// rather than service names.
			sqlFileList[i] = tempPath;
			tempPath = "";
		}
	}

	/**
	 * Stops at the first failing script and records status (0, 1) before throwing, so the
	 * remaining scripts are not run.
	 */
	private void executeSqlFile(String[] sqlFileList) throws InitiaDBException {
		String sqlCommand = null;
		for (int i = 0; i < sqlFileList.length; i++) {
			sqlCommand = this.getSqlplusCommand(sqlFileList[i]);
			try {
				this.executeSqlCommand(sqlCommand);
			} catch (Exception e) {
				//执行脚本报错，则修改系统操作状态表状态
				ISysYearOpStatus iSysYearOPStatus = new SysYearOpStatus();
				iSysYearOPStatus.saveSysYearOpStatusByOpId(0, 1);
				throw new InitiaDBException("INITIA_000015", "执行脚本:" + sqlFileList[i] +
								"失败!请检查脚本！再次初始化时请重新导出导入库!", e);
			}
		}
	}

	/**
	 * Deletes every entry in the export directory except the log file, but only when the path
	 * contains "initdb" after its first character; any other path is left untouched.
	 */
	private void deleteTempFile() throws InitiaDBException {
		String path = this.initiaDBDTO.getExpPath();
		if (path.indexOf(INITIA_PATH) > 0) {
			File filePath = new File(path);
			String[] files = filePath.list();
			if (null != files) {
				File tempFile = null;
				for (int i = 0; i < files.length; i++) {
					if (!files[i].equals(LOG_FILE)) {
						tempFile = new File(InitiaDBTool.makeupFilePath(path,
								files[i]));
						if (tempFile.exists()) {
							tempFile.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * Builds " exp user/password@tns file=<expPath>\exp.dmp", which is the same dump path that
	 * getImpDBCommand reads.
	 */
	private String getExpDBCommand() {
		StringBuffer expSb = new StringBuffer(" exp ");
		expSb.append(this.initiaDBDTO.getDbUser()).append("/").append(
				this.initiaDBDTO.getDbPassword()).append("@").append(
				this.initiaDBDTO.getDbTnsName()).append(" file=").append(
				this.initiaDBDTO.getExpPath()).append("\\exp.dmp");
		return expSb.toString();
	}

	/**
	 * fromuser/touser remaps the objects of the current user onto the new user while importing.
	 * For example, fromuser=A touser=B loads A's tables into B.
	 */
	private String getImpDBCommand() {
		StringBuffer impSb = new StringBuffer(" imp ");
		impSb.append(this.initiaDBDTO.getDbNewUser()).append("/").append(
				this.initiaDBDTO.getDbNewPassword()).append("@").append(
				this.initiaDBDTO.getDbTnsName()).append(" fromuser=").append(
				this.initiaDBDTO.getDbUser()).append(" touser=").append(
				this.initiaDBDTO.getDbNewUser()).append(" file=").append(
				this.initiaDBDTO.getExpPath()).append("\\exp.dmp");
		return impSb.toString();
	}

	/**
	 * The second "@" makes sqlplus run the given script file after it logs in as the new user.
	 */
	private String getSqlplusCommand(String filePath) {
		StringBuffer sqlSb = new StringBuffer(" sqlplus ");
		sqlSb.append(this.initiaDBDTO.getDbNewUser()).append("/");
		sqlSb.append(this.initiaDBDTO.getDbNewPassword());
		sqlSb.append("@").append(this.initiaDBDTO.getDbTnsName());
		sqlSb.append(" @").append(filePath);
		return sqlSb.toString();

	}

	/**
	 * Sends each message both to the progress description and to the running log.
	 */
	private void notifyAllChange(String notify) {
		this.intiaDBObserver.notifyDoneDescChanged(notify);
		this.intiaDBObserver.notifyDoneLogChanged(notify);
	}

	/**
	 * Leaves the service null if the factory returns null, which makes every later service call
	 * fail.
	 */
	private void initiaIInitiaDBService() {
		if (null == this.iInitiaDBService) {
			BeanFactory beanFactory = ReportBeanFactoryUtil
					.getBeanFactory(XML_PATH);
			Object bean = beanFactory.getBean(XML_BEAN);
			if (null != bean) {
				this.iInitiaDBService = (IInitiaDB) bean;
			}
		}
	}

	/**
	 * Loads the DTO for the globally set year. It then copies "ipandport" from the client context
	 * if present, so a missing attribute keeps whatever the service returned.
	 */
	public void initiaCurrentDBInformation() throws InitiaDBException {
		String currentYear = Global.getSetYear();
		this.initiaDBDTO = this.iInitiaDBService
				.getCurrentDBInformation(currentYear);
		if (null != Global.clientContext.getAttribute("ipandport")) {
			String ipAndPort = Global.clientContext.getAttribute("ipandport")
					.toString();
			this.initiaDBDTO.setIpAndPort(ipAndPort);
		}
	}

	/**
	 * Loads the DTO lazily. A load failure is swallowed and returns null, which writerInitiaLog
	 * would then dereference.
	 */
	public InitiaDBDTO getInitiaDBDTO() {
		if (null == this.initiaDBDTO) {
			try {
				this.initiaCurrentDBInformation();
			} catch (Exception e) {
				return null;
			}
		}
		return this.initiaDBDTO;
	}

	/**
	 * exp and imp report progress on stderr, so that stream is read and forwarded to the log line
	 * by line. The failure markers match only after the first character of a line. An invalid
	 * username/password line kills the process and stops reading at once. Any failure surfaces as
	 * a bare Exception that the callers wrap.
	 */
	private void executeExpImpCommand(String command) throws Exception {
		Runtime runTime = Runtime.getRuntime();
		Process process = runTime.exec(command);
		BufferedReader br = new BufferedReader(new InputStreamReader(process
				.getErrorStream()));
		String outputLine = null;
		boolean isException = false;
		while ((outputLine = br.readLine()) != null) {
			int expIndex = outputLine.indexOf("导出终止失败");
			int impIndex = outputLine.indexOf("未成功终止导入");
			if (expIndex > 0 || impIndex > 0) {
				isException = true;
			}
			this.intiaDBObserver.notifyDoneLogChanged(outputLine);
			if (outputLine.indexOf("invalid username/password") > 0) {
				isException = true;
				process.destroy();
				break;
			}
		}
		br.close();
		process.getInputStream().close();
		process.getOutputStream().close();
		// Waits for exit after the streams are closed; the exit code itself is not checked.
		process.waitFor();
		if (isException) {
			throw new Exception();
		}
	}

	/**
	 * Forwards sqlplus stdout to the log. The exit status is ignored, so only exec or stream
	 * errors count as failures.
	 */
	private void executeSqlCommand(String sqlplusCommand) throws Exception {
		Runtime runTime = Runtime.getRuntime();
		Process process = runTime.exec(sqlplusCommand);
		BufferedReader br = new BufferedReader(new InputStreamReader(process
				.getInputStream()));
		String line = null;
		while ((line = br.readLine()) != null) {
			this.intiaDBObserver.notifyDoneLogChanged(line);
		}
		process.waitFor();
	}

	public boolean checkConnectionBeforeInitiaDB() throws InitiaDBException {
		return this.iInitiaDBService.checkConnectionBeforeInitiaDB(this.initiaDBDTO);
	}

	public boolean checkMultiDBConnection(InitiaDBDTO initiaDBDTO)
			throws InitiaDBException {
		return this.iInitiaDBService.checkNewDBConnection(this.initiaDBDTO);
	}

	public boolean checkDBUserConnection() {
		try {
			this.iInitiaDBService.checkDBUserConnection(this.initiaDBDTO);
			return true;
		} catch (InitiaDBException e) {
			e.printStackTrace();
			UIIntiaDBTool.showErrorMessage(null, "当前年度数据库连接出错,请重新检查当前年度的用户名称和密码!");
		}
		return false;
	}

	public boolean isDBUserExist(String dbUser) throws InitiaDBException {
		return this.iInitiaDBService.isDBUserExist(dbUser);
	}

	public boolean dropDBUser(String dbUser) throws InitiaDBException {
		return this.iInitiaDBService.dropDBUser(dbUser);
	}

	public void addProgressObserver(IIntiaDBProgressObserver observer) {
		this.intiaDBObserver = observer;
	}

	public boolean isStopInitiaDB() {
		return this.stopInitiaDB;
	}

	public void setStopInitiaDB(boolean stopInitiaDB) {
		this.stopInitiaDB = stopInitiaDB;
	}

	/**
	 * flag false opens the log without append and closes it, which empties it; flag true leaves it
	 * intact. The full text area content is then appended after a newline.
	 */
	private void writerInitiaLog(boolean flag) {
		String path = InitiaDBTool.makeupFileDirectory(this.getInitiaDBDTO()
				.getExpPath(), "");
		String filePath = path + LOG_FILE;
		try {
			new FileOutputStream(filePath, flag).close();
			BufferedWriter bw = new BufferedWriter(new FileWriter(
					path + LOG_FILE, true));
			bw.newLine();
			bw.write(this.logJTA.getText());
			bw.flush();
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setLogJTA(JTextArea logJTA) {
		this.logJTA = logJTA;
	}

	public boolean executeTestTNSCommand() {
		StringBuffer sqlSb = new StringBuffer(" tnsping ");
		sqlSb.append(this.initiaDBDTO.getDbTnsName());
		StringBuffer sb = new StringBuffer("");
		Runtime runTime = Runtime.getRuntime();
		try {
			Process process = runTime.exec(sqlSb.toString());
			BufferedReader br = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String outputLine = null;
			while ((outputLine = br.readLine()) != null) {
				sb.append(outputLine);
				int errorIndex = outputLine.indexOf("Failed to resolve name");
				int errorCIndex = outputLine.indexOf("未能分解名称");

				int tnsIndex = outputLine.indexOf("TNS-03505");
				if (errorIndex >= 0 || errorCIndex >= 0 || tnsIndex >= 0) {
					process.destroy();
					UIIntiaDBTool.showErrorMessage(null,
							"没有从本地数据库中找到该tnsname!请检查后重新输入！");
					return false;
				}
			}
			int userIndex = sb.indexOf("HOST = "
					+ this.initiaDBDTO.getDbHost().trim());
			int sidServerNameIndex = sb.indexOf("SERVICE_NAME = " +
					this.initiaDBDTO.getDbSid().trim());
			int sidNameIndex = sb.indexOf("SID = "
					+ this.initiaDBDTO.getDbSid().trim());
			if (userIndex < 0) {
				UIIntiaDBTool.showErrorMessage(null, "数据库IP地址与本地数据库的tnsname(" +
						this.initiaDBDTO.getDbTnsName() +
						")中HOST的IP不一致!请检查确保一致后重新输入！");
				return false;
			}
			if (sidServerNameIndex < 0 && sidNameIndex < 0) {
				UIIntiaDBTool.showErrorMessage(null, "数据库SID与本地数据库的tnsname(" +
						this.initiaDBDTO.getDbTnsName() +
						")中HOST的SID不一致!请检查确保一致后重新输入！");
				return false;
			}
			return true;
		} catch (IOException e) {
			UIIntiaDBTool.showErrorMessage(null,
					"测试tnsname过程中出现异常!请检查tnsname或者系统的配置！");
			return false;
		}
	}
}
