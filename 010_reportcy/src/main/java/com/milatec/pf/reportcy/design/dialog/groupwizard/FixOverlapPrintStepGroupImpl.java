/*
 * Runs a three-card wizard that builds a new group report for fixed overlay printing and opens it
 * in the designer. A CardLayout inside mainPanel holds three cards: a description card, a report
 * attribute card backed by ReportAttribute, and a data source card that wraps the tabbed pane of a
 * GroupReportWizardPanel. showCardLayer creates the cards lazily and records the shown card in
 * currentLayer. The Previous and Next listeners read currentLayer to move between cards and, on
 * the data source card, between tabs. Next on the last tab, or the OK button, calls doOK, which
 * validates both panels, closes the dialog, assembles a GroupReport from their values and hands it
 * to the designer frame.
 */
package com.milatec.pf.reportcy.design.dialog.groupwizard;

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

/**
 *
 * 设计器插件：套打中向导创建自定义类型固定套打报表
 *
 */


public class FixOverlapPrintStepGroupImpl implements StepOneByOne, ICheckButtonEnabled {

    /**
     * Supplies the data source tabs shown on the third card, validates them in check and copies
     * the wizard choices onto the new report in doOK.
     */
    private GroupReportWizardPanel groupReportWizardPanel;

    private BaseDialog dialog;
    private String reportType;
    private JPanel panelButtons;
    private JButton buttonOK, buttonCancel, buttonPrev;
    private JPanel firstPanel;
    private JPanel mainPanel;
    /**
     * Attribute panel on the second card; its check gates leaving that card, and its values become
     * the new report's basic attribute bean.
     */
    private ReportAttribute secondPanel;

    public FixOverlapPrintStepGroupImpl(IDialogButtons okCancelAction, BaseDialog dialog, String reportType) {
        this.reportType = reportType;
        groupReportWizardPanel = new GroupReportWizardPanel(reportType, okCancelAction, true);
        groupReportWizardPanel.initComponents();
        this.dialog = dialog;
        // cardLayout must be set before getPluginComponent, which installs it on mainPanel and
        // shows the first card through it; getPanelSecond comes after because it adds its card to
        // the already created mainPanel.
        this.cardLayout = new CardLayout();
        this.getPluginComponent();
        this.getPanelSecond();
    }

    /**
     * 对话框的按钮
     */
    public JPanel getButtons() {
        // Built once; nextActionListener hides and reshows this same panel while it switches
        // cards.
        if (null == panelButtons) {
            panelButtons = new JPanel();
            panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
            panelButtons.add(getButtonPrev());
            panelButtons.add(getButtonNext());
            panelButtons.add(getButtonOK());
            panelButtons.add(getButtonCancel());
            // OK starts hidden to match the first card; showCardLayer and checkControlButtons
            // change its visibility per card afterwards.
            getButtonOK().setVisible(false);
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
        if (buttonPrev == null) {
            buttonPrev = new JButton("上一步");
            buttonPrev.addActionListener(previousActionListener);
        }
        return buttonPrev;
    }

    private JButton buttonNext = null;

    private JButton getButtonNext() {
        if (buttonNext == null) {
            buttonNext = new JButton("下一步");
            buttonNext.addActionListener(nextActionListener);
        }
        return buttonNext;
    }


    public JComponent getPluginComponent() {
        if (null == mainPanel) {
            mainPanel = new JPanel();
            mainPanel.setLayout(cardLayout);
        }
        // Every call switches back to the description card, not only the one that creates
        // mainPanel.
        showCardLayer(CARD_LAYER_1_IMAGE);
        return mainPanel;
    }


    /**
     * Validation runs in two stages and stops at the first failure, moving the user to the card
     * that failed: the attribute panel first, then the wizard panel, whose exception message is
     * shown. Returns true only when both pass.
     */
    public boolean check() {
        if (!secondPanel.check()) {
            showCardLayer(CARD_LAYER_2_DETAIL);
            getButtonOK().setVisible(true);
            return false;
        }
        try {
            this.groupReportWizardPanel.checkValid();
        } catch (Exception ex) {
            showCardLayer(CARD_LAYER_3_TEST);
            MessageBox.showMessageDialog(ex.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Left empty, so nothing is read from the given bean.
     */
    public void populate(ReportParameterBean bean) {
    }

    /**
     * Always returns null; doOK takes the attribute bean from secondPanel instead.
     */
    public IReportBasicAttr getReportBasicAttr() {
        return null;
    }

    public void doOK() {
        if (!check()) {
            return;
        }
        TableData tableData = groupReportWizardPanel.getSelectedTableData();
        if (null == tableData) {
            String message = "您没有选择数据源，您确定要继续吗？";
            int returnValue = MessageBox.showConfirmDialogYES_NO_OPTION(message, dialog);
            // Any answer other than yes cancels and goes back to the data source card. A missing
            // data source is allowed only after the user confirms.
            if (JOptionPane.YES_OPTION != returnValue) {
                showCardLayer(CARD_LAYER_3_TEST);
                return;
            }
        }
        // The dialog is closed with OK before the report is built, so a later failure
        // leaves it closed.
        if (dialog != null) {
            dialog.setReturnValue(JOptionPane.OK_OPTION);
            dialog.setVisible(false);
            dialog.dispose();
        }
        boolean isGerenalReportID = true;
        IReportBasicAttr bean = this.secondPanel.getReportBasicAttr(isGerenalReportID);
        //GroupReportAttr
        GroupReport groupReport = new GroupReport();
        GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
        // The attribute and settings objects are created only if the new GroupReport lacks them,
        // so the setters below never act on null.
        if (groupReportAttr == null) {
            groupReportAttr = new GroupReportAttr();
            groupReport.setGroupReportAttr(groupReportAttr);
        }
        //ReportSettings
        ReportSettings reportSettings = groupReport.getReportSettings();
        if (reportSettings == null) {
            reportSettings = new ReportSettings();
            groupReport.setReportSettings(reportSettings);
        }
        reportSettings.setShrinkRowHeightToFitContent(false);
        reportSettings.setPageOrder(1);
        // The detail repeat count before a page break comes from the properties, defaulting to 20
        // when the key is absent.
        groupReportAttr.setPageBreakAfterDetailRepeatTimes(PropertiesManager.getInt("PAGE_BREAK_AFTER_DETAIL_REPEAT_TIMES", 20));
        groupReport.setXMLable(bean);
        // Copies the wizard panel's selections onto the report before it is handed to the
        // designer.
        this.groupReportWizardPanel.update(groupReport);
        final DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        // Without a designer frame the report is built but never opened, and by now the dialog is
        // already closed.
        if (designerFrame == null) {
            return;
        }
        //把报表参数添加到参数列表
        if (bean instanceof ReportParameterBean) {
            // Read from the report after update has applied the wizard choices; repeated
            // parameters are dropped.
            List paramList = DatasourceAttr.gerenalReportParemetersNoRepeat(groupReport);
            ((ReportParameterBean) bean).setList(paramList);
        }
        groupReport.getReportSettings().setOrientation(1);
        designerFrame.newReport(groupReport, bean);
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        // The group layout is generated only when newReport left an internal frame to find. A
        // layout failure is shown on that frame, but the pane is still refreshed and given a fresh
        // CellSelection, so the report stays open with whatever layout was made.
        if (reportFrame != null) {
            final CreateGroupReport createGroupReport = new CreateGroupReport();
            try {
                createGroupReport.createGroupLayout(groupReport);
            } catch (Exception ex) {
                MessageBox.showErrorMessge(ex, reportFrame);
            }
            reportFrame.getReportPane().fireReportDataChanged();
            reportFrame.getReportPane().setCellSelection(new CellSelection());
        }
    }

    /**
     * Card names serve both to register panels with cardLayout and as currentLayer values; every
     * comparison ignores case.
     */
    private final static String CARD_LAYER_1_IMAGE = "CARD_LAYER_1_IMAGE";
    private final static String CARD_LAYER_2_DETAIL = "CARD_LAYER_2_DETAIL";

    /**
     * Created once and registered as the first card; mainPanel must already exist.
     */
    private JPanel getPanelFirst() {
        if (null == firstPanel) {
            String text = "这里是固定套打型报表的描述信息。";
            NewReportPreveViewPanel view = new NewReportPreveViewPanel(text, DesignUtils.getIcon("/images/fixprintreport.png"));
            firstPanel = view.getViewPanel();
            mainPanel.add(firstPanel, CARD_LAYER_1_IMAGE);
        }
        return firstPanel;
    }

    /**
     * 获得第二个面板
     */
    private JComponent getPanelSecond() {
        // Returns the component only on the call that creates it; later calls return null. Each
        // call sets currentLayer to the detail card, which showCardLayer then replaces with its
        // own argument.
        JComponent tmp = null;
        if (secondPanel == null) {
            boolean isGerenalReportID = true;
            secondPanel = new ReportAttribute(isGerenalReportID);
            secondPanel.populate(reportType);
            tmp = secondPanel.getPluginComponent();

            mainPanel.add(tmp, CARD_LAYER_2_DETAIL);
        }
        currentLayer = CARD_LAYER_2_DETAIL;
        return tmp;
    }

    private ActionListener btnOkListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            doOK();
        }
    };
    /**
     * Steps back one card, or one tab on the data source card. With tabs 0 to 2 and tab 2 selected
     * it moves to tab 1; from tab 0 it returns to the attribute card. On the description card it
     * does nothing.
     */
    private ActionListener previousActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(currentLayer)) {  // 第一个界面

            } else if (CARD_LAYER_2_DETAIL.equalsIgnoreCase(currentLayer)) {  // 第二个界面
                showCardLayer(CARD_LAYER_1_IMAGE);
            } else if (CARD_LAYER_3_TEST.equalsIgnoreCase(currentLayer)) { // 第三个界面

                int selectedIndex = groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex();
                if (selectedIndex == 0) {
                    showCardLayer(CARD_LAYER_2_DETAIL);
                } else {
                    groupReportWizardPanel.getWizardTabbedPane().setSelectedIndex(groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex() - 1);
                }

            }
        }
    };

    ActionListener nextActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            JFrame frame = DesignerContext.getDesignerFrame();
            try {
                if (frame != null) {
                    // Both panels are hidden while switching. The finally block shows them again
                    // and restores the cursor, including on the early return after a failed check.
                    // Exceptions are printed and shown to the user.
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
                if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(currentLayer)) {  // 第一个界面
                    panelButtons.setVisible(false);
                    mainPanel.setVisible(false);
                    showCardLayer(CARD_LAYER_2_DETAIL);
                } else if (CARD_LAYER_2_DETAIL.equalsIgnoreCase(currentLayer)) {  // 第二个界面
                    // Leaving the attribute card requires its check to pass; on failure the card
                    // stays and this listener shows no message of its own.
                    if (!secondPanel.check()) {
                        return;
                    } else {
                        panelButtons.setVisible(false);
                        mainPanel.setVisible(false);
                        showCardLayer(CARD_LAYER_3_TEST);
                    }
                } else if (CARD_LAYER_3_TEST.equalsIgnoreCase(currentLayer)) { // 第三个界面
                    panelButtons.setVisible(false);
                    mainPanel.setVisible(false);
                    // On the last tab Next finishes the wizard: with 3 tabs and tab 2 selected, 2
                    // equals 3 - 1 and doOK runs; otherwise it advances one tab.
                    int selectedIndex = groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex();
                    if (selectedIndex == groupReportWizardPanel.getWizardTabbedPane().getTabCount() - 1) {
                        doOK();
                    } else {
                        groupReportWizardPanel.getWizardTabbedPane().setSelectedIndex(groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex() + 1);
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

    private final static String CARD_LAYER_3_TEST = "CARD_LAYER_3_TEST";

    private JPanel panelThird;

    /**
     * Wraps the wizard panel's tabbed pane in a titled border and registers it as the third card,
     * once.
     */
    private JPanel getPanelThird() {
        if (panelThird == null) {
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
     * Resets Prev and Next to enabled, then adjusts by card. On the data source card Next is
     * disabled on the last tab and OK is shown and enabled. On the description card Prev is
     * disabled and OK hidden. On the attribute card nothing more changes.
     */
    public void checkControlButtons() {
        getButtonPrev().setEnabled(true);
        getButtonNext().setEnabled(true);
        if (CARD_LAYER_3_TEST.equalsIgnoreCase(currentLayer)) {
            int selectedIndex = groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex();
            if (selectedIndex == groupReportWizardPanel.getWizardTabbedPane().getTabCount() - 1) {
                getButtonNext().setEnabled(false);
            }
            getButtonOK().setEnabled(true);
            getButtonOK().setVisible(true);
        } else if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(currentLayer)) {
            getButtonPrev().setEnabled(false);
            getButtonOK().setVisible(false);
        }

    }

    /**
     * Creates the target card if needed, shows it and sets button visibility; the data source card
     * sets only Prev, leaving Next and OK as they were. An unknown ID shows nothing yet is still
     * stored in currentLayer.
     */
    private void showCardLayer(String showLayerID) {

        if (CARD_LAYER_3_TEST.equalsIgnoreCase(showLayerID)) {
            this.getPanelThird();
            cardLayout.show(mainPanel, CARD_LAYER_3_TEST);
            getButtonPrev().setVisible(true);
            boolean isMine = false;
        } else if (CARD_LAYER_2_DETAIL.equalsIgnoreCase(showLayerID)) {
            this.getPanelSecond();
            cardLayout.show(mainPanel, CARD_LAYER_2_DETAIL);
            getButtonPrev().setVisible(true);
            getButtonNext().setVisible(true);
            getButtonOK().setVisible(true);
            boolean isMine = true;
        } else if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(showLayerID)) {
            this.getPanelFirst();
            cardLayout.show(mainPanel, CARD_LAYER_1_IMAGE);
            getButtonPrev().setVisible(false);
            getButtonNext().setVisible(true);
            getButtonOK().setVisible(false);
        }
        currentLayer = showLayerID;
    }

    /**
     * Built once; cancelling closes the dialog through doCancel without building any report.
     */
    public JButton getButtonCancel() {
        if (buttonCancel == null) {
            buttonCancel = new JButton("取消");
            buttonCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    doCancel();
                }
            });
        }
        return (buttonCancel);
    }

    /**
     * Does nothing when no dialog was passed to the constructor.
     */
    protected void doCancel() {
        if (dialog != null) {
            // Return value 1 marks cancel; doOK closes with OK.
            dialog.setReturnValue(1);
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

}
