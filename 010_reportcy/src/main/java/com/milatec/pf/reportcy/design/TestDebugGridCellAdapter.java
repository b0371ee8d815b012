/*
 * On mouse release in the report grid, prints the current selection and, when finalReport has an
 * element at the selection's column and row, that cell's note and value through
 * StringEx.printClassValue. Mouse exit does nothing.
 */
package com.milatec.pf.reportcy.design;

import com.milatec.pf.reportcy.common.ifun.ui.IGridMouseAdapter;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.awt.event.MouseEvent;

/** Title: Description: 用来测试时输出鼠标选种的格子 */

public class TestDebugGridCellAdapter implements IGridMouseAdapter {

    public TestDebugGridCellAdapter() {
    }

    public void mouseReleased(MouseEvent e,Report finalReport,ReportPane reportPane) {

        // With no selection nothing is printed.
        CellSelection sele = reportPane.getCellSelection();

        if (sele!=null)
        {
            // The cell is looked up in finalReport at the selection's column and row, not in the
            // pane's own report.
            CellElement cell = finalReport.
                               getCellElement(sele.getColumn(), sele.getRow());

            StringEx.printClassValue("单元格【" + sele.getColumn() + "," + sele.getRow() + "】：", sele);

            if (cell != null)
            {
              StringEx.printClassValue("单元格【" + sele.getColumn() + "," + sele.getRow() + "】的note是：",cell.getNote());
              StringEx.printClassValue("单元格【" + sele.getColumn() + "," + sele.getRow() + "】的Value是：",cell.getValue());
            }
        }
    }
    public void mouseExited(MouseEvent e, Report finalReport,
              ReportPane reportPane) {

  }
}
