/*
 * Holds the settings that decide which of six numbered panes, and whether the OK/Cancel buttons, a
 * display panel shows, plus the caption of each pane, a report type and a data source display
 * name. Callers build it with one of the two constructors, change flags or captions through the
 * setters and read them back through the matching getters. The numeral in each member name ties a
 * flag to its caption, such as isShow_4_SummarySelectPane with txt_4_SummarySelectPane. clone
 * copies all fields at once, so a caller can change a copy's flags without changing the original.
 */
package com.milatec.pf.reportcy.common.gui.uibean;

import com.milatec.pf.reportcy.common.ifun.ui.IDialogButtons;
import com.milatec.pf.reportcy.common.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>Title: </p>
 * <p>Description: 控制显示类面板的哪些样式</p>
 */
public class ShowComponentControl implements Cloneable {
	// 汇总列
	private final static String TXT_HZL = "汇总列";
	/**
	 * Public, unlike the other caption constants; TXT_FZSJY is also the default caption of pane 2.
	 */
	public final static String TXT_FZ = "辅助";
	public final static String TXT_FZSJY = "辅助数据源";
	private final static String TXT_XSL = "显示列";
	private final static String TXT_WFZ = "外分组";
	private final static String TXT_NFZ = "内分组";
	/**
	 * Raw list that each constructor creates empty, so it is not null after construction; clone
	 * copies the reference, so a clone and its original share one list.
	 */
	private List compDispPropBeanList = null;
	public ShowComponentControl() {
		// Defaults: panes 0, 3 and 4 shown, panes 1, 2 and 5 hidden, buttons hidden and no button
		// action; delegating here also runs the field initializers once before the flags are
		// assigned.
		this(true, false, false, true, true, false, false, null);
		compDispPropBeanList = new LinkedList();
	}
	public Object clone() {
		try {
			// Object.clone makes a shallow copy: the booleans are duplicated, while the String,
			// IDialogButtons and list fields point at the same objects as in the original.
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			// Logs the exception at debug level and falls through to return null, so a caller gets
			// null rather than an exception when cloning fails.
			Log.logger.debug("", ex);
		}
		return null;
	}
	/**
	 * 构造函数
	 * @param isShow_0_DataSelectPane boolean
	 * @param isShow_1_ColumnSelectPane boolean
	 * @param isShow_2_extendedTableData boolean
	 * @param isShow_3_GroupSelectPanel_inner boolean
	 * @param isShow_4_SummarySelectPane boolean
	 * @param isShow_5_GroupSelectPanel_outer boolean
	 * @param isShowButtons boolean true: 显示 确定，取消；false:不显示确定、取消
	 * @param okCancelAction IDialogButtons
	 */
	public ShowComponentControl(
			boolean isShow_0_DataSelectPane,
			boolean isShow_1_ColumnSelectPane,
			boolean isShow_2_extendedTableData,
			boolean isShow_3_GroupSelectPanel_inner,
			boolean isShow_4_SummarySelectPane,
			boolean isShow_5_GroupSelectPanel_outer,
			boolean isShowButtons, IDialogButtons okCancelAction) {
		// Field initializers such as isShow_0_DataSelectPane = false run before this body, so the
		// arguments assigned here take effect over those defaults.
		this.isShow_0_DataSelectPane = isShow_0_DataSelectPane;
		this.isShow_1_ColumnSelectPane = isShow_1_ColumnSelectPane;
		this.isShow_2_extendedTableData = isShow_2_extendedTableData;
		this.isShow_3_GroupSelectPanel_inner = isShow_3_GroupSelectPanel_inner;
		this.isShow_4_SummarySelectPane = isShow_4_SummarySelectPane;
		// The isShow_5_GroupSelectPanel_outer argument is stored in
		// isShow_5_GroupSelectPanel_outerByXue, the field that its getter and setter read and
		// write.
		this.isShow_5_GroupSelectPanel_outerByXue = isShow_5_GroupSelectPanel_outer;
		this.isShowButtons = isShowButtons;
		this.okCancelAction = okCancelAction;
		compDispPropBeanList = new LinkedList();
	}
	private boolean isShow_0_DataSelectPane = false;
	private boolean isShow_1_ColumnSelectPane = false;
	private boolean isShow_2_extendedTableData = false;
	public boolean isShow_1_ColumnSelectPane() {
		return isShow_1_ColumnSelectPane;
	}
	public void setShow_1_ColumnSelectPane(boolean isShowColumnSelectPane) {
		this.isShow_1_ColumnSelectPane = isShowColumnSelectPane;
	}
	public boolean isShow_2_extendedTableData() {
		return isShow_2_extendedTableData;
	}
	public void setShow_2_extendedTableData(boolean isShowConditionPane) {
		this.isShow_2_extendedTableData = isShowConditionPane;
	}
	public boolean isShow_0_DataSelectPane() {
		return isShow_0_DataSelectPane;
	}
	/**
	 * 设置是否显示 数据源面板
	 * @param isShowDataSelectPane boolean
	 */
	public void setShow_0_DataSelectPane(boolean isShowDataSelectPane) {
		this.isShow_0_DataSelectPane = isShowDataSelectPane;
	}
	/**
	 * 是否显示 分组面板
	 */
	private boolean isShow_3_GroupSelectPanel_inner = false;
	public boolean isShow_3_GroupSelectPanel_inner() {
		return isShow_3_GroupSelectPanel_inner;
	}
	/**
	 * 设置是否显示 分组面板
	 * @param isShowGroupSelectPanel boolean
	 */
	public void setShow_3_GroupSelectPanel_inner(boolean isShowGroupSelectPanel) {
		this.isShow_3_GroupSelectPanel_inner = isShowGroupSelectPanel;
	}
	private boolean isShow_4_SummarySelectPane = false;
	public boolean isShow_4_SummarySelectPane() {
		return isShow_4_SummarySelectPane;
	}
	public void setShow_4_SummarySelectPane(boolean isShowSummarySelectPane) {
		this.isShow_4_SummarySelectPane = isShowSummarySelectPane;
	}
	/**
	 * Has no initializer, so its value comes from the constructor argument or from setShowButtons;
	 * the no-argument constructor passes false.
	 */
	private boolean isShowButtons;
	/**
	 * <p>是否显示Option面板上的按钮。默认不显示</p>
	 * @return boolean
	 */
	public boolean isShowButtons() {
		return isShowButtons;
	}
	/**
	 * @param isShowButtons boolean
	 */
	public void setShowButtons(boolean isShowButtons) {
		this.isShowButtons = isShowButtons;
	}
	/**
	 * Null unless a caller passes one to the constructor or to setOkCancelAction; the no-argument
	 * constructor leaves it null.
	 */
	private IDialogButtons okCancelAction;
	/**
	 * @return IDialogButtons
	 */
	public IDialogButtons getOkCancelAction() {
		return okCancelAction;
	}
	public void setOkCancelAction(IDialogButtons okCancelAction) {
		this.okCancelAction = okCancelAction;
	}
	
	/**
	 * 是否显示 外分组
	 */
	private boolean isShow_5_GroupSelectPanel_outerByXue = false;
	
	public boolean isShow_5_GroupSelectPanel_outerByXue() {
		return isShow_5_GroupSelectPanel_outerByXue;
	}
	public void setShow_5_GroupSelectPanel_outerByXue(
			boolean isShow_5_GroupSelectPanel_outer) {
		this.isShow_5_GroupSelectPanel_outerByXue = isShow_5_GroupSelectPanel_outer;
	}
	/**
	 * The inner and outer group panes take their default captions from TXT_NFZ and TXT_WFZ; the
	 * setters store whatever string they get, null included.
	 */
	private String txt_3_GroupSelectPanel_inner = TXT_NFZ;
	private String txt_5_GroupSelectPanel_outer = TXT_WFZ;
	public String getTxt_3_GroupSelectPanel_inner() {
		return txt_3_GroupSelectPanel_inner;
	}
	public void setTxt_3_GroupSelectPanel_inner(String groupReport_inner_txt) {
		this.txt_3_GroupSelectPanel_inner = groupReport_inner_txt;
	}
	public String getTxt_5_GroupSelectPanel_outer() {
		return txt_5_GroupSelectPanel_outer;
	}
	public void setTxt_5_GroupSelectPanel_outer(String groupReport_outer_txt) {
		this.txt_5_GroupSelectPanel_outer = groupReport_outer_txt;
	}
	/**
	 * Unlike the other pane captions, the default for pane 0 is a literal rather than a named
	 * constant.
	 */
	private String txt_0_DataSelectPane = "数据源";
	public String getTxt_0_DataSelectPane() {
		return txt_0_DataSelectPane;
	}
	public void setTxt_0_DataSelectPane(String txt_0_DataSelectPane) {
		this.txt_0_DataSelectPane = txt_0_DataSelectPane;
	}
	private String txt_1_ColumnSelectPane = TXT_XSL;
	public String getTxt_1_ColumnSelectPane() {
		return txt_1_ColumnSelectPane;
	}
	public void setTxt_1_ColumnSelectPane(String txt_1_ColumnSelectPane) {
		this.txt_1_ColumnSelectPane = txt_1_ColumnSelectPane;
	}
	private String txt_2_extendedTableData = TXT_FZSJY;
	public String getTxt_2_extendedTableData() {
		return txt_2_extendedTableData;
	}
	public void setTxt_2_extendedTableData(String txt_2_ConditionPane) {
		this.txt_2_extendedTableData = txt_2_ConditionPane;
	}
	private String txt_4_SummarySelectPane = TXT_HZL;
	public String getTxt_4_SummarySelectPane() {
		return txt_4_SummarySelectPane;
	}
	public void setTxt_4_SummarySelectPane(String txt_4_SummarySelectPane) {
		this.txt_4_SummarySelectPane = txt_4_SummarySelectPane;
	}
	/**
	 * Has no initializer and neither constructor sets it, so it stays null until setReportType is
	 * called.
	 */
	private String reportType;
	public String getReportType() {
		return reportType;
	}
	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
	/**
	 * Default data source name, held apart from txt_0_DataSelectPane, the caption of pane 0.
	 */
	private String txtDataSourceDisplayName = "私有数据源";
	public String getTxtDataSourceDisplayName() {
		return txtDataSourceDisplayName;
	}
	public void setTxtDataSourceDisplayName(String txtDataSourceDisplayName) {
		this.txtDataSourceDisplayName = txtDataSourceDisplayName;
	}
}
