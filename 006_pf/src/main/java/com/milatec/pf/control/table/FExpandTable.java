package com.milatec.pf.control.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * One of the two tables an FBaseTable is shown as (the left locked table or the right active
 * table). Mouse clicks and keys on it also reach the listeners added to the base table, with the
 * base table as their source.
 */
public class FExpandTable extends JTable {
    private static final long serialVersionUID = 1L;

    private FBaseTable baseTable;

    public FExpandTable(FBaseTable baseTable, TableModel viewModel) {
        super(viewModel, new DefaultTableColumnModel(), baseTable.getSelectionModel());
        this.baseTable = baseTable;
        setAutoCreateColumnsFromModel(false);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    public FBaseTable getBaseTable() {
        return baseTable;
    }

    /**
     * The base table's id, so that handlers asking the event source for its id find the table.
     */
    public String getId() {
        return baseTable instanceof FTable ? ((FTable) baseTable).getId() : null;
    }

    /**
     * A header that shows the titles of the column groups (see FBaseTable.getColumnGroups) in
     * bands above the columns' own titles, one band per nesting level, each band as wide as the
     * columns of its group that this table shows.
     */
    protected JTableHeader createDefaultTableHeader() {
        return new JTableHeader(columnModel) {
            private static final long serialVersionUID = 1L;
            private final CellRendererPane rendererPane = new CellRendererPane();

            {
                add(rendererPane);
            }

            private List groups(TableColumn column) {
                return baseTable == null ? java.util.Collections.EMPTY_LIST : baseTable.getColumnGroups(column);
            }

            /** The most group levels of any column of the base table, so both headers agree. */
            private int levels() {
                int levels = 0;
                for (int i = 0; baseTable != null && i < baseTable.getColumnModel().getColumnCount(); i++) {
                    levels = Math.max(levels, groups(baseTable.getColumnModel().getColumn(i)).size());
                }
                return levels;
            }

            public Dimension getPreferredSize() {
                Dimension size = super.getPreferredSize();
                if (!isPreferredSizeSet()) {
                    size.height = size.height * (levels() + 1);
                }
                return size;
            }

            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                int levels = levels();
                if (levels == 0) {
                    return;
                }
                int bandHeight = getHeight() / (levels + 1);
                for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
                    TableColumn column = getColumnModel().getColumn(i);
                    List groups = groups(column);
                    Rectangle rect = getHeaderRect(i);
                    int top = bandHeight * groups.size();
                    if (top > 0) {
                        paintCell(g, column, column.getHeaderValue(), i, rect.x, top, rect.width, rect.height - top);
                    }
                    for (int level = 0; level < groups.size(); level++) {
                        Object group = groups.get(level);
                        if (i > 0 && startsWith(groups(getColumnModel().getColumn(i - 1)), groups, level)) {
                            continue;
                        }
                        int width = 0;
                        for (int j = i; j < getColumnModel().getColumnCount()
                                && startsWith(groups(getColumnModel().getColumn(j)), groups, level); j++) {
                            width += getColumnModel().getColumn(j).getWidth();
                        }
                        String title = group instanceof ColumnGroup ? ((ColumnGroup) group).getTitle()
                                : ((FBaseTableColumn) group).getTitle();
                        paintCell(g, column, title, -1, rect.x, bandHeight * level, width, bandHeight);
                    }
                }
            }

            /** Whether groups holds the first level + 1 entries of prefix. */
            private boolean startsWith(List groups, List prefix, int level) {
                return groups.size() > level && groups.subList(0, level + 1).equals(prefix.subList(0, level + 1));
            }

            private void paintCell(Graphics g, TableColumn column, Object value, int index, int x, int y, int w, int h) {
                TableCellRenderer renderer = column.getHeaderRenderer();
                if (renderer == null) {
                    renderer = getDefaultRenderer();
                }
                Component c = renderer.getTableCellRendererComponent(getTable(), value, false, false, -1, index);
                // The column's own title was painted over the whole height below this.
                g.setColor(c.isOpaque() ? c.getBackground() : getBackground());
                g.fillRect(x, y, w, h);
                rendererPane.paintComponent(g, c, this, x, y, w, h, true);
            }
        };
    }

    protected void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        if (baseTable != null) {
            baseTable.forwardMouseEvent(this, e);
        }
    }

    protected void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
        if (baseTable != null) {
            baseTable.forwardKeyEvent(e);
        }
    }

    /**
     * The left table is as wide as its columns, so the row header takes no more room than that.
     */
    public Dimension getPreferredScrollableViewportSize() {
        Dimension size = super.getPreferredScrollableViewportSize();
        if (baseTable != null && baseTable.getLeftLockedTable() == this) {
            return new Dimension(getColumnModel().getTotalColumnWidth(), size.height);
        }
        return size;
    }
}
