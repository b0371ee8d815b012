/*
 * Returned while parsing formulas: run computes no value but stores the call's arguments in the
 * bound cell function's parameters and returns an empty string. Arguments are matched to
 * parameters by position, then padded with empty strings or cut off. If the cell has model
 * parameters, they are then rebuilt in model order from clones. The cell is then flagged so later
 * runs reuse the stored parameters.
 */
package com.milatec.pf.reportcy.functionm.core;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.functionm.bs.FunctionService;
import com.milatec.pf.reportcy.functionm.ibs.IFunStrategy;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.core.FRCoreContext;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.AbstractFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ParseFunction extends AbstractFunction {

	private static final long serialVersionUID = 2959896780996873321L;
	
	private CellFunction cellFunc = null;

	public ParseFunction() {

	}

	public void setFunction(CellFunction cellFunction) {
		this.cellFunc = cellFunction;
	}
	public Object run(Stack stack) {
		// With no cell or no function bound, nothing is recorded.
		if (cellFunc != null && cellFunc.getFunction()!=null) {
			long iBegin = System.currentTimeMillis();
			cellFunc.setFuncParams(generalParams(stack));
			Log.logger.info("计算parseFunction.run 耗时:"+(System.currentTimeMillis()-iBegin));
		}
		return "";
	}
	private Object getValue(CellFunction cellFuncTmep){
		Map strategyMap = new HashMap();
		CellFunction cellFunc=cellFuncTmep;
		String strategyName=null;
		CellStrategy cellStrategy=null;
			
			cellFunc.mergeParameters();
			String[] strategys= cellFunc.getFunction().getStrategy();
			if(strategys!=null){
				for (int i = 0; i < strategys.length; i++) {
					strategyName=strategys[i];
					cellStrategy=(CellStrategy) strategyMap.get(strategyName);
					if(cellStrategy==null){
						try {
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
			Iterator strategyIt=strategyMap.values().iterator();
			while(strategyIt.hasNext()){
				cellStrategy= (CellStrategy) strategyIt.next();
				cellStrategy.getStrategy().execute(cellStrategy.getStrategyFuns(),reportParams);
			}

		return cellFuncTmep.getValue();
	}
	public Parameter[] reportParams;	
	public Parameter[] getReportParams() {
		return reportParams;
	}

	public void setReportParams(Parameter[] reportParams) {
		this.reportParams = reportParams;
	}

	/**
	 * <p>
	 * 计算函数执行所需参数
	 * </p>
	 * 
	 * @param stack
	 * @return
	 */
	private IParameter[] generalParams(Stack stack) {
		IParameter[] params = cellFunc.getFuncParams();
		// Once populated, later runs return the stored parameters unchanged and ignore the stack.
		if(cellFunc.isPopuParam()) return params;
		if(params == null)
			return null ;	
		if (params != null && stack != null) {
			int parSize = params.length;
			int stackSize = stack.size();
			//过来的参数，可能倒序。
			if (parSize == stackSize) {
				int index = 0;
				while (!stack.isEmpty()) {
					Object param = stack.pop();
					params[index].setValue(param);
				index++;
				}
			}else if(parSize > stackSize){
				// The stack is read, not popped, from the top down, giving the same reversed
				// order; for example, three parameters and a stack a, b (b on top) get b, a and
				// then "".
				List listObj = new ArrayList(stackSize);
				 for( int i=stackSize-1; i>=0; i--){
					 listObj.add(stack.elementAt(i));
				 }
	 
				 for(int i=0;i<parSize;i++){
					 if(i<listObj.size()){
						 params[i].setValue(listObj.get(i));
					 }else{
						 params[i].setValue("");
					 }
				 }
				
			}else if(parSize<stackSize){
				// The stack is emptied; the first parSize values popped from the top are kept, and
				// the rest are dropped.
				int index = 0;
				while (!stack.isEmpty()) {
					Object param = stack.pop();
					if(index<parSize)
						params[index].setValue(param);
					index++;
				}
			}
		}		
		new FunctionService();
		try {
			IParameter[] param_model = cellFunc.getModelParams();
			if(param_model ==null)
				return params;
			// The result has the model's order and length; each entry is a clone of the filled
			// parameter with the same name, ignoring case, or else of the model default. For
			// example, model [x, y] with filled [y] gives [model x, filled y].
			IParameter[] param_owner = new IParameter[param_model.length];
		
			for(int i=0;i<param_model.length;i++){		
				boolean isExists = false;
				for(int c=0;c<params.length;c++){
					if(params[c].getName().equalsIgnoreCase(param_model[i].getName())){
						param_owner[i] = ((IParameter)((Parameter)params[c]).clone());
						isExists = true;
						break;
					}
				}
				if(!isExists){
					param_owner[i] = ((IParameter)((Parameter)param_model[i]).clone());
				}
					
			}			
			this.cellFunc.setFuncParams(param_owner);
			this.cellFunc.setPopuParam(true);
			return param_owner;
		} catch (Exception e) {
			e.printStackTrace();
		}
					
		return params;
	}

}
