/*
 * Rebuilds a local database and copies remote tables into it with database command-line tools,
 * which are either run directly or written into a batch file. The static block sets the working
 * folder to sybase under the user's home; run starts every command there, and reCreateDB writes
 * its script into the same folder. createDSNandDB has to run before basedataUpdate, because the
 * migration uses the server and the login that it defines.
 */
package com.milatec.pf.framework.systemmanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class DbSynManager {
	private static String sybaseDir = "";
	private static String recreateFileName = "sybase/createdb.bat";
	static {
		// mkdir creates only this last folder level, and reCreateDB needs the folder to exist
		// before it can create its script.
		sybaseDir = System.getProperties().getProperty("user.home") + "/"
				+ "sybase";
		File f = new File(sybaseDir);
		if (!f.exists()) {
			f.mkdir();
		}
	}
//更新业务库数据
	public static void basedataUpdate(String remoteUser, String pwd, List lstTables) {
		try {
			String prefix = "dbisql -nogui -c \"uid=dba;pwd=sql;dsn=dsn_local\" CALL sa_migrate( 'local', 'remoteServer',";
			// For table Sys_user and user dev, the command ends with 'Sys_user', 'dev', NULL, 1,
			// 1, 1 ). The try encloses the loop, so the first failure skips the remaining tables.
			String suffix = ", '" + remoteUser + "', NULL, 1, 1, 1 )";
			for (int i = 0; i < lstTables.size(); i++) {
				String oneTable = prefix + "'" + lstTables.get(i) + "'" + suffix;
				run(oneTable);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
//本地数据库重建
	public static void createDSNandDB(String remoteUser, String pwd) {
		try {
			String dsnlocal = "dbdsn -w dsn_local -y -c \"uid=DBA;pwd=SQL;dbf="
					+ "sybase.db" + ";eng=sybase;dbn=v60c";
			// The order matters: the engine stops before its files are deleted, and the DSN and
			// the new database exist before dbisql connects through dsn_local. The remote server
			// is created before the login that names it. del is a shell command, so it is started
			// through cmd /c.
			run("dbstop");// 终止数据库引擎
			run("cmd /c del /f sybase.db");// 删除数据库文件
			run("cmd /c del /f sybase.log");
			run(dsnlocal);
			run("dbinit -p 8192 sybase.db");// 创建一个数据库实例
			run(
							"dbisql -nogui -c \"uid=dba;pwd=sql;dsn=dsn_local\"  create server remoteServer  class 'oraodbc' using 'dsn_remote'");
			run(
							"dbisql -nogui -c \"uid=dba;pwd=sql;dsn=dsn_local\" create externlogin dba to remoteServer REMOTE LOGIN "+ remoteUser
									+ " IDENTIFIED BY '" + pwd + "'");// 创建连接
			run(
							"dbisql -nogui -c \"uid=dba;pwd=sql;dsn=dsn_local\" GRANT DBA,CONNECT TO local IDENTIFIED BY local");


		} catch (Exception ex) {
			ex.printStackTrace();
			// The failure is rethrown unchecked so that the caller knows the rebuild did not
			// finish.
			throw new RuntimeException(ex);
		}
	}

	private static void run(String command) throws IOException, InterruptedException {
		// Splitting on whitespace ignores quotes, so quote characters stay inside the tokens.
		// Closing stdin and draining the merged output stop the child from waiting for input or
		// blocking on a full pipe. The exit value is never read.
		ProcessBuilder pb = new ProcessBuilder(command.split("\\s+"));
		pb.directory(new File(sybaseDir));
		pb.redirectErrorStream(true);
		Process p = pb.start();
		try {
			p.getOutputStream().close();
			InputStream in = p.getInputStream();
			byte[] buf = new byte[4096];
			while (in.read(buf) != -1) {
			}
			p.waitFor();
		} finally {
			p.destroy();
		}
	}

	/**
	 * Writes the rebuild steps into createdb.bat without running them, followed by one migration
	 * line per table and a final engine start. The file is deleted and created anew so that only
	 * the current script remains. del is written plainly because the batch interpreter runs it
	 * itself.
	 */
	public static void reCreateDB(String remoteUser, String pwd, List lstTables) {
		String userhome = System.getProperties().getProperty("user.home");
		String recreateFilePath = userhome + "/" + recreateFileName;
		File file = new File(recreateFilePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		PrintWriter out;

		try {
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
					file)));
			out.println("@echo off");
			out.println();
			out.println("echo 1.Create a New Dest Database");

			String dsnlocal = "dbdsn -w dsn_local -y -c \"uid=DBA;pwd=SQL;dbf="
					+ "sybase.db" + ";eng=sybase;dbn=v60c";

			out.println("dbstop");// 终止数据库引擎
			out.println("del /f sybase.db");// 删除数据库文件
			out.println("del /f sybase.log");
			out.println(dsnlocal);
			out.println("dbinit -p 8192 sybase.db");// 创建一个数据库实例
			out.println();

			out.println("echo 2.Create remote Server");
			out.println("dbisql -nogui -c \"uid=dba;pwd=sql;dsn=dsn_local\"  create server remoteServer  class 'oraodbc' using 'dsn_remote'");
			out.println();
			out.println("echo 3.Create External Login");
			out.println("dbisql -nogui -c \"uid=dba;pwd=sql;dsn=dsn_local\" create externlogin dba to remoteServer REMOTE LOGIN "
					+ remoteUser + " IDENTIFIED BY '" + pwd + "'");// 创建连接
			out.println();
			out.println("echo 4.Create Local User who have migrate tables");
			out
					.println("dbisql -nogui -c \"uid=dba;pwd=sql;dsn=dsn_local\" GRANT DBA,CONNECT TO local IDENTIFIED BY local");
			out.println();
			out.println("echo 5.USE sa_migrate migrate remote database tables");
			String prefix = "dbisql -nogui -c \"uid=dba;pwd=sql;dsn=dsn_local\" CALL sa_migrate( 'local', 'remoteServer',";
			String suffix = ", '" + remoteUser + "', NULL, 1, 1, 1 )";
			for (int i = 0; i < lstTables.size(); i++) {
				String oneTable = prefix + "'" + lstTables.get(i) + "'" + suffix;
				out.println(oneTable);
			}
			out.println();
			out.println("dbeng9 -c 128M -gp 8192 -n sybase sybase.db -n v60c");


			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static void main(String[] args) throws Exception {
		List lst = new ArrayList();
		lst.add("Sys_user");
		lst.add("sys_app");
		DbSynManager.reCreateDB("dev", "1", lst);
	}

}
