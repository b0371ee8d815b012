/*
 * Swing pane for choosing which pages to print: all pages, the current page or a typed page range,
 * plus a subset (all, odd or even pages) and a reverse-order option. The button getters build
 * their controls lazily, and each radio button registers one shared item listener that switches
 * the subset combo box, the reverse check box and the page text field on or off to match the
 * chosen option. initComponents lays the rows out in the north panel, and update copies the chosen
 * settings into a PrinterRuntimeBean. checkValid should run before update, because it rejects an
 * empty or malformed range expression.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.print;

import com.milatec.pf.reportcy.common.exception.RegularExpressionException;
import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.uibean.IntKeyValuePair;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.util.DefaultParaseEquals;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.object.RegularExpression;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * PrintRange
 */
public class PrintRangePluginPane extends BasePane {
	/**
	 * 提示信息
	 */
	private static final String TXT_TIP_EXPRESS = "请键入页码或用,分隔的页面范围(如:1,3,5-12)，从1开始，结束END(如:1,3,5-END)。";
	private static final long serialVersionUID = -2182481799754358139L;
	private JRadioButton rbAllPage;
	private JRadioButton rbCurrentPage;
	private JRadioButton rbSelectedAreas;
	// 页码范围
	private JRadioButton rbPageToPage;
	// 内容类型按页码设置
	private JRadioButton rbContentTypeByPageSetting;
	// 内容类型按单元设置
	private JRadioButton rbContentTypeByCell;
	/**
	 * Read only by initComponents, so it must be set before that call; when true, the page-range
	 * row, the tip text and the subset row are left out of the layout.
	 */
	protected boolean isPreview = false;
	// 打印子集
	private static final IntKeyValuePair[] SUB_SET_ARRAY = { new IntKeyValuePair(0, "范围中的所有页面"),
			new IntKeyValuePair(1, "仅奇数页面"), new IntKeyValuePair(2, "仅偶数页面") };
	private JTextField pageTextField;
	private JTextArea tipTextArea;
	/**
	 * Built in the constructor with the all-page, current-page and page-range buttons, so
	 * selecting one of them deselects the other two.
	 */
	private ButtonGroup buttonGroupContenct;
	/**
	 * 按钮事件监听
	 */
	private ItemListener radioButtonItemListener = new ItemListener() {
		// Reacts only to SELECTED events, so the deselect events fired by the group or by the
		// setSelected calls below do nothing here.
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// The page text field is disabled for every choice first; only the page-range
				// branch turns it back on.
				setTextFieldEnabled(false);
				Object source = e.getSource();
				if (source == getRbSelectedAreas()) {
					enableSubSet();
				} else if (source == getRbCurrentPage()) {
					enableSubSet();
					// The setSelected calls here and in the other branches fire this listener
					// again, but for a button that is already selected they cause no further
					// SELECTED event.
					if (getRbCurrentPage().isSelected()) {
						getRbAllPage().setSelected(false);
						getRbPageToPage().setSelected(false);
						getRbCurrentPage().setSelected(true);
					} else {
						getRbAllPage().setSelected(true);
						getRbPageToPage().setSelected(false);
						getRbCurrentPage().setSelected(false);
					}
				} else if (source == getRbAllPage()) {
					if (getRbAllPage().isSelected()) {
						getRbCurrentPage().setSelected(false);
						getRbPageToPage().setSelected(false);
						getRbAllPage().setSelected(true);
						getChckBoxReversePrint().setEnabled(true);
						getSubsetCombobox().setEnabled(true);
					} else {
						getRbCurrentPage().setSelected(true);
						getRbPageToPage().setSelected(false);
						getRbAllPage().setSelected(false);
						getChckBoxReversePrint().setEnabled(false);
						getSubsetCombobox().setEnabled(false);
					}
				} else if (source == getRbPageToPage()) {
					// Choosing a page range clears and disables the two title-display buttons,
					// then enables the text field and gives it focus so the user can type the
					// range at once.
					getRbCurrentPage().setSelected(false);
					getRbContentTypeByPageSetting().setSelected(false);
					getRbContentTypeByCell().setSelected(false);
					getRbContentTypeByPageSetting().setEnabled(false);
					getRbContentTypeByCell().setEnabled(false);
					getRbAllPage().setSelected(false);
					setTextFieldEnabled(true);
					getChckBoxReversePrint().setEnabled(true);
					getSubsetCombobox().setEnabled(true);
					getPageTextField().requestFocus();
				} else
					enableSubSet();
			}
		}

		// Also unchecks reverse printing, so a disabled check box cannot still report true through
		// isReversePrint.
		private void enableSubSet() {
			getChckBoxReversePrint().setEnabled(false);
			getChckBoxReversePrint().setSelected(false);
			getSubsetCombobox().setEnabled(false);
		}
	};
	/**
	 * Its model comes from SUB_SET_ARRAY; the integer key of the chosen entry (0 all, 1 odd, 2
	 * even) becomes the subset type that update stores.
	 */
	private JComboBox subsetCombobox;
	private JLabel labelSubset = null;
	private JCheckBox chckBoxReversePrint = null;
	/**
	 * Passed to getCmbBoxSelectedByEqu so that getSubSetType receives the selected entry's value
	 * rather than the pair itself.
	 */
	private IEquals equals = new DefaultParaseEquals();

	/**
	 * Each lazy button getter attaches radioButtonItemListener only when it creates the button, so
	 * the listener is registered once per button.
	 */
	protected JRadioButton getRbAllPage() {
		if (rbAllPage == null) {
			rbAllPage = new JRadioButton("全部(A)");
			rbAllPage.setMnemonic('A');
			rbAllPage.addItemListener(radioButtonItemListener);
		}
		return rbAllPage;
	}

	protected JRadioButton getRbCurrentPage() {
		if (rbCurrentPage == null) {
			rbCurrentPage = new JRadioButton("当前查询页(E)");
			rbCurrentPage.setMnemonic('E');
			rbCurrentPage.addItemListener(radioButtonItemListener);
		}
		return rbCurrentPage;
	}

	private JRadioButton getRbSelectedAreas() {
		if (rbSelectedAreas == null) {
			rbSelectedAreas = new JRadioButton("所选内容(S)");
			rbSelectedAreas.setMnemonic('S');
			rbSelectedAreas.addItemListener(radioButtonItemListener);
		}
		return rbSelectedAreas;
	}

	private JRadioButton getRbPageToPage() {
		if (rbPageToPage == null) {
			rbPageToPage = new JRadioButton("页码范围(G):");
			rbPageToPage.setMnemonic('G');
			rbPageToPage.addItemListener(radioButtonItemListener);
		}
		return rbPageToPage;
	}

	public void setTextFieldEnabled(boolean enabled) {
		getPageTextField().setEnabled(enabled);
	}

	/**
	 * Rows are added top to bottom: all pages, current page, an empty panel, page range, tip and
	 * subset; in preview mode the range, tip and subset panels are added empty or skipped.
	 */
	public void initComponents() {
		super.initComponents();
		panelRoot.setBorder(BuildPanelTools.createTitledBorder("页面范围设置"));
		JPanel northPanel = createNorthPane();
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));

		JPanel panelPageToPage = new JPanel(new BorderLayout());
		if (!isPreview) {
			panelPageToPage.add(getRbPageToPage(), BorderLayout.WEST);
			panelPageToPage.add(getPageTextField(), BorderLayout.CENTER);
		}

		JPanel panelAllPage = new JPanel(new BorderLayout());
		panelAllPage.add(getRbAllPage(), BorderLayout.WEST);

		JPanel panelCurrentPage = new JPanel(new GridLayout(1, 1));
		panelCurrentPage.add(getRbCurrentPage());

		JPanel panelSelectedArea = new JPanel(new BorderLayout());

		JPanel panelSubSet = new JPanel(new BorderLayout());
		// 打印子集
		if (!isPreview) {
			panelSubSet.add(
					BuildPanelTools.makeLabelPair(getLabelSubset(), getSubsetCombobox(), 37),
					BorderLayout.WEST);
			panelSubSet.add(getChckBoxReversePrint(), BorderLayout.CENTER);
		}

		// Selecting "all" here fires the listener's all-page branch, which enables the reverse
		// check box and the subset combo box and leaves the text field disabled.
		getRbAllPage().setSelected(true);// 内容设置默认选择全部
		northPanel.add(panelAllPage);
		northPanel.add(panelCurrentPage);
		northPanel.add(panelSelectedArea);
		northPanel.add(panelPageToPage);
		if (!isPreview) {
			northPanel.add(getTipTextArea());
		}
		northPanel.add(panelSubSet);
	}

	private JTextArea getTipTextArea() {
		if (tipTextArea == null) {
			tipTextArea = new JTextArea(TXT_TIP_EXPRESS);
			tipTextArea.setRows(1);
			tipTextArea.setEditable(false);
			tipTextArea.setBackground(null);
			tipTextArea.setWrapStyleWord(true);
			tipTextArea.setLineWrap(true);
		}
		return tipTextArea;
	}

	/**
	 * Building the button group here creates the three grouped radio buttons before initComponents
	 * places them.
	 */
	public PrintRangePluginPane() {
		getButtonGroupContenct();
	}

	private ButtonGroup getButtonGroupContenct() {
		if (buttonGroupContenct == null) {
			buttonGroupContenct = new ButtonGroup();
			buttonGroupContenct.add(getRbAllPage());
			buttonGroupContenct.add(getRbCurrentPage());

			buttonGroupContenct.add(getRbPageToPage());
		}
		return buttonGroupContenct;
	}

	public void populate(Object objectData) {
		super.populate(objectData);
	}

	public void update(Object toUpdate) {
		if (toUpdate instanceof PrinterRuntimeBean) {
			update((PrinterRuntimeBean) toUpdate);
		}
	}

	/**
	 * 获取打印范围
	 * 
	 * @return
	 */
	public int getPrintRangeType() {
		// Codes: 0 all pages, 7 current page, 5 page range, 2 selected areas. The buttons are
		// checked in that order and 0 is returned when none is selected.
		int printRangeType = 0;
		if (getRbAllPage().isSelected()) {
			printRangeType = 0;
		} else if (getRbCurrentPage().isSelected()) {
			printRangeType = 7;// 打印当前显示
		} else if (getRbPageToPage().isSelected()) {
			printRangeType = 5;
		} else if (getRbSelectedAreas().isSelected()) {
			printRangeType = 2;
		}

		return printRangeType;
	}

	/**
	 * 获取单元/分页设置按钮组
	 * 
	 * @return
	 */
	private ButtonGroup getCurrentButtonGroupContent() {
		if (buttonGroupContenct == null) {
			buttonGroupContenct = new ButtonGroup();
			buttonGroupContenct.add(getRbContentTypeByCell());
			buttonGroupContenct.add(getRbContentTypeByPageSetting());
		}
		return buttonGroupContenct;
	}

	private JRadioButton getRbContentTypeByCell() {
		if (rbContentTypeByCell == null) {
			rbContentTypeByCell = new JRadioButton();
			rbContentTypeByCell.setText("标题显示一次");
			rbContentTypeByCell.addItemListener(radioButtonItemListener);
			rbContentTypeByCell.setEnabled(false);
		}
		return rbContentTypeByCell;
	}

	private JRadioButton getRbContentTypeByPageSetting() {
		if (rbContentTypeByPageSetting == null) {
			rbContentTypeByPageSetting = new JRadioButton();
			rbContentTypeByPageSetting.setText("标题每页显示");
			rbContentTypeByPageSetting.addItemListener(radioButtonItemListener);
			rbContentTypeByPageSetting.setEnabled(false);
		}
		return rbContentTypeByPageSetting;
	}

	private ItemListener radioButtonContentItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				Object source = e.getSource();
				if (source == getRbContentTypeByCell()) {
					getRbSelectedAreas().setVisible(true);
				}
			}
		}
	};

	/**
	 * 更新数据
	 * 
	 * @param printerRuntimeBean
	 */
	public void update(PrinterRuntimeBean printerRuntimeBean) {
		// A null bean is ignored, and nothing is written.
		if (printerRuntimeBean == null)
			return;
		int printRangeType = this.getPrintRangeType();
		printerRuntimeBean.setPrintRangeType(printRangeType);
		// Null when the text does not parse; in that case getPageScopeIndex has already shown the
		// parser's message.
		int[] pageScopeIndex = this.getPageScopeIndex();
		printerRuntimeBean.setPageScopeIndex(pageScopeIndex);

		// 打印子集
		int subSetType = getSubSetType();
		printerRuntimeBean.setPrintRangeSubSetType(subSetType);

		boolean isReversePrint = isReversePrint();
		printerRuntimeBean.setReversePrint(isReversePrint);

		// Stored in upper case, so "5-end" is saved as "5-END", matching the END keyword shown in
		// the tip.
		String pageScopeTxt = getPageTextField().getText().toUpperCase();
		printerRuntimeBean.setPageScopeTxt(pageScopeTxt);

	}

	public boolean isReversePrint() {
		return this.getChckBoxReversePrint().isSelected();
	}

	private int[] getPageScopeIndex() {
		String txt = getPageTextField().getText();
		boolean isLeftMoveOne = true;
		try {
			// Parsed with the flag set to true here, while checkScopeTxt validates the same text
			// with the flag set to false.
			return RegularExpression.getPageScopeIndex(txt, isLeftMoveOne);
		} catch (RegularExpressionException ex) {
			MessageBox.showMessageDialog(ex.getMessage(), panelRoot);
			return null;
		}
	}

	private int getSubSetType() {
		// Returns 0, meaning all pages in the range, when nothing is selected or the value is not
		// an Integer.
		Object selVal = BuildPanelTools.getCmbBoxSelectedByEqu(getSubsetCombobox(), equals);
		if (selVal == null)
			return 0;
		if (selVal instanceof Integer) {
			Integer ikvp = (Integer) selVal;
			return ikvp.intValue();
		} else
			return 0;

	}

	protected JComboBox getSubsetCombobox() {
		if (subsetCombobox == null) {
			subsetCombobox = new JComboBox<>(BuildPanelTools.createComboBoxModel(SUB_SET_ARRAY));
		}
		return subsetCombobox;
	}

	private void enableSubSet() {
		getChckBoxReversePrint().setEnabled(false);
		getChckBoxReversePrint().setSelected(false);
		getSubsetCombobox().setEnabled(false);
	}

	/**
	 * Uses the same codes as getPrintRangeType, for example 5 selects the range button, enables
	 * the subset controls and focuses the text field. Any other code only disables the subset
	 * controls. The setSelected calls also fire the shared listener.
	 */
	public void setPrintRangeType(int printRangeType) {
		if (printRangeType == 7) {
			enableSubSet();
			getRbAllPage().setSelected(false);
			getRbPageToPage().setSelected(false);
			getRbCurrentPage().setSelected(true);
		} else if (printRangeType == 0) {
			getRbCurrentPage().setSelected(false);
			getRbPageToPage().setSelected(false);
			getRbAllPage().setSelected(true);
			getChckBoxReversePrint().setEnabled(true);
			getSubsetCombobox().setEnabled(true);
		} else if (printRangeType == 5) {
			getRbCurrentPage().setSelected(false);
			getRbPageToPage().setSelected(true);
			getRbAllPage().setSelected(false);
			setTextFieldEnabled(true);
			getChckBoxReversePrint().setEnabled(true);
			getSubsetCombobox().setEnabled(true);
			getPageTextField().requestFocus();
		} else
			enableSubSet();
	}

	protected JCheckBox getChckBoxReversePrint() {
		if (chckBoxReversePrint == null) {
			chckBoxReversePrint = new JCheckBox("逆序(E)");
			chckBoxReversePrint.setMnemonic('E');
		}
		return chckBoxReversePrint;
	}

	/**
	 * Created empty; its text is read by getPageScopeIndex, checkScopeTxt and update.
	 */
	protected JTextField getPageTextField() {
		if (pageTextField == null) {

			pageTextField = new JTextField();

		}
		return pageTextField;
	}

	public void checkValid() throws ReportCheckValidException {
		super.checkValid();
		// Codes 0, 2 and 7 need no further checks; 5 requires a valid range expression; any other
		// code shows a dialog and throws.
		int printRangeType = this.getPrintRangeType();
		switch (printRangeType) {
		case 0:
		case 2:
		case 7:
			break;
		case 5:
			try {
				// checkScopeTxt throws ReportCheckValidException itself for empty or invalid text;
				// a RegularExpressionException from the parser is wrapped here after the text
				// field gets focus back.
				checkScopeTxt();
			} catch (RegularExpressionException ex) {
				// 获得输入焦点
				getPageTextField().requestFocus();
				throw new ReportCheckValidException(ex);
			}
			break;
		default:
			MessageBox.showMessageDialog("请选择\"页面范围\".", panelRoot);
			throw new ReportCheckValidException();
		}
	}

	/**
	 * @throws RegularExpressionException
	 */
	private boolean checkScopeTxt() throws RegularExpressionException, ReportCheckValidException {
		{
			// Empty text is rejected first with its own message; otherwise the expression is
			// checked against the page-range syntax and the tip is added to the error. Reaching
			// the end means the text is valid.
			String express = getPageTextField().getText();
			if (StringEx.isEmpty(express)) {
				getPageTextField().requestFocus();
				MessageBox.showMessageDialog("对不起,范围表达式不允许为空. ", panelRoot);
				throw new ReportCheckValidException();
			}
			{

				boolean isLeftMoveOne = false;
				if (RegularExpression.isPageScopeIndex(express, isLeftMoveOne) == false) {
					getPageTextField().requestFocus();
					MessageBox.showMessageDialog("对不起,范围表达式不符合要求.\n" + TXT_TIP_EXPRESS, panelRoot);
					throw new ReportCheckValidException();
				}
			}
		}
		return true;
	}

	/**
	 * The mnemonic only underlines B in the label text; it does not move focus to the combo box
	 * unless the label is linked to it elsewhere.
	 */
	protected JLabel getLabelSubset() {
		if (labelSubset == null) {
			labelSubset = new JLabel("子集(B)");
			labelSubset.setDisplayedMnemonic('B');
		}
		return labelSubset;
	}
}
