/*
 * Builds the second-stage SQL that re-aggregates a first-stage result table. The statement has a
 * select of group-column aliases and measure expressions, a from clause over that table (directly
 * or through a max()/sum/count/avg derived table), left joins to enum sources, a group by grouping
 * sets clause and an optional where filter on level columns. The constructor clones the supplied
 * group and calculate cells, and makeDispNestSQL then runs the private builders in a fixed order.
 * The select builder writes the aliases, join texts and rollup maps that later builders read, and
 * the group-by builder fills vecGroupCols, which the where builder and the function-map setup
 * walk. After the SQL is built it fills functionMap and expressMap and copies level aliases onto
 * unlevelled repeats of a level column; callers read these through the public getters.
 */
package com.milatec.pf.reportcy.summary.service.reportbusiness;

import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.FunctionObj;
import com.milatec.pf.reportcy.summary.object.cellvalue.FunctionRef;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;
import com.milatec.pf.util.Global;
import com.fr.base.FCloneable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps every intermediate collection of one build in fields; most are filled only by
 * makeDispNestSQL and its helpers, so the public getters return empty collections until that
 * method has run.
 */
public class DispNestSQLMaker
{
	//同一级次下全部的分组列   
	private Vector allGroupAbles = new Vector();
	/**
	 * Data-source definitions that EnginePublicFunctions uses to tell whether a source column
	 * refers to an enum and to fetch its RefEnumSource.
	 */
	private IDataSource[] iDataSources;
	/**
	 * Enum sources looked up by id; an enum's alias, source text, type and primary key feed the
	 * select expressions and the left joins.
	 */
	private IEnumSource[] iEnumSources = null;
	/**
	 * Every level alias (toSelect1 + level + "_" + runtimeColumn) created by getGroupHaveLevelSel;
	 * it is only appended to.
	 */
	private Vector toSelect2s = new Vector();
	/**
	 * Cloned calculate cells, read by the select, from and function-map builders and returned by
	 * getSecAllCalculates.
	 */
	private Vector allCalculates = new Vector();
	/**
	 * Each entry is one complete " left join ... on ..." clause; makeDispNestJoin keeps only texts
	 * not already contained in the joined result.
	 */
	private Vector vecJoinSql = new Vector();//join sql集合
	/**
	 * Filled by dealGroups: each element is a Vector of consecutive cloned groups with the same
	 * runtime column, afterwards sorted by orderGroup.
	 */
	private Vector vecGroupCols = new Vector();//二阶段 分组列
	/**
	 * Receives the formula text of each calculate column that is selected as a measure expression.
	 */
	private Vector vecCalculateCols = new Vector();//二阶段 计算列
	/**
	 * The value is the toSelect2 first generated for that enum, so later groups resolving to the
	 * same enum reuse it and add no select column.
	 */
	private HashMap enumSelect2 = new HashMap(); //key 枚举数据源id
	/**
	 * Counts, stored as decimal strings, how often each rollup key occurs across groups and
	 * function refs; getRealEndGroup decrements these counts while scanning backwards.
	 */
	private HashMap toSelectNum = new HashMap();//记录toselect个数
	/**
	 * The value is the level expressions for that column joined with "&&&"; the first group to
	 * register a key wins.
	 */
	private HashMap rollUpInfoMap = new HashMap();//存放分组的rollup信息 key-数据源id+“.”+列id
	/**
	 * Keys are "CELL_" plus a runtime column, or a function-ref id; an existing key is never
	 * overwritten.
	 */
	private HashMap functionMap = new HashMap();//存放funRef公式和分组列公式和计算列公式 key-functionId，value-FunctionObj对象
	/**
	 * Keyed by expression text, sometimes also by that text in parentheses, so an expression can
	 * be mapped back to its FunctionObj.
	 */
	private HashMap expressMap = new HashMap();//存放funRef公式和分组列公式和计算列公式 key-表达式内容，value-FunctionObj对象
	/**
	 * The key is the runtime column as a string and the value its select alias "cell<n>_disp";
	 * rebuilt by getDispNestSelOfCalculate and read by setCalculateFunction.
	 */
	private HashMap calculateMap = new HashMap();//存放优化的计算列公式表达式
	/**
	 * Insertion order is the rollup order; getGroupingsetsSql removes entries from the end as it
	 * emits grouping sets.
	 */
	private Map rollupMap = new LinkedHashMap(); //key-rollup表达式 value-String[4]：【0】isTotal 【1】level 【2】toselect2 【3】结构中原有的isTotal
	/**
	 * The value is the same "&&&"-joined list of level expressions as in rollUpInfoMap, but looked
	 * up by the "&&&"-joined alias string instead of by source column.
	 */
	private HashMap substrInfoMap = new HashMap();//存放分组的rollup信息 key-toselect2 
	/**
	 * Replaced by the constructor's map and read with the key summaryID + "-" + runtimeColumn; the
	 * value becomes element 3 of each rollupMap entry.
	 */
	private Map groupMap = new LinkedHashMap();//保存结构中分组列的IsTotal信息
	/**
	 * 1 sorts vecGroupCols with SortIGroupAbleVector and 0 with SortColIGroupAbleVector; any other
	 * value leaves the runs in input order.
	 */
	private int orderMode = 1;
	
	/**
	 * 构造SQL语句时生成的统计列的toselect1生成器
	 * @param	             _allGroupAbles    		-- 同一计算结果类型下的所有分组列信息
	 * @param	             _allCalculates    		-- 同一计算结果类型下的所有计算列信息
	 * @param	             _iDataSources    			-- 所有数据源信息
	 * @param	             _iEnumSources    			-- 枚举数据源信息
	 */
	public DispNestSQLMaker(Vector _allGroupAbles, Vector _allCalculates, IDataSource[] iDataSources,
			IEnumSource[] iEnumSources, Map _groupMap, int orderMode) throws SummaryException
	{
		// Clearing the default map only discards that unused instance; from here on the caller's
		// map is held by reference and read, not copied.
		groupMap.clear();
		groupMap = _groupMap;
		//（一）将_allGroupAbles和_allCalculates中的IGroupAble对象和ICalculateValueAble对象clone为新的对象
		 groupClone(_allGroupAbles);	
		 calculateClone(_allCalculates) ;
		 this.iDataSources = iDataSources;
		 this.iEnumSources = iEnumSources;
		 this.orderMode = orderMode;
	}
	
	//计算列的clone
    private void calculateClone(Vector inputAllCalculates) throws SummaryException
    {   
    	// Each element must be both an ICalculateValueAble and an FCloneable; a ClassCastException
    	// or a failing clone is rethrown as SummaryException, and the remaining elements are not
    	// cloned.
    	try{
    	for(int i=0 ; i<inputAllCalculates.size(); i++)
    	{
    		ICalculateValueAble iCalculateValueAble = (ICalculateValueAble)inputAllCalculates.get(i);
    		ICalculateValueAble iCalculateValueAbleClone =(ICalculateValueAble)((FCloneable)iCalculateValueAble).clone();
    		allCalculates.add(iCalculateValueAbleClone);   		
    	}
   	}catch(Exception e)
	{
		throw new SummaryException("第二阶段计算列clone出错，"+e);
	}
    }
    
    //分组列的clone
    private void groupClone(Vector inputAllGroupAbles) throws SummaryException
    {
    	try{
    	// Clones are appended in input order, which dealGroups relies on to form runs of equal
    	// runtime column.
    	for(int i=0; i<inputAllGroupAbles.size(); i++)
    	{
    		IGroupAble iGroupAble =(IGroupAble)inputAllGroupAbles.get(i);
    		IGroupAble iGroupAbleClone = (IGroupAble)((FCloneable)iGroupAble).clone();
    		allGroupAbles.add(iGroupAbleClone);
    	}
    	}catch(Exception e)
		{
			throw new SummaryException("第二阶段分组列clone出错，"+e);
		}
    }
	    
//  生成SQL完整语句（子程序）
    /**
     *  依据指定的第一阶段后生成的SQL语句生成第二阶段SQL语句
     * @param	             inputOneTmptableName		--   第一阶段后生成的SQL语句
     * @return	StringBuffer    						生成的第二阶段SQL语句
     */

	public StringBuffer makeDispNestSQL(String inputOneTmptableName,String tmp_tablename) throws SummaryException
	{
		StringBuffer dispNestSQL = new StringBuffer();
		StringBuffer dispNestSel = new StringBuffer();
		StringBuffer dispNestFrom = new StringBuffer();
		StringBuffer dispNestJoin = new StringBuffer();
		StringBuffer dispNestGroupRollup = new StringBuffer();
		StringBuffer dispNestWhereSQL = new StringBuffer();
		StringBuffer dispAllSql = new StringBuffer();
		try{
			// Must run first: it assigns toSelect2 and runtime rollup info to every cloned group
			// and fills vecJoinSql, rollUpInfoMap, substrInfoMap and calculateMap, which the later
			// steps read.
			dispNestSel =makeDispNestSel();				  
			// Reads only toSelect1 values, isMax flags and measure columns, so it does not depend
			// on what the select step produced.
			dispNestFrom=makeDispNestFrom(inputOneTmptableName);
			// Needs the join clauses queued by the select step.
			dispNestJoin=makeDispNestJoin();
			// Calls orderGroup, which fills vecGroupCols; the where clause, setFunctionMap and
			// setGroupToselect2 all iterate vecGroupCols, so this must come before them.
			dispNestGroupRollup = makeDispNestGroupRollupSybase();
			dispNestSQL.append(dispNestSel);
			dispNestSQL.append(dispNestFrom);
			dispNestSQL.append(dispNestJoin);
			dispNestSQL.append(dispNestGroupRollup);
            
            dispNestWhereSQL = getDispNestWhereSql(); //获取第二阶段的where语句

			if(dispNestWhereSQL.length()>0)
			{
				// The where clause filters on select aliases, so the grouped query is wrapped as
				// derived table tmp and filtered outside it.
				dispAllSql.append("select * from ("+dispNestSQL+") tmp "+dispNestWhereSQL);
				// The function maps and the toSelect2 copying run after the SQL text is final, so
				// they change what the getters expose, not the returned statement.
				setFunctionMap(); //设置所有的functionMap值
				setGroupToselect2(); //修改分组列的toselect2
				return dispAllSql;
			}else{
				setFunctionMap(); //设置所有的functionMap值
				setGroupToselect2(); //修改分组列的toselect2
				return dispNestSQL;
			}
		}catch(Exception e)
	    {
			// A failure in any builder, including a SummaryException, is wrapped again with this
			// message.
			throw new SummaryException("第二阶段组合DispSQL的嵌套部分DispNestSQL出错，"+e);
	    }
	}
	
	/**
	 * For every group without a level, copies toSelect2 and level from the first group or function
	 * ref in vecGroupCols that has a level on the same source and column, so an unlevelled repeat
	 * of a level column reuses the level aliases.
	 */
	private void setGroupToselect2() throws SummaryException
	{
		Vector groups = null;
		IGroupAble iGroupAble = null;
		IFormula iFormula = null;
		FunctionRef[] functionRefs = null;
		String sourceColId="";
		String sourceId="";
		String toSelect2 = "";
		String[] toSelect2Str = null;
		String level = "";
		try
		{
			for (int i = 0; i < vecGroupCols.size(); i++)
			{
				groups = (Vector) vecGroupCols.get(i);
				for (int j = 0; j < groups.size(); j++)
				{
					 iGroupAble = (IGroupAble) groups.get(j);
					 level = iGroupAble.getLevel();
					 toSelect2 = iGroupAble.getToSelect2();
					 sourceColId = iGroupAble.getSourceColID();
					 sourceId = iGroupAble.getSourceID();

					 // A group that has its own level is left unchanged; only unlevelled groups
					 // and their refs are redirected.
					 if(level==null||level.equals("")){
						//取得重复的有级次分组列的toselect2
						 toSelect2Str = getRepeatHaveLevelToSelect2(sourceColId,sourceId);
						 if(toSelect2Str!=null)
						 {
							 toSelect2 = toSelect2Str[0];
							 // Example: an unlevelled group on source S, column C, where an
							 // earlier group on S.C has level "1,2" and toSelect2
							 // "c1_4&&&c2_4&&&", receives that toSelect2 and the level "1,2".
							 iGroupAble.setToSelect2(toSelect2);
							 iGroupAble.setLevel(toSelect2Str[1]);
						 } 
					 }		
						 
						if (iGroupAble == null
								|| iGroupAble.getFormula() == null
								|| iGroupAble.getFormula().getFunctionRefArray() == null)
							continue;
						iFormula = iGroupAble.getFormula();
						functionRefs = iFormula.getFunctionRefArray();
						for (int m = 0; m < functionRefs.length; m++)
						{
							toSelect2 = "";
							 sourceColId = functionRefs[m].getSourceColID();
							 sourceId = functionRefs[m].getSourceID();
							 toSelect2 = functionRefs[m].getToSelect2();
							 
							 // level still holds the value read before setLevel above, so the refs
							 // of a group that was just given a level are still redirected.
							 if(level==null||level.equals("")){
								 //取得重复的有级次分组列的toselect2
								 toSelect2Str = getRepeatHaveLevelToSelect2(sourceColId,sourceId);
								 if(toSelect2Str!=null)
								 {
									 toSelect2 = toSelect2Str[0];
									 // The ref takes the matched alias string while its owning
									 // group receives the matched level.
									 functionRefs[m].setToSelect2(toSelect2);
									 iGroupAble.setLevel(toSelect2Str[1]);
								 } 
							 }	 
						}
				}
			}
		} catch (Exception e)
		{
			throw new SummaryException("第二阶段设置分组列的toselect2报错，"+e);
		}
	}
		
	/**
	 * @param inputSourceColId 列id
	 * @param inputSourceId 表id
	 * @return 
	 * @throws SummaryException
	 */
	private String[] getRepeatHaveLevelToSelect2(String inputSourceColId,String inputSourceId) throws SummaryException{
	
		// Returns {toSelect2, level} of the first match found while scanning vecGroupCols in
		// order, each group before its refs, or null if there is none; ids compare
		// case-insensitively, and a ref counts as levelled when its owning group has a level.
		String toSelect2 = "";
		String[] toSelect2Str = null;
		
		Vector groups = null;
		IGroupAble iGroupAble = null;
		IFormula iFormula = null;
		FunctionRef[] functionRefs = null;
		String sourceColId="";
		String sourceId="";
		String level = "";
		boolean flag = false;
		try
		{
			for (int i = 0; i < vecGroupCols.size(); i++)
			{
				groups = (Vector) vecGroupCols.get(i);
				flag = false;
				for (int j = 0; j < groups.size(); j++)
				{
					 iGroupAble = (IGroupAble) groups.get(j);
					 level = iGroupAble.getLevel();
					 sourceColId = iGroupAble.getSourceColID();
					 sourceId = iGroupAble.getSourceID();
					 // A group with an empty level never matches, so the calling group, itself
					 // unlevelled, is not returned as its own match.
					 if(sourceColId.equalsIgnoreCase(inputSourceColId)&&sourceId.equalsIgnoreCase(inputSourceId)){
						if(level!=null&&!level.equals(""))
						 {
							 toSelect2 = iGroupAble.getToSelect2();
							 flag = true;
							 toSelect2Str=new String[2];
							 toSelect2Str[0] = toSelect2;
							 toSelect2Str[1] = level;
							 break;
						 }	 
					 }		
						 
						if (iGroupAble == null
								|| iGroupAble.getFormula() == null
								|| iGroupAble.getFormula().getFunctionRefArray() == null)
							continue;
						iFormula = iGroupAble.getFormula();
						functionRefs = iFormula.getFunctionRefArray();
						for (int m = 0; m < functionRefs.length; m++)
						{
							toSelect2 = "";
							 sourceColId = functionRefs[m].getSourceColID();
							 sourceId = functionRefs[m].getSourceID();
							 if(sourceColId.equalsIgnoreCase(inputSourceColId)&&sourceId.equalsIgnoreCase(inputSourceId)){
								 if(level!=null&&!level.equals(""))
								 {
									 toSelect2 = functionRefs[m].getToSelect2();
									 flag = true;
									 toSelect2Str=new String[2];
									 toSelect2Str[0] = toSelect2;
									 toSelect2Str[1] = level;
									 
									 break;
								 } 
							 }		 
						}
						// Stops scanning the rest of this run as soon as a ref matched.
						if(flag)
						{
							break;
						}	
				}
				if(flag)
				{
					return toSelect2Str;
				}	
			}
			// null when no levelled group or ref shares the column.
			return toSelect2Str;
		} catch (Exception e)
		{
			throw new SummaryException("第二阶段取得重复的有级次的分组列的toselect2报错，"+e);
		}
		
		
	}
	/**
	 * 设置计算列FunctionMap和分组列FunctionMap
	 * @throws SummaryException
	 */
	private void setFunctionMap() throws SummaryException 
	{
		//（1） 判断forcula是否包含有number类型的列 
		//							否：对于形如“列1<=3-列2+(列3-10)*7/100”的公式除out以外的变量按变量名称只保存一次
        //							是：内部外部公式都按照未补充的公式来写
		//（2） 分组列和计算列的公式都要设置map
		 setGroupFunction();
		 // Groups are registered first; since neither setter overwrites an existing key, a group
		 // and a calculate column with the same runtime column keep the group's FunctionObj under
		 // "CELL_<n>".
		 setCalculateFunction();
	}
	
	/**
	 * Registers one FunctionObj with data type 2 per calculate column. A column whose measures
	 * appear in its formula is mapped to its select alias from calculateMap with isFunction false;
	 * any other column is mapped to its formula text, minus a leading "=", with isFunction true.
	 * It reads calculateMap, so the select must already have been built.
	 */
	private void setCalculateFunction() throws SummaryException
	{
		int runtimeColumn = 0;
		IFormula iFormula = null;
		String content = "";
		StringBuffer formulaContent = new StringBuffer();
		IMeasureAttr[] iMeasureAttrs = null;
		String functionId="";
		boolean flag=false;
		try{
		for(int i=0; i<allCalculates.size();i++)
		{
			ICalculateValueAble iCalculateValueAble =(ICalculateValueAble) allCalculates.get(i);
			runtimeColumn = iCalculateValueAble.getRuntimeColumn();
			functionId = "CELL_"+runtimeColumn;
			FunctionObj functionObj = new FunctionObj();
			functionObj.setFunctionId(functionId);
			functionObj.setDataType(2);
			content = "";
			formulaContent.delete(0,formulaContent.length());
			iFormula = iCalculateValueAble.getFormula();
			if(iFormula!=null)
			{
				content = iFormula.getContent();
				formulaContent.delete(0,formulaContent.length());
				formulaContent.append(content);	
			}
			 
			// flag ends up true only when the column has at least one measure and
			// EnginePublicFunctions.isHaveMeasure finds it in the formula; with no measures it is
			// false.
			iMeasureAttrs = iCalculateValueAble.getMeasureArray();  //判断是否存在数值类型的量
			if(iMeasureAttrs!=null&&iMeasureAttrs.length>0&&!formulaContent.equals(""))
			{
				flag = EnginePublicFunctions.isHaveMeasure(iMeasureAttrs,formulaContent);
			}else if((iMeasureAttrs==null||iMeasureAttrs.length==0)&&!formulaContent.equals(""))
			{
				flag = false;
			}
				
			if(flag)
			{
				// Registered only when the select step stored an alias for this runtime column;
				// example: column 7 maps "CELL_7" in functionMap and "cell7_disp" in expressMap to
				// the same object.
				if(calculateMap.containsKey(runtimeColumn+"")&&calculateMap.get(runtimeColumn+"")!=null&&!calculateMap.get(runtimeColumn+"").equals(""))
				{
					functionObj.setExpress((String)calculateMap.get(runtimeColumn+""));
					functionObj.setIsFunction(false);
					if(!functionMap.containsKey(functionId))
					{
						functionMap.put(functionId,functionObj);
						expressMap.put((String)calculateMap.get(runtimeColumn+""),functionObj);
					}
				}	
				
				
			}else 
			{
				if(content.startsWith("="))
				{
					// Example: "=a+b" becomes "a+b".
					content = content.substring(1,content.length());
				}
				functionObj.setExpress(content);
				functionObj.setIsFunction(true);
				// An empty formula registers nothing, and the first column registered under a
				// functionId wins.
				if(!functionMap.containsKey(functionId)&&content!=null&&!content.equals("")){
					functionMap.put(functionId,functionObj);
					expressMap.put(content,functionObj);
					// functionId is "CELL_" plus the runtime column, so it contains an operator
					// character only when that number is negative, in which case the parenthesized
					// id is mapped too.
					if(functionId.indexOf("+")>-1||functionId.indexOf("-")>-1||functionId.indexOf("*")>-1||functionId.indexOf("/")>-1)
					{
						functionMap.put("("+functionId+")",functionObj);
					}
					// Arithmetic text is also keyed in parentheses, so "a+b" is found as both
					// "a+b" and "(a+b)".
					if(content.indexOf("+")>-1||content.indexOf("-")>-1||content.indexOf("*")>-1||content.indexOf("/")>-1)
					{
						expressMap.put("("+content+")",functionObj);
					}
				}
			}
		}
		}catch(Exception e)
		{
			throw new SummaryException("第二阶段设置计算列的公式map报错，"+e);
		}	
	}
	/**
	 * Registers data-type-0 FunctionObjs for each group run and for each function ref inside it,
	 * keyed by "CELL_" plus the runtime column of the run's first group; all members of a run
	 * share that column because dealGroups split on it.
	 */
	private void setGroupFunction() throws SummaryException 
	{
		int columnId = -1;
		Vector groups = null;
		IGroupAble iGroupAble = null;
		String functionId = "";
		IFormula iFormula = null;
		String content = "";
		FunctionRef[] functionRefs = null;
		String sourceColId="";
		String sourceId="";
		String funRefId="";
		String refExpress="";
		String toSelect2 = "";
		try
		{
			for (int i = 0; i < vecGroupCols.size(); i++)
			{
				groups = (Vector) vecGroupCols.get(i);
				// groups is never empty, since dealGroups only adds runs holding at least one
				// group.
				columnId = ((IGroupAble) groups.get(0)).getRuntimeColumn();
				content = "";
				functionId = "";
				functionId = "CELL_"+columnId;
				FunctionObj functionObj = new FunctionObj();
				functionObj.setFunctionId(functionId);
				functionObj.setDataType(0);
				// A run of several groups is a combined column: it gets an id with an empty
				// expression in functionMap only, and no expressMap entry.
				if(groups.size()>1)  //组合分组列
				{
					functionObj.setExpress("");
					functionObj.setIsFunction(false);
					if(!functionMap.containsKey(functionId))
					{
						functionMap.put(functionId,functionObj);
					}	
				}else if(groups.size()==1) //单个分组列
				{
					iGroupAble = (IGroupAble) groups.get(0);
					if(iGroupAble!=null&&iGroupAble.getFormula()!=null)
					{
						iFormula = iGroupAble.getFormula();
						content = iFormula.getContent();
						if(content.startsWith("="))
						{
							content = content.substring(1,content.length());
						}	
					}
					functionObj.setExpress(content);
					functionObj.setIsFunction(true);
					// A single group without formula content registers nothing here, though its
					// refs are still processed below.
					if(content!=null&&!content.equals("")&&!functionMap.containsKey(functionId)){
						functionMap.put(functionId,functionObj);
						expressMap.put(content,functionObj);
					}	
				}
				for (int j = 0; j < groups.size(); j++)
				{
					 iGroupAble = (IGroupAble) groups.get(j);
					if (iGroupAble == null
							|| iGroupAble.getFormula() == null
							|| iGroupAble.getFormula().getFunctionRefArray() == null)
						continue;
					iFormula = iGroupAble.getFormula();
					functionRefs = iFormula.getFunctionRefArray();
					for (int m = 0; m < functionRefs.length; m++)
					{
						funRefId = "";
						toSelect2 = "";
						 sourceColId = functionRefs[m].getSourceColID();
						 sourceId = functionRefs[m].getSourceID();
						 funRefId = functionRefs[m].getRefID();
						 toSelect2 = functionRefs[m].getToSelect2();
						//返回funref的基表达式
						 refExpress = getFunRefExpress(sourceColId,sourceId,toSelect2);
						 if(refExpress==null||refExpress.equals(""))
						 {
							 continue;
						 }
						 FunctionObj refFunctionObj = new FunctionObj();
						 // Two objects: one keyed by the ref id in functionMap with isFunction
						 // true, and one carrying the cell id, keyed by the expression in
						 // expressMap with isFunction false, so an expression resolves back to its
						 // cell.
						 FunctionObj refExpressFunctionObj = new FunctionObj();
						 refFunctionObj.setFunctionId(funRefId);
						 refFunctionObj.setDataType(0);
						 refExpressFunctionObj.setFunctionId(functionId);
						 refExpressFunctionObj.setDataType(0);
						 if(refExpress.startsWith("="))
						 {
							 refExpress = refExpress.substring(1,refExpress.length());
						 }	 
						 refFunctionObj.setExpress(refExpress);
						 refExpressFunctionObj.setExpress(refExpress);
						 // The first ref with a given id wins; a later one changes neither map,
						 // even when its expression differs.
						 if(!functionMap.containsKey(funRefId))
						 {
							 refFunctionObj.setIsFunction(true);
							 functionMap.put(funRefId,refFunctionObj);
							 
							 refExpressFunctionObj.setIsFunction(false);
							 expressMap.put(refExpress,refExpressFunctionObj);
						 }
					}
				}
			}
		} catch (Exception e)
		{
			throw new SummaryException("第二阶段设置分组列的公式map报错，"+e);
		}
		
	}
	private String getFunRefExpress(String sourceColId,String sourceId,String toSelect2) throws SummaryException  
	{
		
		// Resolves the column a ref stands for: a table enum used directly as source gives
		// alias.column; a column referencing an enum gives alias.refEnumColCode when refType is 1,
		// or, when refType is 0, alias.disp_code for a type "1" enum and alias.pk for a type "2"
		// enum; a plain column gives toSelect2. Any other combination returns the empty string.
		String express = "";
		IEnumSource iEnumSource = null;
		boolean flag = false;
		RefEnumSource refEnumSource = null;
		int refType = 0;
		String enumType="";
		boolean flagEnum = false;
		
		try{
			flagEnum = EnginePublicFunctions.isEnumSource(sourceId, iEnumSources);//分组列是枚举数据源的判断
			if(flagEnum)
			{
				iEnumSource = EnginePublicFunctions.getEnumSource(sourceId, iEnumSources);
				if (iEnumSource != null)
				{
					enumType = iEnumSource.getEnumType();
					// When the source itself is an enum, only a table enum yields an expression;
					// other enum types leave express empty.
					if (enumType.equals("1")) //表枚举
						express = iEnumSource.getEnumSourceAlais() + "."
								+ sourceColId;
					
				}
			}else 
			{			
				flag = EnginePublicFunctions.isEnumCol(sourceColId,
						sourceId, iDataSources);
				//取得该枚举的枚举数据源的信息
				
				if (flag)
				{
				    refEnumSource = EnginePublicFunctions.getRefEnumSourceObj(sourceId,
							sourceColId, iDataSources);
					if (refEnumSource != null)
					{
						refType = refEnumSource.getRefType();
						iEnumSource = EnginePublicFunctions.getEnumSource(refEnumSource
								.getEnumID(), iEnumSources);
						if(iEnumSource!= null)
						{
							enumType = iEnumSource.getEnumType();
							if (refType == 1)
								express = iEnumSource.getEnumSourceAlais()
										+ "."
										+ refEnumSource.getRefEnumColCode();
							else if (refType == 0)
							{
								if (enumType.equals("1")) //表枚举
									express = iEnumSource.getEnumSourceAlais()
											+ ".disp_code";
								else if(enumType.equals("2"))
								{
									express = iEnumSource.getEnumSourceAlais()+"."
											+iEnumSource.getPk();
								}	
							}
						}
					}
				}else //非枚举
				{
					// Example: a plain ref whose toSelect2 is "amt_3" resolves to "amt_3".
					express = toSelect2;
				}
			}	
			
			return express; 	
		}catch(Exception e)
		{
			throw new SummaryException("取得分组列funref的表达式报错，"+e);
		}
	}
	
	public HashMap getFunctionMap()
	{
		return functionMap;
	}
	
	public HashMap getFunExpressMap()
	{
		return expressMap;
	}
	
	   
	/**
	 * 计算列有统计函数时，根据不同的情形，生成groupby部分的SQL语句（子程序）
	 * @param	   inputRollupSql    		  --     已生成的rollup语句
	 * @return	String    					当前计算结果类型生成出来的GROUP BY语句
	 */
	private String makeDispNestGroupby(String inputRollupSql) throws SummaryException 
	{
		// Builds extra group-by columns from the toSelect1 values that
		// EnginePublicFunctions.getStatToSelect1 reports for the calculate columns, skipping any
		// that already occur as a substring of the rollup text or of the list so far.
		String dispNestGroupby="";
		Vector vec=null;
		String toSelect1="";
		
		try{
			vec = EnginePublicFunctions.getStatToSelect1(allCalculates);
			//当中the_sum中统计函数所用到的列自身作为group by的列
			
			if(vec!=null)
			{
				for(int i=0; i<vec.size(); i++)
				{
					toSelect1 = (String)vec.get(i);
					//rollup中未含有toselect1，group by 中也未含有toselect1
					if((inputRollupSql.indexOf(toSelect1)<0)&&(dispNestGroupby.indexOf(toSelect1)<0))
					{
						dispNestGroupby = dispNestGroupby+toSelect1+",";
					}
				}
			}
			
			// With a rollup to follow, the trailing comma is kept so the rollup can be appended;
			// without one it is cut. Example: columns a and b give "  group by a,b" with an empty
			// rollup and "  group by a,b," with one.
			if(dispNestGroupby.length()>0)
			{
				dispNestGroupby = "  group by "+dispNestGroupby;
				if(inputRollupSql.length()==0)
				{
					dispNestGroupby = dispNestGroupby.substring(0,dispNestGroupby.length()-1);
				}
			}
			else{
				// No extra columns but a rollup present returns just " group by "; with neither,
				// the result is the empty string.
				if(inputRollupSql.length()>0)
					dispNestGroupby = " group by ";
			}
			return dispNestGroupby;
		}catch(Exception e)
		{
			throw new SummaryException(e);
		}
		
	}
	
	/**
	 * 构造“select”语句（子程序）
	 * @param	             void
	 * @return	StringBuffer    		生成的DispNestSel语句
	 */
	private StringBuffer makeDispNestSel() throws SummaryException
	{
		StringBuffer dispNestSel = new StringBuffer(" select ");

		try{
			//(1)分组列的部分
			dispNestSel.append(getDispNestSelOfGroup());
			//(2)统计列的部分
			dispNestSel.append(getDispNestSelOfCalculate());
			 
			// Every group item ends with a comma and the measure part has its trailing comma
			// removed, so a comma remains here only when the measure part is empty; it is cut off.
			if(dispNestSel.toString().endsWith(","))
			 {
				StringBuffer dispNestSelNew =  new StringBuffer("");
				dispNestSelNew.append(dispNestSel.toString().substring(0,dispNestSel.toString().length()-1));
				return dispNestSelNew;
			 }	 
		}catch(Exception e)
		{
			throw new SummaryException("生成第二阶段的select语句出错，"+e);
		}
		
		//(3)返回值
		return dispNestSel;
	}
	private String getGroupLevelSelect2(String toSelect1,String[] vecLevel,int inputRuntimeColumn) throws SummaryException
	{   
		// Predicts the alias string that getGroupHaveLevelSel would produce, used to test whether
		// those level columns are already selected. Example: toSelect1 "c", levels {"1","2"} and
		// column 5 give "c1_5&&&c2_5&&&"; an empty level array gives "".
		String toSelect2 = "";
		String level = "";

		try{
			for(int i=0; i<vecLevel.length; i++)
			{
				level = vecLevel[i];
				toSelect2 = toSelect2+toSelect1+level+"_"+inputRuntimeColumn+"&&&";
			}	
			return toSelect2;
		}catch(Exception e)
		{
			throw new SummaryException(e);
		}
	}
	private String getGroupHaveLevelSel(String sourceColId,String sourceId, StringBuffer strSelectSql, String[] vecLevel,int inputRuntimeColumn,String inputToSelect1 ,StringBuffer runtimeRollUpInfo) throws SummaryException
	{
		// Appends one select column per level to strSelectSql and returns the "&&&"-joined
		// aliases; it also records the level expressions in runtimeRollUpInfo, rollUpInfoMap and
		// substrInfoMap and queues one left join. Only columns resolving to an enum produce
		// anything: for any other column it returns the empty string and appends nothing.
		String toSelect2 = "";
		RefEnumSource refEnumSource = null;
		String enumId="";
		String enumSource = "";
		String enumSourceAlais = "";
		String level="";
		String nvlInfo = "";
		String joinSql = "";
		String levelCode = "";
		String levelInfo = "";
		String[] levelInfos = null;
		int levelLength =1 ;
		String rollupInfos = "";
		boolean flagEnum = false;
		boolean flag = false;
		try{
			flagEnum = EnginePublicFunctions.isEnumSource(sourceId, iEnumSources);
			if(flagEnum)
			{
				enumId = sourceId;
				// The source itself is the enum, so its id is the enum id.
				flag = true;
			}else if (EnginePublicFunctions.isEnumCol(sourceColId, sourceId,
					iDataSources))
			{
				refEnumSource = EnginePublicFunctions.getRefEnumSourceObj(sourceId,
						sourceColId, iDataSources);
				enumId = refEnumSource.getEnumID();
				flag = true;
			}else
			{
				flag = false;
			}	
			if(flag)
			{
				IEnumSource iEnumSource = EnginePublicFunctions.getEnumSource(enumId,
						iEnumSources);
				enumSourceAlais = iEnumSource.getEnumSourceAlais();
				enumSource = iEnumSource.getSource();
				// A source that is itself an enum is treated as a table enum whatever its type.
				if(Integer.parseInt(iEnumSource.getEnumType()) == 1||flagEnum) //表枚举
				{
				 for(int i=0; i<vecLevel.length; i++)
				 {	
					 level = vecLevel[i];
					 level = level.trim();
					 // Example: alias E and level 2 give nvl(E.chr_code2,E.chr_code).
					 nvlInfo = "nvl("+enumSourceAlais+".chr_code" + level
								+ "," + enumSourceAlais+".chr_code)";
					 // Mode 0 uses nvl/decode and mode 1 uses isnull/case; in both, a row where
					 // grouping() is 1 for the expression shows the first literal and a null value
					 // shows the second, so aggregated rows and null rows stay distinguishable.
					 if(Global.loginmode==0)
					 {
						strSelectSql.append( "nvl(decode(grouping(" + nvlInfo  + "),1,''000000000000_'',"+nvlInfo+"),''999999999999_'') as "+inputToSelect1+level+"_"+inputRuntimeColumn+",");
					 }else if(Global.loginmode==1)
					 {
						 strSelectSql.append( "isnull((case grouping(" + nvlInfo  + ") when 1 then ''000000000000_'' else "+nvlInfo+"  end),''999999999999_'') as "+inputToSelect1+level+"_"+inputRuntimeColumn+",");			  
					 }	
					 toSelect2 = toSelect2+inputToSelect1+level+"_"+inputRuntimeColumn+"&&&";
					 toSelect2s.add(inputToSelect1+level+"_"+inputRuntimeColumn);
					 // Level expressions are appended here without separators; when the rollup
					 // text is built, getMulLevelInfo replaces it with the comma-joined list from
					 // rollUpInfoMap.
					 runtimeRollUpInfo.append(nvlInfo);
					 rollupInfos = rollupInfos+nvlInfo+"&&&";
				 }
				 //需先判断rollupInfoMap中是否含有此toselect1对应的rollupinfo信息键值对
				if(!rollUpInfoMap.containsKey(sourceId+"."+sourceColId))
				{
				// The first registration for a source column wins, so later groups on the same
				// column keep the first list.
				rollUpInfoMap.put(sourceId+"."+sourceColId,rollupInfos);
				}
				//需先判断substrInfoMap中是否含有此toselect2对应的rollupinfo信息键值对
				if(!substrInfoMap.containsKey(toSelect2))
				{
					substrInfoMap.put(toSelect2,rollupInfos);
				}	
				}else if (Integer.parseInt(iEnumSource.getEnumType())== 2) //互证枚举
				{
					levelCode = iEnumSource.getLevelCode();
					levelInfo = iEnumSource.getLevelInfo();
					// levelInfo is split on "-" and passed with each level to getLevelLength,
					// whose result is used as the prefix length; example: a length of 4 gives
					// substr(E.<levelCode>,1,4).
					levelInfos = levelInfo.split("-");
					 for(int i=0; i<vecLevel.length; i++)
					 {	
						 level = vecLevel[i];
						 levelLength = EnginePublicFunctions.getLevelLength(level, levelInfos);
						 nvlInfo = "substr("+enumSourceAlais+"." + levelCode
						      + ",1,"+levelLength+")";
						 if(Global.loginmode==0)
						 {
							strSelectSql.append( "nvl(decode(grouping(" + nvlInfo  + "),1,''000000000000_'',"+nvlInfo+"),''999999999999_'') as "+inputToSelect1+level+"_"+inputRuntimeColumn+",");
						 }else if(Global.loginmode==1)
						 {
							 strSelectSql.append( "isnull((case grouping(" + nvlInfo  + ") when 1 then ''000000000000_'' else "+nvlInfo+" end),''999999999999_'') as "+inputToSelect1+level+"_"+inputRuntimeColumn+",");			  
						 }
						 toSelect2 = toSelect2+inputToSelect1+level+"_"+inputRuntimeColumn+"&&&";
						 toSelect2s.add(inputToSelect1+level+"_"+inputRuntimeColumn);
						 // Here the expressions are comma-separated and each is added once; the
						 // trailing comma is removed after the loop.
						 if(runtimeRollUpInfo.indexOf(nvlInfo)<0)
						 {
							 runtimeRollUpInfo.append(nvlInfo+",");
							 rollupInfos = rollupInfos+nvlInfo+"&&&";
						 }
					 }
					//需先判断rollupInfoMap中是否含有此toselect1对应的rollupinfo信息键值对
					if(!rollUpInfoMap.containsKey(sourceId+"."+sourceColId))
					{
					rollUpInfoMap.put(sourceId+"."+sourceColId,rollupInfos);
					}
					//需先判断substrInfoMap中是否含有此toselect2对应的rollupinfo信息键值对
					if(!substrInfoMap.containsKey(toSelect2))
					{
						substrInfoMap.put(toSelect2,rollupInfos);
					}
					if(runtimeRollUpInfo.length()>0)
					{
						String rollupInfo=runtimeRollUpInfo.substring(0,runtimeRollUpInfo.length()-1);
						runtimeRollUpInfo.delete(0,runtimeRollUpInfo.length());
						runtimeRollUpInfo.append(rollupInfo);
					}
				}
				// Source type "2" is wrapped in parentheses so its text can stand as a derived
				// table in the join.
				if(iEnumSource.getSourceType().equals("2"))
					enumSource = "("+enumSource+")";
				// A table enum with no primary key is given chr_code, which the join below then
				// uses; this sets the value on the IEnumSource object itself.
				if ((iEnumSource.getPk()==null||iEnumSource.getPk().equals(""))&&iEnumSource.getEnumType().equalsIgnoreCase("1"))
				{
					iEnumSource.setPk("chr_code");
				} 
				// Joins the enum on the trimmed first-stage column; mode 0 passes a pad character
				// to rtrim, and mode 1 uses the one-argument form.
				if(Global.loginmode==0)
				{
					joinSql = " left join " + enumSource
							+ "  " + enumSourceAlais +"  on rtrim(tmp."
							+ inputToSelect1 + ", '' '')=" + enumSourceAlais + "."
							+ iEnumSource.getPk() +" ";
				} else if (Global.loginmode == 1)
				{
					joinSql = " left join " + enumSource +"  "
							+ enumSourceAlais + "  on rtrim(tmp." + inputToSelect1
							+ ")=" + enumSourceAlais + "." + iEnumSource.getPk() +" ";
				}
				// Each call queues a join, even for an enum already joined; makeDispNestJoin drops
				// repeats by text containment.
				vecJoinSql.add(joinSql);
			}
			return toSelect2;
		}catch(Exception e)
		{
			throw new SummaryException(e);
		}
		
	}
	private StringBuffer getDispNestSelOfGroup() throws SummaryException
	{
		// Builds the select items for every cloned group and every function ref of its formula,
		// and stores on each the toSelect2 alias and the runtime rollup info that later steps
		// read. A column whose enum was already handled reuses that enum's alias, a level column
		// gets one column per level through getGroupHaveLevelSel, and a plain column gets one
		// column named toSelect1_runtimeColumn.
		String toSelect2="";
		StringBuffer strSelectSql = new StringBuffer();
		String level = "";
		String toSelect1 = "";
		int runtimeColumn = 0;
		String sourceId = "";
		String sourceColId="";
		IEnumSource iEnumSource = null;
		String enumId = "";
		StringBuffer runtimeRollUpInfo = new StringBuffer();
		// Maps a level alias string to its rollup text, so a later group resolving to the same
		// aliases, which adds no new select columns, still receives the rollup text.
		HashMap runtimeRollUpInfoMap = new HashMap();
		try{
			runtimeRollUpInfoMap.clear();
			for(int i=0;i<allGroupAbles.size();i++)
			{
				IGroupAble iGroupAble = (IGroupAble)allGroupAbles.get(i);
				level = iGroupAble.getLevel();
				toSelect1 = iGroupAble.getToSelect1();
				sourceColId = iGroupAble.getSourceColID();
				sourceId = iGroupAble.getSourceID();
				runtimeColumn=iGroupAble.getRuntimeColumn();
				toSelect2="";
				enumId = "";
				runtimeRollUpInfo.delete(0,runtimeRollUpInfo.length());
				// A group with an empty toSelect1 keeps toSelect2 and rollup info empty.
				if(toSelect1!=null&&!toSelect1.equals(""))
				{
					iEnumSource = EnginePublicFunctions.getIsEnumSource(sourceColId,
							sourceId, iDataSources, iEnumSources);
					if (iEnumSource != null)
					{
						enumId = iEnumSource.getEnumID();
					}
					//检测是否此枚举数据源已经存在select语句中
					//                 如果存在则直接设置toSelect2相同，不需要做其他工作
			        //               如果不存在则直接设置toSelect2不一样，同时构造select语句
					if (iEnumSource != null && enumSelect2.containsKey(enumId))
					{
						// runtimeRollUpInfo was cleared for this group, so only the first branch
						// can run: it copies the rollup text recorded for the reused alias, if
						// there is any.
						toSelect2 = (String) enumSelect2.get(enumId);
						if(runtimeRollUpInfo.toString().length()==0)
						{
							if(runtimeRollUpInfoMap.containsKey(toSelect2))
							{
								runtimeRollUpInfo.append((String)runtimeRollUpInfoMap.get(toSelect2));
							}	
						}else {
							if(!runtimeRollUpInfoMap.containsKey(toSelect2))
							{
								runtimeRollUpInfoMap.put(toSelect2,runtimeRollUpInfo.toString());
							}	
						}	
						
					} else
					{
						if (level != null && !(level.trim()).equalsIgnoreCase(""))  //分组列是级次分组列
						{
							String[] vecLevel = parseLevel(level);
						    toSelect2 = getGroupLevelSelect2(toSelect1, vecLevel, runtimeColumn);
					    	//查找重复
    	    				if(strSelectSql.indexOf(toSelect2)<0&&!runtimeRollUpInfoMap.containsKey(toSelect2))
    	    				{
    	    					// Generated only when neither the select text nor the rollup map
    	    					// has these aliases; otherwise the predicted alias string from
    	    					// getGroupLevelSelect2 is kept.
    	    					toSelect2 = getGroupHaveLevelSel(sourceColId, sourceId,
    							strSelectSql, vecLevel, runtimeColumn, toSelect1,runtimeRollUpInfo);

    	    				}	
    	    				// After generation, runtimeRollUpInfo holds the new rollup text and is
    	    				// recorded for the alias string; when generation was skipped it is
    	    				// empty, and the recorded text is copied in.
    	    				if(runtimeRollUpInfo.toString().length()==0)
    						{
    							if(runtimeRollUpInfoMap.containsKey(toSelect2))
    							{
    								runtimeRollUpInfo.append((String)runtimeRollUpInfoMap.get(toSelect2));
    							}	
    						}else {
    							if(!runtimeRollUpInfoMap.containsKey(toSelect2))
    							{
    								runtimeRollUpInfoMap.put(toSelect2,runtimeRollUpInfo.toString());
    							}	
    						}	
						}else //分组列不是级次分组列
						{
						 	if(toSelect1!=null&&!toSelect1.equals(""))
						 	{
						 		toSelect2 = toSelect1+"_"+runtimeColumn;
						 		// Example: toSelect1 "dep" in column 3 gives alias "dep_3", read
						 		// from tmp.dep; a second group with the same alias adds no item.
						 		if(strSelectSql.indexOf(" as "+toSelect2+",")<0)
						 		{
						 			if(Global.loginmode==0)
						 			{
						 				strSelectSql.append("nvl(decode(grouping(tmp."+toSelect1+"),1,''000000000000_'',"+"tmp."+toSelect1+"),''999999999999_'') as "+toSelect1+"_"+runtimeColumn+",");
						 			}else if(Global.loginmode==1)
						 			{
						 				strSelectSql.append("isnull((case  grouping(tmp."+toSelect1+") when  1  then  ''000000000000_'' else "+"tmp."+toSelect1+"  end),''999999999999_'') as "+toSelect1+"_"+runtimeColumn+",");
						 			}	 
						 		}
						 	}
						}		
						
						// Remembers the enum's alias so later groups on the same enum take the
						// reuse branch.
						if (iEnumSource != null && enumId != null
								&& !enumId.equals(""))
							enumSelect2.put(enumId, toSelect2);
					}
				}
				((IGroupAble)allGroupAbles.get(i)).setToSelect2(toSelect2);
				((IGroupAble)allGroupAbles.get(i)).setRuntimeRollUpInfo(runtimeRollUpInfo.toString());
				// The function refs of the formula get the same treatment, using the owning
				// group's level and runtime column.
				IFormula iFormula = iGroupAble.getFormula();
				if(iFormula!=null){
					FunctionRef[] functionRefs = iFormula.getFunctionRefArray();
					if(functionRefs!=null)
					{
						for(int j=0; j<functionRefs.length;j++)
						{
							toSelect1 = functionRefs[j].getToSelect1();
							sourceColId = functionRefs[j].getSourceColID();
							sourceId = functionRefs[j].getSourceID();
							toSelect2="";
							enumId = "";
							runtimeRollUpInfo.delete(0,runtimeRollUpInfo.length());
							// A ref with a blank toSelect1 gets an empty toSelect2 and empty
							// rollup info.
							if(toSelect1!=null&&!(toSelect1.trim()).equalsIgnoreCase(""))
							{
								iEnumSource = EnginePublicFunctions.getIsEnumSource(sourceColId,
										sourceId, iDataSources, iEnumSources);
								if (iEnumSource != null)
								{
									enumId = iEnumSource.getEnumID();
								}
								
								if (iEnumSource != null && enumSelect2.containsKey(enumId))
								{
									toSelect2 = (String) enumSelect2.get(enumId);
									if(runtimeRollUpInfo.toString().length()==0)
									{
										if(runtimeRollUpInfoMap.containsKey(toSelect2))
										{
											runtimeRollUpInfo.append((String)runtimeRollUpInfoMap.get(toSelect2));
										}	
									}else {
										if(!runtimeRollUpInfoMap.containsKey(toSelect2))
										{
											runtimeRollUpInfoMap.put(toSelect2,runtimeRollUpInfo.toString());
										}	
									}	
								}else {
									if(level!=null&&!(level.trim()).equalsIgnoreCase(""))
									{
										String[] vecLevel = parseLevel(level);
										toSelect2 = getGroupLevelSelect2(toSelect1, vecLevel, runtimeColumn);
										//查找重复
										if(strSelectSql.indexOf(toSelect2)<0&&!runtimeRollUpInfoMap.containsKey(toSelect2))
										{
											toSelect2 = getGroupHaveLevelSel(sourceColId, sourceId,
											strSelectSql, vecLevel, runtimeColumn, toSelect1,runtimeRollUpInfo);
										}	
										
										if(runtimeRollUpInfo.toString().length()==0)
										{
											if(runtimeRollUpInfoMap.containsKey(toSelect2))
											{
												runtimeRollUpInfo.append((String)runtimeRollUpInfoMap.get(toSelect2));
											}	
										}else {
											if(!runtimeRollUpInfoMap.containsKey(toSelect2))
											{
												runtimeRollUpInfoMap.put(toSelect2,runtimeRollUpInfo.toString());
											}	
										}		
									}else //分组列不是级次分组列
									{
									 	if(toSelect1!=null&&!toSelect1.equals(""))
									 	{
									 		toSelect2 = toSelect1+"_"+runtimeColumn;
									 		if(strSelectSql.indexOf(" as "+toSelect2+",")<0)
									 		{
									 			if(Global.loginmode==0)
									 			{
									 				// Unlike the group item above, the ref's column is
									 				// not prefixed with tmp.
									 				strSelectSql.append("nvl(decode(grouping("+toSelect1+"),1,''000000000000_'',"+toSelect1+"),''999999999999_'') as "+toSelect1+"_"+runtimeColumn+",");
									 			}else if(Global.loginmode==1)
									 			{
									 				strSelectSql.append("isnull((case grouping("+toSelect1+") when 1 then ''000000000000_''  else "+toSelect1+"  end),''999999999999_'') as "+toSelect1+"_"+runtimeColumn+",");
									 			}		
									 			toSelect2 = toSelect1+"_"+runtimeColumn;
									 		}
									 	}
									}		
									if(iEnumSource!=null&&enumId!=null&&!enumId.equals(""))
										enumSelect2.put(enumId,toSelect2);
								}
							}
							((IGroupAble)allGroupAbles.get(i)).getFormula().getFunctionRefArray()[j].setToSelect2(toSelect2);
							((IGroupAble)allGroupAbles.get(i)).getFormula().getFunctionRefArray()[j].setRuntimeRollUpInfo(runtimeRollUpInfo.toString());
						}
					}
				}
			}
		}catch(Exception e)
		{
			throw new SummaryException("取得第二阶段分组列的select语句出错，"+e);
		}
		//(3)返回值
		return strSelectSql;
	}
	
	/**
	 * 构造“select”语句的统计列部分（子程序）
	 * @return	String    						当前计算结果类型生成出来的SELECT语句的统计列部分
	 */
	
	private String getDispNestSelOfCalculate() throws SummaryException
	{
		// Builds one select item per calculate column, aliased cell<n>_disp, and records that
		// alias in calculateMap.
		String measureSelectSQL = "";
		String toSelect2 = "";
		int runtimeColumn = 0;
		IFormula iFormula = null;
		String content = "";
		StringBuffer formulaContent=new StringBuffer();
		IMeasureAttr[] iMeasureAttrs = null;
		boolean flag = false;
		try{
		calculateMap.clear();
		for(int i=0; i<allCalculates.size(); i++)
		{
			ICalculateValueAble iCalculateValueAble = (ICalculateValueAble)allCalculates.get(i);
			 runtimeColumn = iCalculateValueAble.getRuntimeColumn();
			 toSelect2 = "cell"+runtimeColumn+"_disp";
			 // Duplicate runtime columns keep the first alias in the map, although each still adds
			 // its own select item.
			 if(!calculateMap.containsKey(runtimeColumn+""))
			 {
				 calculateMap.put(runtimeColumn+"",toSelect2);
			 }	 
			 content = "";
			 formulaContent.delete(0,formulaContent.length());
			 iFormula = iCalculateValueAble.getFormula();
			 if(iFormula!=null)
			 {
				 content = iFormula.getContent();
			     formulaContent.delete(0,formulaContent.length());
			     formulaContent.append(content);
			 }	 
			 
			 iMeasureAttrs = iCalculateValueAble.getMeasureArray();  //判断是否存在数值类型的量
			 if(iMeasureAttrs!=null){
				if(iMeasureAttrs.length>0&&!formulaContent.equals("")){
				   flag = EnginePublicFunctions.isHaveMeasure(iMeasureAttrs,formulaContent);
				 } 
			 }
			 // Selected as an expression only when the column has measures and isHaveMeasure finds
			 // them in the formula; a leading "=" is dropped. Example: column 7 with "=sum(amt)"
			 // gives "sum(amt) as cell7_disp".
			 if(iMeasureAttrs!=null&&iMeasureAttrs.length!=0&&!formulaContent.equals("")&&flag) //有数值的量
			 {
				 if(formulaContent.toString().startsWith("="))
				 {
					 content = formulaContent.toString().substring(1,formulaContent.toString().length());
				 }
				 
				 measureSelectSQL = measureSelectSQL + content+" as "+toSelect2+",";
				 vecCalculateCols.add(content);
			 }else //无数值的量
			 {
				 // Any other column is selected as the constant 0.
				 measureSelectSQL = measureSelectSQL+" 0 as "+toSelect2+",";
			 }	
		}
	
			//（2）去掉末尾的逗号
			if(measureSelectSQL.length()>1)
			{
				// Removes the trailing comma; an empty result stays empty.
				measureSelectSQL = measureSelectSQL.substring(0,measureSelectSQL.length()-1);
			}
		}catch(Exception e)
		{
			throw new SummaryException("取得第二阶段计算列的select语句出错，"+e);
		}	
				
		return measureSelectSQL;		
	}
	
//  准备计算列信息
	public Vector getSecAllCalculates()
	{
		// Returns the field itself, which holds the clones made by the constructor.
		return allCalculates;
	}
	
	/**
	 * 构造第二阶段的“from”语句（子程序）
	 * @param	   inputOneTmptableName -- 第一阶段的结果表
	 * @return	StringBuffer        生成的from语句
	 */
	private StringBuffer makeDispNestFrom(String inputOneTmptableName) throws SummaryException
	{
		// Reads from the first-stage table directly when EnginePublicFunctions.isMax0AllGroup
		// reports true for the groups. Otherwise it wraps the table in a derived table that takes
		// max() of the isMax-1 columns, groups by the rest and aggregates measures as
		// getFromOfCalculates decides.
		StringBuffer dispNestFrom = new StringBuffer("  from  ");
		String toSelect1 = "";
		String fromSql="";
		String ismax0Sql = "";
		String calculateFrom="";
		String groupBySql="";
		boolean flag = false;
		try{
		   flag = EnginePublicFunctions.isMax0AllGroup(allGroupAbles);
		   if(flag)
		   {
			   fromSql = inputOneTmptableName +" tmp ";
		   }else
		   {
			fromSql=" (select "; 
			for (int i = 0; i < allGroupAbles.size(); i++)
			{
				IGroupAble iGroupAble = (IGroupAble) allGroupAbles.get(i);
				// Groups and refs with isMax 1 contribute max(col) as col; duplicates are skipped
				// by text containment.
				if (iGroupAble.getIsMax() == 1)
				{
					toSelect1 = iGroupAble.getToSelect1();
					//查找重复列名
					if (toSelect1 != null && !(toSelect1.trim()).equals("")
							&& fromSql.indexOf(toSelect1) < 0)
					{
						fromSql += " max("+toSelect1+")"+"  as "+ toSelect1+",";
					}
					//取得公式中的funref列
					IFormula iFormula=iGroupAble.getFormula();
					if (iFormula != null)
					{
						FunctionRef[] functionRefs = iFormula
									.getFunctionRefArray();
						if (functionRefs != null)
						{
							for (int j = 0; j < functionRefs.length; j++)
							{
								toSelect1 = functionRefs[j].getToSelect1();
								//查找重复列名
								if (toSelect1 != null
											&& !(toSelect1.trim()).equals("")
											&& fromSql.indexOf(toSelect1) < 0)
								{
									fromSql += " max("+toSelect1+")" + "  as "+ toSelect1 +",";
								}
							}
						}
					}
				}else
				{
					// Every other group and its refs become grouping columns of the derived table.
					toSelect1 = iGroupAble.getToSelect1();
					if(toSelect1!= null&&!(toSelect1.trim()).equals("")&& ismax0Sql.indexOf(toSelect1)<0)
					{
					  ismax0Sql +=toSelect1+",";
					}	
					IFormula iFormula=iGroupAble.getFormula();
					if(iFormula!= null){
						FunctionRef[] functionRefs=iFormula.getFunctionRefArray();
						if(functionRefs!= null)
						{
							for(int j=0; j<functionRefs.length; j++)
							{
								toSelect1 = functionRefs[j].getToSelect1();
								//查找重复列名
								if(toSelect1!=null&&!(toSelect1.trim()).equals("")&&ismax0Sql.indexOf(toSelect1)<0)
								{
									ismax0Sql +=toSelect1 + ",";
								}
							}
						}
					}
				}
			}
			calculateFrom = getFromOfCalculates();
			if(ismax0Sql.length()>0)
			{
				groupBySql = ismax0Sql.substring(0,ismax0Sql.length()-1);
				// Example: group a with isMax 1, group b otherwise and measure m under a sum
				// formula give " (select  max(a)  as a,b,sum(m)  as m from T group by b ) tmp".
				fromSql = fromSql+ (calculateFrom.length()>0 ? ismax0Sql+calculateFrom : groupBySql)+" from "+inputOneTmptableName+" group by "+groupBySql+" ) tmp";
			}else
			{
				// Without any non-max columns there is no group by. Measure columns follow the
				// max() items, or else the trailing comma of the last max() item is removed.
				if(calculateFrom.length()>0)
					fromSql = fromSql+calculateFrom;
				else
					fromSql = fromSql.substring(0,fromSql.length()-1);
				fromSql = fromSql+" from "+inputOneTmptableName+" ) tmp";
			} 		
		 }
		 dispNestFrom.append(fromSql);	
	  }catch(Exception e)
	  {
		throw new SummaryException("生成第二阶段的FROM_SQL语句出错，"+e);
	  }	
	  return dispNestFrom;	
  }
	
	private String getFromOfCalculates() throws SummaryException
	{
		// Collects each measure toSelect1 of every calculate column that has both a formula and
		// measures, once each, aggregated with the function its formula uses.
		String calculateFrom="";
		IMeasureAttr[] iMeasureAttrs = null;
		IFormula iFormula = null;
		String content = "";
		String measureToselect1 = "";
		String groupType = "";
		
		try{
			for(int i=0 ;i<allCalculates.size(); i++)
			{
				ICalculateValueAble iCalculateValueAble = (ICalculateValueAble) allCalculates
						.get(i);
				iMeasureAttrs = iCalculateValueAble.getMeasureArray();
				iFormula = iCalculateValueAble.getFormula();
				
				if (iFormula != null&&iMeasureAttrs !=null) 
				{
					content = iFormula.getContent();
				
					for(int j=0;j<iMeasureAttrs.length; j++)
					{
						measureToselect1 = iMeasureAttrs[j].getToSelect1();
						if(measureToselect1!=null&&!measureToselect1.equals("")&&calculateFrom.indexOf(measureToselect1)<0)
						{
//							设置每个counttoselect1的count方式，即计算列中有统计函数时，最内层的SQL语句的列统计函数与该计算列的统计函数相同
							if(content!=null&&!content.equals(""))
							{
								// The first of sum, count and avg found in the lower-cased formula
								// decides, with sum as default, and all measures of that formula
								// share it. Example: "=AVG(x)/COUNT(y)" contains "count", so both
								// x and y use count.
								if(content.toLowerCase().indexOf("sum")>-1)
								  groupType="sum";
								else if(content.toLowerCase().indexOf("count")>-1)
									  groupType="count";
								else if(content.toLowerCase().indexOf("avg")>-1)
									  groupType="avg";
								else
									  groupType="sum";
//								将表达式中的统计函数作为统计最小组的统计函数(先默认为sum) 
								calculateFrom += groupType+"("+measureToselect1+")"+"  as "+ measureToselect1+",";
							}else
							{
							  // With empty formula content, the measure is passed through
							  // unaggregated.
							  calculateFrom += measureToselect1+",";
							}	
						}
					}
				}
			}
			// Drops the trailing comma.
			if(calculateFrom.length()>1)
			{
				calculateFrom = calculateFrom.substring(0,calculateFrom.length()-1);
			}	
			return calculateFrom;
		   }catch(Exception e)
		   {
			throw new SummaryException("取得第二阶段ismax有1的情况下计算列的from语句出错，"+e);
		   }
	   }
			
//	 （6）生成join语句（子程序）
	private StringBuffer makeDispNestJoin() throws SummaryException
	{
		StringBuffer joinSql = new StringBuffer();
		String strTemp = "";
		try{	
			for(int i=0; i<vecJoinSql.size(); i++)
			{
				strTemp = (String)vecJoinSql.get(i);
				// A join text already contained in the result is skipped, so each distinct join
				// appears once, in first-seen order.
				if(joinSql.indexOf(strTemp)<0)
					joinSql.append(strTemp);
			}	
		}catch(Exception e)
		{
			throw new SummaryException("生成第二阶段的join_SQL语句" + e);    
		}
		return joinSql;	

	}
	
	/**
	 * Turns rollupMap into a grouping sets clause. Each pass takes all remaining keys as one
	 * candidate set and then removes the last key, so the sets go from the full key list down to
	 * the first key, followed by the empty set. It also returns an order by over the full key
	 * list.
	 */
	private String getGroupingsetsSql(String beginKey,String endKey) throws SummaryException
	{
		String oneSql="";
		String tmpSql="";
		String orderSql = "";
		String rollupSql="(";
		String groupingSql = "";
		String key = "";
		String[] value= new String[2];
		String isTotal = "";
		String oldIsTotal = "";
		String level = "";
		String levelRollupInfo = "";
		String keyValue="";
		Vector vec = new Vector();
		try{
			//每次循环都需取得最小分组列所在的索引信息
			Iterator it1 = rollupMap.entrySet().iterator();	
			// The loop ends through the break once beginKey, the first key inserted, has been
			// removed.
			while (it1.hasNext())
		    {
				oneSql = "(";
				Iterator it = rollupMap.entrySet().iterator();	
				while (it.hasNext())
			    {
					Map.Entry entry = (Map.Entry) it.next();					
					key =(String)entry.getKey();
					value = (String[])entry.getValue(); 
					isTotal = value[0];
					level = value[1];
					keyValue = value[2];
					oldIsTotal = value[3];
					// After this loop, key and the value fields describe the last remaining entry,
					// which decides whether this prefix becomes a set.
					oneSql = oneSql +key+",";
					
				}
				if(oneSql.indexOf(",")>-1)
				{
					oneSql = oneSql.substring(0,oneSql.length()-1);
				}	
				// The prefix ending at the last group column is always emitted, and it also
				// supplies the order by.
				if(endKey.equalsIgnoreCase(key))
				{
					orderSql = " order by "+oneSql.substring(1,oneSql.length())+" ";
					rollupSql =rollupSql+ oneSql +"),";
				}
				// A prefix whose last key has an isTotal other than "1" is emitted only as the
				// endKey prefix.
				if(isTotal.equalsIgnoreCase("1"))
				{	
					//不是最后的分组列，并且没有级次或结构中原有的isTotal不为0时，加入该分组
					if(!endKey.equalsIgnoreCase(key)&&(level.equalsIgnoreCase("")||!oldIsTotal.equalsIgnoreCase("0")))
					{
						rollupSql =rollupSql+ oneSql +"),";
					}
					//有级次时，逐级加入各级次的分组
					if(!level.equalsIgnoreCase("")&& keyValue!=null)
					{					
					// For a level key, each coarser level adds a set made of the preceding keys
					// plus the level expressions up to that level. Example: keys tmp.a then
					// e1,e2,e3 with "e1&&&e2&&&e3&&&" recorded give (tmp.a,e1,e2) and (tmp.a,e1).
					levelRollupInfo = (String) substrInfoMap.get(keyValue);
					if(levelRollupInfo!=null)
					{
						String[] rollInfos = levelRollupInfo.split("&&&");
						vec.clear();
						if(rollInfos!=null&&rollInfos.length>0)
						{
							for(int j=0; j<rollInfos.length-1; j++)
							{
								vec.add(rollInfos[j]);
							}
							
							// tmpSql is the text before the key: the opening parenthesis and the
							// preceding keys with their commas.
							tmpSql = oneSql.substring(0,oneSql.indexOf(key));
							int size = vec.size();
							for(int i=0; i<size; i++)
							{
								oneSql = tmpSql;
								if(i!=0)
								{
									vec.remove(vec.size()-1);
								}	
								for(int p=0;p<vec.size(); p++)
								{
									if(p==vec.size()-1)
									{
										oneSql = oneSql+(String)vec.get(p)+"),";
									}else
									{
										oneSql = oneSql+(String)vec.get(p)+",";
									}
								}
								rollupSql = rollupSql+oneSql;
							}
						}
					}	
					}
				}	
			 // Dropping the last key shortens the next candidate set by one.
			 rollupMap.remove(key);
			 if(beginKey.equalsIgnoreCase(key))
				{
					break;
				}
		    }
			// When both the single tmp.dep_code set and the tmp.dep_code,tmp.dep_name set are
			// present, the text is cut at the first single set, which drops it and every set after
			// it.
			if((rollupSql.indexOf("(tmp.dep_code),")>-1)&&(rollupSql.indexOf("(tmp.dep_code,tmp.dep_name),")>-1))
			{
				rollupSql = rollupSql.substring(0,rollupSql.indexOf("(tmp.dep_code),"));
			}
			// The empty set adds the grand-total row. Example: keys tmp.a and tmp.b, both with
			// isTotal "1" and tmp.b as end key, give grouping sets((tmp.a,tmp.b),(tmp.a),()) with
			// order by tmp.a,tmp.b; an empty rollupMap gives grouping sets(()) and no order by.
			rollupSql =rollupSql+"())  ";
			groupingSql ="  grouping sets"+rollupSql +orderSql;
			return groupingSql;
			}catch(Exception e)
		{
		  throw new SummaryException("取第二阶段的grouptingsets sql出错，"+e);
	    }	
	}
	
	private String getFirstLevelSql(IGroupAble nextIGroupAble) throws SummaryException
	{
		// Returns the column that a following group is compared on in the where clause: its
		// toSelect2 when it has no level, else the first "&&&" segment of its toSelect2; a
		// levelled group with a null toSelect2 gives the empty string.
		String firstLevelSql="";
		String toSelect2 = "";
		String level = "";
		try{
			level = nextIGroupAble.getLevel();
			toSelect2 = nextIGroupAble.getToSelect2();
			if(level==null||(level.trim()).equalsIgnoreCase(""))
			{
				firstLevelSql = toSelect2;
			}else{
			    if(toSelect2!=null)
			    {
			    	String[] levels = level.trim().split(",");
			    	String[] rollInfos = toSelect2.split("&&&");
			    	if(levels.length>0)
			    	{
			    		for(int p=0 ;p<levels.length; p++)
			    		{
			    			firstLevelSql = rollInfos[0];
			    		}
			    	}
			    }		    	
			}
			return firstLevelSql;
		}catch(Exception e)
		{
			throw new SummaryException("取得第二阶段分组列的where语句出错，"+e);
		}
	}
	private String getMulLevelSql(String[] levels,String[] rollInfos,int m,Vector groups,int i) throws SummaryException
	{
		// For a group with more than one level, builds the condition that two adjacent level
		// aliases are equal while the first of them is not the grouping literal. When a following
		// group exists, the condition also requires that the last level alias or that group's
		// first column holds the grouping literal. A single level gives the empty string.
		String mulLevelSql="";
		String endLevelSql = "";
		IGroupAble nextIGroupAble = null;
		String nextGroupFirstLevelSql = "";
		try{	
			   if(levels.length>1) //需排除同一分组列内部的级次拆分 
		    	{
		    		for(int p=0 ;p<levels.length; p++)
		    		{
		    			// rollInfos needs at least as many entries as there are levels; otherwise
		    			// the index error is wrapped as SummaryException.
		    			endLevelSql = rollInfos[levels.length-1];
		    			if(p<levels.length-1)
		    			{
		    				// Example: aliases c1_5 and c2_5 give (c1_5=c2_5 and c1_5 <> the
		    				// grouping literal); the last pass removes the trailing "or".
		    				mulLevelSql = mulLevelSql+" ("+rollInfos[p]+"="+rollInfos[p+1]+" and "+rollInfos[p]+"<> ''000000000000_'') or";
		    			}else if(p==levels.length-1&&mulLevelSql.length()>2)
		    			{
		    			    mulLevelSql = mulLevelSql.substring(0,mulLevelSql.length()-2);	
		    			}	
		    		}
		    		mulLevelSql = "(" +mulLevelSql+")";
		    		nextIGroupAble= null;
		     		// The next group is the following member of the same run, or else the first
		     		// group of the next run; the last group of the last run has none.
		     		if(m+1<groups.size())
		    		{
		    			nextIGroupAble = (IGroupAble)groups.get(m+1);
		    		}else if(i+1<vecGroupCols.size())
		    		{
		    			groups =(Vector) vecGroupCols.get(i+1);
		    			nextIGroupAble = (IGroupAble)groups.get(0);
		    		}
		    		if(nextIGroupAble!=null&&endLevelSql.length()>0)
		    		{
		    			nextGroupFirstLevelSql = getFirstLevelSql(nextIGroupAble);
		    			if(nextGroupFirstLevelSql.length()>0)
		    			{
		    			   mulLevelSql = "( "+endLevelSql+"= ''000000000000_''  or  "+nextGroupFirstLevelSql+"= ''000000000000_'')  and "+ mulLevelSql;
		    			}  			
		    		}    		   			
		    	}			   			 
		    return mulLevelSql;
		}catch(Exception e)
		{
			throw new SummaryException("取得第二阶段分组列的where语句出错，"+e);
		}
	}
	private StringBuffer getDispNestWhereSql() throws SummaryException
	{
		// Collects a condition from getMulLevelSql for every levelled group, and for each of its
		// function refs whose toSelect2 differs from the group's, joins them with or and negates
		// the whole, so rows matching any condition are excluded.
		String toSelect2="";
		StringBuffer strWhereSql = new StringBuffer();
		String level = "";
		Vector groups = new Vector();
		FunctionRef[] functionRefs = null;
		String mulLevelSql = "";
		try{
		  for (int i = 0; i < vecGroupCols.size(); i++)
		  {
			 groups = (Vector)vecGroupCols.get(i);
			 toSelect2 = "";
		     for (int m = 0; m < groups.size(); m++)
		     {
				IGroupAble iGroupAble = (IGroupAble) groups.get(m);
				level = iGroupAble.getLevel();
				toSelect2 = iGroupAble.getToSelect2();
				if (level != null && !(level.trim()).equalsIgnoreCase(""))
				{
						if(toSelect2!=null)
						{
							String[] levels = level.trim().split(",");
					    	String[] rollInfos = toSelect2.split("&&&");
					    	mulLevelSql = "";
					    	mulLevelSql = getMulLevelSql(levels,rollInfos,m,groups,i);
					    	if(mulLevelSql.length()>0)
					    	{
					    	   strWhereSql.append( " ("+mulLevelSql+") or");  
					    	}   	   
						}
				}
				
				IFormula iFormula = iGroupAble.getFormula();
				if(iFormula!=null)
				{
					functionRefs = iFormula.getFunctionRefArray();						    					
				}					
				if(iFormula!=null&&functionRefs!=null)
				{
					for(int j=0;j<functionRefs.length;j++)
					{
						FunctionRef functionRef = functionRefs[j];
						// A ref sharing the group's aliases would repeat the group's condition, so
						// only refs with their own aliases add one, using the group's levels.
						if(!functionRef.getToSelect2().equalsIgnoreCase(toSelect2))
						{
							if (level != null && !(level.trim()).equalsIgnoreCase(""))
							{
									if(toSelect2!=null)
									{
										String[] levels = level.trim().split(",");
								    	String[] rollInfos = functionRef.getToSelect2().split("&&&");
								    	mulLevelSql = "";
								    	mulLevelSql = getMulLevelSql(levels,rollInfos,m,groups,i);
								    	if(mulLevelSql.length()>0)
								    	{
								    	   strWhereSql.append( " ("+mulLevelSql+") or");  
								    	}   	   
									}
							}
						}	
					}
				}
		     }	
		  }
		  // Drops the final "or"; with no conditions the result stays empty and makeDispNestSQL
		  // returns the unwrapped query.
		  if(strWhereSql.length()>2)
		  {
			  String temp = strWhereSql.toString();
			  temp = temp.substring(0,temp.length()-2);
			  strWhereSql.delete(0,strWhereSql.length());
			  strWhereSql.append(" where not ("+temp+")");
		  }
		  return strWhereSql; 
		}catch(Exception e)
		{
			throw new SummaryException("取得第二阶段分组列的where语句出错，"+e);
		}
	}	
	/**
	 * 构造第二阶段的“group by grouping sets(...)”语句（子程序）
	 * @return	StringBuffer        生成的group by语句
	 */
	private StringBuffer makeDispNestGroupRollupSybase() throws SummaryException
	{
		  // Fills rollupMap with one key per distinct group or ref column in sorted order and
		  // hands it to getGroupingsetsSql, with beginKey as the first key and endKey as the key
		  // at the position getRealEndGroup picked.
		  StringBuffer dispNestGroupRollup = new StringBuffer(" group by ");
		  String rollupSql = "";
		  String level="";
		  Vector groups = new Vector();
		  String isTotal = "";
		  String tempRollSql="";
		  FunctionRef[] functionRefs=null;
		  int[] endGroupCol = null;
		  int endColi = -1;
		  int endGroupm = -1;
		  int endFunRefj = -1;
		  boolean endColFlag = false;
		  String keyValue = "";
		  String beginKey = "";
		  String endKey = "";
		  
		  String[] valueFunRef= new String[3];
		  String[] value = new String[3];
		  
		try{
				
			 // vecGroupCols is built and sorted here, and every later use of it relies on that.
			 orderGroup(); //获取vecGroupCols并排序vecGroupCols
		
			 // Gives {run, member, ref} of the last column that contributes a key; a ref index of
			 // -1 means the group itself.
			 endGroupCol = getRealEndGroup(); //真实的最后一个group
			 if(endGroupCol!=null)
			 {
				 endColi = endGroupCol[0];
				 endGroupm = endGroupCol[1];
				 endFunRefj = endGroupCol[2];
			 }	 
			 // 需排成外部为单值级次，内部为组合级次的格式
		     // 需要根据第一阶段的分组列的类别来处理成roll-up
			 rollupMap.clear();
			for (int i = 0; i < vecGroupCols.size(); i++)
			{
				groups = (Vector) vecGroupCols.get(i);
				for (int m = 0; m < groups.size(); m++)
				{
					IGroupAble iGroupAble = (IGroupAble) groups.get(m);
					level = iGroupAble.getLevel();
					isTotal = iGroupAble.getIsTotal();
					IFormula iFormula = iGroupAble.getFormula();
					tempRollSql = "";
					endColFlag = false;
					
					if(iFormula!=null)
					{
						functionRefs = iFormula.getFunctionRefArray();
					}	
					
					if(i==endColi&&m==endGroupm&&endFunRefj==-1) //最后一个分组列
					{
						endColFlag = true;
					}
					
					// keyValue (source id "." column id) selects the rollUpInfoMap entry that
					// getMulLevelInfo turns into the comma list of level expressions.
					keyValue = iGroupAble.getSourceID()+"."+iGroupAble.getSourceColID();
				    value = new String[4];
				    value[0] = isTotal;
					value[1] = "";
					value[2] = iGroupAble.getToSelect2();
					String oldIsTotal = ""; //结构中原有的isTotal
					// The structure's isTotal is looked up by summary id and runtime column and
					// becomes value[3]; a missing key gives the empty string.
					if(groupMap.containsKey(iGroupAble.getSummaryID()+"-"+iGroupAble.getRuntimeColumn()))
					{
						 oldIsTotal = (String) groupMap.get(iGroupAble.getSummaryID()+"-"+iGroupAble.getRuntimeColumn());
					}	
					value[3] = oldIsTotal;
				
					if (level != null && !(level.trim()).equalsIgnoreCase(""))
					{
					  // A level column is keyed by its list of level expressions and a plain one
					  // by tmp.toSelect1; either is skipped when its text is already contained in
					  // the rollup text, so only first occurrences become keys.
					  if (iGroupAble.getRuntimeRollUpInfo() != null && !iGroupAble.getRuntimeRollUpInfo().equals("") && rollupSql.indexOf(iGroupAble.getRuntimeRollUpInfo()) < 0) //分组列是级次分组列
  						{
	  						tempRollSql = iGroupAble.getRuntimeRollUpInfo();
	  						tempRollSql = getMulLevelInfo(keyValue,iGroupAble.getToSelect2(),tempRollSql);
							value[1] = level;
							rollupMap.put(tempRollSql, value);
							rollupSql = rollupSql + tempRollSql + ",";
						}	
					} else
					{
						if (iGroupAble.getToSelect1() != null
								&& !iGroupAble.getToSelect1().equals("")
								&& rollupSql.indexOf(iGroupAble.getToSelect1()) < 0)
						{
							tempRollSql = "tmp." + iGroupAble.getToSelect1();
							rollupMap.put(tempRollSql, value);
							rollupSql += tempRollSql + ",";
						}

					}
					// beginKey stays empty until some column yields a key, so it ends up as the
					// first key put into rollupMap.
					if(beginKey.equalsIgnoreCase(""))
					{
						beginKey = tempRollSql;
					}	
					if(endColFlag)
					{
						endKey = tempRollSql;
					}
				    
					if(iFormula!=null&&functionRefs!=null)
					{
						for(int j=0;j<functionRefs.length;j++)
						{
							if(functionRefs[j].getToSelect1()==null||functionRefs[j].getToSelect1().equals(""))
							{
								continue;
							}	
							endColFlag = false;
							if(i==endColi&&m==endGroupm&&j==endFunRefj) //最后一个分组列
							{
								endColFlag = true;
							}	
							keyValue = functionRefs[j].getSourceID()+"."+functionRefs[j].getSourceColID();
							valueFunRef= new String[4];
						    // Refs inherit isTotal, level and the structure isTotal of their
						    // owning group; only toSelect2 and the key come from the ref itself.
						    valueFunRef[0]= isTotal;
							valueFunRef[1] = "";
							valueFunRef[2] = functionRefs[j].getToSelect2();
							String oldIsTotalFun = ""; //结构中原有的isTotal
							if(groupMap.containsKey(iGroupAble.getSummaryID()+"-"+iGroupAble.getRuntimeColumn()))
							{
								oldIsTotalFun = (String) groupMap.get(iGroupAble.getSummaryID()+"-"+iGroupAble.getRuntimeColumn());
							}	
							valueFunRef[3] = oldIsTotalFun;
							if (level != null && !(level.trim()).equalsIgnoreCase(""))
							{
							  if (functionRefs[j].getRuntimeRollUpInfo() != null && !functionRefs[j].getRuntimeRollUpInfo().equals("") && rollupSql.indexOf(functionRefs[j].getRuntimeRollUpInfo()) < 0) //分组列是级次分组列
		  						{
			  						tempRollSql = functionRefs[j].getRuntimeRollUpInfo();
			  						tempRollSql = getMulLevelInfo(keyValue,functionRefs[j].getToSelect2(),tempRollSql);
			  						valueFunRef[1] = level;
									rollupMap.put(tempRollSql, valueFunRef);
									rollupSql = rollupSql + tempRollSql + ",";
								}	
							} else
							{
								if (functionRefs[j].getToSelect1() != null
										&& !functionRefs[j].getToSelect1()
												.equals("")
										&& rollupSql.indexOf(functionRefs[j]
												.getToSelect1()) < 0)
								{
									tempRollSql = "tmp."
											+ functionRefs[j].getToSelect1();
									rollupMap.put(tempRollSql, valueFunRef);
									rollupSql +=tempRollSql + ",";
								}

							}
							if(beginKey.equalsIgnoreCase(""))
							{
								beginKey = tempRollSql;
							}	
							if(endColFlag)
							{
								endKey = tempRollSql;
							}
							
						}
					}	
						 
				}
			}
			
			dispNestGroupRollup.append(getGroupingsetsSql(beginKey,endKey));
		}catch(Exception e)
		{
				throw new SummaryException(
						"生成第二阶段的grouprollup_SQL语句出错，" + e);
		}
		
		return dispNestGroupRollup;

	}

	
	private String getMulLevelInfo(String keyValue,String toSelect2,String oneRollupSql) throws SummaryException
	{
	  try{
		String tmpRollupSql = "";
		// Prefers the list recorded for the source column and falls back to the one recorded for
		// the alias string; with neither, the given text is returned unchanged. Example:
		// "e1&&&e2&&&" becomes "e1,e2".
		String value = (String) rollUpInfoMap.get(keyValue);
		if(value==null||value.equalsIgnoreCase(""))
		{
			value= (String) substrInfoMap.get(toSelect2);
		}	
		if(value!=null)
		{
			String[] rollInfos = value.split("&&&");
			if(rollInfos!=null&&rollInfos.length>0)
			{
				for(int p=0; p<rollInfos.length; p++)
				{
					if(p==rollInfos.length-1)
					{
						tmpRollupSql = tmpRollupSql+rollInfos[p];
					}else
					{
						tmpRollupSql = tmpRollupSql+rollInfos[p]+",";
					}
				}
				oneRollupSql = tmpRollupSql;
			}
		}
		return oneRollupSql;
	  }catch(Exception e)
	  {
		throw new SummaryException(e);
	  }
	}
	/**
	 * Alternative builder producing group by rollup(...): columns are listed in sorted order, and
	 * a run of isTotal "0" columns is parenthesized into one composite element through
	 * getRollupFunSql, which also tracks how many parentheses were opened and closed.
	 */
	private StringBuffer makeDispNestGroupRollup() throws SummaryException
	{
		  StringBuffer dispNestGroupRollup = new StringBuffer(" group by ");
		  String rollupSql = "";
		  String level="";
		  Vector groups = new Vector();
		  String lastIsTotal = "";
		  int leftNum = 0;
		  int rightNum = 0;
		  String isTotal = "";
		  String tempRollSql="";
		  int allIsTotal = 0;
		  FunctionRef[] functionRefs=null;
		  int[] endGroupCol = null;
		  int endColi = -1;
		  int endGroupm = -1;
		  int endFunRefj = -1;
		  boolean endColFlag = false;
		  boolean mulLevel = false;
		  String keyValue = "";
		  boolean groupSelfHave = false;
		  Vector vec = new Vector();
		try{
				
			 orderGroup(); //获取vecGroupCols并排序vecGroupCols
			//一、获取isTotal全为0和isTotal全为1的标志
			//（一） 取得groupCols里所有分组列的isTotal，以判断是否全为1或全为0
			 allIsTotal = allIsTotalValue();
			
			 endGroupCol = getRealEndGroup();
			 if(endGroupCol!=null)
			 {
				 endColi = endGroupCol[0];
				 endGroupm = endGroupCol[1];
				 endFunRefj = endGroupCol[2];
			 }	 
			// 需排成单值+组合的格式
		    // 需要根据第一阶段的分组列的类别来处理成roll-up
			for (int i = 0; i < vecGroupCols.size(); i++)
			{
				groups = (Vector) vecGroupCols.get(i);
				for (int m = 0; m < groups.size(); m++)
				{
					IGroupAble iGroupAble = (IGroupAble) groups.get(m);
					level = iGroupAble.getLevel();
					isTotal = iGroupAble.getIsTotal();
					IFormula iFormula = iGroupAble.getFormula();
					tempRollSql = "";
					groupSelfHave = false;
					// lastIsTotal starts empty for the first column, so a first column with
					// isTotal "0" opens a parenthesis.
					if(rollupSql.length()==0)
					{
						lastIsTotal = "";
					
					}	
					if(iFormula!=null)
					{
						functionRefs = iFormula.getFunctionRefArray();
					}	
					if(i==endColi&&m==endGroupm&&endFunRefj==-1) //最后一个分组列
					{
						endColFlag = true;
					}	
					keyValue = iGroupAble.getSourceID()+"."+iGroupAble.getSourceColID();
					// 该分组列没有公式和functionRef公式
					if(iFormula==null&&functionRefs==null)
					{
						// The group's own key is produced only in this branch, which needs both
						// the formula and functionRefs to be null.
						if (level != null && !(level.trim()).equalsIgnoreCase("")) //分组列是级次分组列
						{
						  	 mulLevel = true;
							if (iGroupAble.getRuntimeRollUpInfo() != null && !iGroupAble.getRuntimeRollUpInfo().equals("") && rollupSql.indexOf(iGroupAble.getRuntimeRollUpInfo()) < 0) //分组列是级次分组列
		  						{
			  						tempRollSql = iGroupAble.getRuntimeRollUpInfo();
									vec = getRollupFunSql(isTotal,lastIsTotal,leftNum,rightNum,endColFlag,tempRollSql,mulLevel,keyValue);
									 //vec不为空，并且含有三个元素，并且isTotal不全为1时则需设置rollupinfo括号
									if(vec!=null&&vec.size()==3&&allIsTotal!=1)
									{
										tempRollSql = (String)vec.get(0);
										leftNum = Integer.parseInt((String)vec.get(1));
										rightNum = Integer.parseInt((String)vec.get(2));
									}
									rollupSql = rollupSql + tempRollSql + ",";
							}	
						}else
						{
							 mulLevel = false;
							 if (iGroupAble.getToSelect1() != null
										&& !iGroupAble.getToSelect1().equals("")
										&& rollupSql.indexOf(iGroupAble.getToSelect1()) < 0)
							{
								tempRollSql = "tmp." + iGroupAble.getToSelect1();
								vec = getRollupFunSql(isTotal,lastIsTotal,leftNum,rightNum,endColFlag,tempRollSql,mulLevel,keyValue);
								 //vec不为空，并且含有三个元素，并且isTotal不全为1时则需设置rollupinfo括号
								if(vec!=null&&vec.size()==3&&allIsTotal!=1)
								{
									tempRollSql = (String)vec.get(0);
									leftNum = Integer.parseInt((String)vec.get(1));
									rightNum = Integer.parseInt((String)vec.get(2));
								}
								rollupSql = rollupSql + tempRollSql + ",";
							}

						}
					}
					 // Records whether the group itself added a key; if it did, its refs are
					 // appended without parenthesis handling.
					 if(tempRollSql.length()>0)
					   {
					     groupSelfHave = true;
					   }else 
					    {
						  groupSelfHave = false;
					    }
					   
					if(iFormula!=null&&functionRefs!=null)
					{
						for(int j=0;j<functionRefs.length;j++)
						{
							if(functionRefs[j].getToSelect1().equals(""))
							   continue;
							if(i==endColi&&m==endGroupm&&j==endFunRefj) //最后一个fun分组列
							{
								 endColFlag = true;
							}
							keyValue = functionRefs[j].getSourceID()+"."+functionRefs[j].getSourceColID();
							if (level != null && !(level.trim()).equalsIgnoreCase(""))
							{
							  	 mulLevel = true;
							  if (functionRefs[j].getRuntimeRollUpInfo() != null && !functionRefs[j].getRuntimeRollUpInfo().equals("") && rollupSql.indexOf(functionRefs[j].getRuntimeRollUpInfo()) < 0) //分组列是级次分组列
		  						{
			  						tempRollSql = functionRefs[j].getRuntimeRollUpInfo();
			  						vec = null;
									if(!groupSelfHave){
			  						vec = getRollupFunSql(isTotal,lastIsTotal,leftNum,rightNum,endColFlag,tempRollSql,mulLevel,keyValue);
									}
									 //vec不为空，并且含有三个元素，并且isTotal不全为1时则需设置rollupinfo括号
									if(vec!=null&&vec.size()==3&&allIsTotal!=1)
									{
										tempRollSql = (String)vec.get(0);
										leftNum = Integer.parseInt((String)vec.get(1));
										rightNum = Integer.parseInt((String)vec.get(2));
									}
									rollupSql = rollupSql + tempRollSql + ",";
								}	
							}else
							{
								 mulLevel = false;
								 if (functionRefs[j].getToSelect1() != null
											&& !functionRefs[j].getToSelect1().equals("")
											&& rollupSql.indexOf(functionRefs[j].getToSelect1()) < 0)
								{
									tempRollSql = "tmp." + functionRefs[j].getToSelect1();
									vec = null;
									if(!groupSelfHave){
									vec = getRollupFunSql(isTotal,lastIsTotal,leftNum,rightNum,endColFlag,tempRollSql,mulLevel,keyValue);
									}
									 //vec不为空，并且含有三个元素，并且isTotal不全为1时则需设置rollupinfo括号
									if(vec!=null&&vec.size()==3&&allIsTotal!=1)
									{
										tempRollSql = (String)vec.get(0);
										leftNum = Integer.parseInt((String)vec.get(1));
										rightNum = Integer.parseInt((String)vec.get(2));
									}
									rollupSql = rollupSql + tempRollSql + ",";
								}
							}
						}	
					}
					// lastIsTotal advances only when a key was added, so skipped duplicates
					// neither open nor close a composite.
					if(tempRollSql!=null&&tempRollSql.length()>0)
					{
						lastIsTotal = isTotal;
					}
				}
			}
			if(rollupSql.length()>1)
			{
				rollupSql = rollupSql.substring(0,rollupSql.length()-1);
			}	
			// With no key at all, the result is just " group by ".
			if(rollupSql.length()>0)
			{
			  dispNestGroupRollup.append(" rollup(");
			  dispNestGroupRollup.append(rollupSql +")");	
			}
			
		}catch(Exception e)
		{
				throw new SummaryException(
						"生成第二阶段的grouprollup_SQL语句出错，" + e);
		}
		
		return dispNestGroupRollup;

	}

	// 根据isTotal为分组列加上rollup括号，返回处理后的语句及左右括号个数
	private Vector getRollupFunSql(String isTotal,String lastIsTotal,int leftNum,int rightNum,boolean endColflag,String oneRollupSql,boolean mulLevel,String keyValue) throws SummaryException
    {
	   // Returns {text, leftNum, rightNum} with the counts as strings; the caller adopts them to
	   // carry the parenthesis balance on to the next column.
	   Vector vec = new Vector();
	   String tmpRollupSql = "";
	  try{
			//1 判断分组列的isTotal值
			if(isTotal.equals("0")&&(lastIsTotal.equals("")||lastIsTotal.equals("1"))&&!endColflag)
			{
			 leftNum = leftNum+1;
			 String value = (String) rollUpInfoMap.get(keyValue);
			 if(mulLevel&&value!=null) 
			 {
				 String[] rollInfos = value.split("&&&");
					if(rollInfos!=null&&rollInfos.length>0)
					{
						for(int p=0; p<rollInfos.length; p++)
						{
							if(p==rollInfos.length-1)
							{
								tmpRollupSql = tmpRollupSql+"(" +rollInfos[p];
							}else
							{
								tmpRollupSql = tmpRollupSql+rollInfos[p]+",";
							}
						}	
					   oneRollupSql = tmpRollupSql;
					}else {
						oneRollupSql = "("+oneRollupSql;
					}
			 }else {
				  oneRollupSql = "("+oneRollupSql;
			 }	  
			}else if(isTotal.equals("1")&&!endColflag&&leftNum>rightNum)//isTotal 为0的最后一个分组列
			{
				rightNum = rightNum+1;
				oneRollupSql =oneRollupSql+")";
			}else if(endColflag&&leftNum>rightNum)
			{
				rightNum = rightNum+1;
				oneRollupSql =oneRollupSql+")";
			}
			vec.addElement(oneRollupSql);
			vec.addElement(leftNum+"");
			vec.addElement(rightNum+"");
			return vec;
		}catch(Exception e)
	{
	   throw new SummaryException("第二阶段 group 和funref 的rollup括号处理出错，"+e);
	}		  
		
	}
  //	取得分组列的安排次序

	public Vector getGroupAblesOrder()
	{
		// Returns the field itself; it stays empty until makeDispNestSQL has built the group by
		// clause.
		return vecGroupCols;
	}

	private void getToSelectNumMap() throws SummaryException
	{
		// Counts each rollup key the grouping-sets builder derives (the runtime rollup info for
		// levelled columns, toSelect1 otherwise) over all groups and refs. Counts accumulate in
		// toSelectNum, which is never cleared.
		String level = "";
		Vector groups = new Vector();
		FunctionRef[] functionRefs = null;
		int num=0;
		String key = "";
	  try{
		  for (int i = 0; i < vecGroupCols.size(); i++)
		  {
			 groups = (Vector)vecGroupCols.get(i);
		     for (int m = 0; m < groups.size(); m++)
		     {
		    	key="";
				IGroupAble iGroupAble = (IGroupAble) groups.get(m);
				level = iGroupAble.getLevel();
				IFormula iFormula = iGroupAble.getFormula();
				if(iFormula!=null)
				{
					functionRefs = iFormula.getFunctionRefArray();						    					
				}					
				if(iFormula!=null&&functionRefs!=null)
				{
					for(int j=0;j<functionRefs.length;j++)
					{
						key="";
						if(functionRefs[j].getToSelect1()==null||functionRefs[j].getToSelect1().equals(""))
							continue;
			
						// 获取分组的rollupSql的key
						 if (level != null && !(level.trim()).equalsIgnoreCase("")) //分组列是级次分组列
			  		     {
							  if (functionRefs[j].getRuntimeRollUpInfo() != null && !functionRefs[j].getRuntimeRollUpInfo().equals("") ) //分组列是级次分组列
				  				key = functionRefs[j].getRuntimeRollUpInfo();
			  		     }else
			  		    {
			  				if (functionRefs[j].getToSelect1() != null
									&& !functionRefs[j].getToSelect1().equals(""))
							  key = functionRefs[j].getToSelect1();
			  		     }
			  		    if (key != null && key.length()>0)
		  		        {
			  			  if (toSelectNum.containsKey(key))
			  			  {
			  				 num = Integer.parseInt((String)toSelectNum.get(key))+1;
					  	     toSelectNum.remove(key);
					  	     toSelectNum.put(key, num+"");
			  			  }else 
			  			  {
			  				 toSelectNum.put(key,"1");
			  			  }
		  		        } 
					}
				}
				key="";
				// 获取分组的rollupSql的key
				 if (level != null && !(level.trim()).equalsIgnoreCase("")) //分组列是级次分组列
	  		     {
					  if (iGroupAble.getRuntimeRollUpInfo() != null && !iGroupAble.getRuntimeRollUpInfo().equals("") ) //分组列是级次分组列
		  				key = iGroupAble.getRuntimeRollUpInfo();
	  		     }else
	  		    {
	  				if (iGroupAble.getToSelect1() != null
							&& !iGroupAble.getToSelect1().equals(""))
					  key = iGroupAble.getToSelect1();
	  		     }
				 if (key != null && key.length()>0)
		  		 {
	  			  if (toSelectNum.containsKey(key))
	  			  {
	  				 num = Integer.parseInt((String)toSelectNum.get(key))+1;
			  	     toSelectNum.remove(key);
			  	     toSelectNum.put(key, num+"");
	  			  }else 
	  			  {
	  				 toSelectNum.put(key,"1");
	  			  }
		  		 }
			}
		  }
	 }catch(Exception e)
	 {
		throw new SummaryException(e);
	 }	
	}
	
	private int[] getRealEndGroup() throws SummaryException
	{
		// Walks groups and refs backwards, in the reverse of the builder's order, reading each
		// key's remaining count and lowering it when it is above 1. The first position found with
		// a count of 1 is the earliest occurrence of its key, and since the builder keeps only
		// first occurrences, that is the last key emitted. Example: keys A, B, A in order count
		// A=2 and B=1; the backward walk lowers A to 1 and stops at B.
		String level = "";
		Vector groups = new Vector();
		FunctionRef[] functionRefs=null;
		int num = 0;
		int[] endGroupCol = new int[3];
		String key="";
		try{
			getToSelectNumMap();
		   for (int i = vecGroupCols.size()-1; i >-1 ; i--)
		   {
			  groups = (Vector)vecGroupCols.get(i);
		      for (int m = groups.size()-1; m >-1 ; m--)
		      {
		    	IGroupAble iGroupAble = (IGroupAble) groups.get(m);
				level = iGroupAble.getLevel();
				IFormula iFormula = iGroupAble.getFormula();
				if(iFormula!=null)
				{
					functionRefs = iFormula.getFunctionRefArray();						    					
				}					
				  if(iFormula!=null&&functionRefs!=null)
				  {
				    for(int j=functionRefs.length-1;j>-1;j--)
				    {
					  if(functionRefs[j].getToSelect1()==null||functionRefs[j].getToSelect1().equals(""))
						 continue;
					  
						 // 获取分组的rollupSql的key
						 if (level != null && !(level.trim()).equalsIgnoreCase("")) //分组列是级次分组列
			  		     {
							  if (functionRefs[j].getRuntimeRollUpInfo() != null && !functionRefs[j].getRuntimeRollUpInfo().equals("") ) //分组列是级次分组列
				  				key = functionRefs[j].getRuntimeRollUpInfo();
			  		     }else
			  		    {
			  				if (functionRefs[j].getToSelect1() != null
									&& !functionRefs[j].getToSelect1().equals(""))
							  key = functionRefs[j].getToSelect1();
			  		     }
						if(!key.equals("")&&toSelectNum.containsKey(key))
						{
							num = Integer.parseInt((String)toSelectNum.get(key));
						}	 
						if(num==1)
						{
							endGroupCol[0] = i;
							endGroupCol[1] = m;
							endGroupCol[2] = j;
							// j is the ref index; -1 further down marks the group itself.
							break;
						}else 
						{
							if(!key.equals("")){
							toSelectNum.remove(key);
							toSelectNum.put(key,(num-1)+"");
							}
							
						}
				   }	
				  }
				  if(num==1)
				  {
					  break;
				  }	
				  key="";
					// 获取分组的rollupSql的key
				  if (level != null && !(level.trim()).equalsIgnoreCase("")) //分组列是级次分组列
		  		  {
					if (iGroupAble.getRuntimeRollUpInfo() != null && !iGroupAble.getRuntimeRollUpInfo().equals("") ) //分组列是级次分组列
		  				key = iGroupAble.getRuntimeRollUpInfo();
		  		  }else
		  		  {
		  				if (iGroupAble.getToSelect1() != null
								&& !iGroupAble.getToSelect1().equals(""))
							key = iGroupAble.getToSelect1();
		  		  }
					if(!key.equals("")&&toSelectNum.containsKey(key))
					{
						num = Integer.parseInt((String)toSelectNum.get(key));
					}	 
					if(num==1)
					{
						endGroupCol[0] = i;
						endGroupCol[1] = m;
						endGroupCol[2] = -1;
						break;
					}else 
					{
						if(!key.equals("")){
						toSelectNum.remove(key);
						toSelectNum.put(key,(num-1)+"");
						}	
					}
		      }
		      if(num==1)
		      {
		        return endGroupCol ;
			  }	
		   }
		   // If no position qualifies, the array stays {0,0,0}.
		   return endGroupCol ;
		}catch(Exception e)
		{
			throw new SummaryException(e);
		}
	}
 
	private String rollupDeal(String rollupSql) throws SummaryException
	{
	 // Wraps the rollup text in parentheses when every group outside the last run has isTotal "0";
	 // the last run is not examined, so with one run or none the condition holds and the text is
	 // wrapped.
	 Vector isTotal0s = new Vector();
	 Vector groups = new Vector();
	 int groupSize = 0;
	 try{
		 for(int i=0; i<vecGroupCols.size()-1;i++)
		 {
			groups = (Vector)vecGroupCols.get(i);
			groupSize += groups.size();
			for(int m=0; m<groups.size(); m++)
			{
				IGroupAble iGroupAble = (IGroupAble)groups.get(m);
				if(iGroupAble.getIsTotal().equalsIgnoreCase("0"))
				{
					isTotal0s.addElement(iGroupAble);
				}
		    }
		 }	
		 if(isTotal0s.size()==groupSize)
		 {
			 rollupSql = "("+rollupSql+")";
		 }else if(isTotal0s.size()==0)
		 {
			 
		 }
		 return rollupSql;
	 }catch(Exception e)
	 {
		throw new SummaryException(e);  
	 }	
	}
	
	//	判断分组列的isTotal：全为0返回0，全不为0返回1，其余返回9
	private int  allIsTotalValue() throws SummaryException
	{
		// As in rollupDeal, the last run is left out of the count, so a single run or none yields
		// 0.
		Vector isTotal0s = new Vector();
		Vector groups = new Vector();
		int allIsTotal = -1;
		int groupSize =0;
		try{
			 for(int i=0; i<vecGroupCols.size()-1;i++)
			 {
				groups = (Vector)vecGroupCols.get(i);
				groupSize += groups.size();
				for(int m=0; m<groups.size(); m++)
				{
					IGroupAble iGroupAble = (IGroupAble)groups.get(m);
					if(iGroupAble.getIsTotal().equalsIgnoreCase("0"))
					{
						isTotal0s.addElement(iGroupAble);
					}
			    }
			 }	
			 if(isTotal0s.size()==groupSize)
			 {
				allIsTotal = 0;	 
			 }else if(isTotal0s.size()==0)
			 {
				 allIsTotal = 1;	 
			 }else{
				allIsTotal = 9;
			  } 
			 return allIsTotal;
			}catch(Exception e)
			{
			  throw new SummaryException(e);  
			} 
	}
	
	private void orderGroup() throws SummaryException
	{
		// dealGroups first appends the runs; the sorter chosen by orderMode is then built on
		// vecGroupCols and sort() is called on it.
		dealGroups();
		if(orderMode==1)
		{
			SortIGroupAbleVector sortIGroupAbleVector = new SortIGroupAbleVector(vecGroupCols);
			sortIGroupAbleVector.sort(); //分组列重新排列
		}else if(orderMode==0)
		{
			SortColIGroupAbleVector sortColIGroupAbleVector = new SortColIGroupAbleVector(vecGroupCols);
			sortColIGroupAbleVector.sort();
		}	
		
	}
	
	private void dealGroups() throws SummaryException
	{
		// Splits allGroupAbles into runs of consecutive groups with the same runtime column,
		// keeping their order. Example: columns 3,3,5,3 give [[3,3],[5],[3]], since equal columns
		// that are not adjacent stay in separate runs. No groups gives no runs, and each call
		// appends to vecGroupCols without clearing it.
		int columnId = - 1;
		int lastColumnId = -1;
		Vector vec = new Vector();
		try{
		 for(int i=0;i<allGroupAbles.size();i++)
		 {
		    lastColumnId = columnId;
		    IGroupAble iGroupAble = (IGroupAble)allGroupAbles.get(i);
			columnId = iGroupAble.getRuntimeColumn();
			if(columnId!=lastColumnId&&i>0)
			{
			   vecGroupCols.add(vec);
			   vec = new Vector();	
			}
		   vec.add(iGroupAble);
		
		   // The final run is added only here, because a run is otherwise closed only when the
		   // next column differs.
		   if(i==allGroupAbles.size()-1) //最后一列
		   {
			   vecGroupCols.add(vec);
		   }
		  }
		}catch(Exception e)
		{
			throw new SummaryException(e);
		}
	}
	// 按逗号拆分级次
	private String[] parseLevel(String level)
	{
		// Splits on commas without trimming; "1,2" gives {"1","2"}, and an empty string gives one
		// empty element.
		String []levels = level.split(",");
		return levels;
	}
}
