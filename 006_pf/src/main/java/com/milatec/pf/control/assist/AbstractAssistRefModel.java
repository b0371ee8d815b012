/*
 * Keeps a list of reference records for an assist input and turns stored values into display names
 * and back. Records are read through MapBeanWrapper by the configured field names: pkField or
 * chr_name is the lookup key, nameField[0] is the code, and the later nameField entries make up
 * the name. A hash index by key is built lazily from data on the first lookup after setData, while
 * code and name lookups scan the list. The flags isSetActualValue, isCodeAsValue, isCodeShow and
 * showLevel decide what counts as the stored value and how names are formatted, including a prefix
 * of parent names.
 */
package com.milatec.pf.control.assist;

import com.milatec.pf.control.AssistRefModel;
import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractAssistRefModel extends AssistRefModel {
	/**
	 * 静态参数
	 */
	public final static int CONST_SHOW_SELF_LEVEL = 0; // 只显示自身纪录

	public final static int CONST_SHOW_TOPANDSELF_LEVEL = 1; // 只显示一级和自身纪录

	public final static int CONST_SHOW_ALL_LEVEL = 2; // 显示自身和所有父级纪录

	/**
	 * Field read from each record to get its key for the index and the value returned by
	 * getValueFromData.
	 */
	protected String pkField;

	/**
	 * Element 0 is the code field, and elements 1 and up are joined to form the name; most
	 * formatting and matching methods read index 0, so this must be set before use.
	 */
	protected String[] nameField;

	/**
	 * When set, holds the key of a record's parent, and getShowNameOfObject walks it upward
	 * through the key index.
	 */
	protected String parentLevelField;

	// 用于标识是否为最底级节点
	protected String isLeafField;

	protected int showLevel = CONST_SHOW_SELF_LEVEL;

	protected boolean isCodeShow = true;

	// 是否直接把输入的名称作为输入框的值, 缺省为false
	private boolean isSetActualValue = false;

	// 是否把编码作为输入框的值
	protected boolean isCodeAsValue = false;

	// 数据源定义是否改变
	protected boolean isDataSourceChanged = true;

	/**
	 * Shown records, either maps or beans read through MapBeanWrapper; assigning it directly skips
	 * the index-rebuild flag that setData sets.
	 */
	public List data;

	/**
	 * 按主键构造的数据索引
	 */
	protected Hashtable dataIndexesByKey = new Hashtable();

	// 是否需要重建索引
	private boolean isNeedRebuildIndex = true;

	public List getData() {
		if (data == null) {
			data = new ArrayList();
		}
		return data;
	}

	public void setData(List assistData) {
		data = assistData;
		isNeedRebuildIndex = true;
	}

	/**
	 * With isRebuild or no table yet, a new table is started; otherwise entries are added to the
	 * current one. Records whose key is null are skipped, and a repeated key keeps the later
	 * record.
	 */
	protected void createKeyIndexes(List _dataList, boolean isRebuild) {
		if (isRebuild || dataIndexesByKey == null) {
			dataIndexesByKey = new Hashtable();
		}
		if (_dataList != null) {
			Iterator itData = _dataList.iterator();
			Object obj = null;
			Object objKey = null;
			while (itData.hasNext()) {
				obj = itData.next();
				if (this.isSetActualValue()) {
					objKey = MapBeanWrapper.getPropertyValue(obj, "chr_name");
				} else {
					objKey = MapBeanWrapper.getPropertyValue(obj, pkField);
				}
				if (objKey != null) {
					dataIndexesByKey.put(objKey, obj);
				}
			}
		}
	}

	public XMLData getDataByValue(Object value) {
		if (value == null) {
			return null;
		}
		Object obj = null;
		// For an array, only its first element is looked up; an empty array gives null.
		if (value instanceof Object[]) {
			Object[] ls = (Object[]) value;
			if (ls.length == 0) {
				return null;
			}
			obj = ls[0];

		} else {
			obj = value;
		}
		// 若code值直接作为value的话, 则要从code中获取对应的记录
		if (isCodeAsValue) {
			return MapBeanWrapper.changeObj2XMLData(this.getRecordByCode(obj));
		}
		return MapBeanWrapper.changeObj2XMLData(getRecordFromIndex(obj));
	}

	protected Object getRecordByKey(Object keyValue) {
		Object recordObj = null;
		// 若code值直接作为value的话, 则要从code中获取对应的记录
		if (isCodeAsValue) {
			recordObj = this.getRecordByCode(keyValue);
		} else {
			recordObj = getRecordFromIndex(keyValue);
		}
		return recordObj;
	}

	public String getNameByValue(Object value) {
		// An empty-string value yields an empty name, the same as null.
		if (value == null || "".equals(value.toString())) {
			return "";
		}
		String strName = "";

		// In actual-value mode the value is the name itself, so array parts are joined with ";"
		// and no records are read; for example {"a","b"} gives "a;b".
		if (this.isSetActualValue) {
			if (value instanceof Object[]) {
				Object[] ls = (Object[]) value;
				for (int i = 0; i < ls.length; i++) {
					strName += ls[i].toString() + ";";
				}
				if (strName.length() > 0) {
					strName = strName.substring(0, strName.length() - 1);
				}
			} else {
				strName = value.toString();
			}
		} else {
			Object obj;

			if (value instanceof Object[]) {
				Object[] ls = (Object[]) value;
				String showName = "";
				// Keys with no matching record give an empty show name and are left out, so the
				// ";" separators only fall between names that were found.
				for (int i = 0; i < ls.length; i++) {
					obj = getRecordByKey(ls[i]);
					showName = getShowNameOfObject(obj);
					if (!"".equals(showName)) {
						if ("".equals(strName)) {
							strName = showName;
						} else {
							strName = strName + ";" + showName;
						}
					}
				}
			} else {
				obj = getRecordByKey(value);
				strName = getShowNameOfObject(obj);
			}
		}
		return strName;
	}

	public Object[] getValueByName(String name) {
		String[] retValue = null;
		if (this.getData() == null) {
			return null;
		}
		// In actual-value mode the typed name is returned unchanged as the value.
		if (isSetActualValue) {
			return new String[] { name };
		}
		String strName = "";

		String keyField = this.pkField;
		// Returns the code field instead of the key field when codes act as values, which mirrors
		// getRecordByKey.
		if (isCodeAsValue) {
			keyField = this.nameField[0];
		}
		Object recordMap = getRecordByName(name);
		if (recordMap == null) {
			return null;
		}
		strName = MapBeanWrapper.getPropertyValueAsString(recordMap, keyField);
		retValue = new String[] { strName };

		return retValue;
	}

	/**
	 * Each record's fields are trimmed and joined with a trailing space, then the input is matched
	 * as a prefix; for example code "101" and name "Cash" give "101 Cash ", which both "10" and
	 * "101 C" match. The first match in list order wins.
	 */
	public Object getRecordByName(String strName) {
		// 若参数为空值, 则直接返回空
		if (strName == null || "".equals(strName)) {
			return null;
		}
		// 定义变量
		Iterator it = this.getData().iterator();
		String fieldName = "";
		Object recordObj = null;
		while (it.hasNext()) {
			fieldName = "";
			recordObj = it.next();
			// 构造字符串
			if (this.isCodeShow) {
				for (int i = 0; i < nameField.length; i++) {
					fieldName += MapBeanWrapper.getPropertyValueAsString(
							recordObj, nameField[i]).trim()
							+ " ";
				}
			} else {
				// When codes are hidden, the code in element 0 is skipped so that only the name
				// fields are matched.
				for (int i = 1; i < nameField.length; i++) {
					fieldName += MapBeanWrapper.getPropertyValueAsString(
							recordObj, nameField[i]).trim()
							+ " ";
				}
			}

			// 判断是否符合输入的字符串的值
			if (fieldName.startsWith(strName)) {
				return recordObj;
			}
		}
		return null;
	}

	/**
	 * Builds "code name" text; the code part stays empty when isCodeShow is false, and name fields
	 * are separated by spaces before the final trim.
	 */
	private String getShowNameOfObject(Object recordObj) {
		String ret = "";
		if (recordObj == null) {
			return "";
		}
		String fieldCode = "";
		String fieldName = "";
		for (int i = 0; i < nameField.length; i++) {
			if (i == 0) {
				if (this.isCodeShow) {
					fieldCode = MapBeanWrapper.getPropertyValueAsString(
							recordObj, nameField[i]);
				}
			} else {
				fieldName += MapBeanWrapper.getPropertyValueAsString(recordObj,
						nameField[i]) + " ";
			}
		}
		if (showLevel == CONST_SHOW_ALL_LEVEL
				|| showLevel == CONST_SHOW_TOPANDSELF_LEVEL) {
			// 处理父级代码
			String parentName = "";
			if (parentLevelField != null && !"".equals(parentLevelField)) {
				String parent_id = MapBeanWrapper.getPropertyValueAsString(
						recordObj, parentLevelField);
				Object parentObj = null;
				while (parent_id != null || "".equals(parent_id)) {
					parentObj = getRecordFromIndex(parent_id);
					if (parentObj == null) {
						break;
					}
					// With the top-and-self level, the prefix is cleared on each step up, so only
					// the last ancestor reached, which is the topmost one, remains as "Top-".
					if (showLevel == CONST_SHOW_TOPANDSELF_LEVEL) {
						// 如果只显示一级的话，则只按照第一级的方式去显示
						parentName = "";
					}

					String recordName = "";
					for (int i = 1; i < nameField.length; i++) {
						recordName += MapBeanWrapper.getPropertyValueAsString(
								parentObj, nameField[i]);
					}
					// Ancestors are prepended as the walk goes up, so the result reads from the
					// top down, e.g. "Top-Mid-", which is then placed in front of the record's own
					// name.
					parentName = recordName + "-" + parentName;
					parent_id = MapBeanWrapper
							.getPropertyValueAsString(parentObj,
									parentLevelField);
				}
			} else {
				// 根据编码来确定父级
				fieldCode = fieldCode.trim();
				String parentCode = null;
				Object parentObj = null;
				// Without a parent field, prefixes of the code in steps of three characters are
				// taken as parent keys; for "001002003" these are "001" and "001002". The full
				// code itself is never looked up.
				for (int index = 3; index < fieldCode.length(); index += 3) {
					parentCode = fieldCode.substring(0, index);
					parentObj = getRecordFromIndex(parentCode);
					if (parentObj != null) {
						for (int i = 1; i < nameField.length; i++) {
							parentName += MapBeanWrapper
									.getPropertyValueAsString(parentObj,
											nameField[i]);
						}
						parentName += "-";
						// Top-and-self stops at the first prefix found, which is the shortest one,
						// so only the top level is shown.
						if (showLevel == CONST_SHOW_TOPANDSELF_LEVEL) {
							// 如果只显示一级的话，则只按照第一级的方式去显示
							break;
						}
					}
				}
			}
			// 合并父级代码和名称
			fieldName = parentName + fieldName;
		}
		// Outer trim removes the leading space left when the code part is empty.
		ret = fieldCode + " " + fieldName.trim();

		ret = ret.trim();

		return ret;
	}

	/**
	 * 从数据对象中获得某个字段的值
	 * 若对象为空的话，则返回空字符串 若为名称录入值，则返回由其它字段构造的值(其它字段值使用空格分割) 若为编码作为数值的话，则返回编码值，否则返回id值
	 */
	protected String getValueFromData(Object recordObj) {
		String strValue = "";
		if (recordObj == null) {
			return strValue;
		}
		// 若为名称录入值，则返回由其它字段构造的值(其它字段值使用空格分割)
		if (this.isSetActualValue) {
			for (int i = 1; i < nameField.length; i++) {
				strValue += MapBeanWrapper.getPropertyValueAsString(recordObj,
						nameField[i]) + " ";
			}
			return strValue.trim();
		}

		// 为编码值作为数值的话，则返回编码值
		if (isCodeAsValue) {
			strValue = MapBeanWrapper.getPropertyValueAsString(recordObj,
					nameField[0]);
			return strValue;
		}

		// 否则返回id值
		strValue = MapBeanWrapper.getPropertyValueAsString(recordObj, pkField);

		return strValue;
	}

	public void setIsCodeShow(boolean isCodeShow) {
		this.isCodeShow = isCodeShow;
	}

	public String[] getNameField() {
		return nameField;
	}

	public void setNameField(String[] nameField) {
		this.nameField = nameField;
	}

	public String getParentLevelField() {
		return parentLevelField;
	}

	public void setParentLevelField(String parentLevelField) {
		this.parentLevelField = parentLevelField;
	}

	public String getPkField() {
		return pkField;
	}

	public void setPkField(String pkField) {
		this.pkField = pkField;
	}

	public String getIsLeafField() {
		return isLeafField;
	}

	public void setIsLeafField(String isLeafField) {
		this.isLeafField = isLeafField;
	}

	/**
	 * Out-of-range levels fall back to showing the record only; for example 5 or -1 becomes
	 * CONST_SHOW_SELF_LEVEL.
	 */
	protected void setShowLevel(int _showLevel) {
		if (_showLevel >= CONST_SHOW_SELF_LEVEL
				&& _showLevel < CONST_SHOW_ALL_LEVEL + 1) {
			this.showLevel = _showLevel;
		} else {
			this.showLevel = CONST_SHOW_SELF_LEVEL;
		}
	}

	public int getShowLevel() {
		return showLevel;
	}

	public boolean isCodeShow() {
		return isCodeShow;
	}

	public void setCodeShow(boolean isCodeShow) {
		this.isCodeShow = isCodeShow;
	}

	public void setIsCodeAsValue(boolean isCodeAsValue) {
		this.isCodeAsValue = isCodeAsValue;
	}

	public boolean isCodeAsValue() {
		return isCodeAsValue;
	}

	public void setIsSetActualValue(boolean isSetActualValue) {

		this.isSetActualValue = isSetActualValue;
	}

	public boolean isSetActualValue() {
		return isSetActualValue;
	}

	public void excuteQuery() {
	}

	/**
	 * Indexes the record right away by its pkField entry, read directly from the map and not
	 * through chr_name, so it can be found without a rebuild.
	 */
	public void addRecord(Map recordMap) {
		if (recordMap == null) {
			return;
		}

		if (data == null) {
			data = new ArrayList();
		}

		data.add(recordMap);

		// 创建对应的索引
		Object keyValue = recordMap.get(pkField);
		if (keyValue != null) {
			dataIndexesByKey.put(keyValue, recordMap);
		}
	}

	// 从索引中获得相应的数据对象
	private Object getRecordFromIndex(Object keyValue) {
		Object obj = null;
		// 查找当前主键对应的值
		if (isNeedRebuildIndex) {
			createKeyIndexes(data, true);
			isNeedRebuildIndex = false;
		}
		obj = dataIndexesByKey.get(keyValue);
		return obj;
	}

	/**
	 * 在数据对象中根据编码找到对应的行 若代码值作为value的话，则只在存储了它的数据集中找即可
	 */
	private Object getRecordByCode(Object _codeValue) {
		Object recordObj = null;
		if (_codeValue == null) {
			return recordObj;
		}
		if (nameField.length <= 0) {
			return recordObj;
		}
		if (null == data) {
			return recordObj;
		}
		Iterator itModelData = data.iterator();
		Object obj = null;
		Object nameFieldValue = null;
		while (itModelData.hasNext()) {
			obj = itModelData.next();
			nameFieldValue = MapBeanWrapper.getPropertyValueAsString(obj,
					nameField[0]);

			if ((nameFieldValue != null)
					&& (_codeValue.toString().equals(nameFieldValue))) {
				recordObj = obj;
				break;
			}
		}
		return recordObj;
	}

	public boolean isDataSourceChanged() {
		return isDataSourceChanged;
	}

	public void setDataSourceChanged(boolean isDataSourceChanged) {
		this.isDataSourceChanged = isDataSourceChanged;
	}

	/**
	 * Clears the index table before the superclass's finalization runs.
	 */
	protected void finalize() throws Throwable {
		this.dataIndexesByKey.clear();
		super.finalize();
	}

}
