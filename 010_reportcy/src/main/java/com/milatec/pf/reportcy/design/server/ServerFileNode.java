/*
 * Wraps one File for the server file tree. expand replaces a directory node's placeholder child
 * with one node per entry, and gives each subdirectory its own placeholder so it can be opened
 * later the same way. toString supplies the tree label.
 */
package com.milatec.pf.reportcy.design.server;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 服务器文件树中的一个文件或目录. 目录的子节点在第一次展开时装入.
 */
public class ServerFileNode {

	private final File file;

	/** 子节点是否已装入 */
	private boolean isExpended = false;

	public ServerFileNode(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Becomes true only after expand has loaded children; expand itself decides from the tree
	 * node's children, not from this flag.
	 */
	public boolean isExpended() {
		return isExpended;
	}

	/**
	 * 节点下只有占位子节点时装入目录的内容(目录在前, 按名字排序; 子目录各带一个占位子节点),
	 * 并返回 true; 已装入时不变, 返回 false.
	 */
	public boolean expand(ServerFileMutableTreeNode treeNode) {
		// A node with no children, such as a plain file, or whose first child is a real entry,
		// counts as already loaded; the cast requires children to be ServerFileMutableTreeNode
		// instances.
		if (treeNode.getChildCount() == 0
				|| !(((ServerFileMutableTreeNode) treeNode.getChildAt(0)).getUserObject() instanceof Boolean)) {
			return false;
		}
		treeNode.removeAllChildren();
		// listFiles returns null when the path is not a readable directory; the node then has no
		// children but is still reported as expanded.
		File[] files = file.listFiles();
		if (files != null) {
			Arrays.sort(files, new Comparator() {
				public int compare(Object o1, Object o2) {
					File f1 = (File) o1;
					File f2 = (File) o2;
					if (f1.isDirectory() != f2.isDirectory()) {
						// Directories sort first, then names ignoring case: "b.cpt", "Data" and
						// "a.cpt", with Data a directory, come out as "Data", "a.cpt", "b.cpt".
						return f1.isDirectory() ? -1 : 1;
					}
					return f1.getName().compareToIgnoreCase(f2.getName());
				}
			});
			for (int i = 0; i < files.length; i++) {
				ServerFileMutableTreeNode child = new ServerFileMutableTreeNode(new ServerFileNode(files[i]));
				if (files[i].isDirectory()) {
					child.add(new ServerFileMutableTreeNode(Boolean.TRUE));
				}
				treeNode.add(child);
			}
		}
		isExpended = true;
		return true;
	}

	public String toString() {
		return file.getName();
	}
}
