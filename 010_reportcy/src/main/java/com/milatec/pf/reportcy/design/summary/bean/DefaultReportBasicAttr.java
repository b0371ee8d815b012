package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.iface.ISummaryReportBasicAttr;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.util.Utils;

import java.io.PrintWriter;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class DefaultReportBasicAttr.
 */
public class DefaultReportBasicAttr extends ReportParameterBean implements
		ISummaryReportBasicAttr {

	/** The Constant serialVersionUID. */
	protected static final long serialVersionUID = -6809929460243465155L;

	/** 模式<BR/> 0 表示按版本显示<BR/> 1 表示按科目显示 *. */
	protected int mode = 0;

	/** The report code. */
	protected String reportCode;

	/** 可以是1或0<BR/> 0 表示显示名字<BR/> 1 表示显示代码. */
	protected int isValueOnlyDisp = 1;

	/** 可以是1或0<BR/> 1 表示设计界面<BR/> 0 表示运行界面. */
	protected int isDesign = 0;

	/** 版本 *. */
	protected String version;

	/** The int page index. */
	protected int intPageIndex;

	/** The page count. */
	protected int pageCount;

	/** The tmp table name. */
	protected String tmpTableName;

	/** The money op. */
	protected int moneyOp;

	/** The is mul year. */
	protected int isMulYear;

	/** The is mul rgion. */
	protected int isMulRgion;

	/** The sys ID array. */
	protected String[] sysIDArray;

	/**
	 * Instantiates a new default report basic attr.
	 */
	public DefaultReportBasicAttr() {
		// Every new instance starts with execute type 1. asXML and writeXML write executeType, but
		// readXML in this class does not parse it back.
		super();

		this.setExecuteType(1);
	}

	/**
	 * As xml.
	 *
	 * @param sb the sb
	 */
	public void asXML(StringBuffer sb) {
		// A null buffer writes nothing at all, not even the superclass part.
		if (sb == null)
			return;

		// The superclass output comes first, so the Attributes element always follows it.
		super.asXML(sb);

		// Every value goes on one empty Attributes element. readXML looks them up by these exact
		// names, so renaming one here means saved files no longer load that value.
		sb.append("<Attributes");
		AsXMLUtil.append(sb, "reportID", getReportID());
		AsXMLUtil.append(sb, "reportName", getReportName());
		AsXMLUtil.append(sb, "reportType", getReportType());
		AsXMLUtil.append(sb, "openFilesFromTheLocal",
				isOpenFilesFromTheLocal());

		AsXMLUtil.append(sb, "mode", this.mode);
		AsXMLUtil.append(sb, "reportCode", getReportCode());
		AsXMLUtil.append(sb, "isValueOnlyDisp", this.isValueOnlyDisp);
		AsXMLUtil.append(sb, "isDesign", this.isDesign);
		AsXMLUtil.append(sb, "version", this.version);
		AsXMLUtil.append(sb, "modifyDate", getModifyDate());
		AsXMLUtil.append(sb, "createDate", getCreateDate());
		AsXMLUtil.append(sb, "enable", getEnable());

		AsXMLUtil.append(sb, "reportSort", getReportSort());
		AsXMLUtil.append(sb, "sysYear", getSysYear());

		AsXMLUtil.append(sb, "dataChanged", isDataChanged());
		AsXMLUtil.append(sb, "savedReport", isSavedReport());

		AsXMLUtil.append(sb, "intPageIndex", this.intPageIndex);
		AsXMLUtil.append(sb, "pageCount", this.pageCount);

		AsXMLUtil.append(sb, "tmpTableName", this.tmpTableName);
		AsXMLUtil.append(sb, "moneyOp", this.moneyOp);

		AsXMLUtil.append(sb, "isMulYear", this.isMulYear);
		AsXMLUtil.append(sb, "isMulRgion", this.isMulRgion);

		AsXMLUtil.append(sb, "executeType", getExecuteType());
		AsXMLUtil.append(sb, "orderMode", getOrderMode());
		// createVersion is left out when null. readXML then keeps whatever value the bean already
		// holds.
		String cv = getCreateVersion();
		if (cv != null)
			AsXMLUtil.append(sb, "createVersion", cv);
		sb.append("/>");

		getSysIDArray();
		// SysIDArray is written only when the list is non-null. Entries are joined by commas and
		// null entries become empty text, e.g. ["a", null, "b"] gives "a,,b" with length 3.
		List _sia = getSysidList();
		if (_sia != null) {
			int len = _sia.size();
			sb.append("<SysIDArray length=");
			AsXMLUtil.append(sb, len).append(">");
			for (int i = 0; i < len; ++i) {
				if (i != 0) {
					sb.append(",");
				}
				if (_sia.get(i) != null) {
					sb.append((String) _sia.get(i));
				}
			}
			sb.append("</SysIDArray>");
		}
	}

	/**
	 * Read xml.
	 *
	 * @param dataE the data e
	 */
	public void readXML(Element dataE) {
		// The superclass is called before the null check, so it also receives a null element.
		super.readXML(dataE);

		if (dataE == null)
			return;

		NodeList nl = dataE.getChildNodes();
		int length = nl.getLength();
		for (int i = 0; i < length; ++i) {
			Node n = nl.item(i);
			if (!(n instanceof Element)) {
				continue;
			}
			Element e2 = (Element) n;
			String tmpName = e2.getNodeName();
			// SysIDArray is matched case-insensitively, but Attributes below must match case
			// exactly.
			if ("SysIDArray".equalsIgnoreCase(tmpName)) {

				String tmpVal = BaseUtils.getAttrValue(e2, "length");

				// The length attribute only presizes an array of nulls. Any element text that is
				// split below replaces that array.
				int length2 = 0;
				if (tmpVal != null) {
					length2 = StringEx.parseInt(tmpVal);
					this.sysIDArray = new String[length2];
				}
				tmpVal = BaseUtils.getElementValue(e2);
				if (tmpVal != null) {
					this.sysIDArray = Utils.splitString(tmpVal, ',');
				}
			} else if ("Attributes".equals(tmpName)) {
				String tmpVal;
				// Each attribute is applied only when present. Absent attributes keep the bean's
				// current values, so reading does not reset fields.
				if ((tmpVal = BaseUtils.getAttrValue(e2, "reportID")) != null) {
					setReportID(tmpVal);
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "reportName")) != null) {
					setReportName(tmpVal);
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "reportType")) != null) {
					setReportType(tmpVal);
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "openFilesFromTheLocal")) != null) {
					setOpenFilesFromTheLocal(StringEx.parseBoolean(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "mode")) != null) {
					setMode(StringEx.parseInt(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "reportCode")) != null) {
					setReportCode(tmpVal);
				}
				if ((tmpVal = BaseUtils
						.getAttrValue(e2, "isValueOnlyDisp")) != null) {
					setIsValueOnlyDisp(StringEx.parseInt(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "isDesign")) != null) {
					setIsDesign(StringEx.parseInt(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "version")) != null) {
					setVersion(tmpVal);
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "modifyDate")) != null) {
					setModifyDate(tmpVal);
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "createDate")) != null) {
					setCreateDate(tmpVal);
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "enable")) != null) {
					setEnable(StringEx.parseInt(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "reportSort")) != null) {
					setReportSort(tmpVal);
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "sysYear")) != null) {
					setSysYear(StringEx.parseInt(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "dataChanged")) != null) {
					setDataChanged(StringEx.parseBoolean(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "savedReport")) != null) {
					setSavedReport(StringEx.parseBoolean(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "intPageIndex")) != null) {
					setIntPageIndex(StringEx.parseInt(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "pageCount")) != null) {
					setPageCount(StringEx.parseInt(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "tmpTableName")) != null) {
					setTmpTableName(tmpVal);
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "moneyOp")) != null) {
					setMoneyOp(StringEx.parseInt(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "isMulYear")) != null) {
					setIsMulYear(StringEx.parseInt(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "isMulRgion")) != null) {
					setIsMulRgion(StringEx.parseInt(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "orderMode")) != null) {
					this.setOrderMode(StringEx.parseInt(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(e2, "createVersion")) != null) {
					this.setCreateVersion(tmpVal);
				}
			}
		}
	}

	/**
	 * Write xml.
	 *
	 * @param pw the pw
	 */
	public void writeXML(PrintWriter pw) {
		// A null writer returns before the superclass writes anything.
		if (pw == null)
			return;

		super.writeXML(pw);

		// This repeats asXML's Attributes element by hand, and the two must be kept in step.
		// Unlike asXML, no SysIDArray element follows.
		StringBuffer sb = AsXMLUtil.createStringBuffer(5120);

		sb.append("<Attributes");
		AsXMLUtil.append(sb, "reportID", getReportID());
		AsXMLUtil.append(sb, "reportName", getReportName());
		AsXMLUtil.append(sb, "reportType", getReportType());
		AsXMLUtil.append(sb, "openFilesFromTheLocal",
				isOpenFilesFromTheLocal());

		AsXMLUtil.append(sb, "mode", this.mode);
		AsXMLUtil.append(sb, "reportCode", getReportCode());
		AsXMLUtil.append(sb, "isValueOnlyDisp", this.isValueOnlyDisp);
		AsXMLUtil.append(sb, "isDesign", this.isDesign);
		AsXMLUtil.append(sb, "version", this.version);
		AsXMLUtil.append(sb, "modifyDate", getModifyDate());
		AsXMLUtil.append(sb, "createDate", getCreateDate());
		AsXMLUtil.append(sb, "enable", getEnable());

		AsXMLUtil.append(sb, "reportSort", getReportSort());
		AsXMLUtil.append(sb, "sysYear", getSysYear());

		AsXMLUtil.append(sb, "dataChanged", isDataChanged());
		AsXMLUtil.append(sb, "savedReport", isSavedReport());

		AsXMLUtil.append(sb, "intPageIndex", this.intPageIndex);
		AsXMLUtil.append(sb, "pageCount", this.pageCount);

		AsXMLUtil.append(sb, "tmpTableName", this.tmpTableName);
		AsXMLUtil.append(sb, "moneyOp", this.moneyOp);

		AsXMLUtil.append(sb, "isMulYear", this.isMulYear);
		AsXMLUtil.append(sb, "isMulRgion", this.isMulRgion);

		AsXMLUtil.append(sb, "executeType", getExecuteType());
		AsXMLUtil.append(sb, "orderMode", getOrderMode());
		String cv = getCreateVersion();
		if (cv != null)
			AsXMLUtil.append(sb, "createVersion", cv);
		sb.append("/>");

		pw.println(sb);
	}

	/**
	 * Clone.
	 *
	 * @return the cloned object, or null if cloning failed
	 */
	public Object clone() {
		// On failure the exception is logged and null is returned, so callers must check the
		// result. No copy of sysIDArray is made here.
		DefaultReportBasicAttr o = null;
		try {
			o = (DefaultReportBasicAttr) super.clone();
		} catch (Exception e) {
			Log.logger.error("", e);
		}
		return o;
	}

	/**
	 * Gets the int page index.
	 *
	 * @return the int page index
	 */
	public int getIntPageIndex() {
		return intPageIndex;
	}

	/**
	 * Sets the int page index.
	 *
	 * @param intPageIndex the new int page index
	 */
	public void setIntPageIndex(int intPageIndex) {
		this.intPageIndex = intPageIndex;
	}

	/**
	 * Gets the checks if is design.
	 *
	 * @return the checks if is design
	 */
	public int getIsDesign() {
		return isDesign;
	}

	/**
	 * Sets the checks if is design.
	 *
	 * @param isDesign the new checks if is design
	 */
	public void setIsDesign(int isDesign) {
		this.isDesign = isDesign;
	}

	/**
	 * Gets the checks if is mul rgion.
	 *
	 * @return the checks if is mul rgion
	 */
	public int getIsMulRgion() {
		return isMulRgion;
	}

	/**
	 * Sets the checks if is mul rgion.
	 *
	 * @param isMulRgion the new checks if is mul rgion
	 */
	public void setIsMulRgion(int isMulRgion) {
		this.isMulRgion = isMulRgion;
	}

	/**
	 * Gets the checks if is mul year.
	 *
	 * @return the checks if is mul year
	 */
	public int getIsMulYear() {
		return isMulYear;
	}

	/**
	 * Sets the checks if is mul year.
	 *
	 * @param isMulYear the new checks if is mul year
	 */
	public void setIsMulYear(int isMulYear) {
		this.isMulYear = isMulYear;
	}

	/**
	 * Gets the checks if is value only disp.
	 *
	 * @return the checks if is value only disp
	 */
	public int getIsValueOnlyDisp() {
		return isValueOnlyDisp;
	}

	/**
	 * Sets the checks if is value only disp.
	 *
	 * @param isValueOnlyDisp the new checks if is value only disp
	 */
	public void setIsValueOnlyDisp(int isValueOnlyDisp) {
		this.isValueOnlyDisp = isValueOnlyDisp;
	}

	/**
	 * Gets the mode.
	 *
	 * @return the mode
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * Sets the mode.
	 *
	 * @param mode the new mode
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Gets the money op.
	 *
	 * @return the money op
	 */
	public int getMoneyOp() {
		return moneyOp;
	}

	/**
	 * Sets the money op.
	 *
	 * @param moneyOp the new money op
	 */
	public void setMoneyOp(int moneyOp) {
		this.moneyOp = moneyOp;
	}

	/**
	 * Gets the page count.
	 *
	 * @return the page count
	 */
	public int getPageCount() {
		return pageCount;
	}

	/**
	 * Sets the page count.
	 *
	 * @param pageCount the new page count
	 */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * Gets the report code.
	 *
	 * @return the report code
	 */
	public String getReportCode() {
		return reportCode;
	}

	/**
	 * Sets the report code.
	 *
	 * @param reportCode the new report code
	 */
	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}

	/**
	 * Gets the tmp table name.
	 *
	 * @return the tmp table name
	 */
	public String getTmpTableName() {
		return tmpTableName;
	}

	/**
	 * Sets the tmp table name.
	 *
	 * @param tmpTableName the new tmp table name
	 */
	public void setTmpTableName(String tmpTableName) {
		this.tmpTableName = tmpTableName;
	}

	/**
	 * Gets the version.
	 *
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the version.
	 *
	 * @param version the new version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Update db data from bean.
	 *
	 * @param o the source bean
	 */
	public void updateDbDataFromBean(IReportBasicAttr o) {
		super.updateDbDataFromBean(o);
	}

	/**
	 * Update from bean.
	 *
	 * @param o the source bean
	 */
	public void updateFromBean(IReportBasicAttr o) {

	}

	/**
	 * Gets the sys ID array.
	 *
	 * @return the sys ID array
	 */
	public String[] getSysIDArray() {
		return sysIDArray;
	}

	/**
	 * Sets the sys ID array.
	 *
	 * @param sysIDArray the new sys ID array
	 */
	public void setSysIDArray(String[] sysIDArray) {
		this.sysIDArray = sysIDArray;
	}

	/**
	 * Gets the test.
	 *
	 * @return the test
	 */
	public String getTest() {

		return null;
	}

	/**
	 * Sets the test.
	 *
	 * @param test the new test
	 */
	public void setTest(String test) {

	}

	/** The order mode. */
	protected int orderMode = 0;

	/**
	 * Gets the order mode.
	 *
	 * @return the order mode
	 */
	public int getOrderMode() {
		return this.orderMode;
	}

	/**
	 * Sets the order mode.
	 *
	 * @param orderMode the new order mode
	 */
	public void setOrderMode(int orderMode) {
		this.orderMode = orderMode;
	}
}
