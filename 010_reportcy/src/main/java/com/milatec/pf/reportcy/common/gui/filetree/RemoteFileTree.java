/*
 * A JTree over a directory on disk that loads each directory's contents lazily. Every directory
 * that has not been loaded carries a single placeholder child whose user object is Boolean.TRUE.
 * The placeholder makes the node expandable, and the will-expand listener replaces it with real
 * NameNode children through loadChildren. setRootPath builds a fresh root and loads its first
 * level before installing the model, and getSelectedPath reads back the path stored in the
 * selected NameNode.
 */
package com.milatec.pf.reportcy.common.gui.filetree;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 报表服务器文件夹(如 WEB-INF/reportlets)的文件树: 目录在展开时才装入. 节点的用户对象是 NameNode,
 * 其路径是 "根路径/相对路径".
 */
public class RemoteFileTree extends JTree {
	private static final long serialVersionUID = 1L;

	private String rootPath;

	private FileFilter fileFilter;

	public RemoteFileTree() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		// The root is hidden, so its top-level entries appear as the first rows.
		setRootVisible(false);
		setShowsRootHandles(true);
		addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent event) {
				loadChildren((DefaultMutableTreeNode) event.getPath().getLastPathComponent());
			}

			public void treeWillCollapse(TreeExpansionEvent event) {
			}
		});
	}

	public void setFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	/**
	 * 以 rootPath 为根重建树.
	 */
	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new NameNode(rootPath, rootPath, true));
		// The placeholder lets loadChildren's own guard accept the root for its first load.
		root.add(new DefaultMutableTreeNode(Boolean.TRUE));
		loadChildren(root);
		setModel(new DefaultTreeModel(root));
	}

	/**
	 * 选中的文件或目录的路径; 没有选中时为 null.
	 */
	public String getSelectedPath() {
		TreePath path = getSelectionPath();
		if (path == null) {
			return null;
		}
		Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		return userObject instanceof NameNode ? ((NameNode) userObject).getPath() : null;
	}

	/**
	 * 只有占位子节点时装入目录的内容(目录在前, 按名字排序).
	 */
	private void loadChildren(DefaultMutableTreeNode node) {
		// Anything other than exactly one Boolean child means the directory is already loaded, so
		// expanding it again does not re-read the disk.
		if (node.getChildCount() != 1
				|| !(((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject() instanceof Boolean)) {
			return;
		}
		node.removeAllChildren();
		NameNode nameNode = (NameNode) node.getUserObject();
		File[] files = new File(nameNode.getPath()).listFiles();
		// listFiles returns null for a path it cannot list; by then the placeholder is gone, so
		// the node is left with no children.
		if (files == null) {
			return;
		}
		// Directories sort before files, then names compare ignoring case; for example, directory
		// "b", file "a.txt" and file "A.cpt" come out as b, A.cpt, a.txt.
		Arrays.sort(files, new Comparator() {
			public int compare(Object o1, Object o2) {
				File f1 = (File) o1;
				File f2 = (File) o2;
				if (f1.isDirectory() != f2.isDirectory()) {
					return f1.isDirectory() ? -1 : 1;
				}
				return f1.getName().compareToIgnoreCase(f2.getName());
			}
		});
		for (int i = 0; i < files.length; i++) {
			// The filter applies to files only; directories are always listed.
			if (fileFilter != null && !files[i].isDirectory() && !fileFilter.accept(files[i])) {
				continue;
			}
			// Child paths are joined with "/" onto the parent's full path, so each NameNode holds
			// a path that new File can use directly.
			String childPath = nameNode.getPath() + "/" + files[i].getName();
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(new NameNode(files[i].getName(), childPath,
					files[i].isDirectory()));
			if (files[i].isDirectory()) {
				child.add(new DefaultMutableTreeNode(Boolean.TRUE));
			}
			node.add(child);
		}
		// During setRootPath the node belongs to a tree that is not yet installed, so no event is
		// fired; setModel then refreshes the view.
		if (getModel() instanceof DefaultTreeModel && getModel().getRoot() == node.getRoot()) {
			((DefaultTreeModel) getModel()).nodeStructureChanged(node);
		}
	}
}
