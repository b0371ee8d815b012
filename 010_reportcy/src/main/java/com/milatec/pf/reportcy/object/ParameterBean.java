/*
 * Models one query parameter of a report template: it extends AbstractParameterImpl, reads and
 * writes that class's fields directly, and adds parameter, function, template and report ids, a
 * remark and a ComparisionOperatorBean. Many param-prefixed accessors are aliases of base
 * accessors; getParamDefaultvalue and getValue return the same value field. readXML and writeXML
 * map the bean to a ParameterBean XML element. Scalar fields become attributes, while the value,
 * the default value and the comparison operators become nested elements. clone deep-copies the
 * operator bean, and updateFromBean copies most fields from another bean into this one.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.summary.iface.IToSource;
import com.milatec.pf.reportcy.summary.object.base.AbstractParameterImpl;
import com.fr.base.BaseUtils;
import com.fr.base.CloneableObject;
import com.fr.base.XMLable;
import com.fr.base.core.FRCoreContext;
import com.fr.report.write.Note;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 供报表模版查询中使用的参数Bean
 */
public class ParameterBean extends AbstractParameterImpl implements Serializable, CloneableObject, XMLable {

	private static final long serialVersionUID = 2050279031587758468L;

	/**
	 * 参数ID
	 */
	private String paramId;
	/**
	 * 功能ID
	 */
	private String funcId;

	/**
	 * 模板ID
	 */
	private String templetId;
	/**
	 * 报表ID
	 */
	private java.lang.String reportId;
	/**
	 * 描述
	 */
	private String funcRemark;
	
	/**
	 * Owned per bean by clone, which copies it, but shared by reference after updateFromBean;
	 * writeXML writes a placeholder when it is null.
	 */
	private ComparisionOperatorBean comparisionOperators;

	/**
	 * Reads the inherited inputType field; getParamInputType, setParamInputType and the
	 * paramInputType XML attribute all end here.
	 */
	public String getInputType() {
		return inputType;
	}

	public void setInputType(String paramType) {
		this.inputType = paramType;
	}

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public String getFuncRemark() {
		return funcRemark;
	}

	public void setFuncRemark(String funcRemark) {
		this.funcRemark = funcRemark;
	}

	/**
	 * @return 返回参数的中文描述
	 */
	public String getParamChName() {
		// Alias of getChName. readXML and writeXML use chName directly under the attribute name
		// paramChName, so both routes reach one field.
		return getChName();
	}

	/**
	 * @param 设置参数的中文描述
	 */
	public void setParamChName(String paramChName) {
		setChName(paramChName);
	}

	/**
	 * @return 返回参数英文字段名称
	 */
	public String getParamEnName() {
		return getName();
	}

	/**
	 * @param 设置参数英文字段名称
	 */
	public void setParamEnName(String paramEnName) {
		setName(paramEnName);
	}

	/**
	 * @return 返回参数ID
	 */
	public String getParamId() {
		return paramId;
	}

	/**
	 * @param 设置参数ID
	 */
	public void setParamId(String paramId) {
		this.paramId = paramId;
	}

	/**
	 * @return 返回参数的数据类型
	 */
	public String getParamDataType() {
		// Same field as getDataType, which the paramDataType attribute reads and writes.
		return getDataType();
	}

	/**
	 * @param 设置参数数据类型
	 */
	public void setParamDataType(String dataType) {
		setDataType(dataType);
	}

	/**
	 * @return 返回参数数据来源
	 */
	public String getParamSource() {
		return getSource();
	}

	/**
	 * @param 设置参数数据来源
	 */
	public void setParamSource(String source) {
		setSource(source);
	}

	/**
	 * @return 返回模板ID
	 */
	public String getTempletId() {
		return templetId;
	}

	/**
	 * @param 设置模板ID
	 */
	public void setTempletId(String templetId) {
		this.templetId = templetId;
	}

	/**
	 * @return 返回the comparisionOperators
	 */
	public ComparisionOperatorBean getComparisionOperators() {
		return comparisionOperators;
	}

	/**
	 * @param 设置the comparisionOperators
	 */
	public void setComparisionOperators(ComparisionOperatorBean comparisionOperators) {
		this.comparisionOperators = comparisionOperators;
	}

	/**
	 * Returns a copy whose operator bean is a separate clone, so editing the operators of one bean
	 * leaves the other unchanged; returns null if any step throws.
	 */
	public Object clone() {
		ParameterBean bean = null;
		try {
			// The cast requires super.clone to return a ParameterBean.
			bean = (ParameterBean) super.clone();
			if (comparisionOperators != null) {
				ComparisionOperatorBean tempBean = (ComparisionOperatorBean) comparisionOperators.clone();
				bean.setComparisionOperators(tempBean);
			}
			// Sets the copy's value field to the reference the original holds.
			bean.setParamDefaultvalue(this.getParamDefaultvalue());
			return bean;
		} catch (Exception ex) {
			// Any failure is logged and the method falls through to return null, so callers must
			// handle a null copy.
			Log.logger.error("", ex);
		}
		return null;
	}

	/**
	 * Reads in three passes: the parent's fields, then child elements, then attributes on this
	 * element. A paramDefaultvalue attribute overrides what a value or paramDefaultvalue child
	 * set earlier, unless that child rebuilt an XMLable object.
	 */
	public void readXML(Element element) {
		// Parent fields are read first, so each attribute handled below overwrites the same field
		// when that attribute is present.
		super.readXML(element);
		NodeList nodelist = element.getChildNodes();
		int length = nodelist.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodelist.item(i);
			if (node instanceof Element) {
				Element childElement = (Element) node;
				String name = childElement.getNodeName();
				// A value child without a class attribute leaves value null, and setValue(null)
				// then clears any earlier value.
				if ("value".equals(name)) {
					Object value = null;
					String attrValue;
					if ((attrValue = BaseUtils.getAttrValue(childElement, "class")) != null) {
						try {
							Class loadedClass = FRCoreContext.classForName(attrValue);
							value = loadedClass.newInstance();

							// A Note is filled from this child. For any other class, a toString
							// attribute replaces the new instance with that string; without one,
							// the new, unread instance is kept.
							if (value instanceof com.fr.report.write.Note) {
								Note note = (Note) value;
								note.readXML(childElement);
							} else if ((attrValue = BaseUtils.getAttrValue(childElement, "toString")) != null) {
								value = attrValue;
							}
						} catch (Exception e) {
							Log.logger.error("", e);
						}
					}
					setValue(value);
				} else if ("paramDefaultvalue".equals(name)) {
					Object value = null;
					String attrValue;
					if ((attrValue = BaseUtils.getAttrValue(childElement, "class")) != null) {
						try {
							Class loadedClass = FRCoreContext.classForName(attrValue);
							value = loadedClass.newInstance();

							if (value instanceof com.fr.report.write.Note) {
								Note note = (Note) value;
								note.readXML(childElement);
							} else if ((attrValue = BaseUtils.getAttrValue(childElement, "toString")) != null) {
								value = attrValue;
							}
						} catch (Exception e) {
							Log.logger.error("", e);
						}
					}
					setParamDefaultvalue(value);
				}

				else if ("ComparisionOperatorBean".equals(name)) {
					ComparisionOperatorBean bean = new ComparisionOperatorBean();
					bean.readXML(childElement);
					setComparisionOperators(bean);

				}

			}
		}

		String tmp;
		// Each attribute is applied only when present, so an absent attribute leaves its field
		// unchanged rather than resetting it.
		if ((tmp = BaseUtils.getAttrValue(element, "paramId")) != null) {
			setParamId(tmp);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "funcId")) != null) {
			setFuncId(tmp);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "templetId")) != null) {
			setTempletId(tmp);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "reportId")) != null) {
			setReportId(tmp);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "paramInputType")) != null) {
			setParamInputType(tmp);
		}
		if (!(getParamDefaultvalue() instanceof XMLable) && (tmp = BaseUtils.getAttrValue(element, "paramDefaultvalue")) != null) {
			setParamDefaultvalue(tmp);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "compareType")) != null) {
			setCompareType(tmp);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "paramEnName")) != null) {
			setParamEnName(tmp);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "paramChName")) != null) {
			setChName(tmp);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "paramDataType")) != null) {
			setDataType(tmp);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "paramDataScale")) != null) {
			// Passes 0 to StringEx.parseInt as the second argument.
			setDataScale(StringEx.parseInt(tmp, 0));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "paramSource")) != null) {
			setSource(tmp);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "paramSourceIsConfig")) != null) {
			setParamSourceIsConfig(StringEx.parseBoolean(tmp));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "needCharacterOperator")) != null) {
			setNeedCharacterOperator(StringEx.parseBoolean(tmp));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "funcRemark")) != null) {
			setFuncRemark(tmp);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "csly")) != null) {
			// Unlike the other integer attributes, csly passes 1 rather than 0 to
			// StringEx.parseInt.
			setCsly(StringEx.parseInt(tmp, 1));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "showInAdvanced")) != null) {
			// Goes through the int setter, so only "1" turns the flag on, and "0" or "2" turn it
			// off.
			setShowInAdvanced(StringEx.parseInt(tmp, 0));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "isDisplayParamToQueryResultAreaOfClient")) != null) {
			// Passes true to StringEx.parseBoolean, whereas the two flags that follow pass false.
			setDisplayParamToQueryResultAreaOfClient(StringEx.parseBoolean(tmp, true));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "isDisplayInOneRow")) != null) {
			setDisplayInOneRow(StringEx.parseBoolean(tmp, false));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "mustInput")) != null) {
			setMustInput(StringEx.parseBoolean(tmp, false));
		}
	}

	public void writeXML(PrintWriter writer) {
		// Parent output is written before the ParameterBean element opens.
		super.writeXML(writer);
		String className = "ParameterBean";
		TextXML.xmlElemBegin(writer, className);
		// csly and showInAdvanced are always written; showInAdvanced goes out as 1 or 0 from
		// getShowInAdvanced.
		TextXML.appendSyhToBeginEnd(writer, "csly", getCsly()+"");
		TextXML.appendSyhToBeginEnd(writer, "showInAdvanced", getShowInAdvanced()+"");

		// String attributes are skipped when null, which matches readXML leaving a field alone
		// when its attribute is missing.
		if(getParamId()!=null ){
			TextXML.appendSyhToBeginEnd(writer, "paramId", getParamId());
		}
		if(getFuncId()!=null ){
			TextXML.appendSyhToBeginEnd(writer, "funcId", getFuncId());
		}
		if(getTempletId()!=null ){
			TextXML.appendSyhToBeginEnd(writer, "templetId", getTempletId());
		}
		if(getReportId()!=null ){
			TextXML.appendSyhToBeginEnd(writer, "reportId", getReportId());
		}
		if(getParamInputType()!=null ){
			TextXML.appendSyhToBeginEnd(writer, "paramInputType", getParamInputType());
		}
		// The default value is the same object as value. It is written here as an attribute and
		// again as nested elements; on reading, an XMLable rebuilt from the nested elements is kept.
		if(getParamDefaultvalue()!=null ){
			TextXML.appendSyhToBeginEnd(writer, "paramDefaultvalue", getParamDefaultvalue());
		}
		if(getCompareType()!=null ){
			TextXML.appendSyhToBeginEnd(writer, "compareType", getCompareType());
		}
		if(getName()!=null ){
			TextXML.appendSyhToBeginEnd(writer, "paramEnName", getName());
		}
		if(getChName()!=null ){
			TextXML.appendSyhToBeginEnd(writer, "paramChName", getChName());
		}
		if(getDataType()!=null ){
			TextXML.appendSyhToBeginEnd(writer, "paramDataType", getDataType());
		}
		TextXML.appendSyhToBeginEnd(writer, "paramDataScale", getDataScale());
		if(getSource()!=null ){
			TextXML.appendSyhToBeginEnd(writer, "paramSource", getSource());
		}

		// Boolean flags are always written, as "true" or "false".
		TextXML.appendSyhToBeginEnd(writer, "paramSourceIsConfig", isParamSourceIsConfig()+"");
		TextXML.appendSyhToBeginEnd(writer, "needCharacterOperator", isNeedCharacterOperator()+"");
		if(getFuncRemark()!=null ){
			TextXML.appendSyhToBeginEnd(writer, "funcRemark", getFuncRemark());
		}
		TextXML.appendSyhToBeginEnd(writer, "isDisplayParamToQueryResultAreaOfClient", isDisplayParamToQueryResultAreaOfClient()+"");
		TextXML.appendSyhToBeginEnd(writer, "isDisplayInOneRow", isDisplayInOneRow()+"");
		TextXML.appendSyhToBeginEnd(writer, "mustInput", mustInput+"");
		
		
		
		TextXML.xmlTagEnd(writer);
		// An XMLable value writes itself inside the element. Any other value is written under
		// String.class with a toString attribute, and readXML restores that attribute's string, so
		// an Integer 5 comes back as the String "5".
		if (getValue() != null) {
			if (getValue() instanceof XMLable) {
				TextXML.xmlElemBegin(writer, "value", getValue());
				XMLable xml = (XMLable) getValue();
				xml.writeXML(writer);
			} else {
				TextXML.xmlElemBegin(writer, "value", String.class);
				TextXML.appendSyhToBeginEnd(writer, "toString", getValue().toString());
				TextXML.xmlTagEnd(writer);
			}
			TextXML.xmlElemEnd(writer, "value");
		}
		if (getParamDefaultvalue() != null) {
			// Tests getValue, which is the same object as getParamDefaultvalue, so the branch
			// matches the value being written.
			if (getValue() instanceof XMLable) {
				TextXML.xmlElemBegin(writer, "paramDefaultvalue", getParamDefaultvalue());
				XMLable xml = (XMLable) getParamDefaultvalue();
				xml.writeXML(writer);
			} else {
				TextXML.xmlElemBegin(writer,"paramDefaultvalue", String.class);
				TextXML.appendSyhToBeginEnd(writer, "toString", getParamDefaultvalue().toString());
				TextXML.xmlTagEnd(writer);
			}
			TextXML.xmlElemEnd(writer, "paramDefaultvalue");
		}
		// When no operators are set, ComparisionOperatorBean.writeXMLForNull is given the data
		// type to write in their place.
		if(getComparisionOperators()!=null){
			getComparisionOperators().writeXML(writer);
		}else{
			ComparisionOperatorBean.writeXMLForNull(writer,getDataType());
		}
		TextXML.xmlElemEnd(writer, className);
		writer.println();
	
	}

	/**
	 * @return 返回参数的比较类型
	 */
	public String getCompareType() {
		return compareType;
	}

	/**
	 * @param 设置参数的比较类型
	 */
	public void setCompareType(String compareType) {
		this.compareType = compareType;
	}

	/**
	 * @return 返回参数的默认值
	 */
	public Object getParamDefaultvalue() {
		// The default value has no field of its own; it is the inherited value.
		return getValue();
	}

	/**
	 * @param 设置参数默认值
	 */
	public void setParamDefaultvalue(Object paramDefaultvalue) {
		setValue(paramDefaultvalue);
	}

	public String getParamInputType() {
		return getInputType();
	}

	public void setParamInputType(String paramType) {
		setInputType(paramType);
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	/**
	 * Reads the inherited name field, which getParamEnName and the paramEnName attribute also use.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @see com.milatec.pf.reportcy.summary.object.base.AbstractParameterImpl#getValue()
	 */
	public Object getValue() {
		return value;
	}
	/**
	 * @see com.milatec.pf.reportcy.summary.object.base.AbstractParameterImpl#setValue(java.lang.Object)
	 */
	public void setValue(Object value) {
		this.value = value;
	}
	/**
	 * Written as the csly attribute and read back with 1 passed to StringEx.parseInt.
	 */
	public int getCsly() {
		return csly;
	}
	public void setCsly(int csly) {
		this.csly = csly;
	}
	

	/**
	 * 从另一个参数对象，更新到自身
	 * @param newParaBean
	 */
	public void updateFromBean(ParameterBean newParaBean){
		// A null argument does nothing. dispValue, dataScale, isDisplayInOneRow and
		// isDisplayParamToQueryResultAreaOfClient are not copied and keep this bean's values.
		if(newParaBean != null){
    		// The value is set here and again through setParamDefaultvalue below, both times to
    		// the same reference.
    		setValue(newParaBean.getValue()); 
    		setParamId(newParaBean.getParamId());
    		setFuncId(newParaBean.getFuncId());
    		setTempletId(newParaBean.getTempletId());
    		setReportId(newParaBean.getReportId());
    		setParamInputType(newParaBean.getParamInputType());
    		setParamDefaultvalue(newParaBean.getParamDefaultvalue());
			setCompareType(newParaBean.getCompareType());
			// The operator bean is shared with the source, not cloned, so later edits through
			// either bean affect both.
			setComparisionOperators(newParaBean.getComparisionOperators());
			// Passes getName to setParamEnName, which sets the same name field.
			setParamEnName(newParaBean.getName());
			setChName(newParaBean.getChName());
			setDataType(newParaBean.getDataType());
			setSource(newParaBean.getSource());
			setParamSourceIsConfig(newParaBean.isParamSourceIsConfig());
			setNeedCharacterOperator(newParaBean.isNeedCharacterOperator());
			setFuncRemark(newParaBean.getFuncRemark());  
			setCsly(newParaBean.getCsly());  
			setShowInAdvanced(newParaBean.getShowInAdvanced());
			setMustInput(newParaBean.isMustInput());
		}
	}


	/**
	 * Maps the boolean field to 1 when true and to 0 otherwise, for the int form used in XML and
	 * in updateFromBean.
	 */
	public int getShowInAdvanced() {
		int val = 0;
		if(showInAdvanced){
			val = 1;
		}else if(showInAdvanced){
			val = 0;
		}else{
			//其他恒假
			val = 0;
		}
		
		return val;
	}


	/**
	 * Only 1 maps to true; 0 and any other number, such as 2 or -1, map to false.
	 */
	public void setShowInAdvanced(int showInAdvanced) {
		boolean is = false;
		if(showInAdvanced==1){
			is = true;
		}else if(showInAdvanced==0){
			is = false;
		}
		setShowInAdvanced(is);
	}
	
	public boolean isDisplayParamToQueryResultAreaOfClient() {
		return isDisplayParamToQueryResultAreaOfClient;
	}

	public void setDisplayParamToQueryResultAreaOfClient(boolean isDisplayParamToQueryResultAreaOfClient) {
		this.isDisplayParamToQueryResultAreaOfClient = isDisplayParamToQueryResultAreaOfClient;
	}
	/**
	 * Returns the display value passed through StringEx.sNull as a String; setParamChValue stores
	 * a String into the Object field.
	 */
	public String getParamChValue() {
		return StringEx.sNull(getDispValue());
	}
	public void setParamChValue(String paramChValue) {
		setDispValue(paramChValue);
	}
	/**
	 * Alias of isSourceIsConfig, written and read as the paramSourceIsConfig attribute.
	 */
	public boolean isParamSourceIsConfig() {
		return isSourceIsConfig();
	}
	public void setParamSourceIsConfig(boolean paramSourceIsConfig) {
		setSourceIsConfig(paramSourceIsConfig);
	}
	
	public boolean isNeedCharacterOperator() {
		return needCharacterOperator;
	}
	public void setNeedCharacterOperator(boolean needCharacterOperator) {
		this.needCharacterOperator = needCharacterOperator;
	}
	
	public boolean isMustInput() {
		return mustInput;
	}
	public void setMustInput(boolean mustInput) {
		this.mustInput = mustInput;
	}
	
	
	/**
	 * Gives a tab-separated line of name, display value, value and source for logging.
	 */
	public String toString(){
		StringBuffer bf = new StringBuffer();
		bf.append("name=").append(getName())
		.append("\tdispVal=").append(getDispValue())
		.append("\tValue=").append(getValue()).append("\tsource=").append(getSource());
		return bf.toString();
	}
	
	
	
	/**
	 * Adds nothing to the parent's output.
	 */
	public void asXML(StringBuffer buffer) {
		super.asXML(buffer);
	}

	public String getChName() {
		return chName;
	}

	public int getDataScale() {
		return dataScale;
	}

	public String getDataType() {
		return dataType;
	}

	public Object getDispValue() {
		return dispValue;
	}

	/**
	 * This and the other super-delegating accessors below add no logic of their own.
	 */
	public int getEnable() {
		return super.getEnable();
	}

	public int getIndex() {
		return super.getIndex();
	}

	public int getIsDisplay() {
		return super.getIsDisplay();
	}

	public String getSource() {
		return source;
	}

	public int getSourceType() {
		return sourceType;
	}

	public IToSource[] getToSourceArray() {
		return super.getToSourceArray();
	}

	public int getType() {
		return super.getType();
	}

	/**
	 * Goes through the int form, so it is true exactly when the boolean field is true.
	 */
	public boolean isShowInAdvanced() {
		return getShowInAdvanced()==1;
	}

	public boolean isSourceIsConfig() {
		return sourceIsConfig;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}

	public void setDataScale(int dataScale) {
		this.dataScale = dataScale;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setDispValue(Object dispValue) {
		super.setDispValue(dispValue);
	}

	public void setEnable(int enable) {
		super.setEnable(enable);
	}

	public void setIndex(int index) {
		super.setIndex(index);
	}

	public void setIsDisplay(int isDisplay) {
		super.setIsDisplay(isDisplay);
	}

	public void setShowInAdvanced(boolean showInAdvanced) {
		this.showInAdvanced = showInAdvanced;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSourceIsConfig(boolean sourceIsConfig) {
		this.sourceIsConfig = sourceIsConfig;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setToSourceArray(IToSource[] toSourceArray) {
		super.setToSourceArray(toSourceArray);
	}

	public void setType(int type) {
		super.setType(type);
	}

	

}
