/*
 * Abstract tree table model whose refresh does nothing; subclasses supply the rest.
 */
package com.milatec.pf.reportcy.common.gui.treetable;

public abstract class DefaultTreeTableModel extends AbstractTreeTableModel {
    public DefaultTreeTableModel(Object root) {
        super(root);
    }

    public void refresh(Object object) {
    }
}
