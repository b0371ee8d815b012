/*
 * Edits one query data source: its SQL or stored-procedure text, its query type and its
 * authority-filter settings, with tools to preview rows, view the runtime SQL and run an explain
 * plan. populate copies an ITableData into the widgets, and update builds a new FZClientTableData
 * back from them, so preview, check and runtime-SQL views all start from update. Before running,
 * the query either has its authority markers removed (authority type 0) or is rewritten with
 * authority SQL fetched for a user and role. That user and role are kept in four temp fields that
 * later runtime-SQL and error dialogs read. Queries run inside WaitThread, and results go to a
 * PreviewTablePane whose row limit comes from a spinner.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.PreviewTablePane;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.ProcedureWizardDialog;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.SelectWizardDialog;
import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.basicpanel.HighlightTextPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.authority.AuthorityFilterPanel;
import com.milatec.pf.reportcy.common.gui.dialog.DisplaySQLDialog;
import com.milatec.pf.reportcy.common.gui.dialog.UserRoleSelectedDialog;
import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.common.gui.explain.SQLExplainPlanDialog;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.IAuthoritySettingAble;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.operator.IGetReportAttrAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetSQLAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IDataSourceDetail;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.CheckAuthorityFilter;
import com.milatec.pf.reportcy.common.util.KeyValueBean;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.AuthoritySqlBean;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.dialog.ParameterInputDialog;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.RuntimeMuiltSQLBean;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.KeyValuePair;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.TableData;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SelectSQL;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 数据源管理的 数据库表的编辑Panel
 * 
 */
public class DBTableDataPane extends UpdatePane implements IDataSourceDetail, IAuthoritySettingAble {
    /**
     * The leading spaces pad this hint away from the row spinner it follows in the same flow row;
     * double-clicking it opens the runtime SQL through mouseListenerShowSql.
     */
    private static final String TXT_SHOW_SQL = "           双击查看填充参数后SQL."; // 双击查看填充参数后SQL.
    /**
     * operatorSqlParameter uses this to decide whether a parameter value is quoted and to strip
     * quotes from each comma-separated piece.
     */
    private static final String DYH = "'"; // 单引号

    private static final long serialVersionUID = 7716330712246664942L;
    private JRadioButton sqlRadioButton;
    private JRadioButton procedureRadioButton;
    /**
     * Holds the query being edited. update reads it into new table data, and parseRuntimeSqlBean
     * shows its raw text as the defined SQL.
     */
    private HighlightTextPane sqlTextArea;
    /**
     * Created by getPreviewPane during initComponents, and emptied whenever populate or a wizard
     * replaces the query text.
     */
    private PreviewTablePane previewTablePane;

    /**
     * The start time is taken only when debug logging is on; painting itself is left entirely to
     * the superclass.
     */
    @Override
    public void paint(Graphics g) {
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }
        super.paint(g);
    }

    /**
     * Standalone launcher: shows the pane in a frame and fills it from the table data of the
     * report that ReportTools.readReportByID returns for the given ID.
     */
    public static void main(String[] args) throws Exception {
        DBTableDataPane applet = new DBTableDataPane();
        // Exits the JVM when the window closes. setTitle enables window events so that
        // processWindowEvent receives the closing event.
        JFrame frame = new JFrame() {
        private static final long serialVersionUID = -5789803255816054121L;

            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet, BorderLayout.NORTH);
        frame.setSize(500, 546);
        // frame size
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame, e.g. on a 1920x1080 screen: x = (1920 - 500) / 2 = 710, y = (1080 -
        // 546) / 2 = 267.
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        GroupReport report = (GroupReport) ReportTools.readReportByID("B00015");
        applet.populate(report.getTableData());
        frame.setVisible(true);
        double proportionalLocation = 0;
        proportionalLocation = (0.5);
        // A proportional divider location only takes effect once the split pane has been laid out,
        // which is why this comes after setVisible(true); 0.5 splits it evenly.
        applet.spLeft.setDividerLocation(proportionalLocation);

    }

    /** 预览表格的行数选择 */
    private JSpinner endSpinner = null;

    /**
     * 告诉客户端运行时的需要的信息
     */
    private String dataSourceName = null;

    /**
     * Passed to the FormulaLogoTip callback and tested by isNeedAdvancedQuery; the no-argument
     * constructor leaves it as an empty string.
     */
    private String reportType;

    public DBTableDataPane() {
        // An empty report type makes isNeedAdvancedQuery return false.
        this("");
    }

    public DBTableDataPane(String reportType) {
        this.reportType = reportType;
        // Every widget that populate and update touch is built here, so neither may be called on a
        // partly built pane.
        initComponents();
    }

    /**
     * Lazily builds one spinner that is shared by every preview. The range is 1 to 2000 with step
     * 1. The stored preference is loaded before the listener is attached, so loading it does not
     * write it back; every later user change is saved to DesignerEnvManager.
     */
    private JSpinner getEndSpinner() {
        if (endSpinner == null) {
            SpinnerNumberModel endSpinnerNumberModel = new SpinnerNumberModel(1, 1, 2000, 1);
            endSpinner = new JSpinner(endSpinnerNumberModel);
            final JFormattedTextField endTextField = ((JSpinner.DefaultEditor) endSpinner.getEditor()).getTextField();
            endTextField.setColumns(4);
            endTextField.setHorizontalAlignment(JFormattedTextField.CENTER);
            DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
            endSpinner.setValue(new Integer(designerEnvManager.getMaxNumberOrPreviewRow()));
            endSpinner.addChangeListener(new ChangeListener() {

                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    Object val = endSpinner.getValue();
                    if (val instanceof Integer) {
                        designerEnvManager.setMaxNumberOrPreviewRow(((Integer) val).intValue());
                    }
                }
            });
        }
        return endSpinner;
    }

    /**
     * 预览按钮。
     * 
     * @return JButton
     */
    private JButton getPreviewButton() {
        // Each call makes a new button. The wait cursor is set before previewSQL and reset in
        // finally. Exceptions thrown while preparing the query, such as a failed authority lookup,
        // reach the catch and are shown against this pane.
        JButton previewButton = new JButton(DesignInter.getLocText("Preview"));// 预览
        previewButton.setMnemonic('P');
        previewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    DBTableDataPane.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    previewSQL();
                } catch (Exception ex) {
                    MessageBox.showErrorMessge(ex, DBTableDataPane.this);
                    return;
                } finally {
                    DBTableDataPane.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }

            }
        });
        return previewButton;
    }

    /**
     * 创建sql text 面板。
     * 
     * @return JPanel
     */
    private JPanel createSQLPane() {

        // Places the SQL label on the west, the editor in a scroll pane in the centre (preferred
        // 400x180), and the formula tip on the south. It assigns sqlTextArea, so it must run
        // before anything reads the editor.
        JPanel sqlPane = new JPanel();
        sqlPane.setLayout(LayoutFactory.createBorderLayout());
        sqlPane.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        JPanel centerPane = new JPanel();
        sqlPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(LayoutFactory.createBorderLayout());
        // SQL 文本框(的面板)
        sqlTextArea = new HighlightTextPane();
        sqlPane.add(new JLabel(Inter.getLocText("SQL") + ":"),
                BorderLayout.WEST);
        JScrollPane scrollPane = new JScrollPane(sqlTextArea);
        centerPane.add(scrollPane, BorderLayout.CENTER);
        scrollPane.setPreferredSize(new Dimension(400, 180));
        // The callback gives the tip no report and no report ID, only this pane's report type.
        // That type is read at call time, so a later setReportType is seen.
        FormulaLogoTip tip = new FormulaLogoTip(sqlTextArea, new IGetReportAttrAble() {
            public Report getNowReport() {
                return null;
            }

            public String getReportId() {
                return null;
            }

            public String getReportType() {
                return DBTableDataPane.this.getReportType();
            }
        });
        tip.initComponents();
        sqlPane.add(tip.getPluginComponent(), BorderLayout.SOUTH);
        return sqlPane;
    }

    /**
     * Values that are not ITableData, null included since instanceof is false for null, only reset
     * the editor to empty and clear the preview. The radio buttons and the filter panel keep their
     * previous state.
     */
    public void populate(TableData tableData) {
        if (tableData instanceof ITableData) {
            ITableData td = (ITableData) tableData;
            populate(td);
        } else {
            String sql = "";
            sqlTextArea.setText(sql);
            previewTablePane.clearTable();
            sqlTextArea.requestFocus();
        }
    }

    /**
     * Null is ignored. Otherwise it loads the type, the filter settings, the data source name and
     * the query text, and discards any old preview rows.
     */
    public void populate(ITableData tableData) {
        if (tableData == null) {
            return;
        }
        String sql = "";
        boolean isAuthorityFilter = false;
        sql = tableData.getQuery();
        int authorityType = tableData.getAuthorityType();
        isAuthorityFilter = authorityType != 0;

        // 1 means stored procedure, matching what update writes; every other value, 0 included,
        // selects SQL.
        if (tableData.getType() == 1) {
            this.procedureRadioButton.setSelected(true);
        } else {
            this.sqlRadioButton.setSelected(true);
        }
        this.getFilterPanel().populate(tableData);
        // No widget shows the data source name, so it is kept here for update to copy onto the
        // table data it builds.
        this.dataSourceName = tableData.getDataSourceName();
        sqlTextArea.setText(sql);
        previewTablePane.clearTable();
        sqlTextArea.requestFocus();
    }

    /**
     * Builds a new FZClientTableData that includes the authority-filter settings.
     */
    public Object update() {
        return update(true);
    }

    /**
     * Passing false skips the filter panel. doCheckAuthority and doRefreshAuthority use false, and
     * doCheckAuthority then applies the filter panel itself afterwards.
     */
    public Object update(boolean needUpdateAuthority) {
        ITableData FZTableData = new FZClientTableData();
        update(FZTableData, needUpdateAuthority);
        return FZTableData;

    }

    public void update(ITableData fzTableData) {
        update(fzTableData, true);
    }

    /**
     * The query is stored first so that the filter panel and operatorSqlParameter work on the
     * current text. Reading getQuery back into the editor then shows any change those calls made.
     */
    public void update(ITableData fzTableData, boolean needUpdateAuthority) {
        if (fzTableData == null) {
            return;
        }
        // ITableData 这个是FZTableData
        fzTableData.setQuery(sqlTextArea.getText());
        if (needUpdateAuthority) {
            this.getFilterPanel().update(fzTableData);
        }
        operatorSqlParameter(fzTableData);
        sqlTextArea.setText(fzTableData.getQuery());
        fzTableData.setDataSourceName(dataSourceName);
        // 1 为存储过程，0 为普通SQL
        if (this.procedureRadioButton.isSelected()) {
            fzTableData.setType(1);
        } else if (this.sqlRadioButton.isSelected()) {
            fzTableData.setType(0);
        }
    }

    /**
     * 判断sql参数。
     * 
     * @param FZTableData
     *            表数据
     */
    public void operatorSqlParameter(ITableData FZTableData) {
        // Null parameters return before setQuery, leaving the query as it was. A value counts as
        // quoted only when it both starts and ends with a single quote; each comma-separated piece
        // then loses a quote at either end where one is present, e.g. 'a','b' becomes a,b.
        String sql = FZTableData.getQuery();
        Parameter[] parameters = FZTableData.getParameters();
        if (parameters == null) {
            return;
        }
        for (int i = 0; i < parameters.length; i++) {
            Parameter parameter = parameters[i];
            String paramValue = StringEx.sNull(parameter.getValue());
            boolean startsWith = paramValue.startsWith(DYH);
            boolean endsWith = paramValue.endsWith(DYH);
            if (startsWith && endsWith) {
                String[] result = paramValue.split("\\,");
                paramValue = "";
                for (int j = 0; j < result.length; j++) {
                    if (result[j].startsWith(DYH)) {
                        result[j] = result[j].substring(1);
                    }
                    if (result[j].endsWith(DYH)) {
                        result[j] = result[j].substring(0, result[j].length() - 1);
                    }
                    if (j == result.length - 1) {
                        paramValue = paramValue + result[j];
                    } else {
                        paramValue = paramValue + result[j] + ",";
                    }
                }
            }
        }
        FZTableData.setQuery(sql);
    }

    /**
     * 弹出选择sql对话框。
     * 
     */
    private void popupSQLWizard() {
        // Both wizards look up the data source named 数据源. OK is taken as
        // confirmation, and only then are the editor text replaced and the preview cleared. The
        // procedure wizard starts from the current editor text; the select wizard does not.
        // Failures are only logged.
        try {
            if (procedureRadioButton.isSelected()) {
                ProcedureWizardDialog procedureWizardDialog = ProcedureWizardDialog.showWindow(SwingUtilities
                        .getWindowAncestor(this));
                Database database = FRContext.getFRContext().getDatasourceManager().getDatabase("数据源");

                procedureWizardDialog.populate(database, sqlTextArea.getText());
                procedureWizardDialog.setVisible(true);
                int returnValue = procedureWizardDialog.getReturnValue();
                if (returnValue == JOptionPane.OK_OPTION) {
                    sqlTextArea.setText(procedureWizardDialog.update());
                    clear();
                }
            } else {
                SelectWizardDialog selectWizardDialog = SelectWizardDialog.showWindow(SwingUtilities
                        .getWindowAncestor(this));
                selectWizardDialog.populate(FRContext.getFRContext().getDatasourceManager().getDatabase("数据源"));
                selectWizardDialog.setVisible(true);
                int returnValue = selectWizardDialog.getReturnValue();
                if (returnValue == JOptionPane.OK_OPTION) {
                    SelectSQL selectSQL = selectWizardDialog.update();
                    sqlTextArea.setText(selectSQL.createSQLString());
                    clear();
                }
            }
        } catch (Exception exp) {
            Log.logger.error("", exp);
        }
    }

    private void popedemSQLWizard() {
        try {
            String sql = this.sqlTextArea.getText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预览.
     */
    private void previewSQL() throws Exception {
        // Returns null, and nothing runs, when the query is empty or the authority check fails;
        // both cases have already shown a message.
        final ITableData dbTableData = createCanBeExecuteTableData();
        if (dbTableData == null) {
            return;
        }
        // The query and its error handling run inside the WaitThread action. The cancel callback
        // does nothing, so a started preview is not stopped.
        WaitThread.showWindow(BuildPanelTools.getWindowAncestor(this), "正在查询...", 500, 1,
                new ICancelAbleAction() {
            public void actionPerformed(IStepsValueAble progress) {
                try {
                    previewSQL(dbTableData);
                } catch (Exception e) {
                    Log.logger.error("", e);
                    // Reports the failure with the authority data and user and role last stored by
                    // createCanBeExecuteTableData. For authority type 0 those fields keep whatever
                    // an earlier run left, possibly null.
                    getErrorTip(keyValueBean, dbTableData.getQuery(), userIDTemp, roleIDTemp, userNameTemp,
                            roleNameTemp, e);
                }
            }

            public void cancel(Object event) {

            }
        }).start();
    }

    /**
     * Set only on the authority branch of createCanBeExecuteTableData, and read when a preview or
     * explain plan fails.
     */
    private KeyValueBean keyValueBean = null; // 权限查询出来的数据
    private static final String txt_line = "|";

    /**
     * 获取一个可以执行的FZClientTableData
     * 
     * @return
     */
    private ITableData createCanBeExecuteTableData() {
        // Uses update() with authority, so the filter-panel settings decide the authority type
        // read below.
        ITableData dbTableData = (ITableData) update();
        String sql = dbTableData.getNewQuery();
        if (StringEx.isEmpty(sql)) {
            MessageBox.showMessageDialog("请输入进行查询的sql语句.", this);
            return null;
        }
        Parameter[] parameters = dbTableData.getParameters();
        if (parameters != null && parameters.length > 0) {
            // 要输入参数
            ParameterInputDialog parameterInputDialog = ParameterInputDialog.showWindow(SwingUtilities
                    .getWindowAncestor(this), parameters);

            // Only OK stores the entered values. Cancelling does not stop the
            // preview, which runs with the values already set.
            if (parameterInputDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                parameterInputDialog.update();
            }
        }
        int type = dbTableData.getAuthorityType();
        if (type == 0) {
            // For type 0 the markers are only removed, and no user or role is looked up or
            // recorded.
            String query = AuthoritySqlBean.deleteAuthorityMaker(dbTableData.getQuery());
            dbTableData.setQuery(query); // 设置
            // getParameters is read again after setQuery. The entered values are copied onto this
            // array by parameter name, ignoring case. The first old parameter with a matching name
            // wins, and new parameters with no match keep their own value.
            Parameter[] newParameters = dbTableData.getParameters();
            if (newParameters != null && newParameters.length > 0) {
                for (int i = 0; i < newParameters.length; i++) {
                    Parameter newParameter = newParameters[i];

                    if (newParameter != null) {
                        for (int j = 0; j < parameters.length; j++) {
                            Parameter parameter = parameters[j];
                            if (parameter != null && parameter.getName().equalsIgnoreCase(newParameter.getName())) {
                                newParameter.setValue(parameter.getValue());
                                break;
                            }
                        }
                    }
                }
            }
            return dbTableData;
        }
        /**
         * 正常处理权限
         */
        String userId = ReportTools.getUserID();
        String roleId = ReportTools.getRoleID();
        String userName = ReportTools.getClientUserName(); // 用户名
        String roleName = ReportTools.getClientRoleName(); // 用户所在的角色名称
        AuthoritySqlBean sqlBean = new AuthoritySqlBean(dbTableData);
        keyValueBean = CommonOpFactory.getOP().getDataAuthoritySQL(userId, roleId, dbTableData);
        sqlBean.setAuthorityInfoBean(keyValueBean);
        String query = sqlBean.getNewQuery();
        dbTableData.setQuery(query); // 设置
        // 在做校验
        if (dbTableData instanceof ITableData) {
            ITableData castTableData = dbTableData;
            // 先做校验
            int auType = castTableData.getAuthorityType();
            // The authority type is read again after setQuery. A validation failure shows the
            // error and returns null before the user fields below are overwritten.
            if (auType != 0) { // 不需要权限控制的不需要校验了
                CheckAuthorityFilter check = new CheckAuthorityFilter();
                try {
                    check.checkValid(castTableData);
                } catch (ReportCheckValidException ex) {
                    MessageBox.showErrorMessge(ex, this);
                    return null;
                }
            }
        }
        // 记录本次使用的用户和角色信息
        userIDTemp = userId;
        roleIDTemp = roleId;
        userNameTemp = userName;
        roleNameTemp = roleName;
        return dbTableData;
    }

    /**
     * Returns the model, or null if the table data or its query is empty. Besides returning it,
     * the model is installed in this pane's own preview table, so a call from RuntimeInfoDialog
     * also refreshes the main preview.
     */
    private PreviewTableModel previewSQL(ITableData dbTableData) throws Exception {
        if (dbTableData == null) {
            return null;
        }
        try {
            String sql = dbTableData.getNewQuery();
            if (StringEx.isEmpty(sql)) {
                MessageBox.showMessageDialog("请输入进行查询的sql语句.", this);
                return null;
            }

            // Falls back to 100 rows only if the spinner value is not an Integer.
            int showResultSize = 100;
            Object obj = getEndSpinner().getValue();
            if (obj instanceof Integer) {
                showResultSize = ((Integer) obj).intValue();
            }
            PreviewTableModel previewTableModel = new PreviewTableModel(dbTableData, showResultSize);
            previewTablePane.setModel(previewTableModel);
            return previewTableModel;
        } catch (Exception exp) {
            // Model errors propagate to the caller unchanged, after the finally block has released
            // the table data.
            throw exp;
        } finally {
            try {
                // Release runs on success as well as on failure, once the model has been built;
                // any exception from release is swallowed so it cannot hide the result or the
                // original error.
                dbTableData.release();
            } catch (Exception exp2) {
            }
        }
    }

    /**
     * 不做校验，总是返回true
     * 
     * @param sql
     * @return
     */
    public boolean checkSqlForAdvancedQuery(String sql) {
        return true;
    }

    /**
     * 清空表格面板。
     * 
     */
    public void clear() {
        previewTablePane.clearTable();
    }

    /**
     * populate.
     * 
     * @param groupReport
     *            Report
     */
    public void populate(Report groupReport) {
    }

    /**
     * getPluginComponent
     * 
     * @return JComponent
     */
    public JComponent getPluginComponent() {
        return null;
    }

    /**
     * 获取权限面板
     * 
     * @return
     * @see
     */
    private JPanel getQxPanel() {
        return new JPanel(new BorderLayout());
    }

    /**
     * Alternative layout with a single preview area and no split pane or authority tab, built into
     * the north and centre panes that the superclass supplies. Unlike initComponents, it passes
     * the report type when deciding whether the procedure button joins the group.
     */
    protected void initComponentsBak() {
        super.initComponents();
        this.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("DS-Query")));// 查询
        this.setLayout(new BorderLayout());
        // north 面板
        JPanel northPane = this.createNorthPane();
        northPane.setLayout(new BorderLayout());
        // ----决定是wizard，sql，还是存储过程的
        JPanel typePane = new JPanel();
        northPane.add(typePane, BorderLayout.NORTH);
        typePane.setLayout(new BorderLayout());
        typePane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 24));
        typePane.add(new JLabel(DesignInter.getLocText("Datasource-Query_Type") + ":  "), BorderLayout.WEST); // 查询类型
        JPanel typeControPane = new JPanel();
        typePane.add(typeControPane, BorderLayout.CENTER);
        typeControPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.sqlRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-SQL_Query"), true); // SQL查询
        this.procedureRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-Stored_Procedure")); // 存储过程

        typeControPane.add(this.sqlRadioButton);

        // Without procedure support the button is still constructed, but it is not shown, so only
        // populate can select it.
        if (IS.isSupportProcedure()) {
            typeControPane.add(this.procedureRadioButton);
        }
        ButtonGroup typeBG = new ButtonGroup();
        typeBG.add(this.sqlRadioButton);
        if (IS.isSupportProcedure(getReportType())) {
            typeBG.add(this.procedureRadioButton);
        }
        JButton wizardButton = new JButton(DesignInter.getLocText("Wizard")); // 向导
        typePane.add(wizardButton, BorderLayout.EAST);
        wizardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                popupSQLWizard();
            }
        });
        northPane.add(this.createSQLPane(), BorderLayout.CENTER);
        JPanel centerPane = this.createCenterPane();
        centerPane.setLayout(new BorderLayout());
        JPanel previewPane = new JPanel();
        centerPane.add(previewPane, BorderLayout.CENTER);
        previewPane.setLayout(new BorderLayout(0, 2));
        previewPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Preview")));// 预览
        this.previewTablePane = new PreviewTablePane();
        // 显示预览出来的表
        previewPane.add(previewTablePane, BorderLayout.CENTER);
        JPanel previewControlPane = new JPanel();
        // 面板，有预览按钮和spinner
        previewPane.add(previewControlPane, BorderLayout.NORTH);
        previewControlPane.setLayout(new BorderLayout());
        previewControlPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
        JPanel previewParameterPane = new JPanel();
        previewControlPane.add(previewParameterPane, BorderLayout.CENTER);
        previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        previewParameterPane.add(new JLabel(DesignInter.getLocText("Datasource-Maximum_Number_of_Preview_Rows") + ":"));// 最多预览行记录
        previewParameterPane.add(this.getEndSpinner());
        JButton previewButton = getPreviewButton();
        previewControlPane.add(previewButton, BorderLayout.EAST);
    }

    private JSplitPane spLeft = null;

    /**
     * Called by the constructor. The top half of a vertical split holds the query-type row and the
     * SQL editor. The bottom half holds tabs for preview and for authority filtering.
     */
    protected void initComponents() {
        super.initComponents();
        this.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("DS-Query")));// 查询
        this.setLayout(new BorderLayout());
        spLeft = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        this.add(spLeft, BorderLayout.CENTER);
        spLeft.setOneTouchExpandable(true);
        // Initial divider at 470 pixels from the top; main later moves it to the middle once the
        // frame is visible.
        double location = 470;
        spLeft.setDividerLocation((int) location);
        spLeft.setDividerSize(10);
        /**
         * JSplitPane 中的 sqlPane 和preViewPane
         */
        JPanel northPane = new JPanel();
        spLeft.setLeftComponent(northPane);
        northPane.setLayout(new BorderLayout());
        /**
         * ----决定是wizard，sql，还是存储过程的
         * 
         */
        JPanel typePane = new JPanel();
        northPane.add(typePane, BorderLayout.NORTH);
        typePane.setLayout(new BorderLayout());
        typePane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 24));
        typePane.add(new JLabel(DesignInter.getLocText("Datasource-Query_Type") + ":  "), BorderLayout.WEST); // 查询类型
        JPanel typeControPane = new JPanel();
        typePane.add(typeControPane, BorderLayout.CENTER);
        typeControPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.sqlRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-SQL_Query"), true); // SQL查询
        this.procedureRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-Stored_Procedure")); // 存储过程

        typeControPane.add(this.sqlRadioButton);

        if (IS.isSupportProcedure()) {
            typeControPane.add(this.procedureRadioButton);
        }
        ButtonGroup typeBG = new ButtonGroup();
        typeBG.add(this.sqlRadioButton);
        // The procedure button is grouped with the SQL button only when it is also shown, so the
        // two are mutually exclusive only in that case.
        if (IS.isSupportProcedure()) {
            typeBG.add(this.procedureRadioButton);
        }
        JButton wizardButton = new JButton(DesignInter.getLocText("Wizard")); // 向导
        typePane.add(wizardButton, BorderLayout.EAST);
        wizardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                popupSQLWizard();
            }
        });
        northPane.add(this.createSQLPane(), BorderLayout.CENTER);
        // Tab order: preview first (index 0), authority filter second (index 1).
        this.tabbedPane = new JTabbedPane();
        this.tabbedPane.setTabPlacement(JTabbedPane.TOP);
        this.tabbedPane.addTab("预览", getPreviewPane());
        this.tabbedPane.addTab("权限过滤", getAuthorityPane());
        this.spLeft.setRightComponent(this.tabbedPane);
        if (sqlTextArea != null) {
            sqlTextArea.requestFocus();
        }
    }

    /**
     * 预览和权限过滤的选项卡面板
     * 
     */
    private JTabbedPane tabbedPane = null;

    /**
     * Replaces previewTablePane with a new one each call. The control strip holds the row spinner,
     * the double-click hint, and the explain-plan and preview buttons on the right.
     */
    private JPanel getPreviewPane() {
        JPanel previewPane = new JPanel();
        previewPane.setLayout(new BorderLayout(0, 2));
        this.previewTablePane = new PreviewTablePane();
        // 显示预览出来的表
        previewPane.add(previewTablePane, BorderLayout.CENTER);
        JPanel previewControlPane = new JPanel();
        // 面板，有预览按钮和spinner
        previewPane.add(previewControlPane, BorderLayout.NORTH);
        previewControlPane.setLayout(new BorderLayout());
        previewControlPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
        JPanel previewParameterPane = new JPanel();
        previewControlPane.add(previewParameterPane, BorderLayout.CENTER);
        previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        previewParameterPane.add(new JLabel(DesignInter.getLocText("Datasource-Maximum_Number_of_Preview_Rows") + ":"));// 最多预览行记录
        // The same listener goes on the strip and on the hint label, because Swing delivers a
        // click on the label to the label's own listeners rather than to the strip's.
        previewControlPane.addMouseListener(mouseListenerShowSql);
        previewParameterPane.add(getEndSpinner());
        JLabel label = new JLabel(TXT_SHOW_SQL);
        label.addMouseListener(mouseListenerShowSql);
        previewParameterPane.add(label);
        JComponent buttonLine = GUICoreUtils.createFlowPane(new JComponent[] { createSQLExplainPlanButton(),
                getPreviewButton() }, FlowLayout.RIGHT);
        previewControlPane.add(buttonLine, BorderLayout.EAST);
        return previewPane;
    }

    /**
     * Created lazily by getFilterPanel with this pane as owner. populate, update and the authority
     * tab all share this one instance.
     */
    private AuthorityFilterPanel filterPanel = null;

    /**
     * 权限过滤面板
     * 
     * @return
     * @see
     */
    private JPanel getAuthorityPane() {
        // The first call to getFilterPanel happens here during initComponents, so the panel exists
        // before any populate.
        JPanel authorityPane = new JPanel(new BorderLayout());
        authorityPane.add(this.getFilterPanel().getPluginComponent(), BorderLayout.CENTER);
        return authorityPane;
    }

    /**
     * The user and role behind the last authority SQL. They are set by createCanBeExecuteTableData
     * and by doCheckAuthority's worker, cleared when that worker fails, and read by
     * parseRuntimeSqlBean and the error reports.
     */
    private String userIDTemp = null;
    private String userNameTemp = null;
    private String roleIDTemp = null;
    private String roleNameTemp = null;

    /**
     * _报表获取运行时sql
     */
    @Override
    public void doCheckAuthority() {
        ITableData tempTableData = (ITableData) update(false);
        // The filter settings are applied after update(false) has already processed parameters and
        // set the type.
        getFilterPanel().update(tempTableData);
        String userID = null;
        String roleID = null;
        String userName = null;
        String roleName = null;
        KeyValueBean valueBean = null;
        String query = null;
        int type = tempTableData.getAuthorityType();
        // With type 0 the user and role stay null, so the worker later sets all four temp fields
        // to null.
        if (type == 0) {
            query = AuthoritySqlBean.deleteAuthorityMaker(tempTableData.getQuery());
            tempTableData.setQuery(query); // 设置
        } else {
            UserRoleSelectedDialog useRoleDialog = UserRoleSelectedDialog.showWindow(SwingUtilities
                    .getWindowAncestor(this));
            // The dialog starts with the current user selected.
            useRoleDialog.setCurrentUserSelected();
            useRoleDialog.show();
            // Anything but OK ends the check with no message.
            if (useRoleDialog.getReturnValue() != JOptionPane.OK_OPTION) {
                return;
            }
            userID = useRoleDialog.getUserID();
            roleID = useRoleDialog.getRoleID();
            userName = useRoleDialog.getUserName();
            roleName = useRoleDialog.getRoleName();
            AuthoritySqlBean sqlBean = new AuthoritySqlBean(tempTableData);
            valueBean = CommonOpFactory.getOP().getDataAuthoritySQL(userID, roleID, tempTableData);
            sqlBean.setAuthorityInfoBean(valueBean);
            query = sqlBean.getNewQuery();
            tempTableData.setQuery(query); // 设置
            // 在做校验
            if (tempTableData instanceof ITableData) {
                ITableData castTableData = tempTableData;
                // 先做校验
                int auType = castTableData.getAuthorityType();
                if (auType != 0) { // 不需要权限控制的不需要校验了
                    CheckAuthorityFilter check = new CheckAuthorityFilter();
                    try {
                        check.checkValid(castTableData);
                    } catch (ReportCheckValidException ex) {
                        MessageBox.showErrorMessge(ex, this);
                        return;
                    }
                }
            }
        }
        // The values are copied into final locals because the anonymous action below captures
        // them, and the originals were reassigned above.
        final ITableData finalTableData = tempTableData;
        final String finalUserID = userID;
        final String finalRoleID = roleID;
        final String finalUserName = userName;
        final String finalRoleName = roleName;
        final KeyValueBean keyValueBean = valueBean;
        final String finalQuery = query;
        WaitThread.showWindow(BuildPanelTools.getWindowAncestor(this), "正在查询...", 500, 1,
                new ICancelAbleAction() {
            public void actionPerformed(IStepsValueAble progress) {
                try {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // 直接显示校验出来的SQL
                    userIDTemp = finalUserID;
                    roleIDTemp = finalRoleID;
                    userNameTemp = finalUserName;
                    roleNameTemp = finalRoleName;

                    JDialog dialog = getInfoDialog(finalTableData, keyValueBean);
                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    getErrorTip(keyValueBean, finalQuery, finalUserID, finalRoleID, finalUserName, finalRoleName, ex);
                    // Cleared after a failure so a later runtime-SQL view does not report this
                    // failed check's user.
                    userIDTemp = null;
                    roleIDTemp = null;
                    userNameTemp = null;
                    roleNameTemp = null;
                } finally {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

            public void cancel(Object event) {

            }
        }).start();
    }

    /**
     * 获取对话框
     * 
     * @return
     * @throws Exception
     * @see
     */

    private RuntimeInfoDialog getInfoDialog(ITableData tableData, KeyValueBean keyValueBean) throws Exception {
        // The parent is chosen by the kind of window ancestor: a Frame or a Dialog is used
        // directly, anything else falls back to the main frame.
        RuntimeInfoDialog dialog = null;
        Window window = BuildPanelTools.getWindowAncestor(this);
        if (window instanceof Frame) {
            dialog = new RuntimeInfoDialog(this, (Frame) window);
        } else if (window instanceof Dialog) {
            dialog = new RuntimeInfoDialog(this, (Dialog) window);
        } else {
            dialog = new RuntimeInfoDialog(this, MessageBox.getMainFrame());
        }
        try {
            // Must come before populate: populate passes this bean to parseRuntimeSqlBean, which
            // fetches authority data again when it is null.
            dialog.setKeyValueBean(keyValueBean);
            dialog.populate(tableData);
            return dialog;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Modal 500x400 dialog. The top of its split shows the runtime SQL tabs, the bottom shows the
     * query's preview rows. It calls back into its owner for both.
     */
    private static class RuntimeInfoDialog extends BaseDialog {
        private static final long serialVersionUID = -1407029586505019286L;
        private JSplitPane panel; // 显示运行时SQL信息和预览结果
        private KeyValueBean keyValueBean; // 权限查询出的需要显示到页面上来的值
        private final DBTableDataPane owner;

        protected RuntimeInfoDialog(DBTableDataPane owner, Frame parent) {
            super(parent);
            this.owner = owner;
            panel = null;
            keyValueBean = null;
            this.initComponents();
        }

        protected RuntimeInfoDialog(DBTableDataPane owner, Dialog parent) {
            super(parent);
            this.owner = owner;
            panel = null;
            keyValueBean = null;
            this.initComponents();
        }

        protected void initComponents() {
            super.initComponents();
            panel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            panel.setOneTouchExpandable(true);
            JPanel contentPane = (JPanel) getContentPane();
            contentPane.add(panel, BorderLayout.CENTER);
            contentPane.add(super.createControlButtonPane(), BorderLayout.SOUTH);
            setModal(true);
            setSize(500, 400);
            setTitle("验证通过");
            BuildPanelTools.center(this);
        }

        /**
         * Null table data is rejected with IllegalArgumentException. Building the runtime SQL may
         * prompt for parameter values, and the preview step releases the table data.
         */
        public void populate(ITableData tableData) throws Exception {
            if (tableData == null) {
                throw new IllegalArgumentException("参数不允许为空");
            }
            try {
                RuntimeMuiltSQLBean runtimeInfo = owner.parseRuntimeSqlBean(tableData, keyValueBean);
                DisplaySQLDialog errorDialog = DisplaySQLDialog.showWindow(BuildPanelTools.getWindowAncestor(owner));
                errorDialog.populate(runtimeInfo);
                // Added without constraints, the first component fills the top of the split and
                // the second, added below, fills the bottom.
                panel.add(errorDialog.getTabbedPane());
                JPanel panelTemp = new JPanel(new BorderLayout());
                PreviewTablePane previewTablePane = new PreviewTablePane();
                PreviewTableModel model = owner.previewSQL(tableData);
                previewTablePane.setModel(model);
                panelTemp.add(previewTablePane, BorderLayout.CENTER);
                panelTemp.setBorder(new TitledBorder("预览结果"));
                panel.add(panelTemp);
                // Puts 180 pixels of SQL tabs above the preview results.
                panel.setDividerLocation(180);
            } catch (Exception ee) {
                throw ee;
            }

        }

        /**
         * 设置权限查询出来的数据
         * 
         * @param keyValueBean
         * @see
         */
        public void setKeyValueBean(KeyValueBean keyValueBean) {
            this.keyValueBean = keyValueBean;
        }

    }

    @Override
    public ITableData doRefreshAuthority() {
        ITableData dbTableData = (ITableData) update(false);
        AuthoritySqlBean sqlBean = new AuthoritySqlBean(dbTableData);
        dbTableData.setAuthorityAbleArray(sqlBean.getAuthorityAbleArray());
        return dbTableData;
    }

    /**
     * 错误提示信息
     * 
     * @param keyValueBean
     * @param query
     * @param finalUserID
     * @param finalRoleID
     * @param finalUserName
     * @param finalRoleName
     * @param ex
     * @see
     */
    private void getErrorTip(KeyValueBean keyValueBean, String query, String finalUserID, String finalRoleID,
            String finalUserName, String finalRoleName, Exception ex) {
        RuntimeMuiltSQLBean errorInfoBean = new RuntimeMuiltSQLBean();
        errorInfoBean.addSQL(new KeyValuePair("错误信息", StringEx.converExceptionText(ex)));
        errorInfoBean.addSQL(new KeyValuePair("运行的SQL", query));
        errorInfoBean.addSQL(new KeyValuePair("选中用户的信息", "用户ID:" + finalUserID
                + "\n用户名:" + finalUserName + "\n角色ID:" + finalRoleID + "\n角色名:" +
                        finalRoleName));
        if (keyValueBean != null) {
            String[] pairTmp = keyValueBean.getKeyIndex();
            if (pairTmp != null && pairTmp.length > 0) {
                int length = pairTmp.length;
                for (int i = 0; i < length; i++) {
                    errorInfoBean.addSQL(new KeyValuePair("权限标识" + pairTmp[i], keyValueBean.getStringValue(pairTmp[i])));
                }
            }
        }
        DisplaySQLDialog errorDialog = DisplaySQLDialog.showWindow(BuildPanelTools.getWindowAncestor(this));
        errorDialog.populate(errorInfoBean);
        errorDialog.setTitle("错误信息对话框");
        errorDialog.show();
    }

    /**
     * 鼠标监听器，负责出现 显示运行sql提示的对话框
     */
    private MouseListener mouseListenerShowSql = new MouseListener() {

        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() >= 2) {
                DBTableDataPane.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    showDialog();
                } catch (Exception ex) {
                    MessageBox.showErrorMessge(ex);
                } finally {
                    DBTableDataPane.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }

        // Uses update() with authority and passes no authority bean, so parseRuntimeSqlBean
        // fetches authority data afresh for the user and role in the temp fields. The dialog is
        // shown only when the query is not empty.
        public void showDialog() throws Exception {
            DisplaySQLDialog dialog = DisplaySQLDialog.showWindow(DBTableDataPane.this);
            RuntimeMuiltSQLBean runTimeSql = null;
            runTimeSql = parseRuntimeSqlBean((ITableData) update(), null);

            if (runTimeSql != null) {
                dialog.populate(runTimeSql);
                dialog.show();
            }
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }
    };

    /**
     * 调试模式下记录传入的标志
     * 
     * @param aFlag
     * @see
     */
    public void setShowAuthorityFilter(boolean aFlag) {
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(aFlag);
            Log.logger.debug(txt1.toString());
        }
    }

    /**
     * 在运行时才知道用户
     * 
     * @param tableData
     * @return
     * @throws Exception
     * @see
     */
    protected RuntimeMuiltSQLBean parseRuntimeSqlBean(ITableData tableData, KeyValueBean keyValueBean)
    throws Exception {
        if (tableData == null) {
            return null;
        }
        String defineQuery = tableData.getQuery();
        if (StringEx.isEmpty(defineQuery)) {
            return null;
        }
        defineQuery = this.sqlTextArea.getText();

        Parameter[] parameters = tableData.getParameters();
        if (parameters != null && parameters.length > 0) {
            // 要输入参数
            ParameterInputDialog parameterInputDialog = ParameterInputDialog.showWindow(BuildPanelTools
                    .getWindowAncestor(this), parameters);

            if (parameterInputDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                parameterInputDialog.update();
            }
        }
        String newQuery = tableData.getNewQuery();
        RuntimeMuiltSQLBean runtimeSqlBean = new RuntimeMuiltSQLBean();
        runtimeSqlBean.addSQL(new KeyValuePair("报表中定义的SQL", defineQuery));
        int type = tableData.getAuthorityType();
        if (type != 0) {
            String userid = userIDTemp;
            String roleid = roleIDTemp;
            AuthoritySqlBean bean = new AuthoritySqlBean(tableData);
            if (keyValueBean == null) {
                // Fetched with the temp user and role; when no check has run yet these are null
                // and are passed as they stand.
                keyValueBean = CommonOpFactory.getOP().getDataAuthoritySQL(userid, roleid, tableData);
            }
            bean.setAuthorityInfoBean(keyValueBean);
            String qxsql = bean.getNewQuery();
            runtimeSqlBean.addSQL(new KeyValuePair("实际执行的SQL", qxsql));
            runtimeSqlBean.addSQL(new KeyValuePair("选中用户的信息", "用户ID:" + userIDTemp
                    + "\n用户名:" + userNameTemp + "\n角色ID:" + roleIDTemp + "\n角色名:" +
                            roleNameTemp));
            if (keyValueBean != null) {
                String[] pairTmp = keyValueBean.getKeyIndex();
                if (pairTmp != null && pairTmp.length > 0) {
                    int length = pairTmp.length;
                    // With authority type 1 and exactly one key, the value is shown as a single
                    // entry under its own label instead of the per-key labels.
                    if (type == 1 && length == 1) {
                        runtimeSqlBean.addSQL(new KeyValuePair("整体过滤的权限sql", keyValueBean.getStringValue(pairTmp[0])));
                    } else {
                        for (int i = 0; i < length; i++) {
                            runtimeSqlBean.addSQL(new KeyValuePair("权限标识" + pairTmp[i], keyValueBean.getStringValue(pairTmp[i])));
                        }
                    }
                }
            }
        } else {
            runtimeSqlBean.addSQL(new KeyValuePair("实际执行的SQL", AuthoritySqlBean.deleteAuthorityMaker(newQuery)));
        }
        return runtimeSqlBean;
    }

    /**
     * True only when the report type equals "GROUP_REPORT_BOTH", ignoring case; the empty default
     * gives false.
     */
    public boolean isNeedAdvancedQuery() {
        boolean isNeedAdvancedQuery = false;
        // 如果是普通报表，业务报表，或者过滤报表，不需要高级设置选项卡
        if ("GROUP_REPORT_BOTH".equalsIgnoreCase(getReportType())) {
            isNeedAdvancedQuery = true;
        }
        return isNeedAdvancedQuery;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    protected AuthorityFilterPanel getFilterPanel() {
        if (filterPanel == null) {
            filterPanel = new AuthorityFilterPanel(this);
        }
        return filterPanel;
    }

    private JButton createSQLExplainPlanButton() {
        // The SQL is rebuilt through createCanBeExecuteTableData each time the explain-plan dialog
        // asks for it. That can show the same parameter and validation dialogs as a preview, and
        // yields an empty string when preparation fails.
        IGetSQLAble able = new IGetSQLAble() {
            public String getNewQuery() {
                ITableData dbTableData = createCanBeExecuteTableData();
                if (dbTableData == null) {
                    return "";
                }
                return dbTableData.getNewQuery();
            }
        };
        return SQLExplainPlanDialog.createSQLExplainPlanButton(this, able);
    }

    /**
     * Prepares the query the same way as a preview. A failure while showing the plan is logged and
     * reported with the stored authority data and user fields.
     */
    private void doExplainPlan() throws Exception {
        ITableData dbTableData = createCanBeExecuteTableData();
        if (dbTableData == null) {
            return;
        }
        try {
            showExplainPlanDialog(dbTableData);
        } catch (Exception e) {
            Log.logger.error("", e);
            getErrorTip(keyValueBean, dbTableData.getQuery(), userIDTemp, roleIDTemp, userNameTemp, roleNameTemp, e);
        }
    }

    /**
     * Null is ignored. The dialog receives the query from getNewQuery, so for type 0 it is the
     * query with authority markers removed.
     */
    private void showExplainPlanDialog(ITableData dbTableData) {
        if (dbTableData == null) {
            return;
        }
        Window window = BuildPanelTools.getWindowAncestor(this);
        SQLExplainPlanDialog dialog = SQLExplainPlanDialog.showWindow(window);
        dialog.populate(dbTableData.getNewQuery());
        dialog.setSelectedCompoent();
        dialog.show();
    }
}
