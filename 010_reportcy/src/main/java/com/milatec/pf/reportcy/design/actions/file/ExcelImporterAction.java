package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.dialog.ExcelImportDialog;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;

public class ExcelImporterAction extends UpdateAction {
    private static final long serialVersionUID = 8457966655638004250L;

    public ExcelImporterAction() {
        this(null);
    }

    public ExcelImporterAction(ReportPane reportPane) {
        super();

        setReportPane(reportPane);

        setName(DesignInter.getLocText("M_File-Excel_Import")); //$NON-NLS-1$
        setMnemonic('I');
        setSmallIcon(DesignUtils.getIcon("/images/file/excel.png")); //$NON-NLS-1$
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog is parented to the application's main frame from MessageBox, not to the bound
        // pane; showWindow builds the dialog and setVisible displays it.
        ExcelImportDialog excelTranslateDialog = ExcelImportDialog.showWindow(MessageBox.getMainFrame());

        excelTranslateDialog.setVisible(true);
    }

    /**
     * Filter for the xls and xlsx extensions under the localized import label; actionPerformed
     * here does not use it.
     */
    protected ChooseFileFilter getChooseFileFilter() {
        return new ChooseFileFilter(
                new String[]{"xls", "xlsx"}, //$NON-NLS-1$
                DesignInter.getLocText("Import-Excel")); //$NON-NLS-1$
    }


}
