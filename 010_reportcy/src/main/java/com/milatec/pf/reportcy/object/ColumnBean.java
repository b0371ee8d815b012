/*
 * Holds the metadata of one report column: its name, display name, JDBC type and Java class, plus
 * sort, merge, subtotal and detail flags. It also moves that metadata to and from XML. writeXML
 * emits a ColumnBean element carrying the fields as attributes, followed by a sibling displayName
 * element. readXML must therefore be given the parent of both elements, and it walks that parent's
 * child elements. updateFormColumnBean copies every property from an IFZColumn, and toString picks
 * the label text according to displayMode.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumnXMLAble;
import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.NameDisplayName;

import java.awt.Graphics;
import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Types;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ColumnBean implements Serializable,FCloneable,IFZColumnXMLAble{

	private static final long serialVersionUID = -1607412635746003369L;
	//通用的列名
	private String name; 
	//列的数据类型
	private int jdbcTypes = Types.VARCHAR;
	//列对应的Java数据类型
	private Class type = String.class;
	//列对应的Java数据类型的类型名
	private String typeName;
	
	/*************begin:针对交叉报表的列BEAN************************/
	
	//排序
	private int order = 0;
	// 0:name,1:displayName,2:name+displayName
	private int displayMode = 1;
	//列的显示名称（常用来显示中文）
	private String displayName;
	
	//排序时依据的属性值
	//父子关系中的行依据值
	//是否为排序列
	private boolean isSortColumn = false; 
	
	//合并类型，0：不合并，1：普通合并，2：父子合并
	private int mergeType = 0;
	
	//参与父子关系合并的时候（父关系）
	private String sourceColumnName;
	//参与父子关系合并的时候（子关系）
	private String targetColumnName;
	
	//显示中文名如列表别名
	private String columnCh;
	
	private boolean isSubtotal = false; //是否为合计列,即显示汇总的列
	
	private boolean isBottomDetail = true; //是否为底部明细列，控制是否显示明细数据列。
	
	public ColumnBean() {
		
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public ColumnBean(String name, String displayName) {
		setName(name);
		setDisplayName(displayName);
	}

	public ColumnBean(String name) {
		// Delegates with a null display name, so until one is set, toString in the default display
		// mode takes its fallback path to the name.
		this(name,null);
	}

	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * Scans only the direct child elements of the given parent, taking attributes from a
	 * ColumnBean child and text from a displayName child. Each attribute is applied only when
	 * present, so reading into a reused bean keeps earlier values for missing ones. A null element
	 * is ignored.
	 */
	public void readXML(Element element){
		if (element == null)
			return;
		String  tmp;
		String NODE_DISPLAY_NAME = "displayName";//节点
		String NODE_COLUMN_BEAN = "ColumnBean";
		NodeList nodeList = element.getChildNodes();
		for (int i = 0,len = nodeList.getLength(); i < len; i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element))
				continue;
			Element ele = (Element) node;
			String nodeName = ele.getNodeName();
			
			if(NODE_COLUMN_BEAN.equals(nodeName)){
				
				if((tmp = BaseUtils.getAttrValue(ele,"name"))!=null){
					setName(tmp);
				}
				if((tmp = BaseUtils.getAttrValue(ele,"displayName"))!=null){
					setDisplayName(tmp);
				}
				// The Java class is rebuilt from the JDBC code rather than read from the written
				// "type" attribute, so type always matches jdbcTypes after a read; VARCHAR is the
				// fallback value passed to the parser.
				if((tmp = BaseUtils.getAttrValue(ele,"jdbcTypes"))!=null){
					setJdbcTypes(StringEx.parseInt(tmp,Types.VARCHAR));
					setType(DBHelper.converSQLTypeToJavaClass(getJdbcTypes()));
				}
				if((tmp = BaseUtils.getAttrValue(ele,"typeName"))!=null){
					setTypeName(tmp);
				}
				if((tmp = BaseUtils.getAttrValue(ele,"displayMode"))!=null){
					setDisplayMode(StringEx.parseInt(tmp,1));
				}
				if((tmp = BaseUtils.getAttrValue(ele,"isSortColumn"))!=null){
					setSortColumn(StringEx.parseBoolean(tmp,false));
				}
				if((tmp = BaseUtils.getAttrValue(ele,"columnCh"))!=null){
					setColumnCh(tmp);
				}
				if((tmp = BaseUtils.getAttrValue(ele,"order"))!=null){
					setOrder(StringEx.parseInt(tmp,0));
				}
				if((tmp = BaseUtils.getAttrValue(ele,"mergeType"))!=null){
					setMergeType(StringEx.parseInt(tmp,0));
				}
				if((tmp = BaseUtils.getAttrValue(ele,"sourceColumnName"))!=null){
					setSourceColumnName(tmp);
				}
				if((tmp = BaseUtils.getAttrValue(ele,"targetColumnName"))!=null){
					setTargetColumnName(tmp);
				}
				
				if((tmp = BaseUtils.getAttrValue(ele,"isSubtotal"))!=null){
					setSubtotal(StringEx.parseBoolean(tmp,false));
				}
				if((tmp = BaseUtils.getAttrValue(ele,"isBottomDetail"))!=null){
					setBottomDetail(StringEx.parseBoolean(tmp,true));
				}
			}else if(NODE_DISPLAY_NAME.equals(nodeName)){
				if((tmp = BaseUtils.getElementValue(ele))!=null){
					setDisplayName(tmp);
				}
			}
		}
	}
	
	/**
	 * Writes the ColumnBean element, skipping null string fields, and then always writes a
	 * displayName element beside it. A RuntimeException is logged at debug level and swallowed, so
	 * the output may stop partway through.
	 */
	public void writeXML(PrintWriter writer){		
		try{
			TextXML.xmlElemBegin(writer, "ColumnBean");
				if(getName()!=null)
					TextXML.appendSyhToBeginEnd(writer, "name", getName());
				if(getColumnCh()!=null)
					TextXML.appendSyhToBeginEnd(writer, "columnCh", getColumnCh());
				TextXML.appendSyhToBeginEnd(writer, "jdbcTypes", getJdbcTypes() + "");
				TextXML.appendSyhToBeginEnd(writer, "type", getType());
				TextXML.appendSyhToBeginEnd(writer, "displayMode", getDisplayMode() + "");		
				if(getTypeName()!=null)
					TextXML.appendSyhToBeginEnd(writer, "typeName", getTypeName());	
				TextXML.appendSyhToBeginEnd(writer, "order", getOrder());	
				TextXML.appendSyhToBeginEnd(writer, "isSortColumn", isSortColumn() + "");	
				TextXML.appendSyhToBeginEnd(writer, "mergeType", getMergeType());	
				if(getSourceColumnName()!=null)
					TextXML.appendSyhToBeginEnd(writer, "sourceColumnName", getSourceColumnName());
				if(getTargetColumnName()!=null)
					TextXML.appendSyhToBeginEnd(writer, "targetColumnName", getTargetColumnName());
				TextXML.appendSyhToBeginEnd(writer, "isSubtotal", isSubtotal() + "");	
				TextXML.appendSyhToBeginEnd(writer, "isBottomDetail", isBottomDetail() + "");	
			TextXML.xmlElemEnd(writer);
			// The display name is written with BaseXMLUtils.xmlAttrEncode so that markup
			// characters in it do not break the document; readXML reads it back as element text.
			writer.println("<displayName>"+BaseXMLUtils.xmlAttrEncode(StringEx.sNull(getDisplayName()))+"</displayName>");
		}catch (RuntimeException e) { 
			Log.logger.debug("",e);
		}	
	}

	/**
	 * @param isSortColumn The isSortColumn to set.
	 */
	public void setSortColumn(boolean isSortColumn) {
		this.isSortColumn = isSortColumn;
	}

	/**
	 * @return Returns the jdbcTypes.
	 */
	public int getJdbcTypes() {
		return jdbcTypes;
	}
	/**
	 * @param jdbcTypes The jdbcTypes to set.
	 */
	public void setJdbcTypes(int jdbcTypes) {
		this.jdbcTypes = jdbcTypes;
	}

	/**
	 * @return Returns the type.
	 */
	public Class getType() {
		return type;
	}
	/**
	 * @param type The type to set.
	 */
	public void setType(Class type) {
		this.type = type;
	}
	/**
	 * @return Returns the typeName.
	 */
	public String getTypeName() {
		return typeName;
	}
	/**
	 * @param typeName The typeName to set.
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * @return Returns the displayMode.
	 */
	public int getDisplayMode() {
		return displayMode;
	}
	/**
	 * @param displayMode The displayMode to set.
	 */
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}
	
	/**
	 * Chooses the label by display mode: 1 gives the display name, 0 gives the name, and 2 joins
	 * the two with a space. For example, name "amt" with displayName "Amount" in mode 2 gives "amt
	 * Amount". Whatever the mode, an empty result falls back to the name.
	 */
	public String toString(){
		String txt="";
		if(1==this.getDisplayMode())
			txt =getDisplayName();
		else if(0==this.getDisplayMode())
			txt =getName();
		else if(2==this.getDisplayMode())
			txt =StringEx.isEmpty(this.getDisplayName()) ? this.getName() : this.getName() + " " + this.getDisplayName();
		if(StringEx.isEmpty(txt)){
			txt =getName();
		}
		return txt;
	}

	/**
	 * @param displayName The displayName to set.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Accepts any NameDisplayName and compares only the name and the display name, so two beans
	 * that differ in type, order or flags still count as equal.
	 */
	public boolean equals(Object obj){
		if (!(obj instanceof NameDisplayName))
			return false;

		NameDisplayName another = (NameDisplayName) obj;
		return ComparatorUtils.equals(this.getName(),another.getName())
			&& ComparatorUtils.equals(this.getDisplayName(),another.getDisplayName());
	}
	
	/**
	 * Performs a field-by-field copy through Object.clone, so the copy shares the String and Class
	 * references, which are immutable. If cloning fails, the error is logged and null is returned,
	 * so callers must handle a null result.
	 */
	public Object clone(){
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			Log.logger.debug("",e);
		}
		return null;
	}
	
	public boolean isSortColumn() {
		return isSortColumn;
	}

	public String getName() {
		return name;
	}

	/**
	 * 利用传过来的二维报表列信息对其父类的属性赋值，从而同步设计期的列信息和二维报表中的列信息
	 * @param formCol
	 */
	public void updateFormColumnBean(IFZColumn formCol) {
		// Copies every property from the given column, including type as given, rather than
		// deriving type from jdbcTypes as readXML does. A null argument leaves this bean
		// unchanged.
		if(null == formCol)
			return;
		this.setBottomDetail(formCol.isBottomDetail());
		this.setColumnCh(formCol.getColumnCh());
		this.setDisplayMode(formCol.getDisplayMode());
		this.setDisplayName(formCol.getDisplayName());
		this.setMergeType(formCol.getMergeType());
		this.setJdbcTypes(formCol.getJdbcTypes());
		this.setName(formCol.getName());
		this.setOrder(formCol.getOrder());
		this.setSortColumn(formCol.isSortColumn());
		this.setSourceColumnName(formCol.getSourceColumnName());
		this.setSubtotal(formCol.isSubtotal());
		this.setType(formCol.getType());
		this.setTypeName(formCol.getTypeName());
		this.setTargetColumnName(formCol.getTargetColumnName());
	}

	/**
	 * Has an empty body, so painting a ColumnBean draws nothing.
	 */
	public void paint(Graphics g, double d, double e, Style style) {
		
	}

	/**
	 * @return columnCh
	 */
	public String getColumnCh() {
		return columnCh;
	}

	/**
	 * @param 对columnCh进行赋值
	 */
	public void setColumnCh(String columnChName) {
		this.columnCh = columnChName;
	}

	/**
	 * @return order
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * @param 对order进行赋值
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * 0 means no merge, 1 means an ordinary merge, and 2 means a parent-child merge that uses the
	 * source and target column names.
	 */
	public int getMergeType() {
		return mergeType;
	}

	public String getTargetColumnName() {
		return targetColumnName;
	}
	
	public String getSourceColumnName() {
		return sourceColumnName;
	}

	public void setMergeType(int mergeType) {
		this.mergeType = mergeType;
	}

	public void setSourceColumnName(String sourceColumnName) {
		this.sourceColumnName = sourceColumnName;
	}
	
	public void setTargetColumnName(String targetColumnName) {
		this.targetColumnName = targetColumnName;
	}

	public boolean isSubtotal() {
		return isSubtotal;
	}

	public void setSubtotal(boolean isSubtotal) {
		this.isSubtotal = isSubtotal;
	}

	/**
	 * Defaults to true and is written on every writeXML call; readXML also passes true as the
	 * parser's fallback when the attribute cannot be read.
	 */
	public boolean isBottomDetail() {
		return isBottomDetail;
	}

	public void setBottomDetail(boolean isBottomDetail) {
		this.isBottomDetail = isBottomDetail;
	}
}
