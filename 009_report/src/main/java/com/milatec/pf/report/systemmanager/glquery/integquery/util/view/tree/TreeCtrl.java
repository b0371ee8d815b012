/*
 * Fills a JTree from the getTreeData report service and reads the chosen nodes back as IdObjects.
 * iniTree installs the model and, if asked, a check box renderer plus a click handler that flips a
 * node's select flag; getSelectValuue then joins the tree's highlighted nodes with every flagged
 * node. Both assume every node in the model is a ThisTreeNode.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

import com.milatec.pf.report.interfaces.ITreeCtrl;
import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.IdObject;
import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.MyParam;
import com.milatec.pf.util.BeanFactoryUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

/**
 * 树控件的装载与取值：树结点为 ThisTreeNode（ID、显示码、名称、是否选中）.
 */
public class TreeCtrl {

	/**
	 * Loads the tree of param's query (through the "getTreeData" service) into tree, under a root
	 * labelled root.
	 *
	 * @param expandRoot 是否展开根结点的下一级
	 * @param checkBox 是否以复选框显示结点，单击复选框改变结点的选中标记
	 */
	public void iniTree(JTree tree, MyParam param, String root, boolean expandRoot, boolean checkBox) {
		try {
			BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/report/interfaces/reportconf.xml");
			ITreeCtrl iTreeCtrl = (ITreeCtrl) factory.getBean("getTreeData");
			Tree_Model treeModel = iTreeCtrl.getTreeData(param, root);
			tree.setModel(treeModel.getTreeModel());
		} catch (Exception e) {
			e.printStackTrace();
			// After a load failure the tree keeps its old model, and no renderer, click handler or
			// expansion is added.
			return;
		}
		if (checkBox) {
			tree.setCellRenderer(new MyChekBoxRenderer());
			tree.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					JTree t = (JTree) e.getSource();
					TreePath path = t.getPathForLocation(e.getX(), e.getY());
					if (path == null) {
						return;
					}
					ThisTreeNode node = (ThisTreeNode) path.getLastPathComponent();
					// A click on a node toggles its flag; nodeChanged tells the tree to repaint
					// that row.
					node.getIsSelect().setIsSelect(!node.getIsSelect().getIsSelect());
					((DefaultTreeModel) t.getModel()).nodeChanged(node);
				}
			});
		}
		if (expandRoot) {
			// Expands the top row, which is the root when the tree shows its root.
			tree.expandRow(0);
		}
	}

	/**
	 * 取选中的结点，每个为一个 IdObject（id 为结点ID，code 为显示码，name 为名称）.
	 *
	 * @param isCheck true 时取所有选中或勾选的结点，false 时只取当前结点
	 */
	public static Vector getSelectValuue(JTree tree, boolean isCheck) {
		Vector nodes = new Vector();
		if (isCheck) {
			TreePath[] paths = tree.getSelectionPaths();
			// getSelectionPaths returns null when nothing is highlighted.
			for (int i = 0; paths != null && i < paths.length; i++) {
				nodes.add(paths[i].getLastPathComponent());
			}
			Enumeration all = ((ThisTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
			while (all.hasMoreElements()) {
				ThisTreeNode node = (ThisTreeNode) all.nextElement();
				// contains stops a node that is both highlighted and flagged from being listed
				// twice; highlighted nodes come first, then flagged ones in depth-first order,
				// children before their parent.
				if (node.getIsSelect().getIsSelect() && !nodes.contains(node)) {
					nodes.add(node);
				}
			}
		} else if (tree.getLastSelectedPathComponent() != null) {
			nodes.add(tree.getLastSelectedPathComponent());
		}
		Vector values = new Vector();
		for (int i = 0; i < nodes.size(); i++) {
			ThisTreeNode node = (ThisTreeNode) nodes.get(i);
			IdObject value = new IdObject();
			value.setId(node.getDataID());
			value.setCode(node.getDataDipID());
			value.setName(node.getDataName());
			values.add(value);
		}
		return values;
	}
}
