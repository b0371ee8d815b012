/*
 * Runs a three-step wizard inside a dialog that collects settings for a new group report and then
 * opens that report in the designer. mainPanel uses a CardLayout with three cards: a description
 * card with an image, a report attribute card, and a data source card that holds the wizard
 * panel's tabbed pane. showCardLayer creates each card's panel the first time that card is asked
 * for. The Prev and Next buttons move between cards, and on the last card between tabs, with
 * currentLayer as the shared record of the card in view. Next on the last tab, or OK, runs doOK,
 * which validates both panels, closes the dialog, builds a GroupReport from them and hands it to
 * the designer frame.
 */
package com.milatec.pf.reportcy.design.dialog.wizard;

import com.milatec.pf.reportcy.common.datasourcem.op.DatasourceAttr;
import com.milatec.pf.reportcy.common.gui.uibean.ReportAttribute;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.ui.ICheckButtonEnabled;
import com.milatec.pf.reportcy.common.ifun.ui.IDialogButtons;
import com.milatec.pf.reportcy.common.ifun.ui.StepOneByOne;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.dialog.panel.GroupReportWizardPanel;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.cell.CellSelection;
import com.fr.data.TableData;
import com.fr.dialog.BaseDialog;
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

public class GroupReportBothStepImpl implements StepOneByOne, ICheckButtonEnabled {

	/**
	 * Supplies the tabbed pane shown on the data source card. doOK also uses it to validate
	 * through checkValid, to get the selected table data and to write its settings into the new
	 * report.
	 */
	private GroupReportWizardPanel groupReportWizardPanel;
	/**
	 * May be null. doOK and doCancel close it only when it is set, and it parents the confirm
	 * dialogs in doOK.
	 */
	private BaseDialog dialog = null;

	private String reportType;

	private JPanel panelButtons;

	/**
	 * 确定按钮
	 */
	private JButton buttonOK;

	/**
	 * 取消按钮
	 */
	private JButton buttonCancel;

	/**
	 * 上一步按钮
	 */
	private JButton buttonPrev;

	/**
	 * 第一歩
	 */
	private JPanel firstPanel;

	/**
	 * Holds all three cards. It must exist before getPanelFirst, getPanelSecond or getPanelThird
	 * runs, because each of them adds its card to it.
	 */
	private JPanel mainPanel;

	/**
	 * 第二歩
	 */
	private ReportAttribute secondPanel;

	/**
	 * The order of steps matters. getPluginComponent needs cardLayout, and getPanelSecond adds its
	 * card to the mainPanel that getPluginComponent creates. The button listeners are field
	 * initializers, so they are already set when showCardLayer first creates the buttons here.
	 */
	public GroupReportBothStepImpl(IDialogButtons okCancelAction, BaseDialog dialog, String reportType) {

		this.dialog = dialog;
		this.reportType = reportType;

		groupReportWizardPanel = new GroupReportWizardPanel(reportType, okCancelAction, true);
		groupReportWizardPanel.initComponents();
		ICheckButtonEnabled check = this;
		cardLayout = new CardLayout();
		getPluginComponent();
		getPanelSecond();
	}

	/**
	 * Builds the button row once, in the order Prev, Next, OK, Cancel, with OK hidden at first.
	 * The Next listener uses panelButtons directly, and this is the only place Next is added to a
	 * container.
	 */
	public JPanel getButtons() {
		if (null == panelButtons) {
			panelButtons = new JPanel();
			panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
			panelButtons.add(getButtonPrev());
			panelButtons.add(getButtonNext());
			panelButtons.add(getButtonOK());
			panelButtons.add(getButtonCancel());
			// 隐藏确定按钮
			getButtonOK().setVisible(false);
		}
		return panelButtons;
	}

	/**
	 * 创建确定按钮
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonOK() {
		if (null == buttonOK) {
			buttonOK = new JButton("确定");
			buttonOK.addActionListener(btnOkListener);
		}
		return buttonOK;
	}

	private JButton getButtonPrev() {
		if (buttonPrev == null) {
			buttonPrev = new JButton("上一步");
			buttonPrev.addActionListener(previousActionListener);
		}
		return buttonPrev;
	}

	/**
	 * 下一步按钮
	 */
	private JButton buttonNext;

	/**
	 * 下一步
	 */
	private JButton getButtonNext() {
		if (buttonNext == null) {
			buttonNext = new JButton("下一步");
			buttonNext.addActionListener(nextActionListener);
		}
		return buttonNext;
	}

	/**
	 * Every call returns the same mainPanel, but it also switches back to the image card and
	 * resets currentLayer.
	 */
	public JComponent getPluginComponent() {
		if (null == mainPanel) {
			mainPanel = new JPanel();
			mainPanel.setLayout(cardLayout);
		}
		showCardLayer("CARD_LAYER_1_IMAGE");
		return mainPanel;
	}

	/**
	 * Validates in two stages and stops at the first failure, switching to the card that holds the
	 * problem. The attribute panel is checked first. The data source panel reports problems by
	 * throwing, and the exception message is shown to the user.
	 */
	public boolean check() {

		if (!secondPanel.check()) {
			showCardLayer("CARD_LAYER_2_DETAIL");
			getButtonOK().setVisible(true);
			return false;
		}
		
		try {
			groupReportWizardPanel.checkValid();
		} catch(Exception e) {

			showCardLayer("CARD_LAYER_3_TEST");
			MessageBox.showMessageDialog(e.getMessage());
			return false;
		}
		
		return true;
	}

	public void populate(ReportParameterBean bean) {
		// no need to do so
	}

	public IReportBasicAttr getReportBasicAttr() {
		// no need to do so
		return null;
	}

	/**
	 * 确定
	 */
	public void doOK() {
		if (!check()) {
			return;
		}

		TableData tableData = groupReportWizardPanel.getSelectedTableData();
		if (null == tableData) {
			String message = "您没有选择数据源，您确定要继续吗？";
			// Any answer other than yes keeps the dialog open on the data source card. With no table
			// data selected, the SQL check below is skipped, since null is never an ITableData.
			if (JOptionPane.YES_OPTION != MessageBox.showConfirmDialogYES_NO_OPTION(message, dialog)) {
				showCardLayer("CARD_LAYER_3_TEST");
				return;
			}
		}
		if (tableData instanceof ITableData) {
			ITableData itableData = (ITableData) tableData;
			if (StringEx.isEmpty(itableData.getNewQuery())) {
				String message = "您没有定义数据源SQL，确定要继续吗？";
				if (JOptionPane.YES_OPTION != MessageBox.showConfirmDialogYES_NO_OPTION(message, dialog)) {
					showCardLayer("CARD_LAYER_3_TEST");
					return;
				}
			}
		}

		/* 把窗口关闭 */
		if (dialog != null) {
			// The dialog is closed before the report is built. It returns OK, and
			// doCancel uses 1.
			dialog.setReturnValue(JOptionPane.OK_OPTION);
			dialog.setVisible(false);
			dialog.dispose();
		}

		/* 取得面板信息 */
		boolean isGerenalReportID = true;
		IReportBasicAttr bean = secondPanel.getReportBasicAttr(isGerenalReportID);

		GroupReport groupReport = new GroupReport();
		GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
		if (groupReportAttr == null) {
			groupReportAttr = new GroupReportAttr();
			groupReport.setGroupReportAttr(groupReportAttr);
		}

		groupReportAttr.setMakeUpBlankDetail(false);// 不用批量打印的补白明细。
		
		ReportSettings reportSettings = groupReport.getReportSettings();
		if (reportSettings == null) {
			reportSettings = new ReportSettings();
			groupReport.setReportSettings(reportSettings);
		}
		reportSettings.setPageOrder(1);
		// The number of detail rows per page comes from the PAGE_BREAK_AFTER_DETAIL_REPEAT_TIMES
		// property, with 20 passed to getInt as the default.
		groupReportAttr.setPageBreakAfterDetailRepeatTimes(PropertiesManager.getInt("PAGE_BREAK_AFTER_DETAIL_REPEAT_TIMES", 20));//明细分页默认20行
		
		// The attribute bean is attached before the wizard panel writes its data source settings
		// into the report.
		groupReport.setXMLable(bean);
		groupReportWizardPanel.update(groupReport);

		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		/* 使用报表来初始化参数列表 */
		if (bean instanceof ReportParameterBean) {

			// Parameters are read from the report only after update has run, so they reflect what
			// the wizard panel wrote.
			List paramList = DatasourceAttr.gerenalReportParemetersNoRepeat(groupReport);

			((ReportParameterBean) bean).setList(paramList);
		}

		groupReport.getReportSettings().setOrientation(1);
		// newReport opens the report in the designer. The report frame fetched next is used to lay
		// out the groups; if no frame is found, the report stays open without that layout.
		designerFrame.newReport(groupReport, bean);
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		if (reportFrame != null) {
			CreateGroupReport cgr = new CreateGroupReport();
			try {
				// A layout failure is shown against the report frame, but it does not stop the
				// refresh and selection reset below.
				cgr.createGroupLayout(groupReport);
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex, reportFrame);
			}

			reportFrame.getReportPane().fireReportDataChanged();
			reportFrame.getReportPane().setCellSelection(new CellSelection());

		}
	}

	private JPanel getPanelFirst() {
		if (null == firstPanel) {
			String text = "这里是分组类型型报表的描述信息。";

			NewReportPreveViewPanel view = new NewReportPreveViewPanel("简单明细分组报表的说明", DesignUtils.getIcon("/images/fixprintreport.png"));
			firstPanel = view.getViewPanel();

			mainPanel.add(firstPanel, "CARD_LAYER_1_IMAGE");
		}
		return firstPanel;
	}

	/**
	 * Builds the attribute card once and returns it only on that first call; later calls return
	 * null. It marks the detail card as current without showing it, so a caller that needs the
	 * card visible must go through showCardLayer.
	 */
	private JComponent getPanelSecond() {
		JComponent tmp = null;
		if (secondPanel == null) {
			boolean isGerenalReportID = true;
			secondPanel = new ReportAttribute(isGerenalReportID);
			secondPanel.populate(reportType);
			tmp = secondPanel.getPluginComponent();
			mainPanel.add(tmp, "CARD_LAYER_2_DETAIL");
		}
		currentLayer = "CARD_LAYER_2_DETAIL";
		return tmp;
	}

	/**
	 * 确定按钮的事件响应
	 */
	private ActionListener btnOkListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			doOK();
		}
	};

	/**
	 * 上一步按钮事件响应
	 */
	private ActionListener previousActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			// On the data source card, Prev steps back one tab, and it returns to the attribute
			// card only from tab 0. For example, on tab 2 of 3, Prev selects tab 1.
			if ("CARD_LAYER_1_IMAGE".equalsIgnoreCase(currentLayer)) {
				// 说明已经是第一页,不需要其他任何操作
			} else if ("CARD_LAYER_2_DETAIL".equalsIgnoreCase(currentLayer)) {
				showCardLayer("CARD_LAYER_1_IMAGE");
			} else if ("CARD_LAYER_3_TEST".equalsIgnoreCase(currentLayer)) {

				int selectedIndex = groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex();
				if (selectedIndex == 0) {
					showCardLayer("CARD_LAYER_2_DETAIL");
				} else {
					groupReportWizardPanel.getWizardTabbedPane().setSelectedIndex(
							groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex() - 1);
				}
			}
		}
	};

	/**
	 * 下一步按钮事件响应
	 */
	ActionListener nextActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			// The cursor shows wait while a step runs. Each branch hides the cards and buttons
			// first. The finally block shows them again and restores the cursor even when a branch
			// returns early or throws, and a thrown message is shown in a dialog.
			JFrame frame = DesignerContext.getDesignerFrame();
			try {
				if (frame != null) {
					frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}
				// 每次点击下一页后，都刷新一下界面。主要是控制按钮自身的状态。
				if ("CARD_LAYER_1_IMAGE".equalsIgnoreCase(currentLayer)) {
					panelButtons.setVisible(false);
					mainPanel.setVisible(false);
					showCardLayer("CARD_LAYER_2_DETAIL");
					return;
				} else if ("CARD_LAYER_2_DETAIL".equalsIgnoreCase(currentLayer)) {
					// The attribute card is left only when its check passes; otherwise the card
					// stays as it is.
					if (secondPanel.check()) {
						panelButtons.setVisible(false);
						mainPanel.setVisible(false);
						showCardLayer("CARD_LAYER_3_TEST");
					}
					return;
				} else if ("CARD_LAYER_3_TEST".equalsIgnoreCase(currentLayer)) {
					panelButtons.setVisible(false);
					mainPanel.setVisible(false);

					// 说明选中的是最后一项
					if (groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex() == groupReportWizardPanel
							.getWizardTabbedPane().getTabCount() - 1) {
						doOK();
					} else {
						groupReportWizardPanel.getWizardTabbedPane().setSelectedIndex(
								groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex() + 1);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.showMessageDialog(ex.getMessage());
			} finally {
				mainPanel.setVisible(true);
				panelButtons.setVisible(true);
				if (frame != null) {
					frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}

		}

	};

	private CardLayout cardLayout;
	private String currentLayer;

	// 以后的界面保持不变，只需要建立一个界面即可。
	private JPanel panelThird;

	/**
	 * The first time, wraps the wizard panel's tabbed pane in a titled border and registers it as
	 * the data source card; later calls reuse that panel.
	 */
	private JPanel getPanelThird() {
		if (panelThird == null) {
			panelThird = new JPanel();
			panelThird.setLayout(new BorderLayout());
			panelThird.setBorder(BuildPanelTools.createTitledBorder("数据源:"));
			JComponent tabbb = groupReportWizardPanel.getWizardTabbedPane();
			panelThird.add(tabbb, BorderLayout.CENTER);
			mainPanel.add(panelThird, "CARD_LAYER_3_TEST");
		}
		return panelThird;
	}

	/**
	 * @see com.milatec.pf.reportcy.common.ifun.ui.ICheckButtonEnabled#checkControlButtons()
	 */
	public void checkControlButtons() {
		// Prev and Next are enabled first and then narrowed by card. On the data source card, Next
		// is disabled on the last tab and OK is shown; on the image card, Prev is disabled and OK
		// is hidden; the detail card keeps both enabled.
		getButtonPrev().setEnabled(true);
		getButtonNext().setEnabled(true);
		if ("CARD_LAYER_3_TEST".equalsIgnoreCase(currentLayer)) {
			int selectedIndex = groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex();
			if (selectedIndex == groupReportWizardPanel.getWizardTabbedPane().getTabCount() - 1) {
				getButtonNext().setEnabled(false);
			}
			getButtonOK().setEnabled(true);
			getButtonOK().setVisible(true);
		} else if ("CARD_LAYER_1_IMAGE".equalsIgnoreCase(currentLayer)) {
			getButtonPrev().setEnabled(false);
			getButtonOK().setVisible(false);
		}
	}

	/**
	 * 按条件进行切换。
	 * 
	 * @param showLayerID
	 */
	private void showCardLayer(String showLayerID) {
		// Each branch creates its card before showing it, because CardLayout.show ignores a name
		// that has no component added. The ID is compared ignoring case, and currentLayer takes
		// the given ID even when it matches none of the three names.
		if ("CARD_LAYER_3_TEST".equalsIgnoreCase(showLayerID)) {
			getPanelThird();
			cardLayout.show(mainPanel, "CARD_LAYER_3_TEST");
			// Only the visibility of Prev is set for the data source card; Next and OK keep
			// whatever visibility they had.
			getButtonPrev().setVisible(true);
			boolean isMine = false;
		} else if ("CARD_LAYER_2_DETAIL".equalsIgnoreCase(showLayerID)) {
			getPanelSecond();
			cardLayout.show(mainPanel, "CARD_LAYER_2_DETAIL");
			getButtonPrev().setVisible(true);
			getButtonNext().setVisible(true);
			getButtonOK().setVisible(true);
			boolean isMine = true;
		} else if ("CARD_LAYER_1_IMAGE".equalsIgnoreCase(showLayerID)) {
			getPanelFirst();
			cardLayout.show(mainPanel, "CARD_LAYER_1_IMAGE");
			getButtonPrev().setVisible(false);
			getButtonNext().setVisible(true);
			getButtonOK().setVisible(false);
		}
		currentLayer = showLayerID;
	}

	/**
	 * 取消
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JButton("取消");
			buttonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					doCancel();
				}
			});
		}
		return buttonCancel;
	}

	/**
	 * Closes the dialog without building a report; when dialog is null, nothing happens.
	 */
	protected void doCancel() {
		if (dialog != null) {
			dialog.setReturnValue(1);
			dialog.setVisible(false);
			dialog.dispose();
		}
	}
}
