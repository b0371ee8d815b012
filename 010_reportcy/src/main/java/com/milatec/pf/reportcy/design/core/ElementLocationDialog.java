/*
 * A modal dialog for entering a column and a row, both positive integers, which are passed in and
 * out as a Point with x as the column and y as the row. showWindow picks the constructor from the
 * owner's type. The dialog forwards populate, checkValid and update to an inner pane that holds
 * two integer number fields. Callers fill the dialog with populate, and read the result with
 * update once checkValid has passed.
 */
package com.milatec.pf.reportcy.design.core;

import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.JNumberField;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ElementLocationDialog extends BaseDialog {
    private ElementLocationPane elementLocationPane;

    /**
     * Any Window that is not a Frame is cast to Dialog, so other window kinds cause a
     * ClassCastException.
     */
    public static ElementLocationDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ElementLocationDialog((java.awt.Frame) window);
        }
        return new ElementLocationDialog((java.awt.Dialog) window);
    }

    /**
     * Constructor
     */
    private ElementLocationDialog(java.awt.Frame parent) {
        super(parent);
        initComponents();
    }

    /**
     * Constructor
     */
    private ElementLocationDialog(java.awt.Dialog parent) {
        super(parent);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel) getContentPane();

        // The inner pane has to exist before populate, checkValid or update can be forwarded to
        // it.
        elementLocationPane = new ElementLocationPane(this);
        defaultPane.add(elementLocationPane, BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setSize(300, 200);
        this.setTitle(DesignInter.getLocText("Location"));
        this.setModal(true);
        // Centering uses the owner, which the super constructor has already set, and the size set
        // above.
        GUICoreUtils.setWindowCenter(getOwner(), this);
    }

    protected boolean isShowHelpButton() {
        return false;
    }

    public void populate(Point location) {
        elementLocationPane.populate(location);
    }

    public void checkValid() throws Exception {
        elementLocationPane.checkValid();
    }

    public Point update() {
        return elementLocationPane.update();
    }

    /**
     * Lays out the two number fields side by side under a titled, etched border and converts
     * between them and a Point.
     */
    static class ElementLocationPane extends BasePane {
        private JNumberField columnNumberField;
        private JNumberField rowNumberField;
        private final ElementLocationDialog dialog;

        public ElementLocationPane(ElementLocationDialog dialog) {
            this.dialog = dialog;
            initComponents();
        }

        protected void initComponents() {
            super.initComponents();

            JPanel northaPane = createNorthPane();
            // A vertical BoxLayout stacks the location row inside the titled border.
            northaPane.setLayout(new BoxLayout(northaPane, BoxLayout.Y_AXIS));
            northaPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Location")));

            JPanel locationPane = new JPanel();
            northaPane.add(locationPane);
            // One row and two equal cells: the column field sits on the left and the row field on
            // the right.
            locationPane.setLayout(new GridLayout(1, 2));

            columnNumberField = new JNumberField();
            columnNumberField.setColumns(4);
            columnNumberField.setInteger(true);
            locationPane.add(createCenterTextCompPane(DesignInter.getLocText("Column") + ": ", columnNumberField));

            rowNumberField = new JNumberField();
            rowNumberField.setColumns(4);
            rowNumberField.setInteger(true);
            locationPane.add(createCenterTextCompPane(DesignInter.getLocText("Row") + ": ", rowNumberField));
        }

        private JPanel createCenterTextCompPane(String text, JComponent comp) {
            JPanel centerPane = new JPanel();
            // Centered flow with a 4-pixel horizontal gap and a 2-pixel vertical gap, so each
            // label sits right next to its field.
            centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));
            centerPane.add(new JLabel(text));
            centerPane.add(comp);
            return centerPane;
        }

        /**
         * No check is made here, so zero or negative values can be displayed; only checkValid
         * rejects them.
         */
        public void populate(Point location) {
            columnNumberField.setValue(location.x);
            rowNumberField.setValue(location.y);
        }

        public void checkValid() throws Exception {
            // The cast to int truncates toward zero, so 0.9 becomes 0 and is rejected. The column
            // is checked first, so when both values are invalid only the column message is raised.
            int newCol = (int) columnNumberField.getValue();
            if (newCol <= 0) {
                throw new Exception(DesignInter.getLocText("Column value must be greater than zero") + ".");
            }

            int newRow = (int) rowNumberField.getValue();
            if (newRow <= 0) {
                throw new Exception(DesignInter.getLocText("Row value must be greater than zero") + ".");
            }
        }

        public Point update() {
            // Does not validate. For example, fields holding 3 and 5 give Point(3, 5).
            return new Point((int) columnNumberField.getValue(), (int) rowNumberField.getValue());
        }
    }

}
