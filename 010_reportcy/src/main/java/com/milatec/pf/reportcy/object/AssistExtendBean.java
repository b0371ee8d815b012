/*
 * Describes one assist extension item: a display name, a database name and a SQL text that may
 * contain [?name|value?] placeholders. getParameterBeans scans the placeholders into IParameter
 * objects lazily, and getNewQuery substitutes those parameters' values back into the SQL. setSql
 * discards the scanned parameters, so after changing the SQL a caller must fetch the parameters
 * again before getNewQuery will substitute anything. readXML and writeXML persist only the names
 * and SQL; parameters are not written.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.util.Utils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 扩展辅助项,负责此辅助项的取值操作.
 *
 *
 */
public class AssistExtendBean implements XMLable {
	private static final long serialVersionUID = 6487896283339921592L;

	/* assist display name */
	private String displayName;

	/* assist code in database */
	private String name;
	private String sql;
	/**
	 * Null means either not yet scanned or that the SQL holds no placeholders; in both cases
	 * getParameterBeans rescans.
	 */
	private IParameter[] parameterBeans;

	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpName = tmpElem.getTagName();
				// Only Attributes and SQL children are read; absent attributes leave the current
				// values in place, and setting the SQL here also clears any parameters.
				if("Attributes".equals(tmpName)){
	                String tmpVal;
	                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "displayName")) != null){
	                	setDisplayName(tmpVal);
	                }
	                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null){
	                	setName(tmpVal);
	                }
				} else if ("SQL".equals(tmpName)) {
					String tmpVal = BaseUtils.getElementValue(tmpElem);
					if (tmpVal != null){
						this.setSql(tmpVal);
					}
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		// attributes
		TextXML.xmlElemBegin(writer, "Attributes");
			if (this.displayName != null){
				TextXML.appendSyhToBeginEnd(writer, "displayName", this.displayName);
			}
			if(this.name != null){
				TextXML.appendSyhToBeginEnd(writer, "name", this.name);
			}
		TextXML.xmlElemEnd(writer);
		// SQL
		if (sql != null) {
			// The SQL goes into a CDATA section so quotes and angle brackets in it need no
			// escaping.
			writer.println("<SQL><![CDATA["+sql+"]]></SQL>");
		}
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
			return null;
		}
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
		// SQL变化后清空参数
		this.parameterBeans = null;
	}

	/**
	 * 获取翻译后的Sql
	 *
	 */
	public String getNewQuery() {
		// Without scanned parameters the raw SQL is returned with its placeholders intact; this
		// method never starts the scan itself.
		if (parameterBeans == null || parameterBeans.length <= 0) {
			return sql;
		}
		StringBuffer newQueryBuf = new StringBuffer();
		int lastIndex = 0;
		int startIndex = 0;
		while (true) {
			lastIndex = startIndex;
			startIndex = sql.indexOf("[?", startIndex);
			if (startIndex < 0) { // not found even one-times
				newQueryBuf.append(sql.substring(lastIndex));
				break;
			}
			// found more than one time : [? ?]
			newQueryBuf.append(sql.substring(lastIndex, startIndex));
			// indexOf returns either -1 or a position past startIndex, so this test only catches a
			// missing closing ?]; the remainder, opening marker included, is copied unchanged.
			int endIndex = sql.indexOf("?]", startIndex + 2);
			if (endIndex <= startIndex) {
				// unclosed parameter: keep the rest as it is
				newQueryBuf.append(sql.substring(startIndex));
				break;
			}
			// get the parameter name
			String newParamNameValue = sql.substring(startIndex + 2, endIndex);
			// An empty placeholder [??] is dropped from the output.
			if (newParamNameValue == null || newParamNameValue.length() <= 0) {
				startIndex = endIndex + 2;
				continue;
			}
			// parse the parameter name
			String newParamName = newParamNameValue;
			String[] splittedNameValues = Utils.splitString(newParamNameValue,
					"|");
			if (splittedNameValues.length > 0) {
				newParamName = splittedNameValues[0];
			}
			// find the parameter
			for (int i = 0; i < parameterBeans.length; i++) {
				if (ComparatorUtils.equals(newParamName, parameterBeans[i]
						.getName())) {
					newQueryBuf.append(parameterBeans[i].getValue());
					break;
				}
			}

			startIndex = endIndex + 2;
		}

		return newQueryBuf.toString();
	}

	/**
	 * 根据SQL生成参数
	 */

	public void genernalParameters() {
		String queryBuf = sql;
		this.setQuery(queryBuf);
	}

	// 扫描SQL中的 [?名称|值?] 参数.
	private void setQuery(String query) {
		// A null SQL is treated as empty, which yields no parameters.
		String queryBuf = query == null ? "" : query;
		List dynamicParameterList = new ArrayList();
		int startIndex = 0;
		while (true) {
			startIndex = queryBuf.indexOf("[?", startIndex);
			if (startIndex < 0) { // not found even one-times
				break;// exit while
			}
			// found more than one time : [? ?]
			int endIndex = queryBuf.indexOf("?]", startIndex + 2);
			if (endIndex <= startIndex) {
				break;// exit while
			}
			// get the parameter name
			String newParamNameValue = queryBuf
					.substring(startIndex + 2, endIndex);
			if (newParamNameValue == null || newParamNameValue.length() <= 0) {
				startIndex = endIndex + 2;
				continue;
			}
			// parse the parameter name and value
			String newParamName = newParamNameValue;
			// The text after the first | becomes the default value; without a | the value stays
			// null so it can be filled from the previous parameters below.
			String newParamValue = null;
			String[] splittedNameValues = Utils.splitString(newParamNameValue,
					"|");
			if (splittedNameValues.length > 0) {
				newParamName = splittedNameValues[0];
			}
			if (splittedNameValues.length > 1) {
				newParamValue = splittedNameValues[1];
			}
			// check if already contains the parameter
			boolean isContainParamName = false;
			// Only the first occurrence of a name creates a parameter. Example: [?a|1?] x [?b?] y
			// [?a|9?] gives a with value 1 and b with null; the 9 is ignored, and getNewQuery
			// later writes 1 at both a positions.
			int listSize = dynamicParameterList.size();
			for (int i = 0; i < listSize; i++) {
				if (ComparatorUtils.equals(newParamName,
						((IParameter)dynamicParameterList.get(i)).getName())) {
					isContainParamName = true;
					break;
				}
			}
			// add a new parameter
			if (!isContainParamName) {
				IParameter bean = new ParameterBean();
				bean.setName(newParamName);
				bean.setDispValue(newParamValue);
				bean.setValue(newParamValue);
				bean.setValue(newParamValue);
				bean.setCsly(3);
				dynamicParameterList.add(bean);
			}

			startIndex = endIndex + 2;
		}
		// Parameters without an inline value take the value of the same-named parameter from the
		// previous scan; the inner loop does not stop at a match, so the last match wins.
		if (parameterBeans != null && parameterBeans.length > 0) {
			int listSize = dynamicParameterList.size();
			for (int j = 0; j < listSize; j++) {
				IParameter dParameter = (IParameter) dynamicParameterList.get(j);
				if (dParameter.getValue() != null) {
					continue;
				}
				for (int i = 0; i < parameterBeans.length; i++) {
					IParameter parameter = parameterBeans[i];
					if (ComparatorUtils.equals(dParameter.getName(), parameter.getName())) {
						dParameter.setValue(parameter.getValue());
					}
				}
			}
		}
		int listSize = dynamicParameterList.size();
		if (listSize > 0) {
			IParameter[] newParameters = new IParameter[listSize];
			dynamicParameterList.toArray(newParameters);
			this.setParameterBeans(newParameters);
		} else {
			// With no placeholders the field goes back to null, so every getParameterBeans call
			// rescans the SQL.
			this.setParameterBeans(null);
		}
	}

	/**
	 * getParameters
	 *
	 * @return Parameter[]
	 */
	public IParameter[] getParameterBeans() {
		if (parameterBeans == null) {
			this.genernalParameters();
		}
		return parameterBeans;
	}

	/**
	 * setParameters
	 *
	 * @param parameters
	 */
	public void setParameterBeans(IParameter[] parameters) {
		this.parameterBeans = parameters;
	}

	/**
	 * Is notSystemParameter or not
	 *
	 * @return Boolean
	 */
	public boolean isNotSystemParameter() {
		// Reads the field directly, so unscanned parameters count as none and the answer is false;
		// it returns true as soon as one parameter name is not found in
		// SystemParameterOp.SYSTEM_PARAM_NAMES_PREFIX.
		if(this.parameterBeans == null)
			return false;
		int length = this.parameterBeans.length;
		String[] systemParam = SystemParameterOp.SYSTEM_PARAM_NAMES_PREFIX;
		for(int i = 0; i < length; i++){
			IParameter parameter = this.parameterBeans[i];
			String paramName = parameter.getName();
			boolean isContains = ArrayUtils.contains(systemParam,paramName);
			if(!isContains){
				return true;
			}
		}
		return false;
	}
}
