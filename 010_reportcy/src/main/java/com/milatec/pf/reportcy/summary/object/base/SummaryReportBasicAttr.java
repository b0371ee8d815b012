/*
 * Holds the settings of one summary report as a bean and round-trips them through XML. asXML first
 * lets the superclass write its part. It then writes one self-closing Attributes element carrying
 * every scalar setting, followed by an optional SysIDArray element with the participating IDs
 * joined by commas. readXML also delegates to the superclass first, then walks the child elements
 * and sets a property only when its attribute is present, so anything missing keeps its current or
 * default value. writeXML prints the superclass output before this object's asXML text.
 */
package com.milatec.pf.reportcy.summary.object.base;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.iface.ISummaryReportBasicAttr;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.util.Utils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Title: SummaryReportBasicAttr  SummaryReport参数类</p>
 * <p>Description: SummaryReport参数类，本质就是一个JavaBean</p>
 */
public class SummaryReportBasicAttr extends ReportParameterBean implements
        ISummaryReportBasicAttr {
    protected static final long serialVersionUID = -6809929460243465155L;

    /**
     * Starts at 0, which is none of the listed 1 to 4 values, until setMode or readXML assigns
     * one.
     */
    protected int mode = 0; // 模式 1、月度、2季度 3半年  4 年度

    protected String reportCode; // Report Code

    /**
     * Defaults to 1 and is written and read back as a plain integer.
     */
    protected int isValueOnlyDisp = 1;

    protected int isDesign = 0; // 是否是设计状态 0：不到设计配置窗口 1：到设计配置窗口；

    protected String version; // version

    protected int intPageIndex; // 第几页 2=第二页

    protected int pageCount; // 共多少页 2=总共2页

    protected String tmpTableName; // 临时表名称

    protected int moneyOp; // 是否是显示货币格式

    protected int isMulYear; // 跨年度

    protected int isMulRgion; // 跨地区

    // 有哪些地区单位等参与汇总
    protected String[] sysIDArray;
    
    protected int orderMode = 1;	// 1为行排序 、2为列排序、 3、按照设置的实体排，而不是type排

    /**
     * 构造函数
     */
    public SummaryReportBasicAttr() {
        // The execute type is fixed to 1 for every new instance, and asXML writes it out as the
        // executeType attribute.
        this.setExecuteType(1);  // 本对象的执行类型
    }

    /**
     * A null buffer is ignored. Otherwise the superclass output comes first, then this class's
     * elements are appended in a fixed order.
     */
    public void asXML(StringBuffer buffer) {
        if (buffer == null) return;
        super.asXML(buffer);
        buffer.append("<Attributes");

        AsXMLUtil.append(buffer, "reportID", this.getReportID());
        AsXMLUtil.append(buffer, "reportName", this.getReportName());
        AsXMLUtil.append(buffer, "reportType", this.getReportType());
        AsXMLUtil.append(buffer, "openFilesFromTheLocal",
                this.isOpenFilesFromTheLocal());

        AsXMLUtil.append(buffer, "mode", this.mode);
        AsXMLUtil.append(buffer, "reportCode", this.getReportCode());
        AsXMLUtil.append(buffer, "isValueOnlyDisp", this.isValueOnlyDisp);
        AsXMLUtil.append(buffer, "isDesign", this.isDesign);
        AsXMLUtil.append(buffer, "version", this.version);

        AsXMLUtil.append(buffer, "modifyDate", this.getModifyDate());
        AsXMLUtil.append(buffer, "createDate", this.getCreateDate());
        AsXMLUtil.append(buffer, "enable", this.getEnable());
        AsXMLUtil.append(buffer, "reportSort", this.getReportSort());

        AsXMLUtil.append(buffer, "sysYear", this.getSysYear());
        AsXMLUtil.append(buffer, "dataChanged", this.isDataChanged());
        AsXMLUtil.append(buffer, "savedReport", this.isSavedReport());

        AsXMLUtil.append(buffer, "intPageIndex", intPageIndex);
        AsXMLUtil.append(buffer, "pageCount", pageCount);
        AsXMLUtil.append(buffer, "tmpTableName", tmpTableName);
        AsXMLUtil.append(buffer, "moneyOp", moneyOp);
        AsXMLUtil.append(buffer, "isMulYear", isMulYear);
        AsXMLUtil.append(buffer, "isMulRgion", isMulRgion);
        AsXMLUtil.append(buffer, "executeType", this.getExecuteType());
        AsXMLUtil.append(buffer, "orderMode", this.getOrderMode());

        // createVersion is written only when set, so reading such XML leaves the target's own
        // createVersion untouched.
        String createVersion = this.getCreateVersion();
        if (createVersion != null) {
            AsXMLUtil.append(buffer, "createVersion", createVersion);
        }

        // Attributes is closed as an empty element so that SysIDArray can follow as its sibling.
        buffer.append("/>");
        String[] array = this.getSysIDArray();
        if (array != null) {
            int length = array.length;
            // For {"A","B","C"} this produces a length of 3 and the text A,B,C, with no separator
            // before the first item.
            buffer.append("<SysIDArray length=");
            AsXMLUtil.append(buffer, length).append(">");
            for (int i = 0; i < length; i++) {
                if (i != 0) {
                    buffer.append(",");
                }
                buffer.append(array[i]);
            }
            buffer.append("</SysIDArray>");
        }
    }

    /**
     * The superclass reads first, even for a null element; this class then returns unchanged when
     * the element is null.
     */
    public void readXML(Element element) {
    	super.readXML(element);
        if (element == null) return;
        NodeList nodeList = element.getChildNodes();
        int nodeLength = nodeList.getLength();
        for (int i = 0; i < nodeLength; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element childElement = (Element) node;
                String name = childElement.getNodeName();
                String tmp;
                int length;
                String text;
                // SysIDArray is matched ignoring case, while Attributes must match exactly.
                if ("SysIDArray".equalsIgnoreCase(name)) {
                    // An array sized from the length attribute is allocated first, but it is kept
                    // only if the element yields no text. Otherwise the split result replaces it
                    // whatever its size, so length is not checked against the actual item count.
                    if ((tmp = BaseUtils.getAttrValue(childElement, "length")) != null) {
                        length = StringEx.parseInt(tmp);
                        sysIDArray = new String[length];
                    }
                    text = BaseUtils.getElementValue(childElement);
                    if (text != null) {
                        sysIDArray = Utils.splitString(text, ',');
                    }
                } else if ("Attributes".equals(name)) {
                    // Each attribute follows the same pattern: set it only if present, parsing
                    // numeric and boolean values through StringEx. Attributes not listed here,
                    // such as executeType, are not read by this class.
                    if ((tmp = BaseUtils.getAttrValue(childElement, "reportID")) != null) {
                        this.setReportID(tmp);
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "reportName")) != null) {
                        this.setReportName(tmp);
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "reportType")) != null) {
                        this.setReportType(tmp);
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "openFilesFromTheLocal")) != null) {
                        this.setOpenFilesFromTheLocal(StringEx.parseBoolean(tmp));
                    }

                    if ((tmp = BaseUtils.getAttrValue(childElement, "mode")) != null) {
                        this.setMode(StringEx.parseInt(tmp));
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "reportCode")) != null) {
                        this.setReportCode(tmp);
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "isValueOnlyDisp")) != null) {
                        this.setIsValueOnlyDisp(StringEx.parseInt(tmp));
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "isDesign")) != null) {
                        this.setIsDesign(StringEx.parseInt(tmp));
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "version")) != null) {
                        this.setVersion(tmp);
                    }

                    if ((tmp = BaseUtils.getAttrValue(childElement, "modifyDate")) != null) {
                        this.setModifyDate(tmp);
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "createDate")) != null) {
                        this.setCreateDate(tmp);
                    }

                    if ((tmp = BaseUtils.getAttrValue(childElement, "enable")) != null) {
                        this.setEnable(StringEx.parseInt(tmp));
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "reportSort")) != null) {
                        this.setReportSort(tmp);
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "sysYear")) != null) {
                        this.setSysYear(StringEx.parseInt(tmp));
                    }

                    if ((tmp = BaseUtils.getAttrValue(childElement, "dataChanged")) != null) {
                        this.setDataChanged(StringEx.parseBoolean(tmp));
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "savedReport")) != null) {
                        this.setSavedReport(StringEx.parseBoolean(tmp));
                    }

                    if ((tmp = BaseUtils.getAttrValue(childElement, "intPageIndex")) != null) {
                        this.setIntPageIndex(StringEx.parseInt(tmp));
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "pageCount")) != null) {
                        this.setPageCount(StringEx.parseInt(tmp));
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "tmpTableName")) != null) {
                        this.setTmpTableName(tmp);
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "moneyOp")) != null) {
                        this.setMoneyOp(StringEx.parseInt(tmp));
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "isMulYear")) != null) {
                        this.setIsMulYear(StringEx.parseInt(tmp));
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "isMulRgion")) != null) {
                        this.setIsMulRgion(StringEx.parseInt(tmp));
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "orderMode")) != null) {
                        this.setOrderMode(StringEx.parseInt(tmp));
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "createVersion")) != null) {
                        this.setCreateVersion(tmp);
                    }
                }
            }
        }
    }

    /**
     * The superclass writes to the writer directly first. This object's asXML then starts again
     * with the superclass's asXML output, inside a 5120-character buffer.
     */
    public void writeXML(PrintWriter writer) {
        if (writer == null) return;
        super.writeXML(writer);
        // Heavy StringBuffer
        StringBuffer buffer = AsXMLUtil.createStringBuffer(5120);
        this.asXML(buffer);
        writer.println(buffer);
    }

    /**
     * Returns null after logging if the superclass clone fails, instead of propagating the
     * exception.
     */
    public Object clone() {
        SummaryReportBasicAttr object;
        try {
            object = (SummaryReportBasicAttr)super.clone();
        } catch (Exception ex) {
        	Log.logger.error("", ex);
            return null;
        }
        return object;
    }

    public int getIntPageIndex() {
        return this.intPageIndex;
    }

    public void setIntPageIndex(int intPageIndex) {
        this.intPageIndex = intPageIndex;
    }

    public int getIsDesign() {
        return this.isDesign;
    }

    public void setIsDesign(int isDesign) {
        this.isDesign = isDesign;
    }

    public int getIsMulRgion() {
        return this.isMulRgion;
    }

    public void setIsMulRgion(int isMulRgion) {
        this.isMulRgion = isMulRgion;
    }

    public int getIsMulYear() {
        return this.isMulYear;
    }

    public void setIsMulYear(int isMulYear) {
        this.isMulYear = isMulYear;
    }

    public int getIsValueOnlyDisp() {
        return this.isValueOnlyDisp;
    }

    public void setIsValueOnlyDisp(int isValueOnlyDisp) {
        this.isValueOnlyDisp = isValueOnlyDisp;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMoneyOp() {
        return this.moneyOp;
    }

    public void setMoneyOp(int moneyOp) {
        this.moneyOp = moneyOp;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getReportCode() {
        return this.reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getTmpTableName() {
        return this.tmpTableName;
    }

    public void setTmpTableName(String tmpTableName) {
        this.tmpTableName = tmpTableName;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Does nothing here, so calling it leaves this object unchanged.
     */
    public void updateDbDataFromBean(IReportBasicAttr reportParameterBean) {

    }

    /**
     * Also empty: values from the given bean are not copied into this object.
     */
    public void updateFromBean(IReportBasicAttr reportParameterBean) {

    }

	public String[] getSysIDArray() {
		return sysIDArray;
	}

	public void setSysIDArray(String[] sysIDArray) {
		this.sysIDArray = sysIDArray;
	}

	public int getOrderMode() {
		return orderMode;
	}

	public void setOrderMode(int orderMode) {
		this.orderMode = orderMode;
	}
	
	

}
