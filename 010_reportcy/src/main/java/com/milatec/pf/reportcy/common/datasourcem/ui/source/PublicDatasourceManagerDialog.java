/*
 * Modal dialog that holds one EditDBTableDataPane and passes data-source operations through to it:
 * populating, adding to the tree, adding table data or databases, and selecting nodes. On OK it
 * checks the table data the pane returns before closing. The query must not contain a full-width
 * space before "and" or "or". Parameter names must be non-empty and must not start with "$$".
 * Authority filters are checked when an authority type is set. Any failure shows a message and
 * leaves the dialog open.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.util.CheckAuthorityFilter;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.StringUtils;

public class PublicDatasourceManagerDialog extends BaseDialog {

    private static final long serialVersionUID = 6614079493702589339L;

    private JTabbedPane tabbedPane;

    private EditDBTableDataPane editDBTableDataPane;
    private IEquals iequals;
    private String reportType;

    /**
     * The constructor is chosen by the parent's runtime type: any Window that is not a Frame is
     * cast to Dialog, so another Window subclass raises ClassCastException.
     */
    public static PublicDatasourceManagerDialog showWindow(Window window, String reportType) {
        if (window instanceof Frame) {
            return new PublicDatasourceManagerDialog((Frame) window, reportType);
        } else {
            return new PublicDatasourceManagerDialog((Dialog) window, reportType);
        }
    }

    private PublicDatasourceManagerDialog(Frame parent, String reportType) {
        super(parent);
        // The report type must be stored before initComponents, which copies it into the new pane.
        // Later setReportType calls only change this field and do not reach the pane.
        setReportType(reportType);
        initComponents();
    }

    private PublicDatasourceManagerDialog(Dialog parent, String reportType) {
        super(parent);
        setReportType(reportType);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel) getContentPane();
        defaultPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 4, 2));
        editDBTableDataPane = new EditDBTableDataPane();
        editDBTableDataPane.setReportType(reportType);

        defaultPane.add(editDBTableDataPane, BorderLayout.CENTER);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(DesignInter.getLocText("Datasource-Datasource_Manager"));
        this.setSize(1132, 700);
        // Modal, so showing the dialog blocks the caller until it is closed.
        this.setModal(true);
        BuildPanelTools.addMouseListenerForMaxWindow(this);
        BuildPanelTools.setWindowCenter(this);
    }

    public void populate(DatasourceManager publicDatasourceManager) {
        // Each forwarder that checks the pane does nothing when the pane has not been created.
        if (editDBTableDataPane != null) {
            editDBTableDataPane.populate(publicDatasourceManager);
        }
    }

    public void addDbListToTree(List listTableData) {
        if (editDBTableDataPane != null) {
            editDBTableDataPane.addDbListToTree(listTableData);
        }
    }

    public void update(Report report) {
        // All table data is cleared first, so afterwards the report holds only what the pane
        // writes back. The clearing happens even when there is no pane.
        report.clearAllTableData();
        if (editDBTableDataPane != null) {
            editDBTableDataPane.update(report);
        }
    }

    public Map getTableDataMap() {
        if (editDBTableDataPane != null) {
            return editDBTableDataPane.getTableDataMap();
        } else {
            // With no pane, the shared immutable empty map is returned, so callers must not add to
            // the result.
            return Collections.EMPTY_MAP;
        }
    }

    public void addTableData(DBTableData tableData) {
        if (editDBTableDataPane != null) {
            editDBTableDataPane.addTableData(tableData);
        }
    }

    public void addDatabase(Database database) {
        if (editDBTableDataPane != null) {
            editDBTableDataPane.addDatabase(database);
        }
    }

    protected void doOK() {
        // update() returns the pane's currently edited object. Only ITableData results are
        // checked; anything else goes straight to the base OK handling.
        Object tableData = editDBTableDataPane.update();
        if (tableData instanceof ITableData) {
            ITableData client = (ITableData) tableData;
            // The query is lower-cased so the checks below catch AND and OR in any letter case.
            String sql = StringEx.sNull(client.getQuery()).toLowerCase();
            boolean isContainFullShape = false;
            boolean bAnd = StringUtils.contains(sql, "　and");
            boolean bOr = StringUtils.contains(sql, "　or");
            if (bAnd || bOr) {
                isContainFullShape = true;
            }
            if (isContainFullShape) {
                String errStr;
                // When both are present, only the "and" case is reported.
                if (bAnd) {
                    errStr = "\"and\"前";
                } else {
                    if (bOr) {
                        errStr = "\"or\"前";
                    } else {
                        errStr = "";
                    }
                }
                MessageBox.showMessageDialog("对不起,sql中" + errStr + ",包含中文的空格字符\"　\",请修改.", this.editDBTableDataPane);
                return;
            }
            Parameter[] parameters = client.getParameters();
            if (parameters != null) {
                // The first failing parameter shows its message and returns, so the dialog stays
                // open.
                for (int i = 0; i < parameters.length; i++) {
                    String parameterName = StringEx.sNullTrim(
                            parameters[i].getName());
                    if (StringEx.isEmpty(parameterName)) {
                        MessageBox.showMessageDialog("参数的名称不允许为空!"
                                , this.editDBTableDataPane);
                        return;
                    }

                    // A single leading "$" is allowed: "$x" passes, while "$$x" is rejected.
                    if (parameterName.startsWith("$$")) {
                        StringBuffer sb = new StringBuffer(128);
                        sb.append("对不起,");

                        sb.append("参数名称\"");
                        sb.append(parameterName);
                        sb.append("\"不允许用多个\"$\"做前缀,");
                        sb.append("只允许一个前缀用来对系统变量的引用.");

                        MessageBox.showMessageDialog(sb.toString(), this.editDBTableDataPane);
                        return;
                    }
                }
            }
            int auType = client.getAuthorityType();
            // Authority type 0 skips the filter check. Any other value runs CheckAuthorityFilter,
            // and a ReportCheckValidException is shown and aborts OK.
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

        // Reached only when every check passed or the result was not ITableData.
        super.doOK();
    }

    public void clickNewSqlDataSourceAction() {
        editDBTableDataPane.clickNewSqlDataSourceAction();
    }

    public void setSelectNodeByTableDataName(String dataSourceName, IEquals equals) {
        if (editDBTableDataPane != null) {
            editDBTableDataPane.setSelectNodeByTableDataName(dataSourceName, equals);
        }
    }

    public TreePath[] getSelectionPaths() {
        return editDBTableDataPane.getSelectionPaths();
    }

    public IEquals getIequals() {
        return iequals;
    }

    public void setIequals(IEquals iequals) {
        // The comparer is stored for getIequals and is also handed to the pane when the pane
        // exists.
        this.iequals = iequals;
        if (editDBTableDataPane != null) {
            editDBTableDataPane.setIequals(iequals);
        }
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
