/*
 * Runs a three-card wizard inside a dialog for creating a group report: an image and description
 * card, a report-attribute card, and a data-source card that holds the wizard panel's tabbed pane.
 * A CardLayout on mainPanel switches cards through showCardLayer, which builds each card's panel
 * on first use and records the shown card in currentLayer. The previous and next listeners read
 * currentLayer to pick their move, and on the data-source card they step through its tabs before
 * leaving the card. Finishing goes through doOK, which validates with check, closes the dialog and
 * builds a GroupReport that is opened in the designer frame.
 */
package com.milatec.pf.reportcy.design.dialog.wizard;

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
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.cell.CellSelection;
import com.fr.data.TableData;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;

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

/**
 * Acts both as a wizard step and as the object asked to refresh the enabled and visible state of
 * its own buttons.
 */
public class SimpleDetailStepImpl implements StepOneByOne, ICheckButtonEnabled
{

	private GroupReportWizardPanel groupReportWizardPanel = null;

	private BaseDialog dialog = null;

	private String reportType = null;

	private JPanel panelButtons = null;

	private JButton buttonOK = null;

	private JButton buttonCancel = null;

	private JButton buttonPrev = null;

	private JPanel firstPanel = null;

	private JPanel mainPanel = null;

	private ReportAttribute secondPanel = null;

	public SimpleDetailStepImpl(IDialogButtons okCancelAction, BaseDialog dialog, String reportType)
	{
		this.dialog = dialog;
        this.reportType = reportType;
		groupReportWizardPanel = new GroupReportWizardPanel(reportType,
                okCancelAction, true);
        // The wizard panel's components are initialized before any card is built, because the
        // data-source card and the previous and next logic read its tabbed pane.
        groupReportWizardPanel.initComponents();
        ICheckButtonEnabled checkControlButton = this;
		// cardLayout must exist before getPluginComponent, which installs it on mainPanel and
		// shows the first card; getPanelSecond then needs mainPanel to add the attribute card.
		this.cardLayout = new CardLayout();
		this.getPluginComponent();
		this.getPanelSecond();
	}

	public JPanel getButtons()
	{
		// Builds the button row once, in the order previous, next, OK, cancel; OK starts hidden
		// until a later card or checkControlButtons shows it.
		if (null == panelButtons)
		{
			panelButtons = new JPanel();
            panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
            panelButtons.add(this.getButtonPrev());
            panelButtons.add(this.getButtonNext());
            panelButtons.add(this.getButtonOK());
            panelButtons.add(this.getButtonCancel());
            this.getButtonOK().setVisible(false);
		}
		return panelButtons;
	}

	private JButton getButtonOK()
	{
		if (null == buttonOK)
		{
			buttonOK = new JButton("确定");
			buttonOK.addActionListener(btnOkListener);
		}
		return buttonOK;
	}

	private JButton getButtonPrev()
	{
		if (this.buttonPrev == null)
		{
			this.buttonPrev = new JButton("上一步");
			this.buttonPrev.addActionListener(previousActionListener);
		}
		return this.buttonPrev;
	}

	private JButton getButtonNext()
	{
		if (this.buttonNext == null)
		{
			this.buttonNext = new JButton("下一步");
			this.buttonNext.addActionListener(nextActionListener);
		}
		return this.buttonNext;
	}

	public JComponent getPluginComponent()
	{
		// mainPanel is created only once, but every call switches back to the image card, so
		// calling this again resets the visible card.
		if (null == mainPanel)
		{
			mainPanel = new JPanel();
			mainPanel.setLayout(cardLayout);
		}
		this.showCardLayer(CARD_LAYER_1_IMAGE);
		return mainPanel;
	}

	public boolean check()
	{
		// 显示详细信息
		if (!secondPanel.check())
		{
			this.showCardLayer(CARD_LAYER_2_DETAIL);
            this.getButtonOK().setVisible(true);
			return false;
		}
		// 显示数据源配置
		try
		{
			groupReportWizardPanel.checkValid();
		}
		catch (Exception e)
		{
			this.showCardLayer(CARD_LAYER_3_TEST);
			MessageBox.showMessageDialog(e.getMessage());
			return false;
		}
		return true;
	}

	// implements StepOneByOne
	public void populate(ReportParameterBean reportParameterBean)
	{

	}

	public IReportBasicAttr getReportBasicAttr()
	{
		// Always null; doOK takes the attributes from secondPanel instead.
		return null;
	}

	public void doOK()
	{
		// Nothing closes unless validation passes. When no data source is selected and the user
		// still confirms, the report is built with a null table data.
		if (!check())
			return;
		{
			TableData tableData = groupReportWizardPanel.getSelectedTableData();
			if (null == tableData)
			{
				String message = "您没有选择数据源，您确定要继续吗？";
				int result = MessageBox.showConfirmDialogYES_NO_OPTION(message, dialog);
				// Any answer other than yes keeps the wizard open on the data source card.
				if (JOptionPane.YES_OPTION != result)
				{
					this.showCardLayer(CARD_LAYER_3_TEST);
					return;
				}
			}
			// The dialog closes with OK before the report is built; cancelling uses 1.
			if (dialog != null)
			{
				dialog.setReturnValue(JOptionPane.OK_OPTION);
				dialog.setVisible(false);
				dialog.dispose();
			}

			boolean isGerenalReportID = true;
			// The flag is passed unchanged, matching the one given when secondPanel was created in
			// getPanelSecond.
			IReportBasicAttr reportBasicAttr = secondPanel.getReportBasicAttr(isGerenalReportID);
			final GroupReport groupReport = new GroupReport();

			GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
			// A report without group attributes gets a fresh GroupReportAttr, so the page-break
			// setting below has an object to go on.
			if (groupReportAttr == null)
			{
				groupReportAttr = new GroupReportAttr();
				groupReport.setGroupReportAttr(groupReportAttr);
			}
			// The repeat count comes from the named property, with 20 passed as the default value.
			groupReportAttr.setPageBreakAfterDetailRepeatTimes(PropertiesManager.getInt(
                    "PAGE_BREAK_AFTER_DETAIL_REPEAT_TIMES", 20));

			// Attributes, wizard choices and table data are all applied before newReport opens the
			// report; update lets the wizard panel copy its settings into it.
			groupReport.setXMLable(reportBasicAttr);
			groupReportWizardPanel.update(groupReport);
			groupReport.setTableData(tableData);

			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

			// Only a parameter bean receives the parameter list taken from the finished report, so
			// this step runs after update and setTableData.
			if (reportBasicAttr instanceof ReportParameterBean)
			{
				List paramList = DatasourceAttr.gerenalReportParemetersNoRepeat(groupReport);
				((ReportParameterBean) reportBasicAttr).setList(paramList);
			}
			designerFrame.newReport(groupReport, reportBasicAttr);
			// The report frame is looked up after newReport; if none is found, the layout step and
			// the refresh are skipped.
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
			if (reportFrame != null)
			{
				CreateGroupReport cgr = new CreateGroupReport();
				try
				{
					cgr.createGroupLayout(groupReport);
				}
				catch (Exception e)
				{
					// A layout failure is shown against the report frame, and the refresh below
					// still runs.
					MessageBox.showErrorMessge(e, reportFrame);
				}

				reportFrame.getReportPane().fireReportDataChanged();
				reportFrame.getReportPane().setCellSelection(new CellSelection());
			}
		}
	}

	/**
	 * These keys name the cards in the CardLayout and are also the values kept in currentLayer;
	 * every comparison uses equalsIgnoreCase.
	 */
	private final static String CARD_LAYER_1_IMAGE = "CARD_LAYER_1_IMAGE";

	private final static String CARD_LAYER_2_DETAIL = "CARD_LAYER_2_DETAIL";

	private final static String CARD_LAYER_3_TEST = "CARD_LAYER_3_TEST";

	private JPanel getPanelFirst()
	{
		// Builds the image card on first use and registers it under its key, so mainPanel must
		// already exist.
		if (null == firstPanel)
		{
			String text = "这里是固定套打型报表的描述信息。";
            NewReportPreveViewPanel view;
            view = new NewReportPreveViewPanel(text, DesignUtils
                    .getIcon("/images/fixprintreport.png"));
            firstPanel = view.getViewPanel();
			mainPanel.add(firstPanel, CARD_LAYER_1_IMAGE);
		}
		return firstPanel;
	}

	private JComponent getPanelSecond()
	{
		JComponent tmp = null;
		// The attribute panel is created once; on later calls tmp stays null, so only the first
		// call returns the component.
		if (secondPanel == null)
		{
			boolean isGerenalReportID = true;
			secondPanel = new ReportAttribute(isGerenalReportID);
			secondPanel.populate(this.reportType);
			tmp = secondPanel.getPluginComponent();
			mainPanel.add(tmp, CARD_LAYER_2_DETAIL);
		}
		currentLayer = CARD_LAYER_2_DETAIL;
		return tmp;
	}

	private JButton buttonNext = null;

	private ActionListener btnOkListener = new ActionListener()
	{

		public void actionPerformed(ActionEvent e)
		{
			SimpleDetailStepImpl.this.doOK();
		}
	};

	private ActionListener previousActionListener = new ActionListener()
	{

		public void actionPerformed(ActionEvent e)
		{
			// Does nothing on the image card. From the data-source card, the first tab leads back
			// to the attribute card and any later tab steps one tab back, for example tab 2
			// selects tab 1.
			if (!CARD_LAYER_1_IMAGE.equalsIgnoreCase(currentLayer))
			{
				if (CARD_LAYER_2_DETAIL.equalsIgnoreCase(currentLayer))
				{
					SimpleDetailStepImpl.this.showCardLayer(CARD_LAYER_1_IMAGE);
				}
				else if (CARD_LAYER_3_TEST.equalsIgnoreCase(currentLayer))
				{
					int selectedIndex = SimpleDetailStepImpl.this.groupReportWizardPanel.getWizardTabbedPane()
							.getSelectedIndex();
					if (selectedIndex == 0)
						SimpleDetailStepImpl.this.showCardLayer(CARD_LAYER_2_DETAIL);
					else
						SimpleDetailStepImpl.this.groupReportWizardPanel.getWizardTabbedPane().setSelectedIndex(
								SimpleDetailStepImpl.this.groupReportWizardPanel.getWizardTabbedPane()
										.getSelectedIndex() - 1);
				}
			}
		}
	};

	/**
	 * Advances one step: image to attributes, attributes to data source only when
	 * secondPanel.check passes, then through the tabs. On the last tab it calls doOK; for example,
	 * with 3 tabs, pressing next on index 2 finishes the wizard.
	 */
	ActionListener nextActionListener = new ActionListener()
	{

		public void actionPerformed(ActionEvent e)
		{
			JFrame frame = DesignerContext.getDesignerFrame();
			try
			{
				if (frame != null)
				{
					frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}

				// Buttons and cards are hidden while the card changes. The finally block always
				// shows them again and restores the cursor, even when an exception is
				// thrown.
				if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(currentLayer))
				{
					// 基本属性(第二级)
					panelButtons.setVisible(false);
					mainPanel.setVisible(false);
					SimpleDetailStepImpl.this.showCardLayer(CARD_LAYER_2_DETAIL);
				}
				else if (CARD_LAYER_2_DETAIL.equalsIgnoreCase(currentLayer))
				{
					// 数据源配置(第三级)
					if (secondPanel.check())
					{
						panelButtons.setVisible(false);
						mainPanel.setVisible(false);
						SimpleDetailStepImpl.this.showCardLayer(CARD_LAYER_3_TEST);
					}
				}
				else if (CARD_LAYER_3_TEST.equalsIgnoreCase(currentLayer))
				{
					SimpleDetailStepImpl.this.panelButtons.setVisible(false);
					mainPanel.setVisible(false);
					if (SimpleDetailStepImpl.this.groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex() == SimpleDetailStepImpl.this.groupReportWizardPanel
							.getWizardTabbedPane().getTabCount() - 1)
					{
						SimpleDetailStepImpl.this.doOK();
					}
					else
					{
						SimpleDetailStepImpl.this.groupReportWizardPanel.getWizardTabbedPane().setSelectedIndex(
								SimpleDetailStepImpl.this.groupReportWizardPanel.getWizardTabbedPane()
										.getSelectedIndex() + 1);
					}
				}
			}
			catch (Exception e2)
			{
				// The exception is printed and its message shown, so it does not leave the Swing
				// event handler.
				e2.printStackTrace();
				MessageBox.showMessageDialog(e2.getMessage());
			}
			finally
			{
				mainPanel.setVisible(true);
				panelButtons.setVisible(true);
				if (frame != null)
				{
					frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
	};

	private CardLayout cardLayout = null;

	/**
	 * Key of the card last passed to showCardLayer; both listeners and checkControlButtons decide
	 * by it.
	 */
	private String currentLayer = null;

	private JPanel panelThird = null;

	private JPanel getPanelThird()
	{
		if (null == panelThird)
		{
			// Wraps the wizard panel's tabbed pane in a titled border and registers it as the
			// data-source card on first use.
			panelThird = new JPanel();
			panelThird.setLayout(new BorderLayout());
			panelThird.setBorder(BuildPanelTools.createTitledBorder("数据源:"));
			JComponent tabbb = groupReportWizardPanel.getWizardTabbedPane();
			panelThird.add(tabbb, BorderLayout.CENTER);
			mainPanel.add(panelThird, CARD_LAYER_3_TEST);
		}
		return panelThird;
	}

	/**
	 * 
	 * @see com.milatec.pf.reportcy.common.ifun.ui.ICheckButtonEnabled#checkControlButtons()
	 */
	public void checkControlButtons()
	{
		// Starts by enabling previous and next, then narrows the state per card. On the
		// data-source card, next is disabled on the last tab and OK is enabled and shown. On the
		// image card, previous is disabled and OK is hidden. The attribute card keeps both
		// enabled.
		this.getButtonPrev().setEnabled(true);
		this.getButtonNext().setEnabled(true);
		if (CARD_LAYER_3_TEST.equalsIgnoreCase(currentLayer))
		{
			int selectedIndex = this.groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex();
			if (selectedIndex == this.groupReportWizardPanel.getWizardTabbedPane().getTabCount() - 1)
			{
				this.getButtonNext().setEnabled(false);
			}
			this.getButtonOK().setEnabled(true);
            this.getButtonOK().setVisible(true);
		}
		else if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(currentLayer))
		{
			this.getButtonPrev().setEnabled(false);
            this.getButtonOK().setVisible(false);
		}
	}

	private void showCardLayer(String showLayerID)
	{
		// Each branch builds its card's panel before showing it, since CardLayout.show only finds
		// a component already added under that key. The data-source branch leaves next and OK as
		// they were.
		if (CARD_LAYER_3_TEST.equalsIgnoreCase(showLayerID))
		{
			this.getPanelThird();
			cardLayout.show(mainPanel, CARD_LAYER_3_TEST);
			this.getButtonPrev().setVisible(true);
			boolean isMine = false;
		}
		else if (CARD_LAYER_2_DETAIL.equalsIgnoreCase(showLayerID))
		{
			this.getPanelSecond();
			cardLayout.show(mainPanel, CARD_LAYER_2_DETAIL);
			this.getButtonPrev().setVisible(true);
			this.getButtonNext().setVisible(true);
			this.getButtonOK().setVisible(true);
			boolean isMine = true;
		}
		else if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(showLayerID))
		{
			this.getPanelFirst();
			cardLayout.show(mainPanel, CARD_LAYER_1_IMAGE);
			this.getButtonPrev().setVisible(false);
			this.getButtonNext().setVisible(true);
			this.getButtonOK().setVisible(false);
		}
		// currentLayer is updated for any id, including one that matches no card, in which case no
		// card is switched.
		currentLayer = showLayerID;
	}

	public JButton getButtonCancel()
	{
		// The cancel button is created once, and its listener goes through doCancel.
		if (this.buttonCancel == null)
		{
			this.buttonCancel = new JButton("取消");
			this.buttonCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					doCancel();
				}
			});
		}
		return this.buttonCancel;
	}

	protected void doCancel()
	{
		// Hides and disposes the dialog without building a report; when no dialog was given,
		// nothing happens.
		if (dialog != null)
		{
			dialog.setReturnValue(1);
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

}
