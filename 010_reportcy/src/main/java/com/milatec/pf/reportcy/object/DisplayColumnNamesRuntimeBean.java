/*
 * Holds four arrays of column names for a report at run time (displayed columns, two sets of
 * grouping columns and summarised columns) and moves them to and from XML. writeXML passes each
 * array to TextXML.writeStringArrays under the element name and item tag that readXML looks for.
 * readXML walks the child elements of the element it is given, matches those names ignoring case
 * and fills the matching array.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DisplayColumnNamesRuntimeBean implements XMLable {

	private static final long serialVersionUID = -6534262644069533744L;

	/**
	 * Only the array references are copied, so a clone shares its arrays with this bean.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * A null element leaves the bean unchanged; text nodes and child elements with other names are
	 * skipped.
	 */
	public void readXML(Element element) {
		if (element == null) {
			return;
		}
		NodeList nodeList = element.getChildNodes();
		Node node = null;
		Element childElement = null;
		String name = null;
		int nodeLength = nodeList.getLength();
		String tmp = null;
		for (int i = 0; i < nodeLength; i++) {
			node = nodeList.item(i);
			if (node instanceof Element) {
				childElement = (Element) node;
				name = childElement.getNodeName();
				if ("displayColumnNameArrays".equalsIgnoreCase(name)) {
					// When the length attribute is present, a new array of that size replaces the
					// old one before being filled; without it, the current array, possibly still
					// null, is handed to TextXML.readStringArraysByXML as it is.
					if ((tmp = BaseUtils.getAttrValue(childElement, "length")) != null) {
						int length = StringEx.parseInt(tmp);
						displayColumnNameArrays = new String[length];
					}
					TextXML.readStringArraysByXML(childElement, displayColumnNameArrays, "columnName");

				} else if ("groupColumnNameArrays_inner".equalsIgnoreCase(name)) {

					if ((tmp = BaseUtils.getAttrValue(childElement, "length")) != null) {
						int length = StringEx.parseInt(tmp);
						groupColumnNameArrays_inner = new String[length];
					}
					TextXML.readStringArraysByXML(childElement, groupColumnNameArrays_inner, "columnName");
				} else if ("groupColumnNameArrays_outer".equalsIgnoreCase(name)) {

					if ((tmp = BaseUtils.getAttrValue(childElement, "length")) != null) {
						int length = StringEx.parseInt(tmp);
						groupColumnNameArrays_outer = new String[length];
					}
					TextXML.readStringArraysByXML(childElement, groupColumnNameArrays_outer, "columnName");
				} else if ("summaryColumnNameArrays".equalsIgnoreCase(name)) {

					if ((tmp = BaseUtils.getAttrValue(childElement, "length")) != null) {
						int length = StringEx.parseInt(tmp);
						summaryColumnNameArrays = new String[length];
					}
					TextXML.readStringArraysByXML(childElement, summaryColumnNameArrays, "columnName");
				}
			}
		}
	}

	/**
	 * No enclosing element is written here, so the caller must open and close the element that
	 * readXML will later receive. The inner grouping array goes out as groupColumnNameArrays_inner
	 * and the outer one as groupColumnNameArrays_outer.
	 */
	public void writeXML(PrintWriter writer) {
		// 写出要显示的字段名
		String[] displayColumnNameArrays = getDisplayColumnNameArrays();
		TextXML.writeStringArrays(writer, "displayColumnNameArrays", "columnName", displayColumnNameArrays);
		// 写出分组字段名
		String[] groupColumnNameArrays = getGroupColumnNameArrays_inner();
		TextXML.writeStringArrays(writer, "groupColumnNameArrays_inner", "columnName", groupColumnNameArrays);
		// 写出分组汇总名
		String[] groupSummaryColumnNameArrays = getGroupColumnNameArrays_outer();
		TextXML.writeStringArrays(writer, "groupColumnNameArrays_outer", "columnName", groupSummaryColumnNameArrays);
		// 写出对指定字段进行汇总
		String[] summaryColumnNameArrays = getSummaryColumnNameArrays();
		TextXML.writeStringArrays(writer, "summaryColumnNameArrays", "columnName", summaryColumnNameArrays);
	}

	// 显示字段名称的数组
	private String[] displayColumnNameArrays = null;

	// 分组字段名称的数组
	private String[] groupColumnNameArrays_inner = null;
	// 分组汇总字段名称的数组
	private String[] groupColumnNameArrays_outer = null;

	// 对指定字段进行汇总
	private String[] summaryColumnNameArrays = null;

	/**
	 * All four arrays start null. Getters and setters pass the array itself, not a copy, so
	 * changes made on either side show up here and in what writeXML writes.
	 */
	public String[] getDisplayColumnNameArrays() {
		return displayColumnNameArrays;
	}

	public void setDisplayColumnNameArrays(String[] displayColumnNameArrays) {
		this.displayColumnNameArrays = displayColumnNameArrays;
	}

	public String[] getGroupColumnNameArrays_inner() {
		return groupColumnNameArrays_inner;
	}

	public void setGroupColumnNameArrays_inner(String[] groupColumnNameArrays_inner) {
		this.groupColumnNameArrays_inner = groupColumnNameArrays_inner;
	}

	public String[] getGroupColumnNameArrays_outer() {
		return groupColumnNameArrays_outer;
	}

	public void setGroupColumnNameArrays_outer(String[] groupColumnNameArrays_outer) {
		this.groupColumnNameArrays_outer = groupColumnNameArrays_outer;
	}

	public String[] getSummaryColumnNameArrays() {
		return summaryColumnNameArrays;
	}

	public void setSummaryColumnNameArrays(String[] summaryColumnNameArrays_outer) {
		this.summaryColumnNameArrays = summaryColumnNameArrays_outer;
	}

}
