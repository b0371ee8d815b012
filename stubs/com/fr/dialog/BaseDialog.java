// Stand-in for the outside report engine's class com.fr.dialog.BaseDialog.
package com.fr.dialog;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** A modal dialog with OK and Cancel: OK checks the input, then doOK; Cancel runs doCancel. */
public class BaseDialog extends JDialog {
    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;

    private int returnValue = CANCEL_OPTION;

    public BaseDialog() {
        super();
        setModal(true);
    }

    public BaseDialog(Frame owner) {
        super(owner, true);
    }

    public BaseDialog(Dialog owner) {
        super(owner, true);
    }

    protected void initComponents() {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                doCancel();
            }
        });
    }

    /** Throws with a message when the input is not acceptable; OK then keeps the dialog open. */
    public void checkValid() throws Exception {
    }

    protected void doOK() {
        setReturnValue(OK_OPTION);
        setVisible(false);
        dispose();
    }

    protected void doCancel() {
        setReturnValue(CANCEL_OPTION);
        setVisible(false);
        dispose();
    }

    protected JPanel createControlButtonPane() {
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> {
            try {
                checkValid();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
                return;
            }
            doOK();
        });
        cancel.addActionListener(e -> doCancel());
        pane.add(ok);
        pane.add(cancel);
        return pane;
    }

    /** A dialog shown before it has a size shows what it holds (else its OK/Cancel row), packed and centred on its owner. */
    public void setVisible(boolean b) {
        if (b && getWidth() == 0) {
            if (getContentPane().getComponentCount() == 0) getContentPane().add(createControlButtonPane());
            pack();
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(b);
    }

    public int getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(int returnValue) {
        this.returnValue = returnValue;
    }
}
