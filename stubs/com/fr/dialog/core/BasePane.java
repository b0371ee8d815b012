// Stand-in for the outside report engine's class com.fr.dialog.core.BasePane.
package com.fr.dialog.core;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/** A panel of a dialog: subclasses build it in initComponents and check their input in checkValid. */
public class BasePane extends JPanel {
    public BasePane() {
        setLayout(new BorderLayout());
    }

    protected void initComponents() {
    }

    /** Throws with a message when the input of the pane is not acceptable. */
    public void checkValid() throws Exception {
    }

    /** Adds an empty panel at the top of this pane and returns it. */
    protected JPanel createNorthPane() {
        return createPane(BorderLayout.NORTH);
    }

    /** Adds an empty panel in the centre of this pane and returns it. */
    protected JPanel createCenterPane() {
        return createPane(BorderLayout.CENTER);
    }

    /** Adds an empty panel at the bottom of this pane and returns it. */
    protected JPanel createSouthPane() {
        return createPane(BorderLayout.SOUTH);
    }

    private JPanel createPane(String where) {
        JPanel pane = new JPanel();
        add(pane, where);
        return pane;
    }
}
