/*
 * A Swing pane that edits the query of a report data source, either SQL or a stored procedure,
 * previews its rows and tests it against data-authority filtering. populate copies an ITableData
 * into the editor, and update builds a new FZClientTableData from the editor, the radio buttons
 * and the authority filter panel. Preview, explain plan and the authority check all prepare a
 * table data the same way: prompt for parameters, rewrite the query with authority info for a user
 * and role, validate it, then do the slow work inside a WaitThread. The user/role "Temp" fields
 * and keyValueBean carry the identity and authority info chosen on those paths to the diagnostic
 * dialogs built by parseRuntimeSqlBean and getErrorTip. The components are built by initComponents
 * from the constructor, and every populate and update path reads them.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.FormulaLogoTip;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.PreviewTableModel;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.UpdatePane;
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
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.RuntimeMuiltSQLBean;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;

/**
 * populate, update and clear move table data into and out of the editor, and doCheckAuthority and
 * doRefreshAuthority serve authority filtering; all of them work on components created during
 * construction.
 */
public  class FunctionManagerDataSourcePane extends UpdatePane
    
    implements IDataSourceDetail,IAuthoritySettingAble {
    
    /**
     * Label text shown to the right of the row spinner; the leading spaces push it away from the
     * spinner. It says a double-click shows the SQL with parameters filled in, which
     * mouseListenerShowSql provides on this label and on the preview control strip.
     */
    private static final String TXT_SHOW_SQL = "           双击查看填充参数后SQL.";
    /**
     * A single quote, used by operatorSqlParameter to find parameter values wrapped in quotes.
     */
    private static final String DYH = "'";

    private static final long serialVersionUID = 
        7716330712246664942L;

    /**
     * SQL索引按钮
     */
    private JRadioButton sqlRadioButton;

    /**
     * 存储过程索引按钮
     */
    private JRadioButton procedureRadioButton;

    /**
     * 编辑SQL的文本区域.
     */
    private HighlightTextPane sqlTextArea;

    /**
     * 预览的表格.
     */
    private PreviewTablePane previewTablePane;

    public void paint(Graphics g){
        super.paint(g);
    }
    /**
     * Standalone harness: reads a report by a fixed ID, populates the pane from its table data and
     * shows it in a 500x546 frame. The proportional divider location is set only after setVisible,
     * because JSplitPane ignores a proportional location until the split pane is realized on
     * screen.
     */
    public static void main(String[] args) throws Exception {
		FunctionManagerDataSourcePane applet =
			new FunctionManagerDataSourcePane(); // 实例化应用程序
		JFrame frame = new JFrame() { // 实例化框架
	private static final long serialVersionUID = -5789803255816054121L;

	protected void processWindowEvent(WindowEvent e) {
				// 重载窗体事件处理方法
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0); // 在窗体关闭时退出
				}
			}

			public synchronized void setTitle(String title) { // 重载setTitle方法
				super.setTitle(title); // 调用父类的setTitle方法
				// enableEvents lets processWindowEvent receive WINDOW_CLOSING. Because setTitle is
				// called right after the frame is built, closing the frame exits the JVM.
				enableEvents(AWTEvent.WINDOW_EVENT_MASK); // 如果要关闭应用程序必须在这调用此语句
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet, BorderLayout.NORTH); // 在北部加载面板
		frame.setSize(500, 546); // 设置窗体大小
			
		Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centring example: on a 1920x1080 screen the frame goes to x=(1920-500)/2=710 and
		// y=(1080-546)/2=267.
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2); // 设置窗体在荧幕中心显示
	    GroupReport rp = (GroupReport) ReportTools.readReportByID("B00015");
	    applet.populate(rp.getTableData());
		frame.setVisible(true);
		
		double proportionalLocation = 0.5; //左面板的显示比例	
		applet.spLeft.setDividerLocation(proportionalLocation);
	}

    private JSpinner endSpinner = null;
    /**
     * Copied in by populate(ITableData) and written into every table data built by update, so the
     * data source name survives an edit round trip. It is public, so callers can also set it
     * directly.
     */
    public String dataSourceName = null;
    /**
     * Read by the formula tip in the SQL pane and by isNeedAdvancedQuery; the no-argument
     * constructor sets it to an empty string.
     */
    private String reportType;


    /**
     * 创建数据源面板.
     *
     */
    public FunctionManagerDataSourcePane() {
        // An empty report type makes isNeedAdvancedQuery return false.
        this("");

    }

    /**
     * 创建数据源面板.
     *
     */
    public FunctionManagerDataSourcePane(String reportType) {

        super();
        // Assigned before initComponents so that anything built there that calls getReportType,
        // such as the formula tip, sees the value.
        this.reportType = reportType;
        initComponents();
    }

    /**
     * 返回结束Spinner
     *
     * @return JSpinner
     */
    private JSpinner getEndSpinner() {

        // Created once on first call. Every caller that adds the spinner to a panel gets this same
        // instance.
        if (endSpinner == null) {
            // The model allows 1 to 2000 in steps of 1. Its starting value of 1 is replaced below
            // by the designer setting.
            SpinnerNumberModel endSpinnerNumberModel =
                new SpinnerNumberModel(1, 1, 2000, 1);
            endSpinner = new JSpinner(endSpinnerNumberModel);

            JFormattedTextField endTextField =
                ((JSpinner.DefaultEditor) endSpinner.getEditor()).
					getTextField();

            endTextField.setColumns(4);
            endTextField.setHorizontalAlignment(SwingConstants.CENTER);

            final DesignerEnvManager designerEnvManager =
                DesignerEnvManager.getEnvManager();

            // The stored value is loaded before the listener is attached, so loading does not
            // write back. After that, each change is saved as the designer-wide preview row limit,
            // and previewSQL reads the spinner as the number of rows to fetch.
            endSpinner.setValue(
                new Integer(designerEnvManager.getMaxNumberOrPreviewRow()));

            // End row
            endSpinner.addChangeListener(new ChangeListener() {
                    public void stateChanged(ChangeEvent e) {
                        Object val = endSpinner.getValue();

                        if (val instanceof Integer) {
                            designerEnvManager.setMaxNumberOrPreviewRow(
                                ((Integer) val).intValue());
                        }
                    }
                });
        }

        return endSpinner;
    }

    /**
     * 预览按钮
     *
     * @return JButton
     */
    private JButton getPreviewButton() {

        // A new button is created on every call, each with its own listener.
        JButton previewButton = new JButton(DesignInter.getLocText("Preview"));
        previewButton.setMnemonic('P');
        previewButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {

                    try {
                        // The wait cursor covers setup, which may show parameter and message
                        // dialogs. The finally block restores the normal cursor even when
                        // previewSQL throws, and the exception is shown in an error box rather
                        // than propagating into the event thread.
                        setCursor(Cursor.getPredefinedCursor(
								Cursor.WAIT_CURSOR));
                        previewSQL();
                    } catch (Exception ex) {
                         MessageBox.showErrorMessge(ex,
							FunctionManagerDataSourcePane.this);
                    }finally{
                        setCursor(Cursor.getPredefinedCursor(
								Cursor.DEFAULT_CURSOR));
                    }
                }
            });

        return previewButton;
    }

    /**
     * 创建SQL界面板.
     *
     * @return JPanel
     */
    private JPanel createSQLPane() {

        //新建一个jpane,用来存放sqltextarea和提示
        JPanel sqlPane = new JPanel();
        sqlPane.setLayout(LayoutFactory.createBorderLayout());
        sqlPane.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

        //sqltextarea所放的centerpanel
        JPanel centerPane = new JPanel();
        sqlPane.add(centerPane, BorderLayout.CENTER);  
        centerPane.setLayout(LayoutFactory.createBorderLayout());
        
        sqlTextArea = new HighlightTextPane();
        sqlPane.add(
            new JLabel(Inter.getLocText("SQL") +
                    ":"), BorderLayout.WEST);
        JScrollPane  scrollPane = new JScrollPane(sqlTextArea);
        centerPane.add(scrollPane, BorderLayout.CENTER);
        scrollPane.setPreferredSize(new Dimension(400, 180));

        //增加提示
        FormulaLogoTip tip = new FormulaLogoTip(sqlTextArea,
                new IGetReportAttrAble() {
                    public Report getNowReport() {
                        return null;
                    }
                    public String getReportId() {
                        return null;
                    }

                    public String getReportType() {
                        return FunctionManagerDataSourcePane.this.getReportType();
                    }
                });
        tip.initComponents();
        sqlPane.add(tip.getPluginComponent(), BorderLayout.SOUTH);

        return sqlPane;
    }

    /**
     * A table data that is not an ITableData only clears the editor and preview. The radio buttons
     * and dataSourceName are left as they were.
     */
    public void populate(TableData tableData) {

        if (tableData instanceof ITableData) {

            ITableData fz_table = (ITableData) tableData;
            populate(fz_table);

        } else {

            String sql = "";

            sqlTextArea.setText(sql);

            previewTablePane.clearTable();
            sqlTextArea.requestFocus();
        }
    }

    /**
     * A null argument is ignored and the editor keeps its content. Type 1 selects the
     * stored-procedure radio and any other type selects SQL. The preview is cleared because its
     * rows came from the previous query.
     */
    public void populate(ITableData tableData) {
        if (tableData == null) {
            return;
        }
        boolean isAuthorityFilter = false;
        String sql = "";
        sql = tableData.getQuery();
        int authorityType = tableData.getAuthorityType();
        isAuthorityFilter = authorityType != 0;
        if (tableData.getType() == 1) {
            procedureRadioButton.setSelected(true);
        } else {
            sqlRadioButton.setSelected(true);
        }

        dataSourceName = tableData.getDataSourceName();
        sqlTextArea.setText(sql);

        previewTablePane.clearTable();
        sqlTextArea.requestFocus();
    }

    /**
     * Returns a new FZClientTableData that includes the authority settings from the filter panel.
     */
    public Object update() {
        return update(true);
    }

    public Object update(boolean needUpdateAuthority) {
        ITableData fzTableData = new FZClientTableData();

        update(fzTableData, needUpdateAuthority);

        return fzTableData;
    }

    public void update(ITableData fzTableData) {
        update(fzTableData, true);
    }

    /**
     * Order: the query is taken from the editor, the authority filter settings are optionally
     * applied, parameter quotes are handled, and then the editor is reloaded from the resulting
     * query so it shows exactly what was stored. A null target is ignored. If neither radio button
     * is selected, setType is not called.
     */
    public void update(ITableData fzTableData, boolean needUpdateAuthority) {
        if (fzTableData == null) {
            return;
        }
        fzTableData.setQuery(sqlTextArea.getText());
        if (needUpdateAuthority) {
            getFilterPanel().update(fzTableData);
        }
        operatorSqlParameter(fzTableData);
        sqlTextArea.setText(fzTableData.getQuery());
        fzTableData.setDataSourceName(dataSourceName);
        if (procedureRadioButton.isSelected()) {
            fzTableData.setType(1);
        } else if (sqlRadioButton.isSelected()) {
            fzTableData.setType(0);
        }
    }
    /**
     * <p>
     * <b>描述：</b>处理sql中参数值两端的单引号
     */
    public void operatorSqlParameter(ITableData fZTableData) {
        String sql = fZTableData.getQuery();
        Parameter[] parameters = fZTableData.getParameters();
        // With no parameters the method returns before setQuery.
        if (parameters == null) return;
        String[] result;
        for (int i = 0; i < parameters.length; i++) {
            Parameter parameter = parameters[i];
            String paramValue = StringEx.sNull(parameter.getValue());
            boolean startsWith = paramValue.startsWith(DYH);
            boolean endsWith = paramValue.endsWith(DYH);
            if (startsWith && endsWith){
                result = paramValue.split("\\,");
                paramValue = "";
                for (int j = 0; j < result.length; j++) {
                    if (result[j].startsWith(DYH))
                        result[j] = result[j].substring(1);
                    if (result[j].endsWith(DYH))
                        result[j] = result[j].substring(0,result[j].length() - 1);
                    if (j == result.length - 1) 
                        paramValue = paramValue + result[j];
                    else
                        paramValue = paramValue + result[j]+ ",";
                }
            }
        }
        fZTableData.setQuery(sql);
    }

    /**
     * 弹出向导.
     *
     */
    private void popupSQLWizard() {
        // Both wizards are opened with the database named "数据源" from the FR datasource manager.
        // The procedure wizard also receives the current editor text. Any exception here is only
        // logged.
        try {
            if (procedureRadioButton.isSelected()) {
                ProcedureWizardDialog procedureWizardDialog =
                    ProcedureWizardDialog.showWindow(SwingUtilities
                            .getWindowAncestor(FunctionManagerDataSourcePane.this));

                Database database =
                        FRContext.getFRContext().getDatasourceManager().
							getDatabase("数据源");
                procedureWizardDialog.populate(database, sqlTextArea.getText());
                procedureWizardDialog.setVisible(true);
                int returnValue = procedureWizardDialog.getReturnValue();

                // OK means the wizard was confirmed. The old preview is cleared because it no
                // longer matches the new SQL.
                if (returnValue == JOptionPane.OK_OPTION) {
                    sqlTextArea.setText(procedureWizardDialog.update());
                    clear();
                }
            } else {
                // The select wizard starts from the database alone and does not get the current
                // SQL. On OK, the editor text is replaced with the SQL the wizard generates.
                SelectWizardDialog selectWizardDialog =
                    SelectWizardDialog.showWindow(SwingUtilities
                            .getWindowAncestor(FunctionManagerDataSourcePane.this));
                selectWizardDialog.populate(
                        FRContext.getFRContext().getDatasourceManager()
                                 .getDatabase("数据源"));

                selectWizardDialog.setVisible(true);
                int returnValue = selectWizardDialog.getReturnValue();

                if (returnValue == JOptionPane.OK_OPTION) {
                    SelectSQL selectSQL = selectWizardDialog
							.update();

                    sqlTextArea.setText(selectSQL.createSQLString());
                    clear();
                }
            }
        } catch (Exception exp) {
            Log.logger.error("", exp);
        }
    }

    /**
     * 预览立刻点击预览.
     *
     * @throws Exception 产生的异常.
     */
    private void previewSQL() throws Exception {
        // The table data is built and validated on the calling thread because that step shows
        // dialogs. Only the query itself runs inside the WaitThread. A null result means the user
        // has already seen a message or validation failed.
        final ITableData dbTableData = createCanBeExecuteTableData();
        if(dbTableData==null){
            return;
        }
        WaitThread.showWindow(BuildPanelTools
				.getWindowAncestor(FunctionManagerDataSourcePane.this), "正在查询...", 500,
                1,
                new ICancelAbleAction() {
                    public void actionPerformed(IStepsValueAble progress) {
                        try {
                            previewSQL(dbTableData);
                        } catch (Exception e) {
                            Log.logger.error("",e);
                            // The error dialog uses the keyValueBean and the user/role fields that
                            // createCanBeExecuteTableData set just before the worker started.
                            getErrorTip(keyValueBean,
                                    dbTableData.getQuery(), userIDTemp,
                                    roleIDTemp, userNameTemp, roleNameTemp, e);
                        }
                    }

                    public void cancel(Object event) {
                        //do nothing
                    }
                }
                ).start();
    }
    /**
     * Authority info last fetched by createCanBeExecuteTableData for the logged-in user. When the
     * authority type is 0 it is not refreshed and keeps its previous value.
     */
    private KeyValueBean keyValueBean=null;
    private static final String txt_line = "|";
    /**
     * Shared preparation for preview and explain plan. It builds table data from the editor,
     * requires a non-empty resolved query, asks for parameter values, then either strips authority
     * markers (type 0) or rewrites the query with the logged-in user's authority info and
     * validates the result. It returns null after showing a message when the query is empty or
     * validation fails.
     */
    private ITableData createCanBeExecuteTableData(){
        ITableData dbTableData = (ITableData) update();
        String sql = dbTableData.getNewQuery();
        if (StringEx.isEmpty(sql)) {
            MessageBox.showMessageDialog("请输入进行查询的sql语句.",
                    FunctionManagerDataSourcePane.this);
        	return null;
        }
        Parameter[] parameters = dbTableData.getParameters();
        // If the parameter dialog is cancelled, the current parameter values are kept and
        // preparation continues.
        if (parameters != null && parameters.length > 0) {
            ParameterInputDialog parameterInputDialog =
                ParameterInputDialog.showWindow(SwingUtilities
                        .getWindowAncestor(FunctionManagerDataSourcePane.this), parameters);
            if (parameterInputDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                parameterInputDialog.update();
            }

        }
        int type = dbTableData.getAuthorityType();
        // Type 0 means no authority filtering: the markers are removed, no user lookup happens and
        // the Temp identity fields are not changed.
        if(type==0){
            String query = AuthoritySqlBean.deleteAuthorityMaker(dbTableData
                    .getQuery());
            dbTableData.setQuery(query);
            return dbTableData;
        }
        // Uses the logged-in identity, unlike doCheckAuthority, which asks the user to choose a
        // user and role.
        String userId=ReportTools.getUserID();
        String roleId=ReportTools.getRoleID();
        String userName=ReportTools.getClientUserName();
        String roleName=ReportTools.getClientRoleName();
        AuthoritySqlBean sqlBean=new AuthoritySqlBean(dbTableData);
        keyValueBean=CommonOpFactory.getOP().getDataAuthoritySQL(userId,roleId,dbTableData);
        sqlBean.setAuthorityInfoBean(keyValueBean);
        String query=sqlBean.getNewQuery();
        dbTableData.setQuery(query);
        if (dbTableData instanceof ITableData) {
            ITableData client = dbTableData;
            int auType = client.getAuthorityType();
            if (auType != 0) {
                CheckAuthorityFilter check = new CheckAuthorityFilter();
                try {
                    // A validation failure is shown to the user, and null stops the caller from
                    // running the query.
                    check.checkValid(client);
                } catch (ReportCheckValidException ex) {
                    MessageBox.showErrorMessge(ex, this);
                    return null;
                }
            }
        }
        // The identity is recorded only after validation passes, for later use by error tips and
        // parseRuntimeSqlBean.
        userIDTemp=userId;
        roleIDTemp=roleId;
        userNameTemp=userName;
        roleNameTemp=roleName;
        return dbTableData;
    }

    /**
     * Runs the query into a new PreviewTableModel and installs it in this pane's preview table. It
     * returns the model so RuntimeInfoDialog can show the same rows in its own table.
     */
    private PreviewTableModel previewSQL(ITableData dbTableData) throws Exception{
        if (dbTableData == null) {
            return null;
        }
        try {
            String sql = dbTableData.getNewQuery();
            if (StringEx.isEmpty(sql)) {
                MessageBox.showMessageDialog("请输入进行查询的sql语句.",
                        FunctionManagerDataSourcePane.this);
                return null;
            }

            // Falls back to 100 rows when the spinner value is not an Integer. If the spinner
            // shows 250, then 250 is passed as the model's row limit.
            int showResultSize=100;
            Object obj=getEndSpinner().getValue();
            if(obj instanceof Integer){
                showResultSize=((Integer)obj).intValue();
            }
            PreviewTableModel previewTableModel =
                new PreviewTableModel(dbTableData,showResultSize);
            previewTablePane.setModel(previewTableModel);
            return previewTableModel;
        }
        catch(Exception exp){
            throw exp;
        }finally {
            // The table data is released on both success and failure. An exception from release is
            // swallowed so it cannot replace the original exception.
            try {
                dbTableData.release();
            } catch (Exception exp2) {
                //nothing;
            }
        }

    }



    /**
     * Checks run in this order: a full-width space before "and" or "or", parameter names, an empty
     * query, then a column lookup on the resolved SQL through the function op. Any exception,
     * including the SummaryExceptions thrown here, is rethrown wrapped with a "校验sql语句出错" prefix.
     * A null argument fails the instanceof test, and the method returns true.
     */
    public boolean checkSqlForAdvancedQuery(ITableData tableData) throws
            SummaryException {
        try {
            if (tableData instanceof ITableData) {
                ITableData client = tableData;
                String sql = StringEx.sNull(client.getQuery()).toLowerCase();
                boolean containsAnd = StringUtils.contains(sql, "　and");
                boolean containsOr = StringUtils.contains(sql, "　or");
                if(containsAnd || containsOr){
                    String txt = containsAnd ? "\"and\"前" :
                                (containsOr ? "\"or\"前" : "");
                    throw new SummaryException("对不起,sql中"
                            + txt + ",包含中文的空格字符\"　\",请修改.");
                }
                Parameter[] params = client.getParameters();
                if (params != null) {
                    for (int i = 0; i < params.length; i++) {
                        String name = StringEx.sNullTrim(params[i].getName());
                        if (StringEx.isEmpty(name)) {
                            throw new SummaryException("参数的名称不允许为空!");
                        } else {
                            // Names are trimmed first. "$x" is accepted, while "$$x" and blank
                            // names are rejected.
                            if (name.startsWith("$$")) {
                                StringBuffer paramError = new StringBuffer(128);
                                paramError.append("对不起,参数名称\"").append(name).append(
                                        "\"不允许用多个\"$\"做前缀,只允许一个前缀用来对系统变量的引用.");
                                throw new SummaryException("参数校验出错，" + paramError);
                            }
                        }
                    }
                }

                if (sql == null || sql.length() <= 0) {
                    throw new SummaryException("数据源不能为空");
                }
                String newSql = client.getNewQuery();
                // Works as a validity test: if the lookup on the resolved SQL throws, the catch
                // turns the failure into a SummaryException.
                FunctionOpFactory.getOP().getTableColMap(newSql);
            }
            return true;
        } catch (Exception e) {
            throw new SummaryException("校验sql语句出错，错误信息：" + e);
        }
    }

    /**
     * Clears only the preview table; the editor text stays.
     */
    public void clear() {
        previewTablePane.clearTable();
    }

    public void populate(Report groupReport) {

    }

    public JComponent getPluginComponent() {
        return null;
    }
 

    
    /**
     * An alternative layout that puts the editor in the superclass's north pane and the preview in
     * its center pane, with no authority tab. The constructor calls initComponents, not this
     * method.
     */
    protected void initComponentsBak() {

        // 子类构造.
        super.initComponents();

        setBorder(BorderFactory.createTitledBorder(DesignInter
                .getLocText("DS-Query")));

        setLayout(new BorderLayout());

        JPanel northPane = createNorthPane();
        northPane.setLayout(new BorderLayout());

        JPanel typePane = new JPanel();
        northPane.add(typePane, BorderLayout.NORTH);
        typePane.setLayout(new BorderLayout());
        typePane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 24));
        typePane.add(
            new JLabel(DesignInter.getLocText(
                        "Datasource-Query_Type") + ":  "),
            BorderLayout.WEST);

        JPanel typeControPane = new JPanel();
        typePane.add(typeControPane, BorderLayout.CENTER);
        typeControPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        sqlRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-SQL_Query"),true);
        procedureRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-Stored_Procedure"));
        typeControPane.add(sqlRadioButton);
        if (IS.isSupportProcedure()) {
            typeControPane.add(procedureRadioButton);
        }
        ButtonGroup typeBG = new ButtonGroup();
        typeBG.add(sqlRadioButton);
        if (IS.isSupportProcedure(getReportType())) {
            typeBG.add(procedureRadioButton);
        }

        JButton wizardButton = new JButton(DesignInter.getLocText("Wizard"));

        typePane.add(wizardButton, BorderLayout.EAST);
        wizardButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    popupSQLWizard();
                }
            });

        northPane.add(createSQLPane(), BorderLayout.CENTER);

        JPanel centerPane = createCenterPane();
        centerPane.setLayout(new BorderLayout());
         JPanel previewPane = new JPanel();
         centerPane.add(previewPane, BorderLayout.CENTER);
         previewPane.setLayout(new BorderLayout(0, 2));
         previewPane.setBorder(BorderFactory.createTitledBorder(DesignInter
                 .getLocText("Preview")));

         previewTablePane = new PreviewTablePane();
         previewPane.add(previewTablePane, BorderLayout.CENTER);

         JPanel previewControlPane = new JPanel();
         previewPane.add(previewControlPane, BorderLayout.NORTH);
         previewControlPane.setLayout(new BorderLayout());
         previewControlPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
                 1));

         // Preview Parameter
         JPanel previewParameterPane = new JPanel();
         previewControlPane.add(previewParameterPane, BorderLayout.CENTER);
         previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
         previewParameterPane.add(new JLabel(DesignInter.getLocText(
                         "Datasource-Maximum_Number_of_Preview_Rows")
                 + ":"));
         previewParameterPane.add(getEndSpinner());

         // Preview button
         JButton previewButton = getPreviewButton();
         previewControlPane.add(previewButton, BorderLayout.EAST);
    }
    
    private JSplitPane spLeft = null;
    
    /**
     * Top half of a vertical split: query type radios, wizard button and SQL editor. Bottom half:
     * tabs for preview and authority filtering.
     */
    protected void initComponents() {

        // 子类构造.
        super.initComponents();
        
        setBorder(BorderFactory.createTitledBorder(DesignInter
                .getLocText("DS-Query")));

        setLayout(new BorderLayout());
 
        spLeft = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        add(spLeft, BorderLayout.CENTER);
        spLeft.setOneTouchExpandable(true);
		
		// Initial divider at 470 pixels; main overrides it with a 0.5 proportion after the frame
		// is shown.
		int location = 470; //分割条的位置
		spLeft.setDividerLocation(location);
		spLeft.setDividerSize(10);
		
		JPanel northPane = new JPanel();                                  
        spLeft.setLeftComponent(northPane);
        
        northPane.setLayout(new BorderLayout());
        
        JPanel typePane = new JPanel();
        northPane.add(typePane, BorderLayout.NORTH);
        typePane.setLayout(new BorderLayout());
        typePane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 24));
        typePane.add(
            new JLabel(DesignInter.getLocText(
                        "Datasource-Query_Type") + ":  "),
            BorderLayout.WEST);

        JPanel typeControPane = new JPanel();
        typePane.add(typeControPane, BorderLayout.CENTER);
        typeControPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        sqlRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-SQL_Query"),true);
        procedureRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-Stored_Procedure"));
        typeControPane.add(sqlRadioButton);
        // The procedure radio is shown and grouped only when IS.isSupportProcedure() is true.
        // populate can still select it for type 1 data when it is hidden.
        if (IS.isSupportProcedure()) {
            typeControPane.add(procedureRadioButton);
        }
        ButtonGroup typeBG = new ButtonGroup();
        typeBG.add(sqlRadioButton);
        if (IS.isSupportProcedure()) {
            typeBG.add(procedureRadioButton);
        }

        JButton wizardButton = new JButton(DesignInter.getLocText("Wizard"));

        typePane.add(wizardButton, BorderLayout.EAST);
        wizardButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    popupSQLWizard();
                }
            });

        northPane.add(createSQLPane(), BorderLayout.CENTER);
        
        // Tab titles are "预览" (preview) and "权限过滤" (authority filter).
        tabbedPane = new JTabbedPane();
        tabbedPane.setTabPlacement(SwingConstants.TOP);
        tabbedPane.addTab("预览", getPreviewPane());
        tabbedPane.addTab("权限过滤", getAuthorityPane());

        spLeft.setRightComponent(tabbedPane);
        
        if (sqlTextArea != null) {
            sqlTextArea.requestFocus();
        }
        

    }
    
    private JTabbedPane tabbedPane = null;
    
    /**
     * Assigns previewTablePane, which clear, populate and previewSQL(ITableData) write to.
     */
    private JPanel getPreviewPane() {
        JPanel previewPane = new JPanel();
        previewPane.setLayout(new BorderLayout(0, 2));
        previewTablePane = new PreviewTablePane();
        previewPane.add(previewTablePane, BorderLayout.CENTER);

        JPanel previewControlPane = new JPanel();
        previewPane.add(previewControlPane, BorderLayout.NORTH);
        previewControlPane.setLayout(new BorderLayout());
        previewControlPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));

        // Preview Parameter
        JPanel previewParameterPane = new JPanel();
        previewControlPane.add(previewParameterPane, BorderLayout.CENTER);
        previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        previewParameterPane.add(new JLabel(DesignInter.getLocText(
                        "Datasource-Maximum_Number_of_Preview_Rows")
                + ":"));
        
        // The same listener is attached to the control strip and to the hint label, so a
        // double-click on either opens the runtime SQL dialog.
        previewControlPane.addMouseListener(mouseListenerShowSql);
        previewParameterPane.add(getEndSpinner());
        JLabel label = new JLabel(TXT_SHOW_SQL);
        label.addMouseListener(mouseListenerShowSql);
        previewParameterPane.add(label);
        

        // Explain-plan and preview buttons are right-aligned on one line.
        JComponent buttonLine = GUICoreUtils.createFlowPane(
                new JComponent[]{
                        createSQLExplainPlanButton(),
                        getPreviewButton()
                },FlowLayout.RIGHT);
        previewControlPane.add(buttonLine, BorderLayout.EAST);
        return previewPane;
    }
    /**
     * 过滤项面板
     */
    private AuthorityFilterPanel filterPanel = null;
    /**
     * Uses the lazily created filter panel, so update and doCheckAuthority work on the instance
     * shown in this tab.
     */
    private JPanel getAuthorityPane() {
        JPanel authorityPane = new JPanel(new BorderLayout());
        authorityPane
                .add(getFilterPanel().getPluginComponent(), BorderLayout.CENTER);
        return authorityPane;
    }
    //中转选择的用户和角色
    private String userIDTemp = null;
    private String userNameTemp = null;
    private String roleIDTemp = null;
    private String roleNameTemp = null;

    /**
     * Tests authority filtering for a user and role chosen in a dialog. It builds table data,
     * rewrites and validates the query, then shows a modal dialog with the runtime SQL and a
     * preview. Cancelling the user dialog or failing validation ends the check without running
     * anything.
     */
    public void doCheckAuthority() {
    	ITableData tempTableData = (ITableData) this.update(false);
        this.getFilterPanel().update(tempTableData);
        
        String userID = null;
        String roleID = null;
        String userName = null;
        String roleName = null;
        KeyValueBean valueBean = null;
        String query = null;
        int type = tempTableData.getAuthorityType();
        // With authority type 0 no user dialog appears, and the worker below sets the Temp
        // identity fields to null.
        if (type == 0) {
            query = AuthoritySqlBean.deleteAuthorityMaker(tempTableData
                    .getQuery());
            tempTableData.setQuery(query);
        }else {
            UserRoleSelectedDialog useRoleDialog = UserRoleSelectedDialog
                    .showWindow(SwingUtilities
							.getWindowAncestor(this));
            // The dialog preselects the current user; any answer other than OK abandons the check.
            useRoleDialog.setCurrentUserSelected();
			useRoleDialog.show();
            if (useRoleDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                userID = useRoleDialog.getUserID();
                roleID = useRoleDialog.getRoleID();
                userName = useRoleDialog.getUserName();
                roleName = useRoleDialog.getRoleName();
            }else{
                return;
            }
            AuthoritySqlBean sqlBean = new AuthoritySqlBean(tempTableData);

            // Authority info is fetched for the chosen user and role, not for the logged-in user.
            valueBean = CommonOpFactory.getOP()
                    .getDataAuthoritySQL(userID, roleID, tempTableData);
            sqlBean.setAuthorityInfoBean(valueBean);
            query = sqlBean.getNewQuery();
            tempTableData.setQuery(query);
            //执行前的有效性校验
            if (tempTableData instanceof ITableData) {
                ITableData client = tempTableData;
                int auType = client.getAuthorityType();
                if (auType != 0) {
                    CheckAuthorityFilter check = new CheckAuthorityFilter();
                    try {
                        check.checkValid(client);
                    } catch (ReportCheckValidException ex) {
                        MessageBox.showErrorMessge(ex, this);
                        return;
                    }
                }

            }
        }
        final ITableData finalTableData = tempTableData;
        final String finalUserID = userID;
        final String finalRoleID = roleID;
        final String finalUserName = userName;
        final String finalRoleName = roleName;
        final KeyValueBean keyValueBean = valueBean;
        final String finalQuery = query;
        WaitThread.showWindow(BuildPanelTools
				.getWindowAncestor(FunctionManagerDataSourcePane.this), "正在查询...",
                500,
                1,
                new ICancelAbleAction() {
                    public void actionPerformed(IStepsValueAble progress) {
                        try {
                        	setCursor(Cursor.getPredefinedCursor(
									Cursor.WAIT_CURSOR));
                            // The chosen identity is stored before the dialog is built because
                            // RuntimeInfoDialog.populate calls parseRuntimeSqlBean, which reads
                            // these fields.
                            userIDTemp = finalUserID;
                            roleIDTemp = finalRoleID;
                            userNameTemp = finalUserName;
                            roleNameTemp = finalRoleName;

                            final JDialog dialog = getInfoDialog(
                                    finalTableData, keyValueBean);
                            dialog.show();

                        } catch (final Exception ex) {
                            ex.printStackTrace();

                            getErrorTip(keyValueBean,
                                    finalQuery, finalUserID,
                                    finalRoleID, finalUserName, finalRoleName,
                                    ex);
                            // On failure the identity is cleared so later diagnostics do not show
                            // the one that just failed.
                            userIDTemp = null;
                            roleIDTemp = null;
                            userNameTemp = null;
                            roleNameTemp = null;                            return;
                        }finally{
                        	setCursor(Cursor.getPredefinedCursor(
									Cursor.DEFAULT_CURSOR));
                        }
                    }

                    public void cancel(Object event) {
                    	//do nothing
                    }
                }
                ).start();
    }

    /**
     * Parents the dialog to the frame or dialog that contains this pane, and falls back to the
     * main frame when the ancestor is neither.
     */
    private RuntimeInfoDialog getInfoDialog(ITableData tableData,
            KeyValueBean keyValueBean)throws Exception {
        RuntimeInfoDialog dialog = null;
        Window window = BuildPanelTools.getWindowAncestor(this);
        if (window instanceof Frame) {
            dialog = new RuntimeInfoDialog(this, (Frame) window);
        } else if (window instanceof Dialog) {
            dialog = new RuntimeInfoDialog(this, (Dialog) window);
        } else {
            dialog = new RuntimeInfoDialog(this,
                    MessageBox
					.getMainFrame());
        }

        try {
            // Set before populate because populate passes it to parseRuntimeSqlBean; a null value
            // would make that method fetch the authority info again.
            dialog.setKeyValueBean(keyValueBean);
            dialog.populate(tableData);
        } catch (Exception e) {
            throw e;
        }

        return dialog;
    }

    /**
     * 显示运行时数据的对话框
     */
    private static class RuntimeInfoDialog extends BaseDialog {
		private static final long serialVersionUID = -1407029586505019286L;
		private JSplitPane panel;
        private KeyValueBean keyValueBean;
        private final FunctionManagerDataSourcePane owner;

        protected RuntimeInfoDialog(FunctionManagerDataSourcePane owner,
                Frame parent) {
            super(parent);
            this.owner = owner;
            this.panel = null;
            this.keyValueBean = null;
            initComponents();
        }

        protected RuntimeInfoDialog(FunctionManagerDataSourcePane owner,
                Dialog parent) {
            super(parent);
            this.owner = owner;
            this.panel = null;
            this.keyValueBean = null;
            initComponents();
        }

        /**
         * Builds an empty split pane with the standard control buttons, modal, 500x400, centred,
         * titled "验证通过" (validation passed). populate fills the split pane.
         */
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
         * A null table data is rejected with IllegalArgumentException; exceptions from the owner
         * are passed to the caller.
         */
        public void populate(ITableData tableData) throws Exception{
            if (tableData == null) {
                throw new IllegalArgumentException("参数不允许为空");
            }
            try {
                // Runs before the preview. It may prompt for parameter values, and previewSQL
                // below releases the table data in its finally block.
                RuntimeMuiltSQLBean runtimeInfo = owner.parseRuntimeSqlBean(tableData,
                        keyValueBean);

                // A DisplaySQLDialog is created only to borrow its tabbed pane. The first
                // component added to the split pane fills the top and the second fills the bottom.
                DisplaySQLDialog errorDialog = DisplaySQLDialog
                        .showWindow(BuildPanelTools
								.getWindowAncestor(owner));
                errorDialog.populate(runtimeInfo);
                panel.add(errorDialog.getTabbedPane());

                JPanel panelTemp = new JPanel(new BorderLayout());
                PreviewTablePane previewTablePane = new PreviewTablePane();
                 PreviewTableModel model= owner.previewSQL(tableData);
                previewTablePane.setModel(model);

                panelTemp.add(previewTablePane, BorderLayout.CENTER);
                panelTemp.setBorder(new TitledBorder("预览结果"));
                panel.add(panelTemp);
                // The divider is placed 180 pixels from the top, giving the SQL tabs the upper
                // part of the 400-pixel dialog.
                panel.setDividerLocation(180);
            } catch (Exception ee) {
                throw ee;
            }
        }

        public void setKeyValueBean(KeyValueBean keyValueBean) {
            this.keyValueBean = keyValueBean;
        }
    }

    /**
     * Builds table data without filter panel settings and stores the authority-able array that
     * AuthoritySqlBean derives from it, so the filter panel can be refreshed from the current SQL.
     */
    public ITableData doRefreshAuthority(){
        ITableData dbTableData=(ITableData) this.update(false);
        AuthoritySqlBean sqlBean = new AuthoritySqlBean(dbTableData);
        dbTableData.setAuthorityAbleArray(sqlBean.getAuthorityAbleArray());
        return dbTableData;
    }



     /**
      * Shows an error dialog listing the exception text, the SQL that was run, the identity used
      * and each authority key with its value.
      */
     private void getErrorTip(KeyValueBean keyValueBean, String query,
            String finalUserID, String finalRoleID, String finalUserName,
            String finalRoleName, Exception ex) {
        RuntimeMuiltSQLBean errorInfoBean = new RuntimeMuiltSQLBean();
        errorInfoBean.addSQL(new KeyValuePair("错误信息",
                StringEx.converExceptionText(ex)));
        errorInfoBean.addSQL(new KeyValuePair("运行的SQL", query));

        errorInfoBean.addSQL(new KeyValuePair("选中用户的信息",
                "用户ID:" + finalUserID
                        + "\n用户名:" + finalUserName
                        + "\n角色ID:" + finalRoleID
                        + "\n角色名:" + finalRoleName));
        // Each authority key becomes its own entry labelled "权限标识" followed by the key.
        if (keyValueBean != null) {
            String pairTmp[] = keyValueBean.getKeyIndex();

            if (pairTmp != null && pairTmp.length > 0) {
                int length = pairTmp.length;

                for (int i = 0; i < length; i++) {
                    errorInfoBean.addSQL(new KeyValuePair("权限标识" + pairTmp[i],
                            keyValueBean.getStringValue(pairTmp[i])));
                }
            }
        }
        DisplaySQLDialog errorDialog = DisplaySQLDialog
                .showWindow(BuildPanelTools
						.getWindowAncestor(FunctionManagerDataSourcePane.this));
        errorDialog.populate(errorInfoBean);
        errorDialog.setTitle("错误信息对话框");
        errorDialog.show();
    }


    /**
     * Opens the runtime SQL dialog on a double-click or faster sequence (click count of 2 or
     * more); single clicks are ignored.
     */
    private MouseListener mouseListenerShowSql = new MouseListener() {
        public void mouseClicked(MouseEvent e) {
            int count = e.getClickCount();
            if (count >= 2) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    showDialog();
                } catch (Exception ex) {
                    MessageBox.showErrorMessge(ex);
                }finally{
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }
        public void showDialog() throws Exception{
            DisplaySQLDialog dialog = DisplaySQLDialog.showWindow(FunctionManagerDataSourcePane.this);
            RuntimeMuiltSQLBean runTimeSql=null;
            // Passes a null keyValueBean so parseRuntimeSqlBean fetches authority info itself for
            // the Temp identity. A null result, meaning an empty query, shows no dialog.
            runTimeSql=parseRuntimeSqlBean((ITableData)update(),null);
            if(runTimeSql!=null){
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
     * Only logs the flag at debug level; it changes nothing in the pane.
     */
    public void setShowAuthorityFilter(boolean aFlag) {
        if(Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(aFlag);
            Log.logger.debug(txt1.toString());
        }
    }
    /**
     * Builds the list of SQL shown in diagnostic dialogs: the defined SQL, the SQL actually run
     * and, for authority filtering, the identity and authority values. It returns null for null
     * table data or an empty query. It may prompt for parameter values.
     */
    protected RuntimeMuiltSQLBean parseRuntimeSqlBean(ITableData tableData,KeyValueBean keyValueBean)throws Exception{
        if (tableData == null) {
            return null;
        }
        String defineQuery = tableData.getQuery();
        if(StringEx.isEmpty(defineQuery)){
            return null;
        }
        // The "defined SQL" entry shows the editor text, while the empty check above uses the
        // table data's query.
        defineQuery=sqlTextArea.getText();
        Parameter[] parameters = tableData.getParameters();
        if (parameters != null && parameters.length > 0) {
            ParameterInputDialog parameterInputDialog =
                ParameterInputDialog.showWindow(BuildPanelTools.getWindowAncestor(this), parameters);
            if (parameterInputDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                parameterInputDialog.update();
            }

        }

        // Read after the parameter dialog, so it reflects the values just entered.
        String newQuery=tableData.getNewQuery();
        RuntimeMuiltSQLBean runtimeSqlBean = new RuntimeMuiltSQLBean();
        runtimeSqlBean.addSQL(new KeyValuePair("报表中定义的SQL",defineQuery));
        int type= tableData.getAuthorityType();
        if(type!=0){
            // The Temp identity may still be null if no preview or check has succeeded; it is
            // passed to the authority lookup as is.
            String userid=userIDTemp;
            String roleid=roleIDTemp;
            AuthoritySqlBean bean=new AuthoritySqlBean(tableData);
            if(keyValueBean==null){
                keyValueBean=CommonOpFactory.getOP().getDataAuthoritySQL(userid,roleid,tableData);
            }
            bean.setAuthorityInfoBean(keyValueBean);
            String qxsql=bean.getNewQuery();
            runtimeSqlBean.addSQL(new KeyValuePair("实际执行的SQL",qxsql));
            runtimeSqlBean.addSQL(new KeyValuePair("选中用户的信息",
                "用户ID:"
                        + userIDTemp
                        + "\n用户名:"
                        + userNameTemp
                        + "\n角色ID:"
                        + roleIDTemp
                        + "\n角色名:"
                        + roleNameTemp));
            if(keyValueBean!=null){
                String pairTmp[]=keyValueBean.getKeyIndex();
                if(pairTmp!=null&&pairTmp.length>0){
                    int length=pairTmp.length;
                    // With type 1 and exactly one key, that value is shown as "整体过滤的权限sql". In
                    // every other case, for example type 2 with keys A and B, there is one entry
                    // per key.
                    if(type==1&&length==1){
                        runtimeSqlBean.addSQL(new KeyValuePair("整体过滤的权限sql",keyValueBean.getStringValue(pairTmp[0])));
                    }else{
                        for(int i=0;i<length;i++){
                            runtimeSqlBean.addSQL(new KeyValuePair("权限标识" + pairTmp[i], keyValueBean.getStringValue(pairTmp[i])));
                        }
                    }
                }
            }
        }else{
            // Without authority filtering, the executed SQL is the resolved query with its
            // authority markers removed.
            runtimeSqlBean.addSQL(new KeyValuePair("实际执行的SQL",AuthoritySqlBean.deleteAuthorityMaker(newQuery)));
        }
        return runtimeSqlBean;

    }

    /**
     * True only when the report type is "GROUP_REPORT_BOTH", ignoring case. A null report type
     * gives false.
     */
    public boolean isNeedAdvancedQuery() {
        boolean isNeedAdvancedQuery = false;
        if ("GROUP_REPORT_BOTH".equalsIgnoreCase(getReportType())) {
            isNeedAdvancedQuery = true;
        }
        return isNeedAdvancedQuery;
    }
    /**
     * @return Returns the reportType.
     */
    public String getReportType() {
        return reportType;
    }
    /**
     * @param reportType The reportType to set.
     */
    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
    /**
     * <p>
     * description：处理sql过滤面板
     * 
     * @return AuthorityFilterPanel
     */
    protected AuthorityFilterPanel getFilterPanel() {
        // Created on first use, normally by getAuthorityPane during initComponents, and shared
        // afterwards.
        if (filterPanel == null) {
            filterPanel = new AuthorityFilterPanel(this);
        }
        return filterPanel;
    }
    
    /**
     * The explain-plan button gets its SQL through createCanBeExecuteTableData, so it goes through
     * the same parameter prompt, authority rewrite and validation as preview. It gets an empty
     * string when preparation returns null.
     */
    private JButton createSQLExplainPlanButton() {
        IGetSQLAble able = new IGetSQLAble() {

            public String getNewQuery() {
                ITableData dbTableData=createCanBeExecuteTableData();
                if(dbTableData==null)return "";
                return dbTableData.getNewQuery();
            }
            
        };
        return SQLExplainPlanDialog.createSQLExplainPlanButton(this, able);
    }
    /**
     * Uses the same preparation as preview, but runs on the calling thread; a failure opens the
     * error tip dialog instead of propagating.
     */
    private void doExplainPlan() throws Exception{
        final ITableData dbTableData = createCanBeExecuteTableData();
        if(dbTableData==null){
            return;
        }
        try {
            showExplainPlanDialog(dbTableData);
         } catch (Exception e) {
            Log.logger.error("",e);
            getErrorTip(keyValueBean,
                    dbTableData.getQuery(), userIDTemp,
                    roleIDTemp, userNameTemp, roleNameTemp, e);
        }
    }
    /**
     * Shows the explain-plan dialog for the resolved query; null table data is ignored.
     */
    private void showExplainPlanDialog(ITableData dbTableData) {
        if(dbTableData==null){
            return;
        }
        Window window = BuildPanelTools.getWindowAncestor(this);
        SQLExplainPlanDialog dialog = SQLExplainPlanDialog.showWindow(window);
        dialog.populate(dbTableData.getNewQuery());
        dialog.setSelectedCompoent();
        dialog.show();
    }
	public HighlightTextPane getSqlTextArea() {
		return sqlTextArea;
	}

	public void setSqlTextArea(HighlightTextPane sqlTextArea) {
		this.sqlTextArea = sqlTextArea;
	}
}
