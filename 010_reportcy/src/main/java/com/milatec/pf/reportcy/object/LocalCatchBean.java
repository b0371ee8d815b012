/*
 * Keeps a saved snapshot of a report's layout and query state (column widths, row heights, page
 * settings, query conditions, hidden-item settings, query-result display properties and sort
 * columns) so it can be written as XML and later applied back onto a report. Values come in two
 * ways: parseDataByReport copies them out of a live Report, choosing what to copy by report type,
 * and readXML fills them from a saved element. writeXML serializes the state under a
 * LocalCatchManager element. update pushes stored values back into a Report, each part gated by
 * flags in the LocalCatchSettingBean; that bean and the HideDisplaySettingBean are created lazily
 * by their getters, so those getters never return null.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.ifun.LocalCatchAble;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.util.Utils;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * State lives in plain fields that the getters hand out directly, so callers receive the stored
 * arrays and beans themselves; the row and column arrays are indexed from 0 by row or column
 * number.
 */
public class LocalCatchBean implements LocalCatchAble {
	private static final long serialVersionUID = -4208951884987800937L;
	/**
	 * Column widths indexed from column 0. Filled by parseReportColumnWidth or by a ColumnWidth
	 * element, and applied by updateReportColumnWidth; null means nothing is stored, and the
	 * report's own widths are then left as they are.
	 */
	private double[] reportColumnWidth;
	// 是否已经导入模版，默认没有导入
	private boolean isImportTemplet = false;

	/**
	 * Object.clone makes a shallow copy, so the clone shares the width and height arrays, the
	 * settings object and the beans with this instance, and changing an array element in one shows
	 * in the other. If cloning is refused, the CloneNotSupportedException is swallowed and null is
	 * returned instead of a copy.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	/**
	 * Row heights indexed from row 0, kept the same way as the column widths; only
	 * updateFixPrintReport applies them back to a report.
	 */
	private double[] reportRowHeight;
	// 是否开启设置
	private LocalCatchSettingBean localCatchSettingBean;
	// 报表背景与 报表整页设置
	private ReportSettings reportSettings;
	// 查询条件
	private IParameter[] customizingQueryConditions;
	// 隐藏项目
	private HideDisplaySettingBean hideDisplaySettingBean;
	// 条件查询结果的显示属性
	private LocalCatchQueryResultBean localCatchQueryResultBean;
	// 列的SortColumnBeans
	private IFZColumn[] sortColumnBeans;
	// 文件名称
	private String fileNameByRunTime;

	/**
	 * Walks only the direct element children of the given element, dispatching each one by node
	 * name; most names are matched ignoring case, but PageSetup must match exactly. A field whose
	 * element is absent keeps its previous value, so reading into a used instance merges rather
	 * than resets. A null element does nothing.
	 */
	public void readXML(Element element) {
		if (element == null) {
			return;
		}
		Node xmlNode = null;
		Element xmlElement = null;
		String nodeName = null;
		NodeList childNodes = element.getChildNodes();
		int length = childNodes.getLength();
		for (int i = 0; i < length; i++) {
			xmlNode = childNodes.item(i);
			if (xmlNode instanceof Element) {
				xmlElement = (Element) xmlNode;
				nodeName = xmlElement.getNodeName();
				// The child element must carry the fully qualified class name of
				// LocalCatchSettingBean, compared ignoring case.
				if (LocalCatchSettingBean.class
						.getName().equalsIgnoreCase(nodeName)) {
					getLocalCatchSettingBean().readXML(xmlElement);
				} else if ("ReportSettings".equalsIgnoreCase(nodeName)) {
					// The settings are parsed twice: once by readReportSettings into a scratch
					// object, and once by the library's own readXML. The shrink-to-fit flag from
					// the scratch parse then wins, because readReportSettings also accepts the
					// shrinkToFit attribute. For example, if the element carries
					// shrinkToFit="true" and the library parse yields false, the stored flag
					// becomes true.
					reportSettings = new ReportSettings();
					ReportSettings text = new ReportSettings();
					readReportSettings(xmlElement, text);
					reportSettings.readXML(xmlElement);
					boolean oldBool = text.isShrinkRowHeightToFitContent();
					boolean fineBool = reportSettings.isShrinkRowHeightToFitContent();
					if (oldBool != fineBool) {
						reportSettings.setShrinkRowHeightToFitContent(oldBool);
					}
					// A missing paper size, or one with a width or height of 0 or less, replaces
					// the whole settings object with a fresh default ReportSettings, discarding
					// every other value just read. For example, width 0 and height 297 drops the
					// margins and orientation too.
					PaperSize paperSize = reportSettings.getPaperSize();
					if (paperSize != null) {
						double height = paperSize.getHeight();
						double width = paperSize.getWidth();
						if ((height <= 0) || (width <= 0)) {
							reportSettings = new ReportSettings();
						}
					} else {
						reportSettings = new ReportSettings();
					}
				} else if ("PageSetup".equals(nodeName)) {
					// PageSetup 节点不读取
				} else if ("RowHeight".equalsIgnoreCase(nodeName)) {
					// Replaces the stored row heights with the parsed ones; see
					// readReportRowHeight.
					readReportRowHeight(xmlElement);
				} else if ("ColumnWidth".equalsIgnoreCase(nodeName)) {
					readReportColumnWidth(xmlElement);
				} else if ("customizingQueryConditions"
						.equalsIgnoreCase(nodeName)) {
					readQueryConditions(xmlElement);
				} else if ("HideDisplaySetting".equalsIgnoreCase(nodeName)) {
					getHideDisplaySettingBean().readXML(xmlElement);
				} else if ("SortColumnBeans".equalsIgnoreCase(nodeName)) {
					// Replaces any stored sort columns with whatever ReportTools parses from this
					// element.
					sortColumnBeans = ReportTools.readSortColumn(xmlElement);
				}
			}
		}
	}

	private void readPageSetup(Element parentElem, ReportSettings reportSettings) {
		Element tmpElem;
		String tmpVal;
		String tagName;
		Margin margin;

		if ((tmpVal = BaseUtils.getAttrValue(parentElem, "firstPageNumber")) != null) {
			reportSettings.setFirstPageNumber(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(parentElem, "orientation")) != null) {
			reportSettings.setOrientation(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(parentElem, "resolution")) != null) {
			reportSettings.setResolution(Integer.parseInt(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(parentElem, "pageOrder")) != null) {
			reportSettings.setPageOrder(Integer.parseInt(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(parentElem, "shrinkToFit")) != null) {
			reportSettings.setShrinkRowHeightToFitContent(Boolean
					.valueOf(tmpVal).booleanValue());
		}
		if ((tmpVal = BaseUtils.getAttrValue(parentElem,
				"isHorizontalCenterOnPage")) != null) {
			reportSettings.setHorizontalCenterOnPage(Boolean.valueOf(tmpVal)
					.booleanValue());
		}
		if ((tmpVal = BaseUtils.getAttrValue(parentElem,
				"isVerticalCenterOnPage")) != null) {
			reportSettings.setVerticalCenterOnPage(Boolean.valueOf(tmpVal)
					.booleanValue());
		}
		if ((tmpVal = BaseUtils.getAttrValue(parentElem, "firstPageNumber")) != null) {
			reportSettings.setFirstPageNumber(Integer.parseInt(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(parentElem, "headerHeight")) != null) {
			reportSettings.setHeaderHeight(Double.parseDouble(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(parentElem, "footerHeight")) != null) {
			reportSettings.setFooterHeight(Double.parseDouble(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(parentElem, "printBackground")) != null) {
			reportSettings.setPrintBackground(Boolean.valueOf(tmpVal)
					.booleanValue());
		}

		NodeList nodeList = parentElem.getChildNodes();
		int length = nodeList.getLength();

		for (int i = 0; i < length; i++) {
			Node xmlNode = nodeList.item(i);
			if (!(xmlNode instanceof Element)) {
				continue;
			}
			tmpElem = (Element) xmlNode;
			tagName = tmpElem.getTagName();
			if (tagName.equals("PaperSize")) {
				PaperSize paperSize = reportSettings.getPaperSize();
				if (paperSize == null) {
					paperSize = new PaperSize();
					reportSettings.setPaperSize(paperSize);
				}
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "width")) != null) {
					paperSize.setWidth(Double.parseDouble(tmpVal));
				}
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "height")) != null) {
					paperSize.setHeight(Double.parseDouble(tmpVal));
				}
			} else if (tagName.equals("Margin")) {
				margin = reportSettings.getMargin();
				if (margin == null) {
					margin = new Margin();
					reportSettings.setMargin(margin);
				}

				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "top")) != null) {
					margin.setTop(Double.parseDouble(tmpVal));
				}

				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "left")) != null) {
					margin.setLeft(Double.parseDouble(tmpVal));
				}

				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "bottom")) != null) {
					margin.setBottom(Double.parseDouble(tmpVal));
				}

				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "right")) != null) {
					margin.setRight(Double.parseDouble(tmpVal));
				}
			} else if (tagName.equals("Background")) {
				reportSettings.setBackground(BaseXMLUtils.readBackground(tmpElem));
			}
		}
	}

	/**
	 * Copies the page attributes of the element into the given settings, then reads its PaperSize
	 * and Margin children. An attribute that is absent leaves the matching setting unchanged. Does
	 * nothing when either argument is null.
	 */
	private void readReportSettings(Element element, ReportSettings settings) {
		if ((element == null) || (settings == null)) {
			return;
		}
		Node xmlNode = null;
		String nodeName = null;
		Element xmlElement = null;
		String tmp = null;
		if ((tmp = BaseUtils.getAttrValue(element, "orientation")) != null) {
			settings.setOrientation(StringEx.parseInt(tmp));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "resolution")) != null) {
			settings.setResolution(StringEx.parseInt(tmp));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "pageOrder")) != null) {
			settings.setPageOrder(StringEx.parseInt(tmp));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "firstPageNumber")) != null) {
			settings.setFirstPageNumber(StringEx.parseInt(tmp));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "headerHeight")) != null) {
			settings.setHeaderHeight(StringEx.parseDouble(tmp));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "footerHeight")) != null) {
			settings.setFooterHeight(StringEx.parseDouble(tmp));
		}
		if ((tmp = BaseUtils
				.getAttrValue(element, "shrinkRowHeightToFitContent")) != null) {
			settings.setShrinkRowHeightToFitContent(StringEx.parseBoolean(tmp));
		}
		// Read after shrinkRowHeightToFitContent, so when both attributes are present the
		// shrinkToFit value is the one kept.
		if ((tmp = BaseUtils.getAttrValue(element, "shrinkToFit")) != null) {
			settings.setShrinkRowHeightToFitContent(StringEx.parseBoolean(tmp));
		}
		if ((tmp = BaseUtils
				.getAttrValue(element, "isHorizontalCenterOnPage")) != null) {
			settings.setHorizontalCenterOnPage(StringEx.parseBoolean(tmp));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "isVerticalCenterOnPage")) != null) {
			settings.setVerticalCenterOnPage(StringEx.parseBoolean(tmp));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "isPrintBackground")) != null) {
			settings.setPrintBackground(StringEx.parseBoolean(tmp));
		}
		NodeList childNodes = element.getChildNodes();
		int length = childNodes.getLength();
		for (int i = 0; i < length; i++) {
			xmlNode = childNodes.item(i);
			if (!(xmlNode instanceof Element)) {
				continue;
			}
			xmlElement = (Element) xmlNode;
			nodeName = xmlElement.getNodeName();
			// PaperSize is matched case-sensitively, unlike Margin. When the settings have no
			// paper size yet, an empty one from ReportTools is installed first, so the read values
			// have somewhere to land.
			if ("PaperSize".equals(nodeName)) {
				PaperSize paperSize = settings.getPaperSize();
				if (paperSize == null) {
					paperSize = ReportTools.getEmptyPaperSize();
					settings.setPaperSize(paperSize);
				}
				ReportTools.readPaperSize(xmlElement, paperSize);
			} else if ("Margin".equalsIgnoreCase(nodeName)) {
				Margin margin = settings.getMargin();
				if (margin == null) {
					margin = ReportTools.getEmptyMargin();
					settings.setMargin(margin);
				}
				ReportTools.readMargin(xmlElement, margin);
			} else if ("Background".equalsIgnoreCase(nodeName)) {

			}
		}
	}

	/**
	 * Writes a LocalCatchManager element containing, in order: the setting bean, the page
	 * settings, the column widths, the row heights, the hide-display settings and the sort
	 * columns. The element names must stay in step with the names readXML dispatches on. Because
	 * getLocalCatchSettingBean creates a default bean when needed, the setting bean is written
	 * even when none was set.
	 */
	public void writeXML(PrintWriter writer) {
		TextXML.xmlElemBegin(writer, "LocalCatchManager");
		TextXML.xmlTagEnd(writer);
		getLocalCatchSettingBean().writeXML(writer);
		writeReportSettingXUEBAO(writer, reportSettings);
		writeReportColumnWidth(writer, reportColumnWidth);
		writeReportRowHeight(writer, reportRowHeight);
		// A RuntimeException from the hide-display bean is logged and swallowed so the closing
		// LocalCatchManager tag is still written. Anything that bean had already printed stays in
		// the output.
		try {
			getHideDisplaySettingBean().writeXML(writer);
		} catch (RuntimeException ex) {
			Log.logger.error("", ex);
		}
		// Sort columns are written only when present. A later readXML without that child keeps
		// whatever sort columns the reading instance already held.
		if (sortColumnBeans != null) {
			ReportTools.writeSortColumnArrays(writer, sortColumnBeans);
		}
		TextXML.xmlElemEnd(writer, "LocalCatchManager");
	}

	/**
	 * Writes nothing for null settings, so the saved XML then has no ReportSettings child and
	 * readXML leaves the field as it was.
	 */
	private void writeReportSettingXUEBAO(PrintWriter writer,
			ReportSettings reportSettings) {
		if (reportSettings == null) {
			return;
		}
		reportSettings.writeXML(writer);
	}

	/**
	 * Captures one width per column from 0 through the report's last column. A null report clears
	 * the stored widths.
	 */
	public void parseReportColumnWidth(Report report) {
		if (report == null) {
			reportColumnWidth = null;
			return;
		}
		double columnWidth = 0;
		int size = report.getLastColumn();
		// getLastColumn returns -1 for no columns, giving an empty array; otherwise the count is
		// last index plus one. For example, a last column of 4 stores widths for columns 0 to 4,
		// five entries.
		size = (size == -1 ? 0 : size + 1);
		reportColumnWidth = new double[size];
		for (int i = 0; i < reportColumnWidth.length; i++) {
			columnWidth = report.getColumnWidth(i);
			reportColumnWidth[i] = columnWidth;
		}
	}

	/**
	 * Same scheme as parseReportColumnWidth, using getLastRow and getRowHeight; a null report
	 * clears the stored heights.
	 */
	public void parseReportRowHeight(Report report) {
		if (report == null) {
			reportRowHeight = null;
			return;
		}
		double rowHeight = 0;
		int size = report.getLastRow();
		size = (size == -1 ? 0 : size + 1);
		reportRowHeight = new double[size];
		for (int i = 0; i < reportRowHeight.length; i++) {
			rowHeight = report.getRowHeight(i);
			reportRowHeight[i] = rowHeight;
		}
	}

	/**
	 * Stores the report's ReportSettings object as returned by the report, or clears the field for
	 * a null report.
	 */
	public void parseReportSettings(Report report) {
		if (report == null) {
			reportSettings = null;
			return;
		}
		setReportSettings(report.getReportSettings());
	}

	/**
	 * Joins the widths with commas inside a CDATA section, the format readReportColumnWidth splits
	 * back apart. For example, {72.0, 80.5} is written as 72.0,80.5, and an empty array gives an
	 * empty CDATA. Nothing is written when either argument is null.
	 */
	private void writeReportColumnWidth(PrintWriter writer,
			double[] columnWidths) {
		if ((columnWidths == null) || (writer == null)) {
			return;
		}
		StringBuffer buf = new StringBuffer();
		double columnWidth = 0;
		for (int i = 0; i < columnWidths.length; i++) {
			columnWidth = columnWidths[i];
			if (i != 0) {
				buf.append(",");
			}
			buf.append(columnWidth);
		}
		TextXML.xmlElemBegin(writer, "ColumnWidth");
		TextXML.xmlTagEnd(writer);
		writer.print("<![CDATA[");
		writer.print(buf.toString());
		writer.println("]]>");
		TextXML.xmlElemEnd(writer, "ColumnWidth");
	}

	/**
	 * Same comma-joined CDATA format as the column widths, under a RowHeight element.
	 */
	private void writeReportRowHeight(PrintWriter writer, double[] rowHeights) {
		if ((rowHeights == null) || (writer == null)) {
			return;
		}
		StringBuffer buf = new StringBuffer();
		double rowHeight = 0;
		for (int i = 0; i < rowHeights.length; i++) {
			rowHeight = rowHeights[i];
			if (i != 0) {
				buf.append(",");
			}
			buf.append(rowHeight);
		}
		TextXML.xmlElemBegin(writer, "RowHeight");
		TextXML.xmlTagEnd(writer);
		writer.print("<![CDATA[");
		writer.print(buf.toString());
		writer.println("]]>");
		TextXML.xmlElemEnd(writer, "RowHeight");
	}

	/**
	 * Creates a default setting bean on first use, so the result is never null; after
	 * setLocalCatchSettingBean(null) the next call creates a fresh default.
	 */
	public LocalCatchSettingBean getLocalCatchSettingBean() {
		if (localCatchSettingBean == null) {
			localCatchSettingBean = new LocalCatchSettingBean();
		}
		return localCatchSettingBean;
	}

	/**
	 * Lazily creates the hide-display bean, so callers such as writeXML and parseDataByReport
	 * never receive null.
	 */
	public HideDisplaySettingBean getHideDisplaySettingBean() {
		if (hideDisplaySettingBean == null) {
			hideDisplaySettingBean = new HideDisplaySettingBean();
		}
		return hideDisplaySettingBean;
	}

	public void setLocalCatchSettingBean(
			LocalCatchSettingBean localCatchSettingBean) {
		this.localCatchSettingBean = localCatchSettingBean;
	}

	public ReportSettings getReportSettings() {
		return reportSettings;
	}

	public void setReportSettings(ReportSettings reportSettings) {
		this.reportSettings = reportSettings;
	}

	/**
	 * Splits the element text on commas and parses each piece, passing 0.0 as the fallback value.
	 * The array length equals the number of pieces. When the element has no text value, the stored
	 * heights stay unchanged.
	 */
	private void readReportRowHeight(Element element) {
		if (element == null) {
			return;
		}

		String tmpVal;
		if ((tmpVal = BaseUtils.getElementValue(element)) != null) {
			String[] valueStringArray = Utils.splitString(tmpVal, ',');
			int size = valueStringArray.length;
			reportRowHeight = new double[size];
			for (int i = 0; i < size; i++) {
				reportRowHeight[i] = StringEx.parseDouble(valueStringArray[i],
						0.0);
			}
		}
	}

	/**
	 * Mirror of readReportRowHeight for column widths: the text 72.0,80.5 becomes {72.0, 80.5},
	 * with 0.0 given as the fallback for each parse.
	 */
	private void readReportColumnWidth(Element element) {
		if (element == null) {
			return;
		}
		String tmpVal;
		if ((tmpVal = BaseUtils.getElementValue(element)) != null) {
			String[] valueStringArray = Utils.splitString(tmpVal, ',');
			int size = valueStringArray.length;
			reportColumnWidth = new double[size];
			for (int i = 0; i < size; i++) {
				reportColumnWidth[i] = StringEx.parseDouble(valueStringArray[i],
						0.0);
			}
		}
	}

	/**
	 * Captures state from a live report, choosing what to copy by its report type.
	 */
	public void parseDataByReport(Report report) {
		// A null report clears widths, heights, page settings and query conditions. Sort columns,
		// hide-display settings and the query-result bean keep their values.
		if (null == report) {
			reportColumnWidth = null;
			reportRowHeight = null;
			reportSettings = null;
			customizingQueryConditions = null;
		} else {
			String reportType = ReportTools.getReportType(report);
			if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
	
			} else if ("FIX_PRINT".equalsIgnoreCase(reportType)) {
				// Fixed-print reports snapshot all three layout parts: column widths, row heights
				// and page settings.
				parseReportColumnWidth(report);
				parseReportRowHeight(report);
				parseReportSettings(report);
	
			} else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)
					|| "BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)
					|| "MUILT_SHEET".equalsIgnoreCase(reportType)) {
	
			} else if ("EMPTY_REPORT".equalsIgnoreCase(reportType)) {
	
			} else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
				// 超链接执行以下命令
				ReportParameterBean rpb = ReportTools
						.getReportParameterBean(report);
				SimpleDetialRuntimeBean sdr = ReportTools
						.getSimpleDetialRuntimeBean(rpb);
				// Without a runtime bean nothing is captured, and the fields keep whatever they
				// held before.
				if (sdr == null) {
					return;
				}
				// Both branches capture column widths, page settings, hide-display data and the
				// query-result bean; only the non-hyperlink branch also captures the query
				// conditions. Row heights are not captured for this type.
				boolean isHyperLink = sdr.isAutoMatchParameters();
				if (isHyperLink) {
					parseReportColumnWidth(report);
					parseReportSettings(report);
					// The save type is copied into the hide-display bean before parseDate runs on
					// it. When no setting bean exists yet, the save type is left as it is.
					if (localCatchSettingBean != null) {
						getHideDisplaySettingBean().setSaveType(
								localCatchSettingBean.getSaveType());
					}
					getHideDisplaySettingBean().parseDate(report);
					parseQueryResultBean(report);
				} else {
					// 查询分类报表
					parseReportColumnWidth(report);
					parseReportSettings(report);
					if (localCatchSettingBean != null) {
						getHideDisplaySettingBean().setSaveType(
								localCatchSettingBean.getSaveType());
					}
					getHideDisplaySettingBean().parseDate(report);
					parseReportQueryConditions(report);
					parseQueryResultBean(report);
				}
			}
		}
	}

	/**
	 * Applies the stored state to the report, dispatching on the same report-type strings as
	 * parseDataByReport. GROUP_REPORT_BOTH, RSTATIC and TEMP all go through updateGroupReport. A
	 * null report does nothing.
	 */
	public void update(Report report) {
		if (report == null) {
			return;
		}
		String reportType = ReportTools.getReportType(report);
		if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
	
		} else if ("FIX_PRINT".equalsIgnoreCase(reportType)) {
			updateFixPrintReport(report);
		} else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)
				|| "BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)
				|| "MUILT_SHEET".equalsIgnoreCase(reportType)) {
	
		} else if ("EMPTY_REPORT".equalsIgnoreCase(reportType)) {
	
		} else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
			updateGroupReport(report);
		} else if ("RSTATIC".equalsIgnoreCase(reportType)) {
			updateGroupReport(report);
		} else if ("TEMP".equalsIgnoreCase(reportType)) {
			updateGroupReport(report);
		}
	}

	/**
	 * Applies nothing unless the setting bean's master switch isLoadUserLocalSettingCatch is on.
	 * Each part is then applied only when its own load flag is set. Row heights are never applied
	 * for these report types.
	 */
	private void updateGroupReport(Report report) {
		if (null == report) {
			return;
		}
		LocalCatchSettingBean settingBean = getLocalCatchSettingBean();
		boolean isLoad = settingBean.isLoadUserLocalSettingCatch();
		if (isLoad) {
			ReportParameterBean rpb = ReportTools
					.getReportParameterBean(report);
			SimpleDetialRuntimeBean sdr = ReportTools
					.getSimpleDetialRuntimeBean(rpb);
			// With no runtime bean to receive the query-result and sort state, nothing at all is
			// applied, not even the page settings or widths.
			if (sdr == null) {
				return;
			}
			boolean isHyperLink = sdr.isAutoMatchParameters();
			if (isHyperLink) {
				if (settingBean.isLoadReportPageSetting()) {
					updateReportPageSetting(report);
				}
				if (settingBean.isLoadReportColumnWidth()) {
					updateReportColumnWidth(report);
				}
				if (settingBean.isLoadParamQueryResult()) {
					updateQueryResultBean(report);
				}
				// Hide-display settings are applied on the hyperlink path regardless of the load
				// flags; sort columns are not applied on this path.
				getHideDisplaySettingBean().update(report);
			} else {
				// 查询分类报表
				if (settingBean.isLoadReportPageSetting()) {
					updateReportPageSetting(report);
				}
				if (settingBean.isLoadReportColumnWidth()) {
					updateReportColumnWidth(report);
				}
				if (settingBean.isLoadParamQueryResult()) {
					updateQueryResultBean(report);
				}
				// On the non-hyperlink path, sort columns are always applied once the master
				// switch is on, and the hide-display settings are not.
				updateSortColumnBeans(report);

			}
		}
	}

	private void updateupdateReportColumnWidth(Report report,
			IParameter[] customizingQueryConditions) {
		if (customizingQueryConditions == null
				|| customizingQueryConditions.length <= 0) {
			return;
		}
		ReportParameterBean bean = ReportTools.getReportParameterBean(report);
		List parameterList = bean.getList();
		if (parameterList == null) {
			return;
		}
		int size = parameterList.size();
		IParameter parameterBean = null;
		Object paramDefaultvalue = null;
		if (size <= 0) {
			return;
		}
		Iterator iter = parameterList.iterator();
		Object element = null;
		while (iter.hasNext()) {
			element = iter.next();
			if (element instanceof IParameter) {
				parameterBean = (IParameter) element;
				paramDefaultvalue = getValueByParameterName(parameterBean
						.getName(), customizingQueryConditions);
				parameterBean.setValue(paramDefaultvalue);
			}
		}
	}

	private Object getValueByParameterName(String name,
			IParameter[] customizingQueryConditions) {
		String tmp = StringEx.sNull(name);
		if (customizingQueryConditions == null
				|| customizingQueryConditions.length <= 0) {
			return null;
		}
		IParameter bean = null;
		for (int i = 0; i < customizingQueryConditions.length; i++) {
			bean = customizingQueryConditions[i];
			if (tmp.equals(bean.getName())) {
				return bean.getValue();
			}
		}
		return null;
	}

	/**
	 * Each part requires both the master switch and its own flag. For example, with the master
	 * switch on and only isLoadReportRowHeight set, just the row heights change. Order is page
	 * settings, then row heights, then column widths.
	 */
	public void updateFixPrintReport(Report report) {
		if (null == report) {
			return;
		}
		boolean isLoadReportPageSetting = getLocalCatchSettingBean()
				.isLoadUserLocalSettingCatch()
				&& getLocalCatchSettingBean().isLoadReportPageSetting();
		if (isLoadReportPageSetting) {
			updateReportPageSetting(report);
		}
		boolean isLoadReportRowHeight = getLocalCatchSettingBean()
				.isLoadUserLocalSettingCatch()
				&& getLocalCatchSettingBean().isLoadReportRowHeight();
		if (isLoadReportRowHeight) {
			updateReportRowHeight(report);
		}

		boolean isLoadReportColumnWidth = getLocalCatchSettingBean()
				.isLoadUserLocalSettingCatch()
				&& getLocalCatchSettingBean().isLoadReportColumnWidth();
		if (isLoadReportColumnWidth) {
			updateReportColumnWidth(report);
		}
	}

	/**
	 * Hands the stored settings object to the report; when none is stored, the report keeps its
	 * own settings.
	 */
	public void updateReportPageSetting(Report report) {
		if (null == report) {
			return;
		}
		if (reportSettings != null) {
			report.setReportSettings(reportSettings);
		}

	}

	/**
	 * Writes the stored widths onto columns 0 through length minus 1; columns beyond the stored
	 * array keep their current width. Elapsed time is logged only when debug logging is enabled.
	 */
	private void updateReportColumnWidth(Report report) {
		if (null == report) {
			return;
		}
		boolean isFlag = Log.isDebugEnabled();
		long begin = 0;
		if (isFlag) {
			begin = System.currentTimeMillis();
		}
		final double defaultWidth = 72;
		if (reportColumnWidth != null) {
			for (int i = 0; i < reportColumnWidth.length; i++) {
				report.setColumnWidth(i, reportColumnWidth[i]);
			}
		}
		if (isFlag) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("本地记忆:更新列宽结束");
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
		}
	}

	/**
	 * Same as updateReportColumnWidth but for row heights: rows past the stored array keep their
	 * height, and a null array changes nothing.
	 */
	private void updateReportRowHeight(Report report) {
		if (null == report) {
			return;
		}
		boolean isFlag = Log.isDebugEnabled();
		long begin = 0;
		if (isFlag) {
			begin = System.currentTimeMillis();
		}
		if (reportRowHeight != null) {
			for (int i = 0; i < reportRowHeight.length; i++) {
				report.setRowHeight(i, reportRowHeight[i]);
			}
		}
		if (isFlag) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("本地记忆:更新报表的 行高结束");
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
		}
	}

	public double[] getReportColumnWidth() {
		return reportColumnWidth;
	}

	public void setReportColumnWidth(double[] reportColumnWidth) {
		this.reportColumnWidth = reportColumnWidth;
	}

	public double[] getReportRowHeight() {
		return reportRowHeight;
	}

	public void setReportRowHeight(double[] reportRowHeight) {
		this.reportRowHeight = reportRowHeight;
	}

	/**
	 * 释放资源引用
	 */
	public void release() {
		// Drops the setting bean and page settings, and releases the hide-display bean before
		// dropping it. The arrays, query conditions, query-result bean and sort columns stay
		// referenced.
		localCatchSettingBean = null;
		reportSettings = null;
		if (hideDisplaySettingBean != null) {
			hideDisplaySettingBean.release();
			hideDisplaySettingBean = null;
		}
		hideDisplaySettingBean = null;
	}

	public IParameter[] getCustomizingQueryConditions() {
		return customizingQueryConditions;
	}

	public void setCustomizingQueryConditions(
			IParameter[] customizingQueryConditions) {
		this.customizingQueryConditions = customizingQueryConditions;
	}

	private void writeParameterBean(PrintWriter writer,
			IParameter[] parameterBeanArray) {
		if ((parameterBeanArray == null) || (writer == null)) {
			return;
		}
		if (null != parameterBeanArray && parameterBeanArray.length > 0) {
			TextXML.xmlElemBegin(writer, "customizingQueryConditions");
			TextXML.appendSyhToBeginEnd(writer, "length",
					parameterBeanArray.length);
			TextXML.xmlTagEnd(writer);
			for (int index = 0; index < parameterBeanArray.length; index++) {
				if (parameterBeanArray[index] != null) {
					parameterBeanArray[index].writeXML(writer);
				}
			}
			TextXML.xmlElemEnd(writer, "customizingQueryConditions");
		}
	}

	/**
	 * Builds the query-condition array from the direct ParameterBean children, matched
	 * case-sensitively, in document order. With no such children the result is an empty array, not
	 * null.
	 */
	private void readQueryConditions(Element element) {
		try {
			String tmp = null;
			int length = 0;
			if ((tmp = BaseUtils.getAttrValue(element, "length")) != null) {
				length = StringEx.parseInt(tmp, 0);
			}
			Node xmlNode = null;
			Element xmlElement = null;
			String nodeName = null;

			List list = new LinkedList<ParameterBean>();
			IParameter bean = null;
			NodeList childNodes = element.getChildNodes();
			int length2 = childNodes.getLength();
			for (int i = 0; i < length2; i++) {
				xmlNode = childNodes.item(i);
				if (!(xmlNode instanceof Element)) {
					continue;
				}
				xmlElement = (Element) xmlNode;
				nodeName = xmlElement.getNodeName();
				if ("customizingQueryConditions".equalsIgnoreCase(nodeName)) {
					if ((tmp = BaseUtils.getAttrValue(xmlElement, "sysid")) != null) {
					}
				} else if ("ParameterBean".equals(nodeName)) {
					bean = new ParameterBean();
					bean.readXML(xmlElement);
					list.add(bean);
				}
			}
			// The field is replaced only here, after every child has been read. A RuntimeException
			// while reading the children is logged at debug level and leaves the previous
			// conditions in place.
			customizingQueryConditions = new IParameter[list.size()];
			list.toArray(customizingQueryConditions);
		} catch (RuntimeException ex) {
			Log.logger.debug("",ex);
		}

	}

	public String getFileNameByRunTime() {
		return fileNameByRunTime;
	}

	public void setFileNameByRunTime(String fileNameByRunTime) {
		this.fileNameByRunTime = fileNameByRunTime;
	}

	/**
	 * Replaces the stored conditions with the parameter beans ReportTools gets from the report; a
	 * null report clears them.
	 */
	public void parseReportQueryConditions(Report report) {
		if (report == null) {
			customizingQueryConditions = null;
			return;
		}
		customizingQueryConditions = ReportTools
				.getReprtParameterBeans(report);
	}

	public LocalCatchQueryResultBean getLocalCatchQueryResultBean() {
		return localCatchQueryResultBean;
	}

	public void setLocalCatchQueryResultBean(
			LocalCatchQueryResultBean localCatchQueryResultBean) {
		this.localCatchQueryResultBean = localCatchQueryResultBean;
	}

	/**
	 * Takes the query-result bean from the report's runtime bean and stores that reference; a null
	 * report clears it.
	 */
	public void parseQueryResultBean(Report report) {
		if (report == null) {
			localCatchQueryResultBean = null;
			return;
		}
		SimpleDetialRuntimeBean detailBean = ReportTools
				.getSimpleDetialRuntimeBean(report);
		LocalCatchQueryResultBean bean = detailBean
				.getLocalCatchQueryResultBean();
		setLocalCatchQueryResultBean(bean);
	}

	/**
	 * Pushes the stored query-result bean into the report's runtime bean only when one is stored,
	 * so a null field leaves the report's current value in place.
	 */
	public void updateQueryResultBean(Report report) {
		if (report == null) {
			return;
		}
		boolean isFlag = Log.isDebugEnabled();
		long begin = 0;
		if (isFlag) {
			begin = System.currentTimeMillis();
		}
		if (localCatchQueryResultBean != null) {
			SimpleDetialRuntimeBean detailBean = ReportTools
					.getSimpleDetialRuntimeBean(report);
			detailBean.setLocalCatchQueryResultBean(localCatchQueryResultBean);
		}
		if (isFlag) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("本地记忆:更新 查询条件的 显示属性");
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
		}
	}

	public IFZColumn[] getSortColumnBeans() {
		return sortColumnBeans;
	}

	public void setSortColumnBeans(IFZColumn[] sortColumnBeans) {
		this.sortColumnBeans = sortColumnBeans;
	}

	/**
	 * Hands the stored sort columns to the report's runtime bean; a null or empty array leaves the
	 * report's sort state unchanged and skips the runtime-bean lookup.
	 */
	public void updateSortColumnBeans(Report report) {
		if (report == null) {
			return;
		}
		boolean isFlag = Log.isDebugEnabled();
		long begin = 0;
		if (isFlag) {
			begin = System.currentTimeMillis();
		}
		IFZColumn[] sortColumnBeans = getSortColumnBeans();
		if (sortColumnBeans != null && sortColumnBeans.length > 0) {
			SimpleDetialRuntimeBean detailBean = ReportTools
					.getSimpleDetialRuntimeBean(report);
			detailBean.setSortColumnBeans(sortColumnBeans);
		}
		if (isFlag) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("本地记忆:更新 排序列信息结束");
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
		}
	}

	/**
	 * @return the isImportTemplet
	 */
	public boolean isImportTemplet() {
		// Starts as false and changes only through setImportTemplet.
		return isImportTemplet;
	}

	/**
	 * @param isImportTemplet
	 *            the isImportTemplet to set
	 */
	public void setImportTemplet(boolean isImportTemplet) {
		this.isImportTemplet = isImportTemplet;
	}

}
