/*
 * Checks and installs the local database and its driver files for offline use. checkDll and
 * checkDbModel test files under dbDir by existence and size, with no content check.
 * downloadDbModel writes the database file from five parts fetched through OffDownLoadDbAndDriver.
 * downloadDll writes six library files into the Windows directory and a driver file into dbDir,
 * then writes a .reg file that defines an ODBC data source pointing at those two files and imports
 * it silently with regedit. Both download methods move the progress bar of the FProgressBarDlg
 * they are given.
 */
package com.milatec.pf.offline.client.bo;

import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.framework.offservice.OffDownLoadDbAndDriver;
import com.milatec.pf.util.JnlpEntryUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class DBFileDownloadBO {
	private String dbDir;

	/**
	 * Package-private, so only classes in this package can create it.
	 */
	DBFileDownloadBO(String dbDir) {
		this.dbDir = dbDir;
	}

	/**
	 * 验证dll是否存在
	 * 
	 */
	public boolean checkDll() {
		File dir = new File(dbDir);
		if (!dir.exists()) {
			return false;
		}

		File dbdriver = new File(dbDir + "/dbodbc9.dll");
		if (!dbdriver.exists()) {
			return false;
		}
		// The driver must match this exact byte length; downloadDll rewrites it under the same
		// condition, so a file that passes here is never downloaded again.
		if (dbdriver.length() != 598016) {
			return false;
		}
		return true;
	}

	/**
	 * 验证数据库是否存在
	 * 
	 */
	public boolean checkDbModel() {
		File dir = new File(dbDir);
		if (!dir.exists()) {
			return false;
		}
		File dbdriver = new File(dbDir + "/sybase.db");
		if (!dbdriver.exists()) {
			return false;
		}
		// Only a minimum size is required. downloadDbModel uses the same threshold to skip
		// downloading, so the two methods agree on what counts as present.
		if (dbdriver.length() < 1632256) {
			return false;
		}
		return true;
	}

	/**
	 * 下载数据库
	 * 
	 * @param dlg
	 *            进度条对话框
	 */
	public void downloadDbModel(FProgressBarDlg dlg) {

		OffDownLoadDbAndDriver offDownLoad = new OffDownLoadDbAndDriver();
		File dir = new File(dbDir);
		if (!dir.exists()) {
			// mkdir creates only the last directory level, so dbDir's parent must already exist.
			dir.mkdir();
		}
		File dbfile = new File(dbDir + "/sybase.db");
		File dbfilelog = new File(dbDir + "/sybase.log");
		FileOutputStream out = null;
		try {
			if (!dbfile.exists()) {

				// Whenever a new database file is created, any .log file beside it is deleted too.
				dbfile.createNewFile();
				if (dbfilelog.exists()) {
					dbfilelog.delete();
				}
			} else if (dbfile.length() >= 1632256) {
				return;
			} else {
				dbfile.delete();

				dbfile.createNewFile();

				if (dbfilelog.exists()) {
					dbfilelog.delete();
				}
			}
			dlg.getProgressbar().setValue(10);
			out = new FileOutputStream(dbfile);
			byte[] buf = null;

			// The five parts are written in order 1 to 5 into one stream, and the progress bar
			// moves 10, 20, 40, 60, 80, 100.
			buf = offDownLoad.getDbFile(1);

			out.write(buf);
			dlg.getProgressbar().setValue(20);

			buf = offDownLoad.getDbFile(2);
			out.write(buf);
			dlg.getProgressbar().setValue(40);

			buf = offDownLoad.getDbFile(3);
			out.write(buf);
			dlg.getProgressbar().setValue(60);
			buf = offDownLoad.getDbFile(4);
			out.write(buf);
			dlg.getProgressbar().setValue(80);

			buf = offDownLoad.getDbFile(5);
			out.write(buf);
			dlg.getProgressbar().setValue(100);

		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e2) {
			}
			// A failed transfer removes the partial file, so checkDbModel reports it missing and
			// the next call starts over.
			dbfile.delete();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {

			}
		}
		return;
	}

	/**
	 * 下载六个DLL文件
	 * 
	 * @param dlg
	 *            进度条对话框
	 */
	public void downloadDll(FProgressBarDlg dlg) {
		OffDownLoadDbAndDriver offDownLoad = new OffDownLoadDbAndDriver();
		String libhome = JnlpEntryUtil.getWinDir();
		dlg.getProgressbar().setValue(5);
		File system32 = new File(libhome + "/system32");
		String dblgzh9path = libhome + "/system32/dblgzh9.dll";
		String dblgen9path = libhome + "/system32/dblgen9.dll";
		File system = null;
		// The two language libraries go to system32, or to system when that is absent. When
		// neither directory exists, nothing is written and the data-source step below never runs.
		if (!system32.exists()) {
			system = new File(libhome + "/system");
			if (!system.exists()) {
				System.out.println("系统Windows目录存在问题");
				return;
			} else {
				dblgzh9path = libhome + "/system/dblgzh9.dll";
				dblgen9path = libhome + "/system/dblgen9.dll";
			}
		}
		File dblgzh9 = new File(dblgzh9path);

		File dblgen9 = new File(dblgen9path);
		File dbctrs9 = new File(libhome + "/dbctrs9.dll");

		// This variable refers to dbjodbc9.dll. The dbodbc9.dll driver is handled separately
		// further down, inside dbDir.
		File dbodbc9 = new File(libhome + "/dbjodbc9.dll");

		File dbeng9 = new File(libhome + "/dbeng9.exe");
		File dbserv9 = new File(libhome + "/dbserv9.dll");

		FileOutputStream out = null;
		FileOutputStream out2 = null;
		FileOutputStream out3 = null;
		FileOutputStream out4 = null;
		FileOutputStream out5 = null;
		FileOutputStream out6 = null;

		try {
			// A stream is opened only for a file that is missing or has the wrong size. A null
			// stream means the existing file is kept and its download is skipped below.
			if (!dbctrs9.exists()) {
				dbctrs9.createNewFile();
				out = new FileOutputStream(dbctrs9);
			} else {
				if (dbctrs9.length() != 212992) {
					dbctrs9.delete();
					dbctrs9.createNewFile();
					out = new FileOutputStream(dbctrs9);
				}
			}
			if (!dbodbc9.exists()) {
				dbodbc9.createNewFile();
				out2 = new FileOutputStream(dbodbc9);
			} else {
				if (dbodbc9.length() != 237568) {
					dbodbc9.delete();
					dbodbc9.createNewFile();
					out2 = new FileOutputStream(dbodbc9);
				}
			}

			if (!dbeng9.exists()) {
				dbeng9.createNewFile();
				out3 = new FileOutputStream(dbeng9);
			} else {
				if (dbeng9.length() != 73728) {
					dbeng9.delete();
					dbeng9.createNewFile();
					out3 = new FileOutputStream(dbeng9);
				}
			}

			if (!dbserv9.exists()) {
				dbserv9.createNewFile();
				out4 = new FileOutputStream(dbserv9);
			} else {
				if (dbserv9.length() != 3674112) {
					dbserv9.delete();
					dbserv9.createNewFile();
					out4 = new FileOutputStream(dbserv9);
				}
			}

			if (!dblgzh9.exists()) {
				dblgzh9.createNewFile();
				out5 = new FileOutputStream(dblgzh9);
			} else {
				if (dblgzh9.length() != 356352) {
					dblgzh9.delete();
					dblgzh9.createNewFile();
					out5 = new FileOutputStream(dblgzh9);
				}
			}

			if (!dblgen9.exists()) {
				dblgen9.createNewFile();
				out6 = new FileOutputStream(dblgen9);
			} else {
				if (dblgen9.length() != 638976) {
					dblgen9.delete();
					dblgen9.createNewFile();
					out6 = new FileOutputStream(dblgen9);
				}
			}
			dlg.getProgressbar().setValue(10);

			byte[] buf2 = null;

			if (out != null) {
				buf2 = offDownLoad.getDbctrs9();
				out.write(buf2);
				dlg.getProgressbar().setValue(15);
			}
			if (out2 != null) {
				buf2 = offDownLoad.getDbjodbc9();
				out2.write(buf2);
				dlg.getProgressbar().setValue(20);
			}

			if (out3 != null) {
				buf2 = offDownLoad.getDbeng9();
				out3.write(buf2);
				dlg.getProgressbar().setValue(25);
			}
			if (out4 != null) {
				// The server library arrives in four parts, appended in order to one stream.
				buf2 = offDownLoad.getserv9(1);
				out4.write(buf2);
				dlg.getProgressbar().setValue(35);
				buf2 = offDownLoad.getserv9(2);
				out4.write(buf2);
				dlg.getProgressbar().setValue(45);
				buf2 = offDownLoad.getserv9(3);
				out4.write(buf2);
				dlg.getProgressbar().setValue(55);
				buf2 = offDownLoad.getserv9(4);
				out4.write(buf2);
				dlg.getProgressbar().setValue(60);
			}
			if (out5 != null) {
				buf2 = offDownLoad.downDblgzh9();
				out5.write(buf2);
				dlg.getProgressbar().setValue(65);
			}

			if (out6 != null) {
				buf2 = offDownLoad.downDblgen9();
				out6.write(buf2);
				dlg.getProgressbar().setValue(75);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (out2 != null) {
					out2.close();
				}
				if (out3 != null) {
					out3.close();
				}
				if (out4 != null) {
					out4.close();
				}
				if (out5 != null) {
					out5.close();
				}
				if (out6 != null) {
					out6.close();
				}
			} catch (Exception e) {

			}
		}

		File dir = new File(dbDir);
		if (!dir.exists()) {
			dir.mkdir();
		}

		File dbdriver = new File(dbDir + "/dbodbc9.dll");
		out2 = null;
		try {
			if (!dbdriver.exists()) {
				dbdriver.createNewFile();
				out2 = new FileOutputStream(dbdriver);
			} else {
				// Same exact length as checkDll, so after a successful write checkDll returns
				// true.
				if (dbdriver.length() != 598016) {
					dbdriver.delete();
					dbdriver.createNewFile();
					out2 = new FileOutputStream(dbdriver);
				}
			}
			dlg.getProgressbar().setValue(80);
			if (out2 != null) {
				byte[] buf2 = offDownLoad.getDbDriver();
				out2.write(buf2);
				dlg.getProgressbar().setValue(90);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out2 != null) {
					out2.close();
				}
			} catch (Exception e) {
			}
		}

		PrintWriter writer = null;

		try {
			// The registry file is recreated on every call, whatever it held before.
			File regfile = new File(dbDir + "/localdsn.reg");
			if (regfile.exists()) {
				regfile.delete();
				regfile.createNewFile();
			} else {
				regfile.createNewFile();
			}
			dlg.getProgressbar().setValue(95);

			writer = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(regfile)));
			writer.println("Windows Registry Editor Version 5.00");
			writer
					.println("[HKEY_CURRENT_USER\\SOFTWARE\\ODBC\\ODBC.INI\\dsn_local]");
			writer.println("\"AutoStop\"=\"Yes\"");
			writer.println("\"Compress\"=\"No\"");

			// 把路径中的反斜杠换成正斜杠
			String path = "";
			// Turns backslashes into forward slashes one segment at a time: with "C:\a\b", path
			// grows to "C:/" and then "C:/a/", and the last segment "b" is appended after the
			// loop.
			while (dbDir.indexOf("\\") != -1) {

				int index = dbDir.indexOf("\\");
				path = path + dbDir.substring(0, index) + "/";
				dbDir = dbDir.substring(index + 1);
			}
			path = path + dbDir;
			String dbpath = path + "/sybase.db";
			writer.println("\"DatabaseFile\"=\"" + dbpath + "\"");

			String driver = path + "/dbodbc9.dll";
			writer.println("\"Driver\"=\"" + driver + "\"");
			writer.println("\"DatabaseName\"=\"v60c\"");
			writer.println("\"EngineName\"=\"sybase\"");
			writer.println("\"Integrated\"=\"No\"");
			writer.println("\"PWD\"=\"sql\"");
			writer.println("\"UID\"=\"dba\"");

			// Closed before regedit runs so its content is flushed to disk first; the close in
			// finally then has nothing left to do.
			writer.close();
			String cmd = "regedit /s \"" + path + "/localdsn.reg" + "\"";

			// /s makes regedit import without prompting. Runtime.exec does not wait for the
			// process, so this method can return before the import finishes, and import errors are
			// not reported here.
			Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
