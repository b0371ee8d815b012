/*
 * Drives a three-card wizard that creates a new group report in the designer. Cards are built
 * lazily and switched by showCardLayer, which records the shown card in currentLayer. The Previous
 * and Next listeners read currentLayer to move from a title card, to the report attribute panel,
 * to the data source tabs of the wizard panel. OK validates both panels and closes the dialog. It
 * then builds the report from a prepared template for the RSTATIC type, or from a blank one
 * otherwise, opens it in the designer frame and styles its page header cells.
 */
package com.milatec.pf.reportcy.summary.rstatic.ui.design.wizard;

import com.milatec.pf.reportcy.common.datasourcem.op.DatasourceAttr;
import com.milatec.pf.reportcy.common.gui.uibean.ReportAttribute;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ui.ICheckButtonEnabled;
import com.milatec.pf.reportcy.common.ifun.ui.IDialogButtons;
import com.milatec.pf.reportcy.common.ifun.ui.StepOneByOne;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.dialog.panel.GroupReportWizardPanel;
import com.milatec.pf.reportcy.design.dialog.wizard.NewReportPreveViewPanel;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.summary.bean.DefaultReportBasicAttr;
import com.milatec.pf.reportcy.design.summary.bean.DefaultSummaryUpdateContent;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;
import com.fr.report.ReportSettings;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ReportStepImpl implements StepOneByOne, ICheckButtonEnabled {

	private static final long serialVersionUID = -7299417910712787305L;

	private GroupReportWizardPanel groupReportWizardPanel;

	/**
	 * Hosting dialog; may be null, in which case OK and Cancel skip closing it.
	 */
	private BaseDialog dialog;

	/**
	 * Compared case-insensitively against RSTATIC to choose the template report and the matching
	 * attribute panel.
	 */
	private String reportType;

	// 带的按钮
	private JPanel panelButtons;

	private JButton buttonOK;

	private JButton buttonCancel;
	private JButton buttonPrev;
	private JPanel firstPanel;	
	private JPanel mainPanel;
	private ReportAttribute secondPanel;
	public ReportStepImpl(IDialogButtons okCancelAction, BaseDialog dialog,
			String reportType) {
		super();
		this.dialog = dialog;
		// The template must exist before the wizard panel, because the RSTATIC constructor of that
		// panel receives it.
		createReport();
		// Set before getPanelSecond, which reads it to choose the attribute panel.
		this.reportType = reportType;
		if ("RSTATIC".equalsIgnoreCase(reportType)) {
			this.groupReportWizardPanel = new GroupReportWizardPanel(reportType,
					okCancelAction, true, groupReport);
		} else {
			this.groupReportWizardPanel = new GroupReportWizardPanel(reportType,
					okCancelAction, true);
		}
		this.groupReportWizardPanel.initComponents();

		ICheckButtonEnabled check = this;
		// The card layout must exist before getPluginComponent, which creates mainPanel with it
		// and shows the title card; getPanelSecond then adds the attribute card and also sets
		// currentLayer to the detail card.
		cardLayout = new CardLayout();
		getPluginComponent();
		getPanelSecond();
	}

	/**
	 * Builds the RSTATIC template with three report header rows, four page header rows, one detail
	 * row and six columns inserted at indexes 0 to 5. The query source attached as the report's
	 * XML part is the one doOK later fills with the basic attributes, and blank detail padding is
	 * turned off.
	 */
	private void createReport() {

		groupReport = new GroupReport();
		groupReport.addReportHeaderRow();
		groupReport.addReportHeaderRow();
		groupReport.addReportHeaderRow();
		groupReport.addPageHeaderRow();
		groupReport.addPageHeaderRow();
		groupReport.addPageHeaderRow();
		groupReport.addPageHeaderRow();
		groupReport.addDetailRow();
		groupReport.insertColumn(0);
		groupReport.insertColumn(1);
		groupReport.insertColumn(2);
		groupReport.insertColumn(3);
		groupReport.insertColumn(4);
		groupReport.insertColumn(5);
		this.reportQuerySource = new ReportQuerySource();
		groupReport.setXMLable(this.reportQuerySource);
		groupReport.getGroupReportAttr().setMakeUpBlankDetail(false);
		groupReport.setUpdateContentAble(new DefaultSummaryUpdateContent());

	}

	/**
	 * Built once, with the buttons right-aligned as Previous, Next, OK, Cancel; OK starts hidden
	 * and is shown later by showCardLayer or checkControlButtons.
	 */
	public JPanel getButtons() {
		if (null == panelButtons) {
			panelButtons = new JPanel();
			panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
			panelButtons.add(getButtonPrev());
			panelButtons.add(getButtonNext());
			panelButtons.add(getButtonOK());
			panelButtons.add(getButtonCancel());
			this.getButtonOK().setVisible(false);
		}
		return panelButtons;
	}

	private JButton getButtonOK() {
		if (null == buttonOK) {
			buttonOK = new JButton("确定");
			buttonOK.addActionListener(btnOkListener);
		}
		return buttonOK;
	}

	private JButton getButtonPrev() {
		if (this.buttonPrev == null) {
			this.buttonPrev = new JButton("上一步");
			this.buttonPrev.addActionListener(this.previousActionListener);
		}
		return this.buttonPrev;
	}

	private JButton getButtonNext() {
		if (this.buttonNext == null) {
			this.buttonNext = new JButton("下一步");
			this.buttonNext.addActionListener(nextActionListener);
		}
		return buttonNext;
	}

	public JComponent getPluginComponent() {
		if (null == mainPanel) {
			mainPanel = new JPanel();
			mainPanel.setLayout(cardLayout);
		}
		showCardLayer(CARD_LAYER_1_IMAGE);
		return mainPanel;
	}

	/**
	 * Checks the attribute panel first and returns to its card on failure; only then validates the
	 * wizard panel, showing its exception message with the data source card in front.
	 */
	public boolean check() {
		if (false == secondPanel.check()) {
			showCardLayer(CARD_LAYER_2_DETAIL);
			getButtonOK().setVisible(true);
			return false;
		}
		try {
			this.groupReportWizardPanel.checkValid();
			return true;
		} catch (Exception e) {
			showCardLayer(CARD_LAYER_3_TEST);
			MessageBox.showMessageDialog(e.getMessage());
			return false;
		}

	}

	public void populate(ReportParameterBean bean) {
	}

	public IReportBasicAttr getReportBasicAttr() {
		return null;
	}

	/**
	 * The dialog is closed with OK before the report is built. Any later error is
	 * therefore shown with the wizard already gone.
	 */
	public void doOK() {
		if (check() == false)
			return;		
		this.groupReportWizardPanel.getSelectedTableData();
		if (null != this.dialog) {
			this.dialog.setReturnValue(JOptionPane.OK_OPTION);
			this.dialog.setVisible(false);
			this.dialog.dispose();
		}

		boolean isGerenalReportID = true;
		GroupReport groupReport = null;
		IReportBasicAttr bean = null;
		DefaultReportBasicAttr reportBasicAttr = null;
		// RSTATIC fills a fresh basic attribute bean from the attribute panel, stores it on the
		// template's query source and reuses the template; other types take the panel's bean and
		// start from an empty report.
		if (reportType.equalsIgnoreCase("RSTATIC")) {
			reportBasicAttr = new DefaultReportBasicAttr();
			this.secondPanel.fill(reportBasicAttr);
			reportBasicAttr.setReportType("RSTATIC");
			this.reportQuerySource.setReportBasicAttr(reportBasicAttr);
			groupReport = this.groupReport;
		} else {
			bean = this.secondPanel.getReportBasicAttr(isGerenalReportID);
			groupReport = new GroupReport();
		}

		// Attribute and settings objects are created when missing, so the page order and page
		// break settings below always have a target.
		GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
		if (groupReportAttr == null) {
			groupReportAttr = new GroupReportAttr();
			groupReport.setGroupReportAttr(groupReportAttr);
		}
		ReportSettings reportSettings = groupReport.getReportSettings();
		if (reportSettings == null) {
			reportSettings = new ReportSettings();
			groupReport.setReportSettings(reportSettings);
		}
		reportSettings.setPageOrder(1);
		// The page break count after repeated detail rows is read from the
		// PAGE_BREAK_AFTER_DETAIL_REPEAT_TIMES property, with 20 passed as the default.
		groupReportAttr
				.setPageBreakAfterDetailRepeatTimes(PropertiesManager
						.getInt(
								"PAGE_BREAK_AFTER_DETAIL_REPEAT_TIMES",
								20));
		// RSTATIC already carries its query source from createReport; other types get the panel's
		// bean as the XML part here.
		if (reportType.equalsIgnoreCase("RSTATIC") == false) {
			groupReport.setXMLable(bean);
		}

		this.groupReportWizardPanel.update(groupReport);
		// 把参数填入report中
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

		// Parameters are collected without repeats only after update has written the wizard's data
		// into the report, and are stored on whichever bean this path uses; on the RSTATIC path
		// bean is null, so reportBasicAttr receives them.
		if (reportType.equalsIgnoreCase("RSTATIC")
				|| bean instanceof ReportParameterBean) {
			List paramList = DatasourceAttr
					.gerenalReportParemetersNoRepeat(groupReport);
			if (bean == null) {
				((ReportParameterBean) reportBasicAttr).setList(paramList);
			} else {
				((ReportParameterBean) bean).setList(paramList);
			}
		}
		groupReport.getReportSettings().setOrientation(1);
		// RSTATIC opens through createReportFrame with the filled attributes; other types go
		// through newReport.
		if (reportType.equalsIgnoreCase("RSTATIC") == false) {
			designerFrame.newReport(groupReport, reportBasicAttr);
		} else {
			designerFrame
					.createReportFrame(groupReport, null, reportBasicAttr);
		}
		// Group layout runs only when the designer has a report frame; a layout error is shown
		// against that frame, and the pane is still refreshed and its selection reset.
		JReportInternalFrame reportFrame = DesignerHelper
				.getReportFrame(designerFrame);
		if (reportFrame != null) {
			CreateGroupReport cgr = new CreateGroupReport();
			try {
				cgr.createGroupLayout(groupReport);
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex, reportFrame);
			}

			reportFrame.getReportPane().fireReportDataChanged();

			reportFrame.getReportPane().setCellSelection(new CellSelection());

		}
		// Header styling runs even when no report frame was found.
		addStyle(groupReport);
	}

	/**
	 * Gives every page header cell the summary head style, creating an empty 1x1 cell where none
	 * exists. The first header row is derived from the last: with four header rows ending at index
	 * 6, beginRow = 6 - 4 + 1 = 3, so rows 3 to 6 are styled across all columns.
	 */
	private void addStyle(GroupReport report) {

		int columnCount = report.getColumnCount();
		int rowCount = report.getPageHeaderRowCount();
		int lastRow = report.getPageHeaderLastRowIndex();
		int beginRow = lastRow - rowCount + 1;

		for (int i = beginRow; i <= lastRow; i++) {
			for (int j = 0; j < columnCount; j++) {
				// Cells are addressed column first, then row.
				CellElement cell = report.getCellElement(j, i);
				if (cell == null) {
					cell = report.createCellElement(j, i, 1, 1, "");
					report.addCellElement(cell);
				}
				Style style = Style.DEFAULT_SUMMARY_HEAD_STYLE;
				cell.setStyle(style);
			}
		}

	}

	/**
	 * Card names serve both as CardLayout keys and as currentLayer values; comparisons with them
	 * ignore case.
	 */
	final static String CARD_LAYER_1_IMAGE = "CARD_LAYER_1_IMAGE";
	final static String CARD_LAYER_2_DETAIL = "CARD_LAYER_2_DETAIL";
	final static String CARD_LAYER_3_TEST = "CARD_LAYER_3_TEST";
	final static String TITLE_LAYER_IMAGE = "动态扩展自定义报表";

	/**
	 * Built once; mainPanel must already exist, since the panel is registered there as the title
	 * card.
	 */
	private JPanel getPanelFirst() {
		if (firstPanel == null) {
			NewReportPreveViewPanel view = new NewReportPreveViewPanel(
					TITLE_LAYER_IMAGE, DesignUtils
							.getIcon("/images/summary_rstatic.png"));
			firstPanel = view.getViewPanel();
			this.mainPanel.add(firstPanel, CARD_LAYER_1_IMAGE);
		}
		return firstPanel;
	}

	/**
	 * The first time, picks the RSTATIC or general attribute panel, fills it for the report type
	 * and adds it as the detail card. Each call sets currentLayer to the detail card whether or
	 * not it is shown, and every call after the first returns null.
	 */
	private JComponent getPanelSecond() {
		JComponent tmp = null;
		if (null == secondPanel) {
			boolean isGerenalReportID = true;
			if ("RSTATIC".equalsIgnoreCase(reportType))
				this.secondPanel = new ReportAttribute(isGerenalReportID,
						reportType);
			else
				secondPanel = new ReportAttribute(isGerenalReportID);
			secondPanel.populate(reportType);
			tmp = secondPanel.getPluginComponent();
			mainPanel.add(tmp, CARD_LAYER_2_DETAIL);
		}
		currentLayer = CARD_LAYER_2_DETAIL;
		return tmp;
	}

	private JButton buttonNext = null;

	private ActionListener btnOkListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doOK();
		}
	};

	/**
	 * Previous does nothing on the title card and goes from the detail card to the title card. On
	 * the data source card it steps back one tab, or from the first tab returns to the detail
	 * card.
	 */
	private ActionListener previousActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(currentLayer) == true) {
				return;
			} else if (CARD_LAYER_2_DETAIL.equalsIgnoreCase(currentLayer)) {
				showCardLayer(CARD_LAYER_1_IMAGE);
				return;
			} else if (CARD_LAYER_3_TEST.equalsIgnoreCase(currentLayer)) {
				int selectedIndex = groupReportWizardPanel
						.getWizardTabbedPane().getSelectedIndex();
				if (selectedIndex == 0) {
					showCardLayer(CARD_LAYER_2_DETAIL);
					return;
				} else {
					groupReportWizardPanel.getWizardTabbedPane()
							.setSelectedIndex(
									groupReportWizardPanel
											.getWizardTabbedPane()
											.getSelectedIndex() - 1);
				}

			}

		}
	};
	/**
	 * Template built by createReport; doOK reuses it only for the RSTATIC type.
	 */
	private GroupReport groupReport;

	/**
	 * Attached to the template as its XML part; doOK stores the RSTATIC basic attributes on it.
	 */
	private ReportQuerySource reportQuerySource;

	/**
	 * Next moves from title to detail, and from detail to data source only when the attribute
	 * panel passes its check; on the data source card it runs doOK. The panels are hidden during
	 * the switch, and the finally block shows them again and restores the cursor on every path,
	 * including the early returns.
	 */
	ActionListener nextActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			JFrame frame = DesignerContext.getDesignerFrame();
			try {
				if (frame != null) {
					frame.setCursor(Cursor
							.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}
				if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(currentLayer)) {
					panelButtons.setVisible(false);
					mainPanel.setVisible(false);
					showCardLayer(CARD_LAYER_2_DETAIL);
					return;
				} else if (CARD_LAYER_2_DETAIL.equalsIgnoreCase(currentLayer)) {
					if (secondPanel.check() == true) {
						panelButtons.setVisible(false);
						mainPanel.setVisible(false);
						showCardLayer(CARD_LAYER_3_TEST);
						return;
					}
				} else if (CARD_LAYER_3_TEST.equalsIgnoreCase(currentLayer)) {
					doOK();
				}

			} catch (Exception ex) {
				// Errors are printed and shown. The wizard stays on the current card.
				ex.printStackTrace();
				MessageBox.showMessageDialog(ex.getMessage());
			} finally {

				mainPanel.setVisible(true);
				panelButtons.setVisible(true);

				if (frame != null) {
					frame.setCursor(Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}

			}
		}

	};

	private CardLayout cardLayout;

	public JButton getButtonCancel() {
		if (this.buttonCancel == null) {
			this.buttonCancel = new JButton("取消");

			this.buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					doCancel();
				}
			});

		}
		return this.buttonCancel;
	}

	/**
	 * Closes the dialog without building a report; nothing happens when there is no dialog.
	 */
	protected void doCancel() {
		if (this.dialog != null) {
			// Return value 1 marks cancel, against the OK set by doOK.
			this.dialog.setReturnValue(1);
			this.dialog.setVisible(false);
			this.dialog.dispose();
		}
	}

	private String currentLayer;

	private JPanel panelThird;

	private JTextArea jta;

	/**
	 * Built once: wraps the wizard panel's tabbed pane under a titled border and registers it as
	 * the data source card.
	 */
	private JPanel getPanelThird() {
		if (null == panelThird) {
			panelThird = new JPanel();
			panelThird.setLayout(new BorderLayout());
			panelThird.setBorder(BuildPanelTools
					.createTitledBorder("数据源:"));
			javax.swing.JComponent tabbb = this.groupReportWizardPanel
					.getWizardTabbedPane();
			panelThird.add(tabbb, BorderLayout.CENTER);
			this.mainPanel.add(panelThird, CARD_LAYER_3_TEST);
		}
		return panelThird;
	}

	/**
	 * Previous and Next start enabled. On the data source card Next is disabled on the last tab
	 * and OK is shown; on the title card Previous is disabled and OK hidden. The detail card
	 * leaves OK as it was.
	 */
	public void checkControlButtons() {
		getButtonPrev().setEnabled(true);
		getButtonNext().setEnabled(true);
		if (CARD_LAYER_3_TEST.equalsIgnoreCase(this.currentLayer)) {
			int selectedIndex = this.groupReportWizardPanel
					.getWizardTabbedPane().getSelectedIndex();
			if (selectedIndex == this.groupReportWizardPanel
					.getWizardTabbedPane().getTabCount() - 1) {
				getButtonNext().setEnabled(false);
			}
			this.getButtonOK().setEnabled(true);
			this.getButtonOK().setVisible(true);

		} else if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(this.currentLayer)) {
			getButtonPrev().setEnabled(false);
			getButtonOK().setVisible(false);
		}
	}

	/**
	 * Each branch builds its card before CardLayout.show, since show does nothing for a name not
	 * yet added. The data source branch leaves the visibility of Next and OK unchanged.
	 */
	private void showCardLayer(String showLayerID) {
		boolean isMine = false;
		if (CARD_LAYER_3_TEST.equalsIgnoreCase(showLayerID)) {
			getPanelThird();
			cardLayout.show(mainPanel, CARD_LAYER_3_TEST);
			getButtonPrev().setVisible(true);
			isMine = false;
		} else if (CARD_LAYER_2_DETAIL.equalsIgnoreCase(showLayerID)) {
			getPanelSecond();
			cardLayout.show(mainPanel, CARD_LAYER_2_DETAIL);
			getButtonPrev().setVisible(true);
			getButtonNext().setVisible(true);
			this.getButtonOK().setVisible(true);
			isMine = true;
		} else if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(showLayerID)) {
			getPanelFirst();
			cardLayout.show(mainPanel, CARD_LAYER_1_IMAGE);
			getButtonPrev().setVisible(false);
			getButtonNext().setVisible(true);
			this.getButtonOK().setVisible(false);
		}
		// Must stay last, because getPanelSecond, called for the detail card, sets currentLayer
		// itself.
		currentLayer = showLayerID;
	}

}
