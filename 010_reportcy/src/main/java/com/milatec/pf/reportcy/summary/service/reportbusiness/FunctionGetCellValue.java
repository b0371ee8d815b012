/*
 * Resolves a variable name to a FunctionObj in three steps. It looks first in the function map,
 * then in the user expression map, and then treats the name as a cell reference such as A1,
 * mapping that cell to the "CELL_" plus column key in the function map. Callers set both maps
 * before any lookup. Every public query repeats this lookup and reads one field of the result.
 */
package com.milatec.pf.reportcy.summary.service.reportbusiness;

import com.milatec.pf.reportcy.common.ifun.operator.IFormulaValueAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.object.FunctionObj;
import com.milatec.pf.reportcy.summary.util.SummaryCellUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 两个作用：
 * 1。在函数转换时，获取函数名称对应的函数内容。如果函数内容需要括号时加括号。
 * 2。实现IFormulaValueAble接口，得到单元格A1,B2，等不符合命名规则名称的变量的内容。
 * 根据传入的名称，返回函数列表中单元格的内容，或是用户定义表达式列表中的内容。
 */
public class FunctionGetCellValue implements IFormulaValueAble {
	protected ISummaryReport report = null;
	private Map functionMap = new HashMap();
	private Map expressMap = new HashMap();
	/**
	 * 
	 * 构造函数
	 */
	public FunctionGetCellValue(ISummaryReport report) {
		this.report = report;
	}
	
	public void setFunctionMap(HashMap _functionMap) {
		this.functionMap = _functionMap;
	}
	
	public void setExpressMap(HashMap _expressMap) {
		this.expressMap = _expressMap;
	}
	
	public boolean isGetValueAble(String name) {
		FunctionObj functionObj = null;
		boolean flag = false;
		functionObj = getFunctionObj(name);
		if (functionObj == null)
			flag = false;
		else
			flag = true;
		return flag;
	}

	/**
	 * 方法说明：获得字段名，对应的表达式或单元格的内容
	 * 参数：
	 * @param name
	 * @return Object
	 */
	public Object getValueByName(String name) {
		FunctionObj functionObj = null;
		Object value = null;
		functionObj = getFunctionObj(name);
		if (functionObj != null) {
			value = functionObj.getExpress();
			// Only data types 1 and 2 are wrapped. For example, an entry marked as a function with
			// express "a+b" yields "(a+b)", while an empty express is returned unwrapped.
			if (functionObj.getDataType() == 1 ||
					functionObj.getDataType() == 2) {
				boolean flag = functionObj.getIsFunction();
				if ((value != null)
						&& (flag && value.toString().length() > 0)) {
					value = "(" + value + ")";
				}
			}
		}
		return value;
	}
	
	public int getDataType(String name) {
		// Zero is returned when the name resolves to nothing.
		int dataType = 0;
		FunctionObj functionObj = null;
		functionObj = getFunctionObj(name);
		if (functionObj != null) {
			dataType = functionObj.getDataType();
		}
		return dataType;
		
	}
	/**
	 * 方法说明：传入名称，返回函数实体
	 * 参数：
	 * @param name
	 * @return FunctionObj
	 */
	private FunctionObj getFunctionObj(String name) {
		FunctionObj functionObj = null;
		String functionId = "";
		ICellElement cell;
		try {
			//存在此函数名？从函数列表中找出此函数，从这个函数生成sql语句。
			if (functionMap.containsKey(name)) {
				// Function names take priority over expression names when a name is present in
				// both maps.
				functionObj = (FunctionObj) functionMap.get(name);
			} else if (expressMap.containsKey(name)){
				//是用户定义表达式？从用户定义表达式列表中找出此用户定义表达式
				functionObj = (FunctionObj) expressMap.get(name);
			} else {
				//是单元格变量？从单元格定义得到sql语句
				cell = SummaryCellUtil.getCellElementByABCName(report,name);
				if (cell != null) {
					// Only the cell's column forms the key, so two cells in the same column
					// resolve to the same entry.
					functionId = "CELL_"+cell.getColumn();
					if (functionMap.containsKey(functionId)) {
						functionObj = (FunctionObj) functionMap.get(functionId);
					}
				}
			}
		} catch (Exception e) {
			// Any lookup failure is logged and treated as not found, so callers receive null.
			Log.logger.error("",e);
		}
		return functionObj;
	}

	/**
	 * 判断此name是否一个函数表达式，是的话，如果是要放在括号中
	 * @param name
	 * @return boolean
	 */
	public boolean isFormulaOfValue(String name) {
		boolean flag = false;
		FunctionObj functionObj = null;
		functionObj = getFunctionObj(name);
		if (functionObj != null) {
			flag = functionObj.getIsFunction();
		}
		return flag;
	}
}
