/*
 * An action on a tree node that asks for an .xml path and writes the IXMLAble set by setXmlAble to
 * it through ReportIO under the "DefaultDictionaryImpl" label. It then reports success or failure
 * in a message box.
 */
package com.milatec.pf.reportcy.design.summary.ui.dictionary;

import com.milatec.pf.reportcy.common.gui.util.FileSelectEx;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.design.TreeNodeUpdateAction;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.summary.util.ReportIO;

import java.awt.event.ActionEvent;
import java.io.File;

public class ExportDictionaryAction extends TreeNodeUpdateAction {
	/**
	 * ImportDictionaryAction reads with this same label, so files written here can be read back
	 * there.
	 */
	private static final String label = "DefaultDictionaryImpl";
	
	private String TXT_EXPORT_DICTIONARY = "导出数据字典";
	
	private IXMLAble xmlAble;
	
	private static final long serialVersionUID = 1L;
	
	public void setXmlAble(IXMLAble xmlAble) {
		this.xmlAble = xmlAble;
	}
	
	public ExportDictionaryAction(ExpandMutableTreeNode selectedTreeNode) {
		super(selectedTreeNode);
		setName(TXT_EXPORT_DICTIONARY);
		setSmallIcon(DesignUtils.getIcon("/images/file/save.png"));
	}

	public void actionPerformed(ActionEvent e) {
		// This is called with true here but with false in ImportDictionaryAction.
		File path = FileSelectEx.getFilePath("dictionary",null,new ChooseFileFilter(new String[]{"xml"}, DesignInter.getLocText("FineReport_Template_File")),true);
		try {
			// A null path writes nothing. Write failures are printed and a message is
			// shown.
			if(path != null){
				// setXmlAble must have been called before the action runs.
				ReportIO.writeReport(xmlAble, path, label);
				MessageBox.showMessageDialog("导出成功!");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			MessageBox.showMessageDialog("导出失败!");
		}
		
	}

}
