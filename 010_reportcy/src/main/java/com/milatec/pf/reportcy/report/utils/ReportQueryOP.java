/*
 * Rewrites the SQL of a grouped report's data source before it runs. parseReportSql passes a
 * GroupReport whose table data is an ITableData to parseTableData. That method copies report
 * parameter values into same-named data source parameters, drops conditions whose value is
 * allValue, widens like patterns and splits long IN lists, and it can also add auto-match
 * conditions, a data-authority filter and client sort columns. The defined, intermediate and final
 * statements are recorded on the RuntimeSqlBean. Auto-match and sort columns both wrap the query
 * as select * from (...) temp_use_table, and both skip that wrap when temp_use_table already
 * appears after the first character.
 */
package com.milatec.pf.reportcy.report.utils;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.util.AuthorityFilterOp;
import com.milatec.pf.reportcy.common.util.KeyValueBean;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.ReportSessionUtil;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.AuthoritySqlBean;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.data.TableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ReportQueryOP {
    public static final String BLANK = " ";
    public static final String DYH = "\'";
    public static final String EMPTY = "";
    /**
     * Alias given to the wrapped subquery; getAutoMatchSql, updateClientOrderBySql and makeUpSql
     * use its position in a statement to tell whether the query is already wrapped.
     */
    public static final String TEMP_USE_TABLE = "temp_use_table";
    public static final String RCID = "RCID";
    public static final String CCID = "CCID";
    public static final String WHERE = "where";

    /**
     * Fallback passed to PropertiesManager.getInt for the IN-list group size, and the size
     * splitInConditionIntoArray uses when it receives a non-positive maximum.
     */
    private final static int DEFAULT_IN_CONDITION_MAX_NUMBER = 999;

    /**
     * Marker value that the existing comments call 全部; conditions compared against it are removed
     * by sourceParameterOP, and parameters holding it produce no auto-match condition.
     */
    public static final String allValue = "\u5168\u90E8";

    /**
     * Optional user for the authority filter, held per instance; getPopedomSql reads it first and
     * falls back to the session only for blank fields.
     */
    private SysUserBean sysUserBean;

    public static final String EN_ID = "en_id";
    
    /**
     * Only a GroupReport whose table data implements ITableData is processed; a null report or
     * another report type returns at once, leaving the SQL untouched.
     */
    public void parseReportSql(Report inputReport, RuntimeSqlBean runtimeSqlBean)throws Exception {
        if(runtimeSqlBean == null){
            runtimeSqlBean = new RuntimeSqlBean();
        }

        if(inputReport == null){
            return;
        }

        if(!(inputReport instanceof GroupReport)){
            return;
        }

        GroupReport gr = (GroupReport)inputReport;
        TableData tableData = gr.getTableData();

        if (tableData instanceof ITableData) {
            ITableData itd = (ITableData) tableData;
            parseTableData(inputReport, runtimeSqlBean, itd);

        } else {
            Log.logger.debug("tableData类型不是DBTableData");
        }
    }

    /**
     * 解析报表对应的数据源sql
     * @param inputReport
     * @param runtimeSqlBean
     * @param itableData
     * @throws Exception 
     */
    private void parseTableData(Report inputReport, RuntimeSqlBean runtimeSqlBean, ITableData itableData) throws Exception {
        String hightSql = itableData.getQuery();
        hightSql = StringEx.hightQueryOperator(hightSql);
        // The operator-normalised SQL is written back except for RSTATIC reports, whose query is
        // rebuilt later from getNewQuery in the non-auto-match branch.
        if(!ReportTools.getReportType(inputReport).equalsIgnoreCase("RSTATIC")){
        	itableData.setQuery(hightSql);
        }
        
        runtimeSqlBean.setDefineSQL(itableData.getQuery());
        // A non-zero authority type turns on the data-authority filter applied after the parameter
        // steps.
        boolean isAuthorFilter = itableData.getAuthorityType() != 0;

        List parameterList = ReportTools.getReportParameterList(inputReport);
        boolean neddAutoMatch = ReportTools.getSimpleDetialRuntimeBean(inputReport).isAutoMatchParameters();
        
        boolean isDetail = isDetailReport(inputReport);
        
        
        // Auto-match path: report parameters that have no matching data source parameter become
        // where conditions on temp_use_table, provided a column of the query has the same name.
        if(neddAutoMatch){
            List notExistList = tableDataParameterOp(itableData, parameterList);

            String newQuery = itableData.getNewQuery();
            // needAutoMatch is false here, so like values get % on both sides.
            newQuery = getParameterAllSql(newQuery, false);
            runtimeSqlBean.setQueryAllSQL(newQuery);

            // The column names of the rewritten query decide which unmatched parameters can be
            // turned into conditions.
            String[] fields = FunctionDAO.getSqlFieldsB(newQuery);
            String matchSql = getAutoMatchSql(notExistList, fields, newQuery);
            matchSql = splitInCondition(matchSql);
            itableData.setQuery(matchSql);
        } else {
            tableDataParameterOp(itableData, parameterList);
            
            // Static reports and GROUP_REPORT_BOTH detail reports take the same steps: resolve the
            // query, drop allValue conditions, record queryAllSQL and split long IN lists. The
            // report type is a single value, so at most one of these two blocks runs.
            if(ReportTools.getReportType(inputReport).equalsIgnoreCase("RSTATIC")){
                String newQuery = "";
                try {
                    newQuery = itableData.getNewQuery();
                } catch (Exception ex) {
                    StringBuffer tempBufer = new StringBuffer();
                    tempBufer.append("getNewQuery()出错,原始的sql是:").append(hightSql);
                    Log.logger.error(tempBufer.toString(), ex);
                    throw ex;
                }
                
                newQuery = getParameterAllSql(newQuery, false);
                runtimeSqlBean.setQueryAllSQL(newQuery);

                newQuery = splitInCondition(newQuery);
                itableData.setQuery(newQuery);
            }

            if(isDetail){
                String newQuery = "";
                try {
                    newQuery = itableData.getNewQuery();
                } catch (Exception ex) {
                    StringBuffer tempBufer = new StringBuffer();
                    tempBufer.append("getNewQuery()出错,原始的sql是:").append(hightSql);
                    Log.logger.error(tempBufer.toString(), ex);
                    throw ex;
                }
                newQuery = getParameterAllSql(newQuery, false);
                runtimeSqlBean.setQueryAllSQL(newQuery);

                newQuery = splitInCondition(newQuery);
                itableData.setQuery(newQuery);
            }
        }

        if(Log.isDebugEnabled()){
            StringBuffer txt1 = new StringBuffer();
            txt1.append("isAuthorFilter: ").append(isAuthorFilter);
            Log.logger.debug(txt1.toString());
        }
        // The filter is skipped in local debug mode; an empty authority SQL leaves the current
        // query in place.
        if (isAuthorFilter && !IS.isLocalDebug()) {
            String qxSql = getPopedomSql(itableData);
            if(!StringEx.isEmpty(qxSql)){
                itableData.setQuery(StringEx.sNull(qxSql));
            }
        }

        //获取报表排序列
        IFZColumn[] iFZColumn = ReportTools.getSortColumns(inputReport);

        //修正cliend order by
        if(iFZColumn != null){
            updateClientOrderBySql(iFZColumn, itableData);
        }

        inputReport.getParameters();
        String newSql = "";
        // A final getParameterAllSql pass covers the SQL added by the authority and order-by
        // steps; its result is what runs and what is recorded as executeSQL.
        newSql = getParameterAllSql(itableData.getNewQuery(), false);
        itableData.setQuery(newSql);
        runtimeSqlBean.setExecuteSQL(newSql);
        
        if(Log.isDebugEnabled()){
            StringBuffer txt1 = new StringBuffer();
            txt1.append("new Sql: ").append(itableData.getNewQuery());
            Log.logger.debug(txt1.toString());
        }
    }
    
    
    /**
     * Runs splitInCondition on a sample with nested and/or brackets and a like literal containing
     * in(), and logs the result at debug level; with the default maximum of 999 none of these
     * short lists is split.
     */
    public static void main(String args[]) {
        String testString = "and orabean in(a,b,c)" + 
                            "or(andor in (a1,b1,c1) and orand in(a2,b2,c3))" + 
                            " and a in(a,b,c)" + 
                            " and a=3 or b=4 " + 
                            "and 1=1 " +
                            "and (a in(a,b,c)" +
                            " and b in(a,b,c))" +
                            " where 1=1 " +
                            "and (1=1)" +
                            "and(a in(a,b,c))" +
                            " where 1=1 " +
                            "and n like '%in()%'";
        testString =  splitInCondition(testString);
        if(Log.isDebugEnabled()){
            Log.logger.debug(testString);
        }

    }

    /**
     * 拆分sql中的in条件,将元素数量超过最大值的in条件拆分为多个用or连接的in条件
     * @param sqlString
     * @return
     */
    public static String splitInCondition(String sqlString){
        if(StringEx.isEmpty(sqlString)){
            return sqlString;
        }
        int maxNumber = PropertiesManager.getInt(
                "MAX_IN_CONDITION_SELECTED_ITEM_NUMBER",
                DEFAULT_IN_CONDITION_MAX_NUMBER);

        //匹配以and/or开头、到同一层次的in(...)结束的条件
        String regEx = new StringBuffer("(and|or)([\\s\\S](?!")
        .append("((\\b|\\))and(\\b|\\()|(\\b|\\))or(\\b|\\())))*?in\\s*\\([^\\)]+\\)").toString();


        Pattern pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = pattern.matcher(sqlString);
        StringBuffer buf = new StringBuffer();

        String conditionStr = "";
        String columnName;
        String[] splitString;
        StringBuffer tempBuf;
        int length;
        String paramStart = "";

        while(matcher.find()){
            conditionStr = matcher.group().trim();
            // Cheap pre-check: a list with more than maxNumber comma-separated items is always
            // longer than maxNumber characters, so shorter matches can never need splitting and
            // are left for appendTail to copy.
            if(conditionStr.length() < maxNumber){
                continue;
            }
            
            // lastIndexOf picks the brackets of the in list itself, not an opening bracket earlier
            // in the condition such as the one in "and(a in(...)".
            int leftBracketIndex = conditionStr.lastIndexOf("(");
            int rightBracketIndex  = conditionStr.lastIndexOf(")");
            String itemStr = conditionStr.substring(leftBracketIndex + 1, rightBracketIndex);
            
            //将in条件中"("")"之间的元素使用","为分隔符使用array返回.
            splitString = splitInConditionIntoArray(itemStr, maxNumber);
            // A list that is not over the limit is re-emitted as the trimmed condition text.
            if(splitString == null || splitString.length < 1){
            	matcher.appendReplacement(buf, Matcher.quoteReplacement(conditionStr));
                continue;
            }
            
			String beforeBracket = conditionStr.substring(0, leftBracketIndex).trim();
			// Drops the trailing "in" keyword, leaving the and/or prefix plus the column
			// expression.
			columnName = beforeBracket.substring(0, beforeBracket.length() - 2).toUpperCase();

            if(columnName.startsWith("AND")){
            	paramStart = " and ";
            	// Keeps any opening brackets that follow the keyword, so "and(a in(...)" yields
            	// the prefix "and(" and the column "A ", and the bracket depth of the statement is
            	// unchanged.
            	String regExTemp = "AND\\s*\\(+"; 
            	Pattern patternTemp = Pattern.compile(regExTemp);
            	Matcher matcherTemp = patternTemp.matcher(columnName);
            	if(matcherTemp.find()){ 
            		paramStart = matcherTemp.group().toLowerCase();
            		columnName = columnName.substring(paramStart.length(),columnName.length());
            	} else { 
            		columnName = columnName.substring(3, columnName.length());
            	} 
            } else if(columnName.startsWith("OR")){
            	paramStart = " or ";
            	String regExTemp = "OR\\s*\\(+"; 
            	Pattern patternTemp = Pattern.compile(regExTemp);
            	Matcher matcherTemp = patternTemp.matcher(columnName);
            	if(matcherTemp.find()){ 
            		paramStart = matcherTemp.group().toLowerCase();
            		columnName = columnName.substring(paramStart.length(),columnName.length());
            	} else { 
            		columnName = columnName.substring(2, columnName.length());
            	} 
            }

            tempBuf = new StringBuffer();

            length = splitString.length;

            tempBuf.append(columnName).append(" in").append(" (")
                        .append(splitString[0]).append(")");

            for(int i = 1; i < length; i++){
                tempBuf.append(" or ").append(columnName).append(" in").append(" (").append(splitString[i]).append(")");
            }

            // quoteReplacement stops $ or \ inside the values from being read as group references.
            matcher.appendReplacement(buf, Matcher.quoteReplacement(paramStart + "(" + tempBuf.toString() + ")"));
            if(Log.isDebugEnabled()){
                Log.logger.debug(tempBuf.toString());
                Log.logger.debug(buf.toString());
            }
        }

        // Copies the text after the last match, including any conditions skipped by the pre-check.
        matcher.appendTail(buf);

        return buf.toString();
    }

    /**
     * 将in条件括号内的元素按最大数量分组,每组元素以","连接
     * @param items ：如"a1,a2,a3,..."
     * @param maxNumber ：每组元素的最大数量
     * @return 元素数量未超过最大值时返回null
     */
    private static String[] splitInConditionIntoArray(String items,
                                                      int maxNumber){
        if(StringEx.isEmpty(items)){
            return null;
        }

        if(maxNumber <= 0){
            maxNumber =  DEFAULT_IN_CONDITION_MAX_NUMBER;
        }
        String[] tempStr = items.split(",");
        if(tempStr == null||tempStr.length<0){
        	return null;
        }
        int count = tempStr.length;

        // Example: items "a,b,c,d,e" with a maximum of 2 gives count 5 and size 3. The first group
        // has length 2+2=4, so it is substring(0,3)="a,b"; the second is substring(4,7)="c,d"; the
        // remainder substring(8) is "e". Cutting from the original string keeps each item's
        // spacing exactly.
        if(count > maxNumber){
            int size = count / maxNumber;
            if(count % maxNumber != 0){
                size ++;
            }

            String[] returnStr = new String[size];
            int beginIndex = 0;
            int endIndex = 0;

            for(int i = 0; i < size - 1; i++){
                int length = 0;
                int controlSize = (i + 1) * maxNumber;
                for(int j = i * maxNumber; j < controlSize; j++){
                    // Each item's length plus 1 accounts for the comma that follows it; the end
                    // index then steps back by one so that comma is excluded.
                    length += tempStr[j].length() + 1;
                }
                endIndex = beginIndex + length;
                returnStr[i] = items.substring(beginIndex, endIndex - 1); //使最后一个逗号不包含在内
                beginIndex = endIndex;
            }

            returnStr[size - 1] = items.substring(endIndex);

            return returnStr;
        }
        // A list of at most maxNumber items returns null, which the caller reads as "leave
        // unchanged".
        return null;
    }


    /**
     * 根据报表的参数为数据源中的同名参数赋值
     * @param dBTableData 数据源
     * @param parameterList 报表中参数设置列表
     * @return notExistList 报表参数中存在、但数据源中没有定义的参数
     */
    @SuppressWarnings("unchecked")
    public static List tableDataParameterOp(ITableData dBTableData, List parameterList){
        Parameter[] dbParam = (dBTableData == null ? null :dBTableData.getParameters());
        return tableDataParameterOp(dbParam , parameterList);
    }
    
    
    @SuppressWarnings("unchecked")
    public static List tableDataParameterOp(Parameter[] dbParam, List parameterList){
        List notExistList = new ArrayList();
        if (parameterList != null) {
            IParameter param;
            
            Iterator ite = parameterList.iterator();   //获取出报表的参数
            boolean isExist;
            while (ite.hasNext()) {
                isExist = false;
                
                param = (IParameter) ite.next();

                if (dbParam == null) {
                    notExistList = parameterList;   //将报表的参数放到其中
                    return notExistList;
                }
                
                for (int j = 0; j < dbParam.length; j++) {          //遍历dbParam查找该数据源中参数
                    if (dbParam[j].getName().equalsIgnoreCase(param.getName())) {
                        String dbParamValue = getDefaultParameterValue(param);
                        dbParam[j].setValue(dbParamValue);

                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {  // 报表中存在而数据源中并不存在
                    notExistList.add(param);
                }
            }
        }
        
        return notExistList;
    }
    
    /**
     * 取得参数的默认值,需要字符处理时为各值补上单引号
     * @param param
     * @return
     */
    public static String getDefaultParameterValue(IParameter param){
        if (param == null) {
            return "";
        }
        String dbParamValue = "";
        
        boolean needOperator = param.isNeedCharacterOperator(); 
        
        if (!needOperator) {
            Object defalutValue = param.getValue();

            if (defalutValue == null 
                || defalutValue.toString().indexOf(allValue) >= 0) {
                dbParamValue = "";
            } else {
                dbParamValue = defalutValue.toString();
            }
        } else {
             dbParamValue = getNewParamValue(param);
             if(dbParamValue == null||dbParamValue.equals("")){
                 StringBuffer sb=new StringBuffer();
                 sb.append(DYH).append(allValue).append(DYH);
                 dbParamValue=sb.toString();
             }
        }
        
        return dbParamValue;
    }
    /**
     * 生成自动匹配的sql
     * @param notExistList
     * @param fields
     * @param sql
     * @return
     */
    @SuppressWarnings("unchecked")
    private String getAutoMatchSql(List notExistList, String[] fields, String sql){
        if(notExistList == null || fields == null){
            return sql;
        }
        StringBuffer sqlBuffer = new StringBuffer();
        // The wrap always contains "where 1=1", so gathered conditions can be appended with and.
        if(sql.indexOf(ReportQueryOP.TEMP_USE_TABLE) <=0){
            sqlBuffer.append("select * from (").append(sql).append(") ");
            sqlBuffer.append(ReportQueryOP.TEMP_USE_TABLE).append(" where 1=1 ");
            sqlBuffer.append(" ");
        }else{
            sqlBuffer.append(sql);
        }

        Iterator it = notExistList.iterator();
        StringBuffer whereSb = new StringBuffer();
        while(it.hasNext()){
            IParameter param = (IParameter)it.next();
            for(int i = 0; i < fields.length; i++){
                if(param.getName().equalsIgnoreCase(fields[i])){
                    // makeUpSql grows the clause: the first condition starts with " where", and
                    // later ones are joined with " and ".
                    String sqlWhere = makeUpSql(param, fields[i], whereSb.toString());
                    whereSb = new StringBuffer(sqlWhere);
                    break;
                }
            }
        }

        int tempIndex = sqlBuffer.toString().indexOf(ReportQueryOP.TEMP_USE_TABLE);

        // When a where already follows temp_use_table, the leading where of the gathered clause is
        // cut off and the rest is joined with and; a clause with no where, meaning no condition
        // was produced, adds nothing.
        if(tempIndex >= 0
                && sqlBuffer.toString().indexOf(ReportQueryOP.WHERE, tempIndex) >= 0){
            String tempStr = whereSb.toString().trim();

            if(tempStr.indexOf(ReportQueryOP.WHERE) >= 0){
                sqlBuffer.append(" and ");
                sqlBuffer.append(tempStr.substring(tempStr.indexOf("where") + 5));
            }
        } else {
            sqlBuffer.append(" ").append(whereSb).toString();
        }

        return  sqlBuffer.toString();
    }

    /**
     * 修正order by子句
     * <p/>
     * 如果已经存在order by子句,则将排序字段追加到order by后,否则,在后面追加order by 子句
     *
     */
    private void updateClientOrderBySql(IFZColumn[] iFZColumn, ITableData fZTableData){
        if (iFZColumn != null && iFZColumn.length > 0) {
            StringBuffer orderSql = new StringBuffer();
            String oldSql = fZTableData.getNewQuery();

            if(oldSql.indexOf(TEMP_USE_TABLE) <=0){
                orderSql.append("select * from (").append(oldSql).append(") ");
                orderSql.append(TEMP_USE_TABLE);
                orderSql.append(" ");
            }else{
                orderSql.append(oldSql);
            }

            int tempIndex = oldSql.indexOf(TEMP_USE_TABLE);

            // An existing order by after temp_use_table is extended with a comma instead of
            // starting a second order by clause.
            if(tempIndex >= 0 && oldSql.indexOf("order by", tempIndex) >= 0){
                orderSql.append(",");
            } else {
                orderSql.append(" order by ");
            }

            String colName = "";
            int orderInt = 0;

            for (int i = 0; iFZColumn != null && i < iFZColumn.length; i++) {
                colName = iFZColumn[i].getName();
                orderInt = iFZColumn[i].getOrder();
                //1: 正序, 2: 逆序, 其他不指定排序方向
                String orderString ="";
                if (orderInt == 1) {
                    orderString = " asc ";
                } else if (orderInt == 2) {
                    orderString = " desc ";
                }

                if(colName != null && !colName.equalsIgnoreCase(EMPTY)){
                    orderSql.append(colName).append(orderString);
                    if(i != iFZColumn.length-1){
                        orderSql.append(",");
                    }
                }
            }
            fZTableData.setQuery(orderSql.toString());
        } 
    }

    /**
     * 根据参数的比较类型及取值生成temp_use_table上的where条件
     * 参数值为空或为"全部"时返回原条件
     */
    public String makeUpSql(IParameter inputParam, String field, String oldWhere){
        String newSql = "";
        String compareType = inputParam.getCompareType();
        String strValue = "";
        if(compareType == null){
            return oldWhere;
        }

        String inputType = inputParam.getInputType();
        StringBuffer sbWhere = new StringBuffer();

        if(!inputType.equalsIgnoreCase(InputTypeConstants.INPUT_TYPE_OBJ_12_NUMBER.toString())){
            strValue = getNewParamValue(inputParam);
        } else if(inputParam.getValue() != null){
            strValue = inputParam.getValue().toString();
        }

        if (!strValue.equals(allValue) && !strValue.equals(ReportQueryOP.EMPTY)) {

            // A where found at index 0 is treated as absent, while the " where" this method
            // produces sits at index 1, so later calls append with and.
            if(oldWhere.indexOf(ReportQueryOP.WHERE) <= 0 && !strValue.equals(ReportQueryOP.EMPTY)){
                sbWhere.append(" where ").append(ReportQueryOP.TEMP_USE_TABLE).append(".").append(field).append(" ").append(compareType);
            } else if(!strValue.equals(ReportQueryOP.EMPTY)) {
                sbWhere.append(oldWhere).append(" and ").append(ReportQueryOP.TEMP_USE_TABLE).append(".").append(field).append(" ").append(compareType);
            }
            if(compareType.toUpperCase().equals("IN")){
                sbWhere.append(" ").append("(").append(strValue).append(")").append(" "); 
            } else {
                sbWhere.append(" ").append(strValue).append(" ");
            }

            newSql  = sbWhere.toString();

            if(Log.isDebugEnabled()){
                StringBuffer message = new StringBuffer();
                message.append("oldSql:").append(oldWhere);
                message.append("\nnewSql:").append(newSql);
                Log.logger.debug(message);
            }

            return newSql;
        } else {
            return oldWhere;
        }
    }

    /**
     * 取得参数的新值
     * @param inputParam：报表参数
     */
    public static String getNewParamValue(IParameter inputParam){

        Object defaultValue = inputParam.getValue();
        String inputType = inputParam.getInputType();

        String strValue = "";
        if (defaultValue != null && !defaultValue.equals(allValue) && !defaultValue.equals("")) {
            if (inputType.equals("1")) {
                if (defaultValue instanceof String) {
                   strValue = getNewString(defaultValue.toString());
                } else if(defaultValue instanceof String[]){
                    String[] strsValue  = (String[])defaultValue;
                    StringBuffer sb = new StringBuffer();

                    for(int i=0; strsValue != null && i< strsValue.length ; i++){
                        if(strsValue.length ==1){
                            sb.append(DYH).append(escapeQuote(strsValue[i])).append(DYH);
                        } else {
                            if(i==strsValue.length-1){
                                sb.append(DYH).append(escapeQuote(strsValue[i])).append(DYH);
                            } else {
                                sb.append(DYH).append(escapeQuote(strsValue[i])).append(DYH).append(",");
                            }
                        }
                    }
                    strValue = sb.toString();
                }
            } else {
                strValue = getNewString(defaultValue.toString());
            }
         } else {
             strValue = ReportQueryOP.EMPTY;
         }
            
         return strValue;
     }

    /**
     * 取得权限sql
     * <p/>
     * 优先使用sysUserBean中的用户和角色，取不到时从session里取得，再调用过滤方法取得权限。
     *
     */
    private String getPopedomSql(ITableData fZTableData) throws Exception {
        String userid      = "";
        String roleid      = "";
        
        if(sysUserBean != null){
            userid = sysUserBean.getUserId();
            roleid = sysUserBean.getRoleID();
        }
        
        if(StringEx.isEmpty(userid)){
            try {
                userid = ReportSessionUtil.getUserInfoContext().getUserID();
            } catch (Exception ex) {
                Log.logger.error("", ex);
            }
        }
        
        if(StringEx.isEmpty(roleid)){
            try {
                roleid = ReportSessionUtil.getUserInfoContext().getRoleID();
            } catch (Exception ex) {
                Log.logger.error("", ex);
            }
        }
        
        return getDataAuthoritySql(fZTableData, userid, roleid);
    }

    
    /**
     * 取得附加数据权限后的sql
     */
    public String getDataAuthoritySql(ITableData fZTableData,
                                String userid,
                                String roleid) throws Exception {
        KeyValueBean kv = AuthorityFilterOp.getSQLWithDataAuthoritySql(userid, roleid, fZTableData);
        if(fZTableData == null){
            return null;
        }
        
        AuthoritySqlBean sqlBean = new AuthoritySqlBean(fZTableData);
        sqlBean.setAuthorityInfoBean(kv);
        return sqlBean.getNewQuery();
    }

    /**
     *单引号处理
     */
    public static String getNewString(String in) {
        StringBuffer sb = new StringBuffer();
        String[] result = in.split("\\,");
        for (int i = 0; i < result.length; i++) {
            if (i == result.length - 1) {
                sb.append(DYH).append(escapeQuote(result[i])).append(DYH);
            } else {
                sb.append(DYH).append(escapeQuote(result[i])).append(DYH).append(",");
            }
        }

        return sb.toString();
    }

    /**
     * 将值中的单引号转义为两个单引号
     */
    private static String escapeQuote(String value) {
        if (value == null) {
            return null;
        }
        // Doubling a single quote is the standard SQL way to write a quote inside a string
        // literal.
        return StringUtils.replace(value, DYH, DYH + DYH);
    }

    /**
     * SQL语句处理,去掉值为"全部"的参数条件并处理like条件
     * 
     * @return 处理后的SQL
     */
    public String getParameterAllSql(String newSql, boolean needAutoMatch){
        FunctionDAO functionDAO = new FunctionDAO();

        try {
            newSql = functionDAO.subSqlOperator(newSql);
        } catch (Exception e) {
            Log.logger.error("", e);
        }
        
        //去掉值为"全部"的条件
        newSql = this.sourceParameterOP(newSql);
        
        newSql = this.sourceLikeOP(newSql, BLANK, needAutoMatch);
        
        return newSql;
    }
    /**
     * 去掉SQL语句中值为'全部'的and/or条件
     * <li> 正则表达式中的"(?!)":等同于not
     * <li> 若from子句后直接跟and,则将该and替换为where
     * 
     */
    private String sourceParameterOP(String sql){
        // Matches an and/or condition, up to but not across the next " and ", " or " or " where ",
        // that ends in the quoted allValue or that value in brackets. The whole condition text is
        // then replaced with a blank everywhere it appears.
        String regEx = "\\s+(and|or)\\s+([\\s\\S](?!\\s(and|or|where)\\s))*?('" + 
                       ReportQueryOP.allValue +
                       "'|\\('" + ReportQueryOP.allValue + "'\\))";
        Pattern pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher match = pattern.matcher(sql);
        String tempStr;
        
        while (match.find()) {
            tempStr = match.group().trim();
            sql = StringUtils.replace(sql, tempStr, ReportQueryOP.BLANK);
            int be = sql.indexOf(tempStr);
            if(be > 0){
            	StringBuffer buf = new StringBuffer(sql.substring(0, be));
                buf.append(sql.substring(be + tempStr.length(), sql.length()));
                sql = buf.toString();
            }
        }
        
        //from子句后紧跟的and替换为where
        tempStr = "";
        // Removing the first condition after a where-less from list can leave "from emp e  and
        // b=1"; the first such and is turned into where, giving "from emp e  where b=1".
        pattern = Pattern.compile("from\\s+(\\w+\\s+(\\w*\\s*\\,?)?\\s+)+and", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        match = pattern.matcher(sql);
        if (match.find()) {
        	tempStr = match.group();
        	int be = sql.indexOf(tempStr);
        	StringBuffer buf = new StringBuffer(sql.substring(0, be));
        	int index = be + tempStr.length();
        	tempStr = tempStr.substring(0, tempStr.length() - 3) + "where";
        	buf.append(tempStr);
            buf.append(sql.substring(index, sql.length()));
            sql = buf.toString();
        }
        
        return sql;
    }
    
    /**
     * 转换SQL语句中所含的like情况的处理
     * <li> oldsql= "aaa and  like '1'" to 
     * <li> newsql"aaa and  like '%1%'" 
     * 
     */
    private String sourceLikeOP(String oldSql, String likeSize, boolean needAutoMatch){
        // Only values made of word characters or characters in the listed CJK range are matched,
        // so a value that already contains % or other symbols is left alone.
        Pattern pattern = Pattern.compile("\\s*like\\s*'\\s*(\\w*|[\u4e00-\u9fa5]*)\\s*'\\s*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        
    	Matcher matcher = pattern.matcher(oldSql);
        String tempStr;
        
        int beIndex;
        int endIndex;
        int firstSingle;
        int lastSingle;
        String first;
        while (matcher.find()) {
            tempStr = matcher.group().trim();

            // Each rewrite rebuilds the SQL around the first place the matched text appears, and
            // it adds one space after the closing quote.
            beIndex = oldSql.indexOf(tempStr);
            StringBuffer sb = new StringBuffer(oldSql.substring(0, beIndex));
            endIndex = beIndex + tempStr.length();
            //值的左右都加上百分号,自动匹配时左边不加
            firstSingle = tempStr.indexOf("'");
            lastSingle = tempStr.lastIndexOf("'");
            first = tempStr.substring(0, firstSingle + 1);
            sb.append(first);
            // Example: like 'ab' becomes like '%ab%', or like 'ab%' when needAutoMatch is set.
            if(!needAutoMatch){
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
     *判读是否是个简单的明细报表
     * @param inputReport
     * @return boolean
     */
    private boolean isDetailReport(Report inputReport) {
        boolean isSimple = false;
        String reportType = ReportTools.getReportType(inputReport);
        
        if("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)){
            isSimple = true;
        }

        return isSimple;
    }

	public SysUserBean getSysUserBean() {
		return sysUserBean;
	}

	/**
	 * Set this before parseReportSql so the authority filter uses this user and role instead of
	 * the session's.
	 */
	public void setSysUserBean(SysUserBean sysUserBean) {
		this.sysUserBean = sysUserBean;
	}
}
