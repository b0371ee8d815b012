/*
 * Runs a three-card new-report wizard inside a dialog: an intro card with a description and
 * preview image, a basic-attribute card backed by ReportAttribute, and a data source card that
 * hosts the tabbed pane of GroupReportWizardPanel. A CardLayout on mainPanel switches cards
 * through showCardLayer, which builds each card lazily and records currentLayer. The Previous,
 * Next and button-enabling logic all branch on currentLayer. Next walks from card to card and then
 * through the data source tabs, calling doOK on the last tab. doOK validates both panels, closes
 * the dialog, builds a LinearReport from their contents and opens it in the designer frame.
 */
package com.milatec.pf.reportcy.design.dialog.wizard;

import com.milatec.pf.reportcy.common.datasourcem.op.DatasourceAttr;
import com.milatec.pf.reportcy.common.gui.uibean.ReportAttribute;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ui.ICheckButtonEnabled;
import com.milatec.pf.reportcy.common.ifun.ui.IDialogButtons;
import com.milatec.pf.reportcy.common.ifun.ui.StepOneByOne;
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
import com.fr.report.LinearReport;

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
 * 新建报表向导
 */
public class LinearReportStepImpl implements StepOneByOne, ICheckButtonEnabled {
    /**
     * 按钮面板对象
     */
    private JPanel panelButtons;
    /**
     * OK starts hidden in getButtons and is shown again by showCardLayer on the detail card, by
     * check when the attribute check fails, and by checkControlButtons on the data source card.
     */
    private JButton buttonOK;
    private JButton buttonCancel;
    private JButton buttonPrev;
    /**
     * 新建报表第一步,要增加报表的导言
     */
    private JPanel firstPanel;

    /**
     * Holds the three cards under cardLayout; getPluginComponent creates it, and it must exist
     * before any getPanel method adds a card to it.
     */
    private JPanel mainPanel;

    /**
     * 新建报表第二步,报表的基本属性
     */
    private ReportAttribute secondPanel;

    /**
     * 第三步,增加数据源(它本身也是一个向导)
     */
    private GroupReportWizardPanel groupReportWizardPanel;
    /**
     * doOK and doCancel close and dispose it, and it is the parent of the missing data source
     * prompt; when it is null neither method closes anything.
     */
    private BaseDialog dialog;
    /**
     * Passed to the data source panel here and to the attribute panel through populate.
     */
    private String reportType;

    /**
     * The order matters: cardLayout must exist before getPluginComponent creates mainPanel with
     * it, and mainPanel must exist before getPanelSecond adds the detail card into it.
     */
    public LinearReportStepImpl(IDialogButtons okCancelAction, BaseDialog dialog, String reportType) {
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
     * Built once and reused, with the buttons in the order Previous, Next, OK, Cancel; the Next
     * listener reads the panelButtons field directly, and Next only reaches the screen through
     * this panel.
     */
    public JPanel getButtons() {
        if (null == this.panelButtons) {
            panelButtons = new JPanel();
            panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
            panelButtons.add(getButtonPrev());
            panelButtons.add(getButtonNext());
            panelButtons.add(getButtonOK());

            panelButtons.add(getButtonCancel());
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

    private JButton getButtonNext() {
        if (buttonNext == null) {
            buttonNext = new JButton("下一步");
            buttonNext.addActionListener(nextActionListener);
        }
        return buttonNext;
    }

    /**
     * Creates mainPanel only on the first call, but every call switches back to the intro card.
     */
    public JComponent getPluginComponent() {
        if (null == mainPanel) {
            mainPanel = new JPanel();
            mainPanel.setLayout(cardLayout);
        }
        showCardLayer(CARD_LAYER_1_IMAGE);

        return mainPanel;
    }

    /**
     * Checks the attribute card first, then the data source panel, and on the first failure jumps
     * to the card that failed. checkValid signals failure by throwing, and its message is shown.
     * Returns true only when both pass.
     */
    public boolean check() {
        if (!secondPanel.check()) {
            showCardLayer(CARD_LAYER_2_DETAIL);
            this.getButtonOK().setVisible(true);
            return false;
        }
        try {
            this.groupReportWizardPanel.checkValid();
        } catch (Exception e) {
            showCardLayer(CARD_LAYER_3_TEST);
            MessageBox.showMessageDialog(e.getMessage());
            return false;
        }

        return true;
    }

    public void populate(ReportParameterBean bean) {
    }

    public IReportBasicAttr getReportBasicAttr() {
        return null;
    }

    public void doOK() {
        if (!this.check()) {
            return;
        }
        TableData[] tableDataArray = this.groupReportWizardPanel.getAllPrivateTableData();
        // Only a null array prompts; an empty array goes on without asking. Any answer other than
        // yes goes back to the data source card.
        if (null == tableDataArray) {
            String message = "您没有设置数据源，您确定要继续吗？";
            if (JOptionPane.YES_OPTION != MessageBox.showConfirmDialogYES_NO_OPTION(message, this.dialog)) {
                this.showCardLayer(CARD_LAYER_3_TEST);
                return;
            }
        }

        // The dialog is closed with OK before the report is built, so the new report
        // opens in the designer after the wizard is gone.
        if (dialog != null) {
            dialog.setReturnValue(JOptionPane.OK_OPTION);
            dialog.setVisible(false);
            dialog.dispose();
        }

        // The same true flag that getPanelSecond passed when building the attribute panel.
        boolean isGerenalReportID = true;
        IReportBasicAttr bean = secondPanel.getReportBasicAttr(isGerenalReportID);

        // Automatic recalculation is turned off before the attribute bean is attached and the data
        // source panel writes its data into the report.
        LinearReport linerReport = new LinearReport();
        linerReport.setAutoRecalculate(false);
        linerReport.setXMLable(bean);
        this.groupReportWizardPanel.update(linerReport);

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        // Only a ReportParameterBean gets a parameter list, and it is collected from the report
        // after update has written the data sources into it.
        if (bean instanceof ReportParameterBean) {
            List paramList = DatasourceAttr.gerenalReportParemetersNoRepeat(linerReport);
            ((ReportParameterBean) bean).setList(paramList);
        }

        designerFrame.newReport(linerReport, bean);


        //  必须强制刷新一次
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        // With no open report frame the refresh is skipped; otherwise a data change is fired and
        // the selection is replaced by a fresh CellSelection.
        if (reportFrame != null) {
            reportFrame.getReportPane().fireReportDataChanged();
            reportFrame.getReportPane().setCellSelection(new CellSelection());
        }
    }

    //Start 第一步布局
    private JPanel getPanelFirst() {
        // Built on first use by showCardLayer and registered under the intro id, with a fixed
        // description text and image.
        if (null == firstPanel) {
            String text = "这里是固定套打型报表的描述信息。";
            NewReportPreveViewPanel view = new NewReportPreveViewPanel(text,
                    DesignUtils.getIcon("/images/fixprintreport.png"));
            firstPanel = view.getViewPanel();
            mainPanel.add(firstPanel, CARD_LAYER_1_IMAGE);
        }
        return firstPanel;
    }


    /**
     * Returns null when the card already exists, and sets currentLayer to the detail id on every
     * call, whether or not it builds anything.
     */
    private JComponent getPanelSecond() {
        JComponent p2 = null;
        if (secondPanel == null) {
            boolean isGerenalReportID = true;
            secondPanel = new ReportAttribute(isGerenalReportID);
            secondPanel.populate(this.reportType);
            p2 = secondPanel.getPluginComponent();
            mainPanel.add(p2, CARD_LAYER_2_DETAIL);
        }
        currentLayer = CARD_LAYER_2_DETAIL;
        return p2;
    }

    private JButton buttonNext = null;
    /**
     * 确定按钮的事件监听
     */
    private ActionListener btnOkListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            doOK();
        }
    };

    /**
     * Does nothing on the intro card and goes from the detail card back to the intro card. On the
     * data source card it steps back one tab, for example from tab 2 to tab 1, and returns to the
     * detail card only from tab 0.
     */
    private ActionListener previousActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {

            if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(currentLayer)) {
            } else if (CARD_LAYER_2_DETAIL.equalsIgnoreCase(currentLayer)) {
                showCardLayer(CARD_LAYER_1_IMAGE);
            } else if (CARD_LAYER_3_TEST.equalsIgnoreCase(currentLayer)) {
                int selectedIndex = groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex();
                if (selectedIndex == 0) {
                    showCardLayer(CARD_LAYER_2_DETAIL);
                } else {
                    groupReportWizardPanel.getWizardTabbedPane().setSelectedIndex(groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex() - 1);
                }
            }
        }
    };
    /**
     * Next hides the main panel and buttons during the step. The finally block always restores
     * them and the default cursor, even if the step throws; exceptions are printed and shown.
     */
    ActionListener nextActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // The wait cursor is set on the designer frame rather than the dialog, and is skipped
            // when there is no frame.
            JFrame frame = DesignerContext.getDesignerFrame();
            try {
                if (frame != null) {
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
                // From the intro card Next goes to the detail card without any check.
                if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(currentLayer)) {
                    panelButtons.setVisible(false);
                    mainPanel.setVisible(false);
                    showCardLayer(CARD_LAYER_2_DETAIL);
                } else if (CARD_LAYER_2_DETAIL.equalsIgnoreCase(currentLayer)) {
                    // The detail card advances only when the attribute panel accepts its input;
                    // otherwise the current card stays.
                    if (secondPanel.check()) {
                        panelButtons.setVisible(false);
                        mainPanel.setVisible(false);
                        showCardLayer(CARD_LAYER_3_TEST);
                    }

                } else if (CARD_LAYER_3_TEST.equalsIgnoreCase(currentLayer)) {
                    panelButtons.setVisible(false);
                    mainPanel.setVisible(false);
                    // With 3 tabs, index 2 equals getTabCount() - 1, so Next calls doOK; at index
                    // 0 or 1 it moves one tab forward.
                    if (groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex() == (groupReportWizardPanel.getWizardTabbedPane().getTabCount() - 1)) {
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
    /**
     * These ids are both the CardLayout names and the values of currentLayer; every comparison
     * with them uses equalsIgnoreCase.
     */
    private static final String CARD_LAYER_3_TEST = "CARD_LAYER_3_TEST";
    private static final String CARD_LAYER_2_DETAIL = "CARD_LAYER_2_DETAIL";
    private static final String CARD_LAYER_1_IMAGE = "CARD_LAYER_1_IMAGE";
    private CardLayout cardLayout;
    /**
     * Id of the card last requested; showCardLayer and getPanelSecond set it.
     */
    private String currentLayer;
    private JPanel panelThird;

    /**
     * Wraps the data source panel's tabbed pane under a titled data source border; built once and
     * registered under the data source id.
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
     * Enables Previous and Next, then narrows them by card. On the data source card, Next is
     * disabled at the last tab and OK is enabled and shown. On the intro card, Previous is
     * disabled and OK is hidden. On the detail card, both stay enabled and OK visibility is
     * unchanged.
     */
    public void checkControlButtons() {
        this.getButtonPrev().setEnabled(true);
        this.getButtonNext().setEnabled(true);

        if (CARD_LAYER_3_TEST.equalsIgnoreCase(currentLayer)) {
            int selectedIndex = groupReportWizardPanel.getWizardTabbedPane().getSelectedIndex();
            if (selectedIndex == (groupReportWizardPanel.getWizardTabbedPane().getTabCount() - 1)) {
                this.getButtonNext().setEnabled(false);
            }

            getButtonOK().setEnabled(true);
            getButtonOK().setVisible(true);
        } else if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(currentLayer)) {
            getButtonPrev().setEnabled(false);
            getButtonOK().setVisible(false);
        }
    }

    /**
     * Each branch builds its card before showing it, because CardLayout.show ignores a name with
     * no component added under it. On the data source card only Previous visibility is set, so
     * Next and OK keep the state they had on the earlier card. currentLayer is recorded even for
     * an id that matches no branch, and the shown card then does not change.
     */
    private void showCardLayer(String showLayerID) {

        if (CARD_LAYER_3_TEST.equalsIgnoreCase(showLayerID)) {
            getPanelThird();
            cardLayout.show(mainPanel, CARD_LAYER_3_TEST);
            getButtonPrev().setVisible(true);
            boolean isMine = false;
        } else if (CARD_LAYER_2_DETAIL.equalsIgnoreCase(showLayerID)) {
            getPanelSecond();
            cardLayout.show(mainPanel, CARD_LAYER_2_DETAIL);
            getButtonPrev().setVisible(true);
            getButtonNext().setVisible(true);
            getButtonOK().setVisible(true);
            boolean isMine = true;
        } else if (CARD_LAYER_1_IMAGE.equalsIgnoreCase(showLayerID)) {
            getPanelFirst();
            cardLayout.show(mainPanel, CARD_LAYER_1_IMAGE);
            getButtonPrev().setVisible(false);
            getButtonNext().setVisible(true);
            getButtonOK().setVisible(false);
        }
        currentLayer = showLayerID;
    }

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
     * Return value 1 marks cancel, as opposed to the OK set by doOK.
     */
    protected void doCancel() {
        // Without a dialog, cancel has no effect.
        if (dialog != null) {
            dialog.setReturnValue(1);
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

}
