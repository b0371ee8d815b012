/*
 * Report-engine function bound to one CellFunction: it returns the stored value when the cell is
 * already executed, otherwise runs the function with the cell's current parameters; it yields null
 * on failure or when no cell is bound.
 */
package com.milatec.pf.reportcy.functionm.core;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class FillFunction extends AbstractFunction {

	private static final long serialVersionUID = 8878198234630693755L;
	
	private CellFunction cellFunc=null;
	
	public FillFunction(){
		
	}
	
	public FillFunction(CellFunction cellFunction){
		this.cellFunc=cellFunction;
	}
	
	public Object run(Stack stack) {
		if(cellFunc!=null){
			if(cellFunc.isExecuted){
				return cellFunc.getValue();
			}else{
				try {
					return cellFunc.getFunction().execute(cellFunc.getFuncParams());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

}
