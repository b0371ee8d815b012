// Stand-in for the outside report engine's class com.fr.cell.Grid.
package com.fr.cell;

import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.FloatElement;
import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JComponent;

public class Grid extends JComponent {
    private Map cellEditors = new HashMap();
    private ReportPane reportPane;

    public AbstractCellEditor getDefaultCellEditor(Class type) { return (AbstractCellEditor) cellEditors.get(type); }
    public int getHorizontalBeginValue() { return 0; }
    public int getHorizontalExtent() { return reportPane == null ? 0 : reportPane.getHorizontalScrollBar().getVisibleAmount(); }
    public Color getHorizontalFrozenLineColor() { return Color.black; }
    public int getHorizontalValue() { return reportPane == null ? 0 : reportPane.getHorizontalScrollBar().getValue(); }
    public ReportPane getReportPane() { return reportPane; }
    public int getVerticalBeginValue() { return 0; }
    public int getVerticalExtent() { return reportPane == null ? 0 : reportPane.getVerticalScrollBar().getVisibleAmount(); }
    public int getVerticalValue() { return reportPane == null ? 0 : reportPane.getVerticalScrollBar().getValue(); }
    public boolean isShowHorizontalFrozenLine() { return false; }
    public void setDefaultCellEditor(Class type, AbstractCellEditor editor) { cellEditors.put(type, editor); }
    public void setDrawingFloatElement(FloatElement a0) {}
    public void setEditable(boolean editable) { if (reportPane != null) reportPane.setEditable(editable); }
    public void setPaintNote(boolean a0) {}
    public void setReportPane(ReportPane v) { reportPane = v; }
    public void setSelectableUneditableCell(boolean a0) {}
    public void setShowContentVerge(boolean a0) {}
    public void setShowGridLine(boolean a0) {}
    public void setShowPaginateLine(boolean a0) {}
    public void setSupportCellEditorDef(boolean a0) {}
    public void startCellEditingAt(int a0, int a1) {}
    public void startEditing() {}
    public void stopEditing() {}
}
