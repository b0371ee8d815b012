package com.milatec.pf.control.table;

import com.milatec.pf.control.RefModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The cell renderer of an FBaseTableColumn. A value is shown by its name in the ref model (the
 * one set here, or else the one of the column's edit field), so a column holding codes shows
 * names. Numbers are right-aligned unless an alignment is set; sum row values are shown bold on
 * a light background.
 */
public class FBaseTableCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    private static final Color SUM_ROW_COLOR = new Color(255, 250, 220);

    private RefModel refModel = null;
    private FBaseTableColumn column = null;
    private Color backColor = Color.white;

    public FBaseTableCellRenderer() {
        super();
    }

    FBaseTableCellRenderer(FBaseTableColumn column) {
        this();
        this.column = column;
    }

    public void setRefModel(RefModel refModel) {
        this.refModel = refModel;
    }

    /**
     * @return the model set here, else that of the column's edit field
     */
    public RefModel getRefModel() {
        return refModel != null || column == null ? refModel : column.getEditRefModel();
    }

    /**
     * @return the background of an unselected cell
     */
    public Color getBackColor() {
        if (column != null && column.getBackgroundColor() != null) {
            return column.getBackgroundColor();
        }
        return backColor;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int col) {
        backColor = table.getBackground();
        boolean sumRow = value instanceof SumRowValueTypes;
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        setText(toText(value));
        setFont(sumRow ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
        if (!isSelected) {
            setBackground(sumRow ? SUM_ROW_COLOR : getBackColor());
            Color fg = column == null ? null : column.getForegroundColor();
            setForeground(fg == null ? table.getForeground() : fg);
        }
        String alignment = column == null ? null : column.getAlignment();
        if ("right".equalsIgnoreCase(alignment) || (alignment == null && value instanceof Number)) {
            setHorizontalAlignment(SwingConstants.RIGHT);
        } else if ("center".equalsIgnoreCase(alignment)) {
            setHorizontalAlignment(SwingConstants.CENTER);
        } else {
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        return this;
    }

    private String toText(Object value) {
        if (value == null || "".equals(value)) {
            return "";
        }
        boolean sum = value instanceof SumRowValueTypes;
        Object v = sum ? ((SumRowValueTypes) value).getObject() : value;
        RefModel model = getRefModel();
        if (model != null && v != null) {
            try {
                String name = model.getNameByValue(v);
                if (name != null && !(sum && name.equals(""))) {
                    return name;
                }
            } catch (RuntimeException e) {
                // A model that cannot name this value leaves it shown as it is.
            }
        }
        if (sum) {
            return new DecimalFormat("#,##0.00").format(((SumRowValueTypes) value).doubleValue());
        }
        return value.toString();
    }
}
