// Stand-in for the outside report engine's class com.fr.cell.GridColumn.
package com.fr.cell;

import java.awt.Color;
import javax.swing.JComponent;

public class GridColumn extends JComponent {
    private DefaultGridColumnRenderer gridCRRender;
    private ReportPane reportPane;

    public DefaultGridColumnRenderer getGridCRRender() { return gridCRRender; }
    public ReportPane getReportPane() { return reportPane; }
    public Color getSelectedBackground() { return new Color(184, 207, 229); }
    public Color getSelectedForeground() { return Color.black; }
    public Color getSeparatorLineColor() { return Color.gray; }
    public void setGridCRRender(DefaultGridColumnRenderer v) { gridCRRender = v; }
    public void setReportPane(ReportPane v) { reportPane = v; }
}
