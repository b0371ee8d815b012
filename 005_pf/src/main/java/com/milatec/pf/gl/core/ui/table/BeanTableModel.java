/*
 * Table model whose rows are a list of Maps or JavaBeans, with each column mapped to a key or
 * property name. That name comes from the table's column identifier or, in row-bean mode, from the
 * GTable row model, and getValueAt and setValueAt use it to read or write the row object by map
 * access or commons-beanutils. Editability and column count come from the attached JTable, so the
 * model depends on that table throughout. Sorting is delegated to a TableSortor created on first
 * use, and getIndexes supplies an identity index array sized to the row count.
 */
package com.milatec.pf.gl.core.ui.table;

import com.milatec.pf.gl.core.daosupport.ClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public class BeanTableModel extends AbstractTableModel {

    private List rows = null;

    private JTable table = null;

    /**
     * When true, property names come from the GTable row model instead of column identifiers; the
     * table must then be a GTable.
     */
    private boolean rowBeanModel = false;

    private int[] indexes = null;

    private TableSortor sortor = null;

    public BeanTableModel(JTable table) {
        super();
        this.table = table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    public boolean isRowBeanModel() {
        return rowBeanModel;
    }

    public void setRowBeanModel(boolean rowBeanModel) {
        this.rowBeanModel = rowBeanModel;
    }

    /**
     * Creates an empty list on first call so callers can add rows; getRowCount and clear do not
     * create it and treat null as empty.
     */
    public List getRows() {
        if (rows == null) {
            rows = new ArrayList();
        }
        return rows;
    }

    public void setRows(List rows) {
        this.rows = rows;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // For a GTable, a cell is editable only when its multi-editor has an editor for that exact
        // cell; otherwise AbstractTableModel's default makes every cell read-only.
        if (table instanceof GTable) {
            return ((GTable) table).getMultiEditor().isEditorExist(rowIndex,
                    columnIndex);
        } else {
            return super.isCellEditable(rowIndex, columnIndex);
        }

    }

    public int getColumnCount() {
        // The column count follows the table, not the row data, so a table must be set before the
        // model is queried.
        return table.getColumnCount();
    }

    public void clear() {
        if (rows != null) {
            rows.clear();
        }
    }

    public int getRowCount() {
        if (rows != null) {
            return rows.size();
        } else
            return 0;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        String propertyName = getPropertyName(columnIndex);
        Object object = getRowObject(rowIndex);
        try {
            if (object instanceof Map) {
                ((Map) object).put(propertyName, value);
            } else {
                // BeanUtils.setProperty converts the value to the property's type where it can,
                // while a Map row stores the value as given.
                BeanUtils.setProperty(object, propertyName, value);
            }
            fireTableCellUpdated(rowIndex, columnIndex);
        } catch (Exception ex) {
            // Failures are printed and rethrown unchecked, and no update event fires.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        String propertyName = getPropertyName(columnIndex);
        Object object = getRowObject(rowIndex);
        try {
            if (object instanceof Map) {
                return ((Map) object).get(propertyName);
            } else {
                // PropertyUtils reads the raw property without conversion; any failure is printed
                // and the cell shows null instead of throwing.
                return PropertyUtils.getProperty(object, propertyName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Object getRowObject(int rowIndex) {
        // With no row list set this throws NullPointerException, and an out-of-range index throws
        // from List.get.
        if (rows == null) {
            throw new NullPointerException();
        }
        return rows.get(rowIndex);
    }

    private String getPropertyName(int columnIndex) {
        // In row-bean mode, a table that is not a GTable fails the cast; in column mode, the
        // column identifier must be a String.
        if (rowBeanModel) {
            return ((GTable) table).getRowModel().getRowIdentifier(columnIndex);
        } else {
            return (String) table.getColumnModel().getColumn(columnIndex)
                    .getIdentifier();
        }
    }

    /**
     * Sorts in place with one reused TableSortor, then tells listeners that all data changed.
     */
    public void sortByColumn(int column, boolean isAscent) {
        if (sortor == null) {
            sortor = new TableSortor(this);
        }
        sortor.sort(column, isAscent);
        fireTableDataChanged();
    }

    /**
     * Returns the cached array while its length matches the row count; any change in count
     * rebuilds it as 0..n-1, so 3 rows give {0,1,2}.
     */
    public int[] getIndexes() {
        int n = getRowCount();
        if (indexes != null && indexes.length == n) {
            return indexes;
        } else {
            this.indexes = new int[n];
            for (int i = 0; i < n; i++) {
                indexes[i] = i;
            }
            return indexes;
        }
    }

    /**
     * Shared by all instances; it holds Object.class once looked up and serves as the column class
     * when no better type is known.
     */
    private static Class objectClass = null;

    public Class getColumnClass(int columnIndex) {
        // With no rows every column reports Object; otherwise only the first row decides the type.
        if (rows == null || rows.size() == 0) {
            objectClass = (objectClass != null) ? objectClass : classForName("java.lang.Object");
            return objectClass;
        }
        Object obj = rows.get(0);
        if (obj instanceof Map) {
            // For a Map row, the type is the runtime class of that key's value, or Object when the
            // value is null or the key is absent.
            Object returnValue = ((Map) obj).get(getPropertyName(columnIndex));
            Class c = null;
            if (returnValue == null) {
                c = (objectClass != null) ? objectClass : (objectClass = classForName("java.lang.Object"));
            } else {
                c = returnValue.getClass();
            }
            return c;
        }
        // For a bean row, the type is the declared property type reported by ClassInfo.
        ClassInfo clzInfo = ClassInfo.classInfoFactory(obj.getClass());
        return clzInfo.getReturnType(getPropertyName(columnIndex));
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // A missing class is reported as NoClassDefFoundError, with the original exception as
            // its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }

    }
}
