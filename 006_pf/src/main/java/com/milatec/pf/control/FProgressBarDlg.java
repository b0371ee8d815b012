/*
 * A dialog holding one progress bar over the range given to the constructor; callers update it
 * through getProgressbar and close it from code.
 */
package com.milatec.pf.control;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * 显示一个进度条的对话框，标题是要显示的提示
 */
public class FProgressBarDlg extends JDialog {
    private static final long serialVersionUID = 1L;

    private JProgressBar progressbar;

    public FProgressBarDlg(Component owner, String title, boolean modal, int min, int max) {
        // A null owner or a Window is used directly; any other component is replaced by the window
        // that contains it.
        super(owner == null || owner instanceof Window ? (Window) owner : SwingUtilities
                .getWindowAncestor(owner), title, modal ? ModalityType.APPLICATION_MODAL
                : ModalityType.MODELESS);
        progressbar = new JProgressBar(min, max);
        progressbar.setStringPainted(true);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(progressbar, BorderLayout.CENTER);
        getContentPane().add(panel);
        // The close box does nothing, so the dialog goes away only when code hides or disposes it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSize(350, 90);
        setResizable(false);
        setLocationRelativeTo(getOwner());
    }

    public JProgressBar getProgressbar() {
        return progressbar;
    }
}
