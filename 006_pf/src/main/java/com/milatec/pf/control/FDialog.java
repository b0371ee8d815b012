/*
 * A JDialog base class whose extra constructor turns a modal flag into a modality type, so a true
 * flag blocks the application's other windows while the dialog is shown.
 */
package com.milatec.pf.control;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * 对话框的基类
 */
public class FDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public FDialog() {
        super();
    }

    public FDialog(JFrame owner) {
        super(owner);
    }

    public FDialog(JFrame owner, boolean modal) {
        super(owner, modal);
    }

    public FDialog(Window owner, String title, boolean modal) {
        super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    }
}
