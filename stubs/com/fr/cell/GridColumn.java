// Stand-in for the outside report engine's class com.fr.cell.GridColumn.
package com.fr.cell;

import java.awt.Color;
import java.awt.Paint;
import javax.swing.JComponent;

public class GridColumn extends JComponent {
    private Object gridCRRender;
    private ReportPane reportPane;

    public Object getGridCRRender() { return gridCRRender; }
    public ReportPane getReportPane() { return reportPane; }
    public Color getSelectedBackground() { return null; }
    public Paint getSelectedForeground() { return null; }
    public Color getSeparatorLineColor() { return null; }
    public void setGridCRRender(DefaultGridColumnRenderer v) { gridCRRender = v; }
    public void setReportPane(ReportPane v) { reportPane = v; }
}
