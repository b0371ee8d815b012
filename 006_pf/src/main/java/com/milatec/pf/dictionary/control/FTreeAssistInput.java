/*
 * Tree-style assist input that holds a tree ref model, takes its data from id, code and name
 * records, and opens a TreeAssistDialog for choosing nodes. getAssistDialog builds the dialog when
 * none exists or when its multi-select mode no longer matches the input's. On every call it then
 * copies the input's selection options onto the dialog, so option changes made after the first
 * open still reach it. setComValue and setDataByExistingData load records into the input before
 * its value is set.
 */
package com.milatec.pf.dictionary.control;

import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.assist.AbstractAssistDialog;
import com.milatec.pf.control.assist.AbstractTreeAssistInput;
import com.milatec.pf.util.DealString;
import com.milatec.pf.util.XMLData;

import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class FTreeAssistInput extends AbstractTreeAssistInput {
	
	private static final long serialVersionUID = 6157447128742481805L;

	public FTreeAssistInput() {
		refModel = new DefaultTreeAssistRefModel();
		allLayout();
	}

	/**
	 * 构造默认模型
	 * 
	 * @param title
	 *            选择框对话框的标题
	 */
	public FTreeAssistInput(String title) {
		allLayout();
		setTitle(title);
		refModel = new DefaultTreeAssistRefModel();
	}

	/**
	 * 构造方法
	 * 
	 * @param title
	 *            选择框对话框的标题
	 * @param dataSource
	 *            数据源
	 */
	public FTreeAssistInput(String title, String dataSource) {
		allLayout();
		setTitle(title);
		refModel = new DefaultTreeAssistRefModel(dataSource);
	}

	/**
	 * 构造方法
	 * 
	 * @param title
	 *            选择框对话框的标题
	 * @param dataSource
	 *            数据源
	 * @param is_Check
	 *            是否允许多选
	 */
	public FTreeAssistInput(String title, String dataSource, boolean is_Check) {
		allLayout();
		setIsCheck(is_Check);
		setTitle(title);
		refModel = new DefaultTreeAssistRefModel(dataSource);
	}

	/**
	 * 构造方法
	 * 
	 * @param title
	 *            选择框对话框的标题
	 * @param dataSource
	 *            数据源
	 * @param is_Check
	 *            是否允许多选
	 * @param is_OnlyLeaf
	 *            是否设置只有叶子结点才可选择
	 */
	public FTreeAssistInput(String title, String dataSource, boolean is_Check, boolean is_OnlyLeaf) {
		allLayout();
		setIsCheck(is_Check);
		setOnlyLeafCanBeSelected(is_OnlyLeaf);
		refModel = new DefaultTreeAssistRefModel(dataSource);
		setTitle(title);
	}

	/**
	 * 通过传值对树来赋值
	 * 
	 * @param comValue
	 *            以"&"分隔的 id、编码、名称
	 */
	public void setComValue(String comValue) {
		// Indexes 0 to 2 of the split are read. For example, "12&01&Sales" shows the text "01
		// Sales", stores the record chr_id "12", chr_code "01", chr_name "Sales", and sets the
		// value "12".
		String[] value_code_name = DealString.parseString2Array(comValue, "&");
		String codeName = value_code_name[1] + " " + value_code_name[2];
		dataField.setText(codeName);
		// 把它放入到xmldata中，之后再设置值
		List list = new ArrayList();
		XMLData xmldata = new XMLData();
		xmldata.put("chr_id", value_code_name[0]);
		xmldata.put("chr_code", value_code_name[1]);
		xmldata.put("chr_name", value_code_name[2].trim());
		list.add(xmldata);

		this.setData(list);
		this.setValue(value_code_name[0]);
	}

	/**
	 * 通过现有数据设置控件数据
	 * 
	 * @param xmlData
	 *            现有数据
	 */
	public void setDataByExistingData(XMLData xmlData) {
		// A null map is ignored, leaving the current data in place.
		if (xmlData != null)
			this.setData(xmlData.getRecordList());
	}

	/**
	 * 设置数据模型
	 * 
	 * @param defaultTreeRefModel
	 *            树模型
	 */
	public void setRefModel(DefaultTreeAssistRefModel defaultTreeRefModel) {
		this.refModel = defaultTreeRefModel;

	}

	/**
	 * 得到对话框
	 * 
	 * @return AbstractAssistDialog 对话框
	 */
	protected AbstractAssistDialog getAssistDialog() {	
		TreeAssistDialog baseDialog = null;
		// (!isCheck) == getIsCheck() is true exactly when the dialog's mode differs from the
		// input's, for example a single-select dialog and a multi-select input. A new dialog then
		// replaces the cached one.
		if ((assistDialog == null)
				|| ((!assistDialog.isCheck()) == this.getIsCheck())) {
			// The parent is the Frame that holds dataField; any other ancestor, including none,
			// goes to the JDialog constructor.
			Container container = SwingUtilities.getWindowAncestor(dataField);
			if (container instanceof Frame) {					
				baseDialog = new TreeAssistDialog((Frame) container,
				 "内容选择", this.getIsCheck());
			} else {					
				baseDialog = new TreeAssistDialog((JDialog) container,
				 "内容选择", this.getIsCheck());
			}
			this.assistDialog = baseDialog;
		}else{
			baseDialog = (TreeAssistDialog)this.assistDialog;
		}	
		
		// These setters run on new and reused dialogs alike, so the dialog always carries the
		// input's current check, leaf, colour, parent and level-loading flags.
		baseDialog.setCheck(this.getIsCheck());
		baseDialog.setOnlyLeafCanBeSelected(isOnlyLeafCanBeSelected());
		baseDialog.setLeafSetColor(isLeafSetColor());
		baseDialog.setGetParentByChild(isGetParentByChild());
		baseDialog.setLoadDataByLevel(isLoadDataByLevel());
		return assistDialog;		
	}

	/**
	 * 获得树选择对话框
	 * 
	 * @return TreeAssistDialog 树选择对话框
	 */
	public TreeAssistDialog getSelectTree() {
		// Returns the cached dialog without building one, so it may be null before getAssistDialog
		// has run.
		return (TreeAssistDialog) this.assistDialog;
	}

	/**
	 * Accepts any TreeAssistRefModel and, like the overload above, only replaces refModel.
	 */
	public void setRefModel(TreeAssistRefModel refModel) {
		this.refModel = refModel;
	}

}
