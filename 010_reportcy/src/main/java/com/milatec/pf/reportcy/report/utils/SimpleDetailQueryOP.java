/*
 * Rewrites the SQL held by a report's FZTableData. parseSimpleDetailQuery acts only on
 * SIMPLE_DETAIL_QUERY group reports whose table data is FZTableData. It adds filter selection
 * columns to the report's own columns, then builds a detail query with MakeUpSql from the old
 * query, those fields, the sort columns and the summary column names. It stores that query back on
 * the table data together with the parameters it held before. parameterAllOP takes the table
 * data's new query through FunctionDAO.subSqlOperator, drops conditions that compare against '全部',
 * and adds % wildcards to simple like literals before setting the result as the query.
 */
package com.milatec.pf.reportcy.report.utils;

import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.util.FZColumnArray;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.data.filter.FZTableDataFilter;
import com.milatec.pf.reportcy.design.dialog.groupwizard.FZTableData;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.FZSelectionColumn;
import com.fr.data.TableData;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.TableDataFilter;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SimpleDetailQuery 处理工具类
 */
@SuppressWarnings("rawtypes")
public class SimpleDetailQueryOP {
	/**
	 * 转换模板语句
	 */
	 @SneakyThrows
	 public void parseSimpleDetailQuery(Report inputReport) {
		  boolean isSimple = isSimpleReport(inputReport);
		  if (isSimple==false) {
		      return;
		  } 
		  if (inputReport instanceof GroupReport) {
		      GroupReport gReport = (GroupReport)inputReport;
		      TableData tableData = gReport.getTableData();
		      if (tableData instanceof FZTableData) {
		           FZTableData fZTableData = (FZTableData)tableData;
		           FZTableData dBTableData = fZTableData;
		           Parameter[] para = null;
		           // The parameter array is cloned before the query changes and set back
		           // afterwards; an array clone copies only the references.
		           if (dBTableData.getParameters() != null) {
			           para = dBTableData.getParameters().clone();
		           }
			       String[] summaryColumn = gReport.getSummaryColumnNameArray();//得汇总列名
			       String oldSql = dBTableData.getQuery();//得原Sql
		           TableDataFilter tableDataFilter = gReport.getTableDataFilter();
		           FZColumnArray fzColumnArray = new FZColumnArray(gReport);
		           IFZColumn[] fieldArrays = fzColumnArray.getFzColumnArray();
		           IFZColumn[] sortColumns = fzColumnArray.getFzColumnSortArray();
		           // The resulting list holds the report columns plus any selection columns whose
		           // names are not already among them.
		           IFZColumn[] modifyFields = modifyInputFields(tableDataFilter, fieldArrays);
		           MakeUpSql mus = new MakeUpSql();
		           long begin = 0;
		           // The start time is taken only when debug logging is on; otherwise begin stays
		           // 0 and is read only inside the matching debug branch.
		           if (Log.isDebugEnabled()) {
			           begin = System.currentTimeMillis();
		           }
		           String detailSql = mus.getMakeDetailSql(oldSql, modifyFields, sortColumns,summaryColumn,true);
		           
		           if (Log.isDebugEnabled()) {
			           StringBuffer txt = new StringBuffer();
			           txt.append("组装sql: " + detailSql).append("\n");
			           Log.logger.debug(ReportTools.getLoggingTime(txt.toString(), begin));
		           }
		           // The query is replaced on the report's own table data, so a second call would
		           // feed the already rewritten SQL into MakeUpSql.
		           dBTableData.setQuery(detailSql);
		           dBTableData.setParameters(para);
		       }
		   }   
	 }
	 
	 /**
	  * 查询语句处理动作
	  */
	 public void parameterAllOP(TableData tableData, boolean needAutoMatch) throws Exception {
		 FZTableData fZTableData = null;
		 if (tableData instanceof FZTableData) {
		     fZTableData = (FZTableData)tableData;
		 }
		 if (fZTableData == null) {
			  return;
		 }
		 String newSql = fZTableData.getNewQuery();
		 FunctionDAO functionDAO = new FunctionDAO();
		 newSql = functionDAO.subSqlOperator(newSql);
		 // The '全部' removal runs on SQL already passed through subSqlOperator, and the like
		 // rewrite runs on the result of that removal.
		 newSql = sourceParameterOP(newSql);//"全部"条件操作
		 newSql = sourceLikeOP(newSql, " ", needAutoMatch);//like操作
		 fZTableData.setQuery(newSql);
		 fZTableData.getParameters();
	 }
	 
	 /**
	 * 去掉值为"全部"的过滤条件
	 */
	 private String sourceParameterOP(String sql) {
		 // Matches where or and, whitespace, a left side without '=', then = '全部' in any letter
		 // case; for example "where a.type = '全部'".
		 Pattern pattern = Pattern.compile("(where|and)\\s+[^=]+\\=\\s*'全部'", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		 Matcher matcher = pattern.matcher(sql);
		 // The matcher keeps scanning the string it was created on, while each condition it finds
		 // is cut out of the current sql.
		 while (matcher.find()) {
		     String tempStr = matcher.group().trim();
		     sql = sql.replaceAll(tempStr, " ");
		     int beIndex = sql.indexOf(tempStr);
		     if (beIndex > 0) {
			     StringBuffer sb = new StringBuffer(sql.substring(0, beIndex));
			     sb.append(sql.substring(beIndex + tempStr.length(), sql.length()));
			     sql = sb.toString();
		     }
		 }
		 // 去掉条件后 from 子句直接跟 and 时, 把 and 换成 where
		 Pattern tempPattern = Pattern.compile("from\\s+(\\w+\\s+(\\w*\\s*\\,?)?\\s+)+and", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		 Matcher tempMatcher = tempPattern.matcher(sql);
		 if (tempMatcher.find()) {
		     String tempStr = tempMatcher.group();
			 int beIndex = sql.indexOf(tempStr);
			 StringBuffer sb = new StringBuffer(sql.substring(0, beIndex));
			 int endIndex = beIndex + tempStr.length();
			 tempStr = tempStr.replaceAll("and$", "where");
			 tempStr = tempStr.replaceAll("AND$", "WHERE");
			 sb.append(tempStr);
			 sb.append(sql.substring(endIndex, sql.length()));
			 sql = sb.toString();
		 }
		 return sql;
	 }
	 /**
	  * 处理sql的like转换
	  */
	 private String sourceLikeOP(String oldSql, String likeSize,
                                 boolean needAutoMatch) {
		 // Matches like followed by a quoted value that is all word characters or all Chinese
		 // ideographs, with optional spaces around the value.
		 Pattern pattern = Pattern.compile("\\s*like\\s*'\\s*(\\w*|[\u4e00-\u9fa5]*)\\s*'\\s*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		 Matcher matcher = pattern.matcher(oldSql);
		 while (matcher.find()) {
		      String tempStr = matcher.group().trim();
		      int beIndex = oldSql.indexOf(tempStr);
		      StringBuffer sb = new StringBuffer(oldSql.substring(0, beIndex));
			  int endIndex = beIndex + tempStr.length();
			  int firstSingle = tempStr.indexOf("'");
			  int lastSingle = tempStr.lastIndexOf("'");
			  String first = tempStr.substring(0, firstSingle + 1);
			  sb.append(first);
			  // With needAutoMatch false, % is also put in front of the value, so "name like
			  // 'abc'" becomes "name like '%abc%' "; otherwise it becomes "name like 'abc%' ".
			  // Either way a trailing space is appended.
			  if (needAutoMatch == false) {
			 	   sb.append("%");
			  }
			  sb.append(tempStr.substring(firstSingle + 1, lastSingle));
		      sb.append("%").append("'").append(" ");
		      sb.append(oldSql.substring(endIndex, oldSql.length()));
		      oldSql = sb.toString();
		  }
		  return oldSql;
	 }
	 
     /**
      * 整合字段, 关联统计
      */
     public IFZColumn[] modifyInputFields(TableDataFilter tableDataFilter, IFZColumn[] fields) {
    	 // fZTableDataFilter is set only when the filter is an FZTableDataFilter.
    	 FZTableDataFilter fZTableDataFilter = null; 
     	 // The report's fields come first; with no FZSelectionColumn the result is fields itself.
     	 List fieldList = new ArrayList(Arrays.asList(fields));
     	 if (tableDataFilter instanceof FZTableDataFilter) {
     	      fZTableDataFilter = (FZTableDataFilter)tableDataFilter;
     	 }
         SelectionColumn[] selectColumn = fZTableDataFilter.getSelectionColumnArray();
         // Only FZSelectionColumn entries are considered. A name that matches an existing field
         // regardless of case, such as "ID" against "id", is not added again.
         for (int i = 0; selectColumn != null && i < selectColumn.length; i++) {
	          FZSelectionColumn fZSelectionColumn = null; 
	          if (selectColumn[i] instanceof FZSelectionColumn) {
		          fZSelectionColumn = (FZSelectionColumn)selectColumn[i];
		          String selectName = fZSelectionColumn.getName();
		          String selectDisplayName = fZSelectionColumn.getDisplayName();
		          boolean isExists = false;
		          for (int j = 0; j < fields.length; j++) {
			           IFZColumn iFZColumn = fields[j];
			           String fieldName = iFZColumn.getName();
			           if (fieldName.equalsIgnoreCase(selectName)) {
			               isExists = true;
			           }
		          } 
		          if (isExists == false) {
			          // The added column carries only the selection column's name and display
			          // name.
			          IFZColumn columnBean = new ColumnBean();
					  columnBean.setName(selectName);
					  columnBean.setDisplayName(selectDisplayName);
					  fieldList.add(columnBean);
		          }
          }
     }
     IFZColumn[] fieldsColumn = new IFZColumn[fieldList.size()];
	 fieldList.toArray(fieldsColumn);
	 return fieldsColumn;
   }

   /**
    * Returns true only when ReportTools.getReportType gives SIMPLE_DETAIL_QUERY, compared without
    * regard to case.
    */
   private boolean isSimpleReport(Report inputReport) {
	  boolean isSimple = false;
	  String reportType = ReportTools.getReportType(inputReport);
   	  if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)) {
	      isSimple = true;
	  }
      return isSimple;
   }
}
