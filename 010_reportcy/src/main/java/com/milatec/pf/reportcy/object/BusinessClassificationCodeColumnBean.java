/*
 * A SysElementColumnBean variant that adds three configurable unit labels, lei, kuan and xiang,
 * each preset to a default string. readXML and writeXML let the parent handle its own content
 * first, then read or write the three labels on an Attributes element. updateFormColumnBean copies
 * the labels from another bean after the parent's copy.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.ifun.ui.IFZBusinessClassificationCode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * (科目代码)类核心实体
 *
 *
 */
public class BusinessClassificationCodeColumnBean extends SysElementColumnBean
	implements IFZBusinessClassificationCode{
	private static final long serialVersionUID = 7808844279749137245L;

	/** lei的单位字段默认值 */
	private String lei = "类";
	/** kuan的单位字段默认值 */
	private String kuan = "款";
	/** xiang的单位字段默认值 */
	private String xiang = "项";


	public BusinessClassificationCodeColumnBean() {
		super();
	}

	/**
	 * @param args String[]
	 */
	public static void main(String[] args) {
	}

	/**
	 * Returns the parent's code under this interface's name.
	 */
	public String getBsCode() {
		return super.getCode();
	}

	/**
	 * Returns the lei.
	 * @return String
	 */
	public String getLei() {
		return lei;
	}

	/**
	 * Returns the kuan.
	 * @return String
	 */
	public String getKuan() {
		return kuan;
	}

	/**
	 * Returns the xiang.
	 * @return String
	 */
	public String getXiang() {
		return xiang;
	}

	/**
	 * The parent reads the element first; then the Attributes children are scanned again, and each
	 * label is overwritten only when its attribute is present, so missing attributes keep the
	 * defaults.
	 */
	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for(int i = 0; i < length; i++){
			Node tmpNode = nodeList.item(i);
			if(tmpNode instanceof Element){
				Element tmpElem = (Element)tmpNode;
				String tmpName = tmpElem.getTagName();
				if("Attributes".equals(tmpName)){
					String tmpVal;
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "lei")) != null){
						this.setLei(tmpVal);
					}
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "kuan")) != null){
						this.setKuan(tmpVal);
					}
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "xiang")) != null){
						this.setXiang(tmpVal);
					}
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		// This Attributes element follows whatever the parent wrote; a RuntimeException while
		// writing is logged at debug level and swallowed, which can leave a partly written
		// element.
		try {
			TextXML.xmlElemBegin(writer, "Attributes");
			if (this.getLei() != null) {
				TextXML.appendSyhToBeginEnd(writer, "lei", this.getLei());
			}
			if (this.getKuan() != null) {
				TextXML.appendSyhToBeginEnd(writer, "kuan", this.getKuan());
			}
			if (this.getXiang() != null) {
				TextXML.appendSyhToBeginEnd(writer, "xiang", this.getXiang());
			}
			TextXML.xmlElemEnd(writer);
		} catch (RuntimeException ex) {
			Log.logger.debug("", ex);
		}
	}

	public void setKuan(String kuan) {
		this.kuan = kuan;
	}

	public void setLei(String lei) {
		this.lei = lei;
	}

	public void setXiang(String xiang) {
		this.xiang = xiang;
	}

	/**
	 * 将单元格信息赋值给自身
	 *
	 * @param businessClassificationCodeColumnBean
	 */
	public void updateFormColumnBean(BusinessClassificationCodeColumnBean businessClassificationCodeColumnBean) {
		// A null source leaves this bean unchanged; otherwise the parent's fields are copied
		// before the three labels, and null labels in the source are copied as null.
		if (null == businessClassificationCodeColumnBean) {
			return;
		}
		super.updateFormColumnBean(businessClassificationCodeColumnBean);

		businessClassificationCodeColumnBean.getBsCode();
		this.setKuan(businessClassificationCodeColumnBean.getKuan());
		this.setLei(businessClassificationCodeColumnBean.getLei());
		this.setXiang(businessClassificationCodeColumnBean.getXiang());
	}

	public Object clone() {
		return super.clone();
	}
}
