/*
 * Describes one unit report as an SQLTable data source. Query columns and parameter beans are kept
 * alongside upper-cased name lists, and the two lists are merged into one column list that the
 * table reports through its count and name methods. The merged list is built lazily and rebuilt
 * after setColumnNames or setParameterBeans clear the isGeneranalAllNameList flag. Relations to
 * other tables are grouped per upper-cased column name in relationMap. Equality is decided only by
 * report id and report name.
 */
package com.milatec.pf.reportcy.common.gui.uibean;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.source.sql.Relation;
import com.fr.data.source.sql.SQLTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 集团报表的数据参数
 */
public class FZGroupReportDataParams extends SQLTable {

	private static final long serialVersionUID = -858420839686554992L;

	private SelectionColumn[] columnNames;	// 查询列名
	
	private IParameter[] parameterBeans;	// 参数对象列表

	private String reportID;				// 单位报表id

	private String reportName;				// 单位报表名称

	private List columnNameList;			// 查询列名列表
    
    private List parameterNameList;			// 参数名称列表
    
    private List allNameList;				// 把查询列表内容和参数列表的内容作为最终的列
    
    private boolean sourceOrTarget = false;// true 是为目标语句资料集，false 是数据集

    private Map relationMap;				// 列名到关联列表的映射
    
    /**
	 * 指定名称的构造函数
	 * 
	 * @param name
	 *            名称
	 */
    public FZGroupReportDataParams(String name) {        
    	super(name);
        // Starts empty in both constructors, so addRelation and the relation lookups never meet a
        // null map.
        relationMap = new HashMap();
    }

    /**
	 * 指定名称和类型的构造函数
	 *  
	 */
    public FZGroupReportDataParams(String name, String type) {
    	super(name, type);
        relationMap = new HashMap();
    }

    /**
     * 返回列名
     * 
     * @return 列名
     */
    public SelectionColumn[] getColumnNames() {
        return columnNames;
    }
    
    public void setColumnNames(SelectionColumn[] columnNames){
    	this.columnNames = columnNames;
        // Names are upper-cased so that containsColumnName and isIncludedParasNameOfColumnNames
        // match regardless of case; a null array leaves an empty list rather than null.
        if (columnNames != null) {
        	int size = columnNames.length;

        	columnNameList = new ArrayList(size);
            for (int i = 0; i < size; i++) {
            	String columnName = StringEx.sNull(columnNames[i].getName()).toUpperCase();
            	columnNameList.add(columnName);
            }
        } else {
        	columnNameList = new ArrayList();
        }
        // Marks the merged list stale, so the next getAllNameList picks up the new columns.
        isGeneranalAllNameList = false;
    }

    public IParameter[] getParameterBeans(){
    	return this.parameterBeans;
    }
    public void setParameterBeans(IParameter[] parameterBeans){
    	this.parameterBeans = parameterBeans;
    	if (parameterBeans != null) {
    		int size = parameterBeans.length;
        	parameterNameList = new ArrayList(size);
            for (int i = 0; i < size; i++) {
            	String paramName = StringEx.sNull(parameterBeans[i].getName()).toUpperCase();
            	parameterNameList.add(paramName);
            }
        } else {
        	parameterNameList = new ArrayList();
        }
        // Same invalidation as in setColumnNames, here for the parameter names.
        isGeneranalAllNameList = false;
    }
    
    /**
     * 返回单位报表id
     * 
     * @return 单位报表id
     */
	public String getReportID() {
		return reportID;
	}

	/**
	 * 设置单位报表id
	 * 
	 * @param reportID
	 *            单位报表id
	 */
	public void setReportID(String reportID) {
		this.reportID = reportID;
		// The report id doubles as the SQLTable name.
		setName(reportID);
	}

	/**
	 * 返回单位报表名称
	 * 
	 * @return 单位报表名称
	 */
	public String getReportName() {
		return reportName;
	}

	/**
	 * 设置单位报表名称
	 * 
	 * @param reportName
	 *            单位报表名称
	 */
	public void setReportName(String reportName) {
		this.reportName = reportName;
		// The report name becomes both the alias and the display name of the table.
		setAlias(reportName);
		setDisplayName(reportName);
	}
	
	/**
	 * 添加指定列的关联
	 * 
	 * @param columnName
	 *            列名
	 * @param relation
	 *            关联
	 */
	public void addRelation(String columnName, Relation relation) {
		// The key is upper-cased so lookups ignore case. A relation already listed for the column
		// is not added twice, as judged by contains and therefore by Relation.equals.
		String tmp = StringEx.sNull(columnName).toUpperCase();
		List relationList = (List)relationMap.get(tmp);
		if (relationList == null){
			relationMap.put(tmp, relationList = new ArrayList());
		}
		if (!relationList.contains(relation)){
			relationList.add(relation);
		}
	}

	/**
	 * 移除指定列的关联
	 * 
	 * @param columnName
	 *            列名
	 * @param relation
	 *            关联
	 */
	public void removeRelation(String columnName, Relation relation) {
		String tmp = StringEx.sNull(columnName).toUpperCase();
		List relationList = (List)relationMap.get(tmp);
		if (relationList != null){
			relationList.remove(relation);
			// A column whose last relation is removed loses its map entry, so relationIterator
			// lists only columns that still have relations.
			if (relationList.size() == 0){
				relationMap.remove(tmp);
			}
		}
	}
	
	public void removeRelationToTable(SQLTable table){
		// Walks every merged name, including parameter names, because the count comes from the
		// merged list. getRelations returns a fresh array, so calling removeRelation inside the
		// loop does not disturb the iteration.
		int columnNameCount = getColumnNameCount();
		for (int i=0; i<columnNameCount; i++){
			Relation[] tc = getRelations(getColumnName(i));
			if (tc != null){
				for (int j=0; j<tc.length; j++){
					SQLTable sqlt = tc[j].getSQLTable();
					if (sqlt.equals(table)){
						removeRelation(getColumnName(i),tc[j]);
					}
				}
			}
		}
	}
	
	/**
	 * Flattens every per-column list into one array in map iteration order; a relation attached to
	 * two columns appears twice.
	 */
	public Relation[] getRelations(){
		Iterator keySetIterator = relationMap.keySet().iterator();	
		List relationList = new ArrayList();
		while (keySetIterator.hasNext()){ 
			 Object key = keySetIterator.next();
			 List list = (List)relationMap.get(key);
			 for (int i=0; i< list.size(); i++){
				 relationList.add(list.get(i));
			 }
		}
		Relation[] relations = new Relation[relationList.size()];
		relationList.toArray(relations);
		return relations;
	}
	
	/**
	 * Iterates the upper-cased column-name keys, not the Relation objects.
	 */
	public Iterator relationIterator(){
		return relationMap.keySet().iterator();
	}
	
	/**
	 * 返回指定列的关联
	 * 
	 * @param columnName 列名
	 * @return 数组
	 */
	public Relation[] getRelations(String columnName) {
		String tmp = StringEx.sNull(columnName).toUpperCase();
		List relationList = (List)relationMap.get(tmp);
		if (relationList != null){
			Relation[] relations =  new Relation[relationList.size()];
			relationList.toArray(relations);
			return relations;
		}
		// An unknown column yields an empty array, never null.
		return new Relation[0];
	}

	
	/**
	 * 移除所有关联
	 */
	public void removeAllRelations(){
		relationMap.clear();
	}
	
	/**
	 * 判断两个单位报表数据源的单位报表id和单位报表名称是否一样
	 * 
	 */
	public boolean equals(Object object) {
		if (!(object instanceof FZGroupReportDataParams))
			return false;
		FZGroupReportDataParams newSQLTable = (FZGroupReportDataParams) object;
		// Two data sources count as the same when both report id and report name match; columns,
		// parameters and relations are not compared.
		return ComparatorUtils.equals(newSQLTable.getReportID(), getReportID())
				&& ComparatorUtils.equals(newSQLTable.getReportName(),
						getReportName());
	}

    public int getColumnDisplayNameCount(){
        // All three count methods return the size of the merged column-plus-parameter list.
        if (!isGeneranalAllNameList){
        	generanalAllNameList();
        }
    	return getAllNameList().size();
    }

    public int getColumnNameCount(){
        return getColumnDisplayNameCount();
    }
    
    public int getColumnTypeCount(){
        return getColumnDisplayNameCount();
    }
    
    public String getColumnName(int index){
    	int size = getAllNameList().size();
    	// An index at or past the end gives an empty string instead of an exception.
    	if (index >= size){
    		return "";
    	}
    	Object obj = getAllNameList().get(index);
    	return StringEx.sNull(obj);
    }

    public boolean containsColumnName(String columnName){
    	String name = StringEx.sNull(columnName).toUpperCase();
    	return (getAllNameList().contains(name));
    }
    
    /**
     * 参数是否属于查询参数列
     * 
     * @return 是否包含在查询列名中
     */
    public boolean isIncludedParasNameOfColumnNames(String paramNames){
       	// Only query column names are searched, not parameter names. A null column array or a name
       	// that StringEx.isEmpty reports empty gives false.
       	if (columnNames == null) {
    		return false;
    	}
    	String tmpName = StringEx.sNull(paramNames).toUpperCase();
    	if (StringEx.isEmpty(paramNames)){
    		return false;
    	}
    	return (getColumnNameList().contains(tmpName));
    }
    private boolean isGeneranalAllNameList = false;
    /**
     * Copies column names first, then appends each parameter name not already present. For
     * example, columns A,B with parameters B,C give A,B,C, so the leading positions keep matching
     * the query columns.
     */
    private void generanalAllNameList(){
    	isGeneranalAllNameList = true;
    	allNameList = new ArrayList();
        Iterator iter = getColumnNameList().iterator();
        while (iter.hasNext()){
        	Object columnName = iter.next();
        	allNameList.add(columnName);
        }
        iter = getParameterNameList().iterator();
        while(iter.hasNext()){
        	Object paramName = iter.next();
        	if (!allNameList.contains(paramName)){
        		allNameList.add(paramName);
        	}
        }
    }
    
    /**
     * @return the allNameList
     */
    public List getAllNameList(){
    	if (!isGeneranalAllNameList){
    		generanalAllNameList();
    	}
   	if (allNameList == null){
   		allNameList = new ArrayList();
   	}
        return allNameList;
    }
    
    /**
     * @return the columnNameList
     */
    public List getColumnNameList() {
    	// Created on demand, so callers get an empty list instead of null before setColumnNames
    	// has run.
    	if (columnNameList == null){
    		columnNameList = new ArrayList();
    	}
        return columnNameList;
    }

    /**
     * @return the parameterNameList
     */
    public List getParameterNameList() {
    	if (parameterNameList == null){
    		parameterNameList = new ArrayList();
    	}
        return parameterNameList;
    }

	/**
	 * @return the sourceOrTarget
	 */
	public boolean isSourceOrTarget() {
		return sourceOrTarget;
	}

	/**
	 * @param sourceOrTarget the sourceOrTarget to set
	 */
	public void setSourceOrTarget(boolean sourceOrTarget) {
		this.sourceOrTarget = sourceOrTarget;
	}

	/**
	 * @return the relationMap
	 */
	public Map getRelationMap() {
		return relationMap;
	}
}
