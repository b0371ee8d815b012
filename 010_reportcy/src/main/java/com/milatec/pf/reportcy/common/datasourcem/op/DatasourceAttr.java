/*
 * Builds the parameter list for a report by merging the parameters declared on each TableData with
 * the list saved in the report's ReportParameterBean. The public entry points choose a branch by
 * report class and, for GroupReport, by the bean's report type string. Every branch that reads
 * table data goes through parseParameterBean. That method sorts the saved beans into query and
 * input maps by their source code (getCsly), matches TableData parameters by name, fills empty
 * values and labels, then puts the result back into the saved order through sortList. The saved
 * bean list is shared state: each parse reads it and changes its beans in place.
 */
package com.milatec.pf.reportcy.common.datasourcem.op;

import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.UtilTools;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.dialog.groupwizard.FZTableData;
import com.milatec.pf.reportcy.functionm.ui.ReportParameterSettingPanel;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.fr.data.TableData;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Has no fields; the only state is the ReportParameterBean fetched from the report on each call.
 */
public class DatasourceAttr {

	/**
	 * Appends the parsed parameters of every TableData, so a name shared by two tables can appear
	 * twice; a null report gets the immutable Collections.EMPTY_LIST, which callers must not add
	 * to.
	 */
	public List getDatasourcePrivateParam(Report report) {
		
		if(report == null)
			return Collections.EMPTY_LIST;
		
		List list = new LinkedList();
		
		// May be null; it is passed on as is, and parseParameterBean then has no saved list to
		// match against.
		ReportParameterBean parameterBean = ReportTools.getReportParameterBean(report);
		
		// GroupReport有且只有一个TableData
		if(report instanceof GroupReport){
			GroupReport gr = (GroupReport) report;
			TableData tableData = gr.getTableData();
			list.addAll(parseParameterBean(tableData,parameterBean));
		}
		else{
			Iterator name = report.getTableDataNameIterator();
			while(name.hasNext()){
				String tableDataName = (String) name.next();
				TableData tableData = report.getTableData(tableDataName);
				list.addAll(parseParameterBean(tableData,parameterBean));
			}
		}

		return list;
	}

	/**
	 * 根据参数类型，收集所有参数。
	 * @param report
	 * @return
	 */
	public static List gerenalReportParemetersNoRepeat(Report report){
		
		if(report == null)
			return Collections.EMPTY_LIST;
		
		List list = null;
		
		ReportParameterBean parameterBean = ReportTools.getReportParameterBean(report);
		// A bean made here is not attached to the report, so the list set into it at the end is
		// dropped after this call.
		if(parameterBean==null){
			parameterBean = new ReportParameterBean();
		}
		if(report instanceof GroupReport){
			GroupReport groupReport = (GroupReport) report;
			
			// Types are compared ignoring case, and the three table-data types parse the single
			// TableData the same way; a GroupReport whose type matches none of the four branches
			// leaves list null, and null is returned.
			if ("FIX_PRINT".equalsIgnoreCase(parameterBean.getReportType())) {//固定打印				
				TableData tableData = groupReport.getTableData();
				list = parseParameterBean(tableData, parameterBean);			
				
			}else if ("SIMPLE_DETAIL_QUERY"//简单分页明细
					.equalsIgnoreCase(parameterBean.getReportType())) {				
				
				TableData tableData = groupReport.getTableData();
				list = parseParameterBean(tableData, parameterBean);
				
			}else if("GROUP_REPORT_BOTH"//分组表/交叉表
					.equalsIgnoreCase(parameterBean.getReportType())){
				
				TableData tableData = groupReport.getTableData();
				list = parseParameterBean(tableData, parameterBean);				
			
			}else if("RSTATIC"//用户自定义查询报表
					.equalsIgnoreCase(parameterBean.getReportType())){
				
				try {
					// The list is created before the cast, so if getXMLable is not a
					// ReportQuerySource the trace is printed and an empty list is returned and
					// stored; null array entries are skipped.
					list = new ArrayList();
					IParameter[] paras = ((ReportQuerySource)report.getXMLable()).getParameterArray();
					if(paras!=null){
						for(int i=0;i<paras.length;i++){
							if(paras[i]!=null){
								list.add(paras[i]);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		}else if(report instanceof WorkSheet){//行式报表，工作簿

			// On failure list stays null; null is returned and not stored.
			try {
				list = ((ReportParameterBean)((ReportQuerySource)report.getXMLable()).getReportBasicAttr()).getList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else{

			// Each table is parsed against the same saved list, and a bean is kept only if
			// isRepeatParameter finds no earlier one for it.
			list = new LinkedList();
			Iterator name = report.getTableDataNameIterator();
			while(name.hasNext()){
				String tableDataName = (String) name.next();
				TableData tableData = report.getTableData(tableDataName);
								
				List listB = parseParameterBean(tableData,parameterBean);
				for (Iterator it = listB.iterator(); it.hasNext();) {
					IParameter bean = (IParameter) it.next();
					if(!ReportParameterSettingPanel.isRepeatParameter(bean,list)){
						list.add(bean);
					}
				}
			}
		}
		// The merged list is written back, and the next call reads it as globalslist, so defaults,
		// names and order carry over between calls. When the bean was created above, nothing is
		// attached to the report. A null list is not stored, so saved settings are kept.
		if(list != null){
			parameterBean.setList(list);
		}
		return list;
	}
	/**
	 * 按照顺序，查询条件和录入项合并，查询条件参数在前，录入项在后。
	 * @param tableData:从中取参数
	 * @param reportParameterBean：保存参数
	 * @return List：一组<code>IParameter</code>对象
	 */
	@SuppressWarnings("unchecked")
	private static List parseParameterBean(TableData tableData, ReportParameterBean reportParameterBean) {

		List globalslist = null;
		if(reportParameterBean !=null){
			// Beans read from this list are changed in place below, so a match also updates the
			// bean held in the saved list.
			globalslist = reportParameterBean.getList();
		}		
		globalslist = UtilTools.checkList(globalslist);//统一保证成功非空
		
		// 存放取数参数，接下来要与TableData中的参数比较
		Map sqlPara = new HashMap();
		// 存放录入项参数，接下来要与TableData中的参数比较，若TableData中存在此参数，则合并之
		Map inputParam = new HashMap();

		int size = globalslist.size();
		// Codes 0 and 2 go to the query map and code 1 to the input map; a saved bean with any
		// other code, such as 3, is in neither map, so if the TableData still declares that name a
		// fresh bean replaces it without its saved value or label. With duplicate names the later
		// bean wins.
		for (int i = 0; i < size; i++) {
			Object obj = globalslist.get(i);
			if (obj instanceof IParameter) {
				IParameter parameter = (IParameter) obj;
				switch (parameter.getCsly()) {
				case 0:
				case 2:
					sqlPara.put(parameter.getName(), parameter);
					break;
				case 1:
					inputParam.put(parameter.getName(), parameter);
					break;
				}
			}
		}
		
		//解析TableData参数
		Map newSqlParamMap = new HashMap();
		// Only names the TableData declares reach newSqlParamMap, so a saved query bean whose name
		// the TableData no longer declares is dropped, while every input bean is kept.
		if (tableData != null) {
			Parameter[] paramInTableData = tableData.getParameters();
			if (paramInTableData != null) {
				String name;
				String value;
				String type;
				int paramLength = paramInTableData.length;				
				
				for(int i=0;i<paramLength;i++){
					
					//1.参数名称和参数值
					// 遍历报表设计时候设置过的参数
					name = paramInTableData[i].getName();
					value = StringEx.sNull(paramInTableData[i].getValue());
					// A value wrapped in single quotes is taken as a quoted comma list and the
					// quotes come off each piece, e.g. "'a','b'" becomes "a,b". Each piece loses
					// a quote at either end only where one is present.
					if(value.startsWith("'") && value.endsWith("'")){
						// The split is on bare commas, so a space after a comma keeps that piece's
						// opening quote: "'a', 'b'" becomes "a, 'b"; a lone "'" becomes an empty
						// value.
						String[] result = value.split("\\,");
						value = "";
						int resultLength = result.length;
						for (int j = 0; j <resultLength; j++) {
							if(result[j].startsWith("'")){
								result[j] = result[j].substring(1);
							}
							if(result[j].endsWith("'")){
								result[j] = result[j].substring(0,result[j].length() - 1);
							}
							if(j == resultLength-1){
								value = value + result[j];
							}else{
								value = value + result[j]+",";
							}
						}
					}
					
					//2.参数数据类型					
					type = String.valueOf(paramInTableData[i].getType());
					
					//3.设置到sqlParaMap或inputParamMap
					if (sqlPara.containsKey(name)) {
						IParameter bean = (IParameter) sqlPara.get(name);
						if(bean == null){
							bean = new ParameterBean();
						}
						// A name starting with $ gives code 3 and is hidden from the client's
						// query result area; any other match is reset to code 0, so a saved
						// expression bean with code 2 becomes a plain query parameter.
						if(isSystemParameter(bean)){
							bean.setCsly(3);
							bean.setDisplayParamToQueryResultAreaOfClient(false);
						}else{
							bean.setCsly(0);
						}
						
						if (null == bean.getValue() || "".equals(bean.getValue())) {//如果没有默认值，则取值进行处理
							bean.setValue(value);
						}
						
						if("".equalsIgnoreCase(StringEx.sNull(bean.getChName()))){
							bean.setChName(name);
						}
						
						bean.setDataType(type);//数据类型
						newSqlParamMap.put(name, bean);
						
					} else if (inputParam.containsKey(name)) {
						
						// A matched input bean is updated but not put into newSqlParamMap; it
						// reaches the result through inputParam. Because its code becomes 0 or 3,
						// the next parse puts it in the query map or leaves it out of both maps.
						IParameter bean = (IParameter) inputParam.get(name);
						if(isSystemParameter(bean)){
							bean.setCsly(3);
						}else{
							bean.setCsly(0);
						}
						if (null == bean.getValue() || "".equals(bean.getValue())) {//如果没有默认值，则取值进行处理						
							bean.setValue(value);
						
						}
						if("".equalsIgnoreCase(StringEx.sNull(bean.getChName()))){
							bean.setChName(name);
						}
						bean.setDataType(type);//数据类型
					} else {//3.不存在，认为是取数参数
					
						// An unknown name becomes a new query bean with "=" comparison and a plain
						// input box; its source is set only when the TableData implements
						// ITableData.
						IParameter paramBean = new ParameterBean();
						paramBean.setName(name);
						paramBean.setValue(value);
						paramBean.setCompareType("=");
						if (tableData instanceof ITableData) {
							ITableData itableData = (ITableData) tableData;
							String dsName = itableData.getDataSourceName();
							paramBean.setSource(dsName);
						}
						paramBean.setDataType(type);
						if("".equalsIgnoreCase(StringEx.sNull(paramBean.getChName()))){
							paramBean.setChName(name);
						}
						paramBean.setInputType("10");//普通输入框
						
						if(isSystemParameter(paramBean)){
							paramBean.setCsly(3);//系统内置参数
						}else{
							paramBean.setCsly(0);//sql查询参数
						}
						// Adding to sqlPara means a repeated name in the same TableData takes the
						// matched branch and updates this same bean.
						sqlPara.put(name, paramBean);
						newSqlParamMap.put(name, paramBean);
					}
					
				}//end for
			}
		}
		
		//按照<code>Map.keySet()</code>的顺序，转化为<code>List</code>，sqlPara在前，inputParam在后
		List result = new LinkedList();
		// HashMap key order is not stable; the order comes from sortList below, and
		// isRepeatParameter keeps an input bean out when it matches one already added.
		parseMapToList(newSqlParamMap,result);
		parseMapToList(inputParam,result);
		
		//要按照globbalslist中的顺序排列
		result = sortList(result,globalslist);
		
		return result;
	}
	/**
	 * 判断一个<code>IParameter</code>是否系统参数bean。系统参数以$打头
	 * @param parameterBean
	 * @return boolean ：true系统参数，false非系统参数
	 */
	private static boolean isSystemParameter(IParameter parameterBean) {

		if(parameterBean==null){
			return false;
		}
		String name = StringEx.sNullTrim(parameterBean.getName());
		if (name.startsWith("$")) {
		
			return true;
		}
		return false;
	}
	/**
	 * 将参数排序，要按照sourceList中的顺序排列
	 * @param listParamList ：需要排序的<code>List</code>
	 * @param sourceList ：排序依据<code>List</code>
	 * @return List
	 */
	@SuppressWarnings("unchecked")
	private static List sortList(List listParamList, List sourceList) {

		//先按照key拼装成Map
		Map map = new HashMap();
		// Keyed by name, so if two beans share a name only the later one is kept.
		for (Iterator iter = listParamList.iterator(); iter.hasNext();) {
			IParameter element = (IParameter) iter.next();
			map.put(element.getName(), element);
		}
		
		//遍历sourceList，并从map中取出参数
		List list = new LinkedList();
		// Every sourceList entry is cast to IParameter, so sourceList must hold only IParameter
		// objects. Example: saved order [b, a] and parsed {a, b, c} give [b, a, c], with leftovers
		// such as c in HashMap key order.
		for (Iterator iter = sourceList.iterator(); iter.hasNext();) {
			IParameter element = (IParameter) iter.next();
			String name = element.getName();
			IParameter bean = (IParameter) map.get(name);
			//若取到，就add，并删除key
			if(bean!=null){
				list.add(bean);
				map.remove(name);
			}
		}
		
		//如果Map中还有参数，说明list比sourceList要多一些参数，就update list
		if(!map.isEmpty()){
			for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
				String name = StringEx.sNull(iter.next());
				IParameter bean = (IParameter) map.get(name);
				if(bean!=null){
					list.add(bean);
				}
			}
		}
		
		return list;
	}
	/**
	 * @param map：<code>Map</code>
	 * @param listResult：转化为<code>List</code>
	 */
	@SuppressWarnings("unchecked")
	private static void parseMapToList(Map map, List listResult) {

		// Appends each value in key order unless isRepeatParameter finds it already in listResult;
		// the caller's list is changed in place.
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			Object key =  it.next();
			IParameter bean = (IParameter) map.get(key);
			boolean isEquals = ReportParameterSettingPanel.isRepeatParameter(bean,listResult);
			if(isEquals){
				continue;
			}
			listResult.add(bean);
		}
	}
	/**
	 * 遍历<code>List</code>找出指定名称的参数<code>IParameter</code>对象
	 * @param paramName	：查找参数名称
	 * @param parameters ：<code>List</code>
	 * @return boolean ：true存在这个参数，false不存在这个参数
	 */
	@SuppressWarnings("unchecked")
	public static boolean isInParameter(String paramName, List parameters) {

		// A null name or list gives false, even though isEquals treats null as a match. The loop
		// stops at the first match, and isEquals then sets that bean's code to 0, so a lookup
		// changes the bean it finds.
		if(null != paramName && null != parameters){
			
			int size = parameters.size();
			for (int i = 0; i < size; i++) {
				Object obj = parameters.get(i);
				if (obj instanceof IParameter) {
					IParameter parameter = (IParameter) obj;
					boolean matched = isEquals(parameter,paramName);
					if(matched){
						return true;
					}
				}
			}return false;
		
		}else{
			
			return false;
		}
		
	}
	/**
	 * 判断<code>IParameter</code>的名称是否与指定名称相等，相等时将其设为取数参数
	 * @param beanA ：要比较的参数，为null时返回true
	 * @param paramName ：参数名称，为null时返回true
	 * @return boolean ：true相等，false不相等
	 */
	public static boolean isEquals(IParameter beanA, String paramName) {

		if(beanA==null || paramName==null){
			return true;
		}
		if(StringEx.sNull(beanA.getName()).equals(paramName)){
			beanA.setCsly(0);
			return true;
		}
		return false;
	}
	/**
	 * 简单分页明细表处理
	 * 已有参数列表时直接返回，否则以正常方式收集参数，列筛选字段在后合并。
	 * @param tableData：从中取参数
	 * @param reportParameterBean：保存参数
	 * @param defaultTableDataFilter：为null时只返回正常收集的参数
	 * @return List
	 */
	@SuppressWarnings("unchecked")
	private static List parseParameterBean_SimpleDetail(TableData tableData, ReportParameterBean reportParameterBean, DefaultTableDataFilter defaultTableDataFilter) {

		List globalslist = null;
		
		// A saved list, even an empty one, is returned as is without reading the TableData or the
		// filter.
		if(reportParameterBean !=null && reportParameterBean.getList() !=null){
			globalslist = reportParameterBean.getList();
		}else{
			
			//1.以正常方式收集参数，列筛选字段不作处理
			List parseWhereAndInput = parseParameterBean(tableData, reportParameterBean);
			
			if(null == defaultTableDataFilter){
				return parseWhereAndInput;
			}else{				
				
				//2.列筛选字段处理
				Map tableColumnsMap = new HashMap();//列筛选的处理结果
				
				//3.前后两次参数收集及列筛选字段的合并处理
				globalslist = new LinkedList();
				// Parsed parameters go first, and parseMapToList appends only map entries that are
				// not already present.
				globalslist.addAll(parseWhereAndInput);//普通参数在前
				
				parseMapToList(tableColumnsMap,globalslist);//列筛选字段在后
				
			}
		}
		
		return globalslist;
	}
	/**
	 * 将列筛选字段<code>SelectionColumn</code>转为<code>ParameterBean</code>
	 * @param selectionColumn
	 * @param tableData
	 * @return IParameter
	 */
	private static IParameter converSelectionColumnToParameterBean_SimpleDetial(SelectionColumn selectionColumn, TableData tableData) {

		// Builds an expression parameter (code 2) from a filter column; name and label come from
		// the column, and the source is set only for FZTableData or FZClientTableData.
		IParameter bean = new ParameterBean();
		
		if (tableData != null) {
			if (tableData instanceof FZTableData) {
				bean.setSource(((FZTableData) tableData).getDataSourceName());
			} else if (tableData instanceof FZClientTableData) {					
				bean.setSource(((FZClientTableData) tableData).getDataSourceName());
			}
		}
		bean.setChName(selectionColumn.getDisplayName());
		bean.setInputType("10");//普通输入框
		
		bean.setCsly(2);//表达式
		bean.setCompareType("=");
		bean.setName(selectionColumn.getName());
		bean.setName(selectionColumn.getName());
		
		return bean;
	}
	/**
	 * 根据<code>TableData</code>的参数类型收集所有参数
	 * @param report
	 * @return IParameter[]
	 */
	public static IParameter[] gerenalNoRepeatReportParemeterArray(Report report){
		
		// Returns null for a null report, where the list methods return an empty list.
		if(report == null)
			return null;
		
		IParameter[] arrays = null;
		List list = null;
		ReportParameterBean parameterBean = ReportTools.getReportParameterBean(report);
		if(parameterBean==null){
			parameterBean = new ReportParameterBean();
		}
		// GroupReport有且只有一个TableData
		if(report instanceof GroupReport){
			GroupReport groupReport = (GroupReport) report;				
			String reportType = parameterBean.getReportType();
			if ("FIX_PRINT".equalsIgnoreCase(reportType)) {
				
				TableData tableData = groupReport.getTableData();
				list = parseParameterBean(tableData, parameterBean);
				
			}else if ("SIMPLE_DETAIL_QUERY"
					.equalsIgnoreCase(reportType)) {
				
				TableData tableData = groupReport.getTableData();
				list = parseParameterBean(tableData, parameterBean);
				
			}else if("GROUP_REPORT_BOTH"
					.equalsIgnoreCase(reportType)){
				
				TableData tableData = groupReport.getTableData();
				list = parseParameterBean(tableData, parameterBean);
				
			} else if ("RSTATIC".equals(reportType)) {
				
				arrays = ReportParameterTools.getParameterArray(report);
			} 
		} else {
			// Every non-GroupReport, WorkSheet included, is parsed per TableData and the results
			// are joined with addAll, without the isRepeatParameter check, so a shared name can
			// appear once per table.
			list = new LinkedList();
			Iterator name = report.getTableDataNameIterator();
			while (name.hasNext()) {
				String tableDataName = (String) name.next();
				TableData tableData = report.getTableData(tableDataName);			
				List listB = parseParameterBean(tableData, parameterBean);
				list.addAll(listB);
			}
		}
		// Nothing is written back to the bean here, though matched saved beans were already
		// changed in place during the parse.
		if(list!=null){
			arrays = new IParameter[list.size()];	
			list.toArray(arrays);
		}		
		return arrays;
	}
}
