package com.milatec.pf.dictionary.control;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.assist.AbstractTreeAssitDialog;
import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.XMLData;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 树选择对话框
 */
public class TreeAssistDialog extends AbstractTreeAssitDialog {

	/**
	 * Tree selection dialog. Every constructor calls initData last, so the mode flag and model are
	 * already in place when it runs.
	 */
	private static final long serialVersionUID = -7032792469070267570L;

	public TreeAssistDialog() {
		this.initData();
	}

	/**
	 * @param f
	 *            父窗口
	 * @param strTitle
	 *            标题
	 * @param _isCheck
	 *            树是否允许多选
	 */
	public TreeAssistDialog(Frame f, String strTitle, boolean _isCheck) {
		super(f, true);
		this.setTitle(strTitle);
		this.isCheck = _isCheck;
		this.initData();
	}

	/**
	 * @param f
	 *            父窗口
	 * @param strTitle
	 *            标题
	 */
	public TreeAssistDialog(Frame f, String strTitle) {
		// Unlike the Frame constructor with a mode flag, no second argument is passed to the
		// superclass here.
		super(f);
		this.setTitle(strTitle);
		this.initData();
	}

	/**
	 * @param d
	 *            父对话框
	 * @param title
	 *            标题
	 * @param _isCheck
	 *            树是否允许多选
	 */
	public TreeAssistDialog(JDialog d, String title, boolean _isCheck) {
		super(d);
		this.setTitle(title);
		this.isCheck = _isCheck;
		this.initData();
	}

	/**
	 * @param d
	 *            父对话框
	 * @param strTitle
	 *            标题
	 */
	public TreeAssistDialog(JDialog d, String strTitle) {
		super(d);
		this.setTitle(strTitle);
		this.initData();
	}

	/**
	 * @param f
	 *            父窗口
	 * @param strTitle
	 *            标题
	 * @param treeRefModel
	 *            树数据模型
	 * @param hintText
	 *            未使用
	 * @param isCheck
	 *            树是否允许多选
	 * @param isOnlyLeafCanBeSelect
	 *            是否只有叶子结点才可选择
	 */
	public TreeAssistDialog(Frame f, String strTitle,
			TreeAssistRefModel treeRefModel, String hintText, boolean isCheck,
			boolean isOnlyLeafCanBeSelect) {
		// isCheck and the model are assigned before initData, which is why that call comes last.
		super(f, strTitle);
		this.isCheck = isCheck;
		this.refModel = treeRefModel;
		this.setOnlyLeafCanBeSelected(isOnlyLeafCanBeSelect);
		this.initData();
	}

	/**
	 * @param f
	 *            父对话框
	 * @param strTitle
	 *            标题
	 * @param treeRefModel
	 *            树数据模型
	 * @param hintText
	 *            未使用
	 * @param isCheck
	 *            树是否允许多选
	 * @param is_OnlyLeafCanBeSelect
	 *            是否只有叶子结点才可选择
	 */
	public TreeAssistDialog(JDialog f, String strTitle,
			TreeAssistRefModel treeRefModel, String hintText, boolean isCheck,
			boolean is_OnlyLeafCanBeSelect) {
		super(f, strTitle);
		this.isCheck = isCheck;
		this.refModel = treeRefModel;
		this.isCheck = isCheck;
		this.setOnlyLeafCanBeSelected(is_OnlyLeafCanBeSelect);
		this.setRefModel(treeRefModel);
		this.initData();
	}

	/**
	 * 获得选中节点的数据，并清除选择
	 * 
	 * @return 选中节点的数据，未选中时为null
	 */
	public XMLData getSelectedData() {
		XMLData selectedData = null;
		PfTreeNode node = getSelectedPfTreeNode();
		if (node != null) {
			selectedData = MapBeanWrapper.changeObj2XMLData(node
					.getCustomerObject());
			this.selectTree.clearSelection();
		}
		return selectedData;
	}

	/**
	 * Returns null when nothing is selected or the selected node does not carry a PfTreeNode.
	 */
	private PfTreeNode getSelectedPfTreeNode() {
		PfTreeNode pfTree = null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectTree
				.getLastSelectedPathComponent();
		if ((node != null) && (node.getUserObject() instanceof PfTreeNode)) {
			pfTree = (PfTreeNode) node.getUserObject();
		}
		return pfTree;
	}

	/**
	 * 获得数据模型
	 * 
	 * @return 树数据模型
	 */
	public TreeAssistRefModel getModel() {
		// The model must be a TreeAssistRefModel or this cast fails.
		return (TreeAssistRefModel) this.getRefModel();
	}

	/**
	 * 获得基类中的树结构
	 * 
	 * @return FTree 树结构
	 */
	public FTree getTree() {
		return super.getSelectTree();
	}
}
