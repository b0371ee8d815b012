/*
 * Collects the cell functions of one report with the report's parameters and runs them grouped by
 * strategy. The name spaces look cells up here by name and position. executeStrategy merges each
 * pending cell's parameters and loads each named strategy class once per call. It then hands each
 * strategy its list of cells together with the report parameters.
 */
package com.milatec.pf.reportcy.functionm.core;

import com.milatec.pf.reportcy.functionm.ibs.IFunStrategy;
import com.fr.base.core.FRCoreContext;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FunctionContext {
	private List cellFunctions=new ArrayList();
	protected Parameter[] reportParams = null;	
	public FunctionContext(Report report){
		try {
			// If reading the parameters throws, the trace is printed and reportParams stays null,
			// which is then passed to strategies as is.
			this.reportParams = report.getParameters();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public CellFunction getCellFunction(String funcId,int row,int column){
		CellFunction cellFunc =null;
		if(cellFunctions==null){
			return null;
		}
		for (int i = 0; i < cellFunctions.size(); i++) {
			cellFunc=(CellFunction) cellFunctions.get(i);
			// A match needs equal row and column and a case-insensitive name, so every stored cell
			// needs a non-null funcEName; the first match is returned, otherwise null.
			if(cellFunc.getColumn()==column&&cellFunc.getRow()==row
					&&cellFunc.getFuncEName().equalsIgnoreCase(funcId)){
				return cellFunc;
			}
			cellFunc=null;
		}
		return cellFunc;
	}
	
	public void addFunction(CellFunction cellFunction){
		if(cellFunctions==null){
			cellFunctions=new ArrayList();
		}
		cellFunctions.add(cellFunction);
	}
	
	public List getCellFunctions(){
		return cellFunctions;
	}
	
	public void executeStrategy(){
		Map strategyMap=new HashMap();
		Iterator cellIt=cellFunctions.iterator();
		CellFunction cellFunc=null;
		String strategyName=null;
		CellStrategy cellStrategy=null;
		while(cellIt.hasNext()){
			cellFunc=(CellFunction) cellIt.next();
			
			// Cells already marked executed are skipped; merging runs before grouping so
			// strategies see the merged parameters.
			if(cellFunc.isExecuted) continue;			
			cellFunc.mergeParameters();
			String[] strategys= cellFunc.getFunction().getStrategy();
			if(strategys!=null){
				for (int i = 0; i < strategys.length; i++) {
					strategyName=strategys[i];
					// Keyed by class name, so cells naming the same class share one instance and
					// one execute call.
					cellStrategy=(CellStrategy) strategyMap.get(strategyName);
					if(cellStrategy==null){
						try {
							// A class that fails to load or instantiate is skipped with a printed
							// trace, and the cell is not added for it.
							Class strategyClass=FRCoreContext.classForName(strategyName);
							IFunStrategy funStrategy=(IFunStrategy) strategyClass.newInstance();
							cellStrategy=new CellStrategy(funStrategy);
							strategyMap.put(strategyName, cellStrategy);
							cellStrategy.addStrategyFunc(cellFunc);
							cellFunc.isExecuted=true;
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}else{
						cellStrategy.addStrategyFunc(cellFunc);
					}
				}
			}
				
		}
		Iterator strategyIt=strategyMap.values().iterator();
		while(strategyIt.hasNext()){
			cellStrategy= (CellStrategy) strategyIt.next();
			cellStrategy.getStrategy().execute(cellStrategy.getStrategyFuns(),reportParams);
		}
	}
	public Parameter[] getReportParams() {
		return reportParams;
	}

	public void setReportParams(Parameter[] reportParams) {
		this.reportParams = reportParams;
	}
}
