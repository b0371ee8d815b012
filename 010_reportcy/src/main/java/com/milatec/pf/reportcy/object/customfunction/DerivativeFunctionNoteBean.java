/*
 * Extends the derivative function bean with a stored data source and an arbitrary execution
 * result, both set and read directly without checks.
 */
package com.milatec.pf.reportcy.object.customfunction;

import com.milatec.pf.reportcy.common.ifun.ITableData;

/**
 * 派生函数节点持久化bean
 */
public class DerivativeFunctionNoteBean extends DerivativeFunctionBean {
	
	private static final long serialVersionUID = -3485373481572449652L;
	
	// 数据源
	private ITableData tableData;
	
	// 执行结果
	private Object result;
	
	public DerivativeFunctionNoteBean() {
		
	}
	
	public Object getResult() {
		return this.result;
	}
	
	public void setResult(Object _result) {
		this.result = _result;
	}
	
	/**
	 * Overrides the parent's fixed null so callers get whatever data source was last set.
	 */
	public ITableData getTableData() {
		return this.tableData;
	}
	
	public void setTableData(ITableData tableData) {
		this.tableData = tableData;
	}
}
