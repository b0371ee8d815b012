/*
 * Extends the library's Formula so it can carry an ordered array of grouping beans, a column type
 * and a control flag, and serialises them as XML. asXML writes an Attributes element and, when the
 * array is set, a GroupArray holding one Group element per bean tagged with its class name.
 * readXML rebuilds the array through ReportIO. clone gives the copy its own clone of every bean.
 * getContent reports the inherited Formula text rather than the grouping data.
 */
package com.milatec.pf.reportcy.summary.object.cellvalue;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupValue;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.report.cellElement.Formula;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractGroupValue extends Formula implements IGroupValue {

	protected int columnType = 0;

	protected IGroupAble[] groupAbleArray;

	public AbstractGroupValue() {
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	/**
	 * The output keeps the element order of groupAbleArray, and each bean writes its own fragment
	 * inside its Group element.
	 */
	public void asXML(StringBuffer buffer) {
		// Attributes
		buffer.append("<Attributes");
		AsXMLUtil.append(buffer, "columnType", columnType);
		AsXMLUtil.append(buffer, "isControlForBs", isControlForBs);
		buffer.append("/>");

		// GroupArray
		IGroupAble[] groupAbleArray = this.getGroupAbleArray();
		if (groupAbleArray != null) {
			int length = groupAbleArray.length;
			buffer.append("<GroupArray");
			// The length attribute records how many Group elements follow.
			AsXMLUtil.append(buffer, "length", length);
			buffer.append(">");
			for (int i = 0; i < length; i++) {
				IXMLAble attr = groupAbleArray[i];
				buffer.append("<Group");
				AsXMLUtil.appendClass(buffer, attr.getClass().getName()).append(
						">");
				attr.asXML(buffer);
				buffer.append("</Group>");
			}
			buffer.append("</GroupArray>");
		}
	}
	
	/**
	 * The array is rebuilt rather than shared, and each element is cloned through FCloneable, so
	 * changing a bean in the copy leaves the original untouched. A null array stays null in the
	 * copy.
	 */
	public Object clone() {
		try {
			AbstractGroupValue cloneObj = (AbstractGroupValue) super.clone();
            IGroupAble[] array = getGroupAbleArray();
            if(array != null){
                IGroupAble[] tmpArray = new IGroupAble[array.length];
                for (int i = 0; i < tmpArray.length; i++) {
                    tmpArray[i] = (IGroupAble)((FCloneable)array[i]).clone();
                }
                cloneObj.setGroupAbleArray(tmpArray);
            }
            return cloneObj;
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
			return null;
		}
	}

	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		Node node;
		Element element1;
		String tmpName;
		String tmpVal;
		for (int i = 0; i < length; i++) {
			node = nodeList.item(i);
			if (node instanceof Element) {
				element1 = (Element) node;
				tmpName = element1.getNodeName();
				if ("Attributes".equals(tmpName)) {
					// Attributes
					if ((tmpVal = BaseUtils.getAttrValue(element1, "columnType")) != null) {
						setColumnType(StringEx.parseInt(tmpVal));
					}
					// Only "true" or "false", in any letter case, change the flag; any other text
					// leaves it as it was.
					if ((tmpVal = BaseUtils.getAttrValue(element1,"isControlForBs")) != null) {
						if (tmpVal.equalsIgnoreCase("true")){
							this.setControlForBs(true);
						}
						else if(tmpVal.equalsIgnoreCase("false")){
							this.setControlForBs(false);
						}
					}
				} else if ("GroupArray".equals(tmpName)) {
					// The array is replaced only when ReportIO returns one, and each entry must be
					// an IGroupAble for the cast to succeed.
					Object[] xmlArray = ReportIO.readXMLAbleArray(element1,
							"Group");
					if (xmlArray != null) {
						IGroupAble[] groupAbleArray = new IGroupAble[xmlArray.length];
						for (int j = 0; j < xmlArray.length; j++) {
							groupAbleArray[j] = (IGroupAble) xmlArray[j];
						}
						this.setGroupAbleArray(groupAbleArray);
					}
				}
			}
		}

	}

	public void writeXML(PrintWriter writer) {
		if (writer == null) {
			return;
		}
		StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
		this.asXML(buffer);
		writer.println(buffer);
	}

	public IGroupAble[] getGroupAbleArray() {
		return groupAbleArray;
	}

	public void setGroupAbleArray(IGroupAble[] groupAbleArray) {
		this.groupAbleArray = groupAbleArray;
	}

	/**
	 * runtimeCellID and runtimeColumn are not written by asXML, so they are lost in an XML round
	 * trip.
	 */
	protected String runtimeCellID;

	public String getRuntimeCellID() {
		return runtimeCellID;
	}

	public void setRuntimeCellID(String runtimeCellID) {
		this.runtimeCellID = runtimeCellID;
	}

	protected int runtimeColumn;

	public int getRuntimeColumn() {
		return runtimeColumn;
	}

	public void setRuntimeColumn(int runtimeColumn) {
		this.runtimeColumn = runtimeColumn;
	}
	
	/**
	 * Returns the Formula text through toString, not anything built from the group array.
	 */
	public String getContent(){
		return toString();
	}
	
	public String toString(){
		return super.toString();
	}
	
	/**
	 * Public as well as behind accessors, and written to XML as the isControlForBs attribute.
	 */
	public boolean isControlForBs = false;
	
	public boolean isControlForBs(){
		return this.isControlForBs;
	}
	
	public void setControlForBs(boolean isControlForBs){
		this.isControlForBs = isControlForBs;
	}

}
