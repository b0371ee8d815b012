package com.milatec.pf.reportcy.common.gui.treetable;

import javax.swing.tree.TreeModel;

/**
 * TreeTableModel is the model used by a JTreeTable. It extends TreeModel to
 * add methods for getting inforamtion about the set of columns each node in
 * the TreeTableModel may have. Each column, like a column in a TableModel,
 * has a name and a type associated with it. Each node in the
 * TreeTableModel can return a value for each of the columns and set that value
 * if isCellEditable() returns true.
 *
 * <p/>
 */
public interface TreeTableModel extends TreeModel {

        public int getColumnCount();

        public String getColumnName(final int column);

        public Class getColumnClass(int column);

        /**
         * node is a node of this tree, and column runs from 0 to getColumnCount() - 1.
         */
        public Object getValueAt(final Object node,final int column);

        public boolean isCellEditable(final Object node,final int column);

        public void setValueAt(final Object aValue,final Object node,final int column);
        
        /**
         * Unlike a TableModel, this model also supplies the width of each column.
         */
        public int getColumnWidth(final int column);

}
