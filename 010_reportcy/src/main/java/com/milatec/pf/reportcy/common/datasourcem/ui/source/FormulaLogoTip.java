/*
 * Shows help for the marker syntax allowed in a SQL text pane and offers buttons that insert each
 * marker piece into that pane. There are three marker sets: parameters, advanced query and
 * position authority. The advanced-query set appears only when isNeedAdvancedQuery is true.
 * createHelpTip builds one section per set, and addFormulaLogoToParent turns every piece of a set
 * into an OperateTextAreaButton bound to the shared sqlTextArea. initComponents and
 * initComponents1 are alternative layouts: a header row plus a hideable detail panel, or a titled
 * pane whose checkbox shows the sections and which can enable or disable them. The constructor
 * only stores the text pane and the report source, so a layout method runs afterwards.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.common.gui.CompTitledPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.operator.IGetReportAttrAble;
import com.milatec.pf.reportcy.common.ifun.ui.IStateTransmitter;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui.OperateTextAreaButton;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class FormulaLogoTip extends BasePane {
	/**
	 * Target of every insert button created here.
	 */
	protected JTextPane sqlTextArea;
	protected IGetReportAttrAble getReportAttrAble;
	/**
	 * Each element becomes one button; for example FORMULA_LOGO_PARAMETER gives four buttons,
	 * "[?", "|", "''" and "?]", in that order.
	 */
	public static final String[] FORMULA_LOGO_ADVANCED = new String[] { "[#",
			"|", "#]" };
	public static final String[] FORMULA_LOGO_PARAMETER = new String[] { "[?",
			"|", "''", "?]" };
	public static final String[] FORMULA_LOGO_AUTHORITY = new String[] { "[!",
			"|", "!]" };
	private static final long serialVersionUID = -3120581878106777206L;
	/**
	 * Plain wording of the advanced-query help; TXT_ADVANCED_TIP is the HTML form with <br> breaks
	 * for use as a tooltip.
	 */
	private static final String TXT_ADVANCED = "在'[#'和'#]'之间的字符串是'表别名'和'数据源',用'|'分隔,比如:select * from customers "
			+ "a,(select id from product) b where [#a|customers#] and [#b|select "
			+ "id from product#],其中a,b是表别名,customers表和select id from product语句都是数据源.";
	private static final String TXT_ADVANCED_TIP = "<html>在'[#'和'#]'之间的字符串是表别名和数据源,用'|'分隔,比如:select * from <br> customers "
			+ "a,(select id from product) b where [#a|customers#] and [#b|select <br> "
			+ "id from product#],其中a,b是表别名,customers表和select id from product语句都是 <br> "
			+ "数据源.</html>";

	/**
	 * @param sqlTextArea
	 * @param getReportAttrAble
	 */
	public FormulaLogoTip(JTextPane sqlTextArea,
			IGetReportAttrAble getReportAttrAble) {
		this.sqlTextArea = sqlTextArea;
		this.getReportAttrAble = getReportAttrAble;
	}

	public void initComponents() {
		super.initComponents();
		boolean needAdvancedQuery = isNeedAdvancedQuery();
		JCheckBox help = new JCheckBox("查看详细说明");

		// Detail panel stacking the sections top to bottom: parameter, then advanced query if
		// enabled, then authority.
		final JPanel tmp = new JPanel();
		tmp.setLayout(new BoxLayout(tmp, BoxLayout.Y_AXIS));
		JComponent advancedTmp = null;
		JComponent parameter = createParameter();
		JComponent authority = createAuthority();

		tmp.add(parameter);
		if (needAdvancedQuery) {
			advancedTmp = createAdvancedQuery();
			tmp.add(advancedTmp);
		}
		tmp.add(authority);

		// 头顶
		JPanel panelLeft = new JPanel(new BorderLayout());
		// Header row with a left-aligned, gap-free button row for each available marker set, so
		// markers can be inserted even while the details are hidden.
		JPanel panelLine = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelLine.add(new JLabel("可用标识:"));
		panelLine.add(new JLabel("  参数"));
		addFormulaLogoToParent(panelLine, FORMULA_LOGO_PARAMETER);
		if (needAdvancedQuery) {
			panelLine.add(new JLabel("  高级查询"));
			addFormulaLogoToParent(panelLine, FORMULA_LOGO_ADVANCED);
		}
		panelLine.add(new JLabel("  位置权限"));
		addFormulaLogoToParent(panelLine, FORMULA_LOGO_AUTHORITY);
		panelLine.add(new JLabel("            "));
		panelLine.add(help);
		panelLeft.add(panelLine, BorderLayout.WEST);

		panelRoot.add(panelLeft, BorderLayout.NORTH);
		panelRoot.add(tmp, BorderLayout.CENTER);

		help.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Checked shows the detail panel with a line border; unchecked hides it and
				// removes the border.
				boolean is = help.isSelected();
				if (is) {
					tmp.setBorder(BuildPanelTools.createLineBorder(""));
				} else {
					tmp.setBorder(null);
				}
				tmp.setVisible(is);
			}
		});
		// 切换两次以触发监听器, 使说明面板初始为隐藏
		help.setSelected(true);
		help.setSelected(false);
	}

	/**
	 * Alternative layout: the checkbox starts checked, so the sections are visible from the start.
	 */
	public void initComponents1() {
		super.initComponents();
		JCheckBox help = new JCheckBox("提示");
		help.setSelected(true);

		final JPanel tmp = new JPanel();
		tmp.setLayout(new BoxLayout(tmp, BoxLayout.Y_AXIS));
		JComponent parameter = createParameter();
		JComponent advancedTmp = null;
		tmp.add(parameter);

		if (isNeedAdvancedQuery()) {
			advancedTmp = createAdvancedQuery();
			tmp.add(advancedTmp);
		}

		final JComponent advanced = advancedTmp;
		JComponent authority = createAuthority();
		tmp.add(authority);

		CompTitledPane titlePane = new CompTitledPane(help);

		help.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Visibility follows the event's new state instead of rereading the checkbox.
				tmp.setVisible(e.getStateChange() == ItemEvent.SELECTED);
			}
		});

		titlePane.setTransmitter(new IStateTransmitter() {
			// The advanced section may be null when advanced query is off, so each section is
			// checked before it is toggled.
			public void setChildrenEnabled(boolean enabled) {
				if (parameter != null) {
					parameter.setEnabled(enabled);
				}
				if (advanced != null) {
					advanced.setEnabled(enabled);
				}
				if (authority != null) {
					authority.setEnabled(enabled);
				}
			}
		});
		titlePane.setTransmittingAllowed(true);
		titlePane.getContentPane().add(tmp, BorderLayout.CENTER);
		// Replaces panelRoot with the titled pane, so anything that reads panelRoot afterwards
		// gets this pane.
		panelRoot = titlePane;
	}

	protected JComponent createParameter() {
		String paramDes = "在[?和|之间的字符串是参数名,在|和?]之间的字符串是默认值.比如:select * from customers where id>[?ID|''?],其中ID是参数名,''是默认值.";
		// The title is the localized "Parameter" text; the same description serves as both the
		// body and the tooltip.
		JComponent paramPanel = createHelpTip(Inter.getLocText("Parameter"),
				paramDes, paramDes, FORMULA_LOGO_PARAMETER);

		return paramPanel;
	}

	protected JComponent createAdvancedQuery() {
		JComponent comp = createHelpTip(
				"高级查询",
				"在'[#'和'#]'之间的字符串是'表别名'和'数据源',用'|'分隔,比如:select * from customers "
						+ "a,(select id from product) b where [#a|customers#] and [#b|select "
						+ "id from product#],其中a,b是表别名,customers表和select id from product语句都是数据源.",
				"<html>在'[#'和'#]'之间的字符串是表别名和数据源,用'|'分隔,比如:select * from <br> customers "
						+ "a,(select id from product) b where [#a|customers#] and [#b|select <br> "
						+ "id from product#],其中a,b是表别名,customers表和select id from product语句都是 <br> "
						+ "数据源.</html>", FORMULA_LOGO_ADVANCED);

		return comp;
	}

	protected JComponent createAuthority() {
		// The short text fills the section body, and the HTML form with line breaks is used as its
		// tooltip.
		String simpleIntroduce = "在'[!'和'!]'之间的字符串是'权限标识'和'表别名',用'|'分隔,比如:select * from customers a,(select id from product) b where 1=1 [#bs1|a#] ......";
		String introduce = "<html>在'[!'和'!]'之间的字符串是'权限标识'和'表别名',用'|'分隔,比如:select * from <br> customers a,(select id from product) b where [!bs1|a!] and [!bs2|b!]</html>";

		JComponent comp = createHelpTip("位置权限", simpleIntroduce, introduce,
				FORMULA_LOGO_AUTHORITY);

		return comp;
	}

	public boolean isNeedAdvancedQuery() {
		// Without a report source the advanced-query set is never offered.
		if (getReportAttrAble == null) {
			return false;
		}
		boolean isNeedAdvancedQuery = false;

		// Case-insensitive, so "group_report_both" also enables it; a null report type gives false
		// because equalsIgnoreCase(null) is false.
		if ("GROUP_REPORT_BOTH".equalsIgnoreCase(getReportAttrAble.getReportType())) {
			isNeedAdvancedQuery = true;
		}
		return isNeedAdvancedQuery;
	}

	/**
	 * 创建提示框
	 * 
	 * @param title
	 * @param detailTxt
	 * @param detailTip
	 * @param formulaLogo
	 * @return
	 */
	protected JComponent createHelpTip(String title, String detailTxt,
			String detailTip, String[] formulaLogo) {
		JPanel advancedQueryPanel = new JPanel();
		advancedQueryPanel.setLayout(LayoutFactory.createBorderLayout());

		JTextArea textArea = new JTextArea(StringEx.sNull(title));
		// Fixes the title column at 30 px wide, and with wrapping and two rows the title can break
		// onto a second line.
		textArea.setPreferredSize(new Dimension(30, textArea
				.getPreferredSize().height));
		textArea.setRows(2);
		// A null background makes the read-only areas take their parent's background, so they look
		// like labels.
		textArea.setBackground(null);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);

		advancedQueryPanel.add(textArea, BorderLayout.WEST);

		JPanel advanceQueryPane = new JPanel();
		advanceQueryPane.setLayout(new BorderLayout(2, 0));
		advanceQueryPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
		JTextArea advancedQueryTA = new JTextArea(StringEx.sNull(detailTxt));
		advancedQueryTA.setToolTipText(StringEx.sNull(detailTip));
		advancedQueryTA.setBackground(null);
		advancedQueryTA.setLineWrap(true);
		advancedQueryTA.setWrapStyleWord(true);
		advancedQueryTA.setEditable(false);

		advanceQueryPane.add(advancedQueryTA, BorderLayout.CENTER);
		JPanel queryControlPane = new JPanel();
		advanceQueryPane.add(queryControlPane, BorderLayout.WEST);
		queryControlPane.setLayout(LayoutFactory.createBorderLayout());

		JPanel controlButtonPane = new JPanel();
		queryControlPane.add(controlButtonPane, BorderLayout.NORTH);
		// Since the row count is non-zero, GridLayout works out the columns from the number of
		// buttons: the four parameter pieces still sit in one row of four.
		controlButtonPane.setLayout(new GridLayout(1, 3, 1, 1));

		addFormulaLogoToParent(controlButtonPane, formulaLogo);

		advancedQueryPanel.add(advanceQueryPane, BorderLayout.CENTER);

		return advancedQueryPanel;
	}

	/**
	 * 创建button
	 * 
	 * @param parent
	 * @param formulaLogo
	 */
	protected void addFormulaLogoToParent(JComponent parent,
			String[] formulaLogo) {
		// A null parent or piece array adds nothing.
		if (formulaLogo == null || parent == null) {
			return;
		}
		for (int i = 0; i < formulaLogo.length; i++) {
			parent.add(new OperateTextAreaButton(formulaLogo[i], sqlTextArea));
		}
	}
}
