/*
 * Used while parsing formulas. For a known formula name it builds a cell function from the model's
 * factory bean and registers it in the context at the current cell, unless one with the same name
 * and position already exists. It then returns a ParseFunction that records the call's arguments.
 * The constructor fills two lookup maps from the service, which getMethod reads. isExists leaves
 * the matched cell in currCellFunc for getMethod to use right after.
 */
package com.milatec.pf.reportcy.functionm.core;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.functionm.bs.FunctionService;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ui.FunctionConfig;
import com.fr.report.CellElement;
import com.fr.report.script.AbstractNameSpace;
import com.fr.report.script.Calculator;
import com.fr.report.script.Function;
import com.fr.report.script.NameSpace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 公式标签所在类空间
 */
public class FunctionParseNameSpace extends AbstractNameSpace {
	private FunctionContext context =null;
	private CellElement cellElement =null;
	
	public FunctionParseNameSpace(){
		super();
	}
	
	public FunctionParseNameSpace(FunctionContext _context , List list){
		super();
		this.context=_context;
		// With the no-argument constructor, the maps and the context stay null, so getMethod
		// always falls back to the inherited lookup.
		initFuncENameList(list);
	}
	
	public void setParent(NameSpace parent) {
		throw new UnsupportedOperationException("It's forbidden to modify parent!");
	}

	
	public Function getMethod(String name,Calculator calculator){
		long iBegin = System.currentTimeMillis();
		if(context!=null){
			CellFunction cellFun = null;
			String eName_model = "";
			try {
				if(funcENameList!=null){
					// Names with no model ename go to the inherited lookup; an exception here is
					// only printed, and the lookup goes on to the bean map.
					eName_model = funcENameList.get(name.toLowerCase())==null?"":funcENameList.get(name.toLowerCase()).toString();				
					if(eName_model.equals("")){
						return super.getMethod(name,calculator);
					}
				}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.logger.info("得到modelEname,开始获取cellfunc["+name+"] 耗时："+(System.currentTimeMillis() - iBegin) );
			Object factoryBean = factoryBeansByModelEname==null?null:factoryBeansByModelEname.get(name.toLowerCase());
			if(factoryBean==null){
				return super.getMethod(name,calculator);
			}
			// The cached bean goes through clone() before use; a bean that is not a FunctionConfig
			// fails with ClassCastException.
			cellFun = getFunctionById(name,((FunctionConfig)factoryBean).clone());
			Log.logger.info("获取cellfunc完毕["+name+"] 耗时："+(System.currentTimeMillis() - iBegin) );
			if(cellFun!=null){
				cellFun.setFuncEName(name);//获取公式类后再设置ename　
				int row = calculator.getCurrentCellElement().getRow();				
				int col = calculator.getCurrentCellElement().getColumn();
				cellFun.setRow(row);
				cellFun.setColumn(col);
				ParseFunction defaultFunc = new ParseFunction();
				// isExists must run first because it sets currCellFunc; when the same cell is
				// parsed again, the first registered cell function is reused and the new one is
				// discarded.
				if(!this.isExists(row,col,name)){
					context.addFunction(cellFun);
					defaultFunc.setFunction(cellFun);
					Log.logger.info("context中加入函数["+name+"] 耗时："+(System.currentTimeMillis() - iBegin) );
				}
				else{
					defaultFunc.setFunction(currCellFunc);
				}			
				defaultFunc.setReportParams(context.getReportParams());
				return defaultFunc;
			}
		}
		return super.getMethod(name,calculator);
	}
	/**
	 * Linear scan of the context's list; a match needs a case-insensitive name plus equal row and
	 * column, and it stores the cell in currCellFunc as a side effect.
	 */
	private boolean isExists(int row, int col,String enname) {
		if(context!=null){
			List allFunc = context.getCellFunctions();
			if(allFunc!=null){
				for(int i=0;i<allFunc.size();i++){
					Object obj = allFunc.get(i);
					if(obj instanceof CellFunction){
						int rowTemp = ((CellFunction)obj).getRow();
						int colTemp = ((CellFunction)obj).getColumn();
						String ennameTemp = ((CellFunction)obj).getFuncEName();						
						if(enname.equalsIgnoreCase(ennameTemp)){
							if(rowTemp == row ){
								if(colTemp == col ){
									currCellFunc = (CellFunction)obj;
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}
	public FunctionContext getContext() {
		return context;
	}

	public void setContext(FunctionContext context) {
		this.context = context;
	}

	private Map funcENameList = null ;
	private Map factoryBeansByModelEname = null;
	private void initFuncENameList(List formulas){
		if(functionService==null){
			functionService = new FunctionService();
		}
		// getMethod queries this map with the lowercased name, so only lowercase keys match there;
		// the bean map below lowercases its keys itself.
		funcENameList = functionService.getFuncENameFromDB(formulas);		
		if(funcENameList!=null){
			Set set = funcENameList.keySet();
			Iterator it = set.iterator();
			List list = new ArrayList();
			while(it.hasNext()){
				Object obj = it.next();//该ename为公式类 Ename
				if(obj!=null){
					String eName_owner = "";//对应表示的 原始ename
					eName_owner = obj.toString();
					//Model 的自定义参数另做存储，以便加快获取
					String eName_model = funcENameList.get(eName_owner).toString();
					
					Object objTemp = functionService.getFactoryBeanByModelEname(eName_model);
					if(factoryBeansByModelEname ==null)
						factoryBeansByModelEname = new HashMap();
					// Keys whose model has no factory bean are left out, so getMethod uses the
					// inherited lookup for them.
					if(objTemp!=null)
						factoryBeansByModelEname.put(eName_owner.toLowerCase(),objTemp);					
				}				
			}
		}
	}
	private List funcIds = new ArrayList();
	private FunctionService functionService =  null;
	/**
	 * The last cell matched by isExists, read by getMethod straight after that check.
	 */
	private CellFunction currCellFunc;
	/**
	 * 获取函数
	 * 
	 * @param eName_owner
	 * @param objTemp
	 * @return
	 */
	private CellFunction getFunctionById(String eName_owner,Object objTemp) {		
		if(functionService==null)
			functionService = new FunctionService();			
		long current = System.currentTimeMillis();		
		CellFunction fillFun = null;
		try {
			// Returns null when the service throws, and getMethod then falls back to the inherited
			// lookup.
			fillFun=functionService.getFunctionByEnameForService(eName_owner,objTemp);
		} catch (FunctionMException e) {
			e.printStackTrace();
		}
		return fillFun;
	}
	private boolean isExistsForFuncId(String funcId) {
		if(funcIds!=null){
			for(int i=0;i<funcIds.size();i++){
				if(funcId.equals(funcIds.get(i)))
					return true;	
			}
		}
		return false;
	}
	public CellElement getCellElement() {
		return cellElement;
	}

	public void setCellElement(CellElement cellElement) {
		this.cellElement = cellElement;
	}
}
