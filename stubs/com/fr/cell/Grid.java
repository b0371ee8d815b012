// Stand-in for the outside report engine's class com.fr.cell.Grid.
package com.fr.cell;

import com.fr.cell.editor.AbstractCellEditor;
import javax.swing.JComponent;

public class Grid extends JComponent {
    public ReportPane getReportPane() { return null; }
    public void setDefaultCellEditor(Object a0, AbstractCellEditor a1) {}
    public void setSupportCellEditorDef(boolean a0) {}
}
