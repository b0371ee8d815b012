/*
 * Tree lookup model for dictionary controls that fixes its record keys and the parent and leaf
 * fields. Each constructor runs initial; the dataSource one stores the source first, and the
 * XMLData one also copies in its record list.
 */
package com.milatec.pf.dictionary.control;

import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.util.XMLData;

/**
 * 字典控件的默认树辅助模型。
 */
public class DefaultTreeAssistRefModel extends TreeAssistRefModel {
	// //////////////////////////////////////////////////////////////////////////
	// 构造函数
	/**
	 * 默认的构造函数。
	 */
	public DefaultTreeAssistRefModel() {
		// 将初始化放在这里
		initial();
	}

	/**
	 * 构造函数。
	 * 
	 * @param dataSource
	 *            FBaseType或者chrBaseType节点值
	 */
	public DefaultTreeAssistRefModel(String dataSource) {
		// 将初始化放在前面
		this.dataSource = dataSource;

		initial();
	}

	/**
	 * 构造函数
	 * 
	 * @param dataList
	 *            XMLData
	 */
	public DefaultTreeAssistRefModel(XMLData dataList) {
		initial();

		// A null XMLData leaves the model without data rather than failing.
		if (dataList != null) {
			setData(dataList.getRecordList());
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// 保护方法
	/**
	 * 初始化。
	 */
	protected void initial() {
		// 注意：此处必须设置为false
		setResourceLoadOnce(false);

		// 下面的字段值是由平台预先规定的，不允许修改。
		pkField = "chr_id";

		// 获取时的顺序不要改变
		nameField = new String[2];
		nameField[0] = "chr_code"; // 下面有地方用到这个字段，所以这里不要随意改变顺序
		nameField[1] = "chr_name";
		parentLevelField = "parent_id";
		isLeafField = "is_leaf"; // 这里字段名不能修改
	}
}
