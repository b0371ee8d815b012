/*
 * File-system helpers for the report tool: creating directories and deleting them with their
 * contents, temporary files and directories under a "reportcy" folder in java.io.tmpdir, name
 * filters, copy and move, and UTF-8 text reads and writes. getTempDir(true) supplies the default
 * location for createTempFile and getTempFile. deleteDir is used by deleteFoldersByTime and move,
 * and move falls back on copy when a rename fails. The methods keep no state between calls.
 */
package com.milatec.pf.reportcy.common.util;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * 文件工具: 目录的建立与删除, 临时文件和目录, 按名字过滤文件, 复制移动, 读写文本.
 */
public class FileEx {

	/** 文件名中不允许出现的字符 */
	private static final String ILLEGAL_FILE_NAME_CHARS = "&()[]{}^=;!'+,`~ ";

	private FileEx() {
	}

	public static void makeDirs(String path) {
		makeDirs(new File(path));
	}

	public static void makeDirs(File dir) {
		// A null or existing directory is left alone; mkdirs also creates any missing parent
		// directories.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}

	public static void deleteDir(String path) {
		deleteDir(new File(path));
	}

	/**
	 * 删除文件, 或目录及其下的全部内容.
	 */
	public static void deleteDir(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// listFiles returns null for a plain file, so a file skips the loop and is deleted
		// directly. Children go first because File.delete fails on a directory that is not empty.
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteDir(children[i]);
			}
		}
		file.delete();
	}

	/**
	 * 删除 dir 下最后修改时间早于 time 的文件和目录; isKeepDir 为假时 dir 空了也删掉.
	 */
	public static void deleteFoldersByTime(long time, File dir, boolean isKeepDir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			// Both values are milliseconds since the epoch: with time 2000, an entry stamped 1000
			// is removed. Only direct children are compared; an old directory is deleted whole,
			// together with everything inside it.
			if (children[i].lastModified() < time) {
				deleteDir(children[i]);
			}
		}
		// The listing is read again after the deletions, so dir is removed only when no newer
		// entry is left in it.
		String[] rest = dir.list();
		if (!isKeepDir && (rest == null || rest.length == 0)) {
			dir.delete();
		}
	}

	/**
	 * 临时目录; isReportLocal 为真时是其下报表专用的子目录(没有时建立).
	 */
	public static String getTempDir(boolean isReportLocal) {
		String tmp = System.getProperty("java.io.tmpdir");
		if (!isReportLocal) {
			return tmp;
		}
		File dir = new File(tmp, "reportcy");
		makeDirs(dir);
		return dir.getAbsolutePath();
	}

	/**
	 * 在 parent 下新建一个以 prefix 开头的目录.
	 */
	public static File getTempCatchDirectory(String prefix, String parent) throws IOException {
		// File.createTempFile reserves a unique name by creating an empty file. That file is
		// deleted and a directory is made under the same name. prefix() pads the prefix because
		// File.createTempFile rejects prefixes shorter than three characters.
		File dir = File.createTempFile(prefix(prefix), "", new File(parent));
		dir.delete();
		if (!dir.mkdirs()) {
			throw new IOException("无法建立目录:" + dir);
		}
		return dir;
	}

	/**
	 * 在 dir (为 null 时是报表临时目录) 下建立名为 fileName 的文件, 已有同名文件时另取一个名字;
	 * 程序退出时删除.
	 */
	public static File createTempFile(String fileName, File dir) throws IOException {
		if (dir == null) {
			dir = new File(getTempDir(true));
		}
		makeDirs(dir);
		File file = new File(dir, fileName);
		// createNewFile returns false when the name is already taken. A unique name is then
		// generated in the same directory, starting with the padded fileName and ending with the
		// default ".tmp" suffix.
		if (!file.createNewFile()) {
			file = File.createTempFile(prefix(fileName), null, dir);
		}
		file.deleteOnExit();
		return file;
	}

	/**
	 * 临时目录下以 suffix (如 ".cpt") 结尾的新文件.
	 */
	public static File getTempFile(String suffix) throws IOException {
		return File.createTempFile("report", suffix, new File(getTempDir(true)));
	}

	private static String prefix(String name) {
		String prefix = name == null ? "" : name;
		// Padding reaches the three-character minimum of File.createTempFile: "a" becomes "a__"
		// and null becomes "___".
		while (prefix.length() < 3) {
			prefix += "_";
		}
		return prefix;
	}

	/**
	 * 文件已存在时返回一个不存在的同目录文件 "名字(n).扩展名", 不存在时返回 null.
	 */
	public static File checkFileExits(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that starts with a dot, such as ".cpt", whole as the base. Example:
		// for "report.cpt", when "report(1).cpt" also exists, the result is "report(2).cpt".
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		for (int i = 1;; i++) {
			File other = new File(file.getParentFile(), base + "(" + i + ")" + ext);
			if (!other.exists()) {
				return other;
			}
		}
	}

	public static String[] getFolderFileNames(File dir, Object filter) {
		if (dir == null || !dir.isDirectory()) {
			return null;
		}
		// Any filter that is not a FilenameFilter, null included, lists every name.
		return filter instanceof FilenameFilter ? dir.list((FilenameFilter) filter) : dir.list();
	}

	/**
	 * 文件名以 prefix 开头的过滤器.
	 */
	public static FilenameFilter getFileFilterPrefix(final String prefix) {
		return new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.startsWith(StringEx.sNull(prefix));
			}
		};
	}

	/**
	 * 文件名以 prefix 开头的 txt 文件的过滤器.
	 */
	public static FilenameFilter getTxtFileFilter(final String prefix) {
		return new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.startsWith(StringEx.sNull(prefix)) && name.toLowerCase().endsWith(".txt");
			}
		};
	}

	/**
	 * 目录下的 cpt 文件名.
	 */
	public static String[] getCptFileNames(File dir) {
		return getFolderFileNames(dir, new FilenameFilter() {
			public boolean accept(File d, String name) {
				return name.toLowerCase().endsWith(".cpt");
			}
		});
	}

	public static void copy(File src, File target) throws IOException {
		makeDirs(target.getParentFile());
		InputStream in = new FileInputStream(src);
		// The nested try blocks close out before in, and each stream is closed even when the copy
		// throws.
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 把文件或目录下的内容移到目录 newDirectory 下, 成功返回 true.
	 */
	public static boolean move(File old, String newDirectory) throws IOException {
		if (old == null || !old.exists()) {
			return false;
		}
		File dir = new File(newDirectory);
		makeDirs(dir);
		File[] files = old.isDirectory() ? old.listFiles() : new File[] { old };
		boolean isOk = true;
		for (int i = 0; files != null && i < files.length; i++) {
			File target = new File(dir, files[i].getName());
			// renameTo can fail, for example across file systems. Then directories are moved
			// recursively and files are copied, and the source is deleted afterwards. A failed
			// directory move clears isOk, while a failed file copy throws instead.
			if (!files[i].renameTo(target)) {
				if (files[i].isDirectory()) {
					isOk &= move(files[i], target.getPath());
				} else {
					copy(files[i], target);
				}
				deleteDir(files[i]);
			}
		}
		// For a directory, old itself is removed once its contents have been moved out; a single
		// file was already handled in the loop.
		if (old.isDirectory()) {
			old.delete();
		}
		return isOk;
	}

	public static File getParentFolder(String path) {
		return new File(path).getParentFile();
	}

	/**
	 * URL 路径中的 "%20" 换成空格.
	 */
	public static String converPercent20ToABlank(String path) {
		return path == null ? null : StringEx.replace(path, "%20", " ");
	}

	/**
	 * 路径中的文件名(含扩展名).
	 */
	public static String getFileName(String path) {
		return new File(path).getName();
	}

	/**
	 * 文件名中没有不允许的字符(&()[]{}^=;!'+,`~ 和空格)时为 true.
	 */
	public static boolean isfileNameCanOpen(String fileName) {
		if (fileName == null) {
			return false;
		}
		for (int i = 0; i < fileName.length(); i++) {
			// Each character is looked up in the fixed set: "a b.cpt" fails on the space,
			// "a_b.cpt" passes.
			if (ILLEGAL_FILE_NAME_CHARS.indexOf(fileName.charAt(i)) >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 用系统关联的程序打开文件.
	 */
	public static void openFileByDOS(String path) throws IOException {
		// Desktop.open throws IOException when no application is associated with the file or it
		// cannot be launched.
		Desktop.getDesktop().open(new File(path));
	}

	public static String readUTF8(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			// readAllBytes loads the whole file into memory at once.
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * 文件内容(去掉首尾空白)等于 text 时删除文件并返回 true.
	 */
	public static boolean deleteFileOnlyContainString(String path, String text) {
		try {
			File file = new File(path);
			// Only a regular file is compared, so a missing file or a directory is left alone and
			// gives false. Both sides are trimmed, so a file holding "abc\n" matches the text "
			// abc". Read errors are logged and give false.
			if (file.isFile() && readUTF8(path).trim().equals(StringEx.sNull(text).trim())) {
				return file.delete();
			}
		} catch (IOException ex) {
			Log.logger.error("", ex);
		}
		return false;
	}

	/**
	 * 每个元素写一行(UTF-8).
	 */
	public static void writeLines(File file, List lines) throws IOException {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		try {
			for (Iterator it = lines.iterator(); it.hasNext();) {
				writer.println(it.next());
			}
		} finally {
			writer.close();
		}
		// PrintWriter does not throw on write errors, so checkError is what turns a failed write
		// into an IOException.
		if (writer.checkError()) {
			throw new IOException("写文件出错:" + file);
		}
	}
}
