/*
 * Holds one enumeration definition (a field name, enumeration code and name, an integer type, an
 * SQL query and a table-data object) and moves it to and from XML. readXML walks the element's
 * children in order. It takes the four attributes from an "Attributes" child, the query text from
 * an "SQL" child, and a table-data object built by class name from a "TableData" child. When no
 * table data is set by the end, it falls back to an FZClientTableData that is given the query.
 * writeXML emits the Attributes element and, when the table data is XMLable, a TableData element
 * naming its class so readXML can rebuild the same type.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.FRCoreContext;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EnumerateTypeBean implements XMLable{
    private String name;//字段名称
    private String enumerateCode;//枚举编码
    private String enumerateName;//枚举名称
    private String sql;
    private int type;
    /**
     * Set by readXML or setTableData; it is null on a new bean until one of them runs.
     */
    private ITableData tableData;
    
    private static final long serialVersionUID = -4721582763406749170L;
    
    public EnumerateTypeBean() {
    }
    
    /**
     * Children are read in document order, so a repeated tag overwrites what an earlier one set.
     * An attribute or element that is absent leaves its field unchanged.
     */
    public void readXML(Element reader) {
        NodeList nodeList = reader.getChildNodes();
        int length = nodeList.getLength();
        
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            
            if (node instanceof Element) {
            	Element tmpElem = (Element)node;
            	String tmpName = tmpElem.getTagName();
            	String tmpVal = null;
        		if ("Attributes".equals(tmpName)) {
        			if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null)
        				this.setName(tmpVal);
        			if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "enumerateCode")) != null)
        				this.setEnumerateCode(tmpVal);
        			if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "enumerateName")) != null)
        				this.setEnumerateName(tmpVal);
        			// The type is parsed with StringEx.parseInt, with 0 given as the second
        			// argument.
        			if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null)
        				this.setType(StringEx.parseInt(tmpVal, 0));
        		}
        		else if ("SQL".equals(tmpName)) {
        			if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null)
        				this.setSql(tmpVal);
        		}
        		else if ("TableData".equals(tmpName)) {
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class"))!= null) {
                        try {
                            // The class is resolved by its name through FRCoreContext. A class
                            // that does not implement ITableData is skipped without an error.
                            Class tableDataClass = FRCoreContext.classForName(tmpVal);
                            if (ITableData.class.isAssignableFrom(tableDataClass)) {
                                // The instance is stored before its own readXML runs. If that
                                // nested read throws, the partly read object stays in tableData
                                // and the exception is only logged at debug level.
                                Object value = tableDataClass.newInstance();
                                this.tableData = (ITableData)value;
                                // Only XMLable table data reads its settings from this same
                                // TableData element.
                                if (value instanceof XMLable) {
                                	XMLable able = (XMLable)value;
                                    able.readXML(tmpElem);
                                }
                            }
                        }
                        catch (Exception ex) {
                            Log.logger.debug("", ex);
                        }
                    }
                }
            }
        }
        
        // This runs after the loop, so an SQL child placed before or after TableData both reach
        // the fallback. It also covers a class that failed to load or is not ITableData. When sql
        // was never read, setQuery receives null.
        if (tableData == null) {
            tableData = new FZClientTableData();
            tableData.setQuery(this.sql);
        }
    }
    
    /**
     * The three string attributes are written only when non-null, while type is always written,
     * even as 0.
     */
    public void writeXML(PrintWriter writer) {
        TextXML.xmlElemBegin(writer, "Attributes");
        if (this.getName() != null)
        	TextXML.appendSyhToBeginEnd(writer, "name", this.getName());
        if (this.getEnumerateCode() != null)
        	TextXML.appendSyhToBeginEnd(writer, "enumerateCode", this.getEnumerateCode());
        if (this.getEnumerateName() != null)
        	TextXML.appendSyhToBeginEnd(writer, "enumerateName", this.getEnumerateName());
    	TextXML.appendSyhToBeginEnd(writer, "type", this.getType());
        TextXML.xmlElemEnd(writer);
        
        ITableData tableData = this.getTableData();
        // Table data that is not XMLable is not written, so reading this output back gives the
        // FZClientTableData fallback.
        if (tableData != null && tableData instanceof XMLable) {
        	XMLable able = (XMLable)tableData;
            TextXML.xmlElemBegin(writer, "TableData");
            // The runtime class name is stored so that readXML's classForName can create the same
            // type again.
            TextXML.appendSyhToBeginEnd(writer, "class", tableData.getClass().getName());
            TextXML.xmlTagEnd(writer);
            able.writeXML(writer);
            TextXML.xmlElemEnd(writer,"TableData");
        }
    }
    
    /**
     * This is a shallow copy, so the clone shares the original's tableData object. It returns null
     * if cloning is refused.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }
    
	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


	
	/**
	 * @return the enumerateCode
	 */
	public String getEnumerateCode() {
		return enumerateCode;
	}

	/**
	 * @param enumerateCode the enumerateCode to set
	 */
	public void setEnumerateCode(String enumerateCode) {
		this.enumerateCode = enumerateCode;
	}

	/**
	 * @return the enumerateName
	 */
	public String getEnumerateName() {
		return enumerateName;
	}

	/**
	 * @param enumerateName the enumerateName to set
	 */
	public void setEnumerateName(String enumerateName) {
		this.enumerateName = enumerateName;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the tableData
	 */
	public ITableData getTableData() {
		return tableData;
	}

	/**
	 * @param tableData the tableData to set
	 */
	public void setTableData(ITableData tableData) {
		this.tableData = tableData;
	}
}
