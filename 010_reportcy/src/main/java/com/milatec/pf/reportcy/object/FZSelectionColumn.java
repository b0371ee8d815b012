/*
 * Extends SelectionColumn with report settings: a merge type, source and target column names for
 * summary columns, order and sort flag, display mode, and subtotal, bottom-detail and money flags.
 * writeXML puts all of them as attributes on one Attributes element inside a SelectionColumn
 * element, and readXML reads the same attribute names back. readXML changes only the fields whose
 * attributes are present, so missing ones keep their current values, which are the field defaults
 * on a new object. The copy constructor takes only the class type, index, name and display name
 * from a plain SelectionColumn.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.ifun.column.IFZColumnXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.core.define.SelectionColumn;

import java.awt.Graphics;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FZSelectionColumn extends SelectionColumn implements IFZColumnXMLAble{
	private int mergeType = 0;//合并类型（无合并、行合并、汇总列_行合并）
	private String targetColumnName;//汇总列 目标列
	private String sourceColumnName;//汇总列 源数据列

	private static final long serialVersionUID = 4439951724791044037L;
    private int order = 0 ;
    private boolean isSortColumn = false ;
	private int displayMode = 0;				//0为直接显示、1为引用编码表、2为引用枚举表，默认为直接显示
	private boolean isSubtotal = false;			//自动汇总
	/**
	 * Defaults to true, unlike the other flags. readXML uses true as its parse fallback for this
	 * flag.
	 */
	private boolean isBottomDetail = true;		//添加到底部明细汇总项
	private boolean isMoney = false;
    
    public FZSelectionColumn() {
    }
    
    /**
     * A null column leaves every field at its default. The extra settings here are not copied even
     * when the source is an FZSelectionColumn. Sort flag and order are set to their defaults
     * explicitly.
     */
    public FZSelectionColumn(SelectionColumn column) {
    	if(column != null){
    		this.setClassType(column.getClassType());
    		this.setColumnIndex(column.getColumnIndex());
    		this.setName(column.getName());
    		this.setDisplayName(column.getDisplayName());
    		
    		this.setSortColumn(false);
    		this.setOrder(0);
    	}
    }

    public FZSelectionColumn(String columnInnerName) {
        super(columnInnerName);
    }
    
    public FZSelectionColumn(int columnIndex) {
        super(columnIndex);
    }
    
    public FZSelectionColumn(String columnInnerName, int columnIndex) {
        super(columnInnerName, columnIndex);
    }
    
    public FZSelectionColumn( String columnInnerName, Class cls) {
        super(columnInnerName, cls);
    }
    
    public FZSelectionColumn(String columnName, String columnCn, Class type) {
        super(columnName, columnCn, type);
    }

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

    public boolean isSortColumn() {
		return isSortColumn;
	}


    /**
     * The attribute text is built first and then printed inside three fixed lines. Name-like
     * values pass through xmlAttrEncode, while numbers and booleans are appended as they are. For
     * example, a column named "a" at index 2 with default settings gives name="a",
     * columnIndex="2", mergeType="0", order="0", isSortColumn="false", displayMode="0",
     * isSubtotal="false", isBottomDetail="true" and isMoney="false".
     */
    public void writeXML(PrintWriter writer) { 
    	StringBuffer sb = new StringBuffer();
     	if ( getName() != null)
     		sb.append( " name=\"").append( BaseXMLUtils.xmlAttrEncode( getName())).append("\"") ;
     	if ( getDisplayName() != null)
     		sb.append( " displayName=\"").append( BaseXMLUtils.xmlAttrEncode( getDisplayName())).append("\"") ;
     	// An index of -1 or less is left out, and a merge type of -1 or less is left out too, so
     	// readXML keeps the current value in both cases.
     	if ( getColumnIndex() > -1 )
     		sb.append( " columnIndex=\"").append( getColumnIndex()).append("\"") ;
     	if ( getMergeType() > -1 )
     		sb.append( " mergeType=\"").append( getMergeType()).append("\"") ;
     	if ( getSourceColumnName() != null)
     		sb.append( " sourceColumnName=\"").append( BaseXMLUtils.xmlAttrEncode( getSourceColumnName())).append("\"") ;
     	if ( getTargetColumnName() != null)
     		sb.append( " targetColumnName=\"").append( BaseXMLUtils.xmlAttrEncode( getTargetColumnName())).append("\"") ;
     	// String is never written as the class. On reading, the class type then stays at whatever
     	// the constructor gave.
     	if ( getClassType() != null)
     		if (getClassType() != String.class) sb.append( " class=\"").append( getClassType().getName()).append("\"") ;
     	sb.append( " order=\"").append( getOrder()).append("\"") ;
     	sb.append( " isSortColumn=\"").append( isSortColumn()).append("\"") ;
     	sb.append( " displayMode=\"").append( getDisplayMode()).append("\"") ;
     	sb.append( " isSubtotal=\"").append( isSubtotal()).append("\"") ;
     	sb.append( " isBottomDetail=\"").append( isBottomDetail()).append("\"") ;
     	sb.append( " isMoney=\"").append( isMoney()).append("\"") ;
     	// readXML below reads only the Attributes child, not the class attribute on this outer
     	// element.
     	writer . println( "<SelectionColumn class=\"" + getClass().getName() + "\"  >");
     	writer.println( "<Attributes " + sb.toString() + " />");
     	writer.println( "</SelectionColumn>") ;
    }
     
    /**
     * Attributes are taken only from a child named "Attributes". Other children are ignored.
     */
    public void readXML(Element column) {
    	NodeList nodeList = column.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpColumnElem = (Element) node;
				String name = tmpColumnElem.getNodeName() ;
				if (name.equals("Attributes")) {
			    	String tmpVal = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "name")) != null) 
						this.setName(tmpVal);
					if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "displayName")) != null) 
						this.setDisplayName(tmpVal);
					if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "order")) != null) 
						this.setOrder(StringEx.parseInt((tmpVal), 0));
					if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "isSortColumn")) != null) 
						this.setSortColumn(StringEx.parseBoolean((tmpVal), false));
					if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "displayMode")) != null) 
						this.setDisplayMode(StringEx.parseInt((tmpVal), 0));
					// Unlike the others, this uses Integer.parseInt, which throws
					// NumberFormatException on non-numeric text. That exception is not caught
					// here, and it stops the reading of every attribute after this one.
					if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "columnIndex")) != null) 
						this.setColumnIndex(Integer.parseInt(tmpVal));
					if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "mergeType")) != null) 
						this.setMergeType(StringEx.parseInt((tmpVal), 0));
					if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "sourceColumnName")) != null) 
						this.setSourceColumnName( tmpVal);
					if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "targetColumnName")) != null) 
						this.setTargetColumnName( tmpVal);
					if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "isSubtotal")) != null) 
						this.setSubtotal( StringEx.parseBoolean((tmpVal),false));
					if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "isBottomDetail")) != null) 
						this.setBottomDetail( StringEx.parseBoolean((tmpVal),true));
					if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "isMoney")) != null) 
						this.setMoney( StringEx.parseBoolean((tmpVal),false));
					if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "class")) != null)
						try {
							// Class.forName uses this class's loader. If the name is unknown, the
							// error is logged and the class type is unchanged.
							this.setClassType(Class.forName(tmpVal));
						} catch (ClassNotFoundException e) {
							Log.logger.error("",e);
						}
				}
			}
		}
    }

	public void setSortColumn(boolean isSortColumn) {
		this.isSortColumn = isSortColumn;
	}
    
    /**
     * Draws nothing.
     */
    public void paint(Graphics g, double width, double height, Style columnStyle) {
        return;
    }
    
    /**
     * getColumnCh and setColumnCh read and write the inherited display name.
     */
    public String getColumnCh() {
        return super.getDisplayName();
    }
    
    public void setColumnCh(String columnChName) {
        super.setDisplayName(columnChName);
    }

	/**
	 * @return the displayMode
	 */
	public int getDisplayMode() {
		return displayMode;
	}

	/**
	 * @param displayMode the displayMode to set
	 */
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	public String getTypeName() {
		return null;
	}

	public int getJdbcTypes() {
		return 0;
	}

	/**
	 * Returns the same class as getClassType.
	 */
	public Class getType() {
		return super.getClassType();
	}
	
    /**
     * This is a shallow copy. It logs and returns null if cloning is refused.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("",ex);
            return null;
        }
    }

	/**
	 * @return the mergeType
	 */
	public int getMergeType() {
		return mergeType;
	}

	/**
	 * @return the targetColumnName 目标列
	 */
	public String getTargetColumnName() {
		return targetColumnName;
	}

	/**
	 * @return the sourceColumnName 源数据列
	 */
	public String getSourceColumnName() {
		return sourceColumnName;
	}

	/**
	 * @param mergeType the mergeType to set
	 */
	public void setMergeType(int mergeType) {
		this.mergeType = mergeType;
	}

	/**
	 * @param sourceColumnName the sourceColumnName to set
	 */
	public void setSourceColumnName(String sourceColumnName) {
		this.sourceColumnName = sourceColumnName;
	}

	/**
	 * @param targetColumnName the targetColumnName to set
	 */
	public void setTargetColumnName(String targetColumnName) {
		this.targetColumnName = targetColumnName;
	}

	/**
	 * @return the isSubtotal
	 */
	public boolean isSubtotal() {
		return isSubtotal;
	}

	/**
	 * @param isSubtotal the isSubtotal to set
	 */
	public void setSubtotal(boolean isSubtotal) {
		this.isSubtotal = isSubtotal;
	}

	/**
	 * @return the isBottomDetail
	 */
	public boolean isBottomDetail() {
		return isBottomDetail;
	}

	/**
	 * @param isBottomDetail the isBottomDetail to set
	 */
	public void setBottomDetail(boolean isBottomDetail) {
		this.isBottomDetail = isBottomDetail;
	}

	/**
	 * @return the isMoney
	 */
	public boolean isMoney() {
		return isMoney;
	}

	/**
	 * @param isMoney the isMoney to set
	 */
	public void setMoney(boolean isMoney) {
		this.isMoney = isMoney;
	}
}
