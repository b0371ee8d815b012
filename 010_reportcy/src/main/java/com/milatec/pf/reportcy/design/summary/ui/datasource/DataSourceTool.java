/*
 * Static helpers for a report designer that read and rewrite the data sources, column relations,
 * parameters, enum sources, dictionaries and column definitions held by an IDataSourceManager and
 * its owning IReportQuerySource. Sources are found by a linear, case-insensitive scan of the
 * manager's array. IDataSource and FZClientTableData are converted both ways: query text and
 * authority settings are copied, and parameters are merged. modifyDataSource runs a fixed pipeline
 * in which getDataSourceCol builds one column map per source, keyed by upper-cased source ID, and
 * modifyRelation and modifyDictionaryAndCol then use that same map to drop relations, dictionary
 * entries and columns that no longer exist. Almost every method catches any exception and rethrows
 * it as a SummaryException whose Chinese message ends with the original exception text.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.util.CheckAuthorityFilter;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDataSourceRelationsImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceManagerImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultParameterImpl;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.IAuthority;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSourceRelations;
import com.milatec.pf.reportcy.summary.object.authority.DefaultAuthorityByPlatform;
import com.milatec.pf.reportcy.summary.object.source.RefSource;
import com.milatec.pf.reportcy.summary.service.reportbusiness.EnginePublicFunctions;
import com.fr.report.parameter.Parameter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * 操作datasourcemanager相关的工具类<br>
 */
public class DataSourceTool {

    /**
     * 判断iDataSourceManager中是否存在和dataSourceName一致的datasource<br>
     * 
     * @param iDataSourceManager datasource的管理器
     * @param dataSourceName 指定的datasource的名称
     * @return 存在则返回true
     * @throws SummaryException
     */
    public static boolean isExistDataSourceName(IDataSourceManager iDataSourceManager,
            String dataSourceName) throws SummaryException {
        // Starts false and stays false unless a match is found, so a missing manager, a missing
        // array or no matching name all give false.
        boolean flag = false;
        try {
            // A null manager is treated as "no such name" rather than as an error.
            if (iDataSourceManager == null) {
                return flag;
            }
            IDataSource[] iDataSources = iDataSourceManager.getDataSourceArray();
            if (iDataSources == null) {
                return flag;
            }
            // Null array entries and entries with a null name are skipped, so they cannot match. A
            // null dataSourceName makes equalsIgnoreCase return false, so the result is false.
            for (int i = 0; i < iDataSources.length; i++) {
                if (iDataSources[i] != null) {
                    String name = iDataSources[i].getDataSourceName();
                    // The match ignores case: with a source named "Sales", the arguments "SALES"
                    // and "sales" both return true.
                    if (name != null && name.equalsIgnoreCase(dataSourceName)) {
                        flag = true;
                        return flag;
                    }
                }
            }
            return flag;
        } catch (Exception e) {
            throw new SummaryException("判断iDataSourceManager中是否存在和dataSourceName一致的datasource时报错，报错信息为："
                    + e.toString());
        }
    }

    /**
     * Removes the source whose ID matches sourceId, found through getDataSourceById. When the
     * manager is null, getDataSourceById returns null and the remove call throws a
     * NullPointerException, which is rethrown as SummaryException. When the ID is not found,
     * remove is called with null.
     */
    public static void deleteDataSource(
            IDataSourceManager iDataSourceManager, String sourceId)throws SummaryException{
        try {
            IDataSource iDataSource = getDataSourceById(iDataSourceManager,sourceId);
            iDataSourceManager.remove(iDataSource);
        } catch (Exception e) {
            throw new SummaryException(
                    "根据sourceid删除IDataSourceManager中对应的datasource时报错，报错信息为："
                            + e.toString());
        }
    }
    
    public static String getDataSourceName(
            IDataSourceManager iDataSourceManager, String sourceId)
            throws SummaryException {
        String dataSourceName = "";
        try {
            // When no source has this ID, iDataSource is null and the next line throws a
            // NullPointerException. The caller therefore gets a SummaryException rather than the
            // empty default.
            IDataSource iDataSource = getDataSourceById(iDataSourceManager,sourceId);
            dataSourceName = iDataSource.getDataSourceName();
            return dataSourceName;
        } catch (Exception e) {
            throw new SummaryException(
                    "根据sourceid从IDataSourceManager中得到对应的datasourceName时报错，报错信息为："
                            + e.toString());
        }
    }
    
    /**
     * Returns the first source whose ID equals sourceId, ignoring case, or null when the manager,
     * its array or a match is missing.
     */
    public static IDataSource getDataSourceById(
            IDataSourceManager iDataSourceManager, String sourceId)
            throws SummaryException {
        IDataSource iDataSource = null;
        try {
            if (iDataSourceManager == null) {
                return null;
            }
            IDataSource[] iDataSources = iDataSourceManager.getDataSourceArray();
            if (iDataSources == null) {
                return null;
            }
            // Unlike isExistDataSourceName, nothing here is null-checked. A null array element or
            // a null source ID throws, and the catch below rethrows it as SummaryException.
            for (int i = 0; i < iDataSources.length; i++) {
                String id = iDataSources[i].getSourceID();
                if (id.equalsIgnoreCase(sourceId)) {
                    iDataSource = iDataSources[i];
                    return iDataSource;
                }
            }
            return iDataSource;
        } catch (Exception e) {
            throw new SummaryException(
                    "根据sourceid从IDataSourceManager中得到对应的datasource时报错，报错信息为："
                            + e.toString());
        }
    }
    
    /**
     * Same scan as getDataSourceById, but it returns the position of the first match instead of
     * the source. For example, IDs ["a", "B"] searched with "b" give 1. The result is null when
     * there is no match or no manager or array.
     */
    public static Integer getArrayIndexById(
            IDataSourceManager iDataSourceManager, String sourceId)
            throws SummaryException {
        Integer index = null;
        try {
            if (iDataSourceManager == null) {
                return null;
            }
            IDataSource[] iDataSources = iDataSourceManager.getDataSourceArray();
            if (iDataSources == null) {
                return null;
            }
            for (int i = 0; i < iDataSources.length; i++) {
                String id = iDataSources[i].getSourceID();
                if (id.equalsIgnoreCase(sourceId)) {
                    // The result is boxed because null is used as the "not found" result.
                    index = new Integer(i);
                    return index;
                }
            }
            return index;
        } catch (Exception e) {
            throw new SummaryException(
                    "根据sourceid从IDataSourceManager中得到对应的数组下标时报错，报错信息为："
                            + e.toString());
        }
    }
    
    /**
     * Copies the map's values into an array in the map's iteration order; the keys are ignored.
     */
    public static ISourceCol[] getOneDataSourceAllCols(Map colNameMap)
            throws SummaryException {
        ISourceCol[] iSourceCols = null;
        try {
            // A null or empty map yields null, not an empty array, so callers must check for null.
            if (colNameMap != null && colNameMap.size() > 0) {
                iSourceCols = new ISourceCol[colNameMap.size()];
                int i = 0;
                for (Iterator it = colNameMap.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // A value that is not an ISourceCol causes a ClassCastException, which is
                    // reported as SummaryException.
                    ISourceCol iSourceCol = (ISourceCol) entry.getValue();
                    iSourceCols[i] = iSourceCol;
                    i++;
                }
            }
            return iSourceCols;
        } catch (Exception e) {
            throw new SummaryException("把map转换为数组时报错，报错信息为："
                    + e.toString());
        }
    }
    
    /**
     * Same map-to-array copy as getOneDataSourceAllCols, here for relation objects: values come
     * out in iteration order, and a null or empty map gives null.
     */
    public static IDataSourceRelations[] getAllDataSourceRelation(
            Map dataSourceRelationMap)throws SummaryException {
        IDataSourceRelations[] iDataSourceRelations = null;
        try {
            if (dataSourceRelationMap != null && dataSourceRelationMap.size() > 0) {
                iDataSourceRelations = new IDataSourceRelations[dataSourceRelationMap
                        .size()];
                int i = 0;
                for (Iterator it = dataSourceRelationMap.entrySet().iterator(); it
                        .hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    IDataSourceRelations iDataSourceRelation = (IDataSourceRelations) entry
                            .getValue();
                    iDataSourceRelations[i] = iDataSourceRelation;
                    i++;
                }
            }
            return iDataSourceRelations;
        } catch (Exception e) {
            throw new SummaryException("将datasourcerelation从map转换为数组时出错，错误信息为："
                    + e.toString());
        }
    }    
    
    /**
     * Pairs the columns of two sources by column ID and records each pair in dataSourceRelationMap
     * under the first source's column key. The two maps are only read for their keys, which are
     * the column IDs of sourceID and of refSourceID. dataSourceRelationMap is both read and
     * updated, so calling this once per source pair builds one relation per shared column that can
     * span many sources.
     */
    public static void getAllDataSourceRelation(Map relationDataSourceMap,
            Map refRelationDataSourceMap, String sourceID,
            String refSourceID, Map dataSourceRelationMap) throws SummaryException {
        try {
            int i = 0;
            // Nested loop over both key sets: every column of the first source is compared against
            // every column of the second source.
            for (Iterator it = relationDataSourceMap.entrySet().iterator(); it
                    .hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                String colID = (String) entry.getKey();
                for (Iterator refIt = refRelationDataSourceMap.entrySet().iterator(); refIt
                        .hasNext();) {
                    Map.Entry refEntry = (Map.Entry) refIt.next();
                    String refColID = (String) refEntry.getKey();
                    // Column IDs are matched ignoring case, but the relation is stored under colID
                    // exactly as spelled in the first map.
                    if (colID.equalsIgnoreCase(refColID)) {
                        // Reference to the matching column in the second source, to be appended to
                        // an existing relation or placed second in a new one.
                        RefSource refSource = new RefSource();
                        refSource.setSourceID(refSourceID);
                        refSource.setSourceColID(refColID);
                        // containsKey is case-sensitive, so an existing relation is reused only if
                        // it was stored under the same spelling of colID.
                        if (dataSourceRelationMap.containsKey(colID)) {
                            IDataSourceRelations iDataSourceRelation = (IDataSourceRelations) dataSourceRelationMap
                                    .get(colID);
                            RefSource[] refSources = iDataSourceRelation
                                    .getRefSourceArray();
                            // When refSourceID is already listed in this relation, per
                            // EnginePublicFunctions.isListedSource, the pair is skipped, so
                            // repeated calls do not add duplicate references.
                            if (EnginePublicFunctions.isListedSource(refSources, refSourceID)) {
                                continue;
                            }
                            // Grows the reference array by one by copying. This needs the existing
                            // relation's reference array to be non-null.
                            RefSource[] newRefSources = new RefSource[refSources.length+1];
                            for(int m=0;m<refSources.length;m++){
                                newRefSources[m] = refSources[m];
                            }
                            newRefSources[refSources.length] = refSource;
                            iDataSourceRelation.setRefSourceArray(newRefSources);                       
                            dataSourceRelationMap
                                    .put(colID, iDataSourceRelation);
                        } else {
                            // A first match creates a relation whose ID and name are both the
                            // column ID. Example: S1 has ID and NAME, and S2 has id. This yields
                            // key "ID" with references [S1.ID, S2.id]. A later call with S3 that
                            // also has ID appends S3.ID as a third reference.
                            DefaultDataSourceRelationsImpl defaultDataSourceRelationsImpl = new DefaultDataSourceRelationsImpl();
                            defaultDataSourceRelationsImpl.setRelationsID(colID);
                            defaultDataSourceRelationsImpl.setRelationsName(colID);
                            // The first reference points back to the source column in sourceID,
                            // and the second to the matched column in refSourceID.
                            RefSource[] refSources = new RefSource[2];
                            RefSource relationRefsource = new RefSource();
                            relationRefsource.setSourceColID(colID);
                            relationRefsource.setSourceID(sourceID);
                            refSources[0] = relationRefsource;
                            refSources[1] = refSource;
                            defaultDataSourceRelationsImpl
                                    .setRefSourceArray(refSources);
                            dataSourceRelationMap.put(colID,
                                    defaultDataSourceRelationsImpl);
                        }
                    }
                }
                i++;
            }
        } catch (Exception e) {
            throw new SummaryException("两个数据源表同名字段对应时报错，错误信息为："
                    + e.toString());
        }
    }

    /***************************************************************************
     * 功 能：取得可执行的sql
     * 
     * 参 数：IDataSource iDataSource 数据源 IParameter[] 参数类数组（可以为空）
     * 
     * return：String 返回可执行的sql
     **************************************************************************/
    public static String dataSourceGetNewQuery(IDataSource iDataSource,
            IParameter[] iParameters) throws SummaryException {
        // Defaults to an empty string, which is returned when iDataSource is null.
        String newQuery = "";
        try {
            ITableData tableData = new FZClientTableData();
            // Without parameters the stored source text is returned as is. With parameters, the
            // text comes from the table data's getNewQuery. The parameter array only chooses the
            // branch and is not handed to the table data here.
            if (iParameters == null || iParameters.length == 0) {
                if (iDataSource != null) {
                    newQuery = iDataSource.getSource();
                }
            } else if (iDataSource != null) {
                tableData = convertDataSourceToTableData(iDataSource);
                newQuery = tableData.getNewQuery();
            }
            return newQuery;
        } catch (Exception e) {
            throw new SummaryException("取得可执行的sql报错，错误信息为："
                    + e.toString());
        }
    }

    /***************************************************************************
     * 功 能：取得可使用的参数对象集合
     * 
     * 参 数：IDataSource iDataSource 数据源 IParameter[] 参数类数组（可以为空）
     * 
     * return：Vector 可使用的parameter集合
     **************************************************************************/
    public static Vector getNewQueryParameter(IDataSource iDataSource,
            IParameter[] iParameters) throws SummaryException {
        // Returns an empty Vector, not null, when there are no parameters or no source.
        Vector vec = new Vector();
        try {
            ITableData tableData = new FZClientTableData();
            if (iParameters != null && iParameters.length > 0
                    && iDataSource != null) {
                // The parameters must be set on the table data before getNewQueryParameters is
                // read, because that call works from the table data's own parameter list.
                tableData = convertDataSourceToTableData(iDataSource);
                tableData.setParameters(iParameters);
                // convertDataSourceToTableData builds an FZClientTableData, so this cast branch is
                // taken whenever that conversion succeeds.
                if (tableData instanceof FZClientTableData) {
                    FZClientTableData temp = (FZClientTableData) tableData;
                    vec = temp.getNewQueryParameters();
                }
            }
            return vec;
        } catch (Exception e) {
            throw new SummaryException("取得source中使用的参数集合报错，错误信息为："
                    + e);
        }
    }

    /***************************************************************************
     * 功 能：把一个datasource转换为一个tabledata
     * 
     * 参 数：IDataSource iDataSource 数据源
     * 
     * return：ITableData 返回tableData
     **************************************************************************/
    public static ITableData convertDataSourceToTableData(IDataSource iDataSource)
            throws SummaryException {
        // A null source yields a fresh FZClientTableData with no query or authority copied,
        // instead of null.
        ITableData tableData = new FZClientTableData();
        try {
            if (iDataSource == null) {
                return tableData;
            }
            if (iDataSource == null) {
                return tableData;
            }
            // Table data type 0 is set on every converted source.
            tableData.setType(0);
            IAuthority iAuthority = iDataSource.getAuthority();
            // Authority settings are copied only when the source has an authority object;
            // otherwise the table data keeps its defaults.
            if (iAuthority != null) {
                tableData.setAuthorityAbleArray(iAuthority
                        .getAuthorityAbleArray());
                tableData.setAuthorityType(iAuthority.getAuthorityType());
            }
            String query = "";
            query = iDataSource.getSource();
            // A null source text is stored as an empty query, so later code such as checkTableData
            // reads an empty string rather than null.
            if (query == null) {
                query = "";
            }
            tableData.setQuery(query);
            return tableData;
        } catch (Exception e) {
            throw new SummaryException("把datasource转换为tabledata时报错，错误信息为："
                    + e.toString());
        }
    }

    /***************************************************************************
     * 功 能：取出tableData的各个参数，对各个参数有效性的校验
     * 
     * 参 数：ITableData tableData 新的数据源
     * 
     * 若校验出错，则抛出SummaryException
     **************************************************************************/
    public static void checkTableData(ITableData tableData)
            throws SummaryException {
        // The checks run in a fixed order: full-width spaces, parameter names, authority filter,
        // empty SQL, and finally a parse of the expanded SQL. The first failure stops the method.
        try {
            // The only ITableData value that fails this instanceof test is null, so a null
            // argument passes without any check.
            if (tableData instanceof ITableData) {
                ITableData client = tableData;
                String sql = StringEx.sNull(client.getQuery()).toLowerCase();
                // 如果sql中“and”、“or”前有中文的空格字符，则提示修改
                boolean containsAnd = StringUtils.contains(sql,"\u3000and");
                boolean containsOr = StringUtils.contains(sql, "\u3000or");
                if (containsAnd || containsOr) {
                    // When both keywords follow an ideographic space, only "and" is named in the
                    // message.
                    String txt = containsAnd ? "\"and\"前" : (containsOr
                            ? "\"or\"前"
                            : "");
                    throw new SummaryException("对不起,sql中" + txt + "," + "包含中文的空格字符\"\u3000\",请修改.");
                }
                // Each parameter name is trimmed first, so a name made only of spaces counts as
                // empty.
                Parameter[] pA = client.getParameters();
                if (pA != null) {
                    for (int i = 0; i < pA.length; i++) {
                        String name = StringEx.sNullTrim(pA[i].getName());
                        if (StringEx.isEmpty(name)) {
                            throw new SummaryException("参数的名称不允许为空!");
                        } else {
                            // A single "$" prefix is allowed, but "$$name" is rejected.
                            if (name.startsWith("$$")) {
                                StringBuffer str = new StringBuffer(128);
                                str
                                    .append("对不起,参数名称").append("\"").append(
                                            name);
                                str
                                    .append(
                                        "\"不允许用多个\"$\"做前缀,只允许一个前缀用来对系统变量的引用.");
                                throw new SummaryException("参数校验出错，"
                                    + str.toString());
                            }
                        }
                    }
                }
                int auType = client.getAuthorityType();
                // A non-zero authority type turns on the authority filter, which
                // CheckAuthorityFilter validates against this table data. Its own check exception
                // is rewrapped with an authority-specific message.
                if (auType != 0) {
                    CheckAuthorityFilter check = new CheckAuthorityFilter();
                    try {
                        check.checkValid(client);
                    } catch (ReportCheckValidException ex) {
                        throw new SummaryException("权限校验出错，"+ex.toString());
                    }

                }
                // The empty-SQL check comes after the parameter and authority checks, so an empty
                // query with a bad parameter name reports the parameter error first.
                if (sql == null || sql.length() <= 0) {
                    throw new SummaryException("数据源不能为空");
                }
                // The SQL is expanded with its parameters and passed to getTableColMap only for
                // its side effect: if the column lookup fails, the exception rejects the query.
                String newSql = client.getNewQuery();
                FunctionOpFactory.getOP().getTableColMap(newSql);
            }
        } catch (Exception e) {
            // This catch also catches the SummaryExceptions thrown above, so callers receive them
            // wrapped once more inside the generic SQL check message.
            throw new SummaryException("校验sql语句出错，错误信息："+ e);
        }
    }

    /***************************************************************************
     * 功 能：把tableData的权限、sql写入数据源，并把tableData中的参数合并到参数类数组中
     * 
     * 参 数：ITableData iTableData 新的数据源 IDataSource iDataSource 被写入的数据源
     * IParameter[] iParameters 原有的参数类数组（可以为空）
     * 
     * return：IParameter[] 合并后的参数类数组
     **************************************************************************/
    public static IParameter[] convertTableDataToDataSource(ITableData iTableData,      
            IDataSource iDataSource, IParameter[] iParameters)throws SummaryException{
        // Writes the table data's authority, query and source type into iDataSource, then merges
        // the table data's parameters into iParameters. It returns the merged array, or
        // iParameters unchanged when the table data has no parameter array. It returns null when
        // either main argument is null or when the merge ends up empty.
        IParameter[] newIParameters = null;
        Vector vecNewParameters = new Vector();
        boolean isAuthorityFilter = false;
        try {            
            if (iTableData != null && iDataSource != null) {                
                int auType = iTableData.getAuthorityType();
                // The authority filter flag is true exactly when the authority type is non-zero,
                // matching the test in checkTableData.
                if (auType != 0)
                    isAuthorityFilter = true;
                iDataSource.setAuthorityFilter(isAuthorityFilter);
                // A new authority object replaces whatever the source had; it is not updated in
                // place.
                IAuthority iAuthority = new DefaultAuthorityByPlatform();
                iAuthority.setAuthorityType(auType);
                iAuthority.setName("权限校验名称");
                iAuthority.setAuthorityAbleArray(iTableData
                        .getAuthorityAbleArray());
                iDataSource.setAuthority(iAuthority);
                iDataSource.setSource(iTableData.getQuery());
                // Source type 2 marks the source as coming from this table data conversion.
                iDataSource.setSourceType(2);                
                Parameter[] pA = iTableData.getParameters();
                if (pA != null) {
                    int iParametersNum = 0;
                    if (iParameters != null) {
                        iParametersNum = iParameters.length;
                    }
                    // Existing parameters keep their original order at the front of the result.
                    // The same objects are reused, so later updates change the caller's IParameter
                    // instances.
                    for (int j = 0; j < iParametersNum; j++) {
                        vecNewParameters.add(iParameters[j]);
                    }
                    for (int i = 0; i < pA.length; i++) {
                        StringEx.sNullTrim((pA[i]).getName());
                        Parameter parameter = pA[i];
                        if (parameter != null) {
                            // Existence is checked against the original array, not the growing
                            // vector. Two table parameters with the same name that are both
                            // missing from iParameters are therefore both appended.
                            boolean flag = isExistIParameters(
                                    parameter, iParameters);
                            if (!flag) {
                                // A new parameter uses its SQL name as its display name, takes the
                                // value and type from the table data, and gets csly 0.
                                IParameter newIParameter = new DefaultParameterImpl();
                                newIParameter.setName(parameter.getName());
                                newIParameter.setValue(parameter.getValue());
                                newIParameter.setChName(parameter.getName());
                                newIParameter.setType(parameter.getType());
                                newIParameter.setCsly(0);
                                vecNewParameters.add(newIParameter);
                            } else {
                                // For a known name, the matching vector entry takes the table
                                // parameter's value and type. isExistIParameters has already set
                                // its csly to 0. Example: existing [A] with table parameters [a,
                                // B] gives [A with a's value and type, B].
                                getIParameter(parameter, vecNewParameters);
                            }
                        }
                    }
                    // An empty merge leaves the result null instead of an empty array.
                    if (vecNewParameters.size() > 0) {
                        newIParameters = new IParameter[vecNewParameters.size()];
                        for (int m = 0; m < vecNewParameters.size(); m++) {
                            newIParameters[m] = (IParameter) vecNewParameters
                                    .get(m);
                        }
                    }
                } else {
                    newIParameters = iParameters;
                }
            }
        } catch (Exception e) {
            throw new SummaryException(
                    "把tabledata转换为Idatasource时报错，错误信息为：" + e.toString());
        }
        return newIParameters;
    }
    
    /**
     * Trimmed, case-insensitive name lookup. It also sets csly to 0 on the first match, so this
     * check changes the matched parameter. Entries with a null name, or a null oldParameter name,
     * throw and are rethrown as SummaryException.
     */
    public static boolean isExistIParameters(Parameter oldParameter,
            IParameter[] iParameters)throws SummaryException {
        boolean flag = false;
        try {
            if (iParameters != null) {
                for (int j = 0; j < iParameters.length; j++) {
                    IParameter iParameter = iParameters[j];
                    if (iParameter != null
                            && iParameter.getName().trim()
                                    .equalsIgnoreCase(oldParameter.getName().trim())) {
                        iParameter.setCsly(0);
                        flag = true;
                        return flag;
                    }
                }
            }
            return flag;
        } catch (Exception e) {
            throw new SummaryException("判断查询条件parameter是否已经存在iParameters中时报错，错误信息为："
                            + e.toString());
        }
    }
    
    /**
     * Finds the first vector entry whose trimmed name matches oldParameter's name, ignoring case.
     * It sets that entry's csly to 0 and copies in oldParameter's value and type. When no entry
     * matches, nothing changes.
     */
    public static void getIParameter(Parameter oldParameter,
            Vector vecNewParameters) throws SummaryException {
        try {
            for (int j = 0; j < vecNewParameters.size(); j++) {
                IParameter iParameter = (IParameter) vecNewParameters.get(j);
                if (iParameter != null
                        && iParameter.getName().trim().equalsIgnoreCase(
                                oldParameter.getName().trim())) {                    
                    ((IParameter) vecNewParameters.get(j)).setCsly(0);              
                    ((IParameter) vecNewParameters.get(j)).setValue(oldParameter.getValue());
                    ((IParameter) vecNewParameters.get(j)).setType(oldParameter.getType());
                    return;
                }
            }
        } catch (Exception e) {
            throw new SummaryException("把vecNewParameters中的oldParameter的参数类型设置为sql参数时报错，错误信息为："
                    + e);
        }
    }  
    
    /**
     * Same trimmed, case-insensitive name lookup as the array overload, but read-only: no csly is
     * changed.
     */
    public static boolean isExistIParameters(Parameter oldParameter,
            Vector iParameters) throws SummaryException {
        boolean flag = false;
        try {
            if (iParameters != null) {
                for (int j = 0; j < iParameters.size(); j++) {
                    IParameter iParameter = (IParameter) iParameters.get(j);
                    if (iParameter != null
                            && iParameter.getName().trim().equalsIgnoreCase(
                                    oldParameter.getName().trim())) {
                        flag = true;
                        return flag;
                    }
                }
            }
            return flag;
        } catch (Exception e) {
            throw new SummaryException("判断查询条件parameter是否已经存在iParameters中时报错，错误信息为："
                    + e.toString());
        }
    }

    /**
     * Copies the vector into an ISourceCol array in order. A null or empty vector yields null, and
     * a non-ISourceCol element fails the cast and is reported as SummaryException.
     */
    public static ISourceCol[] getISourceCols(Vector vecColArray) throws SummaryException {
        ISourceCol[] colArray = null;
        try {
            if (vecColArray != null && vecColArray.size() > 0) {
                colArray = new ISourceCol[vecColArray.size()];
                for (int i = 0; i < vecColArray.size(); i++) {
                    colArray[i] = (ISourceCol) vecColArray.get(i);
                }
            }
            return colArray;
        } catch (Exception e) {
            throw new SummaryException("把vecColArray转换为数组时报错，报错信息为："
                    + e.toString());
        }
    }
    
    public static void addIEnumSource(IEnumSourceManager iEnumSourceManager,
            IEnumSource publicIEnumSource) throws SummaryException {
        try {
            boolean flag = false;
            if(iEnumSourceManager == null){
                iEnumSourceManager = new DefaultEnumSourceManagerImpl();
            }else{
                // Duplicates are detected by enum ID, ignoring case, through isExistEnumSource. An
                // existing ID leaves the manager unchanged.
                flag = isExistEnumSource(iEnumSourceManager,publicIEnumSource);
            }
            if(!flag){
                IEnumSource[] enumSourceArray = iEnumSourceManager.getEnumSourceArray();
                IEnumSource[] newEnumSourceArray = null;
                // A manager with no array yet gets a one-element array. Otherwise the array is
                // copied and publicIEnumSource is appended at the end.
                if(enumSourceArray == null){
                    newEnumSourceArray = new IEnumSource[1];
                    newEnumSourceArray[0] = publicIEnumSource;
                }else{
                    newEnumSourceArray = new IEnumSource[enumSourceArray.length + 1];
                    for (int i = 0; i < enumSourceArray.length; i++) {
                        newEnumSourceArray[i] = enumSourceArray[i];
                    }
                    newEnumSourceArray[enumSourceArray.length] = publicIEnumSource;
                }
                iEnumSourceManager.setEnumSourceArray(newEnumSourceArray);
            }            
        } catch (Exception e) {
            throw new SummaryException("向iEnumSourceManager中添加一个publicIEnumSource报错，报错信息为："
                    + e.toString());
        }
    }    
    
    /**
     * 判断iEnumSourceManager中是否存在publicIEnumSource此枚举源<br>
     * 
     * @param iEnumSourceManager
     *            枚举源的管理器
     * @param publicIEnumSource
     *            指定的枚举源
     * @return 存在则返回true
     * @throws SummaryException
     */
    public static boolean isExistEnumSource(
            IEnumSourceManager iEnumSourceManager, IEnumSource publicIEnumSource)
            throws SummaryException {
        // Compares enum IDs ignoring case and returns true on the first match. A null manager or a
        // null array gives false. A null array entry or a null ID throws and is rethrown as
        // SummaryException.
        boolean flag = false;
        try {
            if (iEnumSourceManager == null) {
                flag = false;
            } else {
                IEnumSource[] enumSourceArray = iEnumSourceManager
                        .getEnumSourceArray();
                if (enumSourceArray != null) {
                    for (int i = 0; i < enumSourceArray.length; i++) {
                        IEnumSource iEnumSource = enumSourceArray[i];
                        if (iEnumSource.getEnumID().equalsIgnoreCase(
                                publicIEnumSource.getEnumID())) {
                            flag = true;
                            return flag;
                        }
                    }
                } else {
                    flag = false;
                }
            }
            return flag;
        } catch (Exception e) {
            throw new SummaryException("判断iEnumSourceManager中是否存在publicIEnumSource枚举源时报错，报错信息为："+ e.toString());
        }
    }

    /**
     * Picks the value that stands for the selected tree node. A node whose parent value is null,
     * empty or the root label "数据源管理" yields its own value. Any deeper node yields its parent's
     * value.
     */
    public static String getSelectTableValue(MyTree dbTree)throws SummaryException {
        String value = "";
        try {
            value = dbTree.getValue();            
            // The root label is compared ignoring case. A null dbTree throws and is reported as
            // SummaryException.
            if(dbTree.getParentValue() == null || dbTree.getParentValue().equalsIgnoreCase("") || dbTree.getParentValue().equalsIgnoreCase("数据源管理"))
            {
                value = dbTree.getValue();
            }else{
                value = dbTree.getParentValue();
            }                      
            return value;
        } catch (Exception e) {
            throw new SummaryException(
                "从树中得到当前所选的节点的value时报错，错误信息为："+ e);
        }
    }

    /**
     * 按各数据源最新的sql取出列，删除已不存在的字段对应的关联关系、数据字典和字段属性
     * @param iReportQuerySource
     * @throws SummaryException
     */
    public static void modifyDataSource(IReportQuerySource iReportQuerySource) throws SummaryException {
        // A null query source or a null manager leaves everything untouched.
        try {
            if(iReportQuerySource == null)
                return;
            IDataSourceManager iDataSourceManager = iReportQuerySource.getDataSourceManager();
            if(iDataSourceManager == null)
                return;
            IDataSource[] iDataSources = iDataSourceManager.getDataSourceArray();
            if(iDataSources == null || iDataSources.length == 0){
                // With no sources, all relations are cleared, because a relation can only
                // reference existing sources.
                iDataSourceManager.setDataSourceRelationsArray(null);//当前数据源为空的情况下，对应的数据源关联关系不可能存在；
                return;
            }        
            IParameter[] iParameters = iReportQuerySource.getParameterArray();
            IDataSourceRelations[] iDataSourceRelations = iDataSourceManager.getDataSourceRelationsArray();
            // The column map is built once and shared by both pruning steps, so relations,
            // dictionaries and columns are all checked against the same column set.
            Map colsMap = getDataSourceCol(iDataSources,iParameters);
            
            IDataSourceRelations[] newIDataSourceRelations = modifyRelation(colsMap,iDataSourceRelations);
            // The pruned relation array replaces the old one; it is null when no relation
            // survives.
            iDataSourceManager.setDataSourceRelationsArray(newIDataSourceRelations);
            modifyDictionaryAndCol(colsMap,iDataSources);
        } catch (Exception e) {
            throw new SummaryException("修正datasource，包括数据字典、字段属性、关联关系时报错，错误信息为："+e);
        }
    }
    
    /**
     * 每个数据源根据最新的sql，取它所在的列；
     * @param iDataSources
     * @param iParameters
     * @return 以大写的sourceID为键、该数据源的列集合为值的map
     */
    public static Map getDataSourceCol(IDataSource[] iDataSources,IParameter[] iParameters)throws SummaryException{
        // A LinkedHashMap keeps the sources in array order. Each key is the source ID upper-cased,
        // and each value is the column map for that source's executable SQL.
        Map colsMap = new LinkedHashMap();
        try {
            if(iDataSources == null)
                return colsMap;
            for(int i =0 ;i<iDataSources.length;i++){
                IDataSource iDataSource = iDataSources[i];
                if(iDataSource == null)
                    continue;
                Map dataSourceAllColsMap = new LinkedHashMap();
                // The SQL is expanded with the report parameters first, so the columns reflect the
                // query as it runs, not the raw source text.
                String sql = dataSourceGetNewQuery(iDataSource,iParameters);                
                dataSourceAllColsMap = FunctionOpFactory.getOP().getTableColMap(sql);
                // Keys are upper-cased so that lookups in modifyRelation and
                // modifyDictionaryAndCol can upper-case their IDs and still match. Two sources
                // whose IDs differ only in case share one entry, and the later one wins.
                colsMap.put(iDataSource.getSourceID().toUpperCase(),dataSourceAllColsMap);
            }
            return colsMap;
        } catch (Exception e) {
            throw new SummaryException("取每个数据源对应的列字段时报错，错误信息为："+e);
        }              
    }
    
    /**
     * 【刷新影响关联关系dataSourceRelation】遍历所有的dataSourceRelation，
     * 判断是否存在该datasource，并且判断该datasource中是否存在该column，如果不存在，这个对应的关系全部删除；
     * @param colsMap
     * @param iDataSourceRelations
     * @return 保留下来的关联关系
     */
    public static IDataSourceRelations[] modifyRelation(Map colsMap,IDataSourceRelations[] iDataSourceRelations)throws SummaryException{
        //需要留下来的关联关系
        IDataSourceRelations[] newIDataSourceRelations = null;
        // Collects the relations that survive the check, in their original order.
        Vector vec = new Vector();
        try {
            boolean flag = false;
            if(iDataSourceRelations == null)
                return null;
            for(int i =0 ;i<iDataSourceRelations.length;i++){
                IDataSourceRelations iDataSourceRelation = iDataSourceRelations[i];
                if(iDataSourceRelation != null){
                    flag = false;
                    RefSource[] refSources = iDataSourceRelation.getRefSourceArray();
                    if(refSources != null){
                        // A relation is dropped as soon as any one reference fails: its source is
                        // missing from colsMap, maps to null, or lacks the upper-cased column ID.
                        // Example: references [S1.ID, S2.ID] with colsMap {S1: {ID}, S2: {CODE}}
                        // are dropped because S2 has no ID.
                        for(int j=0;j<refSources.length;j++){
                            RefSource refSource = refSources[j];
                            String sourceId = refSource.getSourceID();
                            if(!colsMap.containsKey(sourceId.toUpperCase())){
                                flag = true;
                                break;
                            }else{
                                Map dataSourceAllColsMap = (LinkedHashMap)colsMap.get(sourceId.toUpperCase());
                                if(dataSourceAllColsMap == null){
                                    flag = true;
                                    break;
                                }else if(!dataSourceAllColsMap.containsKey(refSource.getSourceColID().toUpperCase())){
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    }                     
                }
                // Dropped relations are also set to null in the caller's input array, so that
                // array is changed as well as the returned one.
                if(flag)//不存在的关系，舍去
                    iDataSourceRelations[i] = null;                
                else//存在，保留
                    vec.add(iDataSourceRelations[i]);
            }
            // When nothing survives, the result is null rather than an empty array, and
            // modifyDataSource stores that null.
            if(vec.size() > 0){
                newIDataSourceRelations = new IDataSourceRelations[vec.size()];
                for (int j = 0; j < vec.size(); j++) {
                    IDataSourceRelations newIDataSourceRelation = (IDataSourceRelations) vec
                            .get(j);
                    newIDataSourceRelations[j] = newIDataSourceRelation;
                } 
            }            
            return newIDataSourceRelations;
        } catch (Exception e) {
            throw new SummaryException("修正relation关联关系时报错，错误信息为："+e);
        }                       
    }
    
    /**
     * 【删除不存在的列】遍历每个数据源的字段属性，判断
     * colsMap中该datasource是否存在该column，如果不存在，删除它；
     * 【刷新字典】遍历每个数据源的字典，判断该字典存放的key在
     * colsMap中对应列是否存在，否则删除这个字典项；
     *  
     * @param colsMap
     * @param iDataSources
     * @throws SummaryException
     */
    public static void modifyDictionaryAndCol(Map colsMap,IDataSource[] iDataSources)throws SummaryException{
       try { 
        Map dataSourceAllColsMap = null;
        // Each source's own column map is looked up by upper-cased source ID. Its dictionary is
        // pruned in place, and its column array is replaced by the filtered copy from
        // modifyISourceCols.
        for(int i =0 ;i<iDataSources.length;i++){
            IDataSource iDataSource = iDataSources[i];
            if(iDataSource == null)
                continue;
            if(colsMap.containsKey(iDataSource.getSourceID().toUpperCase())){
                dataSourceAllColsMap = (LinkedHashMap)colsMap.get(iDataSource.getSourceID().toUpperCase());
            }
            IDictionary iDictionary = iDataSource.getDictionary();
            modifyIDictionary(dataSourceAllColsMap,iDictionary);
            ISourceCol[] iSourceCols = iDataSource.getColArray();
            ISourceCol[] newISourceCols = modifyISourceCols(dataSourceAllColsMap,iSourceCols);
            iDataSource.setColArray(newISourceCols); 
        }          
       } catch (Exception e) {
           throw new SummaryException("修正Dictionary和Col，包括数据字典、字段属性时报错，错误信息为："+e);
       }
       
    }
    
    /**
     * Removes dictionary entries whose key, upper-cased, is not a column of the source. A null
     * dictionary returns at once, and a null column map removes nothing.
     */
    public static void modifyIDictionary(Map dataSourceAllColsMap,IDictionary iDictionary)throws SummaryException{
        try {
            if (iDictionary == null) 
                    return;
            if(dataSourceAllColsMap != null){                                        
                Map map = iDictionary.getDictionary();
                if (map != null && map.size() > 0) {
                    // Entries are removed through the iterator, which avoids a
                    // ConcurrentModificationException while walking the map.
                    for (Iterator it = map.entrySet().iterator(); it
                            .hasNext();) {
                        Map.Entry entry = (Map.Entry) it.next();
                        String code = (String) entry.getKey();
                        if (!dataSourceAllColsMap
                                .containsKey(code.toUpperCase()))
                            it.remove();
                    }
                }  
                return;
            }
        } catch (Exception e) {
            throw new SummaryException("修正Dictionary时报错，错误信息为："+e);
        }                  
        iDictionary = null;        
    }
    
    /**
     * Keeps only the columns whose upper-cased source column ID is a key in the column map. Null
     * entries are dropped, and the original order is kept.
     */
    public static ISourceCol[] modifyISourceCols(Map dataSourceAllColsMap,ISourceCol[] iSourceCols)throws SummaryException{
       ISourceCol[] newISourceCols = null;
       try {
           // A source with no column array keeps none; null is returned before the map is
           // consulted.
           if (iSourceCols == null)
               return null;        
           if(dataSourceAllColsMap != null){
               Vector vec = new Vector();
               for(int i=0;i<iSourceCols.length;i++){
                   ISourceCol iSourceCol = iSourceCols[i];
                   if (iSourceCol != null) {
                       if (!dataSourceAllColsMap
                               .containsKey(iSourceCol.getSourceColID()
                                       .toUpperCase())) {
                           iSourceCol = null;
                       }else{
                           vec.add(iSourceCol);
                       }
                   }
               }
               // If no column survives, the result is null, not an empty array.
               if(vec.size() > 0){
                   newISourceCols = new ISourceCol[vec.size()];
                   for (int j = 0; j < vec.size(); j++) {
                       ISourceCol newISourceCol = (ISourceCol) vec
                               .get(j);
                       newISourceCols[j] = newISourceCol;
                   }
               }
               return newISourceCols;
           }
       } catch (Exception e) {
           throw new SummaryException("修正Col时报错，错误信息为："+e);
       }        
       iSourceCols = null;
       // Reached when dataSourceAllColsMap is null; the result is then null, and
       // modifyDictionaryAndCol stores it as the source's column array.
       return null;
    }
}
