/*
 * Menu action for the datasource manager. actionPerformed looks up the designer frame through
 * DesignerContext, requires a selected report internal frame, then works on the datasource tree of
 * a DataSourceDetailAtFrame. On that tree it selects the default table data, reads the last node
 * of the selected path and asks for the selected table data. Missing pieces end the action early:
 * with no designer frame it returns silently, and with no selected report it shows a prompt. A
 * missing tree shows an error message, and exceptions from the tree calls are logged at debug
 * level and shown in an error box.
 */
package com.milatec.pf.reportcy.design.actions.web;

import com.milatec.pf.reportcy.common.datasourcem.ui.DatasourceTree;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.dialog.groupwizard.DataSourceDetailAtFrame;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

public class DatasourceManagerAction extends UpdateAction {
    private static final long serialVersionUID = 5236335060512128826L;


    public DatasourceManagerAction() {
        this(null);
    }

    public DatasourceManagerAction(ReportPane reportPane) {
        setReportPane(reportPane);
        setName(DesignInter.getLocText("M_WebM-Datasource_Manager"));
        setMnemonic('D');
        setSmallIcon(DesignUtils.getIcon("/images/file/datasource.png"));
    }

    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        if (designerFrame == null) {
            return;
        }
        // The cast expects the selected internal frame to be a JReportInternalFrame; null means
        // that no frame is selected.
        JReportInternalFrame frame = (JReportInternalFrame) designerFrame.getDesktopPane().getSelectedFrame();

        if (frame == null) {
            // The prompt asks the user to open or create a report first and is parented to the
            // main frame.
            MessageBox.showMessageDialog("请先打开或者新建一张报表，再进行本操作。", DesignerContext.getFrame());
            return;
        }

        DataSourceDetailAtFrame wizardFrame = null;
        if (wizardFrame == null) {
            return;
        }

        DatasourceTree datasourceTree = wizardFrame.getDatasourceTree();
        if (datasourceTree == null) {
            try {
                // The exception is thrown and caught at once so that its message goes through the
                // same debug log and message box as other failures.
                throw new Exception("无法得到数据源的报表树.");
            } catch (Exception e) {
                Log.logger.debug("", e);
                MessageBox.showMessageDialog(e.getMessage());
                return;
            }
        }
        try {
            // The default table data is selected first so that the selection path read next
            // reflects it; a null path leaves ecNode null.
            datasourceTree.selectDefaultTableData();
            TreePath curPath = datasourceTree.getSelectionPath();
            ExpandMutableTreeNode ecNode = null;
            if (curPath != null) {
                ecNode = (ExpandMutableTreeNode) curPath.getLastPathComponent();
            }
            datasourceTree.getSelectedTableData();
        } catch (Exception ex) {
            Log.logger.debug("", ex);
            MessageBox.showErrorMessge(ex);
        }
    }
}
