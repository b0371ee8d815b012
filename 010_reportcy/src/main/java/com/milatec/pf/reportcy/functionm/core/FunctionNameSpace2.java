/*
 * Resolves names like the other function name space, except that the current cell's row is always
 * replaced by 0 before the lookup. A function registered at row 0 of a column therefore serves
 * every row of that column. Names with no match fall back to the inherited lookup.
 */
package com.milatec.pf.reportcy.functionm.core;

import com.fr.report.CellElement;
import com.fr.report.script.AbstractNameSpace;
import com.fr.report.script.Calculator;
import com.fr.report.script.Function;
import com.fr.report.script.NameSpace;

/**
 * 公式标签所在类空间，查找公式时行号固定按第0行处理
 */
public class FunctionNameSpace2 extends AbstractNameSpace {
	private FunctionContext context =null;
	private CellElement cellElement =null;
	
	public FunctionNameSpace2(){
		super();
	}
	
	public FunctionNameSpace2(FunctionContext context){
		super();
		this.context=context;
	}
	
	public void setParent(NameSpace parent) {
		// The parent cannot be changed; this always throws.
		throw new UnsupportedOperationException("It's forbidden to modify parent!");
	}

	
	public Function getMethod(String name,Calculator calculator){
		
		if(context!=null){
			int nCurrRow = calculator.getCurrentCellElement().getRow();
			int nCurrCol = calculator.getCurrentCellElement().getColumn();
			// For example, a formula at row 7, column 3 resolves to the cell function stored at
			// row 0, column 3.
			if(nCurrRow != 0) {
				nCurrRow = 0;
			}
			CellFunction cellFunc=context.getCellFunction(name,nCurrRow,nCurrCol);
			if(cellFunc!=null){
				Function func=new FillFunction(cellFunc);
				func.setCalculator(calculator);
				return func;
			}
		}
		return super.getMethod(name,calculator);
	}

	public FunctionContext getContext() {
		return context;
	}

	public void setContext(FunctionContext context) {
		this.context = context;
	}

	public CellElement getCellElement() {
		return cellElement;
	}

	public void setCellElement(CellElement cellElement) {
		this.cellElement = cellElement;
	}
}
