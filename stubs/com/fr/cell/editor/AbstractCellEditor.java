// Stand-in for the outside report engine's class com.fr.cell.editor.AbstractCellEditor.
package com.fr.cell.editor;

import com.fr.cell.Grid;
import com.fr.report.CellElement;
import java.awt.Component;
import java.awt.Point;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/** The editor of a grid cell: gives its component and value, and tells listeners when editing ends. */
public abstract class AbstractCellEditor {
    protected EventListenerList listenerList = new EventListenerList();
    private Point location;

    public abstract Object getCellEditorValue() throws Exception;

    public abstract Component getCellEditorComponent(Grid grid, CellElement cellElement);

    public void setLocationOnCellElement(Point location) {
        this.location = location;
    }

    public Point getLocationOnCellElement() {
        return location;
    }

    public boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    public void cancelCellEditing() {
        fireEditingCanceled();
    }

    public void addCellEditorListener(CellEditorListener l) {
        listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listenerList.remove(CellEditorListener.class, l);
    }

    protected void fireEditingStopped() {
        ChangeEvent e = new ChangeEvent(this);
        for (CellEditorListener l : listenerList.getListeners(CellEditorListener.class)) {
            l.editingStopped(e);
        }
    }

    protected void fireEditingCanceled() {
        ChangeEvent e = new ChangeEvent(this);
        for (CellEditorListener l : listenerList.getListeners(CellEditorListener.class)) {
            l.editingCanceled(e);
        }
    }
}
