/*
 * Selection model wrapper that keeps selection storage, queries and listeners in a wrapped
 * ListSelectionModel and adds one extra mode, MULTIPLE_CTRL_SELECTION. In that mode, a single-row
 * setSelectionInterval toggles that row instead of replacing the selection, as if Ctrl were held,
 * while ranges still replace it. The extra mode lives only in this wrapper's selectionMode field,
 * and the wrapped model keeps its last standard mode. NullListSelectionModel is a separate model
 * that selects nothing and ignores every change.
 */
package com.milatec.pf.gl.core.ui.table;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class GListSelectionModel implements ListSelectionModel {

    /**
     * The value 3 differs from the three standard ListSelectionModel modes (0, 1, 2), so the
     * wrapper can tell this mode apart.
     */
    public static final int MULTIPLE_CTRL_SELECTION = 3;

    /**
     * The mode reported by getSelectionMode; it can be MULTIPLE_CTRL_SELECTION even when the
     * wrapped model holds a different mode.
     */
    private int selectionMode = MULTIPLE_INTERVAL_SELECTION;

    /**
     * Every getter returns 0 or false and every mutator does nothing; isSelectionEmpty returns
     * false even though no index is ever selected.
     */
    static class NullListSelectionModel implements ListSelectionModel {
        public int getAnchorSelectionIndex() {
            return 0;
        }

        public int getLeadSelectionIndex() {
            return 0;
        }

        public int getMaxSelectionIndex() {
            return 0;
        }

        public int getMinSelectionIndex() {
            return 0;
        }

        public int getSelectionMode() {
            return 0;
        }

        public void clearSelection() {
        }

        public boolean getValueIsAdjusting() {
            return false;
        }

        public boolean isSelectionEmpty() {
            return false;
        }

        public void setAnchorSelectionIndex(int index) {
        }

        public void setLeadSelectionIndex(int index) {
        }

        public void setSelectionMode(int selectionMode) {

        }

        public boolean isSelectedIndex(int index) {

            return false;
        }

        public void addSelectionInterval(int index0, int index1) {

        }

        public void removeIndexInterval(int index0, int index1) {

        }

        public void removeSelectionInterval(int index0, int index1) {
        }

        public void setSelectionInterval(int index0, int index1) {

        }

        public void insertIndexInterval(int index, int length, boolean before) {

        }

        public void setValueIsAdjusting(boolean valueIsAdjusting) {

        }

        public void addListSelectionListener(ListSelectionListener x) {

        }

        public void removeListSelectionListener(ListSelectionListener x) {

        }

    }

    private ListSelectionModel model = null;

    public GListSelectionModel(ListSelectionModel model) {
        this(model, null);
    }

    public GListSelectionModel(ListSelectionModel model,
                               ListSelectionModel headerModel) {
        this.model = model;
        // Starts in the wrapped model's mode, so Ctrl mode applies only after setSelectionMode is
        // called.
        this.selectionMode = model.getSelectionMode();

    }

    public ListSelectionModel getOriginate() {
        return model;
    }

    public void setSelectionInterval(int index0, int index1) {
        // In Ctrl mode, if row 4 is selected, setSelectionInterval(4,4) deselects it and a second
        // call reselects it, while setSelectionInterval(2,5) replaces the selection with rows 2 to
        // 5.
        if (this.selectionMode == MULTIPLE_CTRL_SELECTION) {
            if (index0 != index1) {
                doSetSelectionInterval(index0, index1);
                return;
            }
            if (isSelectedIndex(index0)) {
                removeSelectionInterval(index0, index1);
            } else {
                addSelectionInterval(index0, index1);
            }
        } else {
            doSetSelectionInterval(index0, index1);
        }
    }

    /**
     * Always replaces the selection in the wrapped model, bypassing the toggle logic.
     */
    public void doSetSelectionInterval(int index0, int index1) {
        model.setSelectionInterval(index0, index1);
    }

    public void removeSelectionInterval(int index0, int index1) {
        this.model.removeSelectionInterval(index0, index1);
    }

    public void addSelectionInterval(int index0, int index1) {
        this.model.addSelectionInterval(index0, index1);
    }

    public int getAnchorSelectionIndex() {
        return model.getAnchorSelectionIndex();
    }

    public int getLeadSelectionIndex() {
        return this.model.getLeadSelectionIndex();
    }

    public int getMaxSelectionIndex() {
        return this.model.getMaxSelectionIndex();
    }

    public int getMinSelectionIndex() {
        return this.model.getMinSelectionIndex();
    }

    public int getSelectionMode() {
        return this.selectionMode;
    }

    public void clearSelection() {
        this.model.clearSelection();
    }

    public boolean getValueIsAdjusting() {
        return this.model.getValueIsAdjusting();
    }

    public boolean isSelectionEmpty() {
        return this.model.isSelectionEmpty();
    }

    public void setAnchorSelectionIndex(int index) {
        this.model.setAnchorSelectionIndex(index);
    }

    public void setLeadSelectionIndex(int index) {
        this.model.setLeadSelectionIndex(index);
    }

    public void setSelectionMode(int selectionMode) {
        // Ctrl mode is not passed down, so the wrapped model keeps its previous mode and behaves
        // by that mode for everything except the toggle above.
        if (selectionMode != MULTIPLE_CTRL_SELECTION) {
            model.setSelectionMode(selectionMode);
        }
        this.selectionMode = selectionMode;
    }

    public boolean isSelectedIndex(int index) {
        return this.model.isSelectedIndex(index);
    }

    public void removeIndexInterval(int index0, int index1) {
        this.model.removeIndexInterval(index0, index1);
    }

    public void insertIndexInterval(int index, int length, boolean before) {
        this.model.insertIndexInterval(index, length, before);
    }

    public void setValueIsAdjusting(boolean valueIsAdjusting) {
        this.model.setValueIsAdjusting(valueIsAdjusting);
    }

    public void addListSelectionListener(ListSelectionListener x) {
        this.model.addListSelectionListener(x);
    }

    public void removeListSelectionListener(ListSelectionListener x) {
        this.model.removeListSelectionListener(x);
    }

}
