package com.milatec.pf.control.table;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.AbstractRefDataField;
import com.milatec.pf.control.Compound;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.RefModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * A column of FTable, found by its id (the row field it shows). Controls added to it are either
 * sub-columns (FBaseTableColumn: this column then only heads them) or its edit field, which edits
 * the cells and whose ref model names the shown values. An FFormulaField makes it a computed
 * column.
 */
public class FBaseTableColumn extends TableColumn implements Control, Compound {
    private static final long serialVersionUID = 1L;

    private String id = null;
    private String title = "";
    private boolean editable = false;
    private boolean visible = true;
    private boolean locked = false;
    private boolean isTotal = false;
    private String alignment = null;
    private Color backgroundColor = null;
    private Color foregroundColor = null;
    private Double sumRowData = null;
    private Control parentControl = null;
    private List subControls = new ArrayList();
    private Object editDataField = null;
    /** The last edit field with a ref model: it names the cells, also while a plain field edits them. */
    private Object refEditField = null;
    private FFormulaField formulaField = null;
    /** The width to restore when a hidden column is shown again. */
    private int shownWidth = 75;

    public FBaseTableColumn() {
        super();
        setHeaderValue(title);
        setCellRenderer(new FBaseTableCellRenderer(this));
        setHeaderRenderer(new FBaseTableHeaderRenderer());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        setIdentifier(id);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        setHeaderValue(this.title);
    }

    public Control getParentControl() {
        return parentControl;
    }

    public void setParentControl(Control parent) {
        this.parentControl = parent;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * A hidden column stays in the table with no width, so column indexes do not change.
     */
    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (visible) {
            setMaxWidth(Integer.MAX_VALUE);
            setMinWidth(15);
            setResizable(true);
            super.setPreferredWidth(shownWidth);
            super.setWidth(shownWidth);
        } else {
            shownWidth = getPreferredWidth();
            setMinWidth(0);
            setMaxWidth(0);
            setResizable(false);
            super.setPreferredWidth(0);
            super.setWidth(0);
        }
    }

    public void setWidth(int width) {
        if (visible) {
            super.setWidth(width);
            super.setPreferredWidth(width);
        } else if (width > 0) {
            shownWidth = width;
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isTotal() {
        return isTotal;
    }

    public void setIsTotal(boolean isTotal) {
        this.isTotal = isTotal;
    }

    /**
     * @param alignment "left", "center" or "right"
     */
    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public String getAlignment() {
        return alignment;
    }

    /**
     * @param color a color such as "#F0F0F0"
     */
    public void setBackground(String color) {
        this.backgroundColor = color == null || color.trim().equals("") ? null : Color.decode(color.trim());
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * @param color a color such as "#FF0000"
     */
    public void setForeground(String color) {
        this.foregroundColor = color == null || color.trim().equals("") ? null : Color.decode(color.trim());
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    /**
     * The value this column shows in the table's total row (FTable.setShowSumRowAll).
     */
    public void setSumRowData(Double sumRowData) {
        this.sumRowData = sumRowData;
    }

    public Double getSumRowData() {
        return sumRowData;
    }

    /**
     * The names the cells show are taken from this model.
     */
    public void setRefModel(RefModel refModel) {
        if (getCellRenderer() instanceof FBaseTableCellRenderer) {
            ((FBaseTableCellRenderer) getCellRenderer()).setRefModel(refModel);
        }
    }

    public void addControl(Control control) {
        subControls.add(control);
        control.setParentControl(this);
        if (control instanceof FFormulaField) {
            formulaField = (FFormulaField) control;
        } else if (!(control instanceof FBaseTableColumn)) {
            setEditField(control);
        }
    }

    public void addControl(Control control, Object constraint) {
        addControl(control);
    }

    public Control getSubControl(String id) {
        return FTable.findControl(subControls, id);
    }

    public List getSubControls() {
        return subControls;
    }

    /**
     * @return the direct sub-columns, or null when this column has none
     */
    public FBaseTableColumn[] getSubTableColumns() {
        List list = new ArrayList();
        for (int i = 0; i < subControls.size(); i++) {
            if (subControls.get(i) instanceof FBaseTableColumn) {
                list.add(subControls.get(i));
            }
        }
        return list.isEmpty() ? null : (FBaseTableColumn[]) list.toArray(new FBaseTableColumn[list.size()]);
    }

    /**
     * @return the columns that show data under this one: itself when it has no sub-columns,
     *         else the leaves of its sub-columns, left to right
     */
    public FBaseTableColumn[] getAllSubTableColumns() {
        List list = new ArrayList();
        addLeaves(this, list);
        return (FBaseTableColumn[]) list.toArray(new FBaseTableColumn[list.size()]);
    }

    private static void addLeaves(FBaseTableColumn column, List list) {
        FBaseTableColumn[] subs = column.getSubTableColumns();
        if (subs == null) {
            list.add(column);
        } else {
            for (int i = 0; i < subs.length; i++) {
                addLeaves(subs[i], list);
            }
        }
    }

    /**
     * @return the field that edits this column's cells, or null
     */
    public AbstractDataField getEditDataField() {
        return editDataField instanceof AbstractDataField ? (AbstractDataField) editDataField : null;
    }

    public void setEditDataField(AbstractDataField field) {
        setEditField(field);
    }

    Object getEditControl() {
        return editDataField;
    }

    FFormulaField getFormulaField() {
        return formulaField;
    }

    /**
     * @return the ref model of the edit field, used to name the shown values
     */
    RefModel getEditRefModel() {
        return refEditField instanceof AbstractRefDataField
                ? ((AbstractRefDataField) refEditField).getRefModel() : null;
    }

    private void setEditField(Object field) {
        this.editDataField = field;
        if (field instanceof AbstractRefDataField) {
            refEditField = field;
        }
        if (field instanceof AbstractDataField) {
            ((AbstractDataField) field).setTitleVisible(false);
        }
        if (field instanceof Component) {
            setCellEditor(new FieldCellEditor());
        }
    }

    static Object getFieldValue(Object field) {
        return field instanceof AbstractDataField ? ((AbstractDataField) field).getValue() : null;
    }

    static void setFieldValue(Object field, Object value) {
        if (field instanceof AbstractDataField) {
            ((AbstractDataField) field).setValue(value);
        }
    }

    /**
     * Edits a cell with the column's edit field: the field gets the cell value, and its value is
     * written back when the edit stops.
     */
    private class FieldCellEditor extends AbstractCellEditor implements TableCellEditor {
        private static final long serialVersionUID = 1L;

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // a field that holds the value already (empty is empty) is left as it is: a set value tells its listeners
            Object held = getFieldValue(editDataField);
            if ("".equals(value) || value == null ? held != null && !"".equals(held) : !value.equals(held)) {
                setFieldValue(editDataField, value);
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (editDataField instanceof AbstractDataField) {
                        ((AbstractDataField) editDataField).setFocus();
                    } else {
                        ((Component) editDataField).requestFocusInWindow();
                    }
                }
            });
            return (Component) editDataField;
        }

        public Object getCellEditorValue() {
            return getFieldValue(editDataField);
        }

        /**
         * A mouse starts the edit with a double click, or a single one for a combo box.
         */
        public boolean isCellEditable(EventObject e) {
            return !(e instanceof MouseEvent)
                    || ((MouseEvent) e).getClickCount() >= (editDataField instanceof FComboBox ? 1 : 2);
        }
    }
}
