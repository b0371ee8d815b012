/*
 * Groups three query-result header settings under one TableAttribute of kind 14: display type,
 * entries per line and interval columns. The constructor creates the sub-attributes through lazy
 * getters and adds them as children. populateDetail copies a QueryResultSettingBean into their
 * editors, and update reads the editors back into the bean, falling back to defaults when a value
 * is not an Integer.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import com.milatec.pf.reportcy.object.QueryResultSettingBean;

import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;

/**
 * 设置查询结果表头信息
 */

public class QueryResultHeaderTableAttribute extends TableAttribute {
	/**
	 * A run of spaces put in front of each sub-row name so the children appear indented under the
	 * group.
	 */
	private static final String TXT = "       ";
	private static final String TXT_INTERVAL_COLUMN_NUMBER = TXT + "间隔列数";
	private static final String TXT_EACH_LINE_NUMBER = TXT + "每行显示的条数";
	private static final String TXT_DISPLAY_TYPE = TXT + "显示方式";

	private TableAttribute displayType;
	private TableAttribute eachLineNumber;
	private TableAttribute intervalColumnNumber;
	private JTable table;

	public QueryResultHeaderTableAttribute (String name, JTable table,
			PropertiesPane propertiesPane) {
		super(name, 14);
		this.table = table;

		initialCompononent();
	}

	/**
	 * 添加显示方式、每行显示的条数、间隔列数三个子属性
	 */
	private void initialCompononent() {
		// Each getter stores its attribute in the matching field, so these locals are the same
		// objects that populateDetail and update use later.
		TableAttribute displayType = getDisplayType();
		addSubTableAttribute(displayType);
		TableAttribute eachLine = getEachLineNumber();
		addSubTableAttribute(eachLine);
		TableAttribute intervalColumnNumber = getIntervalColumnNumber();
		addSubTableAttribute(intervalColumnNumber);
	}

	/**
	 * 在查询结果表头信息表格中显示查询结果表头的具体信息
	 * 
	 * @param queryResultSettingBean
	 */
	public void populateDetail(QueryResultSettingBean queryResultSettingBean) {
		// A null bean leaves the editors unchanged.
		if (queryResultSettingBean == null) {
			return;
		}
		// 显示方式
		displayType.setEditorValue(displayType.getEditor(), new Integer(
				queryResultSettingBean.getDisplayType()), false);

		// 每行显示的条数
		eachLineNumber.setEditorValue(eachLineNumber.getEditor(), new Integer(
				queryResultSettingBean.getEachLineNumber()), false);
		// 间隔列数
		intervalColumnNumber.setEditorValue(intervalColumnNumber.getEditor(),
				new Integer(queryResultSettingBean.getIntervalColumnNumber()),
				false);
	}

	/**
	 * 更新查询结果表头信息 该方法主要更新查询结果表的几个参数： 1、intervalColumnNumber --间隔列数
	 * 2、eachLineNumber --每行显示的记录数 3、displayType --显示方式
	 * 
	 * @param queryResultSettingBean
	 */
	public void update(QueryResultSettingBean queryResultSettingBean) {
		if (queryResultSettingBean == null) {
			return;
		}
		Object intervalColumnNumber = this.getIntervalColumnNumber()
				.getEditorValue();
		// When the editor value is null or not an Integer the bean gets 1. For example, a spinner
		// reading 3 stores 3, and a null value stores 1.
		int interColumnNumber = 1;
		if (intervalColumnNumber != null
				&& intervalColumnNumber instanceof Integer) {
			interColumnNumber = ((Integer) intervalColumnNumber).intValue();
		}
		queryResultSettingBean.setIntervalColumnNumber(interColumnNumber);

		Object eachLineNumber = this.getEachLineNumber().getEditorValue();
		int iEachLineNumber = 1;
		if (eachLineNumber != null && eachLineNumber instanceof Integer) {
			iEachLineNumber = ((Integer) eachLineNumber).intValue();
		}
		queryResultSettingBean.setEachLineNumber(iEachLineNumber);

		Object displayType = this.getDisplayType().getEditorValue();
		// The display type falls back to 0, the first tag value in getDisplayType.
		int iDisplayType = 0;
		if (displayType != null && displayType instanceof Integer) {
			iDisplayType = ((Integer) displayType).intValue();
		}
		queryResultSettingBean.setDisplayType(iDisplayType);
	}

	/*
	 * 显示方式
	 */
	private TableAttribute getDisplayType() {
		if (displayType == null) {
			displayType = new TableAttribute(TXT_DISPLAY_TYPE, 5);
	
			// Tag values 0, 1 and 2 are the integers read and written through the bean's display
			// type.
			displayType.getTagList().add(new Tag(new Integer(0), "不显示"));
			displayType.getTagList().add(new Tag(new Integer(1), "首页显示"));
			displayType.getTagList().add(new Tag(new Integer(2), "每页显示"));
		}
		return displayType;
	}

	/**
	 * 每行显示的条数
	 */
	private TableAttribute getEachLineNumber() {
		if (eachLineNumber == null) {
			// Starts at 1 and spins from 1 to 5 in steps of 1, so the spinner editor keeps entries
			// per line between 1 and 5.
			eachLineNumber = new TableAttribute(TXT_EACH_LINE_NUMBER, 6);
			int value = 1;
			int minimum = 1;
			int maximum = 5;
			int stepSize = 1;
			eachLineNumber.setSpinnerModel(createSpinnerNumberModel(value, minimum, maximum, stepSize));
		}
		return eachLineNumber;
	}

	private SpinnerNumberModel createSpinnerNumberModel(int value, int minimum, int maximum, int stepSize) {
		return new SpinnerNumberModel(value, minimum, maximum, stepSize);
	}

	/**
	 * 间隔列数
	 */
	private TableAttribute getIntervalColumnNumber() {
		if (intervalColumnNumber == null) {
			// Uses the same 1 to 5 spinner range as entries per line.
			intervalColumnNumber = new TableAttribute(TXT_INTERVAL_COLUMN_NUMBER, 6);
			int value = 1;
			int minimum = 1;
			int maximum = 5;
			int stepSize = 1;
			intervalColumnNumber.setSpinnerModel(createSpinnerNumberModel(value, minimum, maximum, stepSize));
		}
		return intervalColumnNumber;
	}
}
