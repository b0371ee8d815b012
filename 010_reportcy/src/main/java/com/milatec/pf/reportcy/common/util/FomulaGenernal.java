/*
 * Builds the lists of selectable summary formulas for a grouped report, each entry pairing a raw
 * expression with a display expression written with the columns' display names. Entry points read
 * the report's columns, summary columns and group columns, then fill a MapList. Under "FIELDS"
 * goes the plain column list; under each function name from Globals.FUNCTION_STR goes that
 * function's formula list. Globals.FUNCTION_STR and Globals.FUNCTION_DATA_FUNCTION are used as
 * parallel arrays, so index i picks both the key and the DataFunction. The expression text itself
 * comes from a FunctionRender, except for the inGroupOf and $$isLastPage formulas, which are
 * assembled here as strings.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.gui.uibean.FZColumnNameClass;
import com.milatec.pf.reportcy.common.gui.util.TableColumnNames;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.LogExceptionBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.base.core.NameObject;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.core.ColumnNameClass;
import com.fr.report.render.DefaultFunctionRender;
import com.fr.report.render.FunctionRender;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 生成公式的方法.
 */
public class FomulaGenernal {
    /**
     * Shared cache of the String class used as the value type of every FZColumnNameClass built in
     * this class; each use site fills it through loadClass on first need and reuses it afterwards.
     */
    static Class stringClass = null;

    /**
     * 公式的生成规则 1,有页尾,如果是SumOf,有inGroupOf项(有分组情况)。
     * @param groupReport
     * @return 节子是公式列（函数，列名称，列表示名称），值是ColumnNameClass
     */
    public static MapList getColumnNameClassList_6_GROUP_REPORT(GroupReport groupReport) {
        // Holds the "FIELDS" list plus one formula list per function name; returned as is, with
        // only "FIELDS", when the report has no summary columns.
        MapList mapList=new MapList();
        
        // Maps column name to display name and is passed to getColumnChName so the display
        // expressions can be built from the same column names.
        Map columnNameMap=new HashMap();//key列名称
        List listColumn=new LinkedList();
        
        // A null column array is treated like an empty one, leaving "FIELDS" with an empty list
        // and columnNameMap empty.
        SelectionColumn[] columnNames = ReportTools.getColumns(groupReport);
        int columnCount = 0;
        if (columnNames != null) {
            columnCount = columnNames.length;
        }
        for (int i = 0; i < columnCount; i++) {
            String newColumnName = columnNames[i].getName();
            String displayName = columnNames[i].getDisplayName();
            // Each field entry pairs the column name with its display name.
            ColumnNameClass cnc = new FZColumnNameClass(newColumnName,
            		displayName, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
            columnNameMap.put(newColumnName, displayName);
            listColumn.add(cnc);
        }
        mapList.put("FIELDS",listColumn);
        //---------------------------------------------------
        ReportParameterBean rpb = ReportTools.getReportParameterBean(groupReport);
        // One renderer is shared by all the formula builders called below.
        FunctionRender render=new DefaultFunctionRender();
        
        // Outer groups come from the report itself, inner groups from the report's parameter bean;
        // which of them are present chooses the builder below.
        String[] outerGroupColumnNameArray=groupReport.getGroupColumnNameArray();
        String[] innerGroupColumnNameArray=rpb.getGroupColumnName();
        
        // 统计列名称
        String[] summaryColumnNameArray= groupReport.getSummaryColumnNameArray();

        // Without summary columns there is nothing to aggregate, so only the field list is
        // returned.
        if (summaryColumnNameArray == null || summaryColumnNameArray.length <= 0){
        	return mapList;
        }
        // Three cases: no outer groups goes to the no-group builder; outer groups without inner
        // ones go to getFomulaListHasGroup; outer plus inner groups go to
        // getFomulaListHasGroup_new.
        if (outerGroupColumnNameArray != null) {			//有分组            
            if (innerGroupColumnNameArray == null || innerGroupColumnNameArray.length == 0) {            	
            	getFomulaListHasGroup(mapList, columnNameMap,
						render, outerGroupColumnNameArray,
						summaryColumnNameArray);
            }else{
            	// Inner groups are present here, which adds inGroupOf and last-page formulas to
            	// the SumOf list.
            	getFomulaListHasGroup_new(mapList, columnNameMap,
						render, outerGroupColumnNameArray,
						summaryColumnNameArray, innerGroupColumnNameArray);
            }
        } else {
           getFomulaListNoGroup_6(mapList, columnNameMap,
					render, summaryColumnNameArray);
        }       
        return mapList;
    }

	/**
	 * Without group columns: per summary column the page-footer and the grand-total formula, as
	 * getFomulaListHasGroup gives them for no groups.
	 */
	private static void getFomulaListNoGroup_6(MapList mapList,
			Map columnNameMap, FunctionRender render, String[] summaryColumnNameArray) {
		// An empty group array makes the inner group loop run zero times, so each summary column
		// yields just a page entry and a total entry, plus separators between columns.
		getFomulaListHasGroup(mapList, columnNameMap, render, new String[0], summaryColumnNameArray);
	}

	/**
	 * For each function, and for each summary column in turn, adds a page-footer formula, a
	 * grand-total formula and one formula per group column. Example: summaries amount and qty with
	 * group dept give page, total, dept for amount, then "-----", then page, total, dept for qty:
	 * seven entries.
	 */
	private static void getFomulaListHasGroup(MapList mapList,
			Map columnNameMap, FunctionRender render,
			String[] groupColumnNameArray, String[] summaryColumnNameArray) {
		ColumnNameClass cnc = null;
		// Walks the function indexes from last to first; the list for function i is put under
		// Globals.FUNCTION_STR[i] after all summary columns are processed.
		for (int i = Globals.FUNCTION_STR.length-1; i >=0  ; i--) {
		    String function = Globals.FUNCTION_STR[i];
		    List list = new LinkedList();
		    
		    boolean isPage = false;
		    // The same function index i picks the DataFunction for every entry in this pass, so
		    // each list holds formulas of one function only.
		    for (int j = 0; j < summaryColumnNameArray.length; j++) {
		        String summary = summaryColumnNameArray[j];
		        String summaryChName = getColumnChName(summary, columnNameMap);

		        //页尾:中文
		        isPage = true;
		        // A null group with isPage true asks the renderer for the page-footer form; the
		        // display version is rendered from the display name instead of the column name.
		        String chExpression = getFormulaExpression(null,
		                summaryChName, isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
		        
		        String expression = getFormulaExpression(null, summary,
		                isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
		        
		        // Raw expression first, display expression second; both come from the same group,
		        // function and page flag, so they differ only in the names used.
		        cnc = new FZColumnNameClass(expression,chExpression,  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass );
		        list.add(cnc);
		                
		        //合计行:中文
		        isPage = false;
		        // Same call with isPage false gives the grand-total form of the summary column.
		        chExpression = getFormulaExpression(null,
		                summaryChName, isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
		        
		        expression = getFormulaExpression(null, summary,
		                isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
		        
		        cnc = new FZColumnNameClass(expression,chExpression, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
		        list.add(cnc);
		        
		        // Each group column adds a group-level formula, rendered with the group name
		        // passed in and isPage false.
		        for (int k = 0; k < groupColumnNameArray.length; k++) {
		            String group = groupColumnNameArray[k];
		            
		            isPage = false;
		            String groupChName = getColumnChName(group, columnNameMap);
		            
		            //分组值:中文
		            chExpression = getFormulaExpression(groupChName,
		                    summaryChName, isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
		            
		            expression = getFormulaExpression(group, summary,
		                    isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
		                    
		            cnc = new FZColumnNameClass(expression,chExpression,  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
		            list.add(cnc);
		                   
		        }
		       // 多个列之间添加分割线
		        if(j<summaryColumnNameArray.length-1){
		        	// A separator entry goes between summary columns but not after the last one,
		        	// so a single summary column gets none.
		        	list.add(new FZColumnNameClass("-----",  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass));
		        }
		    }    
		    // Stored under the function name; a later put under the same key would be made by a
		    // later function index with the same name.
		    mapList.put(function,list);
		}
	}
	
	/**
	 * 有分组的情况，可有内层分组。
	 * @param mapList
	 * @param columnNameMap
	 * @param render
	 * @param groupColumnNameArray
	 * @param summaryColumnNameArray
	 * @param innerGroupColumnNameArray
	 */
	@SuppressWarnings("unused")
	private static void getFomulaListHasGroup_6(MapList mapList,
			Map columnNameMap, FunctionRender render,
			String[] groupColumnNameArray, String[] summaryColumnNameArray,
			String[] innerGroupColumnNameArray) {
		ColumnNameClass cnc = null;     
		String[] groupColumnNames = ArrayUtils.mergeArrays(groupColumnNameArray, innerGroupColumnNameArray);
		if (Log.isDebugEnabled()) {
			StringBuffer txt1=new StringBuffer();
			txt1.append("").append(StringEx.asList(groupColumnNames));
			Log.logger.debug(txt1.toString());
		}
		boolean isPage=false;
		int innerSize=innerGroupColumnNameArray==null?0:innerGroupColumnNameArray.length;
		boolean isHasInner=innerSize>0;
		int summarySize=summaryColumnNameArray.length;
		for (int i = Globals.FUNCTION_STR.length-1; i >=0  ; i--) {
			List list = new LinkedList();
			String function = Globals.FUNCTION_STR[i];
			// 求和多出来的公式
			if ("SumOf".equalsIgnoreCase(function)){
				for (int j = 0; j < summarySize; j++) {
					String summary = summaryColumnNameArray[j];
					String summaryChName = getColumnChName(summary, columnNameMap);
					
					// 没有内层分组
					if (!isHasInner){
						//合计行:中文
					    isPage = false;
					    String chExpression = getFormulaExpression(null,
					            summaryChName, isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
					    
					    String expression = getFormulaExpression(null, summary,
					            isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
					    
					    cnc = new FZColumnNameClass(expression,chExpression, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
					    list.add(cnc);
					}
					// 页尾:中文
					isPage = true;
					String chExpression = getFormulaExpression(null,
							summaryChName, isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);

					String expression = getFormulaExpression(null, summary,
							isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);

					cnc = new FZColumnNameClass(expression,chExpression,  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
					list.add(cnc);

					// 各级分组,有内外两种.
					for (int k = 0; k < groupColumnNames.length; k++) {
					    String group = groupColumnNames[k];
					    String groupChName = getColumnChName(group, columnNameMap);
					            
					    // 各级分组的合计行:中文
					    isPage = false;
					    chExpression = getFormulaExpression(groupChName,
					            summaryChName, isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
					    
					    expression = getFormulaExpression(group, summary,
					            isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
					            
					    cnc = new FZColumnNameClass(expression,chExpression,  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
					    list.add(cnc);
					    // -----------------------
					    // 内层分组合计行,:中文
					    // -----------------------
					    if (isHasInner){
					    	cnc = getInGroupExpress(innerGroupColumnNameArray,columnNameMap, summary, group);
					    	if (cnc != null){
					    		list.add(cnc); 
					    	}					    	
					    } 
					 }

					//-----------------------------
					// 最后一页的合计
					//-----------------------------
					if (isHasInner){
						cnc = getIsLastPageExpress(columnNameMap,summary);
						list.add(cnc);
					}else{// 如果没有内层分组的情况
						//合计行:中文
						isPage = false;
						chExpression = getFormulaExpression(null,
								summaryChName, isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);

						expression = getFormulaExpression(null, summary,
								isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);

						cnc = new FZColumnNameClass(expression,chExpression,  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
						list.add(cnc);
					}
					
				   // 有些列之间添加分割线
					if (summarySize!=1){
						list.add(new FZColumnNameClass("-----", stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass));
					}
				}
			}else{ // 其他的函数功能
			    for (int j = 0; j < summarySize; j++) {
				        String summary = summaryColumnNameArray[j];
				        String summaryChName = getColumnChName(summary, columnNameMap);
		
				        // 合计行
				        isPage = false;
				        String chExpression = getFormulaExpression(null,
				                summaryChName, isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
				        
				        String expression = getFormulaExpression(null, summary,
				                isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
				        
				        cnc = new FZColumnNameClass(expression,chExpression,  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
				        list.add(cnc);
		        
				        // 页尾:中文
				        isPage = true;
				        chExpression = getFormulaExpression(null,
				                summaryChName, isPage,  Globals.FUNCTION_DATA_FUNCTION[i],render);
				        
				        expression = getFormulaExpression(null, summary,
				                isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
				        
				        cnc = new FZColumnNameClass(expression,chExpression,  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
				        list.add(cnc);
				      
				        // 只用外部分组。
				        for (int k = 0; k < groupColumnNameArray.length; k++) {
				            String group = groupColumnNameArray[k];
				            String groupChName = getColumnChName(group, columnNameMap);
				            
				            // 各级分组的合计行:中文
				            isPage = false;
				            chExpression = getFormulaExpression(groupChName,
				                    summaryChName, isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
				            
				            expression = getFormulaExpression(group, summary,
				                    isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
				                    
				            cnc = new FZColumnNameClass(expression,chExpression,  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
				            list.add(cnc);
				        }
				       // 有些列之间添加分割线
				        if (summarySize!=1){
					        list.add(new FZColumnNameClass("-----", stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass));
					    }
			    }    
			}
		    mapList.put(function,list);
		}
	}
	/**
	 * 有分组的情况，有内层分组。
	 * @param mapList
	 * @param columnNameMap
	 * @param render
	 * @param outerGroupColumnNameArray
	 * @param summaryColumnNameArray
	 * @param innerGroupColumnNameArray
	 */
	private static void getFomulaListHasGroup_new(MapList mapList,
			Map columnNameMap, FunctionRender render,
			String[] outerGroupColumnNameArray, String[] summaryColumnNameArray,
			String[] innerGroupColumnNameArray) {
		// Every function index is handled by one of the two helpers, and each helper stores its
		// own list in mapList.
		for (int i = Globals.FUNCTION_STR.length-1; i >=0  ; i--) {	
			String function = Globals.FUNCTION_STR[i];			
			// The comparison ignores case, so any spelling of SumOf in Globals.FUNCTION_STR goes
			// to sumExpress_6.
			if ("SumOf".equalsIgnoreCase(function)){
				// 求和: 外部,内部,所有的合计
				sumExpress_6(mapList, columnNameMap, render,
						outerGroupColumnNameArray, summaryColumnNameArray,
						innerGroupColumnNameArray, i);
			}else{
				// 平均值，最大，最小：外部的合计
				othersExpress_6(mapList, columnNameMap, render,
						outerGroupColumnNameArray, summaryColumnNameArray,
						innerGroupColumnNameArray, i);
			}
		}
	}
	
	/**
	 * 平均值,最大值,最小值:外层分组的合计
	 * @param mapList
	 * @param columnNameMap
	 * @param render
	 * @param outerGroupColumnNameArray
	 * @param summaryColumnNameArray
	 * @param innerGroupColumnNameArray
	 * @param i
	 */

	private static void othersExpress_6(MapList mapList,
			Map columnNameMap, FunctionRender render,
			String[] outerGroupColumnNameArray, String[] summaryColumnNameArray,
			String[] innerGroupColumnNameArray, int i) {
		// Built fresh per call, so each function gets its own list.
		List list=new LinkedList();
		ColumnNameClass cnc = null;		
		
		boolean isPage = false;
		int summarySize=summaryColumnNameArray.length;
		for (int j = 0; j < summarySize; j++) {
		        String summary = summaryColumnNameArray[j];
		        String summaryChName = getColumnChName(summary, columnNameMap);

		        isPage = false;
		        // 普通合计
		        cnc = makeCnc(render, i, isPage, summary, summaryChName, null,null);
		        // Grand total first, then page footer, then outer groups: this order is the
		        // reverse of getFomulaListHasGroup, which puts the page entry first.
		        list.add(cnc);

		        // 页尾:中文
		        isPage = true;
		        // Same summary with isPage true gives the page-footer form.
		        cnc = makeCnc(render, i, isPage, summary, summaryChName, null,null);
		        list.add(cnc);
		      
		        // 只用外部分组。
		        for (int k = 0; k < outerGroupColumnNameArray.length; k++) {
		            // Only outer groups are offered here; inner group columns get no entries for
		            // these functions.
		            String group = outerGroupColumnNameArray[k];
	            
		            // 各级分组的合计行:中文
		            isPage = false;
		            String groupChName = getColumnChName(group, columnNameMap);
		            
		            cnc = makeCnc(render, i, isPage, summary, summaryChName, group,groupChName);
		            list.add(cnc);		            
		        }
		       // 有些列之间添加分割线
		        if (summarySize!=1){
			        // Unlike getFomulaListHasGroup, a separator follows every summary column,
			        // including the last, whenever there is more than one summary column.
			        list.add(new FZColumnNameClass("-----", stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass));
			    }
			}    
		// Keyed by the function name at index i, matching the name the caller compared against.
		mapList.put(Globals.FUNCTION_STR[i],list);
	}

	/**
	 * 求和：有内外部分组的公式
	 * @param mapList
	 * @param columnNameMap
	 * @param render
	 * @param outerGroupColumnNameArray
	 * @param summaryColumnNameArray
	 * @param innerGroupColumnNameArray
	 * @param i
	 */
	private static void sumExpress_6(MapList mapList,
			Map columnNameMap, FunctionRender render,
			String[] outerGroupColumnNameArray, String[] summaryColumnNameArray,
			String[] innerGroupColumnNameArray, int i) {
		
		// One combined array of outer and inner group names; membership in
		// innerGroupColumnNameArray later decides how each one is rendered.
		String[] groupColumnNames = ArrayUtils.mergeArrays(outerGroupColumnNameArray, innerGroupColumnNameArray);
		
		List list=new LinkedList();
		ColumnNameClass cnc = null;		
		
		boolean isPage = false;
		int summarySize=summaryColumnNameArray.length;
		for (int j = 0; j < summarySize; j++) {
			String summary = summaryColumnNameArray[j];
		    String summaryChName = getColumnChName(summary, columnNameMap);
		
		    // 页尾:中文
		    isPage = true;
		    // The page-footer formula comes first for each summary column.
		    cnc = makeCnc(render, i, isPage, summary,summaryChName,null,null);
		    list.add(cnc);
		          
		    // 内外部分组。
		    for (int k = 0; k < groupColumnNames.length; k++) {
		        // Each combined group name yields at most one entry, either an inGroupOf formula
		        // or a rendered group formula.
		        String group = groupColumnNames[k];
	            
		        // 各级分组的合计行:中文
		        isPage = false;
		        // 处理内部分组
		        if (ArrayUtils.contains(innerGroupColumnNameArray, group)){
		        	// Inner groups get the inGroupOf form,
		        	// IF(inGroupOf<group>,"",SumOf<summary>(G:<group>)), built as text rather than
		        	// by the renderer.
		        	cnc = getInGroupExpress(innerGroupColumnNameArray,columnNameMap,summary, group);
			    	if (cnc != null){
			    		list.add(cnc); 
			    	}
		        }else{ // 处理外部分组
			        // Outer groups are rendered like the other functions' group entries, with the
			        // group's display name for the display version.
			        String groupChName = getColumnChName(group, columnNameMap);
		            
			        // isPage is false here, so the renderer gives the group-level form.
			        cnc = makeCnc(render, i, isPage, summary, summaryChName,group,groupChName);
			        list.add(cnc);
		        }
		    }
		    
		    //最后一页的合计
		    cnc = getIsLastPageExpress(columnNameMap,summary);
		    // The $$isLastPage formula takes the place of the plain grand-total entry that the
		    // other builders add.
		    list.add(cnc);		    

		       // 有些列之间添加分割线
		   if (summarySize!=1){
			// Like othersExpress_6, a separator follows each summary column whenever there are two
			// or more.
			list.add(new FZColumnNameClass("-----", stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass));
		   }
		} 
		// Stored under the literal key "SumOf" rather than Globals.FUNCTION_STR[i].
		mapList.put("SumOf",list);
	}

	/**
	 * Renders one entry twice with function index i: once with group and summary names for the raw
	 * expression, once with groupChName and summaryChName for the display text; a null group gives
	 * a total or page form.
	 */
	private static ColumnNameClass makeCnc(FunctionRender render, int i,
			boolean isPage, String summary,
			String summaryChName,String group,String groupChName) {
		ColumnNameClass cnc;
		// The display version passes the display names, so for the same flags it differs from the
		// raw one only in names.
		String chExpression = getFormulaExpression(groupChName,
		        summaryChName, isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
		
		String expression = getFormulaExpression(group, summary,
		        isPage, Globals.FUNCTION_DATA_FUNCTION[i], render);
		        
		cnc = new FZColumnNameClass(expression,chExpression, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
		return cnc;
	}

	/**
     * 固定报表选取的时候的公式。
     * 
     * @return 节子是公式列（函数，列名称，列表示名称），值是ColumnNameClass
     */
    public static MapList getColumnNameClassList_1_FIX_PRINT(Report report) {
        // Holds "FIELDS" and, when group and summary columns both exist, one list per function
        // name.
        MapList mapList=new MapList();
        List columnNameClassList = new LinkedList();
        // Only a GroupReport has summary and group columns; any other report yields an empty
        // MapList without even a "FIELDS" entry.
        if (report instanceof GroupReport == false) {
            return mapList;
        }
        GroupReport groupReport = (GroupReport) report;
        // Group columns here come from the parameter bean alone; a missing bean leaves them null,
        // which skips the formula lists.
        ReportParameterBean params = ReportTools.getReportParameterBean(report);
        String[] groupColumnNamesByOwn = null;
        if (params != null) {
            groupColumnNamesByOwn = params.getGroupColumnName();
        }

        Map columnNameMap=new HashMap();//key列名称
        List listColumn=new LinkedList();
        
        String[] summaryColumnNameArray=null;   
        
        SelectionColumn[] columnNames = ReportTools.getColumns(groupReport);
        summaryColumnNameArray= groupReport.getSummaryColumnNameArray();
        int columnCount = 0;
        if (columnNames != null) {
            columnCount = columnNames.length;
        }
        // Same field listing as in getColumnNameClassList_6_GROUP_REPORT, also collected into
        // columnNameClassList.
        for (int i = 0; i < columnCount; i++) {
            String newColumnName = columnNames[i].getName();
            
            columnNameMap.put(newColumnName, columnNames[i].getDisplayName());
            ColumnNameClass cnc = new FZColumnNameClass(newColumnName, columnNames[i].getDisplayName(), stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
            columnNameClassList.add(cnc);
            listColumn.add(cnc);
        }
        mapList.put("FIELDS",listColumn);
        
        // Both group and summary columns are needed; if either is missing only "FIELDS" is filled.
        if (groupColumnNamesByOwn != null && summaryColumnNameArray!=null) {            
            ColumnNameClass cnc = null;
            
            // These entries are name patterns, not rendered expressions: function name, summary
            // column, then a group or page suffix.
            for (int i=Globals.FUNCTION_STR.length-1;i>=0;i-- ){
            	String function=Globals.FUNCTION_STR[i];
            	
            	List list=new LinkedList();
            	for (int j = 0; j < summaryColumnNameArray.length; j++) {
                    String summary = summaryColumnNameArray[j];
                    // Example: function SumOf, summary amount, group dept gives
                    // "SumOfamount_dept", and for display SumOf followed by the two display names
                    // joined by "_".
                    for (int k = 0; k < groupColumnNamesByOwn.length; k++) {
                        String group = groupColumnNamesByOwn[k];
                        StringBuffer strEn=new StringBuffer();                        
                        strEn.append(function).append(summary).append("_").append(group);
                        
                        StringBuffer strCh=new StringBuffer();
                        strCh.append(function).append(getColumnChName(summary, columnNameMap)).
                        	append("_").append(getColumnChName(group, columnNameMap));
                        String ch=strCh.toString();
                        
                        // An empty display string falls back to the constructor taking only the
                        // raw name.
                        if (StringEx.isEmpty(ch)){
                        	cnc = new FZColumnNameClass(strEn
                                	.toString(), stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
                        }else{
	                        cnc = new FZColumnNameClass(strEn
	                                .toString(), ch, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
                        }
                        
                        list.add(cnc); 
                    }
                    StringBuffer strEn=new StringBuffer();                    
	                // After the group entries each summary column gets one page entry, such as
	                // "SumOfamount(Page)".
	                strEn.append(function).append(summary).append("(Page)");
	                
	                StringBuffer strCh=new StringBuffer();
	                strCh.append(function).append(getColumnChName(summary, columnNameMap)).
	                	append("(Page)");
	                String ch=strCh.toString();
	                // Same empty-display fallback as for the group entries.
	                if (StringEx.isEmpty(ch)){
	                	cnc = new FZColumnNameClass(strEn
	                    	.toString(), stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
	                }else{
		                cnc = new FZColumnNameClass(strEn
		                    .toString(), ch, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
	                }
	                
	                list.add(cnc); 
            	}
            	mapList.put(function,list);
            }
        }
        
        return mapList;
    }
    
    
    /**
     * 得到有分组的所有函数(中间统计部分undo)
     */
	public static void getFomulaListHasGroupB(Map columnChNameMap, String[] groupColumnNameArray, String[] summaryColumnNameArray, String functionType) {
    	FunctionRender render=new DefaultFunctionRender();
    	
    	ColumnNameClass cnc = null;
    	//函数类型
    	DataFunction dataFunction=getDataFunctionByType(functionType);
    	  	
    	List list = new LinkedList();
    	
    	boolean isPage = false;
    	for (int j = 0; j < summaryColumnNameArray.length; j++) {
    	    String summary = summaryColumnNameArray[j];
    	    String summaryChName = getColumnChName(summary, columnChNameMap);
    	    
    	    //页尾:中文
    	    isPage = true;
    	    String chExpression = getFormulaExpression(null,
    	            summaryChName, isPage, dataFunction, render);
    	    
    	    String expression = getFormulaExpression(null, summary,
    	            isPage, dataFunction, render);
    	    cnc = new FZColumnNameClass(expression,chExpression,  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
    	    list.add(cnc);
    	    
    	    //合计行:中文
    	    isPage = false;
    	    chExpression = getFormulaExpression(null,
    	            summaryChName, isPage, dataFunction, render);
    	    
    	    expression = getFormulaExpression(null, summary,
    	            isPage, dataFunction, render);
    	    
    	    cnc = new FZColumnNameClass(expression,chExpression, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
    	    list.add(cnc);
    	    
    	    for (int k = 0; k < groupColumnNameArray.length; k++) {
    	        String group = groupColumnNameArray[k];
    	        
    	        isPage = false;
    	        String groupChName = getColumnChName(group, columnChNameMap);
    	        
    	        //分组值:中文
    	        chExpression = getFormulaExpression(groupChName,
    	                summaryChName, isPage, dataFunction, render);
    	        
    	        expression = getFormulaExpression(group, summary,
    	                isPage, dataFunction, render);
    	                
    	        cnc = new FZColumnNameClass(expression,chExpression,  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
    	        list.add(cnc);
    	         
    	    }
    	   
    	   // 多个列之间添加分割线
    	    if(j<summaryColumnNameArray.length-1){
    	    	list.add(new FZColumnNameClass("-----",  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass));
    	    }
    	}
	}

    /**
     * 根据functionType生成公式对象
     * @param columnChNameMap
     * @param isPage
     * @param summary
     * @param group
     * @param functionType
     * @return 名称是公式，值是中文公式
     */
    public static NameObject getFormulaExpression(Map columnChNameMap, boolean isPage, String summary, String group,
            String functionType) {
        // The type is looked up by name in Globals.FUNCTION_STR; an unknown name gives null, and
        // this overload rejects it instead of returning an empty string.
        DataFunction dataFunction = getDataFunctionByType(functionType);
        if (dataFunction == null) {
            throw new IllegalArgumentException("functionType的类型("
                    + functionType
                    + ")不对,无法匹配对于的类型.");
        }
        FunctionRender render = new DefaultFunctionRender();
        String groupChName = getColumnChName(group, columnChNameMap);
        // An empty display name is turned into null so the display expression is rendered with no
        // group at all, the same as the raw one when group is null.
        groupChName = StringEx.isEmpty(groupChName) ? null : groupChName;
        String summaryChName = getColumnChName(summary, columnChNameMap);
        String chExpression = getFormulaExpression(groupChName, summaryChName, isPage, dataFunction, render);
        String expression = getFormulaExpression(group, summary, isPage, dataFunction, render);
        // The raw expression is the name and the display expression the value, with null as the
        // third argument.
        return new NameObject(expression, chExpression, null);
    }

    /**
     * inGroupOf
     * @param innerGroupColumnNameArray
     * @param columnNameMap
     * @param summary
     * @param groupColumnName
     * @return
     */
	private static FZColumnNameClass getInGroupExpress(
			String[] innerGroupColumnNameArray, Map columnNameMap,
			String summary, String groupColumnName) {
		FZColumnNameClass cnc=null;
		
		String summaryChName = getColumnChName(summary, columnNameMap);
		String groupChName = getColumnChName(groupColumnName, columnNameMap);
				            
		// 内层分组的合计行:中文
		
	    String chExpression = getExpressionOfInGroupOf(groupChName, summaryChName);
	            
	    // The raw version uses the plain column names and the display version above uses display
	    // names; otherwise the two strings are built the same way.
	    String expression = getExpressionOfInGroupOf(groupColumnName, summary);
	            
	    cnc = new FZColumnNameClass(expression,chExpression,  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
		return cnc;
	}
	/**
	 * inGroupOf函数
	 * @param groupColumn 没有G:
	 * @param summaryColumn 没有相应的函数
	 * @return 
	 */
	private static String getExpressionOfInGroupOf(String groupColumn,
			String summaryColumn) {
		StringBuffer str=new StringBuffer();
		// Example: group dept and summary amount give IF(inGroupOfdept,"",SumOfamount(G:dept));
		// the names are appended with no separator after inGroupOf and SumOf.
		str.append("IF(inGroupOf").append(groupColumn).
			append(",\"\",SumOf").append(summaryColumn).
			append("(G:").append(groupColumn).			
			append("))");
		return str.toString();
	}
	/**
	 * $$isLastPage函数
	 * @param summaryColumn 没有相应的函数
	 * @return 返回值
	 */
	private static String getExpressionOfisLastPage(
			String summaryColumn) {
		StringBuffer str=new StringBuffer();
		// Example: summary amount gives IF($$isLastPage,SumOfamount,""), an empty result on every
		// page but the last.
		str.append("IF($$isLastPage,SumOf").append(summaryColumn).append(",\"\")");
		return str.toString();
	}
    /**
     * 最后一页
     * @param columnNameMap
     * @param summary
     * @return
     */
	private static FZColumnNameClass getIsLastPageExpress(Map columnNameMap,String summary) {
		FZColumnNameClass cnc=null;
        String summaryChName = getColumnChName(summary, columnNameMap);
				            
		// 最后一页的合计:中文
		
	    String chExpression = getExpressionOfisLastPage(summaryChName);
	            
	    // Raw version with the plain column name; the display version above uses the display name.
	    String expression = getExpressionOfisLastPage(summary);
	            
	    cnc = new FZColumnNameClass(expression,chExpression,  stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
		return cnc;
	}
    /**
     * 根据columnName得到中文
     * 英文=名称
     * 中文=显示名称
     * @param columnName
     * @return 出错时返回columnName
     */
    public static String getColumnChName(String columnName,Map columnNameMapping){    
    	// Lookup goes through TableColumnNames with the supplied mapping; a null columnName or
    	// null mapping is passed on as is.
    	try {
			return TableColumnNames.
				getColumnChName(columnName, columnNameMapping);
        } catch (Exception ex) {
            // On any exception the error is logged with the column name and mapping, and the
            // method then falls through to return the column name.
            LogExceptionBean logBean = null;
            logBean=ReportTools.generateLogExceptionBean();        
            logBean.setThrowable(ex);
            // The report ID logged here is the fixed text "reportid", not an actual report's ID.
            logBean.setReportID("reportid");
            StringBuffer message=new StringBuffer();
            message.append("进行转换列名称的时候:因为列是:").
            		append(columnName).append(",").
            		append("\t").
            		append("columnNameMapping对象是").
            		append(columnNameMapping);
            logBean.setMessage(message.toString());
            Log.logger.error(logBean);         
        }
        
        // Reached only after a failed lookup, so the caller gets the column name itself as its
        // display name.
        return columnName;
    }
    
    /**
     * 公式生成规则
     * @see FunctionRender#getExpression(Map)
     * @param group
     * @param summary 中文:只有汇总列有值才有中文
     * @param isPage
     * @param function
     * @param render 如果是空，进行构建
     * @return
     */
    public static String getFormulaExpression(String group,String summary,boolean isPage,DataFunction function,FunctionRender render){      
    	// A null renderer is replaced by a new DefaultFunctionRender for this call only; callers
    	// that pass one reuse it across calls.
    	if (render==null){
    		render=new DefaultFunctionRender();
    	}
        // The renderer receives its inputs as a map with keys SUMMARY, GROUP, FUNCTION and PAGE;
        // GROUP may be null, and PAGE holds the page flag as a Boolean.
        Map map=new HashMap();
        map.put("SUMMARY",summary);
        map.put("GROUP", group);
        map.put("FUNCTION",function);
        map.put("PAGE",new Boolean(isPage));
        // The text of the formula is decided entirely by the renderer's getExpression.
        return render.getExpression(map);
    }
    /**
     * 公式生成规则
     * @param group
     * @param summary 中文:只有汇总列有值才有中文
     * @param isPage
     * @param functionType SumOf,AVGOF等等系列的
     * @return
     */
    public static String getFormulaExpression(String group,String summary,boolean isPage,String functionType){
    	// The function name must be an entry of Globals.FUNCTION_STR; its position is then used as
    	// the index into Globals.FUNCTION_DATA_FUNCTION.
    	int index=ArrayUtils.indexOf(Globals.FUNCTION_STR, functionType);
    	// An unknown function name yields an empty string instead of an exception.
    	if (index==-1){
    		return "";
    	}
    	if (index > Globals.FUNCTION_DATA_FUNCTION.length){
    		
    		return "";
    	}
    	// The render argument stays null, so the other overload builds a DefaultFunctionRender for
    	// this call.
    	DataFunction function=Globals.FUNCTION_DATA_FUNCTION[index];
    	FunctionRender render = null;
		return getFormulaExpression(group, summary, 
				isPage, function, render);
    }
    
	/**
     * 得到总汇的表内的数据
     * @param groupReport
     */
    public static MapList getContentOfTableData(GroupReport groupReport){
        // Returns null, not an empty MapList, when there is no report or no summary column.
        if (groupReport==null) return null;        
        
        //统计列名称
        String[] summaryColumnNames=groupReport.getSummaryColumnNameArray();
        if (summaryColumnNames==null || summaryColumnNames.length<=0)
            return null;
        
        // Only sum formulas are produced here, whatever functions Globals lists.
        DataFunction function = new SumFunction();
        FunctionRender functionRender = new DefaultFunctionRender();
        //分组列名称
        String[] groupColumnNames = groupReport.getGroupColumnNameArray();
        
        MapList mapList=new MapList();
        for (int j = 0; j < summaryColumnNames.length; j++) {
            String summary = summaryColumnNames[j];
            // With group columns, each summary column first adds one "sum_group" entry per group,
            // in group order.
            if (groupColumnNames!=null){
                for (int i = 0 ; i <groupColumnNames.length; i++){
                    String group = groupColumnNames[i];
                    boolean isPage=false;
                    String content = getFormulaExpression(group,summary,isPage,function,functionRender);
                    mapList.add("sum_group",content  );
                }
            }
            String group = null;
            boolean isPage = true;
            // Then one "sum_page" entry: null group with isPage true.
            String content=getFormulaExpression(group,summary,isPage,function,functionRender);
            mapList.add("sum_page", content);
            
            
            group = null;
            isPage = false;
            // Finally one "sum" entry: null group with isPage false, the grand total. Example: one
            // summary and two groups give two "sum_group", one "sum_page" and one "sum" entries.
            String summaryExpression = getFormulaExpression(group,summary,isPage,function,functionRender);
            mapList.add("sum", summaryExpression);
        }
        return mapList;
    }
    
    
    
    /**
     * Maps a function name such as SumOf to the DataFunction at the same index in
     * Globals.FUNCTION_DATA_FUNCTION.
     */
    public static DataFunction getDataFunctionByType(String functionType){
    	// A name not in Globals.FUNCTION_STR returns null; callers either throw on it or return an
    	// empty string.
    	int index=ArrayUtils.indexOf(Globals.FUNCTION_STR, functionType);
    	if (index==-1){
    		return null;
    	}
    	if (index > Globals.FUNCTION_DATA_FUNCTION.length){  		
    		return null;
    	}
    	return Globals.FUNCTION_DATA_FUNCTION[index];
    }
    
    /**
     * 取得类.
     * @param className 类名称
     * @return 得到的类，如果没有找到，会抛出一个错误
     */
    static Class loadClass(String className)  {
       // Looked up with Class.forName, so the class must be reachable from this class's loader.
       try {
           return Class.forName(className);
       }catch (ClassNotFoundException e) {
           // A ClassNotFoundException becomes a NoClassDefFoundError carrying the same message, so
           // callers need no checked-exception handling.
           throw new java.lang.NoClassDefFoundError(e.getMessage());
       }
    }
}
