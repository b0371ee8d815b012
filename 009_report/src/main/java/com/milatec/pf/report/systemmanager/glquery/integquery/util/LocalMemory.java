/*
 * File-backed storage. put writes a string line by line to fileName under URLPATH, creating the
 * directory first. load reads the file back, joining its lines without separators, so the line
 * breaks are lost.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringReader;

public class LocalMemory implements IMemory {
	/**
	 * The file path is built by plain concatenation, so the directory must end with a separator.
	 */
	private String URLPATH = "c:/memory/";

	private String fileName = "";

	public LocalMemory() {
	}

	public LocalMemory(String id, String path) {
		fileName = id;

		// An empty path falls back to the default directory, and a null path throws
		// NullPointerException.
		if (!path.equals("")) {
			URLPATH = path;
		} else {
			URLPATH = "c:/memory/";
		}

	}

	public void setFileName(String id) {
		fileName = id;
	}

	public void setPathUrl(String url) {
		URLPATH = url;
	}

	public void put(String XML) {
		try {
			BufferedReader reader = new BufferedReader(new StringReader(XML));
			File f = new File(URLPATH);

			if (!f.exists()) {
				f.mkdirs();
			}

			PrintWriter writer = new PrintWriter(new BufferedWriter(
					new FileWriter(URLPATH
							+ fileName)));
			int lineCount = 1;

			// readLine splits on any line terminator, and println writes the platform separator.
			while ((XML = reader.readLine()) != null) {
				lineCount++;
				writer.println(XML);
			}
			writer.close();
			reader.close();
		} catch (Exception e) {
			// Write errors are only printed, and the caller gets no signal.
			System.out.print("本地记忆时，写本地文件出错");
		}
	}

	public String load() {
		String retrunStr = "";
		try {
			File f = new File(URLPATH
					+ fileName);
			if (f.exists()) {
				BufferedReader in = new BufferedReader(new FileReader(
						URLPATH
								+ fileName));
				String s = new String();
				while ((s = in.readLine()) != null) {
					retrunStr = retrunStr
							+ s;
				}
				in.close();
			} else {
				// A missing file yields the empty string.
				return retrunStr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retrunStr;
	}
}
