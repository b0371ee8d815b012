/*
 * File chooser filter that matches files against a list of extensions and builds the chooser's
 * description from a caption plus those extensions. Equality covers both the extensions and the
 * caption.
 */
package com.milatec.pf.reportcy.design.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 按扩展名选择文件的过滤器: 接受目录和扩展名(不分大小写)在列表中的文件.
 */
public class ChooseFileFilter extends FileFilter {

	private final String[] extensions;

	private final String description;

	public ChooseFileFilter(String[] extensions, String description) {
		// A null list becomes empty, so only directories are accepted.
		this.extensions = extensions == null ? new String[0] : extensions;
		this.description = description;
	}

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			// Both sides are lowercased, so extension "cpt" matches "REPORT.CPT"; the dot keeps
			// "xcpt" from matching.
			if (name.endsWith("." + extensions[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 第一个扩展名, 带点, 如 ".cpt"; 没有扩展名时为空串.
	 */
	public String getExtensionString() {
		// Uses the first extension as given, without lowercasing.
		return extensions.length == 0 ? "" : "." + extensions[0];
	}

	/**
	 * 说明加上扩展名, 如 "报表文件 (*.cpt)".
	 */
	public String getDescription() {
		StringBuffer text = new StringBuffer(description == null ? "" : description).append(" (");
		for (int i = 0; i < extensions.length; i++) {
			// Extensions {"cpt", "xls"} with caption "Reports" give "Reports (*.cpt, *.xls)"; an
			// empty list gives "Reports ()".
			text.append(i == 0 ? "" : ", ").append("*.").append(extensions[i]);
		}
		return text.append(')').toString();
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ChooseFileFilter)) {
			return false;
		}
		ChooseFileFilter other = (ChooseFileFilter) obj;
		return java.util.Arrays.equals(extensions, other.extensions)
				&& (description == null ? other.description == null : description.equals(other.description));
	}

	public int hashCode() {
		// Hashes only the extensions, which agrees with equals because equal filters always have
		// equal extension arrays.
		return java.util.Arrays.hashCode(extensions);
	}
}
