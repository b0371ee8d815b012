/*
 * Shows and edits the attributes of a grouped report: how many detail repeats come before a page
 * break, filling blank detail space on the last page, and where the page footer goes. Callers pass
 * a report to populate, which copies its attributes into the spinner and check boxes. update
 * writes the controls back into a report. When the panel is built with its button shown, the OK
 * button applies update to the report last passed to populate and then flags the report pane's
 * data as changed. The report pane has to be supplied through setReportPane so that flag reaches
 * it.
 */
package com.milatec.pf.reportcy.design.dialog.panel;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.dialog.core.BasePane;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 分组报表属性设置面板
 */
public class GroupReportAttrPanel extends BasePane {
    private static final long serialVersionUID = 8113841460015590041L;

    private JSpinner startRepeatRowSpinner;
    private JCheckBox makeUpBlankDetailAreaCheckBox;
    private JCheckBox pageFooterBottomCheckBox;
    private JCheckBox pageFooterUnderReportFooterCheckBox;

    private ReportPane reportPane;

    public GroupReportAttrPanel(boolean isShowButton) {
        super();
        // This has to be set before initComponents runs, because that method checks it to decide
        // whether to build the OK button.
        this.isShowButton = isShowButton;
        initComponents();
    }

    /*
    * 验证正确性
    */
    public void checkValid() throws Exception {
        // Adds no checks of its own; the spinner model already limits the repeat count to 1 to
        // 200.
        super.checkValid();

    }

    /*
    * 初始化界面
    */
    protected void initComponents() {
        super.initComponents();

        JPanel leftPane = new JPanel();
        leftPane.setLayout(new GridLayout(4, 1, 4, 2));

        JPanel pageBreakAfterDetailRepeatTimesPane = new JPanel();
        leftPane.add(pageBreakAfterDetailRepeatTimesPane);
        pageBreakAfterDetailRepeatTimesPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        pageBreakAfterDetailRepeatTimesPane.add(new JLabel(DesignInter.getLocText("GroupReport-Page_Break_After_Detail_Repeat_Times") + ":"));
        // Starts at 20, the same default that populate writes into a report that has no attributes
        // yet.
        startRepeatRowSpinner = new JSpinner(new SpinnerNumberModel(20, 1, 200, 1));
        pageBreakAfterDetailRepeatTimesPane.add(startRepeatRowSpinner);
        JFormattedTextField startRepeatRowTextField = ((JSpinner.DefaultEditor) startRepeatRowSpinner.getEditor()).getTextField();
        startRepeatRowTextField.setColumns(4);

        JPanel pane1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        leftPane.add(pane1);
        makeUpBlankDetailAreaCheckBox = new JCheckBox(DesignInter.getLocText("GroupReport-Make_Up_Blank_Detail_Area_On_Last_Page"));
        pane1.add(makeUpBlankDetailAreaCheckBox);

        JPanel pane2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        leftPane.add(pane2);
        pageFooterBottomCheckBox = new JCheckBox(DesignInter.getLocText("GroupReport-Set_Page_Footer_To_Page_Bottom"));
        pane2.add(pageFooterBottomCheckBox);

        JPanel pane3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        leftPane.add(pane3);
        pageFooterUnderReportFooterCheckBox = new JCheckBox(DesignInter.getLocText("GroupReport-Set_Page_Footer_Of_Last_Page_Under_Report_Footer"));
        pane3.add(pageFooterUnderReportFooterCheckBox);

        JPanel northPane = new JPanel();
        northPane.setLayout(new BorderLayout());
        northPane.setBorder(BorderFactory.createTitledBorder("\u62a5\u8868\u5c5e\u6027"));
        northPane.add(leftPane, "West");
        // 仅在需要时显示确定按钮
        if (isShowButton) {
            JPanel rightPane = new JPanel();
            rightPane.setLayout(new BorderLayout());
            JPanel panelTmp = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panelTmp.add(getOKButton());
            rightPane.add(panelTmp, "South");
            northPane.add(rightPane, "Center");
        }
        // The form sits in the north area, so it keeps its preferred height when the pane is
        // stretched.
        add(northPane, "North");
    }

    private boolean isShowButton = false;

    /**
     * This is the report last passed to populate, and it is the one the OK button writes to; it is
     * null until populate is called.
     */
    private GroupReport groupReport;
    private JButton buttonOK;

    /**
     * The button is built once, on first use, and the same instance and listener are reused after
     * that.
     */
    private JButton getOKButton() {
        if (buttonOK == null) {
            buttonOK = new JButton("\u786e\u5b9a");
            buttonOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Clicking before populate has received a report does nothing.
                    if (groupReport == null)
                        return;
                    update(groupReport);
                    ReportTools.updateReportDataChange(reportPane, true);
                }
            });
        }
        return buttonOK;
    }

    /**
     * This also creates the attributes, and attaches them to the report, when the report has none.
     * So populate can change the report before any edit is made.
     */
    public void populate(GroupReport groupReport) {
        this.groupReport = groupReport;
        if (groupReport == null)
            return;
        GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
        if (groupReportAttr == null) {
            groupReportAttr = new GroupReportAttr();
            groupReport.setGroupReportAttr(groupReportAttr);
			groupReportAttr.setPageBreakAfterDetailRepeatTimes(20);
		}

        startRepeatRowSpinner.setValue(new Integer(groupReportAttr.getPageBreakAfterDetailRepeatTimes()));
        makeUpBlankDetailAreaCheckBox.setSelected(groupReportAttr.isMakeUpBlankDetail());
        pageFooterBottomCheckBox.setSelected(groupReportAttr.isPageFooterAtBottom());
        pageFooterUnderReportFooterCheckBox.setSelected(groupReportAttr.isPageFooterAfterReportFooter());
    }

    /**
     * A null report is ignored, and missing attributes are created first so the four setters below
     * have a target.
     */
    public void update(GroupReport groupReport) {
        if (groupReport == null)
            return;
        GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
        if (groupReportAttr == null) {
            groupReportAttr = new GroupReportAttr();
            groupReport.setGroupReportAttr(groupReportAttr);
        }

        // The cast holds because a SpinnerNumberModel built from int arguments holds Integer
        // values.
        groupReportAttr.setPageBreakAfterDetailRepeatTimes(((Integer) startRepeatRowSpinner.getValue()).intValue());
        groupReportAttr.setMakeUpBlankDetail(makeUpBlankDetailAreaCheckBox.isSelected());
        groupReportAttr.setPageFooterAtBottom(pageFooterBottomCheckBox.isSelected());
        groupReportAttr.setPageFooterAfterReportFooter(pageFooterUnderReportFooterCheckBox.isSelected());
    }

    public ReportPane getReportPane() {
        return reportPane;
    }

    public void setReportPane(ReportPane reportPane) {
        this.reportPane = reportPane;
    }


}
