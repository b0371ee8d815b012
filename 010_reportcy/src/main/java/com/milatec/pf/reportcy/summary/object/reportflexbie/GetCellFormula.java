/*
 * Answers formula-value lookups by name from formulaMap, whose values are read as Formula objects.
 * A name is gettable when the map has an entry for it. Its value is that Formula's until string
 * and its formula flag is the Formula's bool. Unknown names give false and null.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.operator.IFormulaValueAble;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;

import java.util.HashMap;
import java.util.Map;

public class GetCellFormula implements IFormulaValueAble {
	protected ISummaryReport report = null;

	private Map formulaMap = new HashMap();

	public GetCellFormula(ISummaryReport report) {
		this.report = report;
	}

	public int getDataType(String name) throws ReportException {
		return 2;
	}

	public boolean isFormulaOfValue(String name) throws ReportException {
		Formula functionObj = null;
		boolean bool=false;

		functionObj = getFunctionObj(name);
		if (functionObj != null) {
			bool = functionObj.isBool();
		}
		return bool;
	}

	public Object getValueByName(String name) throws ReportException {
		Formula functionObj = null;
    Object value = null;

		functionObj = getFunctionObj(name);
		if (functionObj != null) {
			value = functionObj.getUntil();
		}
		return value;
	}

	public boolean isGetValueAble(String name) throws ReportException {
		Formula function = null;
		boolean flag = false;

		function = getFunctionObj(name);
		if (function == null) {
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	public Map getFormulaMap() {
		return formulaMap;
	}

	public void setFormulaMap(Map formulaMap) {
		// The map is kept by reference, so later changes to it show up in lookups.
		this.formulaMap = formulaMap;
	}

	private Formula getFunctionObj(String name) {
		Formula function = null;
		try {
			// A value that is not a Formula throws ClassCastException, which is printed and leaves
			// null, so that name counts as absent.
			function = (Formula) formulaMap.get(name);
		} catch (Exception e) {
			e.printStackTrace();
	    }
		return function;
	}

}
