package com.milatec.pf.report.systemmanager.report.runqianreport.view;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the extensions added to it, e.g. "xls". Folders always pass.
 */
public class Myfilefilter extends FileFilter {

	private List extensions = new ArrayList();

	private String description = "";

	public void addExtension(String extension) {
		extensions.add(extension.toLowerCase());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public boolean accept(File f) {
		return f.isDirectory() || extensions.contains(getExtension(f));
	}

	/**
	 * The lower-cased text after the last dot of the file's name, or "" when it has none; for
	 * "a.XLS" it is "xls".
	 */
	public String getExtension(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i < 0 || i == name.length() - 1) {
			return "";
		}
		return name.substring(i + 1).toLowerCase();
	}
}
