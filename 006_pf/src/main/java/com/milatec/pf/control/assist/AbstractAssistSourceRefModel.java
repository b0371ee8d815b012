/*
 * Adds data loading from the control dictionary service on top of the list-based reference model.
 * Changes to the source, search condition, coaId or control element values set
 * isDataSourceChanged, and getNameByValue then reloads and re-indexes the data before looking up
 * names. When isResourceLoadOnce is off, a key that is not found in the data starts a single-key
 * query whose results are merged into data and the index. isSetValueByExistingData turns off both
 * kinds of loading so that only the data already held is used.
 */
package com.milatec.pf.control.assist;

import com.milatec.pf.control.dto.FAssistObjectDTO;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.BeanFactory;

public abstract class AbstractAssistSourceRefModel extends
		AbstractAssistRefModel {
	// 辅助项窗口打开编辑时的数据源
	public String dataSource;

	// 搜索条件
	private String searchCondition = "";

	/**
	 * Passed to the dictionary query as its isNeedRight argument.
	 */
	private boolean isNeedRight = true;

	private String coaId;

	/*
	 * 控制元素值, 查询时去掉其中值为空的元素
	 */
	private Map ctrlElementValues = null;

	// 若为true的话，则只在已有数据中取值，不再查询
	private boolean isSetValueByExistingData = false;

	/**
	 * 数据资源是否只加载一次
	 */
	protected boolean isResourceLoadOnce = true;

	public boolean isResourceLoadOnce() {
		return isResourceLoadOnce;
	}

	public void setResourceLoadOnce(boolean isResourceLoadOnce) {
		this.isResourceLoadOnce = isResourceLoadOnce;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		if (!isEqual(dataSource, this.dataSource)) {
			isDataSourceChanged = true;
		}
		this.dataSource = dataSource;
	}

	public String getSearchCondition() {
		return searchCondition;
	}

	public void setSearchCondition(String searchCondition) {
		if (!isEqual(searchCondition, this.searchCondition)) {
			isDataSourceChanged = true;
		}
		this.searchCondition = searchCondition;
	}

	public boolean isNeedRight() {
		return isNeedRight;
	}

	public void setIsNeedRight(boolean isNeedRight) {
		this.isNeedRight = isNeedRight;
	}

	public String getCoaId() {
		return coaId;
	}

	public void setCoaId(String coaId) {
		if (!isEqual(coaId, this.coaId)) {
			this.isDataSourceChanged = true;
		}
		this.coaId = coaId;
	}

	public Map getCtrlElementValues() {

		return ctrlElementValues;
	}

	/**
	 * Change detection compares maps before pruning. The given map is kept and entries whose value
	 * is an empty string are removed from it, so the caller's map changes too; values are cast to
	 * String. For example {a:"1", b:""} becomes {a:"1"}, and {b:""} leaves the field null.
	 */
	public void setCtrlElementValues(Map ctrlElementValues) {

		if (!isEqual(ctrlElementValues, this.ctrlElementValues)) {
			isDataSourceChanged = true;
		}

		if (ctrlElementValues != null) {
			Set set = ctrlElementValues.keySet();
			boolean temp = false;
			this.ctrlElementValues = ctrlElementValues;
			// 先取出全部键，避免删除元素时跳过后面的键
			Object[] keys = set.toArray();
			for (int i = 0; i < keys.length; i++) {
				if (!((String) ctrlElementValues.get(keys[i]))
						.equalsIgnoreCase("")) {
					temp = true;
				} else {
					this.ctrlElementValues.remove(keys[i]);
				}
			}
			if (!temp)
				this.ctrlElementValues = null;
		}

	}

	public boolean isSetValueByExistingData() {
		return isSetValueByExistingData;
	}

	/**
	 * 若为true的话，则表示会根据数据直接赋值，若指定的code值不可找到的话，则设置为空
	 */
	public void setSetValueByExistingData(boolean isSetValueByExistingData) {
		this.isSetValueByExistingData = isSetValueByExistingData;
	}

	public void setNeedRight(boolean isNeedRight) {
		this.isNeedRight = isNeedRight;
	}

	/**
	 * 重写父类的过程，若数据源改变了，则重新构造值列表，并创建索引；否则值列表及索引不需要改变
	 */
	public String getNameByValue(Object value) {
		if (!isSetValueByExistingData) {
			// 若资源构造量大，只会加载一次时所对应的数据资源
			if (isResourceLoadOnce && isDataSourceChanged) {
				this.excuteQuery();
				// 重新创建索引
				super.createKeyIndexes(this.data, true);
			}
		}
		return super.getNameByValue(value);
	}

	/**
	 * 若当前记录不存在的话，则再查询一次
	 */
	protected Object getRecordByKey(Object keyValue) {
		Object recordObj = null;
		// 在当前的数据集中查找
		recordObj = super.getRecordByKey(keyValue);
		if (isSetValueByExistingData) {
			return recordObj;
		}
		// 若未找到的话，则按主键或编码重新查询
		if (recordObj == null && this.dataSource != null && !isResourceLoadOnce) {
			String tempCondition = this.getSearchCondition();
			Map tmpCtlEle = this.getCtrlElementValues();
			List tempDataList = this.getData();
			String searchField = this.pkField;
			if (this.isCodeAsValue) {
				searchField = this.nameField[0];
			}
			// 转义单引号，防止拼入条件的值破坏查询语句
			this.setSearchCondition(" and " + searchField + "='"
					+ keyValue.toString().replace("'", "''") + "' ");
			this.setCtrlElementValues(null);
			this.excuteQuery();
			if (this.data != null) {
				// Index entries for the new rows are added without discarding the old ones, and
				// then the earlier rows are appended so that the list holds both.
				super.createKeyIndexes(this.data, false);
				if (tempDataList != null) {
					this.data.addAll(tempDataList);
				}

			} else {
				this.data = tempDataList;
			}

			// 最后把原来的搜索条件再设置上
			this.setSearchCondition(tempCondition);
			this.setCtrlElementValues(tmpCtlEle);
			// 再从data中获得纪录
			recordObj = super.getRecordByKey(keyValue);
		}

		return recordObj;
	}

	public void excuteQuery() {

		if (dataSource != null) {
			IControlDictionary dictionary = null;
			// Mode 0 gets the dictionary service from the Spring bean factory, and any other mode
			// gets it from the session's offline bean lookup.
			if (Global.loginmode == 0) {// 在线连接模式
				BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
				dictionary = (IControlDictionary) cfactory.getBean("sys.controlDictionaryService");
			} else {// 离线连接模式
				dictionary = (IControlDictionary) SessionUtil.getOffServerBean("sys.controlDictionaryService");
			}
			FPaginationDTO page = new FPaginationDTO();
			page.setCurrpage(-1);
			page.setPagecount(10);
			// Replaces data with the query result; rows are limited to enabled=1 and ordered by
			// chr_code after the caller's search condition, and a null coaId is sent as an empty
			// string.
			this.data = dictionary.findEleValuesAsObj(getDataSource(),
					page,
					this.isNeedRight(),
					this.getCoaId() == null ? "" : this.getCoaId(),
					this.getCtrlElementValues(),
							this.getSearchCondition() + " and enabled=1 order by chr_code",
							FAssistObjectDTO.class);
		}
	}

	public void setShowLevel(int _showLevel) {
		// 若当前为多层显示的话，则数据只加载一次
		if ((_showLevel == CONST_SHOW_TOPANDSELF_LEVEL)
				|| (_showLevel == CONST_SHOW_ALL_LEVEL)) {
			this.isResourceLoadOnce = true;
		}
		super.setShowLevel(_showLevel);
	}

	/**
	 * 设置数据源，true 表示直接赋值
	 * 
	 * @param isValueFromOut
	 */
	public void setIsValueFromOut(boolean isValueFromOut) {
		// Sets the same flag as setSetValueByExistingData, but also marks the data source as
		// changed when the value flips.
		if (this.isSetValueByExistingData != isValueFromOut) {
			this.isDataSourceChanged = true;
		}
		this.isSetValueByExistingData = isValueFromOut;
	}

	public boolean isValueFromOut() {
		return isSetValueByExistingData;
	}

	/**
	 * 判断两个对象是否相等，两者都为null时视为相等
	 * 
	 * @param 两个对象
	 * @return 是否相等
	 */
	protected boolean isEqual(Object o1, Object o2) {
		// Both null counts as equal, exactly one null counts as unequal, and otherwise
		// o1.equals(o2) decides.
		return null != o1 ? null != o2 ? o1.equals(o2) : false : null == o2;
	}
}
