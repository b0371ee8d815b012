// Stand-in for the outside report engine's class com.fr.cell.Grid.
package com.fr.cell;

import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.FloatElement;
import java.awt.Color;
import javax.swing.JComponent;

public class Grid extends JComponent {
    private ReportPane reportPane;

    public int getHorizontalBeginValue() { return 0; }
    public int getHorizontalExtent() { return 0; }
    public Color getHorizontalFrozenLineColor() { return null; }
    public int getHorizontalValue() { return 0; }
    public ReportPane getReportPane() { return reportPane; }
    public int getVerticalBeginValue() { return 0; }
    public int getVerticalExtent() { return 0; }
    public int getVerticalValue() { return 0; }
    public boolean isShowHorizontalFrozenLine() { return false; }
    public void setDefaultCellEditor(Object a0, AbstractCellEditor a1) {}
    public void setDrawingFloatElement(FloatElement a0) {}
    public int setEditable(boolean a0) { return 0; }
    public void setPaintNote(boolean a0) {}
    public void setReportPane(ReportPane v) { reportPane = v; }
    public void setSelectableUneditableCell(boolean a0) {}
    public void setShowContentVerge(boolean a0) {}
    public void setShowGridLine(boolean a0) {}
    public void setShowPaginateLine(boolean a0) {}
    public void setSupportCellEditorDef(boolean a0) {}
    public void startCellEditingAt(int a0, int a1) {}
    public void startEditing() {}
    public Object stopEditing() { return null; }
}
