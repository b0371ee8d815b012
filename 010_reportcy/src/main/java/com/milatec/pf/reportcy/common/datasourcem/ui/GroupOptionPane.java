/*
 * Dialog pane for the start location of a group area, entered as integer column and row numbers.
 * populate fills the fields from a Point (x is the column, y the row), checkValid rejects a column
 * or row of zero or less with a localized message, and update returns the fields as a Point in the
 * same order.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui;

import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.core.JNumberField;
import com.fr.dialog.core.BasePane;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Configuration de l'emplacement de la zone de groupe
 *
 */
public class GroupOptionPane extends BasePane {
    private JNumberField columnNumberField;

    private JNumberField rowNumberField;

    public GroupOptionPane() {
        initComponents();
    }

    protected void initComponents() {
        // The base pane is set up first so that createNorthPane has a pane to build into.
        super.initComponents();

        JPanel northaPane = createNorthPane();
        northaPane.setLayout(new BoxLayout(northaPane, BoxLayout.Y_AXIS));

        // 分组起始位置,emplacement de départ du groupe
        northaPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), DesignInter.getLocText("Location")));
        JPanel locationPane = new JPanel();
        northaPane.add(locationPane);
        // One row, two equal cells: column on the left, row on the right.
        locationPane.setLayout(new GridLayout(1, 2));
        
        // 列column
        columnNumberField = new JNumberField();
        columnNumberField.setColumns(4);
        // Integer mode keeps the fields to whole numbers.
        columnNumberField.setInteger(true);
        locationPane.add(createCenterTextCompPane(DesignInter
                .getLocText("Column")
                + ": ", columnNumberField));
        
        // 行
        rowNumberField = new JNumberField();
        rowNumberField.setColumns(4);
        rowNumberField.setInteger(true);
        locationPane.add(createCenterTextCompPane(DesignInter
                .getLocText("Row")
                + ": ", rowNumberField));
    }
    
    private JPanel createCenterTextCompPane(String text, JComponent comp) {
        JPanel centerPane = new JPanel();
        centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));
        centerPane.add(new JLabel(text));
        centerPane.add(comp);
        return centerPane;
    }
    
    
    public void populate(Point location) {
        columnNumberField.setValue(location.x);
        rowNumberField.setValue(location.y);
    }

    
    public void checkValid() throws Exception {
        // 判断列是否大于0,Déterminer si la colonne est supérieure à 0
        int newCol = (int) columnNumberField.getValue();
        if (newCol <= 0) {
            throw new Exception(
            		DesignInter.getLocText("Column value must be greater than zero") + ".");
        }

        int newRow = (int) rowNumberField.getValue();
        if (newRow <= 0) {
            throw new Exception(
            		DesignInter.getLocText("Row value must be greater than zero") + ".");
        }
    }

   
    public Point update() {
        // Does not validate; values of zero or less pass straight through unless checkValid is
        // called.
        return new Point((int) columnNumberField.getValue(),
                (int) rowNumberField.getValue());
    }
}
