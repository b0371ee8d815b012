/*
 * Shows a modal dialog for creating or editing one data-check rule: a rule code, a description, a
 * main SQL and a detail SQL, the column that links them, and two field/display-name tables.
 * initize builds the component tree lazily through the getters. In modify mode it then fills the
 * widgets from the rule selected in the ErrorTypePanel, and finally shows the dialog. Save copies
 * every widget into an FErrorTypeDTO and runs validityCheck, which probes both SQL texts through
 * IDataCheckService. In modify mode it then deletes the old rule, saves the new one, and re-saves
 * the old one if that save fails. The widget fields are created only inside the getters, so the
 * listeners and setSelectErrorTypeInfo depend on the panel being built first.
 */
package com.milatec.pf.gl.datacheck.ui;

import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.gl.datacheck.DataCheckUtil;
import com.milatec.pf.gl.datacheck.FErrorTypeDTO;
import com.milatec.pf.gl.datacheck.IDataCheckService;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * 自检规则编辑窗口
 * 
 */
public class ConfigureErrorType extends FDialog {
    //主面板
    private JPanel mainPanel = null;
    //主单设置页面
    private JPanel mainPane = null;
    //SQL主单面板
    private JPanel mainbottomPanel = null;
    //明细设置页面
    private JPanel detailPane = null;
    //SQL明细面板
    private JPanel detailbottomPanel = null;
    //规则编号面板
    private JPanel topPanel = null;
    //保存取消按钮面板
    private JPanel bottomPanel = null;
    //主单显示格式
    private JLabel centerTitle = null;
    //服务
    private IDataCheckService checkService = null;
    //table表的头
    private static final String[][] ColumnInfo = { { "field", "字段" },
            { "displayName", "显示名" } };
    //明细显示格式
    private JLabel bottomTitle = null;
    //选择卡
    private FTabbedPane tabbedPane = null;
    //主单查询SQL
    private FTextArea queryText;
    //规则编号
    private FTextField errorTypeText = null;
    //主单SQL
    private JLabel querylabel = null;
    //明细查询SQL
    private FTextArea detailText = null;
    //明细SQL
    private JLabel detaillabel = null;
    //主单显示格式
    private GTable mainTable = null;
    //明细显示格式
    private GTable detailTable = null;
    //主单滚动条
    private JScrollPane centerScroll = null;
    //明细滚动条
    private JScrollPane bottomScroll = null;
    //保存
    private JButton saveButton = null;
    //取消
    private JButton cancelButton = null;
    //错误数据描述
    private FTextField remarkText = null;
    //主单 明细中间字段
    private FTextField queryRelatedColumnText = null;
    //主单 明细中间字段
    private FTextField detailRelatedColumnText = null;
    //查询SQL提示
    private FTextArea adviceText = null;
    //明细上部
    private JPanel detailTopPanel = null;
    //集成右侧按钮和显示格式 
    private JPanel mainTopPanel = null;
    //主单添加按钮
    private JButton mainAddBtn;
    //主单删除按钮
    private JButton mainSubBtn;
    //明细添加按钮
    private JButton detailAddBtn;
    //明细删除按钮
    private JButton detailSubBtn;
    //主单显示格式和按钮
    private JPanel mainTitlePanel = null;
    //明细显示格式和按钮
    private JPanel detailTitlePanel = null;
    //错误类型列表面板
    private ErrorTypePanel errorTypePanel;
    //判断是否是修改状态
    private boolean isModify = false;

    /**
     * The dialog is modal and owned by Global.mainFrame; the constructor builds no widgets, so
     * initize must be called before it is shown. modify decides whether initize pre-fills from
     * panel.getSelectErrorType() and whether validityCheck lets the rule keep its existing code.
     */
    public ConfigureErrorType(IDataCheckService checkService,
            ErrorTypePanel panel, boolean modify) {
        super(Global.mainFrame, true);
        this.setTitle("自检规则编辑窗口");
        this.checkService = checkService;
        this.errorTypePanel = panel;
        this.isModify = modify;
    }

    /**
     * isModify is read only when initize, the save listener and validityCheck run, so changing it
     * affects only calls made after this.
     */
    public void setIsModify(boolean isModify) {
        this.isModify = isModify;
    }

    /**
     * Returns null until getTopPanel has run, because the field is created there and not in the
     * constructor.
     */
    public FTextField getErrorTypeText() {
        return this.errorTypeText;
    }

    /**
     * The order matters: getMainPanel creates every widget that setSelectErrorTypeInfo writes
     * into, and show comes last because a modal dialog blocks there until it is disposed. Any
     * exception during building or filling is printed and shown in a message box instead of
     * propagating.
     */
    public void initize() {
        try {
            this.getContentPane().setLayout(new BorderLayout());
            this.getContentPane().add(this.getMainPanel(), BorderLayout.CENTER);
            // Fixed at 900x650 and not resizable, so the preferred sizes set in the getters below
            // decide the whole layout.
            this.setSize(new Dimension(900, 650));
            this.setLocation(300, 100);
            this.setResizable(false);
            if (this.isModify) {
                setSelectErrorTypeInfo();
            }
            this.show();
        } catch (Exception e) {
            e.printStackTrace();

            UiUtil.showMessageBox(e.getMessage());
        }
    }

    /**
     * Built once; the three sub-getters create the text fields, tables and buttons as a side
     * effect, so later calls return the same tree.
     */
    public JPanel getMainPanel() {
        if (this.mainPanel == null) {
            this.mainPanel = new JPanel();
            this.mainPanel.setLayout(new BorderLayout());
            this.mainPanel.add(this.getTopPanel(), BorderLayout.NORTH);
            this.mainPanel.add(this.getCenterPanel(), BorderLayout.CENTER);
            this.mainPanel.add(this.getBottomPanel(), BorderLayout.SOUTH);
            this.mainPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        }

        return this.mainPanel;
    }

    /**
     * Creates errorTypeText and remarkText; the empty 30x25 panel only adds a gap between the two
     * fields in the flow layout.
     */
    public JPanel getTopPanel() {
        if (this.topPanel == null) {
            topPanel = new JPanel();

            topPanel.setLayout(new FlowLayout());

            this.errorTypeText = new FTextField();

            this.errorTypeText.setTitle("规则编码:");
            this.errorTypeText.setPreferredSize(new Dimension(240, 25));

            this.remarkText = new FTextField();

            JPanel statusPanel = new JPanel();
            statusPanel.setPreferredSize(new Dimension(30, 25));

            this.remarkText.setTitle("错误数据描述:");
            this.remarkText.setPreferredSize(new Dimension(500, 25));
            topPanel.add(this.errorTypeText);
            topPanel.add(statusPanel);
            topPanel.add(remarkText);

        }

        return topPanel;
    }

    /**
     * The main settings tab is added first and the detail settings tab second, which fixes their
     * tab indexes at 0 and 1.
     */
    public FTabbedPane getCenterPanel() {
        if (this.tabbedPane == null) {
            this.tabbedPane = new FTabbedPane();
            tabbedPane.setPreferredSize(new Dimension(800, 550));
            tabbedPane.addTab("主单设置", this.getMainPane());
            tabbedPane.addTab("明细设置", this.getDetailPane());
        }
        return tabbedPane;
    }

    /**
     * The display-format table area goes NORTH and the SQL area fills CENTER.
     */
    public JPanel getMainPane() {
        if (this.mainPane == null) {
            this.mainPane = new JPanel();
            this.mainPane.setPreferredSize(new Dimension(800, 500));
            this.mainPane.setLayout(new BorderLayout());
            this.mainPane.add(this.getMainTopPanel(), BorderLayout.NORTH);
            this.mainPane.add(this.getMainbottomPanel(), BorderLayout.CENTER);
        }
        return mainPane;
    }

    public JPanel getMainTopPanel() {
        if (this.mainTopPanel == null) {
            this.mainTopPanel = new JPanel();
            this.mainTopPanel.setPreferredSize(new Dimension(400, 250));
            this.mainTopPanel.setLayout(new BorderLayout());
            this.mainTopPanel
                    .add(this.getMainTitlePanel(), BorderLayout.NORTH);
            this.mainTopPanel.add(this.getCenterScroll(), BorderLayout.CENTER);
        }
        return mainTopPanel;
    }

    /**
     * The label row is a 1x4 grid with three blank panels, so the label takes only the first
     * quarter of the width. The 2x2 grid with three blanks likewise keeps the related-column field
     * in the top-left cell.
     */
    public JPanel getMainbottomPanel() {
        if (this.mainbottomPanel == null) {
            this.mainbottomPanel = new JPanel();

            this.mainbottomPanel.setLayout(new BorderLayout());
            this.mainbottomPanel.setPreferredSize(new Dimension(900, 250));

            querylabel = new JLabel("错误数据SQL语句:");

            JPanel statusPanel = new JPanel();
            statusPanel.setLayout(new GridLayout(1, 4));
            statusPanel.setPreferredSize(new Dimension(900, 25));
            statusPanel.add(querylabel);
            statusPanel.add(new JPanel());
            statusPanel.add(new JPanel());
            statusPanel.add(new JPanel());
            queryRelatedColumnText = new FTextField();
            queryRelatedColumnText.setTitle("主单与明细关联字段:");

            JPanel statusPanel2 = new JPanel();

            statusPanel2.setLayout(new GridLayout(2, 2));
            statusPanel2.setPreferredSize(new Dimension(900, 50));

            statusPanel2.add(queryRelatedColumnText);
            statusPanel2.add(new JPanel());
            statusPanel2.add(new JPanel());
            statusPanel2.add(new JPanel());

            this.mainbottomPanel.add(statusPanel, BorderLayout.NORTH);
            this.mainbottomPanel.add(this.getQueryText(), BorderLayout.CENTER);
            this.mainbottomPanel.add(statusPanel2, BorderLayout.SOUTH);

        }
        return mainbottomPanel;
    }

    /**
     * Not lazy: each call creates a new FTextArea and overwrites queryText, so it must be called
     * only once, as getMainbottomPanel does, or save would read a text area that is not on screen.
     */
    public JPanel getQueryText() {

        JPanel statusPanel = new JPanel();

        this.queryText = new FTextArea();
        this.queryText.setPreferredSize(new Dimension(850, 150));
        this.queryText.setTitleVisible(false);
        JPanel spacePanel = new JPanel();
        statusPanel.add(queryText);
        statusPanel.add(spacePanel);
        return statusPanel;
    }

    /**
     * Unlike the main tab, the SQL area is placed SOUTH rather than CENTER, so it keeps its
     * preferred 250 height.
     */
    public JPanel getDetailPane() {
        if (this.detailPane == null) {
            this.detailPane = new JPanel();
            this.detailPane.setPreferredSize(new Dimension(800, 500));
            this.detailPane.setLayout(new BorderLayout());
            this.detailPane.add(this.getDetailTopPanel(), BorderLayout.NORTH);
            this.detailPane.add(this.getDetailbottomPanel(), BorderLayout.SOUTH);
        }
        return detailPane;
    }

    public JPanel getDetailTopPanel() {
        if (this.detailTopPanel == null) {
            this.detailTopPanel = new JPanel();
            this.detailTopPanel.setPreferredSize(new Dimension(400, 250));
            this.detailTopPanel.setLayout(new BorderLayout());
            this.detailTopPanel.add(this.getDetailTitlePanel(),
                    BorderLayout.NORTH);
            this.detailTopPanel.add(this.getBottomScroll(), BorderLayout.CENTER);
        }
        return detailTopPanel;
    }

    /**
     * Mirrors getMainbottomPanel for the detail SQL and creates detailRelatedColumnText, which
     * validityCheck requires to be non-blank.
     */
    public JPanel getDetailbottomPanel() {
        if (this.detailbottomPanel == null) {

            this.detailbottomPanel = new JPanel();
            this.detailbottomPanel.setLayout(new BorderLayout());
            this.detailbottomPanel.setPreferredSize(new Dimension(900, 250));

            detaillabel = new JLabel("错误数据SQL语句:");

            JPanel statusPanel = new JPanel();

            statusPanel.setLayout(new GridLayout(1, 4));
            statusPanel.setPreferredSize(new Dimension(900, 25));
            statusPanel.add(detaillabel);
            statusPanel.add(new JPanel());
            statusPanel.add(new JPanel());
            statusPanel.add(new JPanel());

            this.detailRelatedColumnText = new FTextField();
            this.detailRelatedColumnText.setTitle("明细与主单关联字段:");

            JPanel statusPanel2 = new JPanel();

            statusPanel2.setLayout(new GridLayout(2, 2));
            statusPanel2.setPreferredSize(new Dimension(900, 50));

            statusPanel2.add(this.detailRelatedColumnText);
            statusPanel2.add(new JPanel());
            statusPanel2.add(new JPanel());
            statusPanel2.add(new JPanel());

            this.detailbottomPanel.add(statusPanel, BorderLayout.NORTH);
            this.detailbottomPanel.add(this.getDetailText(), BorderLayout.CENTER);
            this.detailbottomPanel.add(statusPanel2, BorderLayout.SOUTH);
        }
        return detailbottomPanel;
    }

    /**
     * Like getQueryText, each call replaces detailText with a new area, so it is called only once
     * from getDetailbottomPanel.
     */
    public JPanel getDetailText() {

        JPanel statusPanel = new JPanel();

        this.detailText = new FTextArea();
        this.detailText.setPreferredSize(new Dimension(850, 150));
        this.detailText.setTitleVisible(false);
        JPanel spacePanel = new JPanel();
        statusPanel.add(this.detailText);
        statusPanel.add(spacePanel);

        return statusPanel;
    }

    /**
     * Built once with Save and Cancel separated by a 100x30 blank panel; the save listener ties
     * together every widget created by the other getters.
     */
    public JPanel getBottomPanel() {
        if (this.bottomPanel == null) {
            this.bottomPanel = new JPanel();

            JPanel statusPanel = new JPanel();
            statusPanel.setPreferredSize(new Dimension(100, 30));
            this.saveButton = new JButton("保存");
            this.cancelButton = new JButton("取消");
            this.bottomPanel.add(saveButton);
            this.bottomPanel.add(statusPanel);
            this.bottomPanel.add(cancelButton);

            this.saveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // The DTO is filled from the widgets before validation runs; each value is
                    // turned into a string with toString().
                    FErrorTypeDTO errorType = new FErrorTypeDTO();
                    errorType.setError_type(errorTypeText.getValue().toString());
                    errorType.setQuery_sql(queryText.getValue().toString());
                    errorType.setDetail_sql(detailText.getValue().toString());
                    errorType.setQuery_related_column(queryRelatedColumnText
                            .getValue().toString());
                    errorType.setDetail_related_column(detailRelatedColumnText
                            .getValue().toString());
                    errorType.setRemark(remarkText.getValue().toString());
                    try {
                        // Validation runs before any write through the service, so a rejected rule
                        // leaves the stored rules as they were.
                        validityCheck();//数据校验

                        // At least one main display row is required; the detail table is optional,
                        // and with zero rows the detail fields are never set on the DTO.
                        if (mainTable.getRowCount() == 0) {
                            throw new Exception("请配置主单显示格式");
                        } else
                            errorType.setMain_fields(DataCheckUtil
                                    .generatefieldsStr(mainTable));
                        if (detailTable.getRowCount() > 0) {
                            errorType.setDetail_fields(DataCheckUtil
                                    .generatefieldsStr(detailTable));
                        }
                        //修改情况删除原有信息
                        if (isModify) {
                            // The delete uses the code of the originally selected rule, not the
                            // typed one. Renaming rule "A" to "B" therefore removes "A" and stores
                            // "B".
                            checkService.deleteRule(errorTypePanel
                                    .getSelectErrorType().getError_type());
                        }
                        // If saving the new rule fails after the delete, the selected rule's DTO
                        // is saved back, and the save error is rethrown so the outer catch shows
                        // its message.
                        try {
                            checkService.saveRules(errorType);
                        } catch (Exception saveEx) {
                            //保存失败时恢复原有信息
                            if (isModify) {
                                checkService.saveRules(errorTypePanel
                                        .getSelectErrorType());
                            }
                            throw saveEx;
                        }

                        (new MessageBox("保存成功")).show();
                        // The dialog closes before the list panel refreshes, so the refreshed list
                        // reflects the rule just saved.
                        dispose();
                        errorTypePanel.refresh();

                    } catch (Exception ex) {
                        // Every failure, from validation or the service, ends here as a message
                        // box, and the dialog stays open with the user's input intact.
                        MessageBox box = new MessageBox(ex.getMessage());
                        box.show();
                    }
                }
            });
            // Cancel only disposes the dialog; nothing is saved or deleted.
            this.cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // Closing here leaves the stored rules untouched because no service call is
                    // made.
                    dispose();
                }
            });
        }
        return bottomPanel;
    }

    /**
     * The 1x7 grid puts the label in the first cell and the +/- buttons in the third, with blank
     * panels elsewhere. The listeners are attached outside the null check, so each call adds
     * another pair; it is reached only once, through getMainTopPanel.
     */
    public JPanel getMainTitlePanel() {
        if (this.mainTitlePanel == null) {
            mainTitlePanel = new JPanel();
            mainTitlePanel.setLayout(new GridLayout(1, 7));
            mainTitlePanel.setPreferredSize(new Dimension(400, 30));
            centerTitle = new JLabel();
            centerTitle.setText("主单显示格式:");
            this.mainAddBtn = new JButton("+");
            this.mainSubBtn = new JButton("-");

            JPanel statusBtnPanel = new JPanel();
            statusBtnPanel.add(this.mainAddBtn);
            statusBtnPanel.add(this.mainSubBtn);
            mainTitlePanel.add(centerTitle);
            mainTitlePanel.add(new JPanel());
            mainTitlePanel.add(statusBtnPanel);
            mainTitlePanel.add(new JPanel());
            mainTitlePanel.add(new JPanel());
            mainTitlePanel.add(new JPanel());
            mainTitlePanel.add(new JPanel());
        }
        this.mainAddBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A new empty HashMap row is appended to the list returned by getData, and
                // updateUI repaints the table with it.
                List tempDataList = mainTable.getData();
                tempDataList.add(new HashMap());
                mainTable.updateUI();
            }
        });
        this.mainSubBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A null selection does nothing. Otherwise each selected row object is removed
                // from the data list with List.remove(Object), which removes the first element
                // equal to it.
                List tempData = mainTable.getSelectedData();
                if (tempData == null)
                    return;

                List data = mainTable.getData();
                for (int i = 0; i < tempData.size(); i++) {
                    // HashMap equality compares contents, so with two identical rows, removing the
                    // selected second one takes out the first; the visible result is the same.
                    data.remove(tempData.get(i));
                }
                mainTable.updateUI();
            }
        });
        return mainTitlePanel;
    }

    public JPanel getDetailTitlePanel() {
        if (this.detailTitlePanel == null) {
            detailTitlePanel = new JPanel();
            detailTitlePanel.setLayout(new GridLayout(1, 7));
            detailTitlePanel.setPreferredSize(new Dimension(400, 30));
            bottomTitle = new JLabel();
            bottomTitle.setText("明细显示格式:");
            this.detailAddBtn = new JButton("+");
            this.detailSubBtn = new JButton("-");
            JPanel statusBtnPanel = new JPanel();
            statusBtnPanel.add(this.detailAddBtn);
            statusBtnPanel.add(this.detailSubBtn);

            detailTitlePanel.add(bottomTitle);
            detailTitlePanel.add(new JPanel());
            detailTitlePanel.add(statusBtnPanel);
            detailTitlePanel.add(new JPanel());
            detailTitlePanel.add(new JPanel());
            detailTitlePanel.add(new JPanel());
            detailTitlePanel.add(new JPanel());
        }
        // Unlike the main table's +, the new row already holds the "field" and "displayName" keys
        // from ColumnInfo, both set to "".
        this.detailAddBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                List tempDataList = detailTable.getData();
                HashMap tempData = new HashMap();
                tempData.put("field", "");
                tempData.put("displayName", "");
                tempDataList.add(tempData);
                detailTable.updateUI();
            }
        });
        this.detailSubBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // This works the same way as the main table's - button, but against detailTable.
                List tempData = detailTable.getSelectedData();
                if (tempData == null)
                    return;

                List data = detailTable.getData();
                for (int i = 0; i < tempData.size(); i++) {
                    data.remove(tempData.get(i));
                }
                detailTable.updateUI();
            }
        });

        return detailTitlePanel;
    }

    /**
     * The scroll pane is created once, but a new wrapper panel is made on every call. Adding the
     * scroll pane to the new wrapper takes it from any earlier parent, since a Swing component has
     * only one parent.
     */
    public JPanel getCenterScroll() {
        if (this.centerScroll == null) {
            this.getMainTable();
            this.centerScroll = new JScrollPane(mainTable);
            this.centerScroll.setPreferredSize(new Dimension(350, 200));
            // The viewport takes the table's background, so the empty area below the last row
            // matches the rows.
            this.centerScroll.getViewport().setBackground(
                    this.mainTable.getBackground());
            try {
                // If the row-number column cannot be added, the message is shown and building
                // carries on without it.
                this.mainTable.addRowNumberColumn();
            } catch (Exception ex) {
                UiUtil.showMessageBox(ex.getMessage());
            }

        }

        JPanel statusPanel = new JPanel();
        JPanel spacePanel = new JPanel();
        // The 500x200 blank panel beside the 350x200 scroll pane pushes the table to the left of
        // the flow layout.
        spacePanel.setPreferredSize(new Dimension(500, 200));

        statusPanel.add(centerScroll);
        statusPanel.add(spacePanel);

        return statusPanel;
    }

    /**
     * This mirrors getCenterScroll for the detail table, with the same single scroll pane and a
     * new wrapper on each call.
     */
    public JPanel getBottomScroll() {
        if (this.bottomScroll == null) {
            this.getDetailTable();
            this.bottomScroll = new JScrollPane(this.detailTable);
            this.bottomScroll.setPreferredSize(new Dimension(350, 200));
            this.bottomScroll.getViewport().setBackground(
                    this.detailTable.getBackground());
            try {
                this.detailTable.addRowNumberColumn();
            } catch (Exception ex) {
                UiUtil.showMessageBox(ex.getMessage());
            }
        }

        JPanel statusPanel = new JPanel();
        JPanel spacePanel = new JPanel();
        spacePanel.setPreferredSize(new Dimension(500, 200));

        statusPanel.add(this.bottomScroll);
        statusPanel.add(spacePanel);
        return statusPanel;
    }

    /**
     * Both columns come from ColumnInfo: the "field" and "displayName" keys with their headers.
     * Only the main table then has its two column widths set to 100.
     */
    public GTable getMainTable() {
        int[] widths = { 0, 0 };
        if (this.mainTable == null) {
            this.mainTable = new GTable(ColumnInfo, widths, true, false);
            this.mainTable.setAutoResizeMode(GTable.AUTO_RESIZE_OFF);
            this.mainTable.setCellTextFieldEditor(-1, -1);
            this.mainTable.getColumnModel().getColumn(0).setWidth(100);
            this.mainTable.getColumnModel().getColumn(1).setWidth(100);
        }

        return this.mainTable;
    }

    /**
     * This is built the same way as the main table, but without the explicit 100 column widths.
     */
    public GTable getDetailTable() {
        int[] widths = { 0, 0 };
        if (this.detailTable == null) {
            this.detailTable = new GTable(ColumnInfo, widths, true, false);
            this.detailTable.setAutoResizeMode(GTable.AUTO_RESIZE_OFF);
            this.detailTable.setCellTextFieldEditor(-1, -1);
        }

        return this.detailTable;
    }

    /**
     * This copies each property of the selected rule into its widget. It requires the widgets to
     * exist, which initize ensures by calling getMainPanel first.
     */
    private void setSelectErrorTypeInfo() {
        this.errorTypeText.setValue(errorTypePanel.getSelectErrorType()
                .getError_type());
        this.queryText.setValue(errorTypePanel.getSelectErrorType()
                .getQuery_sql());
        this.detailText.setValue(errorTypePanel.getSelectErrorType()
                .getDetail_sql());
        this.queryRelatedColumnText.setValue(errorTypePanel
                .getSelectErrorType().getQuery_related_column());
        this.detailRelatedColumnText.setValue(errorTypePanel
                .getSelectErrorType().getDetail_related_column());
        this.remarkText.setValue(errorTypePanel.getSelectErrorType()
                .getRemark());

        this.mainTable.updateUI();
        // main_fields holds the string that the save listener built with generatefieldsStr;
        // generatefieldsList turns it back into row data for the table.
        this.mainTable.setData(DataCheckUtil.generatefieldsList(errorTypePanel
                .getSelectErrorType().getMain_fields()));

        this.detailTable.updateUI();
        this.detailTable.setData(DataCheckUtil
                .generatefieldsList(errorTypePanel.getSelectErrorType()
                        .getDetail_fields()));
    }

    /**
     * 数据校验
     * @throws Exception
     */
    public void validityCheck() throws Exception {
        // The rule code must be non-blank after trimming, so a value of "  " is rejected.
        if (this.errorTypeText.getValue().toString() == null
                || this.errorTypeText.getValue().toString().trim().equals("")) {
            throw new Exception("错误类型不能为空！");
        } else {
            // For a new rule, any existing rule with the same code is rejected.
            if (!this.isModify
                    && this.checkService.isErrorTypeExist(this.errorTypeText
                            .getValue().toString())) {
                throw new Exception(this.errorTypeText.getValue().toString()
                        + "错误类型已存在！");
            }
            /* 如果是修改窗口  查询修改表的id信息，与用户输入的id不一致，验证是否存在信息*/
            else if (this.isModify
                    && !errorTypePanel.getSelectErrorType().getError_type()
                            .equals(this.errorTypeText.getValue().toString())) {
                // In modify mode the lookup runs only when the typed code differs from the
                // selected rule's code. Keeping "A" skips the check, while changing it to "B"
                // fails if "B" already exists.
                if (this.checkService.isErrorTypeExist(this.errorTypeText
                        .getValue().toString()))
                    throw new Exception(this.errorTypeText.getValue().toString()
                            + "错误类型已存在！");
            }

        }

        // Both link columns must be non-blank, because the probes below select them from the SQL
        // results.
        if (this.queryRelatedColumnText.getValue().toString() == null
                || this.queryRelatedColumnText.getValue().toString().trim()
                        .equals("")) {
            throw new Exception("主单关联明细字段不能为空！");
        }
        if (this.detailRelatedColumnText.getValue().toString() == null
                || this.detailRelatedColumnText.getValue().toString().trim()
                        .equals("")) {
            throw new Exception("明细关联主单字段不能为空！");
        }
        // A SQL area is rejected here only when its value equals the empty string; whitespace-only
        // text passes on to the execution check.
        if (this.queryText.getValue() != null && this.queryText.getValue().equals("")) {
            throw new Exception("查询主单SQL不能为空!");
        }
        if (this.detailText.getValue() != null && this.detailText.getValue().equals("")) {
            throw new Exception("查询明细SQL不能为空!");
        }
        try {

            // The main SQL is run through the service. Only a RuntimeException is turned into a
            // checked Exception carrying the service's message.
            this.checkService.execute(this.queryText.getValue()
                    .toString());
        } catch (RuntimeException e) {
            throw new Exception("查询主单SQL不合法!" + e.getMessage());
        }
        try {
            // The main SQL is wrapped as a subquery to prove it returns the link column. For
            // column "ID" and SQL "select ID, NAME from T", the probe is "select ID from (select
            // ID, NAME from T)".
            StringBuffer sql = new StringBuffer();
            sql.append("select ");
            sql.append(this.queryRelatedColumnText.getValue().toString());
            sql.append(" from (");
            sql.append(this.queryText.getValue().toString());
            sql.append(")");
            this.checkService.execute(sql.toString());
        } catch (RuntimeException e) {
            // Any runtime failure of the probe is reported as a missing link column, whatever the
            // underlying cause.
            throw new Exception("查询主单SQL的查询字段 中必须有"
                    + this.queryRelatedColumnText.getValue().toString());
        }

        // The detail checks run only after both main checks pass, so the first failing check
        // decides which message is shown.
        try {
            this.checkService.execute(this.detailText.getValue()
                    .toString());
        } catch (RuntimeException e) {
            throw new Exception("查询明细SQL不合法!" + e.getMessage());
        }
        try {
            // The detail link column is probed the same way: its name selected from the detail SQL
            // wrapped in parentheses.
            StringBuffer sql2 = new StringBuffer();
            sql2.append("select ");
            sql2
                    .append(this.detailRelatedColumnText.getValue()
                            .toString());
            sql2.append(" from (");
            sql2.append(this.detailText.getValue().toString());
            sql2.append(")");
            this.checkService.execute(sql2.toString());
        } catch (RuntimeException e) {
            throw new Exception("查询明细SQL的查询字段 中必须有"
                    + this.detailRelatedColumnText.getValue().toString());
        }

    }

    /**
     * @param checkService The checkService to set.
     */
    public void setCheckService(IDataCheckService checkService) {
        // Replaces the service used by later validation and save calls; the one passed to the
        // constructor is no longer used.
        this.checkService = checkService;
    }
}
