/*
 * Tree-node action that reads enumeration sources from a user-chosen XML file and adds those whose
 * ids the tree's manager lacks. It then saves that manager to the server file emusource.xml and
 * refreshes the tree. setT must supply the tree before the action runs, because the duplicate
 * checks, the insertion and the saving all go through it. Any exception ends in a single failure
 * message.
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
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceManagerImpl;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.util.ReportIO;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * 
 * 导入枚举源
 * 
 */

public class ImportEnumSourceAction extends TreeNodeUpdateAction {

	private static final String TXT_IMPORT_XML = "导入枚举源";
	private static final String TXT_IMPORT_SUCCESSFUL = "导入成功!";
	/**
	 * Default file name offered by the chooser. It is the same name that EnumSourceTools.getLabel
	 * maps to the label below.
	 */
	private String filename = "emusource";// 导入枚举源的xml文件名
    private static final String label = "DefaultEnumSourceImpl";   
	/**
	 * 导入的枚举源
	 */
	private IEnumSource[] enumSourceArray = new IEnumSource[0];
	private MyTree tree;

	private static final long serialVersionUID = 1L;

	/**
	 * 
     * 描述：构造方法
	 * @param selectedTreeNode 树节点
	 */
	public ImportEnumSourceAction(ExpandMutableTreeNode selectedTreeNode) {
		super(selectedTreeNode);
		this.setName(TXT_IMPORT_XML);
		 this.setSmallIcon(DesignUtils.getIcon("/images/file/open.png"));
	}

	/**
	 * 
	 * 描述：从选择的xml文件导入枚举源，已存在的枚举源id不重复导入
	 * 
	 */
	public void actionPerformed(ActionEvent e) {
		// A fresh EnumSourceListImpl is used here only to insert nodes into the tree passed to
		// insertNode.
		EnumSourceListImpl enumsource = new EnumSourceListImpl();
		File path = FileSelectEx.getFilePath(filename, null,new ChooseFileFilter(new String[] { "xml" },DesignInter.getLocText("FineReport_Template_File")), false);
		try {
			if (path != null) {
				IXMLAble xmlAble = ReportIO.reportXMLAble(path, label);
				// Any other content, including a null result, is reported as not being an
				// enumeration source file, and nothing is saved.
				if (xmlAble instanceof DefaultEnumSourceManagerImpl) {
					DefaultEnumSourceManagerImpl defaultenum = (DefaultEnumSourceManagerImpl)xmlAble; // 获得全部的枚举源枚举类型
					enumSourceArray = defaultenum.getEnumSourceArray(); // 一个一个加入到树上与数据管理类中
					for (int i = 0; i < enumSourceArray.length; i++) {
					    // Each element must be a DefaultEnumSourceImpl. Any other type throws
					    // ClassCastException, which reaches the failure message after the earlier
					    // sources have already been inserted into the tree.
					    DefaultEnumSourceImpl defenum = (DefaultEnumSourceImpl)enumSourceArray[i];
						String enumId = defenum.getEnumID();
						// 判断导入的枚举源id是否包含在原有的枚举源数据管理类中
						
						if (!containEnum_id(enumId)) {
							enumsource.insertNode(defenum, tree);
						}
					}
                    // 保存数据到服务端
                    storageData();
					// A failed save is passed on, so the success message does not appear.
					MessageBox.showMessageDialog(TXT_IMPORT_SUCCESSFUL);// 提示用户导入成功
					tree.refreshTree();
				} else {
					MessageBox.showMessageDialog("选择的文件不是枚举源文件");
				}
			}
		} catch (Exception ex) {
			 ex.printStackTrace();
			 MessageBox.showMessageDialog("导入失败!");
		}
	}

	/**
	 * 
     * 描述：判断导入的枚举源id是否包含在原有的枚举源数据管理类中
	 * @param enumId
	 * @return boolean 是否存在
	 */
	public boolean containEnum_id(String enumId) {
		boolean isContain = false;
		// 获取原有的枚举源数据管理类
		DefaultEnumSourceManagerImpl enumsourmanager = (DefaultEnumSourceManagerImpl)tree.getEnumManager();
		// 获取原有的枚举源数组
		IEnumSource[] iEnumSoureArray = enumsourmanager.getEnumSourceArray();
		// Ids are compared without regard to case, so an existing "Sex" blocks an imported "SEX".
		// With no existing sources the result is false, and every source is imported.
		for (int i = 0; i < iEnumSoureArray.length; i++) {
			IEnumSource iEnumSoure = iEnumSoureArray[i];
			// 判断id是否相等
			if (iEnumSoure.getEnumID().equalsIgnoreCase(enumId)) {
				isContain = true;
				break;
			}
		}
		return isContain;
	}

	/**
	 * 描述：把枚举源数据保存到服务端文件
	 */
	private void storageData() {
		// Saves the tree's manager, not the manager read from the file, under the same server file
		// name that PublicEnumSourceSetPanel loads.
		IXMLAble xmlAble = (DefaultEnumSourceManagerImpl) tree.getEnumManager();
		try {
			FunctionOpFactory.getOP().saveServerFile("emusource.xml", xmlAble);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 描述：设置树
	 * @param t
	 */
	public void setT(MyTree t) {
		this.tree = t;
	}
}
