/*
 * Edits an image-valued cell through a modal image dialog that also serves as the editor
 * component. getCellEditorComponent builds a new dialog owned by the grid's window and fills it
 * with the cell's image. The dialog's OK and Cancel buttons end the edit by firing the editor's
 * stopped or canceled events. getCellEditorValue then reads the image back from that same dialog.
 */
package com.milatec.pf.reportcy.common.gui.editor;

import com.milatec.pf.reportcy.design.gui2.core.ImageDialog;
import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ImageCellEditor extends AbstractCellEditor{
    /**
     * A new dialog replaces this one on every getCellEditorComponent call. It is null until the
     * first call, so getCellEditorValue must come after that call.
     */
    private ImageEditorDialog imageEditorDialog = null;
    
    /**
     * 返回编辑框的内容对象，返回一个Image.
     */
    public Object getCellEditorValue() throws Exception {
        return this.imageEditorDialog.update();
    }

    /**
     * grid 当前编辑的表格
     * cellElement 当前单元格
     * 返回 表格编辑框
     */
    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
        Object value = cellElement.getValue();
        // Any value that is not an Image, such as text, is dropped, so the dialog opens empty
        // instead of failing the cast below.
        if (value == null || !(value instanceof Image)) value = null;
        Window window = SwingUtilities.getWindowAncestor(grid);
        // The dialog is owned by the window that holds the grid, and any ancestor that is not a
        // Frame is cast to Dialog.
        if (window instanceof Frame) {
            this.imageEditorDialog = new ImageEditorDialog(this, (Frame)window);
        } else {
            this.imageEditorDialog = new ImageEditorDialog(this, (Dialog)window);
        }
        imageEditorDialog.populate((Image)value);
        return this.imageEditorDialog;
    }

    static class ImageEditorDialog extends ImageDialog {
        private final ImageCellEditor cellEditor;

        protected ImageEditorDialog(ImageCellEditor cellEditor, Frame parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        protected ImageEditorDialog(ImageCellEditor cellEditor, Dialog parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        protected void doOK() {
            try {
                // If the check fails, its message is shown and the method returns, leaving the
                // dialog open and the edit still running.
                checkValid();
            } catch(Exception exp) {
                JOptionPane.showMessageDialog(this, exp.getMessage());
                return;
            }
            // 0 marks OK here, and 1 marks Cancel in doCancel.
            this.setReturnValue(0);
            cellEditor.fireEditingStopped();
            this.setVisible(false);
            this.dispose();
        }

        protected void doCancel() {
            this.setReturnValue(1);
            cellEditor.fireEditingCanceled();
            this.setVisible(false);
            this.dispose();
        }
    }
}
