/*
 * Describes a query-backed table data source that holds no rows: getRowCount always returns 0 and
 * getValueAt always returns null, so it serves column metadata and the query text. setQuery stores
 * the SQL and rebuilds the parameter list from its [?name?] and [?name|default?] markers.
 * getNewQuery and getNewQueryParameters later resolve those markers against the parameters. Column
 * information is built lazily by updateColumn, which adds authority conditions to the query,
 * fetches the result columns and fills the name maps; clearing columnBean makes the next column
 * accessor rebuild everything. readXML and writeXML save and restore the data source, type,
 * authority settings and query as XML.
 */
package com.milatec.pf.reportcy.data;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.TableColumnNames;
import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.AuthorityFilterType;
import com.milatec.pf.reportcy.common.util.KeyValueBean;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.AuthorityByPlatformBean;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.QueryResultMetaData;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.AbstractTableData;
import com.fr.data.core.define.SelectionColumn;
import com.fr.report.core.ParameterHelper;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.util.Utils;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FZClientTableData extends AbstractTableData implements XMLable,ITableData{
	
	/**
	 * Chooses how updateColumn reads columns: 1 reads them from a stored-procedure call, and any
	 * other value reads the columns of the SQL directly. readXML falls back to 0 when the
	 * attribute cannot be parsed.
	 */
	protected int type=0;
	
	private static final long serialVersionUID = 6561807729489041512L;
    private String dataSourceName; 
    private String query;
    /**
     * Cached column descriptions. Null means they are not yet built, so the next accessor calls
     * updateColumn to rebuild them. setQuery resets this to null.
     */
    private ColumnBean[] columnBean;//列信息
    
    /**
     * Only direct child elements named Attributes, SQL and AuthorityAbleArray are read; others are
     * ignored. A missing attribute leaves its field as it was.
     */
    public void readXML(Element tableDataElement){
		super.readXML(tableDataElement);
		//读取元素
		NodeList tmpChildNodes = tableDataElement.getChildNodes();
		int tmpLen = tmpChildNodes.getLength();
		for(int i=0; i< tmpLen; i++){
			Node tmpNode = tmpChildNodes.item(i);
			if(tmpNode instanceof Element){
				Element tmpElem = (Element)tmpNode;
				String tmpName = tmpElem.getTagName();
				if("Attributes".equals(tmpName)){
					String tmpVal = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "dataSourceName")) != null)
						setDataSourceName(tmpVal);
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "cacheRowForDebug")) != null)
						setCacheRowForDebug(StringEx.parseInt(tmpVal, -1));
					
					// A present isAuthorityFilter attribute sets authorityType to 1 or 0. When it
					// is true, a new AuthorityByPlatformBean is appended to the existing authority
					// array.
					boolean hasFilter = false;
					if (  (tmpVal = BaseUtils.getAttrValue(tmpElem, "isAuthorityFilter")) != null)
					{
						hasFilter = StringEx.parseBoolean(tmpVal, false);
						int authorityType = (hasFilter) ? 1 : 0;
						setAuthorityType(authorityType);
						//有权限条件时，添加权限对象
						if (hasFilter){
							// filterType stays -1 when authorityFilterType is absent. When it is
							// present but cannot be parsed, the AUTHORITY_TYPE_FU_1_EMPTY value is
							// used.
							int filterType= -1; 
							if ( (tmpVal = BaseUtils.getAttrValue(tmpElem, "authorityFilterType")) != null)
								filterType  = StringEx.parseInt ( tmpVal,AuthorityFilterType.AUTHORITY_TYPE_FU_1_EMPTY.intValue());
								boolean hasCCID = false;
								if ( (tmpVal = BaseUtils.getAttrValue(tmpElem, "hasCCIDWhenAuthorityFilter")) != null)
									hasCCID  = StringEx.parseBoolean( tmpVal,false);				
								AuthorityByPlatformBean check = new AuthorityByPlatformBean();
								check.setAuthorityFilterType(filterType);
								check.setHasCCIDWhenAuthorityFilter(hasCCID);
								addAuthorityAble(check);
							}				
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null)
						setType(StringEx.parseInt(tmpVal, 0));//默认是SQL
					// This is read after isAuthorityFilter, so an explicit authorityType attribute
					// overrides the 1 or 0 set above.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "authorityType")) != null)
						setAuthorityType(StringEx.parseInt(tmpVal, 0));
					
				}else if("SQL".equals(tmpName)){
					String tmpVal = null;
					// The value goes through setQuery rather than the field, so the parameters are
					// rebuilt from the loaded SQL and the column cache is cleared.
					if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null)
						setQuery(tmpVal);
				}else if("AuthorityAbleArray".equals(tmpName)){
					// Replaces the whole authority array with the elements read back, and each
					// element must be an IAuthorityAble or the cast fails. When null comes back,
					// the current array is kept.
					Object [] xmlArray =     ReportIO.readXMLAbleArray(tmpElem, "AuthorityAble");				
					if (xmlArray != null){
						IAuthorityAble[]  relation =new IAuthorityAble[xmlArray.length] ;
						for (int j = 0; j < xmlArray.length; j++) {	relation[j] = (IAuthorityAble)xmlArray[j];}
						setAuthorityAbleArray(relation);
					}
				}
			}
		}
	}
    
    /**
     * 添加IAuthorityAble对象
     * @param authorityAble IAuthorityAble
     */
    public void addAuthorityAble(IAuthorityAble authorityAble)
    { 	
        // Null is ignored. Otherwise ArrayUtils.add appends the item and its result replaces the
        // field.
        if (authorityAble == null){return;}
      
        authorityAbleArray = (IAuthorityAble[]) ArrayUtils.add(authorityAbleArray, authorityAble);
    }
    
    /**
     * After the shallow super.clone, the parameters are replaced through
     * ParameterHelper.cloneParameters, and both maps become new HashMaps with the same entries.
     * Each authority element is cloned, so every element must be an FCloneable or a
     * ClassCastException is thrown. columnBean and selectionColumnArray still refer to the same
     * arrays as the original.
     */
    public Object clone() throws CloneNotSupportedException {
		FZClientTableData newDBTableData = (FZClientTableData) super.clone();
		newDBTableData.setParameters(ParameterHelper.cloneParameters(getParameters()));
		newDBTableData.columnBeanMap = new HashMap(columnBeanMap);
		newDBTableData.selectionColumnMap = new HashMap(selectionColumnMap);
		IAuthorityAble[] authorityAbleArray = getAuthorityAbleArray();
		if (authorityAbleArray!= null )
		{
			IAuthorityAble[] newArray = new IAuthorityAble [authorityAbleArray.length];
			for (int i =0 ; i <newArray.length ;i++)  {
				newArray[i] = (IAuthorityAble) ((FCloneable)authorityAbleArray[i]).clone();
			}
			newDBTableData.setAuthorityAbleArray(newArray);
		}
		return newDBTableData;
	}
    
    /**
     * 将XML信息写入PrintWriter
     * @param writer PrintWriter
     */
    public void writeXML(PrintWriter writer) {
		// Writes the Attributes element, then the SQL inside a CDATA section, then the authority
		// array in the layout readXML reads. isAuthorityFilter is never written; on reload,
		// authorityType comes back from its own attribute.
		super.writeXML(writer);
		TextXML.xmlElemBegin(writer,"Attributes");				
		if(this.getDataSourceName() != null) 
			TextXML.appendSyhToBeginEnd(writer, "dataSourceName",this.getDataSourceName());
		TextXML.appendSyhToBeginEnd(writer, "cacheRowForDebug", String.valueOf(this.getCacheRowForDebug()));
		TextXML.appendSyhToBeginEnd(writer, "type", this.getType());
		TextXML.appendSyhToBeginEnd(writer, "authorityType", String.valueOf(this.getAuthorityType()));
		TextXML.xmlElemEnd(writer);
		if (this.getQuery() != null)
			writer.println("<SQL><![CDATA["+this.getQuery()+"]]></SQL>");
		//写入权限对象
		IAuthorityAble[] authorityAbleArray = getAuthorityAbleArray();
		// The authority array is written only when authorityType is non-zero, so with type 0 the
		// checks are lost on reload.
		if (getAuthorityType() != 0 && authorityAbleArray != null)
		{
			int length = authorityAbleArray.length;
				writer.print("<AuthorityAbleArray");
				// length counts every slot, including null entries that the loop below skips.
				TextXML.append(writer,"length", length);
				writer.print(">");
				for (int i = 0; i < length; i++) {
					IXMLAble xmlAble = authorityAbleArray[i];
					if (xmlAble != null)
					{
						writer.print("<AuthorityAble");
						TextXML.appendClass(writer, xmlAble.getClass().getName());
						writer.print(">");
						authorityAbleArray[i].writeXML(writer);
						writer.print("</AuthorityAble>");
					}
				} 
				writer.print("</AuthorityAbleArray>");
				}
	}
    /**
     * 构造函数
     */
    public FZClientTableData() {
    	// Both maps are created here because regColumnToMap clears and fills them, and clone
    	// copies them, without checking for null.
    	columnBeanMap = new HashMap();
    	selectionColumnMap = new HashMap();
    }
    
    /**
     * 获取数据库连接
     * @return String
     */
    public String getDataSourceName(){
    	return this.dataSourceName;
    }
    
    /**
     * 设置数据库连接
     * @param dataSourceName String
     */
    public void setDataSourceName(String dataSourceName){
    	this.dataSourceName = dataSourceName;
    }
    
    /**
     * 获取列名
     * @return String
     */
    public String getColumnName(int columnIndex) {
    	updateColumn();
    	// An index at or beyond the column count gives an empty string, as does a null column
    	// array.
    	return columnBean == null ? "" : (columnIndex>=columnBean.length?"":columnBean[columnIndex].getName());
    }
    
    /**
     * 获取列的显示名
     * @return String
     */
    public String getColumnNameCh(int index) {
    	updateColumn();
    	return columnBean == null ? "" : (index>=columnBean.length?"":columnBean[index].getDisplayName());
    }
    
    /**
     * 获取行数，这里恒返回0
     * @return int
     */
    public int getRowCount() {		
		// Always 0 because no rows are held here; getValueAt likewise always returns null.
		return 0;
	}
	
    /**
     * 获取单元格数据，这里恒为空
     * @return Object
     */
	public Object getValueAt(int rowIndex, int columnIndex) {		
		return null;
	}
	
	/** 
     * 获取列数
     * @return int
     */
	public int getColumnCount() {
		int count=0;
		updateColumn();
		count=(columnBean==null?0:columnBean.length);
		return count;
	}
	
	/**
     * 设置SQL语句，并根据其中的[?参数?]重建参数
     * @param query String
     */
    public void setQuery(String query)
    {
    	//sql语句变更，列信息也要更变
    	columnBean=null;
        // Builds one DefaultParameter for each distinct marker name, in order of first appearance;
        // a later duplicate is ignored even when it carries a default. Example: "a=[?x|1?] and
        // b=[?y?] or c=[?x?]" gives x with value 1 and y with null.
        this.query = query;
        
        //把新的参数加入到参数列表中
        List dynamicParameterList = new LinkedList();
        String queryText = getQuery();
        int startIndex = 0;
        while (true) {
            startIndex = queryText.indexOf("[?", startIndex);
            if (startIndex < 0)
                break;
            // The search for ?] starts after [? so the two markers cannot overlap. An unterminated
            // [? ends the scan and adds no parameter.
            int endIndex = queryText.indexOf("?]", startIndex + 2);
            if (endIndex <= startIndex)
                break;
            // The text between the markers, for example x|1 for [?x|1?].
            String newParamNameValue = queryText.substring(startIndex + 2, endIndex);
            if (newParamNameValue != null && newParamNameValue.length() > 0) {
            	String newParamName = newParamNameValue, 
        		newParamValue = null;
            	 // The first piece is the name and the second is the default value; any further
            	 // pieces are not used.
            	 String[] splittedNameValues = Utils.splitString(newParamNameValue, "|");
                 if (splittedNameValues.length > 0)
                     newParamName = splittedNameValues[0];
                 if (splittedNameValues.length > 1)
                     newParamValue = splittedNameValues[1];
            	 boolean isContainParamName = false;
                 for(int i=0;i<dynamicParameterList.size();i++) {
                	 if(ComparatorUtils.equals(newParamName, ((Parameter)dynamicParameterList.get(i)).getName())) {
                		 isContainParamName = true;
                		 break;
                	 }
                 }
            	if(!isContainParamName)
            		dynamicParameterList.add(new DefaultParameter(newParamName, newParamValue));
                startIndex = endIndex + 2;
            } else
                startIndex = endIndex + 2;
        }
        //从先前的参数中复制值
        Parameter[] parameters = getParameters();
        if(parameters!=null) {
        	int size = dynamicParameterList.size();
        	for(int j=0;j<size;j++) {
        		Parameter dParameter = (Parameter)dynamicParameterList.get(j);
        		if(dParameter.getValue()==null) {
        			for(int i=0;i<parameters.length;i++) {
	        			Parameter parameter = parameters[i];
	        			if(ComparatorUtils.equals(dParameter.getName(), parameter.getName())) {
	        				dParameter.setValue(parameter.getValue());
	        			}	        			
	        		}
        		}
        	}
        }        
        // No markers at all sets the parameters to null, not to an empty array.
        int size = dynamicParameterList.size();
        if (size > 0) {
            Parameter[] newParameters = new Parameter[size];
            dynamicParameterList.toArray(newParameters);
            setParameters(newParameters);
        } else {
            setParameters(null);
        }

    }
    
    /**
     * Maps the upper-cased column name to its ColumnBean; refilled on every column rebuild.
     */
    private Map columnBeanMap = null;
    
    /**
     * One SelectionColumn per column, in result order; a new array is made on each rebuild.
     */
    private SelectionColumn[] selectionColumnArray;   
    /**
     * Maps the upper-cased column name to its SelectionColumn and is filled together with
     * columnBeanMap.
     */
    private Map selectionColumnMap ;  
    
    /**
     * 根据SQL结果生成列说明信息
     */
    private void updateColumn() {
    	// Does nothing while columns are cached. Otherwise AuthoritySqlBean rewrites the query
    	// with the authority condition returned for the current user and role. An empty rewritten
    	// query gives zero columns without querying.
    	if (columnBean == null) {
    	    String userid = ReportTools.getUserID();
    	    String roleid = ReportTools.getRoleID();

    	    AuthoritySqlBean bean = new AuthoritySqlBean(this);
    	    //获取权限的条件
    	    KeyValueBean  keyValueBean = CommonOpFactory.getOP().getDataAuthoritySQL(userid,roleid,this);
    	    bean.setAuthorityInfoBean(keyValueBean);
    	    String sql = bean.getNewQuery();
		
			if (StringEx.isEmpty(sql)) {
				columnBean = new ColumnBean[0];
			} else {
				try {
					// Type 1 takes the columns from the metadata of the stored-procedure call; any
					// other type asks for the columns of the SQL directly.
					if(1 ==type){//是存储过程，的解析方法
						QueryResultMetaData qrmd = FunctionOpFactory.getOP().queryForListByProc(sql,1);
						  columnBean =qrmd.getColumnBean();
					}else{
						columnBean = FunctionOpFactory.getOP().findSQLColumnBySQL(sql);
					}					
				} catch (Exception e) {
					columnBean = new ColumnBean[0];
					Log.logger.error("", e);
					MessageBox.showErrorMessge(e);
					ReportTools.GC();
				} 
			}
			// Runs on every rebuild, including the empty cases, so the maps and selection array
			// match the new columns.
			regColumnToMap(columnBean);
		}
    }
    
   /**
	 * 用于多维报表，注册报表数据源字段中英文对应Map
	 * @param columnBean
	 * @param index
	 */
	private void regColumnToMap(ColumnBean columnBean,int index) {
		// The key is the name passed through StringEx.sNullTrim and upper-cased, so orgId becomes
		// ORGID. If TableColumnNames throws, the display name falls back to that key.
		String columnName = StringEx.sNullTrim(columnBean.getName())
				.toUpperCase();
		String columnChName = columnName;
		try {
			columnChName = TableColumnNames.getColumnChName(columnName);
		} catch (Exception e) {
			Log.logger.error("", e);
		}
		columnBean.setColumnCh(columnChName);
		SelectionColumn selectionColumn = new SelectionColumn();
		selectionColumn.setDisplayName(columnBean.getColumnCh());
		selectionColumn.setName(columnName);
		selectionColumn.setColumnIndex(index);
		// selectionColumnArray must already have one slot per column; the array overload sizes it
		// before calling this.
		selectionColumnArray[index] = selectionColumn;
		selectionColumnMap.put(columnName, selectionColumn);
		columnBeanMap.put(columnName, columnBean);
	}
    
    /**
     * 获取SQL语句
     * @return String
     */
    public String getQuery() {
        return query;
    }
    
    /**
     * 获取参数替换后的SQL语句
     * @return String
     */
    public String getNewQuery()	{
    	// Replaces each marker with the value of the first parameter that has the same name; any
    	// default after | is not used here. Example: with x set to 5, "id=[?x|1?]" becomes "id=5".
    	// A marker with no matching parameter, and an empty [??], is dropped. An unterminated [?
    	// copies the rest of the text unchanged. With no parameters the query is returned
    	// unchanged, markers included.
    	String newQueryStr = null; 
    	Parameter[] parameters = getParameters();
    	if (parameters != null && parameters.length > 0) {
            StringBuffer newQueryBuf = new StringBuffer(256);
            int startIndex = 0;
            while (true) {
                // lastIndex marks where the text already copied ends, so the literal text between
                // markers is appended exactly once.
                int lastIndex = startIndex;
                startIndex = query.indexOf("[?", startIndex);
                if (startIndex < 0) {
                    newQueryBuf.append(query.substring(lastIndex));
                    break;
                }
                newQueryBuf.append(query.substring(lastIndex, startIndex));
                
                int endIndex = query.indexOf("?]", startIndex + 2);
                if (endIndex > startIndex) {
                    String newParamNameValue = query.substring(startIndex + 2, endIndex);
                    if (newParamNameValue != null && newParamNameValue.length() > 0) {
                        String paramName = newParamNameValue;
                        String[] splittedNameValues = Utils.splitString(newParamNameValue, "|");
                        if (splittedNameValues.length > 0)
                            paramName = splittedNameValues[0];
                        
                        for (int i = 0; i < parameters.length; i++) {
                            if (parameters[i] != null && ComparatorUtils.equals(paramName, parameters[i].getName()) ) {
                            	newQueryBuf.append(parameters[i].getValue());
                                break;
                            }
                        }
                        startIndex = endIndex + 2;
                    } else
                        startIndex = endIndex + 2;
                } else {
                    newQueryBuf.append(query.substring(startIndex));
                    break;
                }
            }
            newQueryStr = newQueryBuf.toString();
        }
    	else
    		newQueryStr = query;
    	return newQueryStr;
    }
    
    /**
     * 获取SQL语句中引用到的所有参数
     * @return Vector
     */
    public Vector getNewQueryParameters()	{
    	// Walks the markers in the same way as getNewQuery but collects the matching Parameter
    	// objects instead of text. There is one entry per marker, in query order, so a name used
    	// twice appears twice. A marker with no match adds nothing, and with no parameters the
    	// vector is empty.
    	Vector vec=new Vector();
    	  Parameter[] parameters = getParameters();
          if (parameters != null && parameters.length > 0) 
          {
            StringBuffer newQueryBuf = new StringBuffer(256);
            int startIndex = 0;
            while (true) {
                int lastIndex = startIndex;
                startIndex = query.indexOf("[?", startIndex);
                if (startIndex < 0) {
                    newQueryBuf.append(query.substring(lastIndex));
                    break;
                }
                newQueryBuf.append(query.substring(lastIndex, startIndex));
                
                int endIndex = query.indexOf("?]", startIndex + 2);
                if (endIndex > startIndex) {
                    String newParamNameValue = query.substring(startIndex + 2, endIndex);
                    if (newParamNameValue != null && newParamNameValue.length() > 0) {
                        String paramName = newParamNameValue;
                        String[] splittedNameValues = Utils.splitString(newParamNameValue, "|");
                        if (splittedNameValues.length > 0)
                            paramName = splittedNameValues[0];
                        
                        for (int i = 0; i < parameters.length; i++) {
                            if (parameters[i] != null && ComparatorUtils.equals(paramName, parameters[i].getName()) ) {
                            	vec.add(parameters[i]);
                                break;
                            }
                        }
                        startIndex = endIndex + 2;
                    } else
                        startIndex = endIndex + 2;
                } else {
                    newQueryBuf.append(query.substring(startIndex));
                    break;
                }
            }
        }   	
    	return vec;
    }
    
    
    /**
     * 重新定义TableData 的属性
     * @param tableData ITableData
     */
    public void converFormTableData(ITableData tableData) {	
    	// Copies the data source, query, type, authority array and authority type from another
    	// ITableData; a null argument changes nothing. The copy goes through setQuery, so the
    	// parameters are rebuilt and the column cache is cleared.
    	if (tableData != null)
    	{
    		this.setDataSourceName(tableData.getDataSourceName());
    		this.setQuery(tableData.getQuery());
    		this.setType(tableData.getType());
    		this.setAuthorityAbleArray(tableData.getAuthorityAbleArray());
    		this.setAuthorityType(tableData.getAuthorityType());
    	}
    }

	public Map getColumnBeanMap() {
		// Builds the columns first if none are cached.
		this.updateColumn();
		return columnBeanMap;
	}
	
	
	
	public SelectionColumn[] getSelectionColumnArray() {
		this.updateColumn();
		return selectionColumnArray;
	}

	public Map getSelectionColumnMap() {
		this.updateColumn();
		return selectionColumnMap;
	}

	public void setType(int type) {
		this.type = type;
		
	}
	public int getType() {		
		return type;
	}

	public void setColumnBean(ColumnBean[] columnBean) {
		// Replaces the cached columns without updating the name maps or the selection array.
		// Passing null makes the next accessor rebuild everything from the query.
		this.columnBean = columnBean;
	}
	/**
	 * 用于多维报表，注册报表数据源字段中英文对应Map
	 * @param columnBean
	 */
	private void regColumnToMap(ColumnBean[] columnBean) {
		// Both maps are cleared before refilling so names from an earlier query do not remain. A
		// null array leaves them empty.
		columnBeanMap.clear();
		selectionColumnMap.clear();
		if (columnBean != null) {
			int length = columnBean.length;
			String[] fields = new String[length];
			for (int i = 0; i < length; i++) {
				fields[i] = columnBean[i].getName();
			}
			try {
				// All raw names are registered before the lookups for each column. A failure here
				// is logged, and the lookups for each column still run.
				TableColumnNames.registColumns(fields);
			} catch (Exception e) {
				Log.logger.error("", e);
			}
			selectionColumnArray = new SelectionColumn[length];
			for (int i = 0; i < length; i++) {
				regColumnToMap(columnBean[i], i);
			}
		}
	}

	public ColumnBean[] getColumnBean() {
		this.updateColumn();
		return columnBean;
	}
	
	
	/**
	 * Authority checks attached to this data source; readXML can append to the array or replace
	 * it.
	 */
	protected IAuthorityAble[] authorityAbleArray = null;
	/**
	 * 得到权限的集合：getAuthorityAbleArray 
	 * @return IAuthorityAble[]
	 */
	public IAuthorityAble[] getAuthorityAbleArray() {
		return authorityAbleArray;
	}

	/**
	 * 设置权限的集合:setAuthorityAbleArray
	 * @param authorityAbleArray IAuthorityAble[]
	 */
	public void setAuthorityAbleArray(IAuthorityAble[] authorityAbleArray) {
		this.authorityAbleArray = authorityAbleArray;
	}
	
	/**
	 * 0 means no authority filtering, and readXML sets 1 when isAuthorityFilter is true. A
	 * non-zero value is what allows writeXML to write the authority array.
	 */
	protected int authorityType = 0;
	
	public int   getAuthorityType() {return authorityType;}
	public void  setAuthorityType(int authorityType) { this.authorityType = authorityType;}
	
	
	
	/**
	 * Defaults to -1 and is saved as the cacheRowForDebug attribute; readXML also falls back to -1
	 * when the value cannot be parsed.
	 */
	protected int cacheRowForDebug=-1;

	public int getCacheRowForDebug() {
		return cacheRowForDebug;
	}

	public void setCacheRowForDebug(int cacheRowForDebug) {
		this.cacheRowForDebug = cacheRowForDebug;
	}
    
	

}
