package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

/**
 * 在所选单元格中插入图片.
 */
public class ImageCellAction extends AbstractCellAction {
    private static final long serialVersionUID = 1L;

    public ImageCellAction() {
        // The no-argument form passes a null report pane.
        this(null);
    }

    public ImageCellAction(ReportPane reportPane) {
        super.setReportPane(reportPane);
        super.setName(DesignInter.getLocText("M_Insert-Image"));
        super.setMnemonic('I');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/image.png"));
    }

    public Class getCellValueClass() {
        return java.awt.Image.class;
    }
}
