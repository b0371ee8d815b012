/*
 * Holds the settings of one report query parameter and adds XML persistence, cloning and a summary
 * label to the library base class AbstractParameter. The settings cover its name, display name,
 * value and display value, display and layout flags, and its source. asXML writes an Attributes
 * element followed by optional Source, Value, DispValue, ToSourceArray and JoinBefore sibling
 * elements. readXML reads those same element names back from the children of the element it is
 * given, and writeXML prints the output of asXML. clone copies the toSourceArray elements and any
 * IXMLAble value. toString builds the label and, as a side effect, fills an empty display value.
 */
package com.milatec.pf.reportcy.summary.object.base;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.IToSource;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.report.parameter.AbstractParameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractParameterImpl extends AbstractParameter implements IParameter {
	private static final long serialVersionUID = -8344131961911263444L;

	/**
	 * Each non-null slot is cloned on its own in clone and written as a ToSource child in asXML;
	 * null slots stay null in a clone and are left out of the XML.
	 */
	protected IToSource[] toSourceArray;

	protected String name;

	protected String chName;

	/**
	 * Can hold any object, but readXML always stores the element text as a String, so a value of
	 * another type comes back as text after a write and read.
	 */
	protected Object value;

	/**
	 * toString fills this from value, or with "全部" when value is also null, so it is no longer
	 * null after the label has been built once.
	 */
	protected Object dispValue;

	/**
	 * Kept as an int with default 1 and persisted as a number through StringEx.parseInt, as
	 * isDisplay below is.
	 */
	protected int enable = 1;

	protected int isDisplay = 1;

	protected int index = 0;

	protected String source;

	/**
	 * Persisted as the sourceType attribute; this class gives it no meaning of its own.
	 */
	protected int sourceType = 0;
	/**
	 * 是否必填
	 */
	protected boolean mustInput = false;
	/**
	 * 是否为字符型
	 */
	protected boolean needCharacterOperator = true;
	/**
	 * 是否在客户端查询结果区显示该参数
	 */
	protected boolean isDisplayParamToQueryResultAreaOfClient = true;
	/**
	 * 是否与下一个参数放在同一个Panel内，只有当本参数与下一个参数都为isDisplay时才有效
	 */
	protected boolean isDisplayInOneRow = false;
	/**
	 * 比较运算符(=,<,>,<=,>=)，只有非链接形式的参数才用此属性
	 */
	protected String compareType = "=";
	/**
	 * 控件所占列数，默认为1，只有非链接形式的参数才用此属性
	 */
	protected int csly = 1;
	/**
	 * 是否显示在智能查询的导航按键中,默认为false
	 */
	protected boolean showInAdvanced = false;
	/**
	 * 数据精度
	 */
	protected int dataScale = 0;
	/**
	 * 值来源是否需要配置
	 */
	protected boolean sourceIsConfig;

	/**
	 * 输入类型
	 */
	protected String inputType= InputTypeConstants.INPUT_TYPE_10_TEXT_S;

	/**
	 * 输出值的数据类型
	 */
	protected String dataType;

	/**
	 * 此参数与前一个参数关联，是通过哪个字面突出参数名间关联关系
	 */
	protected String joinBefore;

	/**
	 * 获取Clone对象
	 * 
	 * @return Clone对象
	 */
	public Object clone() {
		// super.clone gives a shallow copy, so the array is rebuilt from element clones; without
		// this, the clone and the original would share and change the same source objects.
		try {
			AbstractParameterImpl cloneObj = (AbstractParameterImpl) super.clone();
			IToSource[] toSourceArray = this.getToSourceArray();
			if (toSourceArray != null) {
				IToSource[] tmpArray = new IToSource[toSourceArray.length];
				for (int i = 0; i < tmpArray.length; i++) {
					if (toSourceArray[i] != null) {
						// Every non-null element must also implement FCloneable, or this cast
						// throws ClassCastException.
						tmpArray[i] = (IToSource) ((FCloneable) toSourceArray[i]).clone();
					}
				}
				cloneObj.setToSourceArray(tmpArray);
			}

			// Only an IXMLAble value gets its own copy; any other value, such as a String read by
			// readXML, keeps the reference from super.clone.
			Object value = this.getValue();
			if (value != null && value instanceof IXMLAble) {
				IXMLAble xml = (IXMLAble) value;
				Object cloneVal = ((FCloneable) xml).clone();
				cloneObj.setValue(cloneVal);
			}

			return cloneObj;
		} catch (CloneNotSupportedException ex) {
			// The error is logged and the method falls through to return null, so callers must
			// handle a null clone.
			Log.logger.error("", ex);
		}

		return null;
	}

	/**
	 * 获取显示名称
	 * 
	 * @return 显示名称
	 */
	public String getChName() {
		return chName;
	}

	/**
	 * 设置显示名称
	 * 
	 * @param chName
	 *            显示名称
	 */
	public void setChName(String chName) {
		this.chName = chName;
	}

	/**
	 * 获取比较类型
	 * 
	 * @return 比较类型
	 */
	public String getCompareType() {
		return compareType;
	}

	/**
	 * 设置比较类型
	 * 
	 * @param compareType
	 *            比较类型
	 */
	public void setCompareType(String compareType) {
		this.compareType = compareType;
	}

	/**
	 * 获取条件所占列数
	 * 
	 * @return 条件所占列数
	 */
	public int getCsly() {
		return csly;
	}

	/**
	 * 设置条件所占列数
	 * 
	 * @param csly
	 *            条件所占列数
	 */
	public void setCsly(int csly) {
		this.csly = csly;
	}

	/**
	 * 获取数据精度
	 * 
	 * @return 数据精度
	 */
	public int getDataScale() {
		return dataScale;
	}

	/**
	 * 设置数据精度
	 * 
	 * @param dataScale
	 *            数据精度
	 */
	public void setDataScale(int dataScale) {
		this.dataScale = dataScale;
	}

	/**
	 * 获取显示值
	 * 
	 * @return 显示值
	 */
	public Object getDispValue() {
		return dispValue;
	}

	/**
	 * 设置显示值
	 * 
	 * @param dispValue
	 *            显示值
	 */
	public void setDispValue(Object dispValue) {
		this.dispValue = dispValue;
	}

	/**
	 * 获取是否启用
	 * 
	 * @return 是否启用
	 */
	public int getEnable() {
		return enable;
	}

	/**
	 * 设置是否启动
	 * 
	 * @param enable
	 *            是否启用
	 */
	public void setEnable(int enable) {
		this.enable = enable;
	}

	/**
	 * 获取名称
	 * 
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置名称
	 * 
	 * @param id
	 *            名称
	 */
	public void setName(String id) {
		this.name = id;
	}

	/**
	 * 获取索引位置
	 * 
	 * @return 索引位置
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 设置索引位置
	 * 
	 * @param index
	 *            索引位置
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 获取输入类型
	 * 
	 * @return 输入类型
	 */
	public String getInputType() {
		return inputType;
	}

	/**
	 * 设置输入类型
	 * 
	 * @param inputType
	 *            输入类型
	 */
	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	/**
	 * 获取是否需要显示
	 * 
	 * @return 是否需要显示
	 */
	public int getIsDisplay() {
		return isDisplay;
	}

	/**
	 * 设置是否需要显示
	 * 
	 * @param isDisplay
	 *            是否需要显示
	 */
	public void setIsDisplay(int isDisplay) {
		this.isDisplay = isDisplay;
	}

	/**
	 * 判断是否与下一个参数放在同一行
	 * 
	 * @return 是否与下一个参数放在同一行
	 */
	public boolean isDisplayInOneRow() {
		return isDisplayInOneRow;
	}

	/**
	 * 设置是否与下一个参数放在同一行
	 * 
	 * @param isDisplayInOneRow
	 *            是否与下一个参数放在同一行
	 */
	public void setDisplayInOneRow(boolean isDisplayInOneRow) {
		this.isDisplayInOneRow = isDisplayInOneRow;
	}

	/**
	 * 获取是否需要在查询结果区中显示
	 * 
	 * @return 是否需要在查询结果区中显示
	 */
	public boolean isDisplayParamToQueryResultAreaOfClient() {
		return isDisplayParamToQueryResultAreaOfClient;
	}

	/**
	 * 设置是否需要在查询结果区中显示
	 * 
	 * @param isDisplayParamToQueryResultAreaOfClient
	 *            是否需要在查询结果区中显示
	 */
	public void setDisplayParamToQueryResultAreaOfClient(boolean isDisplayParamToQueryResultAreaOfClient) {
		this.isDisplayParamToQueryResultAreaOfClient = isDisplayParamToQueryResultAreaOfClient;
	}

	/**
	 * 判断条件是否为必填项
	 * 
	 * @return 条件是否为必填项
	 */
	public boolean isMustInput() {
		return mustInput;
	}

	/**
	 * 设置条件是否为必填项
	 * 
	 * @param mustInput
	 *            条件是否为必填项
	 */
	public void setMustInput(boolean mustInput) {
		this.mustInput = mustInput;
	}

	/***
	 * 获取是否为字符型
	 * 
	 * @return 是否为字符型
	 */
	public boolean isNeedCharacterOperator() {
		return needCharacterOperator;
	}

	/***
	 * 设置是否为字符型
	 * 
	 * @param needCharacterOperator
	 *            是否为字符型
	 */
	public void setNeedCharacterOperator(boolean needCharacterOperator) {
		this.needCharacterOperator = needCharacterOperator;
	}

	/**
	 * 是否显示在智能查询的导航按键中
	 * 
	 * @return boolean 是否显示在智能查询的导航按键中
	 */
	public boolean isShowInAdvanced() {
		return showInAdvanced;
	}

	/**
	 * 是否显示在智能查询的导航按键中
	 * 
	 * @param showInAdvanced
	 *            boolean 是否显示在智能查询的导航按键中
	 */
	public void setShowInAdvanced(boolean showInAdvanced) {
		this.showInAdvanced = showInAdvanced;
	}

	/**
	 * 获取条件来源
	 * 
	 * @return 条件来源
	 */
	public String getSource() {
		return source;
	}

	/**
	 * 设置条件来源
	 * 
	 * @param source
	 *            条件来源
	 */
	public void setSource(String source) {
		this.source = source;
	}

	public boolean isSourceIsConfig() {
		return sourceIsConfig;
	}

	public void setSourceIsConfig(boolean sourceIsConfig) {
		this.sourceIsConfig = sourceIsConfig;
	}

	/**
	 * 获取条件来源类型
	 * 
	 * @return 条件来源类型
	 */
	public int getSourceType() {
		return sourceType;
	}

	/**
	 * 设置条件来源类型
	 * 
	 * @param sourceType
	 *            条件来源类型
	 */
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * 获取条件来源数组
	 * 
	 * @return 条件来源数组
	 */
	public IToSource[] getToSourceArray() {
		return toSourceArray;
	}

	/**
	 * 设置条件来源数组
	 * 
	 * @param toSourceArray
	 *            条件来源数组
	 */
	public void setToSourceArray(IToSource[] toSourceArray) {
		this.toSourceArray = toSourceArray;
	}

	/**
	 * 获取条件值
	 * 
	 * @return 条件值
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * 设置条件值
	 * 
	 * @param value
	 *            条件值
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * 将参数条件转换为xml信息
	 * 
	 * @param buffer
	 *            xml信息
	 */
	public void asXML(StringBuffer buffer) {
		// With a null buffer nothing is written and no error is raised.
		if (buffer == null) {
			return;
		}
		// Parameter属性
		buffer.append("<Attributes");
		AsXMLUtil.append(buffer, "name", name);
		AsXMLUtil.append(buffer, "chName", chName);
		AsXMLUtil.append(buffer, "enable", enable);
		AsXMLUtil.append(buffer, "isDisplay", isDisplay);
		AsXMLUtil.append(buffer, "index", index);
		// The type is held by the base class and is restored in readXML through setType.
		AsXMLUtil.append(buffer, "type", super.getType());
		AsXMLUtil.append(buffer, "sourceType", sourceType);
		AsXMLUtil.append(buffer, "mustInput", mustInput);
		AsXMLUtil.append(buffer, "needCharacterOperator", needCharacterOperator);
		AsXMLUtil.append(buffer, "isDisplayParamToQueryResultAreaOfClient", isDisplayParamToQueryResultAreaOfClient);
		AsXMLUtil.append(buffer, "isDisplayInOneRow", isDisplayInOneRow);
		AsXMLUtil.append(buffer, "compareType", compareType);
		AsXMLUtil.append(buffer, "csly", csly);
		AsXMLUtil.append(buffer, "showInAdvanced", showInAdvanced);
		AsXMLUtil.append(buffer, "dataScale", dataScale);
		AsXMLUtil.append(buffer, "sourceIsConfig", sourceIsConfig);
		AsXMLUtil.append(buffer, "inputType", inputType);
		AsXMLUtil.append(buffer, "dataType", dataType);
		// The element is self-closing and the elements that follow are its siblings, so a caller
		// must wrap the output in an enclosing element; readXML then reads that element's
		// children.
		buffer.append("/>");

		// Source
		String source = this.getSource();
		// Source is written only when it is non-null; if the element is absent, readXML leaves the
		// field as it was.
		if (source != null) {
			buffer.append("<Source>");
			AsXMLUtil.appendCDATA(buffer, source);
			buffer.append("</Source>");
		}

		// Value
		Object value = this.getValue();
		if (value != null) {
			buffer.append("<Value>");
			// The value is turned into a string, so only its text form survives the round trip.
			AsXMLUtil.appendCDATA(buffer, StringEx.sNull(value));
			buffer.append("</Value>");
		}

		// DispValue
		Object dispValue = this.getDispValue();
		if (dispValue != null) {
			buffer.append("<DispValue>");
			AsXMLUtil.appendCDATA(buffer, StringEx.sNull(dispValue));
			buffer.append("</DispValue>");
		}

		// ToSourceArray
		IToSource[] toSourceArray = this.getToSourceArray();
		// The length attribute counts null slots too, so with {a, null} it says 2 while only one
		// ToSource child is written.
		if (toSourceArray != null) {
			int length = toSourceArray.length;
			buffer.append("<ToSourceArray length=");
			AsXMLUtil.append(buffer, length).append(">");

			for (int i = 0; i < length; i++) {
				IXMLAble xmlAble = toSourceArray[i];
				if (xmlAble != null) {
					buffer.append("<ToSource");
					// Each ToSource element records the implementing class name next to that
					// object's own XML.
					AsXMLUtil.appendClass(buffer, xmlAble.getClass().getName()).append(">");
					xmlAble.asXML(buffer);
					buffer.append("</ToSource>");
				}
			}

			buffer.append("</ToSourceArray>");
		}

		// JoinBefore
		String joinBefor = getJoinBefore();
		// Unlike the checks above, this one uses StringEx.isEmpty, so JoinBefore is left out when
		// it is empty as well as when it is null.
		if (!StringEx.isEmpty(joinBefor)) {
			buffer.append("<JoinBefore>");
			AsXMLUtil.appendCDATA(buffer, StringEx.sNull(joinBefor));
			buffer.append("</JoinBefore>");
		}
	}

	/**
	 * 根据XML文件信息，复制对象
	 * 
	 * @param element
	 *            XML信息
	 */
	public void readXML(Element element) {
		// A null element leaves every field unchanged.
		if (element == null) {
			return;
		}

		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();

		// Only direct child elements are examined, so text and whitespace nodes and any
		// unrecognised names are skipped. Fields whose element or attribute is missing keep their
		// current values, so the read merges into the existing state rather than resetting it.
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element element1 = (Element) node;
				String tmpName = element1.getNodeName();

				if ("Attributes".equals(tmpName)) {
					String tmpVal;

					// "id" is read before "name", so when both attributes are present the value of
					// "name" wins.
					if ((tmpVal = BaseUtils.getAttrValue(element1, "id")) != null) {
						setName(tmpVal); // 兼容从id处读取名称
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "name")) != null) {
						setName(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "chName")) != null) {
						setChName(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "enable")) != null) {
						setEnable(StringEx.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "isDisplay")) != null) {
						setIsDisplay(StringEx.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "index")) != null) {
						setIndex(StringEx.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "type")) != null) {
						// setType is inherited from the base class and matches the "type"
						// attribute that asXML writes from super.getType().
						setType(StringEx.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "sourceType")) != null) {
						setSourceType(StringEx.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "mustInput")) != null) {
						setMustInput(StringEx.parseBoolean(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "needCharacterOperator")) != null) {
						setNeedCharacterOperator(StringEx.parseBoolean(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "isDisplayParamToQueryResultAreaOfClient")) != null) {
						setDisplayParamToQueryResultAreaOfClient(StringEx.parseBoolean(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "isDisplayInOneRow")) != null) {
						setDisplayInOneRow(StringEx.parseBoolean(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "compareType")) != null) {
						setCompareType(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "csly")) != null) {
						setCsly(StringEx.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "showInAdvanced")) != null) {
						setShowInAdvanced(StringEx.parseBoolean(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "dataScale")) != null) {
						setDataScale(StringEx.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "sourceIsConfig")) != null) {
						setSourceIsConfig(StringEx.parseBoolean(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "inputType")) != null) {
						setInputType(tmpVal);
					}
					if((tmpVal = BaseUtils.getAttrValue(element1, "dataType")) != null){
						setDataType(tmpVal);
					}
				} else if ("Source".equals(tmpName)) {
					// The element value is stored even when it is null, which clears a source that
					// was set before.
					String tmpVal = BaseUtils.getElementValue(element1);
					setSource(tmpVal);
				} else if ("Value".equals(tmpName)) {
					String tmpVal = BaseUtils.getElementValue(element1);
					setValue(tmpVal);
				} else if ("DispValue".equals(tmpName)) {
					String tmpVal = BaseUtils.getElementValue(element1);
					setDispValue(tmpVal);
				} else if ("ToSourceArray".equals(tmpName)) {

					// ToSource children are turned into objects by ReportIO; if it returns null,
					// the existing array is kept.
					IXMLAble[] xmlArray = ReportIO.readXMLAbleArray(element1, "ToSource");

					if (xmlArray != null) {
						IToSource[] parameterArray = new IToSource[xmlArray.length];

						for (int j = 0; j < xmlArray.length; j++) {
							// Every element that was read must implement IToSource, or this cast
							// throws ClassCastException.
							parameterArray[j] = (IToSource) xmlArray[j];
						}

						this.setToSourceArray(parameterArray);
					}
				} else if ("JoinBefore".equals(tmpName)) {
					String tmpVal = BaseUtils.getElementValue(element1);
					setJoinBefore(tmpVal);
				}
			}
		}
	}

	/**
	 * 将参数XML转换为XML文件
	 * 
	 * @param writer
	 *            XML文件
	 */
	public void writeXML(PrintWriter writer) {
		// A null writer is ignored.
		if (writer == null) {
			return;
		}

		// The capacity of 1024 is only an initial size; println adds a line separator after the
		// XML.
		StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
		asXML(buffer);
		writer.println(buffer);

	}
	/**
	 * @return the dataType
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	/**
	 * @return the joinBefore
	 */
	public String getJoinBefore() {
		return joinBefore;
	}

	/**
	 * @param joinBefore
	 *            the joinBefore to set
	 */
	public void setJoinBefore(String joinBefore) {
		this.joinBefore = joinBefore;
	}

	/**
	 * Calling this changes the object when dispValue is null, so later calls to getDispValue and
	 * asXML see the filled-in value. For example, with chName "地区", value "华东", a null dispValue,
	 * the result-area flag true and showInAdvanced false, it stores "华东" and returns
	 * "地区:[华东](显示)".
	 */
	public String toString() {
		String temp = "";
		if (this.getDispValue() == null) {
			if (this.getValue() != null) {
				this.setDispValue(this.getValue());
			} else {
				this.setDispValue("全部");
			}
		}
		// The two flags pick one of four suffixes: "(选择，显示)", "(显示)", "(选择)" or none.
		if (this.isDisplayParamToQueryResultAreaOfClient()) {
			if (this.isShowInAdvanced()) {
				temp = this.getChName() + ":[" + this.getDispValue() +
						"](选择，显示)";
			} else {
				temp = this.getChName() + ":[" + this.getDispValue() +
						"](显示)";
			}

		} else {
			if (this.isShowInAdvanced()) {
				temp = this.getChName() + ":[" + this.getDispValue() +
						"](选择)";
			} else {
				temp = this.getChName() + ":[" + this.getDispValue() +
						"]";
			}
		}

		return temp;
	}
}
