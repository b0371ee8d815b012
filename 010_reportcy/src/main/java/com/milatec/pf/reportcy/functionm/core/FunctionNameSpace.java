/*
 * Resolves a formula name to a cell-bound function: it looks up the CellFunction registered in the
 * context under that name at the calculator's current cell and wraps it in a FillFunction,
 * otherwise it falls back to the inherited lookup.
 */
package com.milatec.pf.reportcy.functionm.core;

import com.fr.report.CellElement;
import com.fr.report.script.AbstractNameSpace;
import com.fr.report.script.Calculator;
import com.fr.report.script.Function;
import com.fr.report.script.NameSpace;

/**
 * 公式标签所在类空间
 */
public class FunctionNameSpace extends AbstractNameSpace {
	private FunctionContext context =null;
	private CellElement cellElement =null;
	
	public FunctionNameSpace(){
		super();
	}
	
	public FunctionNameSpace(FunctionContext context){
		super();
		this.context=context;
	}
	
	public void setParent(NameSpace parent) {
		// The parent is fixed; any attempt to set it throws.
		throw new UnsupportedOperationException("It's forbidden to modify parent!");
	}

	
	public Function getMethod(String name,Calculator calculator){
		if(context!=null){
			// Requires the calculator to have a current cell element; the key is row, column and
			// the case-insensitive name.
			CellFunction cellFunc=context.getCellFunction(name,calculator.getCurrentCellElement().getRow(),calculator.getCurrentCellElement().getColumn());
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
