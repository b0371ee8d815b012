/*
 * File-chooser filter accepting directories, so browsing still works, and files ending in .func in
 * any letter case.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 函数文件(*.func)的过滤器.
 */
public class FuncFileFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".func");
	}

	public String getDescription() {
		return "函数文件 (*.func)";
	}
}
