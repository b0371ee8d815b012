/*
 * Base name space that resolves the names used in report formulas. getMethod hands out a function
 * object for names in the subclass's function list, and getVariable maps literals, $-names and
 * cell references. Subclasses supply that list and build the function for a matched name;
 * cellElement and functionNameList are kept here for their use.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.core.FRCoreContext;
import com.fr.report.CellElement;
import com.fr.report.core.ScriptUtils;
import com.fr.report.script.AbstractFunction;
import com.fr.report.script.AbstractNameSpace;
import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;
import com.fr.report.script.core.ErrorValueException;

import java.util.List;

public abstract class FunctionNameSpace extends AbstractNameSpace
{
	protected CellElement cellElement;

	protected List functionNameList;

	public CellElement getCellElement()
	{
		return(cellElement);
	}

	public void setCellElement(CellElement cellElement)
	{
		this.cellElement = cellElement;
	}

	public void setFunctionNameList(List functionNameList)
	{
		this.functionNameList = functionNameList;
	}

 
	public abstract List getFunctionNameList();

	/**
	 * @param name 方法的名字
	 * @param args 方法的参数
	 * @return 如果可以得到这个方法，则返回函数, 否则返回Primitive.NULL
	 */
	public Object getMethod(String name, Object[] args) {
		
		// Names are upper-cased before the lookup, so getFunctionNameList must hold upper-case
		// names, and the subclass receives the upper-cased name.
		String tmpUppName = StringEx.sNull(name).toUpperCase();

		if (getFunctionNameList().contains(tmpUppName)) {
			return getAbstractFunction(tmpUppName, args);
		} else {
			return Primitive.NULL;
		}
	}

	/**
	 * 根据name得到相应的变量。
	 */
	public Object getVariable(String name, Calculator calculator) {
		Object obj = null;

		if (obj == null) {
			if (name.equals("null")) {
				obj = Primitive.NULL;
			} else if (name.equals("true")) {
				obj = Boolean.TRUE;
			} else if (name.equals("false")) {
				obj = Boolean.FALSE;
			} else if (name.equals("$$$") || name.matches("\\$\\w+")) {
				// $$$, and $ followed by word characters, resolve to null.
				obj = Primitive.NULL; // 以$开头的变量返回空
			} else if (name
					.matches("((\\w+||'[^']+')!)?[\\w&&\\D]+\\d+(:((\\w+||'[^']+')!)?[\\w&&\\D]+\\d+)*")) {
				// 变量符合单元格引用格式时，解析为单元格列表，解析失败返回#VALUE?
				try {
					// Names such as A1, Sheet1!A1:B2 or 'My Sheet'!C3 are parsed into a cell list;
					// a parse error is logged and yields the text #VALUE?. Any other name returns
					// null.
					obj = ScriptUtils.parseCellElementList(calculator, name);
				} catch (ErrorValueException errorValueException) {
					FRCoreContext.log(errorValueException);
					obj = "#VALUE?";
				}
			}
		}

		return obj;
	}

	/**
	 * 函数执行统一入口
	 * 
	 * @param functionName
	 *            函数名称
	 * @param args
	 *            函数参数对象集
	 * @return Object
	 */
	public abstract AbstractFunction getAbstractFunction(String functionName,
			Object[] args);
}
