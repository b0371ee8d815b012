/*
 * Holds the loading flags, title, description and integer type codes of one report setting, and
 * round-trips them through XML. The flags, title and codes become attributes and the description
 * becomes a desc child element. readXML applies only the attributes it finds, so anything absent
 * keeps its current value, including the field defaults. updateFromBean copies another bean into
 * this one in place, and clone gives an independent copy. toString returns the title, so it yields
 * null when no title has been set.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LocalCatchSettingBean implements XMLable{

	/**
	 * These are the two named values for loadUserLocalSettingCatchType, and only the value 0 is
	 * tested by isLoadUserLocalSettingCatch.
	 */
	public static final int LoadUserLocalSettingCatch = 0;
	public static final int LoadReportDefaultSetting = 1;

	/**
	 * The default of 0 equals LoadUserLocalSettingCatch, so a new bean reports true from
	 * isLoadUserLocalSettingCatch. Any other value, whether 1 or an unknown code, makes it report
	 * false.
	 */
	private int loadUserLocalSettingCatchType = 0;

	private static final long serialVersionUID = -2657804405042902297L;

	private boolean isLoadReportPageSetting = true;

	private boolean isLoadReportRowHeight = true;
	
	private boolean isLoadReportColumnWidth = true;
	
	private boolean isLoadCustomizingQueryConditions = true;
	
	private String description;
	
	private String title;
	
	private boolean previewNextNotIsDisplay=false;
	
	private int printRangeType;//打印范围
	
	private boolean isUserStyle=false;//呈现样式

	private boolean isTotalOnDialog=false;//是否支持在报表自生成报表上可以统计
	/**
	 * 保存格式类型
	 */
	private int saveType=0;
	
	/**
	 * 是否加载参数查询结果
	 */
	private boolean isLoadParamQueryResult = true;
	
	public String toString() {
		return getTitle();
	}

	public boolean isLoadUserLocalSettingCatch() {
		return loadUserLocalSettingCatchType == LoadUserLocalSettingCatch;
	}
	
	/**
	 * Any exception thrown while parsing is caught and dropped. Fields set before the failure keep
	 * their new values, and the rest keep their old ones.
	 */
	public void readXML(Element element){
		try{
			readXMLArray(element);
		}catch (Exception e) {
		}
	}

	private void readXMLArray(Element element) {
		// A null element leaves every field unchanged.
		if (element == null) {
			return;
		}
		String tmp = null;
		// Each attribute is applied only when present, so a missing one keeps the field's current
		// value, such as true for the four load flags on a new bean. Attribute names must match
		// the ones writeXML uses exactly, for example the lowercase "savetype".
		if ((tmp = BaseUtils.getAttrValue(element,"loadUserLocalSettingCatchType")) != null) {
			setLoadUserLocalSettingCatchType(StringEx.parseInt(tmp, 0));
		}
		if ((tmp = BaseUtils.getAttrValue(element,"isLoadReportColumnWidth")) != null) {
			setLoadReportColumnWidth(StringEx.parseBoolean(tmp, true));
		}
		if ((tmp = BaseUtils.getAttrValue(element,"isLoadReportPageSetting")) != null) {
			setLoadReportPageSetting(StringEx.parseBoolean(tmp, true));
		}
		if ((tmp = BaseUtils.getAttrValue(element,"isLoadReportRowHeight")) != null) {
			setLoadReportRowHeight(StringEx.parseBoolean(tmp, true));
		}
		if ((tmp = BaseUtils.getAttrValue(element,"isLoadCustomizingQueryConditions")) != null) {
			setLoadCustomizingQueryConditions(StringEx.parseBoolean(tmp, true));
		}
		if ((tmp = BaseUtils.getAttrValue(element,"previewNextNotIsDisplay")) != null) {
			setPreviewNextNotIsDisplay(StringEx.parseBoolean(tmp, false));
		}
		if ((tmp = BaseUtils.getAttrValue(element,"printRangeType")) != null) {
			setPrintRangeType(StringEx.parseInt(tmp, 7));
		}
		if (((tmp = BaseUtils.getAttrValue(element,"isUserStyle")) != null)) {
			setIsUserStyle(StringEx.parseBoolean(tmp, false));
		}
		if (((tmp = BaseUtils.getAttrValue(element,"isTotalOnDialog")) != null)) {
			setIsTotalOnDialog(StringEx.parseBoolean(tmp, false));
		}
        if (((tmp = BaseUtils.getAttrValue(element,"savetype")) != null)) {
			setSaveType(StringEx.parseInt(tmp, 0));
		}
		if ((tmp = BaseUtils.getAttrValue(element,"title")) != null) {
			setTitle(tmp);
		}
		// The description comes only from a desc child element, whose tag name is compared
		// case-sensitively. If there are several, the last one with a non-null value wins, and a
		// desc with a null value leaves the description as it was.
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpName = tmpElem.getTagName();
				String tmpVal = null;
				if ("desc".equals(tmpName) && (tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
					setDescription(tmpVal);
				}
			}
		}
	}
	
	/**
	 * Writes one element named with this class's fully qualified name. The attributes are written
	 * between xmlElemBegin and xmlTagEnd, then the desc child follows, and xmlElemEnd closes the
	 * element.
	 */
	public void writeXML(PrintWriter writer) {
		TextXML.xmlElemBegin(writer, LocalCatchSettingBean.class.getName());
		// The LoadUserLocalSettingCatch attribute is written for whoever reads the XML;
		// readXMLArray does not read it back.
		TextXML.appendSyhToBeginEnd(writer, "LoadUserLocalSettingCatch", LoadUserLocalSettingCatch + "=加载用户的本地记忆");
		TextXML.appendSyhToBeginEnd(writer, "loadUserLocalSettingCatchType", getLoadUserLocalSettingCatchType()+"");
		TextXML.appendSyhToBeginEnd(writer, "isLoadReportColumnWidth", isLoadReportColumnWidth()+"");
		TextXML.appendSyhToBeginEnd(writer, "isLoadReportPageSetting", isLoadReportPageSetting()+"");
		TextXML.appendSyhToBeginEnd(writer, "isLoadReportRowHeight", isLoadReportRowHeight()+"");
		TextXML.appendSyhToBeginEnd(writer, "isLoadCustomizingQueryConditions", isLoadCustomizingQueryConditions()+"");
		TextXML.appendSyhToBeginEnd(writer, "title", getTitle());
		TextXML.appendSyhToBeginEnd(writer, "savetype", getSaveType());
		TextXML.appendSyhToBeginEnd(writer, "previewNextNotIsDisplay", getPreviewNextNotIsDisplay()+"");		
		TextXML.appendSyhToBeginEnd(writer, "printRangeType ", getPrintRangeType()+"");
		TextXML.appendSyhToBeginEnd(writer, "isUserStyle ", getIsUserStyle()+"");
		TextXML.appendSyhToBeginEnd(writer, "isTotalOnDialog ", getIsTotalOnDialog()+"");//是否允许在统计窗体上统计	
		TextXML.xmlTagEnd(writer);
        // The description is passed through StringEx.sNull and written encoded as element text.
        writer.println("<desc>" +
                BaseXMLUtils.xmlAttrEncode(StringEx.sNull(getDescription())) +
                "</desc>");
		TextXML.xmlElemEnd(writer,LocalCatchSettingBean.class.getName());
	}
	
	public static void main(String[] args) {
	}
	
	/**
	 * A shallow copy is enough because every field is a primitive or an immutable String. On
	 * failure this returns null without logging.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public boolean isLoadReportColumnWidth() {
		return isLoadReportColumnWidth;
	}

	public void setLoadReportColumnWidth(boolean isLoadReportColumnWidth) {
		this.isLoadReportColumnWidth = isLoadReportColumnWidth;
	}

	public boolean isLoadReportPageSetting() {
		return isLoadReportPageSetting;
	}

	public void setLoadReportPageSetting(boolean isLoadReportPageSetting) {
		this.isLoadReportPageSetting = isLoadReportPageSetting;
	}

	public boolean isLoadReportRowHeight() {
		return isLoadReportRowHeight;
	}

	public void setLoadReportRowHeight(boolean isLoadReportRowHeight) {
		this.isLoadReportRowHeight = isLoadReportRowHeight;
	}

	public int getLoadUserLocalSettingCatchType() {
		return loadUserLocalSettingCatchType;
	}

	public void setLoadUserLocalSettingCatchType(int loadUserLocalSettingCatchType) {
		this.loadUserLocalSettingCatchType = loadUserLocalSettingCatchType;
	}

	public boolean isLoadCustomizingQueryConditions() {
		return isLoadCustomizingQueryConditions;
	}

	public void setLoadCustomizingQueryConditions(
			boolean isLoadCustomizingQueryConditions) {
		this.isLoadCustomizingQueryConditions = isLoadCustomizingQueryConditions;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSaveType() {
		return saveType;
	}
	public void setSaveType( int  saveType) {
		this.saveType = saveType;
	}

	public String getTitle() {
		return title;
	}
	public boolean getPreviewNextNotIsDisplay() {
		return previewNextNotIsDisplay;
	}

	public void setPreviewNextNotIsDisplay(boolean previewNextNotIsDisplay) {
		this.previewNextNotIsDisplay = previewNextNotIsDisplay;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Copies every instance field from fromBean into this object, so anyone already holding a
	 * reference to this bean sees the new values, which replacing it with a clone would not do. A
	 * null source is ignored.
	 */
	public void updateFromBean(LocalCatchSettingBean fromBean) {
		if (null == fromBean) {
			return;
		}
		setDescription(fromBean.getDescription());
		setLoadCustomizingQueryConditions(fromBean.isLoadCustomizingQueryConditions());
		setLoadReportColumnWidth(fromBean.isLoadReportColumnWidth());
		setLoadReportPageSetting(fromBean.isLoadReportPageSetting());
		setLoadReportRowHeight(fromBean.isLoadReportRowHeight());
		setLoadUserLocalSettingCatchType(fromBean.getLoadUserLocalSettingCatchType());
		setSaveType(fromBean.getSaveType());
		setTitle(fromBean.getTitle());
		setPreviewNextNotIsDisplay(fromBean.getPreviewNextNotIsDisplay());
		setPrintRangeType(fromBean.getPrintRangeType());
		setIsUserStyle(fromBean.getIsUserStyle());
		setIsTotalOnDialog(fromBean.getIsTotalOnDialog());
		setLoadParamQueryResult(fromBean.isLoadParamQueryResult());
	}

	public boolean isLoadParamQueryResult() {
		return isLoadParamQueryResult;
	}

	public void setLoadParamQueryResult(boolean isLoadParamQueryResult) {
		this.isLoadParamQueryResult = isLoadParamQueryResult;
	}
	public boolean getIsTotalOnDialog() {
		return isTotalOnDialog;
	}

	public void setIsTotalOnDialog(boolean isTotalOnDialog) {
		this.isTotalOnDialog = isTotalOnDialog;
	}

    public boolean getIsUserStyle(){
    	return isUserStyle;
    }
    public void setIsUserStyle(boolean isUserStyle){
    	this.isUserStyle=isUserStyle;
    }
    
    public int getPrintRangeType() {
		return printRangeType;
	}

	public void setPrintRangeType(int printRangeType) {
		this.printRangeType = printRangeType;
	}
}
