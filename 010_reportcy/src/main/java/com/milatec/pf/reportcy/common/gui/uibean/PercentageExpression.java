package com.milatec.pf.reportcy.common.gui.uibean;

import com.milatec.pf.reportcy.common.ifun.IDisplayName;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.fr.base.core.NameObject;

/**
 * Named formula with a list of fields. The runtime type selects the whole report (0) or the
 * current table (1) and starts at 0.
 */
public class PercentageExpression extends NameObject implements IDisplayName{

	private String[] fields;
	
	/**
	 * reportOrTable
	 * 整个报表（0）或当前表（1）
	 */
	private int runtimeType = 0;
	
	public String getFormulaContext(){
		// The formula text is held as the object's name.
		return super.getName();
	}
	
	public PercentageExpression(String name, Object object) {
		super(name, object);
	}

    public void addFields(String field){
        // Null fields are ignored, so this method never adds a null entry to fields.
        if (field == null){
            return;
        }
        fields = (String[])ArrayUtils.add(fields, field);
    }
	
	/**
     * 用名字，显名和值创建构造函数.
     * 
     * @param name
     *            参数名
     * @param displayName
     *            参数中文描述信息
     */
    public PercentageExpression(String name, String displayName, Object object) {
		super(name, displayName, object);
	}

	/**
	 * @return the fields
	 */
	public String[] getFields() {
		return fields;
	}

	/**
	 * @param fields the fields to set
	 */
	public void setFields(String[] fields) {
		this.fields = fields;
	}

	/**
	 * @return the runtimeType
	 */
	public int getRuntimeType() {
		return runtimeType;
	}

	/**
	 * @param runtimeType the runtimeType to set
	 */
	public void setRuntimeType(int runtimeType) {
		this.runtimeType = runtimeType;
	}


}
