/*
 * Shows a modal dialog with a RemoteFileTree in a scroll pane and the base dialog's control
 * buttons, so the user can pick an entry under a remote root path. Callers create it through
 * showWindow, then call populate to set the root, the file filter and the selection mode. On
 * confirmation, checkValid rejects the dialog unless the selected tree node carries a NameNode,
 * and update then returns the tree's selected path. setDescription can add a read-only, wrapped
 * text banner above the tree.
 */
package com.milatec.pf.reportcy.common.gui.filetree;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.AllShowFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.io.FileFilter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RemoteOpenFileDialog extends BaseDialog{
	protected RemoteFileTree m_tree;

	/**
	 * A parent that is not a Frame is cast to Dialog, so the parent must be a Frame or a Dialog,
	 * or the cast throws ClassCastException.
	 */
	public static RemoteOpenFileDialog showWindow(Window parent) {
		if (parent instanceof Frame) {
			return new RemoteOpenFileDialog((Frame) parent);
		} else {
			return new RemoteOpenFileDialog((Dialog) parent);
		}
	}

	protected RemoteOpenFileDialog(Frame owner) {
		super(owner);
		initComponents();
	}

	protected RemoteOpenFileDialog(Dialog owner) {
		super(owner);
		initComponents();
	}

	/**
	 * Both constructors run this, and the tree is created here, so populate, update and checkValid
	 * can be used once the dialog is constructed.
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		m_tree = new RemoteFileTree();
		defaultPane.add(new JScrollPane(m_tree), BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setModal(true);
		setSize(425, 480);
		setTitle(DesignInter.getLocText("Open_Remote_Report"));
		BuildPanelTools.setWindowCenter(this);
	}

	/**
	 * The shorter populate forms fill in defaults: AllShowFileFilter and single-node selection.
	 */
	public void populate(String rootPath){
		populate(rootPath, new AllShowFileFilter());
	} 
	
	public void populate(String rootPath, FileFilter fileFilter) {
		populate(rootPath, fileFilter, TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	public void populate(String rootPath, FileFilter fileFilter, int treeSelectionMode) {
		m_tree.setFileFilter(fileFilter);
		m_tree.setRootPath(rootPath);
		m_tree.getSelectionModel().setSelectionMode(treeSelectionMode);
	}

	public String update() {
		return m_tree.getSelectedPath();
	}

	/**
	 * Null or empty text adds nothing. Each other call adds a new text area in the NORTH slot of
	 * the content pane.
	 */
	public void setDescription(String description){
		if (description==null || description.length()==0) {
			return;
		}
		
		JPanel defaultPane = (JPanel) getContentPane();
		JTextArea textPane = new JTextArea();
		textPane.setEditable(false);
		textPane.setLineWrap(true);
		textPane.setFont(new Font("Dialog", Font.BOLD, 12));
		textPane.setText(description);
		defaultPane.add(textPane,BorderLayout.NORTH);
	}
	
	/**
	 * A missing selection and a selected node whose user object is not a NameNode both fail with
	 * the same message, which keeps the dialog from confirming.
	 */
	public void checkValid() throws Exception{
		super.checkValid();
		
		TreePath treePath = m_tree.getSelectionPath();
		if (treePath == null) {
			throw new Exception("Need to select a file!");
		}
		DefaultMutableTreeNode node = getTreeNode(treePath);
		NameNode fileNode = getFileNode(node);
		if (fileNode == null) {
			throw new Exception("Need to select a file!");
		}
	}
	
	protected DefaultMutableTreeNode getTreeNode(TreePath path) {
		if (path == null) {
			return null;
		}
		return (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * Returns null for a null node or for any user object other than a NameNode, and checkValid
	 * treats that as no file selected.
	 */
	protected NameNode getFileNode(DefaultMutableTreeNode node) {
		if (node == null) {
			return null;
		}
		Object obj = node.getUserObject();
		if (obj instanceof NameNode) {
			return (NameNode) obj;
		} else {
			return null;
		}
	}

}
