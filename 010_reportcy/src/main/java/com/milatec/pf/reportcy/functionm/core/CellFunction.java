/*
 * Holds one report cell's bound function: the function object, its cell position and engine name,
 * the parameter values written in the cell, and the computed value. Before execution,
 * mergeParameters copies the cell's parameters into the function's defaults by name. setValue
 * marks the cell as executed, so FillFunction returns the stored value instead of running the
 * function again.
 */
package com.milatec.pf.reportcy.functionm.core;

import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ibs.IFunction;
import com.milatec.pf.reportcy.functionm.op.FunctionAllFactory;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.util.List;

public class CellFunction {
	private String funcEName;
	private IFunction func;
	private String sql;
	private Object value;
	/**
	 * Set by setValue and by strategy grouping; once true, FillFunction and
	 * FunctionContext.executeStrategy skip running the function.
	 */
	protected boolean isExecuted=false;
	private int col;
	private int row;
	private IParameter[] funcParams ;
	public CellFunction(){
		
	}
	
	public CellFunction(IFunction function){
		func=function;
	}
	
	public void setFunction(IFunction function){
		func=function;
	}
	
	public IFunction getFunction(){
		return func;
	}
	
	public Object getValue(){
		return value;
	}
	
	public void setValue(Object value){
		isExecuted=true;
		this.value=value;
	}

	public int getColumn() {
		return col;
	}

	public void setColumn(int column) {
		this.col = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}
	
	public String getSql(){
		return sql;
	}
	
	public void setSql(String sql){
		this.sql=sql;
	}
	
	public IParameter[] getFuncParams() {
		return funcParams;
	}
	public void setFuncParams(IParameter[] funcParams) {
		this.funcParams = funcParams;
	}
	public String getFuncEName() {
		return funcEName;
	}

	public void setFuncEName(String funcId) {
		this.funcEName = funcId;
	}
	//合并参数，默认参数与表格内填写的参数进行合并，并更新默认参数中的值
	protected void mergeParameters(){
		if(func==null) return ;
		IParameter[] defaultParams=func.getParameters();
		if(defaultParams!=null&&funcParams!=null){
			for (int i = 0; i < defaultParams.length; i++) {
				for (int j = 0; j < funcParams.length; j++) {
					// Names are compared ignoring case, and only the first cell parameter with a
					// matching name is used. Defaults with no match keep their own values, and
					// cell parameters with no matching default are dropped once funcParams is
					// replaced.
					if(defaultParams[i].getName().equalsIgnoreCase(funcParams[j].getName())){
						defaultParams[i].setValue(funcParams[j].getValue());
						break;
					}
				}
			}
		    // If either array is null, funcParams is left as it was.
		    setFuncParams(defaultParams);
		}
	}
	public List getParamByFuncId(){
		List params = null;
		try {
			params = FunctionAllFactory.getFunc().getParamByFuncId(this);
		} catch (FunctionMException e) {
			e.printStackTrace();
		}
		return params;
	}
	private boolean isPopuParam=false;
	public boolean isPopuParam() {
		return isPopuParam;
	}
	public void setPopuParam(boolean isPopuParam) {
		this.isPopuParam = isPopuParam;
	}
	private IParameter[] modelParams;
	public IParameter[] getModelParams() {
		return modelParams;
	}
	public void setModelParams(IParameter[] modelParams) {
		this.modelParams=modelParams;
	}
}
