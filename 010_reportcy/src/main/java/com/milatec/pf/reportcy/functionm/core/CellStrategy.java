/*
 * Groups the cell functions that share one strategy instance, so the strategy runs once over the
 * whole list; the list is returned directly, and callers append to it through addStrategyFunc.
 */
package com.milatec.pf.reportcy.functionm.core;

import com.milatec.pf.reportcy.functionm.ibs.IFunStrategy;

import java.util.ArrayList;
import java.util.List;

public class CellStrategy {
	private IFunStrategy strategy=null;

	private List cellFuncs=new ArrayList();
	
	public CellStrategy(IFunStrategy strategy){
		this.strategy=strategy;
	}
	
	public void addStrategyFunc(CellFunction cellFunction){
		cellFuncs.add(cellFunction);
	}
	
	public List getStrategyFuns(){
		return cellFuncs;
	}

	public IFunStrategy getStrategy() {
		return strategy;
	}

	public void setStrategy(IFunStrategy strategy) {
		this.strategy = strategy;
	}
	
}
