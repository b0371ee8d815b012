/*
 * An immutable entry of a file tree that holds the display name, the full path and a directory
 * flag; toString returns the name, so a JTree shows only that.
 */
package com.milatec.pf.reportcy.common.gui.filetree;

/**
 * 文件树中的一个文件或目录: 名字, 相对树根的路径, 是否目录.
 */
public class NameNode {

	private final String name;

	private final String path;

	private final boolean isDirectory;

	public NameNode(String name, String path, boolean isDirectory) {
		this.name = name;
		this.path = path;
		this.isDirectory = isDirectory;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public boolean isDirectory() {
		return isDirectory;
	}

	public String toString() {
		return name;
	}
}
