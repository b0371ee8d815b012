/*
 * Input control whose source settings are all passed straight to its reference model, cast to
 * AbstractAssistSourceRefModel. The cast happens on each call, so a model of another type gives a
 * ClassCastException. setIsValueFromOut instead casts to TreeAssistRefModel.
 */
package com.milatec.pf.control.assist;

import com.milatec.pf.control.TreeAssistRefModel;

public abstract class AbstractAssistSourceInput extends AbstractAssistInput {
	private static final long serialVersionUID = 5798698112289151362L;

	/**
	 * The model compares the new source with the old one, and a different source marks its data as
	 * changed.
	 */
	public void setSource(String dataSource) {
		((AbstractAssistSourceRefModel) refModel).setDataSource(dataSource);
	}

	public String getSource() {
		return ((AbstractAssistSourceRefModel) refModel).getDataSource();
	}

	public void setIsNeedRight(boolean isNeedRight) {
		((AbstractAssistSourceRefModel) this.getRefModel())
				.setIsNeedRight(isNeedRight);
	}

	public boolean getIsNeedRight() {
		return ((AbstractAssistSourceRefModel) this.getRefModel())
				.isNeedRight();
	}
	
	public void setCoaId(String coaId) {
		((AbstractAssistSourceRefModel) this.getRefModel())
				.setCoaId(coaId);
	}
	public void setSearchCondition(String searchCondition) {
		((AbstractAssistSourceRefModel) this.getRefModel())
				.setSearchCondition(searchCondition);
	}
	
	/**
	 * 设置数据源，true 表示直接赋值
	 * @param isSetValueByExistingData
	 */
	public void setIsSetValueByExistingData(boolean isSetValueByExistingData){
		((AbstractAssistSourceRefModel) this.getRefModel())
				.setSetValueByExistingData(isSetValueByExistingData);
	}
	
	public boolean isSetValueByExistingData(){
		return ((AbstractAssistSourceRefModel) this.getRefModel())
				.isSetValueByExistingData();
	}

	/**
	 * isValueFrom Out ,true 表示值用赋出去，为false 从list里面选择
	 * 
	 * @param isValueFromOut
	 */
	public void setIsValueFromOut(boolean isValueFromOut) {
		((TreeAssistRefModel) this.getRefModel()).setIsValueFromOut(isValueFromOut);
	}
}
