/*
 * Tree-node action that writes an enumeration source manager to a user-chosen XML file through
 * ReportIO, under the DefaultEnumSourceImpl label. The object to write comes from
 * setEnumSourceManager or setXmlAble and must be set before the action fires. The component from
 * setParentComponent anchors error messages, and the tree serves the node lookup helpers.
 */
package com.milatec.pf.reportcy.design.summary.ui.enumsource;

import com.milatec.pf.reportcy.common.gui.util.FileSelectEx;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.design.TreeNodeUpdateAction;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceManagerImpl;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.util.ReportIO;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

/**
 * 
 * 导出枚举源
 * 
 */
public class ExportEnumSourceAction extends  TreeNodeUpdateAction{
	private static final String TXT_EXORT_XML = "导出枚举源";
	
	private static final String TXT_IMPORT_SUCCESSFUL = "导出成功!";

	private IXMLAble xmlAble;

	private MyTree tree;

	/**
	 * Matches the label that EnumSourceTools.getLabel derives from "emusource.xml" and the label
	 * that ImportEnumSourceAction reads with.
	 */
	private static final String label = "DefaultEnumSourceImpl"; 
    
	private Component comp;
	
	private static final long serialVersionUID = 7515412482201284078L;
	/**
     * 描述：构造方法
	 * @param selectedTreeNode 树节点
	 */
	public ExportEnumSourceAction(ExpandMutableTreeNode selectedTreeNode) {
		super(selectedTreeNode);
		this.setName(TXT_EXORT_XML);
		 this.setSmallIcon(DesignUtils.getIcon("/images/file/save.png"));
	}

	public void actionPerformed(ActionEvent e) {
		File path = FileSelectEx.getFilePath("emusource", null,new ChooseFileFilter(new String[] { "xml" },DesignInter.getLocText("FineReport_Template_File")), true);
		try {
			// When no path comes back, nothing is written and no message is shown.
			if (path != null) {
				ReportIO.writeReport(xmlAble, path, label);
				MessageBox.showMessageDialog(TXT_IMPORT_SUCCESSFUL);
			}
		} catch (SummaryException ex) {
		    // Only SummaryException is caught here. The error dialog is placed relative to the
		    // component from setParentComponent, which stays null until that setter runs.
		    MessageBox.showErrorMessge(ex,comp);
		}   
	}

	/**
	 * 描述：设置树
	 * @param tree
	 */
	public void setTree(MyTree tree) {
		this.tree = tree;
	}

	/**
	 * 描述：判断是否选中树结点
	 * @return String
	 */
	private String isSelectNode() {
		String selectNode = "";
		// Returns the tree's current value, or an empty string when it is null.
		if (tree.getValue() != null) {
			selectNode = tree.getValue();
		}
		return selectNode;
	}
	/**
	 * 描述：
	 * @param enumSourceManager 枚举源管理
	 */
	public void setEnumSourceManager(
			DefaultEnumSourceManagerImpl enumSourceManager) {
		// The manager becomes the object to export and replaces any value given to setXmlAble, so
		// whichever setter runs last decides what is written.
		this.xmlAble = enumSourceManager;
	}
 
	/**
	 * 描述：
	 * @param component 导出页面
	 */
	public void setParentComponent(Component component){
		this.comp=component;
	}

    /**
	 * 描述：
	 * @param selectId : enum source id
	 * @return  枚举源管理
	 */
	private IEnumSourceManager getExportEnumSourceManager(String selectId) {
		IEnumSourceManager enumSourManager = null;
		enumSourManager = tree.getEnumManager();
		enumSourManager.getEnumSourceByID(selectId);
		return enumSourManager;
	}

	/**
	 * 描述：得到操作枚举源管理类的XML数据结构
	 * @return IXMLAble
	 */
	public IXMLAble getXmlAble() {
		return xmlAble;
	}

	/**
	 * 描述：设置操作枚举源管理类的XML数据结构
	 * @param xmlAble
	 */
	public void setXmlAble(IXMLAble xmlAble) {
		this.xmlAble = xmlAble;
	}
}
